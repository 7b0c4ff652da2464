/*
 * A fragment implementing this takes over the launch from the splash: it receives the splash
 * activity, the parsed scheme and the raw intent in a single call.
 */
package unnamed;

import android.content.Intent;

import com.torlebex.qmsdk.base.ui.BaseProjectActivity;

/**
 * A fragment that the splash hands its launch to once the start-up work is done: it decides where the
 * launch goes (a home, a scheme, a book or a file) and finishes the splash.
 */
public interface FragmentCallback {
    void handleLaunch(BaseProjectActivity activity, LaunchScheme scheme, Intent intent);
}
