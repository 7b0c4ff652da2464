package unnamed;

import android.os.SystemClock;

/**
 * Drops the second of two taps that come closer together than MIN_INTERVAL.
 */
public class ClickUtil {

    public static final long MIN_INTERVAL = 500;

    private static long lastClickTime = -MIN_INTERVAL;

    /** True for a tap too soon after the last one (which is then ignored); otherwise records the tap. */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now >= lastClickTime && now - lastClickTime < MIN_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
