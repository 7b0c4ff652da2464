package unnamed;

/**
 * Stand-in for the SDK start-up step of this name (see SdkInitTask): it logs that it ran.
 */
public class StartupInitTask extends SdkInitTask {
}
