/*
 * Builds a UrlHandler that opens links by starting activities. handleUrl() sends http and https
 * links to any app that can view them, and every other link to handleScheme(). handleScheme()
 * restricts the view intent to this app's own package. Both paths go through open(). open() checks
 * that an activity resolves, adds NEW_TASK for a context that is not an activity, starts the
 * activity, and finishes the calling activity only after a successful start when finishAfterJump
 * is set.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.torlebex.qmutil.TextUtil;

/**
 * The app's router (a UrlHandler): an app link goes to the screen of this app that declares it, a web
 * address to the browser; a link nothing takes gives false. With finishAfterJump the calling screen
 * closes once a link was opened.
 */
public class JumpRouterFactory {

    /**
     * The return type is Object, so callers cast the result to UrlHandler, as LaunchHelper does.
     */
    public static Object create(Context context, boolean finishAfterJump, boolean fromLaunch) {
        return new Router(context, finishAfterJump);
    }

    private static class Router implements UrlHandler {
        private final Context context;
        private final boolean finishAfterJump;

        Router(Context context, boolean finishAfterJump) {
            this.context = context;
            this.finishAfterJump = finishAfterJump;
        }

        @Override
        public boolean handleScheme(String scheme) {
            if (TextUtil.isEmpty(scheme)) {
                return false;
            }
            // setPackage limits resolution to this app's own activities, so an app link never
            // opens another app.
            return open(new Intent(Intent.ACTION_VIEW, Uri.parse(scheme)).setPackage(context.getPackageName()));
        }

        @Override
        public boolean handleUrl(String url) {
            if (TextUtil.isEmpty(url)) {
                return false;
            }
            String scheme = Uri.parse(url).getScheme();
            // The scheme check ignores case, so "HTTPS" counts; these intents carry no package and
            // can open any browser.
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                return open(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
            // Any other scheme, or a link with no scheme at all, is tried as one of this app's own
            // links.
            return handleScheme(url);
        }

        private boolean open(Intent intent) {
            // Resolving first turns "no screen for this link" into false instead of an exception.
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                AppLogger.log("JumpRouter", "nothing opens " + intent.getData());
                return false;
            }
            if (!(context instanceof Activity)) {
                // Starting an activity from a context that is not an activity needs a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                return false;
            }
            // Finishing needs an activity context, so a non-activity context is never closed, even
            // with finishAfterJump set.
            if (finishAfterJump && context instanceof Activity) {
                ((Activity) context).finish();
            }
            return true;
        }
    }
}
