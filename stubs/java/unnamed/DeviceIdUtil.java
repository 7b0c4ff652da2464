package unnamed;

import android.content.Context;
import android.provider.Settings;

/**
 * Stand-in for the vendor's device-identifier SDK (OAID and others): the Android id.
 */
public class DeviceIdUtil {

    public static String getDeviceIdentifier(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
