/*
 * A confirm dialog that carries feedback data to the feedback page. The caller stores type,
 * content, tag and from through setFeedbackData(). The right button reads those fields only when
 * it is clicked and passes them to ReaderNavigator.startFeedback. The left button just dismisses.
 * The title, content and button labels come from string resources.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.kmxs.reader.R;
import com.torlebex.qmres.dialog.AbstractNormalDialog;

/**
 * Offers to send what was just copied as feedback: "cancel" closes it, the other button opens the
 * feedback page with the feedback data.
 */
public class FeedbackDialog extends AbstractNormalDialog {

    /**
     * Held until the confirm click; if setFeedbackData was never called, all four fields are
     * passed on as null.
     */
    private String type;
    private String content;
    private String tag;
    private String from;

    public FeedbackDialog(Activity activity) {
        super(activity);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onLeftClick(View v) {
                dismissDialog();
            }

            @Override
            public void onRightClick(View v) {
                dismissDialog();
                // The fields are read here, at click time, so the last setFeedbackData before the
                // click wins, even one made after the dialog was shown.
                ReaderNavigator.startFeedback(mContext, type, content, tag, from);
            }
        });
    }

    /**
     * Call this before the user confirms; calling it again replaces all four values.
     */
    public void setFeedbackData(String type, String content, String tag, String from) {
        this.type = type;
        this.content = content;
        this.tag = tag;
        this.from = from;
    }

    @Override
    public String getTitle() {
        return mContext.getString(R.string.feedback_dialog_title);
    }

    @Override
    public String getContent() {
        return mContext.getString(R.string.feedback_dialog_content);
    }

    @Override
    public String[] getBottomBtnNames() {
        // Index 0 (cancel) is the left button and index 1 is the right button, in the same order
        // the listener handles them.
        return new String[] {mContext.getString(R.string.km_dialog_cancel), mContext.getString(R.string.feedback_go)};
    }
}
