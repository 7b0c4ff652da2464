/*
 * The confirm path runs in a fixed order: dismiss, store home mode 0, finish the basic-mode
 * screens and this activity, then start the splash in a cleared task. The title, content and
 * button names come from the app's string resources.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.km.app.basic.HomeBasicActivity;
import com.km.app.home.view.LoadingActivity;
import com.kmxs.reader.R;
import com.torlebex.qmres.dialog.AbstractNormalDialog;
import com.torlebex.qmsdk.app.AppManager;

/**
 * Shown when the user turns on the full mode from the basic mode: the privacy policy has to be agreed
 * to again. Confirm leaves the basic mode (home mode 0), closing its screens, and restarts the app at its
 * splash, which asks for it; cancel stays.
 */
public class PrivacyTipsDialog extends AbstractNormalDialog {

    public PrivacyTipsDialog(Activity activity) {
        super(activity);
        // The left button is cancel and the right is confirm, matching the order of
        // getBottomBtnNames.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onLeftClick(View v) {
                dismissDialog();
            }

            @Override
            public void onRightClick(View v) {
                dismissDialog();
                // Written before any screen closes, so the relaunched task starts with the full
                // mode already stored.
                AppStateChecker.getInstance().setHomeMode(mContext, 0);
                // The basic mode's screens finish at once, so that the splash does not take itself for an icon tap while the app runs.
                AppManager.getInstance().finishActivity(HomeBasicActivity.class);
                // Also finishes the activity that hosts this dialog, even when it is not a
                // HomeBasicActivity.
                mContext.finish();
                // NEW_TASK with CLEAR_TASK removes any activity left in the task, leaving the
                // splash as its only screen.
                mContext.startActivity(new Intent(mContext, LoadingActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            }
        });
    }

    @Override
    public String getTitle() {
        return mContext.getString(R.string.privacy_tips_title);
    }

    @Override
    public String getContent() {
        return mContext.getString(R.string.privacy_tips_content);
    }

    @Override
    public String[] getBottomBtnNames() {
        return new String[]{mContext.getString(R.string.exit_confirm_cancel), mContext.getString(R.string.privacy_tips_ok)};
    }
}
