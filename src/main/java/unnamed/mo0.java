package unnamed;

import android.os.storage.StorageManager;

import java.util.UUID;

/**
 * The UUID of the primary shared/internal storage volume.
 */
public class mo0 {

    public static UUID a() {
        return StorageManager.UUID_DEFAULT;
    }
}
