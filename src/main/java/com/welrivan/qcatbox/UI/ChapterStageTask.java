/*
 * Runnable that updates the download dialog for one chapter. run() steps through a switch keyed on
 * hashes of state strings: it fetches the chapter from this task, the chapter's owner, the owner's
 * BookDownloadDialog, and then that dialog's progress bar and text view. It derives value from a
 * seed, sets the bar to it, decodes the shared codes table with it and writes the result into the
 * text view. Every lookup is a static getter that takes Object, casts it and returns the real
 * object only when its guard value passes its test, and null otherwise.
 */
package com.welrivan.qcatbox.UI;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.km.app.app.safemode.entity.ViewCallHelper;
import com.km.app.home.viewmodel.SafeViewCalls;
import com.km.encryption.generator.ViewHelper;
import com.km.pay.ali.AliStringHelper;
import com.km.sophix.SophixGate;
import com.km.util2.ViewUtils;
import com.welrivan.qcatbox.HttpRequest.HttpHelper;

import io.github.zeroaicy.util.reflect.ReflectHelper;

// The loops driven by a guard value are opaque predicates; only one path returns a real result.
class ChapterStageTask implements Runnable {
    /**
     * Chapter task read by run() through getChapter. It is set once in the constructor, and
     * getChapter may hand back null instead of it.
     */
    private final ChapterDownloadTask chapter;

    ChapterStageTask(ChapterDownloadTask chapterDownloadTask) {
        chapter = chapterDownloadTask;
        // The walk starts at 49. A positive guard returns at once; zero or below also parses and
        // prints a decoded integer. chapter is already assigned by then, and any parse exception
        // leaves the constructor.
        int guard = ViewCallHelper.computeFlag();
        // Trace: 1616 ^ 1633 = 49 on the first pass. From 49 the code sets 1709 or 1678, and 1709
        // ^ 1633 = 204 while 1678 ^ 1633 = 239, so the loop ends on its second pass and state 14
        // is never reached.
        int i10 = 1616;
        while (true) {
            i10 ^= 1633;
            if (i10 != 14) {
                if (i10 != 49) {
                    if (i10 != 204) {
                        if (i10 != 239) {
                            continue;
                        }
                    } else {
                        // Integer.valueOf accepts only an optional sign and decimal digits within
                        // the int range.
                        Integer integer = Integer.valueOf(SophixGate.decodeString("DoJKM4GOTBS14KoHl4JJ"));
                        System.out.println(integer);
                    }
                    // Both 204 and 239 end up here; only 204 runs the print first.
                    return;
                }
                if (guard <= 0) {
                    i10 = 1709;
                    continue;
                }
            }
            i10 = 1678;
        }
    }

    /**
     * Delegates to getChapter, so it follows the same guard rule and may yield null.
     */
    static ChapterDownloadTask accessChapter(ChapterStageTask task) {
        return getChapter(task);
    }

    /**
     * ViewHelper.getFlagMask also gates getDialog, but with >= 0 there and > 0 here. A mask of 0
     * therefore returns a dialog whose progress bar then comes back null.
     */
    public static ProgressBar getProgressBar(Object obj) {
        // Returns the dialog's progress bar only when the guard is positive, otherwise null. A
        // non-null argument that is not a BookDownloadDialog throws ClassCastException.
        int guard = ViewHelper.getFlagMask();
        int i10 = 1616;
        while (true) {
            i10 ^= 1633;
            if (i10 != 14) {
                if (i10 != 49) {
                    if (i10 != 204) {
                        if (i10 != 239) {
                            continue;
                        }
                        // Inner trace: 1740 ^ 1757 = 17, which sets 1771, and 1771 ^ 1757 = 54
                        // returns null. This is the path for state 239, so a failed guard always
                        // ends here.
                        int i11 = 1740;
                        while (true) {
                            i11 ^= 1757;
                            if (i11 != 17) {
                                if (i11 != 54) {
                                    continue;
                                }
                                return null;
                            }
                            i11 = 1771;
                        }
                    }
                    // Reached only from state 204, which the guard > 0 branch sets. A null obj
                    // passes the cast and goes on to BookDownloadDialog.getProgressBar as null.
                    return BookDownloadDialog.getProgressBar((BookDownloadDialog) obj);
                }
                if (guard > 0) {
                    i10 = 1709;
                    continue;
                }
            }
            i10 = 1678;
        }
    }

    public static short[] getCodes() {
        // Returns codes only when the guard is negative, otherwise null. It hands out the shared
        // array itself, so a caller writing into it changes it for every later call.
        int guard = WidgetHelper.mask();
        int i10 = 1616;
        while (true) {
            i10 ^= 1633;
            if (i10 != 14) {
                if (i10 != 49) {
                    if (i10 != 204) {
                        if (i10 != 239) {
                            continue;
                        }
                        int i11 = 1740;
                        while (true) {
                            i11 ^= 1757;
                            if (i11 != 17) {
                                if (i11 != 54) {
                                    continue;
                                }
                                return null;
                            }
                            i11 = 1771;
                        }
                    }
                    // The caller receives codes itself, and run() passes it straight to
                    // ViewHelper.decodeChars.
                    return codes;
                }
                if (guard < 0) {
                    i10 = 1709;
                    continue;
                }
            }
            i10 = 1678;
        }
    }

    /**
     * getOwner and getChapter read the same AliStringHelper.xorConst with the same <= 0 test. When
     * that source returns one value for both calls, they either both return real objects or both
     * return null.
     */
    public static DownloadDialogOwner getOwner(Object obj) {
        // Real owner only when the guard is zero or negative; otherwise null.
        int guard = AliStringHelper.xorConst();
        int i10 = 1616;
        while (true) {
            i10 ^= 1633;
            if (i10 != 14) {
                if (i10 != 49) {
                    if (i10 != 204) {
                        if (i10 != 239) {
                            continue;
                        }
                        int i11 = 1740;
                        while (true) {
                            i11 ^= 1757;
                            if (i11 != 17) {
                                if (i11 != 54) {
                                    continue;
                                }
                                return null;
                            }
                            i11 = 1771;
                        }
                    }
                    // obj must be a ChapterDownloadTask or null. run() passes finalChapter, which
                    // is null if getChapter's guard failed.
                    return ChapterDownloadTask.accessOuter((ChapterDownloadTask) obj);
                }
                if (guard <= 0) {
                    i10 = 1709;
                    continue;
                }
            }
            i10 = 1678;
        }
    }

    public static BookDownloadDialog getDialog(Object obj) {
        // Real dialog only when the guard is zero or positive; otherwise null.
        int guard = ViewHelper.getFlagMask();
        int i10 = 1616;
        while (true) {
            i10 ^= 1633;
            if (i10 != 14) {
                if (i10 != 49) {
                    if (i10 != 204) {
                        if (i10 != 239) {
                            continue;
                        }
                        int i11 = 1740;
                        while (true) {
                            i11 ^= 1757;
                            if (i11 != 17) {
                                if (i11 != 54) {
                                    continue;
                                }
                                return null;
                            }
                            i11 = 1771;
                        }
                    }
                    // obj must be a DownloadDialogOwner or null; run() passes dialogOwner from a
                    // getOwner step.
                    return DownloadDialogOwner.getDialog((DownloadDialogOwner) obj);
                }
                if (guard >= 0) {
                    i10 = 1709;
                    continue;
                }
            }
            i10 = 1678;
        }
    }

    public static ChapterDownloadTask getChapter(Object obj) {
        // Real chapter only when the guard is zero or negative; otherwise null.
        int guard = AliStringHelper.xorConst();
        int i10 = 1616;
        while (true) {
            i10 ^= 1633;
            if (i10 != 14) {
                if (i10 != 49) {
                    if (i10 != 204) {
                        if (i10 != 239) {
                            continue;
                        }
                        int i11 = 1740;
                        while (true) {
                            i11 ^= 1757;
                            if (i11 != 17) {
                                if (i11 != 54) {
                                    continue;
                                }
                                return null;
                            }
                            i11 = 1771;
                        }
                    }
                    // obj must be a ChapterStageTask, and a null obj throws NullPointerException
                    // on the field read. run() always passes this.
                    return ((ChapterStageTask) obj).chapter;
                }
                if (guard <= 0) {
                    i10 = 1709;
                    continue;
                }
            }
            i10 = 1678;
        }
    }

    /**
     * SafeViewCalls.computeMask is read only here, so the text view can be null while the progress
     * bar is set, or the reverse.
     */
    public static TextView getTextView(Object obj) {
        // Real text view only when the guard is positive; otherwise null.
        int guard = SafeViewCalls.computeMask();
        int i10 = 1616;
        while (true) {
            i10 ^= 1633;
            if (i10 != 14) {
                if (i10 != 49) {
                    if (i10 != 204) {
                        if (i10 != 239) {
                            continue;
                        }
                        int i11 = 1740;
                        while (true) {
                            i11 ^= 1757;
                            if (i11 != 17) {
                                if (i11 != 54) {
                                    continue;
                                }
                                return null;
                            }
                            i11 = 1771;
                        }
                    }
                    // Same cast rule as getProgressBar: obj must be the dialog run() got from
                    // getDialog, or null.
                    return BookDownloadDialog.getTextView((BookDownloadDialog) obj);
                }
                if (guard > 0) {
                    i10 = 1709;
                    continue;
                }
            }
            i10 = 1678;
        }
    }

    @Override // java.lang.Runnable
    public void run() {
        // Locals start as null or 0 because the switch assigns them in whatever order the states
        // visit. A step that runs before the step producing its input sees that starting value.
        DownloadDialogOwner dialogOwner = null;
        ProgressBar progressBar = null;
        TextView textView = null;
        String text = null;
        ChapterDownloadTask finalChapter = null;
        short[] encoded = null;
        int seed = 0;
        int value = 0;
        // The loop ends only through the returning case. Every other case sets the next state, and
        // any hash without its own case falls to default.
        String state = "\u06e2\u06df\u06e4";
        BookDownloadDialog dialog = null;

        // Flattened control flow: the hash of each state string selects the next step.
        while (true) {
            // hashOf is applied to state on every pass, and its result is matched against the case
            // labels. A state string and its label only work as a pair: changing one without the
            // other sends that step to default.
            switch (ReflectHelper.hashOf(state)) {
                case 1746755:
                    // Lookups chain from chapter to owner, then to dialog, then to progress bar
                    // and text view. Each must run after the one whose result it takes, and a null
                    // from any guard is passed on to the next call.
                    finalChapter = getChapter(this);
                    state = "\u06e6\u06e1\u06e1";
                    continue;
                // Two cases run getDialog, as two run getOwner and two run getChapter. Each copy
                // moves to a different next state, so the same lookup sits on more than one route
                // through the machine.
                case 1747713:
                    dialog = getDialog(dialogOwner);
                    state = "\u06e7\u06df\u06e3";
                    continue;
                case 1747748:
                    dialog = getDialog(dialogOwner);
                    state = "\u06e1\u06e5\u06e2";
                    continue;
                case 1748617:
                    // Each seed pairs with its own mask, 0x375 here and 0x12c in default; value is
                    // seed XOR mask. For a seed of 0 that gives 885 or 300.
                    seed = ViewUtils.utilKey;
                    state = "\u06e5\u06e1\u06e6";
                    continue;
                // Needs dialog from an earlier getDialog step; until then dialog is still null and
                // getTextView gets null.
                case 1748798:
                    textView = getTextView(dialog);
                    state = "\u06e4\u06e2\u06e7";
                    continue;
                case 1749575:
                    finalChapter = getChapter(this);
                    state = "\u06e4\u06e6\u06e3";
                    continue;
                case 1749610:
                    return;
                case 1749764:
                    // The same value sets the bar and is the third argument to decode, so changing
                    // how it is derived changes both the progress and the text.
                    SystemUiHelper.setProgress(progressBar, value);
                    state = "\u06df\u06e1\u06e5";
                    continue;
                case 1751593:
                    encoded = getCodes();
                    state = "\u06e1\u06df\u06e7";
                    continue;
                // Writes text, so the decode step must have run already; before it, text is still
                // null.
                case 1751680:
                    ViewHelper.setText(textView, text);
                    state = "\u06e2\u06e0\u06e8";
                    continue;
                case 1751713:
                    dialogOwner = getOwner(finalChapter);
                    state = "\u06e0\u06e1\u06e2";
                    continue;
                // Worked example: a seed of 885 gives 0, and a seed of 1000 gives 1000 ^ 885 =
                // 157.
                case 1752522:
                    value = seed ^ 0x375;
                    state = "\u06e8\u06e1\u06e1";
                    continue;
                case 1753478:
                    dialogOwner = getOwner(finalChapter);
                    state = "\u06e0\u06e2\u06e6";
                    continue;
                // Reads dialog. getProgressBar's own guard can return null here even when
                // getDialog returned a real dialog.
                case 1754379:
                    progressBar = getProgressBar(dialog);
                    state = "\u06e7\u06e0\u06df";
                    continue;
                // Second seed source besides ViewUtils.utilKey. Whichever of the two assignments
                // runs last before value is derived decides value.
                case 1754406:
                    seed = HttpHelper.defaultValue;
                    state = "\u06df\u06e6\u06e2";
                    continue;
                case 1755400:
                    // Reads encoded, so getCodes has to run earlier in the chain. A null from
                    // getCodes reaches decode unchanged.
                    text = ViewHelper.decodeChars(encoded, 0, value, 2646);
                    state = "\u06e4\u06e5\u06e1";
                    continue;
                // default is an ordinary step that derives value: a seed of 300 gives 0, and a
                // seed of 1000 gives 1000 ^ 300 = 708.
                default:
                    value = seed ^ 0x12c;
                    state = "\u06e2\u06e5\u06e7";
                    continue;
            }
        }
    }

    /**
     * Shared, mutable table that getCodes returns directly.
     */
    private static final short[] codes = {2657, 2659, 2675};
}
