/*
 * A store object that holds only a name: every call looks up the MMKV instance with that ID, so
 * any number of KeyValueStore objects with the same name share one set of data. Typed getters and
 * setters map onto MMKV's decode and encode calls. put() dispatches on the value's runtime type.
 * getList and putList store lists as Gson JSON strings. MMKV must already be initialised before
 * any call.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;

import java.util.List;

/**
 * One named key-value store of the app. Every accessor that names a store (PreferenceHelper,
 * SharedPrefs, AppPreferences, KvStorageManager, the view models' getKeyValueStore, ...) gets one of
 * these, and all of them read and write through MMKV under that name, so that one name is one store
 * (the "com.kmxs.reader" file that LoadingViewModel moves into MMKV included).
 */
public class KeyValueStore {

    private final String name;

    public KeyValueStore(String name) {
        this.name = name;
    }

    private MMKV kv() {
        // Looked up on every call, with no cached handle, so each call reaches the instance
        // registered under this name at that moment.
        return MMKV.mmkvWithID(name);
    }

    public String getString(String key, String defaultValue) {
        return kv().decodeString(key, defaultValue);
    }

    public void putString(String key, String value) {
        kv().encode(key, value);
    }

    public int getInt(String key, int defaultValue) {
        return kv().decodeInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        kv().encode(key, value);
    }

    public long getLong(String key, long defaultValue) {
        return kv().decodeLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        kv().encode(key, value);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return kv().decodeBool(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        kv().encode(key, value);
    }

    /** Stores a boolean, int, long or string under its own type; null removes the key. */
    public void put(String key, Object value) {
        // A null value removes the key.
        if (value == null) {
            kv().removeValueForKey(key);
        } else if (value instanceof Boolean) {
            putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            putLong(key, (Long) value);
        } else {
            // Any other type is stored as its string form, e.g. Float 1.5f becomes "1.5"; it can
            // only be read back with getString.
            putString(key, String.valueOf(value));
        }
    }

    /** The list stored as JSON under the key, null when none is stored. */
    public <T> List<T> getList(String key, Class<T> itemClass) {
        String json = getString(key, null);
        // An empty string is treated the same as a missing key.
        if (json == null || json.isEmpty()) {
            return null;
        }
        // getParameterized builds the type List<itemClass>, so Gson creates items of that class
        // instead of generic maps.
        return GsonProvider.getInstance().getGson().fromJson(json,
                TypeToken.getParameterized(List.class, itemClass).getType());
    }

    public void putList(String key, List<?> list) {
        // Gson writes a null list as "null", which getList reads back as null.
        putString(key, GsonProvider.getInstance().getGson().toJson(list));
    }

    public boolean contains(String key) {
        return kv().containsKey(key);
    }

    public void remove(String key) {
        kv().removeValueForKey(key);
    }
}
