package unnamed;

import com.kmxs.reader.app.MainApplication;

/**
 * Stand-in for the vendor SDK that tells where the app was installed from: the installer package,
 * "unknown" when none is known.
 */
public class InstallSourceUtil {

    public static String getInstallSource() {
        String installer = MainApplication.getContext().getPackageManager()
                .getInstallerPackageName(MainApplication.getContext().getPackageName());
        return installer == null ? "unknown" : installer;
    }
}
