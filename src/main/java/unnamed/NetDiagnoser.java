/*
 * Runs one diagnosis on a worker thread. It reports the device and network, resolves the backend
 * host, then sends a GET to the base address. The run stops at the first failed step, after
 * writing a "failed" line. Every line is formatted on the worker thread and posted to the main
 * thread, where it is dropped if stopDiagnosis() has run by then. startDiagnosis() works once per
 * instance, and stopDiagnosis() cannot be undone.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.kmxs.reader.R;

import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Diagnoses the way to the app's backend (BaseUrlProvider's "main" address) on a thread of its own: the
 * device's network, the lookup of the backend's host name and an HTTP request to the base address on the
 * app's client. Each step's text and the end of the run reach the callback on the main thread; nothing
 * reaches it once stopDiagnosis() was called.
 */
public class NetDiagnoser {

    private final Context context;
    private final String version;
    private final DiagnosisCallback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because the worker thread and the main-thread runnables read it while
     * stopDiagnosis() writes it from the caller's thread.
     */
    private volatile boolean stopped;
    /**
     * Set once by startDiagnosis(). While it is non-null, further starts do nothing.
     */
    private Thread thread;

    public NetDiagnoser(Context context, String version, DiagnosisCallback callback) {
        this.context = context;
        this.version = version;
        this.callback = callback;
    }

    public synchronized void startDiagnosis() {
        // Both methods are synchronized, so a start racing a stop either never creates the thread
        // or creates it before stop can interrupt it.
        if (thread != null || stopped) {
            return;
        }
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                diagnose();
                // Runs after every return from diagnose(), including the early ones, so onFinished
                // follows the last output line.
                finish();
            }
        }, "net-diagnosis");
        thread.start();
    }

    public synchronized void stopDiagnosis() {
        stopped = true;
        if (thread != null) {
            // Interrupting only flags the thread. The run may continue to the end, but the stopped
            // check in the posted runnables keeps its output from the callback.
            thread.interrupt();
        }
    }

    private void diagnose() {
        output(R.string.diagnosis_start, version, Build.MODEL, Build.VERSION.RELEASE,
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        // The network kind is printed by its enum name, e.g. WIFI or NONE. The run continues even
        // with NONE.
        output(R.string.diagnosis_network, NetworkUtil.getNetworkType().name());
        String baseUrl = BaseUrlProvider.getBaseUrl(context, BaseUrlProvider.MAIN);
        HttpUrl url = HttpUrl.parse(baseUrl);
        // HttpUrl.parse returns null for text it cannot read as an http or https URL, so no lookup
        // or request is tried.
        if (url == null) {
            output(R.string.diagnosis_no_address, baseUrl);
            output(R.string.diagnosis_failed);
            return;
        }
        long start = SystemClock.elapsedRealtime();
        try {
            StringBuilder addresses = new StringBuilder();
            for (InetAddress address : InetAddress.getAllByName(url.host())) {
                addresses.append(addresses.length() == 0 ? "" : ", ").append(address.getHostAddress());
            }
            // The lookup time is in milliseconds of elapsedRealtime, which keeps counting through
            // deep sleep.
            output(R.string.diagnosis_lookup, url.host(), addresses.toString(), SystemClock.elapsedRealtime() - start);
        } catch (Exception e) {
            output(R.string.diagnosis_lookup_failed, url.host(), String.valueOf(e));
            output(R.string.diagnosis_failed);
            return;
        }
        // The timer is restarted, so the request time does not include the lookup.
        start = SystemClock.elapsedRealtime();
        // try-with-resources closes the response, releasing its connection, whether or not the
        // code is a success.
        try (Response response = ClientHolder.getInstance().newCall(new Request.Builder().url(url).build()).execute()) {
            output(R.string.diagnosis_request, url.toString(), response.code(), SystemClock.elapsedRealtime() - start);
            // isSuccessful means a 2xx code, so a reachable server answering 404 still ends the
            // run as failed.
            output(response.isSuccessful() ? R.string.diagnosis_passed : R.string.diagnosis_failed);
        } catch (Exception e) {
            output(R.string.diagnosis_request_failed, url.toString(), String.valueOf(e));
            output(R.string.diagnosis_failed);
        }
    }

    private void output(int format, Object... args) {
        // Resources are read on the worker thread; only the callback call moves to the main
        // thread.
        final String text = context.getString(format, args) + "\n";
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!stopped) {
                    callback.forwardOutput(text);
                }
            }
        });
    }

    private void finish() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!stopped) {
                    callback.onFinished();
                }
            }
        });
    }
}
