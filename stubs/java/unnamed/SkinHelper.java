package unnamed;

import android.util.Log;
import android.view.View;

/**
 * Stand-in for the skin engine: the app has only its day skin, which its layouts already carry, so
 * applying the skin changes nothing.
 */
public class SkinHelper {

    private static final SkinHelper INSTANCE = new SkinHelper();

    public static SkinHelper getInstance() {
        return INSTANCE;
    }

    public void applyTo(View view) {
        Log.v("SkinHelper", "day skin on " + view.getClass().getSimpleName());
    }
}
