/*
 * A single callback method receives both the outcome flag and the config text together in one
 * call.
 */
package unnamed;

/**
 * The answer of a config request: whether it succeeded, and the config (JSON).
 */
public interface ConfigCallback {
    void onResult(boolean success, String config);
}
