/*
 * Holds one process-wide instance, two key-value stores created when the class loads, and an
 * in-memory map of shared objects. Objects in the map last only while the process lives and are
 * not saved to a store.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's stores by role, each mapped to one named store: the app's own values all live in the
 * store "com.kmxs.reader"; values of one launch in "km-session". It also keeps the registry of
 * objects that one screen leaves for another (e.g. the update popup's dismisser).
 */
public class PreferenceHelper {

    public static final String APP_STORE = "com.kmxs.reader";
    public static final String SESSION_STORE = "km-session";

    private static final PreferenceHelper INSTANCE = new PreferenceHelper();
    /**
     * Several getters below hand out this one app-store instance, so a value written through one
     * is read through any other.
     */
    private static final KeyValueStore APP = new KeyValueStore(APP_STORE);
    private static final KeyValueStore SESSION = new KeyValueStore(SESSION_STORE);

    /**
     * Concurrent, so screens on different threads can register and read at the same time. A null
     * key or null value makes put throw.
     */
    private final Map<String, Object> registry = new ConcurrentHashMap<>();

    public static PreferenceHelper getInstance() {
        return INSTANCE;
    }

    /** The registry is the helper itself: what is registered here is what get(key) returns. */
    public static PreferenceHelper getObservableRegistry() {
        return INSTANCE;
    }

    /**
     * Registering under an existing key replaces the earlier object.
     */
    public void register(String key, Object value) {
        registry.put(key, value);
    }

    public void unregister(String key) {
        registry.remove(key);
    }

    /**
     * Returns null when nothing is registered under the key or it was unregistered.
     */
    public Object get(String key) {
        return registry.get(key);
    }

    public static KeyValueStore getAppPrefs() {
        return APP;
    }

    public static KeyValueStore getAppPreferences() {
        return APP;
    }

    public static KeyValueStore getAppStore() {
        return APP;
    }

    public static KeyValueStore getDefault() {
        return APP;
    }

    public static KeyValueStore getDefaultStore() {
        return APP;
    }

    public static KeyValueStore getCommonPreferences() {
        return APP;
    }

    public static KeyValueStore getSessionPrefs() {
        // The only getter for the per-launch store; everything else here returns the app store.
        return SESSION;
    }
}
