/*
 * Immutable holder of the address that an inner web page loads.
 */
package unnamed;

/**
 * What an inner web page loads: its address.
 */
public class WebConfig {

    private final String url;

    public WebConfig(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
