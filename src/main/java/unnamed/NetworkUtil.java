/*
 * Reads the active network from the connectivity service on the application's context. A missing
 * service or an inactive network both count as disconnected. The two IP helpers read the Wi-Fi
 * connection's address or walk all network interfaces, and both return "" when nothing usable is
 * found.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.kmxs.reader.app.MainApplication;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The device's network: whether it is connected, its kind and its local IPv4 address.
 */
public class NetworkUtil {

    public static boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) MainApplication.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager is treated like having no active network, so the answer is false rather
        // than an exception.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Same answer as isNetworkConnected. It checks that the active network is connected, not that
     * the backend can be reached.
     */
    public static boolean isNetworkAvailable() {
        return isNetworkConnected();
    }

    public static NetworkType getNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) MainApplication.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetworkType.NONE;
        }
        // Connected types other than the three listed, for example TYPE_BLUETOOTH, map to OTHER.
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetworkType.WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NetworkType.MOBILE;
            case ConnectivityManager.TYPE_ETHERNET:
                return NetworkType.ETHERNET;
            default:
                return NetworkType.OTHER;
        }
    }

    /** The Wi-Fi address as a.b.c.d, "" when there is none. */
    public static String getWifiIp(Context context) {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // A null manager or null connection info gives 0, which the next check turns into "", the
        // same as a Wi-Fi connection whose address reads 0.
        int ip = manager == null || manager.getConnectionInfo() == null ? 0 : manager.getConnectionInfo().getIpAddress();
        if (ip == 0) {
            return "";
        }
        return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 24) & 0xff);
    }

    /** The first IPv4 address of an interface other than loopback, "" when there is none. */
    public static String getLocalIp() {
        try {
            // Returns the first match in the order the system lists interfaces. With several
            // interfaces up, that order decides which address is returned.
            for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(face.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is logged, and the method falls through to "". This includes a null
            // interface list, which makes Collections.list throw.
            AppLogger.error("NetworkUtil", String.valueOf(e));
        }
        return "";
    }
}
