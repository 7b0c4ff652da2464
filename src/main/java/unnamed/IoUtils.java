/*
 * Copies one stream into another until end of input.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IoUtils {

    public static void copy(InputStream in, OutputStream out) throws IOException {
        // Moves 8 KB per read; read returns -1 only at end of stream.
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        // Flushed once at the end; neither stream is closed, so the caller still owns both.
        out.flush();
    }
}
