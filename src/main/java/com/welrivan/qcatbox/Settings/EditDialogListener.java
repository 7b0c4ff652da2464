/*
 * Click listener that builds, configures and shows a CatEditDialog for the settings screen. On
 * click it creates the dialog with the context from SettingsActivity. It sets a hint, a title and
 * button texts decoded from the shared encodedData array, and makes the dialog non-cancelable. It
 * fills in the current value from SettingsActivity.configValue and binds a SaveResultListener that
 * receives both this listener and the dialog. Each static accessor returns its value only while a
 * helper value has the required sign, and returns null otherwise.
 */
package com.welrivan.qcatbox.Settings;

import android.content.Context;
import android.view.View;

import com.km.apm.memory.UiHelper;
import com.km.apm.memory.ViewHelper;
import com.km.app.diagnosis.SafeCallHelper;
import com.km.app.home.viewmodel.SafeViewCalls;
import com.km.encryption.aes.CryptoUtils;
import com.km.pay.ali.AliStringHelper;
import com.km.repository.net.CastUtils;
import com.km.social.adapter.ViewActionUtils;
import com.km.sophix.SophixGate;
import com.welrivan.qcatbox.HttpRequest.HttpHelper;
import com.welrivan.qcatbox.Settings.UI.CatEditDialog;
import com.welrivan.qcatbox.Utils.ViewUtils;
import com.torlebex.qmsdk.tools.encryption.CipherHelper;

import io.github.zeroaicy.util.crash.ContextHelper;
import io.github.zeroaicy.util.crash.CrashGateB;
import io.github.zeroaicy.util.reflect.ReflectHelper;

class EditDialogListener implements View.OnClickListener {
    //定义变量
    private final SettingsActivity settingsActivity;
    /**
     * Holds the encoded hint, title and button texts. onClick decodes from it four times, each
     * with a different second argument (0, 7, 14, 16) and its own key and constant.
     */
    private static final short[] encodedData = {(short) -31321, (short) 24535, (short) 18948, (short) 24341, (short) 21733, (short) -30302, (short) 23497, (short) -30736, (short) -31852, (short) 23906, (short) 22367, (short) 23727, (short) -32280, (short) 21379, (short) 21791, (short) 27457, (short) 28750, (short) -31868, };

    // Returns the data only while the helper value is negative
    public static short[] getEncodedData() {
        if (UiHelper.sophixKey() < 0) {
            return encodedData;
        }
        return null;
    }

    public static Context getContext() {
        if (CipherHelper.maskValue() < 0) {
            return SettingsActivity.getContext();
        }
        return null;
    }

    public static SettingsActivity getSettingsActivity(Object activityClickListener) {
        if (ViewUtils.getFlagMask() > 0) {
            return ((EditDialogListener) activityClickListener).settingsActivity;
        }
        return null;
    }

    EditDialogListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
        if (com.km.encryption.generator.ViewHelper.getFlagMask() > 0) {
            return;
        }
        System.out.println(Float.parseFloat(ViewHelper.decodeHexString("zeZ80huZqgyRrWiF")));
    }

    @Override
    public void onClick(View v) {
        CatEditDialog dialog = new CatEditDialog(getContext());
        // Each key is a shared static value XORed with a constant, so changing
        // HttpHelper.defaultValue, AliStringHelper.level or SafeCallHelper.magicValue changes the
        // decoded text.
        CryptoUtils.setDialogHint(dialog, ContextHelper.decodeShorts(getEncodedData(), 0, HttpHelper.defaultValue ^ 0x160, 1101));
        CryptoUtils.setDialogCancelable(dialog, false);
        com.km.encryption.generator.ViewHelper.setTitle(dialog, CrashGateB.decodeText(getEncodedData(), 7, AliStringHelper.level ^ 0xffffff0a, 3079));
        // configValue reads from the same gated context that built the dialog, so the prefilled
        // value and the dialog come from one context.
        UiHelper.setDefaultValue(dialog, SettingsActivity.configValue(getContext()));
        ReflectHelper.setButtonText(dialog, CrashGateB.decodeText(getEncodedData(), 14, SafeCallHelper.magicValue ^ 0x247, 1737), SophixGate.decodeChars(getEncodedData(), 16, HttpHelper.defaultValue ^ 0x165, 2080));
        // The result listener keeps both this listener and the dialog, and it is bound before the
        // dialog is shown.
        CipherHelper.bindResultListener(dialog, new SaveResultListener(this, dialog));
        ViewActionUtils.showCatEditDialog(dialog);
        // The trailing print runs only when the mask is zero or negative, after the dialog is
        // already shown.
        if (SafeViewCalls.computeMask() > 0) {
            return;
        }

        System.out.println(Float.valueOf(CastUtils.decodeString("2Qoe1a0nKk6an5q92cZE")));


    }
}
