/*
 * Wraps a WebView so that callers load pages by address.
 */
package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Drives an inner web page: scripts on, page events to the given callback, pages loaded by address.
 */
public class WebPresenter {

    private final WebView webView;

    public WebPresenter(WebView webView, WebViewClient callback) {
        this.webView = webView;
        // Scripts and the client are set in the constructor, before any load, so the first page
        // already runs scripts and reports its events to the callback.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(callback);
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }
}
