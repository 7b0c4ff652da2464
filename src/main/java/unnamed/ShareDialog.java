/*
 * Puts a ShareView inside a plain Dialog and offers setters that return this, so a caller can
 * chain setTitle, setCancelable, setItems and show.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;

import com.km.social.widget.ShareView;

import java.util.List;

/**
 * A dialog holding a ShareView; a click on a row closes it and is passed on.
 */
public class ShareDialog {

    private final Dialog dialog;
    private final ShareView shareView;

    public ShareDialog(Activity activity) {
        dialog = new Dialog(activity);
        shareView = new ShareView(activity);
        dialog.setContentView(shareView);
    }

    public ShareDialog setTitle(String title) {
        shareView.setTitle(title);
        return this;
    }

    public ShareDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public ShareDialog setItems(List<ShareItem> items, final ShareView.OnShareViewItemClickListener listener) {
        // Wrapping the caller's listener dismisses the dialog before that listener runs, so the
        // listener can open another screen or dialog; errors are forwarded without closing the
        // dialog.
        shareView.setItems(items, new ShareView.OnShareViewItemClickListener() {
            @Override
            public void onItemClick(int position, ShareItem shareItem, int backValue) {
                dialog.dismiss();
                listener.onItemClick(position, shareItem, backValue);
            }

            @Override
            public void onError(String errorMsg) {
                listener.onError(errorMsg);
            }
        });
        return this;
    }

    public ShareDialog show() {
        dialog.show();
        return this;
    }
}
