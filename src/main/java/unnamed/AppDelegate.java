package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * The application's delegate for its home screens: the home that registered last is the app's home.
 */
public class AppDelegate {

    private WeakReference<Activity> homeActivity;

    public void registerActivity(Activity activity) {
        homeActivity = new WeakReference<>(activity);
        AppLogger.log("AppDelegate", "home: " + activity.getClass().getSimpleName());
    }

    public void attachActivity(Activity activity) {
        registerActivity(activity);
    }

    public Activity getHomeActivity() {
        return homeActivity == null ? null : homeActivity.get();
    }
}
