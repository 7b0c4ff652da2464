/*
 * Turns a colour resource id into its colour int through ContextCompat, which resolves it against
 * the given context.
 */
package unnamed;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * The app's colours by resource id.
 */
public class ColorUtil {

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
