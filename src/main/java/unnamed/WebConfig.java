package unnamed;

import android.os.Bundle;

/**
 * What an inner web page loads: its address and the extras it was opened with.
 */
public class WebConfig {

    private final String url;
    private final Bundle extra;

    public WebConfig(String url, Bundle extra) {
        this.url = url;
        this.extra = extra;
    }

    public String getUrl() {
        return url;
    }

    public Bundle getExtra() {
        return extra;
    }
}
