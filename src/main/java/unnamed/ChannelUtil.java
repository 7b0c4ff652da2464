package unnamed;

import com.kmxs.reader.app.MainApplication;

/**
 * The channel this build is distributed through.
 */
public class ChannelUtil {

    public static String getChannel() {
        return MainApplication.UMENG_CHANNEL == null ? "" : MainApplication.UMENG_CHANNEL;
    }
}
