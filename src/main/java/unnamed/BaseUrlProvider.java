package unnamed;

import android.content.Context;

import okhttp3.HttpUrl;

/**
 * The backends' base addresses: a setting (preference file "km-base-url"), one URL per alias. "main" is
 * the address of the app's backend services (ServiceLocator); a request's KM_BASE_URL header names an
 * alias whose scheme and host replace the request's (DomainInterceptor). The start command and the
 * tests set them to http://127.0.0.1:PORT of the stand-in backend.
 */
public class BaseUrlProvider {

    public static final String PREFERENCES = "km-base-url";
    public static final String MAIN = "main";

    /** The URL set for the alias, "" when none is set. */
    public static String getBaseUrl(Context context, String alias) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(alias, "");
    }

    public static void setBaseUrl(Context context, String alias, String url) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(alias, url).apply();
    }

    /** "scheme://host" of the alias's URL (the port stays the request's), "" for an alias not set. */
    public static String resolve(Context context, String alias) {
        HttpUrl url = HttpUrl.parse(getBaseUrl(context, alias));
        return url == null ? "" : url.scheme() + "://" + url.host();
    }
}
