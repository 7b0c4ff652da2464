/*
 * Launches an Intent through ViewUtils.startSettings with the stored SettingsActivity when a view
 * is clicked. The Intent's action is decoded from index 0 of a static table with key 1042, and its
 * data Uri from index 26 with key 1576. onClick runs these steps in fixed order and only
 * afterwards runs a guard loop. That loop, shared by the constructor and both static getters, goes
 * 1616 → 49. There the guard picks 1709 → 204, which runs the body, or 1678 → 239, which returns.
 */
package com.welrivan.qcatbox.Settings;

import android.content.Intent;
import android.view.View;

import com.welrivan.qcatbox.UI.SystemUiHelper;
import com.welrivan.qcatbox.ProtectedBridge;
import com.km.encryption.aes.CryptoHelper;
import com.km.encryption.aes.CryptoUtils;
import com.km.pay.PayRuntimeHelper;
import com.km.pay.ali.AliIoHelper;
import com.km.pay.ali.AliStringHelper;
import com.km.social.adapter.ViewActionUtils;
import com.km.social.dialog.ShareMiscUtils;
import com.km.util2.ViewUtils;

class ImportClickListener implements View.OnClickListener {
    /**
     * Slice lengths come from CryptoHelper.sSeed ^ 927 for the action and AliStringHelper.level ^
     * -209 for the Uri text.
     */
    private static final short[] encoded = new short[]{(short) 1139, (short) 1148, (short) 1142, (short) 1120, (short) 1149, (short) 1147, (short) 1142, (short) 1084, (short) 1147, (short) 1148, (short) 1126, (short) 1143, (short) 1148, (short) 1126, (short) 1084, (short) 1139, (short) 1137, (short) 1126, (short) 1147, (short) 1149, (short) 1148, (short) 1084, (short) 1092, (short) 1115, (short) 1111, (short) 1093, (short) 1600, (short) 1628, (short) 1628, (short) 1624, (short) 1627, (short) 1554, (short) 1543, (short) 1543, (short) 1615, (short) 1601, (short) 1628, (short) 1600, (short) 1629, (short) 1610, (short) 1542, (short) 1611, (short) 1607, (short) 1605, (short) 1543, (short) 1605, (short) 1601, (short) 1618, (short) 1609, (short) 1609, (short) 1631, (short) 1609, (short) 1543, (short) 1657, (short) 1643, (short) 1609, (short) 1628, (short) 1642, (short) 1607, (short) 1616};
    private final SettingsActivity settingsActivity;

    /**
     * guard < 0 goes 1678 → 239 and returns. Zero or positive goes 1709 → 204 and prints a decoded
     * Float, so zero takes the printing branch here.
     */
    ImportClickListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
        int guard = ViewActionUtils.getCheckValue();
        // The guard value decides which branch the state loop reaches.
        for (int state = 1616; state != 14; state ^= 1633) {
            if (state != 49) {
                if (state != 204) {
                    if (state != 239) {
                        continue;
                    }
                } else {
                    // Float.valueOf throws NumberFormatException for text it cannot parse. The
                    // field is already set by then.
                    Float f = java.lang.Float.valueOf(AliIoHelper.unscrambleLoop("WrldPmRGduatv8Bv3E2qba9tO"));
                    System.out.println(f);
                }
                return;
            }
            if (guard < 0) {
                state = 1678;
            } else {
                state = 1709;
            }
        }
    }

    /**
     * Forwards to getSettingsActivity and shares its null result when bridgeFlag is zero or
     * positive.
     */
    static SettingsActivity accessSettingsActivity(ImportClickListener listener) {
        return getSettingsActivity(listener);
    }

    /**
     * guard > 0 returns the table; zero or negative returns null, and onClick passes that to both
     * decoders.
     */
    public static short[] getEncoded() {
        int guard = SystemUiHelper.mask();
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
            if (guard > 0) {
                state = 1709;
            } else {
                state = 1678;
            }
        }
        return null;
    }

    /**
     * Casts to ImportClickListener. Only a negative guard reaches 204 and returns the field.
     */
    public static SettingsActivity getSettingsActivity(Object obj) {
        int guard = ProtectedBridge.bridgeFlag();
        for (int state = 1616; state != 14; state ^= 1633) {
            if (state != 49) {
                if (state != 204) {
                    if (state != 239) {
                        continue;
                    }
                } else {
                    return ((ImportClickListener) obj).settingsActivity;
                }
                return null;
            }
            if (guard < 0) {
                state = 1709;
            } else {
                state = 1678;
            }
        }
        return null;
    }

    public void onClick(View view) {
        // getEncoded is called once per decode, and each call reads SystemUiHelper.mask again.
        Intent intent = new Intent(PayRuntimeHelper.decodeShorts(getEncoded(), 0, CryptoHelper.sSeed ^ 927, 1042));
        CryptoUtils.setIntentData(intent, ShareMiscUtils.parseUri(AliStringHelper.decodeChars(getEncoded(), 26, AliStringHelper.level ^ -209, 1576)));
        ViewUtils.startSettings(getSettingsActivity(this), intent);
        // Runs after the launch: guard >= 0 goes 1709 → 204 and prints a decoded Double, while a
        // negative guard goes 1678 → 239 and returns.
        int guard = PayRuntimeHelper.xorFlag();
        for (int state = 1616; state != 14; state ^= 1633) {
            if (state != 49) {
                if (state != 204) {
                    if (state != 239) {
                        continue;
                    }
                } else {
                    Double d = java.lang.Double.valueOf(AliStringHelper.unscrambleWhile("gDVozuNTIVIU"));
                    System.out.println(d);
                }
                return;
            }
            if (guard >= 0) {
                state = 1709;
            } else {
                state = 1678;
            }
        }
    }
}
