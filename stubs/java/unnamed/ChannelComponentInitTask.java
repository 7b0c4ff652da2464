package unnamed;

/**
 * Stand-in for the SDK start-up step of this name for a distribution channel (see SdkInitTask).
 */
public class ChannelComponentInitTask extends SdkInitTask {

    public ChannelComponentInitTask(String channel) {
    }
}
