/*
 * A two-button dialog shown before leaving the home. getContent() and getBottomBtnNames() supply
 * the text. The listener set in the constructor maps the left button to dismiss only, and the
 * right button to dismiss and then finish the hosting activity.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.kmxs.reader.R;
import com.torlebex.qmres.dialog.AbstractNormalDialog;

/**
 * Asks before Back leaves the home: cancel stays, confirm closes the home.
 */
public class ExitConfirmDialog extends AbstractNormalDialog {

    public ExitConfirmDialog(Activity activity) {
        super(activity);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onLeftClick(View v) {
                dismissDialog();
            }

            @Override
            public void onRightClick(View v) {
                dismissDialog();
                // The dialog is dismissed before its activity finishes, so its window is not left
                // attached to a finishing activity.
                mContext.finish();
            }
        });
    }

    @Override
    public String getContent() {
        return mContext.getString(R.string.exit_confirm_content);
    }

    @Override
    public String[] getBottomBtnNames() {
        // The order must match the listener: index 0 is the left (cancel) button, index 1 is the
        // right (confirm) button.
        return new String[]{mContext.getString(R.string.exit_confirm_cancel), mContext.getString(R.string.exit_confirm_ok)};
    }
}
