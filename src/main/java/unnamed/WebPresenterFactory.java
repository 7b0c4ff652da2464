/*
 * Returns a presenter that first passes every address it loads through WebConfigFactory.resolve,
 * using the activity and the inner flag it captured.
 */
package unnamed;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Makes the presenter of an inner web page; an inner page's paths are loaded from the backend
 * (WebConfigFactory.resolve).
 */
public class WebPresenterFactory {

    public static WebPresenter create(final Activity activity, final boolean inner, WebView webView, WebViewClient callback) {
        // The super constructor still turns on scripts and sets the client; only loadUrl is
        // overridden.
        return new WebPresenter(webView, callback) {
            @Override
            public void loadUrl(String url) {
                super.loadUrl(WebConfigFactory.resolve(activity, inner, url));
            }
        };
    }
}
