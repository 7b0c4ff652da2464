/*
 * Runnable for a failed download, built from a DownloadDialogTask and the Exception. run()
 * dismisses the dialog found through getOuter and getDialog. It then resolves the same chain
 * again, plus getContext, to show a toast made of a prefix decoded from encodedChars followed by
 * the message from getMessageSafe. Each static getter casts its Object argument and returns the
 * real value only when its own gate source passes, else null, which is handed on unchecked. After
 * the toast, a second gate may parse and print a decoded number, as the constructor may.
 */
package com.welrivan.qcatbox.UI;

import android.content.Context;

import com.km.app.app.safemode.entity.ViewCallHelper;
import com.km.app.diagnosis.SafeCallHelper;
import com.km.encryption.generator.ViewHelper;
import com.km.pay.ali.AliStringHelper;
import com.km.repository.net.CastUtils;
import com.km.social.dialog.ShareMiscUtils;
import com.km.sophix.SophixGate;
import com.km.util2.ViewUtils;
import com.torlebex.qmsdk.tools.encryption.CipherHelper;

import io.github.zeroaicy.util.crash.ContextHelper;
import io.github.zeroaicy.util.crash.CrashGateB;

/**
 * Runnable for a failed download. run() closes the dialog and shows a toast made of a decoded
 * prefix followed by the exception's message.
 */
class DownloadErrorRunnable implements Runnable {
    /**
     * getEncodedChars returns this array itself, so writes to it change every later prefix.
     */
    private static final short[] encodedChars = {19866, -29460, 23200, -29004, 939, 945};
    /**
     * Any Exception; run() reads its message only through getException and getMessageSafe.
     */
    private final Exception exception;
    /**
     * Task whose dialog is dismissed and also supplies the toast's context.
     */
    private final DownloadDialogTask outer;

    /**
     * The fields are set before the gate runs, so the object is complete whatever j is. The gate
     * only decides whether the decoded number is printed.
     */
    DownloadErrorRunnable(DownloadDialogTask outer, Exception exception) {
        // Fields are set before any gate is read. A null exception is stored as is and only
        // reaches getMessageSafe.
        this.outer = outer;
        this.exception = exception;
        // With a color key of 0 the print runs; with -1 it is skipped.
        int j = ShareMiscUtils.getColorKey();
        // state machine: prints the decoded number only when j >= 0
        int ii = 1616;
        // Same trace as elsewhere: 1616 ^ 1633 = 49. Then 1709 leads to 204 and prints, or 1678
        // leads to 239 and returns without printing.
        while (true) {
            ii ^= 1633;
            if (ii != 14) {
                if (ii != 49) {
                    if (ii != 204) {
                        if (ii != 239) {
                            continue;
                        }
                    } else {
                        // Long.decode also accepts the 0x, 0X and # hex forms and leading-zero
                        // octal. Any other text throws NumberFormatException from the constructor.
                        Long l = Long.decode(ViewUtils.decodeText("HIs8XdxoONGsWOfFcrGJiXt"));
                        System.out.println(l);
                    }
                    return;
                }
                if (j >= 0) {
                    ii = 1709;
                    continue;
                }
            }
            ii = 1678;
        }
    }

    /**
     * Only delegates, so it returns null unless CipherHelper.maskValue is negative.
     */
    static DownloadDialogTask accessOuter(DownloadErrorRunnable obj) {
        return getOuter(obj);
    }

    /**
     * A null return here means the gate branch was taken, not that the task had no exception. The
     * two cases cannot be told apart by the caller.
     */
    public static Exception getException(Object obj) {
        // SophixGate.gateValue must be negative; from 0 up, getMessageSafe is handed null.
        int j = SophixGate.gateValue();
        // state machine: yields the field when j < 0, otherwise null
        int ii = 1616;
        while (true) {
            ii ^= 1633;
            if (ii != 14) {
                if (ii != 49) {
                    if (ii != 204) {
                        if (ii != 239) {
                            continue;
                        }
                        // 1740 ^ 1757 = 17 sets 1771, and 1771 ^ 1757 = 54 returns null.
                        int inner = 1740;
                        while (true) {
                            inner ^= 1757;
                            if (inner != 17) {
                                if (inner != 54) {
                                    continue;
                                }
                                return null;
                            }
                            inner = 1771;
                        }
                    }
                    // obj must be a DownloadErrorRunnable; run() passes this.
                    return ((DownloadErrorRunnable) obj).exception;
                }
                if (j < 0) {
                    ii = 1709;
                    continue;
                }
            }
            ii = 1678;
        }
    }

    public static short[] getEncodedChars() {
        // AliStringHelper.xorConst must be negative; otherwise decodeChars receives null in place
        // of the table.
        int j = AliStringHelper.xorConst();
        // state machine: yields the array when j < 0, otherwise null
        int ii = 1616;
        while (true) {
            ii ^= 1633;
            if (ii != 14) {
                if (ii != 49) {
                    if (ii != 204) {
                        if (ii != 239) {
                            continue;
                        }
                        int inner = 1740;
                        while (true) {
                            inner ^= 1757;
                            if (inner != 17) {
                                if (inner != 54) {
                                    continue;
                                }
                                return null;
                            }
                            inner = 1771;
                        }
                    }
                    // Reached only via state 204, which is set when xorConst is negative.
                    return encodedChars;
                }
                if (j < 0) {
                    ii = 1709;
                    continue;
                }
            }
            ii = 1678;
        }
    }

    /**
     * obj must be a DownloadDialogTask. run() passes the result of getOuter here.
     */
    public static BookDownloadDialog getDialog(Object obj) {
        // Dialog when ViewHelper.getFlagMask is 0 or more. With a null obj from getOuter,
        // DownloadDialogTask.accessOuter reads task.dialog and throws NullPointerException.
        int j = ViewHelper.getFlagMask();
        // state machine: yields the dialog when j >= 0, otherwise null
        int ii = 1616;
        while (true) {
            ii ^= 1633;
            if (ii != 14) {
                if (ii != 49) {
                    if (ii != 204) {
                        if (ii != 239) {
                            continue;
                        }
                        int inner = 1740;
                        while (true) {
                            inner ^= 1757;
                            if (inner != 17) {
                                if (inner != 54) {
                                    continue;
                                }
                                return null;
                            }
                            inner = 1771;
                        }
                    }
                    return DownloadDialogTask.accessOuter((DownloadDialogTask) obj);
                }
                if (j >= 0) {
                    ii = 1709;
                    continue;
                }
            }
            ii = 1678;
        }
    }

    /**
     * obj must be a BookDownloadDialog, which is what getDialog returns in run().
     */
    public static Context getContext(Object obj) {
        // CastUtils.crashKey also gates the print at the end of run(), with > 0 here and <= 0
        // there. When it returns the same value both times, a real context and that print never
        // happen in the same run.
        int j = CastUtils.crashKey();
        // state machine: yields the context when j > 0, otherwise null
        int ii = 1616;
        while (true) {
            ii ^= 1633;
            if (ii != 14) {
                if (ii != 49) {
                    if (ii != 204) {
                        if (ii != 239) {
                            continue;
                        }
                        int inner = 1740;
                        while (true) {
                            inner ^= 1757;
                            if (inner != 17) {
                                if (inner != 54) {
                                    continue;
                                }
                                return null;
                            }
                            inner = 1771;
                        }
                    }
                    // Context is taken from the dialog through BookDownloadDialog.accessContext
                    // and handed to makeToast.
                    return BookDownloadDialog.accessContext((BookDownloadDialog) obj);
                }
                if (j > 0) {
                    ii = 1709;
                    continue;
                }
            }
            ii = 1678;
        }
    }

    public static DownloadDialogTask getOuter(Object obj) {
        // CipherHelper.maskValue must be negative; otherwise every chain in run() starts from
        // null.
        int j = CipherHelper.maskValue();
        // state machine: yields the field when j < 0, otherwise null
        int ii = 1616;
        while (true) {
            ii ^= 1633;
            if (ii != 14) {
                if (ii != 49) {
                    if (ii != 204) {
                        if (ii != 239) {
                            continue;
                        }
                        int inner = 1740;
                        while (true) {
                            inner ^= 1757;
                            if (inner != 17) {
                                if (inner != 54) {
                                    continue;
                                }
                                return null;
                            }
                            inner = 1771;
                        }
                    }
                    // obj must be a DownloadErrorRunnable; a null obj throws NullPointerException
                    // on the field read.
                    return ((DownloadErrorRunnable) obj).outer;
                }
                if (j < 0) {
                    ii = 1709;
                    continue;
                }
            }
            ii = 1678;
        }
    }

    /**
     * The prefix key is SystemUiHelper.SEED ^ 0x25b: a SEED of 0 gives 603, and a SEED of 603
     * gives 0.
     */
    @Override // java.lang.Runnable
    public void run() {
        // The toast repeats getOuter and getDialog rather than reusing this result. The dismissed
        // dialog and the one that gives the context therefore come from separate gated lookups.
        AliStringHelper.dismiss(getDialog(getOuter(this)));
        // The prefix is appended before the exception message, so the message always ends the
        // text. The key comes from SystemUiHelper.SEED ^ 0x25b at call time.
        ViewCallHelper.showToastSafe(ContextHelper.makeToast(getContext(getDialog(getOuter(this))), ViewHelper.toStringOf(SafeCallHelper.appendString(SafeCallHelper.appendString(new StringBuffer(), WidgetHelper.decodeChars(getEncodedChars(), 0, SystemUiHelper.SEED ^ 0x25b, 913)), ViewCallHelper.getMessageSafe(getException(this)))), 1));
        // This gate runs only after the dismiss and the toast, so both happen whatever j is.
        int j = CastUtils.crashKey();
        // state machine: prints the decoded number only when j <= 0
        int ii = 1616;
        while (true) {
            ii ^= 1633;
            if (ii != 14) {
                if (ii != 49) {
                    if (ii != 204) {
                        if (ii != 239) {
                            continue;
                        }
                    } else {
                        // Integer.decode throws NumberFormatException for malformed text or a
                        // value outside the int range. That would surface from run() after the
                        // toast was already shown.
                        Integer integer = Integer.decode(CipherHelper.decodeWithKey("K9dEaSUwvp1MSkOgKTNoGma3HK"));
                        System.out.println(integer);
                    }
                    return;
                }
                // With crashKey 0 the print runs; with 1, run() returns without it.
                if (j <= 0) {
                    ii = 1709;
                    continue;
                }
            }
            ii = 1678;
        }
    }
}
