/*
 * Orders chapter part files by the number that BookDownloadDialog.extractNumber reads from each
 * file name, for use in the chapter task's sort. compare fetches the two names and their numbers
 * through a state loop keyed by string hashes. Every static helper runs a small XOR-driven loop
 * whose route depends on one helper value: one route yields the real result, and the other yields
 * 0, 0L or null.
 */
package com.welrivan.qcatbox.UI;

import com.km.apm.memory.UiHelper;
import com.km.app.diagnosis.SafeCallHelper;
import com.km.repository.net.CastUtils;
import com.welrivan.qcatbox.Utils.ViewUtils;

import io.github.zeroaicy.util.reflect.ReflectHelper;

import java.io.File;
import java.util.Comparator;

// The loops driven by a guard value are opaque predicates; only one path returns a real result.
class ChapterFileComparator implements Comparator<File> {
    /**
     * Set in the constructor. compare never reads it; only getChapter does.
     */
    private final ChapterDownloadTask chapter;

    ChapterFileComparator(ChapterDownloadTask chapterDownloadTask) {
        chapter = chapterDownloadTask;
        // Same walk as the other guarded methods: a positive guard returns at once, while zero or
        // below also parses and prints a decoded integer after chapter is assigned.
        int guard = SystemUiHelper.mask();
        // Worked trace: 1616^1633 is 49, so the guard is tested on the first pass. A guard of zero
        // or below sets 1709, which XORs to 204, prints and returns. A positive guard falls
        // through to 1678, which XORs to 239 and returns.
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
                        Integer integer = Integer.decode(UiHelper.decodeHexString("eYsblcN3Zv3VCjlyxAT"));
                        System.out.println(integer);
                    }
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
     * Inherits getChapter's rule and returns null unless the guard is positive.
     */
    static ChapterDownloadTask accessChapter(ChapterFileComparator comparator) {
        return getChapter(comparator);
    }

    public static int compareFiles(Object obj, Object obj2, Object obj3) {
        // Calls compare only when the guard is zero or positive; otherwise it returns 0, which
        // reports the two files as equal. Arguments are cast, so wrong types throw
        // ClassCastException.
        int guard = SafeCallHelper.computeKey();
        int i10 = 1616;
        while (true) {
            i10 ^= 1633;
            if (i10 != 14) {
                if (i10 != 49) {
                    if (i10 != 204) {
                        if (i10 != 239) {
                            continue;
                        }
                        // With a negative guard, this inner loop computes 1740^1757=17, sets 1771,
                        // then computes 1771^1757=54 and returns 0.
                        int i11 = 1740;
                        while (true) {
                            i11 ^= 1757;
                            if (i11 != 17) {
                                if (i11 != 54) {
                                    continue;
                                }
                                return 0;
                            }
                            i11 = 1771;
                        }
                    }
                    // The guard here uses >= 0, unlike the > 0 checks in getChapter and toNumber,
                    // so a guard of exactly zero still reaches compare.
                    return ((ChapterFileComparator) obj).compare((File) obj2, (File) obj3);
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
        // Real chapter only for a positive guard; otherwise null.
        int guard = CastUtils.crashKey();
        // A positive guard sets 1709, which becomes 204 and returns the stored chapter. Otherwise
        // 1678 becomes 239, and the inner loop passes 17 and 54 before returning null.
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
                    return ((ChapterFileComparator) obj).chapter;
                }
                if (guard > 0) {
                    i10 = 1709;
                    continue;
                }
            }
            i10 = 1678;
        }
    }

    public static long toNumber(Object obj) {
        // Parses only when the guard is positive; otherwise it returns 0L, so all names then count
        // as the same number. The argument must be a String.
        int guard = ViewUtils.getFlagMask();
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
                                return 0L;
                            }
                            i11 = 1771;
                        }
                    }
                    // The file name passes to extractNumber unchanged, title and suffix included,
                    // and the long it returns is the sort key.
                    return BookDownloadDialog.extractNumber((String) obj);
                }
                if (guard > 0) {
                    i10 = 1709;
                    continue;
                }
            }
            i10 = 1678;
        }
    }

    @Override // java.util.Comparator
    public int compare(File file, File file2) {
        // These locals carry values between loop passes. Each case fills one local and names the
        // next state, so the order of the cases in the source says nothing about the order in
        // which they run.
        String fileName = null;
        long first = 0L;
        int comp = 0;
        // One fileName variable serves both files. first must be taken from file's name before
        // default overwrites it with file2's name, and second only after. Only case 1746783 leaves
        // the loop.
        String state = "\u06e2\u06e1\u06e8";
        long second = 0L;

        // Flattened control flow: the hash of each state string selects the next step.
        while (true) {
            // The loop has no bound of its own and ends only at the return in case 1746783. Any
            // state string without a matching case runs the default step.
            switch (ReflectHelper.hashOf(state)) {
                case 1746783:
                    return comp;
                case 1748676:
                    // Order depends only on the two extracted numbers, so names whose numbers
                    // match compare as equal whatever other text they hold.
                    comp = SystemUiHelper.compareLong(first, second);
                    state = "\u06df\u06e2\u06e2";
                    continue;
                case 1749641:
                    fileName = ViewUtils.getFileName(file);
                    state = "\u06e3\u06e8\u06e5";
                    continue;
                case 1750816:
                    first = toNumber(fileName);
                    state = "\u06e5\u06e0\u06e6";
                    continue;
                case 1753608:
                    second = toNumber(fileName);
                    state = "\u06e1\u06e1\u06e4";
                    continue;
                default:
                    fileName = ViewUtils.getFileName(file2);
                    state = "\u06e6\u06e5\u06e7";
                    continue;
            }
        }
    }
}
