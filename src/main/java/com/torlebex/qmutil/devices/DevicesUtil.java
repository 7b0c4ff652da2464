/*
 * Gathers Android device facts: CPU core count and peak frequency from sysfs and /proc, RAM and
 * heap limits from ActivityManager and Runtime, storage size, ABIs, build strings, vendor ROM
 * names from system properties, and a root heuristic. The slower reads store their results in
 * static fields on first success and return those afterwards. getLevel combines total RAM with the
 * core count to pick a LEVEL tier. getDeviceDetail joins hardware name, memory, cores and peak
 * frequency into one display string. getMemoryClass and getTotalMemory share the memory caches, so
 * either can be called first.
 */
package com.torlebex.qmutil.devices;

import android.Manifest;
import android.app.ActivityManager;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import unnamed.SystemProperty;

/**
 * 设备相关工具类
 */
public class DevicesUtil {

    private static final String CPU_DIR_PATH = "/sys/devices/system/cpu/";

    private static final String CPU_POSSIBLE_PATH = "/sys/devices/system/cpu/possible";

    private static final String CPU_PRESENT_PATH = "/sys/devices/system/cpu/present";

    private static final String MEMORY_FILE_PATH = "/proc/meminfo";

    /**
     * Returned by the core-count readers when a source yields nothing usable, so the caller moves
     * on to its next source.
     */
    private static final int INVALID = 0;

    private static final int MB = 1024 * 1024;

    /**
     * Zero means not yet computed; getNumOfCores always stores at least 1, so after the first call
     * this is never zero again.
     */
    private static int sCpuCores = 0;

    /**
     * Total RAM in bytes as reported by ActivityManager; zero means not yet read.
     */
    private static long sTotalMemory = 0;

    @SuppressWarnings("unused")
    private static long sLowMemoryThreshold = 0;

    /**
     * Created lazily by isLowMemory on its first call with a non-null context, then reused.
     */
    private static ActivityManager mActivityManager = null;

    private static final int GB = 1024 * 1024 * 1024;

    /**
     * Peak CPU frequency in KHz; -1 means not yet computed, so a failed lookup that also yields -1
     * is retried on the next call.
     */
    private static int sMaxCpuFreq = -1;

    /**
     * Per-app heap limit in MB, filled as a side effect of getTotalMemory.
     */
    private static int sMemoryClass = 0;

    /**
     * 未知设备信息
     */
    public static final int DEVICE_INFO_UNKNOWN = -1;

    /**
     * Performance tiers ordered by value: BEST 5 down to BAD 1, with UN_KNOW -1 for a RAM reading
     * below zero.
     */
    public enum LEVEL {
        BEST(5), HIGH(4), MIDDLE(3), LOW(2), BAD(1), UN_KNOW(-1),;

        int value;

        LEVEL(int v) {
            this.value = v;
        }

        public int getValue() {
            return this.value;
        }
    }

    ;

    /**
     * Null until the first getLevel call; after that the tier is fixed for the life of the
     * process.
     */
    private static LEVEL sLevelCache;

    /**
     * Returns the heap limit in KB (MB times 1024), e.g. a 256 MB limit gives 262144. When the
     * cache is empty, calling getTotalMemory fills sMemoryClass before it is read.
     */
    public static int getMemoryClass(Context context) {
        if (0 != sMemoryClass) {
            return sMemoryClass * 1024;
        }

        DevicesUtil.getTotalMemory(context);
        return sMemoryClass * 1024;
    }

    /**
     * 根据内存的容量划分手机等级 *
     */
    public static LEVEL getLevel(Context context) {
        // Picks a tier from total RAM (binary GB) and, for the 1–4 GB bands, the core count. For
        // example 3.5 GB gives HIGH whatever the cores; 2.5 GB with 8 cores gives HIGH and with 2
        // cores MIDDLE; 1.5 GB with 4 cores gives MIDDLE; under 1 GB gives BAD.
        if (null != sLevelCache)
            return (sLevelCache);
        long ram = getTotalMemory(context);
        int cores = getNumOfCores();

        // The 4L and 3L literals force long arithmetic, because GB times 3 or 4 overflows int.
        if (ram >= 4L * GB) {
            sLevelCache = LEVEL.BEST;
        } else if (ram >= 3L * GB) {
            sLevelCache = LEVEL.HIGH;
        } else if (ram >= 2L * GB) {
            if (cores >= 4) {
                sLevelCache = LEVEL.HIGH;
            } else if (cores >= 2) {
                sLevelCache = LEVEL.MIDDLE;
            } else if (cores > 0) {
                sLevelCache = LEVEL.LOW;
            }

        } else if (ram >= GB) {
            if (cores >= 4) {
                sLevelCache = LEVEL.MIDDLE;
            } else if (cores >= 2) {
                sLevelCache = LEVEL.LOW;
            } else if (cores > 0) {
                sLevelCache = LEVEL.LOW;
            }
        } else if (0 <= ram && ram < GB) {
            sLevelCache = LEVEL.BAD;
        } else {
            sLevelCache = LEVEL.UN_KNOW;
        }

        return (sLevelCache);
    }

    /**
     * 获取核心数（用于确定手机的level） *
     */
    public static int getNumOfCores() {
        // Tries three sources in order: the "possible" range file, then the "present" range file,
        // then a count of cpuN directories. The first non-zero answer wins.
        if (0 != sCpuCores) {
            return (sCpuCores);
        }

        int cores = 0;
        try {

            cores = getCoresFromFile(CPU_POSSIBLE_PATH);
            if (0 == cores) {
                cores = getCoresFromFile(CPU_PRESENT_PATH);
            }
            if (0 == cores) {
                cores = getCoresFromCPUFiles(CPU_DIR_PATH);
            }
        } catch (Exception e) {
            cores = 0;
        }
        // Falls back to 1 core so callers that divide by or loop over the count always get a
        // positive number.
        sCpuCores = (0 != cores) ? cores : 1;
        return (sCpuCores);

    }

    /**
     * Reads only the first line and accepts it only if it is a single range starting at 0. For
     * example "0-7" gives 8 cores, while "0", "1-3" or "0-3,5" give INVALID.
     */
    private static int getCoresFromFile(String path) {
        InputStream is = null;
        try {
            is = new FileInputStream(path);
            final BufferedReader buf = new BufferedReader(new InputStreamReader(is,
                    "UTF-8"));
            String fileContents = buf.readLine();
            buf.close();
            // String.matches must match the whole line, so any suffix after the digits rejects it.
            if (null != fileContents && fileContents.matches("0-[\\d]+$")) {
                // Skips the "0-" prefix to parse the highest CPU index; the count is that index
                // plus one.
                int cores = Integer.parseInt(fileContents.substring(2));
                return (cores + 1);
            }
        } catch (IOException e) {
            return (INVALID);
        } finally {
            if (null != is) {
                try {
                    is.close();

                } catch (IOException e) {
                }
            }

        }
        return (INVALID);
    }

    /**
     * Counts entries under the CPU directory that CPU_FILTER_CHAR accepts. A directory that cannot
     * be listed yields INVALID.
     */
    private static int getCoresFromCPUFiles(String path) {
        File cpuInfo = new File(path);
        final File[] cpuFiles = cpuInfo.listFiles(CPU_FILTER_CHAR);
        return (null != cpuFiles) ? cpuFiles.length : INVALID;
    }

    /**
     * Reads ActivityManager.MemoryInfo once and caches total RAM (bytes), the low-memory threshold
     * and the heap limit in MB.
     */
    public static long getTotalMemory(Context context) {
        if (0 != sTotalMemory) {
            return (sTotalMemory);
        }

        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        am.getMemoryInfo(info);

        sTotalMemory = info.totalMem;
        sLowMemoryThreshold = info.threshold;
        final long maxMemory = Runtime.getRuntime().maxMemory();
        // Runtime.maxMemory returns Long.MAX_VALUE when the VM has no limit; in that case the
        // ActivityManager memory class (already in MB) is used instead of dividing bytes.
        if (Long.MAX_VALUE == maxMemory) {

            sMemoryClass = am.getMemoryClass();
        } else {

            sMemoryClass = (int) (maxMemory / MB);
        }

        //单位byte
        return sTotalMemory;
    }

    /**
     * 总内存向上取整（单位GB）
     */
    public static int getCeilMemorySizeGB(Context context) {
        // Rounds total RAM up to whole binary GB. For example 5,600,000,000 bytes / 1,073,741,824
        // ≈ 5.2, which gives 6.
        return (int) Math.ceil(getTotalMemory(context) / (float) GB);
    }

    /**
     * 手机存储容量（单位GB）
     *
     * @param context
     * @return
     */
    public static int getRomSizeGB(Context context) {
        // On Android O and later, uses the default storage volume's total bytes divided by 10^9,
        // so 128,000,000,000 bytes gives 128. If that is zero or throws, it falls back to StatFs
        // on the data directory.
        int rom = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            StorageStatsManager storageStatsManager = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
            try {
                long rom1 = storageStatsManager.getTotalBytes(StorageManager.UUID_DEFAULT);
                //10^9,byte -> GB(1GB = 1000000000byte)
                rom = (int) (rom1 / 1000000000);
            } catch (IOException e) {
            }
            if (rom != 0) {
                return rom;
            }
        }
        String dataPath = Environment.getDataDirectory().getPath();
        StatFs statFs = new StatFs(dataPath);
        long blockSize = statFs.getBlockSizeLong();
        long block = statFs.getBlockCountLong();
        // The fallback divides bytes by binary GB, then rounds up to the first listed size not
        // smaller than the result. For example 110 gives 128 and 30 gives 32; a result above 2048
        // leaves rom at 0.
        long totalRom = blockSize * block;
        int gotRom = (int) (totalRom / GB);
        int[] romSize = {2, 4, 8, 16, 32, 64, 128, 256, 512, 1024, 2048};
        for (int i = 0; i < romSize.length; i++) {
            int item = romSize[i];
            if (gotRom <= item) {
                rom = item;
                break;
            }
        }
        return rom;
    }

    /**
     * Scans only the first 1024 bytes read from the stream for a line that begins with
     * textToMatch. It then hands the position of the last matched character to extractValue. It
     * returns -1 when no line matches or reading fails.
     */
    private static final int parseFileForValue(final String textToMatch,
                                               final FileInputStream fis) {
        try {

            final byte[] buffer = new byte[1024];
            final int len = fis.read(buffer);

            for (int i = 0; i < len; i++) {

                // A candidate line starts at buffer index 0 or right after a newline; stepping
                // past the newline aligns j with the line's first character.
                if (buffer[i] == '\n' || 0 == i) {
                    if (buffer[i] == '\n') {
                        i++;
                    }

                    for (int j = i, k = 0; j < len; j++, k++) {
                        if (buffer[j] != textToMatch.charAt(k)) {
                            break;
                        }
                        // All characters of textToMatch matched in sequence, so the value follows
                        // on this line.
                        if (k == textToMatch.length() - 1) {
                            return (extractValue(buffer, j));
                        }
                    }
                }
            }

        } catch (IOException e) {
        } catch (NumberFormatException e) {
        }

        return (-1);
    }

    /**
     * Skips non-digits from pos to the first digit on the same line, then parses the run of digits
     * that follows. For "cpu MHz\t\t: 1800.000", scanning from the "z" stops at "1" and parses
     * 1800, because the period ends the run. It returns -1 if a newline or the end of the buffer
     * comes first.
     */
    private static final int extractValue(final byte[] buffer, int pos) {
        final int len = buffer.length;
        while (pos < len && !Character.isDigit(buffer[pos])) {

            if (buffer[pos] == '\n') {
                return (-1);
            }
            pos++;
        }
        if (pos >= len) {
            return (-1);
        }

        int end = pos;

        while (end < len && Character.isDigit(buffer[end])) {
            end++;
        }
        return (Integer.parseInt(new String(buffer, 0, pos, end - pos)));
    }

    /**
     * Returns true only when the system reports lowMemory. A null context or any exception from
     * the query gives false.
     */
    private static boolean isLowMemory(Context context) {
        if (null == context) {
            return false;
        }
        if (null == mActivityManager) {
            mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        }
        try {
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            mActivityManager.getMemoryInfo(info);
            if (info.lowMemory) {
                return true;
            }
        } catch (Throwable e) {
        }
        return false;
    }

    public static boolean isNightMode(Context context) {
        // Masks uiMode down to the night bits and compares them with UI_MODE_NIGHT_YES; both "no"
        // and "undefined" give false.
        int nightModeFlags = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
            return true;
        }
        return false;
    }

    // 获取abi 架构
    public static boolean isX86Device() {
        // Uses the primary (first) supported ABI on API 21+ and CPU_ABI before that. If the lookup
        // throws, the arm default is kept, so the check answers false.
        String abi = "armeabi";// 没有这个字段默认是arm手机
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 5.0或以上版本
                abi = Build.SUPPORTED_ABIS[0];
            } else {
                abi = Build.CPU_ABI;
            }
        } catch (Throwable e) {

        }
        if (abi.toLowerCase().contains("x86")) {
            return true;
        }
        return false;
    }

    /**
     * Returns the device's ABI list rather than a chip name: each supported ABI followed by " ;",
     * e.g. "arm64-v8a ;armeabi-v7a ;". Below API 21 it returns only CPU_ABI.
     */
    public static String getCpuName() {
        String model = "";
        StringBuilder sb = new StringBuilder();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 5.0或以上版本
            String[] abis = Build.SUPPORTED_ABIS;
            if (abis != null && abis.length > 0) {
                for (String abi : abis) {
                    sb.append(abi).append(" ;");
                }
            }
        } else {
            sb.append(Build.CPU_ABI);
        }
        model = sb.toString();
        return model;
    }

    public static String getDeviceBrand() {
        // Each of these Build getters trims the value and turns a null or empty field into "".
        String brand = Build.BRAND;
        if (!TextUtils.isEmpty(brand)) {
            return brand.trim();
        }
        return "";
    }

    public static String getDeviceVersion() {
        String version = Build.VERSION.RELEASE;
        if (!TextUtils.isEmpty(version)) {
            return version.trim();
        }
        return "";
    }

    public static String getDeviceModel() {
        String model = Build.MODEL;
        if (!TextUtils.isEmpty(model)) {
            return model.trim();
        }
        return "";
    }

    /**
     * 设备详情：芯片、内存、核数、最高频率、系统版本及abi
     */
    public static String getDeviceDetail(Context context) {
        // Builds a two-line summary. Line one holds the hardware name with vendor tokens replaced
        // by Chinese labels, then RAM in MB, core count and peak frequency. Line two holds the SDK
        // level and the legacy CPU_ABI.
        String memory = getTotalMemory(context) / MB + "M ";
        String hardware = (getHardWare() + "\n").replace("qcom", "高通骁龙 ")
                .replace("Qualcomm", "高通骁龙 ").replace("kirin", "海思麒麟 ")
                .replace("MediaTek", "联发科 ").replace("MTK", "联发科 ");
        String cores = getNumOfCores() + "核 ";
        // Converts KHz to GHz by dividing by 1024 twice, then keeps one decimal: 2,841,600 KHz /
        // 1,048,576 ≈ 2.71, shown as "2.7GHz". A -1 frequency shows as "-0.0GHz".
        String freq = new DecimalFormat("0.0").format(getCPUMaxFreqKHz() / 1024.0f / 1024.0f) + "GHz ";
        String android = "\n Android：" + Build.VERSION.SDK_INT;
        String abi = "  abi：" + Build.CPU_ABI;
        return hardware + memory + cores + freq + android + abi;
    }

    public static String getDeviceId(Context context) {

        String imei = "";
        return imei;
    }

    public static String getDeviceAndroidID(Context context) {
        // Returns the Settings.Secure ANDROID_ID, mapping null or empty to "".
        String android_id = Settings.Secure.getString(context
                .getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(android_id)) {
            return android_id;
        }
        return "";
    }


    /**
     * 获得设备对应的UUID。
     *
     * @param context
     * @return
     */
    public static String getDeviceUUID(Context context) {
        // Builds a UUID from the hash codes of ANDROID_ID (high 64 bits) and the device id (low 64
        // bits), with each int hash sign-extended to a long. The same inputs always give the same
        // UUID; when both inputs are empty the method returns "".
        String androidId = Settings.Secure.getString(context
                .getContentResolver(), Settings.Secure.ANDROID_ID);
        String deviceId = getDeviceId(context);
        androidId = androidId == null ? "" : androidId;
        deviceId = deviceId == null ? "" : deviceId;
        if (!TextUtils.isEmpty(androidId) || !TextUtils.isEmpty(deviceId)) {
            return new UUID(androidId.hashCode(), deviceId.hashCode())
                    .toString();
        }
        return "";
    }

    /**
     * 获取HardWare信息
     */
    public static String getHardWare() {
        // Keeps only the last line of /proc/cpuinfo. If that line contains "Hardware", it returns
        // the text after the first colon and its whitespace, so "Hardware\t: abc123" gives
        // "abc123". Otherwise it falls back to Build.HARDWARE.
        FileReader fr = null;
        try {
            fr = new FileReader("/proc/cpuinfo");

            if (fr != null) {
                try {
                    BufferedReader br = new BufferedReader(fr);
                    String text = "";
                    String temp = "";
                    // 逐行读取，只保留最后一行
                    while ((temp = br.readLine()) != null) {
                        text = temp;
                    }

                    fr.close();
                    br.close();
                    if (text != null) {
                        if (text.contains("Hardware")) {
                            // The limit of 2 keeps any later colons inside the returned value.
                            String[] hsplit = text.split(":\\s+", 2);
                            return hsplit[1];
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (fr != null) {
                        try {
                            fr.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // 如果没有获取到硬件系列化信息用之前的CPU串
        return Build.HARDWARE;
    }

    /**
     * Reads cpuinfo_max_freq for one core, which the kernel reports in KHz. It parses the leading
     * digits of the first read, stopping at the trailing newline. A missing or unreadable file or
     * a parse failure gives -1.
     */
    private static int getPerCpuMaxFreqKHz(int cpuIndex) {
        String filename =
                "/sys/devices/system/cpu/cpu" + cpuIndex + "/cpufreq/cpuinfo_max_freq";
        File cpuInfoMaxFreqFile = new File(filename);
        if (cpuInfoMaxFreqFile.exists() && cpuInfoMaxFreqFile.canRead()) {
            byte[] buffer = new byte[128];
            FileInputStream stream = null;
            try {
                stream = new FileInputStream(cpuInfoMaxFreqFile);
                stream.read(buffer);
                int endIndex = 0;
                //Trim the first number out of the byte buffer.
                while (Character.isDigit(buffer[endIndex]) && endIndex < buffer.length) {
                    endIndex++;
                }
                String str = new String(buffer, 0, endIndex);
                return Integer.parseInt(str);
            } catch (NumberFormatException e) {
                return -1;
            } catch (IOException e) {
                return -1;
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                    }
                }
            }
        } else {
            return -1;
        }
    }

    private static final FileFilter CPU_FILTER = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            return Pattern.matches("cpu[0-9]", pathname.getName());
        }
    };
    /**
     * Accepts names that start with "cpu" and have only digits after it, such as "cpu0" and
     * "cpu12", and rejects siblings such as "cpufreq" and "cpuidle".
     */
    private static final FileFilter CPU_FILTER_CHAR = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            String path = pathname.getName();
            //regex is slow, so checking char by char.

            if (path.startsWith("cpu")) {
                for (int i = 3; i < path.length(); i++) {
                    if (!Character.isDigit(path.charAt(i))) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
    };

    /**
     * 获取单核最高频率（单位KHz）
     *
     * @return -1-不能读取频率，正数-CPU频率
     */
    public static int getCPUMaxFreqKHz() {
        // Takes the highest per-core maximum, since big.LITTLE cores report different limits. If
        // every core gives -1, it reads the "cpu MHz" line of /proc/cpuinfo and scales it by 1000
        // to KHz.
        if (sMaxCpuFreq != -1) {
            return sMaxCpuFreq;
        }
        int result = -1;
        int coreCount = -1;
        try {
            coreCount = getNumOfCores();
            for (int i = 0; i < coreCount; i++) {
                int coreFreq = getPerCpuMaxFreqKHz(i);
                if (coreFreq > result) {
                    result = coreFreq;
                }
            }
            if (result != -1) {
                sMaxCpuFreq = result;
                return result;
            }
            FileInputStream is = null;
            try {
                is = new FileInputStream("/proc/cpuinfo");
                int freqBound = parseFileForValue("cpu MHz", is);
                // When the cpuinfo lookup fails, -1 becomes -1000, which is not greater than -1,
                // so result stays -1.
                freqBound *= 1000; //MHz -> KHz
                if (freqBound > result) {
                    result = freqBound;
                }
            } catch (Exception e) {
            } finally {
                if (is != null) {
                    is.close();
                }
            }
        } catch (Exception e) {
        }
        sMaxCpuFreq = result;
        return result;
    }

    public static int getPhoneOperator(Context context) {
        int operator = 0;
        return operator;
    }

    /**
     * 获取平均CPU频率（GHz）
     *
     * @return -1-计算失败，其他-CPU频率
     */

    public static double getAverCpuFreqGHz() {
        // Sums each core's maximum in KHz, then multiplies by 1.024² and divides by 2^20, which is
        // the same as dividing by 10^6, so the result is in GHz. It then averages over the core
        // count. For example 4 cores at 2,000,000 KHz: total 8,000,000 × 1.048576 = 8,388,608 /
        // 1,048,576 = 8.0, and 8.0 / 4 = 2.0 GHz.
        int count = getNumOfCores();
        long total = 0;
        for (int i = 0; i < count; i++) {
            total += getPerCpuMaxFreqKHz(i);
        }
        float v = (float) (total * 1.024 * 1.024);
        // Going through String.valueOf gives BigDecimal the float's short decimal form instead of
        // its full binary expansion.
        String s = String.valueOf(v);
        BigDecimal b1 = new BigDecimal(s);
        BigDecimal b2 = new BigDecimal(MB);
        try {
            return b1.divide(b2).doubleValue() / count;
        } catch (Exception e2) {
            return -1;
        }
    }

    private static boolean hasTestKeys() {
        String buildTags = android.os.Build.TAGS;

        // Build tags containing "test-keys" mark a build signed with test keys instead of release
        // keys.
        return buildTags != null && buildTags.contains("test-keys");
    }

    /**
     * Returns true as soon as any of the fixed su or superuser paths exists.
     */
    private static boolean hasSuFile() {
        String[] paths = {"/system/app/Superuser.apk", "/sbin/su",
                "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su",
                "/data/local/bin/su", "/system/sd/xbin/su",
                "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs "which su" and treats any output line as finding su on the PATH. If the command cannot
     * run, it returns false. The process is destroyed in every case so it is not left running.
     */
    private static boolean canFindSu() {
        Process process = null;
        try {
            String[] strCommand = new String[]{"/system/xbin/which", "su"};
            process = Runtime.getRuntime().exec(strCommand);
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    process.getInputStream()));
            if (in.readLine() != null) {
                return true;
            } else {
                return false;
            }
        } catch (Throwable t) {
            return false;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }

    /**
     *
     * @return true:已经root false:未被root
     */
    public static boolean isDeviceRooted() {
        // Short-circuits in cost order: a build tag check, then file existence checks, then
        // spawning a process, which runs only if both earlier checks fail.
        return hasTestKeys() || hasSuFile() || canFindSu();
    }

    public static String getDeviceMacAddress() {
        return "";
    }

    /**
     * Treats null, empty and whitespace-only strings alike as empty.
     */
    private static boolean isEmpty(String str) {
        if (str == null || str.trim().length() <= 0) {
            return true;
        }
        return false;
    }

    /**
     * Created on first use; it holds only property values that came back non-empty.
     */
    private static Map<String, String> propertiesMap = null;

    /**
     * Looks up a system property through SystemProperty.get and caches non-empty results. An empty
     * result returns the marker "fail" and is not cached, so later calls look it up again. A blank
     * key returns "" without any lookup.
     */
    private static String getProperty(Context context, String key) {
        String value = "";
        if (key == null || key.trim().equals("")) {
            return value;
        }

        if (propertiesMap == null) {
            propertiesMap = new HashMap<String, String>();
        }
        if (propertiesMap.containsKey(key)) {
            return propertiesMap.get(key);
        } else {

            value = SystemProperty.get(key);

            if (!TextUtils.isEmpty(value)) {
                propertiesMap.put(key, value);
                return value;
            } else {
                value = "fail";
            }
        }
        return value;

    }

    /**
     * 获取rom版本，格式为 厂商/ROM/版本，无法识别时返回 fingerprint/rom id
     *
     * @return
     */
    public static String getRomName(Context context) {
        // Probes vendor-specific properties in a fixed order and returns on the first one that is
        // non-blank and not "fail". The result is a "vendor/ROM/version" string, built in some
        // branches from a second property. If none match, it returns the build fingerprint and rom
        // id joined by "/"; any exception gives "UNKNOWN_ROM".
        try {
            // 小米
            String miui_version = getProperty(context,
                    "ro.miui.ui.version.name");
            if (!isEmpty(miui_version) && !miui_version.equals("fail")) {
                return "XiaoMi/MIUI/" + miui_version;
            }
            // 华为
            final String huawei_version = getProperty(context,
                    "ro.build.version.emui");
            if (!isEmpty(huawei_version) && !huawei_version.equals("fail")) {
                return "HuaWei/EMOTION/" + huawei_version;
            }

            // 联想
            String lenovo_version = getProperty(context, "ro.lenovo.series");
            if (!isEmpty(lenovo_version) && !lenovo_version.equals("fail")) {

                final String lenovo_error_version = getProperty(context,
                        "ro.build.version.incremental");
                return "Lenovo/VIBE/" + lenovo_error_version;
            }

            // 中兴 nubia
            final String zte_rom_number = getProperty(context,
                    "ro.build.nubia.rom.name");
            if (!isEmpty(zte_rom_number) && !zte_rom_number.equals("fail")) {
                final String zte_name_version = getProperty(context,
                        "ro.build.nubia.rom.code");

                return "Zte/NUBIA/" + zte_rom_number + "_" + zte_name_version;
            }
            // 魅族
            String meizu_build = getProperty(context, "ro.meizu.product.model");// mx5
            if (!isEmpty(meizu_build) && !meizu_build.equals("fail")) {
                final String meizu_version = getProperty(context,
                        "ro.build.display.id");
                return "Meizu/FLYME/" + meizu_version;
            }

            // OPPO
            String oppo_version = getProperty(context, "ro.build.version.opporom");
            if (!isEmpty(oppo_version) && !oppo_version.equals("fail")) {

                return "Oppo/COLOROS/" + oppo_version;
            }

            // vivo
            final String vivo_version = getProperty(context,
                    "ro.vivo.os.build.display.id");
            if (!isEmpty(vivo_version) && !vivo_version.equals("fail")) {

                return "vivo/FUNTOUCH/" + vivo_version;
            }


            // htc
            final String htc_version = getProperty(context, "ro.aa.romver");
            if (!isEmpty(htc_version) && !htc_version.equals("fail")) {

                final String htc_zip_version = getProperty(context,
                        "ro.build.description");
                return "htc/" + htc_version + "/" + htc_zip_version;
            }

            // lewa
            final String lewa_version = getProperty(context, "ro.lewa.version");
            if (!isEmpty(lewa_version) && !lewa_version.equals("fail")) {
                final String lewa_zip_version = getProperty(context,
                        "ro.build.display.id");
                return "tcl/" + lewa_version + "/" + lewa_zip_version;
            }

            // 金立
            String gionee_version = getProperty(context, "ro.gn.gnromvernumber");
            if (!isEmpty(gionee_version) && !gionee_version.equals("fail")) {
                final String gionee_rom_zip_version = getProperty(context,
                        "ro.build.display.id");
                return "amigo/" + gionee_version + "/" + gionee_rom_zip_version;
            }

            // 索尼暂无特殊处理

            // 三星暂无特殊处理

            // dido手机
            final String dido_version = getProperty(context, "ro.build.tyd.kbstyle_version");
            if (!isEmpty(dido_version) && !dido_version.equals("fail")) {
                return "dido/" + dido_version;
            }

            // Either half may be "fail" when its property is absent, since getProperty returns
            // that marker for empty values.
            return getProperty(context, "ro.build.fingerprint") + "/"
                    + getProperty(context, "ro.build.rom.id");
        } catch (Exception e) {
            return "UNKNOWN_ROM";
        }

    }

    /**
     * vivo系统版本
     *
     * @return
     */
    public static String getVivoSysVersion(Context context) {
        // Concatenates two OS properties only when the manufacturer string matches one of the two
        // listed patterns (lower-cased). For any other manufacturer it returns "".
        String version = "";
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer.toLowerCase().contains("bbk") || manufacturer.toLowerCase().startsWith("vivo")) {
            version = getProperty(context, "ro.vivo.os.name") + getProperty(context, "ro.vivo.os.version");
        }
        return version;
    }

    public static int getDeviceSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 判断当前系统是否是鸿蒙系统
     *
     * @return
     */
    public static String getDeviceOS() {
        // Detects the alternate OS by whether a class from its framework can be loaded. If the
        // class is not found, the result is "Android".
        Class<?> harmonyClass = null;
        try {
            harmonyClass = Class.forName("ohos.aafwk.ability.AbilitySlice");
        } catch (ClassNotFoundException e) {
        }
        if (harmonyClass == null) {
            return "Android";
        }
        return "Harmony";

    }

    public static String getDeviceName() {
        return Build.DEVICE;
    }

    public static boolean checkNoReadPhoneStatusPermission(Context context) {
        // Returns true when READ_PHONE_STATE has not been granted, so callers can ask for it
        // before using phone-state APIs.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED;
    }

    public static boolean deviceCanHandleIntent(Context context, String inLinkUrl) {

        try {
            // Builds an ACTION_VIEW intent for the URL and returns true when at least one activity
            // resolves it. Any exception while parsing or querying gives false.
            Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(inLinkUrl));
            PackageManager packageManager = context.getPackageManager();
            List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, 0);
            return !resolveInfoList.isEmpty();
        } catch (Exception exc) {
            return false;
        }
    }

    /**
     * Returns null unless Build.BRAND is the matching brand. For that brand it reads the series
     * property through reflection on android.os.SystemProperties, with the literal "null" as its
     * default. It returns the series label when the value matches it ignoring case, and the brand
     * otherwise.
     */
    public static String getDeviceSubBrand() {
        String brand = null;
        try {
            if (Build.BRAND.toLowerCase().equals("vivo")) {
                Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
                Method getter = SystemProperties.getMethod("get", new Class[]{String.class, String.class});
                String deviceType = (String) getter.invoke(SystemProperties, new Object[]{"ro.vivo.product.series", "null"});
                if (deviceType != null && deviceType.toUpperCase().equals("IQOO")) {
                    brand = "IQOO";
                } else {
                    brand = "vivo";
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return brand;
    }

}
