package unnamed;

import android.app.Activity;

/**
 * The application's delegate for its home screens: each home registers itself (logged).
 */
public class AppDelegate {

    public void registerActivity(Activity activity) {
        AppLogger.log("AppDelegate", "home: " + activity.getClass().getSimpleName());
    }

    public void attachActivity(Activity activity) {
        registerActivity(activity);
    }
}
