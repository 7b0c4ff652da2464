package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Whether a downloaded file is an installable package: the package manager can read it as one.
 */
public class ApkFileChecker {

    public static boolean isValidApk(Context context, String path) {
        return new File(path).isFile()
                && context.getPackageManager().getPackageArchiveInfo(path, 0) != null;
    }
}
