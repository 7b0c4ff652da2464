/*
 * Stand-in for the backend's package download (part of BackendServer): it makes a real, installable
 * package of the app for the version asked for (?version=1.2.3), with aapt2 and the framework's
 * resources, the same tools the build uses.
 */
package backend;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class AppPackageHandler implements BackendServer.Handler {

    static final String AAPT2 = "aapt2";
    static final String FRAMEWORK_RES = "/usr/share/android-framework-res/framework-res.apk";

    @Override
    public Object handle(BackendServer.Exchange exchange) throws IOException {
        String version = exchange.param("version");
        if (version == null || !version.matches("[0-9]+(\\.[0-9]+)*")) {
            exchange.status = 404;
            return "{\"errors\":{\"code\":404,\"title\":\"no package for this version\"}}";
        }
        File dir = Files.createTempDirectory("package").toFile();
        File manifest = new File(dir, "AndroidManifest.xml");
        File apk = new File(dir, "app.apk");
        File log = new File(dir, "aapt2.log");
        try {
            Files.write(manifest.toPath(), ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\""
                    + " package=\"com.kmxs.reader\" android:versionName=\"" + version + "\"><application /></manifest>")
                    .getBytes(StandardCharsets.UTF_8));
            Process aapt2 = new ProcessBuilder(AAPT2, "link", "-o", apk.getPath(), "-I", FRAMEWORK_RES,
                    "--manifest", manifest.getPath()).redirectErrorStream(true).redirectOutput(log).start();
            if (aapt2.waitFor() != 0) {
                throw new IOException("aapt2: " + new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8));
            }
            return Files.readAllBytes(apk.toPath());
        } catch (InterruptedException e) {
            throw new IOException(e);
        } finally {
            manifest.delete();
            apk.delete();
            log.delete();
            dir.delete();
        }
    }
}
