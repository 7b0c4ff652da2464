/*
 * Fills in the privacy-update popup's text and reports its display as a tracking event. The host
 * popup calls bindView with its inflated view and onShow when it appears.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.km.app.marketing.popup.view.PrivacyPopupTask;
import com.km.social.R;
import com.kmxs.reader.utils.CommonMethod;

/**
 * The content of the privacy-update popup: the notice that the privacy policy changed, which the user
 * must accept (the popup's submit button) to go on.
 */
public class PrivacyDialogHelper {

    private final FragmentActivity activity;

    public PrivacyDialogHelper(FragmentActivity activity, PrivacyPopupTask task) {
        this.activity = activity;
    }

    public void bindView(View dialogView) {
        // The view must contain tv_privacy_content, or findViewById returns null and setText
        // throws.
        TextView content = dialogView.findViewById(R.id.tv_privacy_content);
        content.setText(activity.getString(R.string.privacy_update_content));
    }

    public void onShow() {
        // Sent every time onShow runs, so showing the popup again sends another event.
        CommonMethod.trackEvent("everypages_privacypolicy_#_show");
    }
}
