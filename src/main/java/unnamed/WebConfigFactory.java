/*
 * Builds web-page configs and maps screens to their pages on the backend. Addresses from create,
 * and every load made by the factory-made presenter, pass through resolve. Resolve turns a
 * relative path into an absolute address under the main base URL and leaves anything else as it
 * is. getPageUrl gives a screen's relative page for that step.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.km.app.home.view.LevelDescriptionActivity;
import com.km.app.home.view.MyLevelActivity;
import com.km.app.home.view.TaskCenterActivity;
import com.torlebex.qmutil.TextUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;

/**
 * Makes the config of an inner web page. A screen opened without an address shows its own page on the
 * backend; an inner page's address that is a path is resolved against the backend's base address
 * (BaseUrlProvider's "main").
 */
public class WebConfigFactory {

    /** The pages of the screens that show one, by screen class, as paths on the backend. */
    private static final Map<Class<?>, String> PAGES = new HashMap<>();

    static {
        PAGES.put(MyLevelActivity.class, "h5/my-level");
        PAGES.put(LevelDescriptionActivity.class, "h5/level-description");
        PAGES.put(TaskCenterActivity.class, "h5/task-center");
    }

    public static WebConfig create(Activity activity, boolean inner, String url, Bundle extra) {
        return new WebConfig(resolve(activity, inner, url));
    }

    /** The page that the screen shows, null for a screen without one. */
    public static String getPageUrl(Activity activity) {
        // Looks up the exact class, so a subclass of a listed screen gets null.
        return activity == null ? null : PAGES.get(activity.getClass());
    }

    /** An inner page's path as an address on the backend; other addresses stay as they are. */
    public static String resolve(Context context, boolean inner, String url) {
        HttpUrl base = HttpUrl.parse(BaseUrlProvider.getBaseUrl(context, BaseUrlProvider.MAIN));
        // The address comes back unchanged when the page is not inner, the address is empty, the
        // base does not parse, or the address already parses as a full http or https address.
        if (!inner || TextUtil.isEmpty(url) || base == null || HttpUrl.parse(url) != null) {
            return url;
        }
        // Resolution follows URL rules. With a base path ending in app/, the path h5/my-level
        // becomes app/h5/my-level on the base host. Without that final slash the last segment of
        // the base is replaced, and a leading slash in the path drops the base path.
        HttpUrl resolved = base.resolve(url);
        // If resolving gives nothing, the original string is kept.
        return resolved == null ? url : resolved.toString();
    }
}
