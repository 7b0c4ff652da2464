package unnamed;

import java.io.File;

/**
 * Draws a share image into a folder.
 */
public interface ShareImageGenerator {

    /** The image file written into dirPath, or null if it could not be made. */
    File generate(String dirPath);
}
