package unnamed;

import android.app.usage.StorageStatsManager;

import java.io.IOException;
import java.util.UUID;

/**
 * The total bytes of the storage volume with the given UUID.
 */
public class no0 {

    public static long a(StorageStatsManager manager, UUID uuid) throws IOException {
        return manager.getTotalBytes(uuid);
    }
}
