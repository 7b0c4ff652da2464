package unnamed;

import android.util.Log;

/**
 * Stand-in for the downloadable resources SDK (fonts, skins): it downloads nothing.
 */
public class ResourceManager {

    private static final ResourceManager INSTANCE = new ResourceManager();

    public static ResourceManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        Log.d("ResourceManager", "init (stand-in)");
    }
}
