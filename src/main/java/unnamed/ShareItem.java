/*
 * Describes one share-panel row by its numeric type, and resolves its label, icon and text colour
 * from the share module's resources on demand, through the context it was built with. Each known
 * platform type has its own string and drawable; every other value, including TYPE_SELECTED, falls
 * back to the "other" label and icon.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.km.social.R;

/**
 * One row of the share panel: a share_type with its label and icon. The types are those of
 * KMShareEntity.getShare_type(); TYPE_SELECTED rows go back to the caller's listener.
 */
public class ShareItem {

    /**
     * These values must match KMShareEntity's share_type and the switches in ShareAppHelper and
     * SharePlatformFactory; changing one here breaks that mapping.
     */
    public static final int TYPE_WECHAT = 0;
    public static final int TYPE_WECHAT_TIMELINE = 1;
    public static final int TYPE_SELECTED = 2;
    public static final int TYPE_QQ = 3;
    public static final int TYPE_QZONE = 4;

    /**
     * Kept for the item's lifetime, because every getter resolves its resource again.
     */
    private final Context context;
    private final int shareType;

    public ShareItem(Context context, int shareType) {
        this.context = context;
        this.shareType = shareType;
    }

    public int getShareType() {
        return shareType;
    }

    public CharSequence getTitle() {
        // TYPE_SELECTED and any unknown value reach the default branch.
        switch (shareType) {
            case TYPE_WECHAT:
                return context.getString(R.string.km_social_share_wechat);
            case TYPE_WECHAT_TIMELINE:
                return context.getString(R.string.km_social_share_wechat_timeline);
            case TYPE_QQ:
                return context.getString(R.string.km_social_share_qq);
            case TYPE_QZONE:
                return context.getString(R.string.km_social_share_qzone);
            default:
                return context.getString(R.string.km_social_share_other);
        }
    }

    public Drawable getIcon(boolean night) {
        // Resolves a new drawable on every call; nothing is cached.
        return ContextCompat.getDrawable(context, getSkinIcon(night));
    }

    /** The label's colour in night mode (in day mode the skin sets it). */
    public int getTextColor() {
        // Always returns the night colour resource, whatever the current mode is.
        return ContextCompat.getColor(context, R.color.qmskin_text2_night);
    }

    /** The icon's drawable; the icons are the same by day and by night. */
    public int getSkinIcon(boolean night) {
        switch (shareType) {
            case TYPE_WECHAT:
                return R.drawable.km_social_icon_wechat;
            case TYPE_WECHAT_TIMELINE:
                return R.drawable.km_social_icon_wechat_timeline;
            case TYPE_QQ:
                return R.drawable.km_social_icon_qq;
            case TYPE_QZONE:
                return R.drawable.km_social_icon_qzone;
            default:
                return R.drawable.km_social_icon_other;
        }
    }
}
