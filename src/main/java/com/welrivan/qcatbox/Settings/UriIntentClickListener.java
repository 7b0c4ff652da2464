/*
 * Click listener that builds an Intent from text decoded out of encodedData, attaches a Uri parsed
 * from decoded text, and starts it through ViewUtils.startSettings with the SettingsActivity from
 * the gated accessor. onClick runs as a loop over a switch. Each case performs one step, stores
 * its result in a local, and sets the marker string whose hashOf value picks the next case. The
 * steps share state only through those locals. Their order comes from the chain of markers, not
 * from the order of the cases.
 */
package com.welrivan.qcatbox.Settings;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.km.app.diagnosis.SafeCallHelper;
import com.km.encryption.aes.CryptoUtils;
import com.km.encryption.aes.CryptoHelper;
import com.km.pay.ali.AliStringHelper;
import com.km.social.dialog.ShareMiscUtils;
import com.km.util2.ViewUtils;
import com.welrivan.qcatbox.HttpRequest.HttpHelper;

import io.github.zeroaicy.util.crash.CrashGateB;
import io.github.zeroaicy.util.reflect.ReflectHelper;

class UriIntentClickListener implements View.OnClickListener {
    private final SettingsActivity settingsActivity;
    /**
     * A single array holds both encoded texts; onClick decodes one with second argument 0 and the
     * other with 26.
     */
    private static final short[] encodedData = {(short) 2351, (short) 2336, (short) 2346, (short) 2364, (short) 2337, (short) 2343, (short) 2346, (short) 2400, (short) 2343, (short) 2336, (short) 2362, (short) 2347, (short) 2336, (short) 2362, (short) 2400, (short) 2351, (short) 2349, (short) 2362, (short) 2343, (short) 2337, (short) 2336, (short) 2400, (short) 2328, (short) 2311, (short) 2315, (short) 2329, (short) 1883, (short) 1863, (short) 1863, (short) 1859, (short) 1856, (short) 1801, (short) 1820, (short) 1820, (short) 1882, (short) 1877, (short) 1879, (short) 1882, (short) 1874, (short) 1885, (short) 1821, (short) 1885, (short) 1878, (short) 1863, (short) 1820, (short) 1874, (short) 1820, (short) 1886, (short) 1882, (short) 1865, (short) 1874, (short) 1798, (short) 1793, (short) 1795, };

    // Returns the data only while the helper value is positive
    public static short[] getEncodedData() {
        if (HttpHelper.getKeyCode() > 0) {
            return encodedData;
        }
        return null;
    }

    public static SettingsActivity getSettingsActivity(Object uriIntentClickListener) {
        // Returns the stored activity only while CrashGateB.crashFlag() is negative; otherwise
        // null is what onClick passes on to startSettings.
        if (CrashGateB.crashFlag() < 0) {
            return ((UriIntentClickListener) uriIntentClickListener).settingsActivity;
        }
        return null;
    }

    UriIntentClickListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
        if (SafeCallHelper.computeKey() > 0) {
            return;
        }

        System.out.println(Integer.valueOf(ShareMiscUtils.decryptString("dT90z6WTWlaPyvKqZ")));
    }

    @Override
    public void onClick(View v) {
        // Starting marker; its hash selects the first step.
        String tmp = "\u06e5\u06e8\u06e6";
        short[] data = null;
        Intent intent = null;
        Uri uri = null;
        int offset = 0;
        int key = 0;
        SettingsActivity activity = null;
        String decoded = null;
        // Each step is picked by the hash of the current marker string
        for (; ; ) {
            switch (ReflectHelper.hashOf(tmp)) {
                case 1746851:
                    // Each decode step overwrites decoded, so the marker chain decides which text
                    // reaches the Intent constructor and which reaches parseUri.
                    decoded = CryptoHelper.decodeChars(data, 26, key, 1843);
                    tmp = "\u06e1\u06e3\u06e8";
                    break;
                // This is the only exit from the loop; every other case sets a new marker and
                // loops again.
                case 1748672:
                    return;
                case 1748737:
                    data = getEncodedData();
                    tmp = "\u06e0\u06e6\u06df";
                    break;
                case 1748742:
                    uri = ShareMiscUtils.parseUri(decoded);
                    tmp = "\u06e2\u06df\u06e1";
                    break;
                case 1748834:
                    decoded = AliStringHelper.decodeChars(data, 0, key, 2382);
                    tmp = "\u06e8\u06df\u06df";
                    break;
                case 1749572:
                    CryptoUtils.setIntentData(intent, uri);
                    tmp = "\u06e8\u06e1\u06e3";
                    break;
                case 1752739:
                    tmp = "\u06e1\u06e3\u06e3";
                    break;
                case 1753601:
                    // offset comes from HttpHelper.defaultValue here or from
                    // SafeCallHelper.magicValue in the default case. key is offset XORed with 379
                    // or 607, so the decoded text depends on which of these steps ran before each
                    // decode.
                    offset = HttpHelper.defaultValue;
                    tmp = "\u06e7\u06df\u06e0";
                    break;
                case 1754376:
                    key = offset ^ 379;
                    tmp = "\u06df\u06e4\u06e8";
                    break;
                case 1754412:
                    data = getEncodedData();
                    tmp = "\u06e6\u06e5\u06e0";
                    break;
                case 1755336:
                    // The single-String Intent constructor takes decoded as the intent action.
                    intent = new Intent(decoded);
                    tmp = "\u06e7\u06e0\u06e5";
                    break;
                case 1755367:
                    ViewUtils.startSettings(activity, intent);
                    tmp = "\u06e1\u06e1\u06e0";
                    break;
                case 1755402:
                    activity = getSettingsActivity(this);
                    tmp = "\u06e8\u06e0\u06df";
                    break;
                case 1755621:
                    key = offset ^ 607;
                    tmp = "\u06e1\u06e6\u06e7";
                    break;
                // Any marker whose hash matches no case lands here, loading offset from
                // SafeCallHelper.magicValue before moving on to the next marker.
                default:
                    offset = SafeCallHelper.magicValue;
                    tmp = "\u06e8\u06e8\u06e5";
                    break;
            }
        }
    }
}
