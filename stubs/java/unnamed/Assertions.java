package unnamed;

import android.util.Log;

/**
 * Stand-in for the start-up monitoring SDK's launch assertions (which checks each launch path against
 * what the launch was): it logs whether this launch came from an app link.
 */
public class Assertions {

    public static void setSchemeLaunch(boolean schemeLaunch) {
        Log.d("Assertions", "scheme launch: " + schemeLaunch);
    }
}
