/*
 * Has one entry point for app-scheme links and one for web addresses; each says whether it handled
 * its input.
 */
package unnamed;

/**
 * Opens what an app link or a web address names; false when nothing takes it.
 */
public interface UrlHandler {
    boolean handleScheme(String scheme);

    boolean handleUrl(String url);
}
