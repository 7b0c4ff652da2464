package unnamed;

/**
 * Stand-in for the SDK start-up step of this name for a distribution channel (see SdkInitTask).
 */
public class ChannelInitTask extends SdkInitTask {

    public ChannelInitTask(String channel) {
    }
}
