/*
 * Changes the status bar through the decor view's system UI flags and reads its height from the
 * platform's dimension resource.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * The status bar: its text colour and its height.
 */
public class StatusBarUtils {

    /** Dark status-bar text (for a light background) or light text. */
    public static void setStatusBarDark(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-status-bar bit changes: setting it ORs the bit into the current flags and
        // clearing it masks the bit out, so the other system UI flags stay as they were.
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // If the platform has no status_bar_height dimen, the id is 0 and the height is reported
        // as 0 pixels.
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
