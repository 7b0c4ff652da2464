/*
 * Handles the result of a CatEditDialog. On confirm it reads a JSON file under SophixGate.dataDir
 * for the context, puts the new name under a decoded key, and compares the name with
 * HttpHelper.emptyString(). A match shows a decoded toast; otherwise the JSON text goes to
 * SettingsActivity.saveConfig and the dialog closes. On cancel it only closes the dialog. The
 * constructor, the static getters and saveResult share a loop that runs 1616 → 49 → 204 (body) or
 * 239 (return) by the guard's sign, so getters can return null.
 */
package com.welrivan.qcatbox.Settings;

import android.content.Context;
import android.widget.Toast;

import com.welrivan.qcatbox.HttpRequest.HttpHelper;
import com.welrivan.qcatbox.Settings.UI.CatEditDialog;
import com.welrivan.qcatbox.Utils.ViewUtils;

import java.io.File;

import org.json.JSONObject;
import com.km.app.app.safemode.entity.ViewCallHelper;
import com.km.app.diagnosis.SafeCallHelper;
import com.km.app.home.viewmodel.SafeViewCalls;
import com.km.encryption.aes.CryptoHelper;
import com.km.encryption.generator.ViewHelper;
import com.km.repository.net.CastUtils;
import com.km.social.dialog.ShareMiscUtils;
import com.km.sophix.SophixGate;
import com.torlebex.qmsdk.tools.encryption.CipherHelper;
import io.github.zeroaicy.util.crash.ContextHelper;
import io.github.zeroaicy.util.crash.CrashGateB;
import io.github.zeroaicy.util.reflect.ReflectHelper;
import com.welrivan.qcatbox.ProtectedBridge;

class SaveResultListener implements CatEditDialog.OnResultListener {
    /**
     * Three slices: from index 0 with key 2083 for the file name, from 11 with key 1307 for the
     * JSON key, and from 14 with key 1766 for the toast text.
     */
    private static final short[] encoded = new short[]{(short) 2144, (short) 2124, (short) 2125, (short) 2117, (short) 2122, (short) 2116, (short) 2061, (short) 2121, (short) 2128, (short) 2124, (short) 2125, (short) 1407, (short) 1394, (short) 1385, (short) 22371, (short) 23903, (short) 18667, (short) 21769, (short) 18652, (short) 31900};
    /**
     * Dismissed on cancel and after a save, read through getDialog.
     */
    private final CatEditDialog dialog;
    /**
     * Returned by getOuterOf and getOuter.
     */
    private final EditDialogListener outer;

    /**
     * guard <= 0 goes 1709 → 204 and prints a decoded Float; a positive guard returns at once.
     * Both fields are set before the loop.
     */
    SaveResultListener(EditDialogListener outer, CatEditDialog catEditDialog) {
        this.outer = outer;
        this.dialog = catEditDialog;
        int guard = ViewHelper.getFlagMask();
        // The guard value decides which branch the state loop reaches.
        for (int state = 1616; state != 14; state ^= 1633) {
            if (state != 49) {
                if (state != 204) {
                    if (state != 239) {
                        continue;
                    }
                } else {
                    java.lang.Float f = java.lang.Float.valueOf(ViewHelper.decryptString("jk8YcGK4ZA8mC6ynohVJeA"));
                    System.out.println(f);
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
     * Forwards to getOuterOf, so it yields null unless contextFlag is positive.
     */
    static EditDialogListener getOuter(SaveResultListener listener) {
        return getOuterOf(listener);
    }

    /**
     * Uses the static SettingsActivity.getContext rather than the dialog. When guard <= 0 it
     * returns null, and that null then reaches dataDir and makeToast.
     */
    public static Context getContext() {
        int guard = HttpHelper.getKeyCode();
        for (int state = 1616; state != 14; state ^= 1633) {
            if (state != 49) {
                if (state != 204) {
                    if (state != 239) {
                        continue;
                    }
                } else {
                    return SettingsActivity.getContext();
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
     * Casts to SaveResultListener. guard <= 0 returns the dialog; a positive guard returns null.
     */
    public static CatEditDialog getDialog(Object obj) {
        int guard = CipherHelper.maskValue();
        for (int state = 1616; state != 14; state ^= 1633) {
            if (state != 49) {
                if (state != 204) {
                    if (state != 239) {
                        continue;
                    }
                } else {
                    return ((SaveResultListener) obj).dialog;
                }
                return null;
            }
            if (guard <= 0) {
                state = 1709;
            } else {
                state = 1678;
            }
        }
        return null;
    }

    /**
     * Casts to SaveResultListener. guard > 0 returns outer; otherwise it returns null.
     */
    public static EditDialogListener getOuterOf(Object obj) {
        int guard = ContextHelper.contextFlag();
        for (int state = 1616; state != 14; state ^= 1633) {
            if (state != 49) {
                if (state != 204) {
                    if (state != 239) {
                        continue;
                    }
                } else {
                    return ((SaveResultListener) obj).outer;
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
     * The test is strict here: a negative guard goes 1678 → 239 and returns null, while zero or
     * positive returns the table.
     */
    public static short[] getEncoded() {
        int guard = SafeViewCalls.computeMask();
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
            if (guard < 0) {
                state = 1678;
            } else {
                state = 1709;
            }
        }
        return null;
    }

    /**
     * Casts to String. guard >= 0 reaches 204 and calls saveConfig; a negative guard returns
     * without saving, and onConfirm still dismisses the dialog afterwards.
     */
    public static void saveResult(Object obj) {
        int guard = CastUtils.crashKey();
        for (int state = 1616; state != 14; state ^= 1633) {
            if (state != 49) {
                if (state != 204) {
                    if (state != 239) {
                        continue;
                    }
                } else {
                    SettingsActivity.saveConfig((String) obj);
                    return;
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

    /**
     * Passes on whatever getDialog returns, which is null when CipherHelper.maskValue is positive.
     */
    public void onCancel() {
        CryptoHelper.dismissDialog(getDialog(this));
    }

    /**
     * Everything from reading to dismissing sits in one try, so a failure at any step leaves the
     * dialog open.
     */
    public void onConfirm(String newName) {
        try {
            // Any exception here, such as a missing file, unparseable JSON or a failed write, skips
            // the rest of the block, and its message is shown.
            JSONObject oldFanjson = new JSONObject(SafeCallHelper.readFileIfSafe(new File(SophixGate.dataDir(getContext()), ReflectHelper.decodeString(getEncoded(), 0, ReflectHelper.keyMask ^ 897, 2083))));
            // The key read from offset 11 takes the new name; it is saved only past the name check.
            ShareMiscUtils.putJson(oldFanjson, HttpHelper.decodeShorts(getEncoded(), 11, HttpHelper.defaultValue ^ 356, 1307), newName);
            // Compares against the value HttpHelper.emptyString returns.
            boolean epThisName = CryptoHelper.equalsString(newName, HttpHelper.emptyString());
            // A matching name only shows a message and keeps the dialog open.
            if (epThisName) {
                // The toast duration is CrashGateB.defaultValue ^ 609.
                ViewCallHelper.showToastSafe(ContextHelper.makeToast(getContext(), ViewUtils.decodeShorts(getEncoded(), 14, CryptoHelper.sSeed ^ 899, 1766), CrashGateB.defaultValue ^ 609));
            } else {
                // The dialog closes only after saveResult returns; an exception from it goes to
                // the catch and the dialog stays open.
                saveResult(com.km.apm.memory.ViewHelper.toJsonString(oldFanjson));
                CryptoHelper.dismissDialog(getDialog(this));
            }
        } catch (Exception e) {
            // Shows the exception text in a short toast.
            ViewCallHelper.showToastSafe(ContextHelper.makeToast(getContext(), ViewCallHelper.getMessageSafe(e), Toast.LENGTH_SHORT));
        }
        // Runs after either outcome, including a caught exception: 48767 ^ 48784 = 239. Then guard
        // <= 0 goes 48860 → 76 and prints a parsed float, while guard > 0 goes 48829 → 45 and
        // returns.
        int guard = SafeViewCalls.computeMask();
        for (int state = 48767; state != 14; state ^= 48784) {
            if (state == 45) {
                return;
            }
            if (state == 76) {
                float parseFloat = Float.parseFloat(ViewUtils.decodeString("nQPQdbht8hVr5ZFemHLh23Me"));
                System.out.println(parseFloat);
                return;
            }
            if (state != 239) {
                continue;
            }
            if (guard <= 0) {
                state = 48860;
            } else {
                state = 48829;
            }
        }
    }
}
