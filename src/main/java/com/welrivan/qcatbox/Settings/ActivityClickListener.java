/*
 * Listener that, on click, gets its stored SettingsActivity through a static accessor and passes
 * it to CryptoHelper.finishActivity; the accessor returns the activity only while
 * WidgetHelper.mask() is negative, and null otherwise.
 */
package com.welrivan.qcatbox.Settings;

import android.view.View;

import com.km.encryption.aes.CryptoUtils;
import com.km.encryption.aes.CryptoHelper;
import com.welrivan.qcatbox.UI.WidgetHelper;
import com.torlebex.qmsdk.tools.encryption.CipherHelper;

class ActivityClickListener implements View.OnClickListener {
    private final SettingsActivity settingsActivity;

    ActivityClickListener( SettingsActivity settingsActivity){
        this.settingsActivity = settingsActivity;
        // If the helper code is non-negative, construction goes on to print a Double parsed from a
        // decoded string.
        if (CryptoUtils.computeCode() < 0){
            return;
        }
        System.out.println(Double.valueOf(CipherHelper.decodeWithKey("tasZ3g38KBQwGPSfqW")));
    }

    public static SettingsActivity getSettingsActivity(Object activityClickListener){
        if (WidgetHelper.mask() < 0) {
            return ((ActivityClickListener) activityClickListener).settingsActivity;
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        CryptoHelper.finishActivity(getSettingsActivity(this));
    }
}
