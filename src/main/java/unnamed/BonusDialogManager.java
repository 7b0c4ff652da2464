package unnamed;

import android.app.Activity;

/**
 * Shows the bonus the user has won, if any.
 */
public interface BonusDialogManager {
    void showGetBonusDialog(Activity activity, String from);
}
