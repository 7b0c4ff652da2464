package unnamed;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Permission check: PERMISSION_GRANTED or PERMISSION_DENIED for the context.
 */
public class je4 {

    public static int a(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
