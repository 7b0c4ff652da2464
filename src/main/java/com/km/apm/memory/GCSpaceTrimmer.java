/*
 * Watches this process's virtual memory size and calls a native trim routine once it passes a
 * limit. start clamps the settings, loads the native library and posts loopTask on the main
 * looper. loopTask hands checkTask to the supplied executor, which reads VmSize from
 * /proc/self/status and then either reposts loopTask after interval or calls trimGCSpace and
 * reports through TrimCallback. status, ratio, interval, started and stopped are static and so
 * shared by all instances, and stop drops pending posts.
 */
package com.km.apm.memory;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public class GCSpaceTrimmer {
    public static final String TAG = "QMMemory";
    public static final float DEFAULT_RATIO = 1.0f;
    /**
     * The limit is in GiB. VmSize is read in kB and compared with ratio * 1048576, so 1.0 means
     * 1048576 kB and 2.5 means 2621440 kB. start never lets it fall below DEFAULT_RATIO.
     */
    public static float ratio = DEFAULT_RATIO;
    public static final long MIN_INTERVAL = TimeUnit.MINUTES.toMillis(1L);
    /**
     * This is the delay between checks in milliseconds. start clamps it to at least 60000.
     */
    public static long interval = MIN_INTERVAL;
    public Handler handler;
    public ThreadPoolExecutor executor;
    /**
     * Codes: 0 before start, 1 monitoring, 2 last check under the limit, 3 trim succeeded, 4 trim
     * failed, -1 library load failed, -2 unsupported, -3 gave up after read failures.
     */
    public static int status = 0;
    public static boolean libraryLoaded = false;
    /**
     * stopped and started are static, so monitoring starts at most once per process. A start after
     * stop posts nothing.
     */
    public static boolean stopped = false;
    public static boolean started = false;
    public static final Pattern NON_DIGIT_PATTERN = Pattern.compile("[^0-9]");
    public boolean debug = false;

    public TrimCallback callback;

    /**
     * Runs on the main looper. It reads nothing itself and passes checkTask to the executor, so
     * the file read and the native call stay off the main thread.
     */
    public final Runnable loopTask = new Runnable() {
        @Override
        public void run() {
            if (debug) {
                Log.d(TAG, "run loopTask");
            }

            // A checkTask that is already running when stop is called can still repost this task.
            // This test keeps that late run from starting another check.
            if (!stopped) {
                executor.execute(checkTask);
            }
        }
    };

    //失败次数
    public int failCount = 0;

    /**
     * 运行在非主线程
     */
    public final Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            long vmSize = readVmSize();
            if (vmSize < 0L) {
                ++failCount;
                if (debug) {
                    Log.d(TAG, "vmSize < 0 count:" + failCount);
                }
                //尝试读取失败
                if (failCount < 3) {
                    //继续尝试
                    if (debug) {
                        Log.e(TAG, "Fail to read vss size, skip checking this time.");
                    }

                    // The first two consecutive failures retry after interval. The third sets
                    // status -3 and posts nothing, which ends monitoring.
                    handler.postDelayed(loopTask, interval);

                } else {
                    //放弃尝试
                    status = -3;
                }
            } else {
                failCount = 0;

                // With ratio 1.0, a VmSize of 1100000 kB exceeds 1048576 and leads to a trim.
                if ((float) vmSize > ratio * 1048576.0f) {
                    if (debug) {
                        Log.d(TAG, "VmSize usage reaches above threshold");
                    }

                    if (callback != null) {
                        callback.onThresholdReached();
                    }
                    //触发 nativeInstall
                    if (trimGCSpace()) {
                        // No branch of the trim reposts loopTask, so at most one trim runs per
                        // process.
                        status = 3;
                        if (callback != null) {
                            callback.onTrimResult(true);
                        }
                        if (debug) {
                            Log.d(TAG, "nativeInstall triggered successfully.");
                        }

                    } else//失败不再尝试
                    {
                        status = 4;
                        if (callback != null) {
                            callback.onTrimResult(false);
                        }
                        if (debug) {
                            Log.d(TAG, "Fail to trigger nativeInstall.");
                        }
                    }

                } else {
                    status = 2;
                    if (debug) {
                        Log.d(TAG, "VmSize usage is under threshold, check next time. vmsize:" + vmSize + ", threshold:" + ratio);
                    }

                    // Only the under-limit path keeps the loop going.
                    handler.postDelayed(loopTask, interval);
                }
            }
        }
    };

    /**
     * 这个方法完成某种垃圾空间清理
     *
     * @return Boolean. 成功失败.
     */
    private static native boolean trimGCSpace();

    /**
     * Takes the first line containing vmsize, ignoring case, and strips every non-digit, so
     * "VmSize: 123456 kB" gives 123456. It returns -1 when the file can't be read, no line
     * matches, or no digits remain, because the parse exception is caught.
     */
    public static long readVmSize() {
        long vmSize = -1L;

        try {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/self/status")))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    line = line.toLowerCase();
                    if (line.contains("vmsize")) {
                        vmSize = Long.parseLong(NON_DIGIT_PATTERN.matcher(line).replaceAll("").trim());
                        break;
                    }
                }
            }
        } catch (Throwable e) {
            Log.d(TAG, "readVmSize exception:" + e.getLocalizedMessage());
        }

        return vmSize;
    }

    /**
     * The settings are stored before the started check, so a repeated call still changes the ratio
     * and interval used by a running loop. callback and executor are taken only on the first call.
     */
    public void start(float ratio, long interval, ThreadPoolExecutor executor, boolean debug, TrimCallback callback) {
        this.debug = debug;
        GCSpaceTrimmer.ratio = Math.max(DEFAULT_RATIO, ratio);
        GCSpaceTrimmer.interval = Math.max(MIN_INTERVAL, interval);

        if (!stopped && !started) {
            started = true;
            this.callback = callback;
            // isSupported returns false, so the first call ends here with status -2, and no
            // library is loaded and no task is posted.
            if (!isSupported()) {
                status = -2;
                return;
            }
            //so 加载
            try {
                System.loadLibrary("qm-memory");
                libraryLoaded = true;
            } catch (Exception e) {
                libraryLoaded = false;
                status = -1;
                Log.e(TAG, "loadLibrary load exception:" + e.getLocalizedMessage());
            }

            if (!libraryLoaded) {
                return;
            }
            this.executor = executor;
            this.handler = new Handler(Looper.getMainLooper());
            // The first check comes one interval after start, not at once.
            handler.postDelayed(loopTask, GCSpaceTrimmer.interval);
            status = 1;
            if (debug) {
                Log.d(TAG, "startMonitor" + describeStatus());
            }
        }
    }

    public void stop() {
        stopped = true;
        // removeCallbacksAndMessages(null) drops every pending loopTask post. The handler is also
        // checked because started is static and may be true for an instance that never created
        // one.
        if (started && this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
        if (debug) {
            Log.e(TAG, "stop");
        }
    }

    /**
     * GCSpaceTrimmer 会周期性地检测应用虚拟内存使用状况，尝试去进行 native 内存优化；但是并不是每次检测都必然执行，命中一定条件才会触发，本回调会返回命中情况
     */
    public interface TrimCallback {
        /**
         * Called on the executor thread when VmSize exceeds the limit, before the trim runs.
         */
        void onThresholdReached();

        /**
         * Called on the executor thread with trimGCSpace's result. No further checks follow.
         */
        void onTrimResult(boolean success);
    }

    public static boolean isSupported() {
        return false;
    }

    public static String describeStatus() {
        return "GCSpaceTrimmer status:" + status + " ratio:" + ratio + " interval:" + interval + " stop:" + stopped;
    }
}
