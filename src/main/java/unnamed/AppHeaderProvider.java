package unnamed;

import android.content.Context;

import com.kmxs.reader.app.MainApplication;
import com.torlebex.qmutil.devices.DevicesUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;

/**
 * The app's own request headers (app, channel and device), sent only to the app's backends (the hosts
 * of BaseUrlProvider's settings); the device's id goes into the signed qm-params.
 */
public class AppHeaderProvider implements HeaderProvider {

    @Override
    public boolean checkUrl(String host, String url) {
        Context context = MainApplication.getContext();
        for (String alias : context.getSharedPreferences(BaseUrlProvider.PREFERENCES, Context.MODE_PRIVATE).getAll().keySet()) {
            HttpUrl base = HttpUrl.parse(BaseUrlProvider.getBaseUrl(context, alias));
            if (base != null && base.host().equals(host)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Map<String, String> qmToken() {
        Map<String, String> token = new HashMap<>();
        token.put("uuid", DevicesUtil.getDeviceUUID(MainApplication.getContext()));
        token.put("channel", ChannelUtil.getChannel());
        return token;
    }

    @Override
    public Map<String, String> header() {
        Map<String, String> header = new HashMap<>();
        header.put("channel", ChannelUtil.getChannel());
        header.put("app-version", "73920");
        header.put("application-id", MainApplication.getContext().getPackageName());
        header.put("brand", DevicesUtil.getDeviceBrand());
        header.put("model", DevicesUtil.getDeviceModel());
        header.put("sys-ver", DevicesUtil.getDeviceVersion());
        header.put("platform", "android");
        return header;
    }
}
