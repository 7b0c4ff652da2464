/*
 * One implementation per platform: the caller picks the method by the kind of content and passes
 * the entity holding the text, link or image, together with the listener that receives the result.
 */
package unnamed;

import android.app.Activity;

import com.km.social.ShareManager;
import com.km.social.entity.KMShareEntity;

/**
 * Shares an entity's content on one platform; the listener hears the outcome.
 */
public interface SharePlatform {

    void shareText(Activity activity, KMShareEntity entity, ShareManager.ShareListener listener);

    void shareLink(Activity activity, KMShareEntity entity, ShareManager.ShareListener listener);

    void shareImage(Activity activity, KMShareEntity entity, ShareManager.ShareListener listener);
}
