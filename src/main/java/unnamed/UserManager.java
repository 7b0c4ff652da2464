/*
 * Answers the sign-in state through one shared instance by reading the app store on every call,
 * with nothing cached.
 */
package unnamed;

import com.torlebex.qmutil.TextUtil;

/**
 * The signed-in user: signed in when the app's store holds the user's token (the sign-in itself is not
 * part of this program); everyone else is a tourist.
 */
public class UserManager {

    public static final String KEY_USER_TOKEN = "KEY_USER_TOKEN";

    private static final UserManager INSTANCE = new UserManager();

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        // The store is read each time, so a token written or cleared takes effect on the next
        // call.
        return TextUtil.isNotEmpty(PreferenceHelper.getAppStore().getString(KEY_USER_TOKEN, ""));
    }

    public boolean isTourist() {
        return !isLogin();
    }
}
