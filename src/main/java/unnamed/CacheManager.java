/*
 * Keeps response strings as UTF-8 files under km-net-cache in the app's cache folder, one file per
 * key, named by the key's MD5; getCache wraps that folder, and put and getString write and read by
 * key.
 */
package unnamed;

import android.content.Context;

import com.torlebex.qmsdk.tools.encryption.MD5Util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The cache of network responses: one file per key (named by the key's MD5) in the app's cache folder.
 */
public class CacheManager {

    private static final CacheManager INSTANCE = new CacheManager();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public Cache getCache(Context context) {
        return new Cache(new File(context.getCacheDir(), "km-net-cache"));
    }

    public static class Cache {

        private final File dir;

        public Cache(File dir) {
            this.dir = dir;
        }

        public String getString(String key, String defaultValue) {
            try {
                // An IOException, as for a key that was never put, gives defaultValue instead.
                return new String(Files.readAllBytes(new File(dir, MD5Util.string2MD5(key)).toPath()), StandardCharsets.UTF_8);
            } catch (IOException e) {
                return defaultValue;
            }
        }

        public void put(String key, String value) {
            try {
                // The folder is created on the first write; a failed write is only logged, so put
                // gives the caller no sign of it.
                Files.createDirectories(dir.toPath());
                Files.write(new File(dir, MD5Util.string2MD5(key)).toPath(), value.getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                AppLogger.error("CacheManager", "not cached: " + e);
            }
        }
    }
}
