package unnamed;

import android.util.Log;

/**
 * Stand-in for the third-party SDK start-up steps (analytics, push, ads, crash report ...), which are
 * not part of this program: each step only logs that it ran.
 */
public class SdkInitTask implements Task {

    @Override
    public void run() {
        Log.d("SdkInit", getClass().getSimpleName() + " ran (stand-in)");
    }
}
