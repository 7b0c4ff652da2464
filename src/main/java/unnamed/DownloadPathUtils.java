/*
 * Picks a download folder, preferring the app-specific Downloads folder on external storage and
 * falling back to a folder inside internal files.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where the app keeps what it downloads (e.g. a new version's package): its own download folder on
 * the external storage, else one in its files.
 */
public class DownloadPathUtils {

    public static String getDownloadDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // getExternalFilesDir returns null when the external storage is not available, so the path
        // falls back to files/download.
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        return dir.getAbsolutePath();
    }
}
