/*
 * Looks up a boolean crash flag by name in the app store; a flag that was never set reads as
 * false.
 */
package unnamed;

import android.content.Context;

/**
 * The safe mode's crash flags: a flag set in the app's store (by the safe-mode settings) marks a place
 * where a crash is to be reported.
 */
public class SafeModeHelper {

    public static boolean isCrashFlagSet(Context context, String flag) {
        return PreferenceHelper.getAppStore().getBoolean(flag, false);
    }
}
