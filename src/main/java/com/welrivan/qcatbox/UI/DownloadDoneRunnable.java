/*
 * Runnable for the end of a download, built from a DownloadDialogTask, a display title and a final
 * path. run() resolves task, then dialog, then context or listener through static getters, and
 * repeats the task-to-dialog part for every use. It dismisses the dialog, builds the toast from
 * the title and a suffix decoded from encodedChars, and calls the listener with the path. Each
 * getter casts its Object argument and returns the real value only when its own gate source passes
 * its own comparison, so a null can enter the chain at any hop.
 */
package com.welrivan.qcatbox.UI;

import android.content.Context;

import com.km.apm.memory.UiHelper;
import com.km.app.app.safemode.entity.ViewCallHelper;
import com.km.app.diagnosis.SafeCallHelper;
import com.km.encryption.aes.CryptoUtils;
import com.km.encryption.generator.ViewHelper;
import com.km.pay.ali.AliStringHelper;
import com.km.pay.ali.AliIoHelper;
import com.km.util2.ViewUtils;
import com.welrivan.qcatbox.ProtectedBridge;

import io.github.zeroaicy.util.crash.ContextHelper;
import io.github.zeroaicy.util.crash.CrashGateB;

/**
 * Runnable for a finished download. run() closes the dialog, shows a toast with the title and
 * notifies the listener with the final path. Every field is read through a static getter, and each
 * getter consults its own gate.
 */
class DownloadDoneRunnable implements Runnable {
    /**
     * getEncodedChars returns this array itself, so a write by any caller changes every later
     * toast suffix.
     */
    private static final short[] encodedChars = {1809, 18746, -30644, -28974, 23799, 23741, 25889};
    /**
     * Title placed first in the toast text.
     */
    private final String displayTitle;
    /**
     * Path passed to the listener by run(); getFinalPath can replace it with null.
     */
    private final String finalPath;
    /**
     * Task whose dialog run() dismisses and from which the context and listener are reached.
     */
    private final DownloadDialogTask outer;

    /**
     * The fields are assigned before the gate runs, so the object is complete on either path. Only
     * the print depends on j.
     */
    DownloadDoneRunnable(DownloadDialogTask outer, String displayTitle, String finalPath) {
        this.outer = outer;
        this.displayTitle = displayTitle;
        this.finalPath = finalPath;
        // This is the Utils ViewUtils class, not the com.km.util2.ViewUtils that getEncodedChars
        // reads.
        int j = com.welrivan.qcatbox.Utils.ViewUtils.getFlagMask();
        // state machine: prints the decoded number only when j <= 0
        int ii = 1616;
        while (true) {
            // Trace: 1616 ^ 1633 = 49 on the first pass. From 49 the code sets either 1709 (1709 ^
            // 1633 = 204) or 1678 (1678 ^ 1633 = 239), so the loop always ends on the second pass.
            // State 14 is never reached from 1616.
            ii ^= 1633;
            if (ii != 14) {
                if (ii != 49) {
                    if (ii != 204) {
                        if (ii != 239) {
                            continue;
                        }
                    } else {
                        // parseLong accepts only a signed decimal that fits in a long. Any other
                        // decoded text throws NumberFormatException out of the constructor.
                        long l = Long.parseLong(AliIoHelper.unscrambleLoop("Mn"));
                        System.out.println(l);
                    }
                    return;
                }
                // With j = 0 the print branch runs; with j = 1 it does not.
                if (j <= 0) {
                    ii = 1709;
                    continue;
                }
            }
            ii = 1678;
        }
    }

    /**
     * Only delegates, so it returns null whenever UiHelper.sophixKey is positive.
     */
    static DownloadDialogTask accessOuter(DownloadDoneRunnable obj) {
        return getOuter(obj);
    }

    /**
     * The caller must pass an instance of this class. When the field branch is taken, any other
     * non-null type throws ClassCastException.
     */
    public static DownloadDialogTask getOuter(Object obj) {
        // getOuter and getListener read the same UiHelper.sophixKey but test <= 0 here and < 0
        // there. A key of exactly 0 yields the task here but null from getListener, so run() skips
        // the notification.
        int j = UiHelper.sophixKey();
        // state machine: yields the field when j <= 0, otherwise null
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
                            // Inner trace: 1740 ^ 1757 = 17, which sets 1771. Then 1771 ^ 1757 =
                            // 54, which returns null, so the inner loop also ends on its second
                            // pass.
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
                    // Reached through state 204, which only the j <= 0 branch sets; state 239
                    // leads to the inner null loop.
                    return ((DownloadDoneRunnable) obj).outer;
                }
                if (j <= 0) {
                    ii = 1709;
                    continue;
                }
            }
            ii = 1678;
        }
    }

    /**
     * Each getter reads a different gate source and uses its own comparison. One getter returning
     * a value says nothing about whether another will.
     */
    public static String getFinalPath(Object obj) {
        // ViewCallHelper.computeFlag gates only the path, so a listener can be notified with null
        // when this flag is negative.
        int j = ViewCallHelper.computeFlag();
        // state machine: yields the field when j >= 0, otherwise null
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
                    // obj must be a DownloadDoneRunnable; run() always passes this.
                    return ((DownloadDoneRunnable) obj).finalPath;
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
     * Despite the Object parameter, obj must be a DownloadDialogTask. The dialog is read
     * through that class's accessor.
     */
    public static BookDownloadDialog getDialog(Object obj) {
        // CryptoUtils.computeCode must be negative for a real dialog. At 0 or above, the dismiss
        // call and both the context and listener lookups receive null.
        int j = CryptoUtils.computeCode();
        // state machine: yields the dialog when j < 0, otherwise null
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
                    // A null obj, from a failed getOuter gate, reaches
                    // DownloadDialogTask.accessOuter, which reads task.dialog and throws
                    // NullPointerException.
                    return DownloadDialogTask.accessOuter((DownloadDialogTask) obj);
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
        // ViewUtils.utilGate must be positive; otherwise decodeShorts receives null in place of
        // the table.
        int j = ViewUtils.utilGate();
        // state machine: yields the array when j > 0, otherwise null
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
                    // The shared static array, not a copy.
                    return encodedChars;
                }
                if (j > 0) {
                    ii = 1709;
                    continue;
                }
            }
            ii = 1678;
        }
    }

    public static String getDisplayTitle(Object obj) {
        // ProtectedBridge.bridgeFlag must be negative; otherwise appendString gets null instead of
        // the title.
        int j = ProtectedBridge.bridgeFlag();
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
                    // obj must be a DownloadDoneRunnable; run() passes this.
                    return ((DownloadDoneRunnable) obj).displayTitle;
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
     * obj must be a BookDownloadDialog, which is what getDialog returns in run().
     */
    public static BookDownloadDialog.OnDownloadCompleteListener getListener(Object obj) {
        // A real listener needs sophixKey below 0, which satisfies both this test and getOuter's,
        // plus a negative CryptoUtils.computeCode for getDialog.
        int j = UiHelper.sophixKey();
        // state machine: yields the listener when j < 0, otherwise null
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
                    // Whatever accessListener returns, null included, decides whether run()
                    // notifies.
                    return BookDownloadDialog.accessListener((BookDownloadDialog) obj);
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
     * obj must be a BookDownloadDialog. The context comes from that dialog's accessor.
     */
    public static Context getContext(Object obj) {
        // CrashGateB.crashFlag is the only source here, and it is independent of the gates on the
        // task and dialog this lookup is fed from.
        int j = CrashGateB.crashFlag();
        // state machine: yields the context when j <= 0, otherwise null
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
                    // The context goes to ContextHelper.makeToast for the toast shown in run().
                    return BookDownloadDialog.accessContext((BookDownloadDialog) obj);
                }
                if (j <= 0) {
                    ii = 1709;
                    continue;
                }
            }
            ii = 1678;
        }
    }

    /**
     * The toast key is UiHelper.seed ^ 0xfffffc95: a seed of 0 gives -875, and a seed of -1 gives
     * 874. getOuter runs four times in run(), once per chain, so its gate is read four times.
     */
    @Override // java.lang.Runnable
    public void run() {
        // Each getter in these chains can return null, depending on its gate, and that null is
        // passed straight into the next call.
        AliStringHelper.dismiss(getDialog(getOuter(this)));
        // The toast text is the title followed by the decoded suffix, in that order. The key is
        // computed from UiHelper.seed at call time, so changing that field changes the text
        // shown.
        ViewCallHelper.showToastSafe(ContextHelper.makeToast(getContext(getDialog(getOuter(this))), ViewHelper.toStringOf(SafeCallHelper.appendString(SafeCallHelper.appendString(new StringBuffer(), getDisplayTitle(this)), com.welrivan.qcatbox.Utils.ViewUtils.decodeShorts(getEncodedChars(), 0, UiHelper.seed ^ 0xfffffc95, 1841))), 1));
        // The listener is fetched again for the dispatch below rather than reused. Each fetch
        // consults the gate separately.
        if (getListener(getDialog(getOuter(this))) != null) {
            // The path comes through getFinalPath's own gate, so this call can pass a real
            // listener along with a null path.
            SystemUiHelper.notifyComplete(getListener(getDialog(getOuter(this))), getFinalPath(this));
        }
    }
}
