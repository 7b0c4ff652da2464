/*
 * Sorts the token map by key, joins it as key=value pairs with '&', encodes that in URL-safe
 * Base64 without padding or line breaks, and appends a dot and the native signature of the encoded
 * text.
 */
package unnamed;

import android.util.Base64;

import com.torlebex.qmsdk.tools.encryption.Encryption;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

/**
 * Makes the qm-params header from the providers' token values: URL-safe Base64 of the sorted
 * "k=v&k=v" text, a dot, and the native signature of that Base64 text; "" when there are no values.
 */
public class ParamsSigner {

    private static final ParamsSigner INSTANCE = new ParamsSigner();

    public static ParamsSigner getInstance() {
        return INSTANCE;
    }

    public String sign(Map<String, String> qmToken) {
        // A null or empty map gives "" without calling the native signer.
        if (qmToken == null || qmToken.isEmpty()) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        // The TreeMap copy sorts keys, so {b=2, a=1} becomes "a=1&b=2" whatever the map's own
        // order. A null key makes this copy throw, and a null value is appended as "null".
        for (Map.Entry<String, String> entry : new TreeMap<>(qmToken).entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        // For "a=1&b=2" the payload is "YT0xJmI9Mg", with no trailing '=' because of NO_PADDING.
        String payload = Base64.encodeToString(text.toString().getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        return payload + "." + Encryption.sign(payload);
    }
}
