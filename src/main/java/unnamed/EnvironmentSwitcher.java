/*
 * A singleton that decides whether main-backend URLs are rewritten to another environment. It
 * reads the private preference file "km-environment" on every call, so a change there takes effect
 * at once. needsSwitch() tests whether a URL starts with the main base URL. resolveUrl() then
 * swaps that prefix for the saved "url". Callers are expected to call resolveUrl only for URLs
 * that needsSwitch accepted.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.kmxs.reader.app.MainApplication;

/**
 * The backend environment the app talks to: release unless the preference file "km-environment" names
 * another environment ("name") and its base URL ("url"); then calls to the main backend go there.
 */
public class EnvironmentSwitcher {

    public static final String PREFERENCES = "km-environment";

    private static final EnvironmentSwitcher INSTANCE = new EnvironmentSwitcher();

    public static EnvironmentSwitcher getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        return MainApplication.getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public boolean isReleaseEnv() {
        // Both "name" and "url" must be non-empty to leave release; either one missing means
        // release.
        return getEnvName().isEmpty() || preferences().getString("url", "").isEmpty();
    }

    public String getEnvName() {
        return preferences().getString("name", "");
    }

    public boolean needsSwitch(String url) {
        String main = BaseUrlProvider.getBaseUrl(MainApplication.getContext(), BaseUrlProvider.MAIN);
        // An empty main base URL would make startsWith true for every URL, so it disables
        // switching instead.
        return !main.isEmpty() && url.startsWith(main);
    }

    public String resolveUrl(String url) {
        String main = BaseUrlProvider.getBaseUrl(MainApplication.getContext(), BaseUrlProvider.MAIN);
        // Cuts off as many leading characters as the main base URL has and puts the saved url in
        // front: with a 20-character base, a URL keeps its suffix from index 20 onward.
        return preferences().getString("url", "") + url.substring(main.length());
    }
}
