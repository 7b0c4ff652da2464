package np;

import android.app.Activity;
import android.content.Context;

public class ContextGuard {
    public static boolean check(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }
}
