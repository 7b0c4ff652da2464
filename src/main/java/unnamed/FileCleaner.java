/*
 * Deletes, in a single pass, the plain files in a folder whose last-modified time is more than 24
 * hours before now.
 */
package unnamed;

import java.io.File;

/**
 * Keeps the share image folder small: files older than a day are deleted, newer ones (which a
 * share may still be reading) stay.
 */
public class FileCleaner {

    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, computed as a long.
     */
    private static final long MAX_AGE_MILLIS = 24L * 60 * 60 * 1000;

    public static void clean(String dir) {
        File[] files = new File(dir).listFiles();
        // listFiles returns null when the path is missing, is not a folder, or cannot be read;
        // then nothing happens.
        if (files == null) {
            return;
        }
        long oldest = System.currentTimeMillis() - MAX_AGE_MILLIS;
        for (File file : files) {
            // Subfolders and their contents are never touched, and a file modified exactly 24
            // hours ago is kept.
            if (file.isFile() && file.lastModified() < oldest) {
                file.delete();
            }
        }
    }
}
