/*
 * A singleton that holds one Gson with default settings, so every JSON read and write in the app
 * shares the same configuration.
 */
package unnamed;

import com.google.gson.Gson;

/**
 * The app's one Gson.
 */
public class GsonProvider {

    private static final GsonProvider INSTANCE = new GsonProvider();
    /**
     * Built once with the singleton, so every caller gets this same Gson.
     */
    private final Gson gson = new Gson();

    public static GsonProvider getInstance() {
        return INSTANCE;
    }

    public Gson getGson() {
        return gson;
    }
}
