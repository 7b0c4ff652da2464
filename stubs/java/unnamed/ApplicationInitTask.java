package unnamed;

import android.app.Application;

/**
 * Stand-in for the SDK start-up step that takes the Application (see SdkInitTask).
 */
public class ApplicationInitTask extends SdkInitTask {

    public ApplicationInitTask(Application application) {
    }
}
