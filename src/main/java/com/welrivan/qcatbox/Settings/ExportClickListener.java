/*
 * Builds an Intent from two slices of a static short table and passes it, with the owning
 * SettingsActivity, to ViewUtils.startSettings when a view is clicked. The first slice becomes the
 * Intent's action and the second becomes a Uri set as its data. The constructor and both static
 * getters share one loop. It starts at 1616 and XORs with 1633 to 49, where the guard's sign picks
 * 1709 or 1678. Those XOR to 204, which runs the body, or 239, which returns. When the guard has
 * the other sign, a getter returns null and onClick uses that null.
 */
package com.welrivan.qcatbox.Settings;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.welrivan.qcatbox.HttpRequest.HttpHelper;
import com.km.apm.memory.ViewHelper;
import com.km.encryption.aes.CryptoUtils;
import com.km.pay.ali.AliIoHelper;
import com.km.social.adapter.ViewActionUtils;
import com.km.social.dialog.ShareMiscUtils;
import com.km.util2.ViewUtils;
import com.torlebex.qmsdk.tools.encryption.CipherHelper;
import io.github.zeroaicy.util.crash.ContextHelper;
import io.github.zeroaicy.util.reflect.ReflectHelper;


class ExportClickListener implements View.OnClickListener {
    /**
     * Read in two slices: from index 0 with key 1315 and from index 26 with key 675, each with the
     * length that onClick derives from seed.
     */
    private static final short[] encoded = new short[]{(short) 1346, (short) 1357, (short) 1351, (short) 1361, (short) 1356, (short) 1354, (short) 1351, (short) 1293, (short) 1354, (short) 1357, (short) 1367, (short) 1350, (short) 1357, (short) 1367, (short) 1293, (short) 1346, (short) 1344, (short) 1367, (short) 1354, (short) 1356, (short) 1357, (short) 1293, (short) 1397, (short) 1386, (short) 1382, (short) 1396, (short) 715, (short) 727, (short) 727, (short) 723, (short) 720, (short) 665, (short) 652, (short) 652, (short) 705, (short) 719, (short) 716, (short) 708, (short) 653, (short) 720, (short) 717, (short) 716, (short) 724, (short) 709, (short) 716, (short) 731, (short) 653, (short) 704, (short) 704, (short) 652, (short) 714, (short) 717, (short) 711, (short) 710, (short) 731, (short) 653, (short) 723, (short) 715, (short) 723, (short) 652, (short) 720, (short) 727, (short) 706, (short) 721, (short) 727, (short) 654, (short) 723, (short) 706, (short) 708, (short) 710, (short) 653, (short) 715, (short) 727, (short) 718, (short) 719};
    /**
     * Read only through getSettingsActivity, which hands it out only when that getter's guard is
     * positive.
     */
    private final SettingsActivity settingsActivity;

    /**
     * The field is set before the loop, so both branches leave a usable listener: guard <= 0 goes
     * 1709 → 204 and prints a decoded Long, while guard > 0 goes 1678 → 239 and returns.
     */
    ExportClickListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
        int guard = HttpHelper.getKeyCode();
        // The guard value decides which branch the state loop reaches.
        for (int state = 1616; state != 14; state ^= 1633) {
            if (state != 49) {
                if (state != 204) {
                    if (state != 239) {
                        continue;
                    }
                } else {
                    // Long.decode accepts decimal, 0x/# hex and leading-zero octal, and throws
                    // NumberFormatException out of the constructor for other text.
                    Long l = java.lang.Long.decode(ViewActionUtils.decryptString("ZCI"));
                    System.out.println(l);
                }
                return;
            }
            if (guard <= 0) {
                state = 1709;
            } else {
                state = 1678;
            }
        }
    }

    /**
     * Forwards to getSettingsActivity, so it also yields null when that guard is zero or negative.
     */
    static SettingsActivity accessSettingsActivity(ExportClickListener listener) {
        return getSettingsActivity(listener);
    }

    /**
     * guard <= 0 leads through 1709 to 204 and returns the table; guard > 0 leads through 1678 to
     * 239 and returns null, which onClick hands straight to the decoders.
     */
    public static short[] getEncoded() {
        int guard = ViewActionUtils.getCheckValue();
        for (int state = 1616; state != 14; state ^= 1633) {
            if (state != 49) {
                if (state != 204) {
                    if (state != 239) {
                        continue;
                    }
                } else {
                    return encoded;
                }
                return null;
            }
            if (guard <= 0) {
                state = 1709;
            } else {
                state = 1678;
            }
        }
        // Not reached on the traced path, because both 204 and 239 return first.
        return null;
    }

    /**
     * Casts the argument to ExportClickListener, so any other type throws ClassCastException.
     * guard > 0 reaches 204 and returns the field; otherwise 239 returns null.
     */
    public static SettingsActivity getSettingsActivity(Object obj) {
        int guard = AliIoHelper.xorConst();
        for (int state = 1616; state != 14; state ^= 1633) {
            if (state != 49) {
                if (state != 204) {
                    if (state != 239) {
                        continue;
                    }
                } else {
                    return ((ExportClickListener) obj).settingsActivity;
                }
                return null;
            }
            if (guard > 0) {
                state = 1709;
            } else {
                state = 1678;
            }
        }
        return null;
    }

    /**
     * The locals start empty and the cases fill them: seed, then length, then the table, then str2
     * decoded twice. The Intent comes from one decode and the Uri from the other, and both go to
     * startSettings with the activity.
     */
    public void onClick(View view) {
        int seed = 0;
        int length = 0;
        String str = "\u06e3\u06e0\u06e6";
        SettingsActivity activity = null;
        Intent intent = null;
        String str2 = null;
        Uri fromFile = null;
        short[] encoded = null;
        // Each step picks the next one by the hash of the state string.
        while (true) {
            switch (ReflectHelper.hashOf(str)) {
                // length is seed XOR 342 here and seed XOR -107 in case 1753449, so the slice
                // length depends on which of these cases ran last before a decode.
                case 1749788:
                    str = "\u06e6\u06e6\u06e8";
                    length = seed ^ 342;
                    continue;
                case 1748892:
                    str = "\u06e2\u06e6\u06e0";
                    seed = HttpHelper.defaultValue;
                    continue;
                case 1748611:
                    encoded = getEncoded();
                    str = "\u06e2\u06e5\u06e2";
                    continue;
                case 1747685:
                    // fromFile stays null until this case runs, and case 1746688 attaches whatever
                    // it holds at that moment.
                    fromFile = ShareMiscUtils.parseUri(str2);
                    str = "\u06df\u06df\u06e0";
                    continue;
                case 1755462:
                    ViewUtils.startSettings(activity, intent);
                    str = "\u06e3\u06e4\u06e4";
                    continue;
                case 1750691:
                    // The only exit from the loop.
                    return;
                case 1747686:
                    activity = getSettingsActivity(this);
                    str = "\u06e8\u06e3\u06e1";
                    continue;
                case 1747836:
                    // new Intent(String) takes str2 as the action, and str2 is later reused for
                    // the second decode, so the action is whatever str2 holds when this case runs.
                    intent = new Intent(str2);
                    str = "\u06e6\u06e8\u06e2";
                    continue;
                case 1753449:
                    length = seed ^ -107;
                    str = "\u06e6\u06e7\u06e6";
                    continue;
                case 1753640:
                    str = "\u06e0\u06e0\u06e5";
                    // Slice from index 26 with key 675.
                    str2 = ViewHelper.decodeChars(encoded, 26, length, 675);
                    continue;
                // Changes only the state string and does no work.
                case 1750569:
                    str = "\u06e1\u06df\u06e1";
                    continue;
                case 1753669:
                    // Slice from index 0 with key 1315.
                    str2 = CipherHelper.decodeShorts(encoded, 0, length, 1315);
                    str = "\u06e0\u06e5\u06e1";
                    continue;
                case 1753696:
                    encoded = getEncoded();
                    str = "\u06e1\u06e8\u06e3";
                    continue;
                case 1746688:
                    CryptoUtils.setIntentData(intent, fromFile);
                    str = "\u06e0\u06e0\u06e6";
                    continue;
                // Any hash not matched above lands here and reloads seed from
                // ContextHelper.contextKey.
                default:
                    str = "\u06e6\u06e0\u06e3";
                    seed = ContextHelper.contextKey;
                    continue;
            }
        }
    }
}
