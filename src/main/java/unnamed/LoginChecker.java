package unnamed;

import android.content.Context;

import io.reactivex.Observable;

/**
 * Whether an action that needs a signed-in user may go on: true for a signed-in user. The sign-in
 * screens are not part of this program, so a tourist gets false.
 */
public class LoginChecker {

    /**
     * Answers at once with the current sign-in state as a one-item Observable. The context is not
     * used.
     */
    public static Observable<Boolean> checkLogin(Context context, boolean toLogin) {
        boolean login = UserManager.getInstance().isLogin();
        // Asking to sign in while signed out only logs the fact, and the answer stays false.
        if (!login && toLogin) {
            AppLogger.log("LoginChecker", "sign-in is not available");
        }
        return Observable.just(login);
    }
}
