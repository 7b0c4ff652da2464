/*
 * Sorts File objects by the number in each file's name. The raw compare(Object, Object) casts both
 * arguments and goes through compareFiles to the typed compare(File, File). That method gets each
 * name from ViewUtils.getFileName, turns it into a long with numberOf, and passes the two longs to
 * SystemUiHelper.compareLong. Every static step checks a flag first and falls back to 0, which
 * makes the pair compare as equal.
 */
package com.welrivan.qcatbox.UI;

import com.km.apm.memory.UiHelper;
import com.km.app.app.safemode.entity.ViewCallHelper;
import com.km.encryption.generator.ViewHelper;
import com.welrivan.qcatbox.Utils.ViewUtils;

import io.github.zeroaicy.util.crash.ContextHelper;
import io.github.zeroaicy.util.reflect.ReflectHelper;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files by the number in each file's name: its digits, which BookDownloadDialog.extractNumber
 * reads as a long.
 */
class FileNumberComparator implements Comparator 
{
    private final BookDownloadDialogInner outer;

    FileNumberComparator(BookDownloadDialogInner outer) {
        this.outer = outer;
        // guarded diagnostic print
        if (UiHelper.sophixKey() >= 0) {
            final Float var3 = Float.valueOf(ViewHelper.decryptString("e0jqjfysigz"));
            System.out.println(var3);
        }
    }

    static BookDownloadDialogInner accessOuter(FileNumberComparator comparator) {
        return getOuter(comparator);
    }

    /**
     * Needs ViewCallHelper.computeFlag() above zero. Zero or less gives null instead of the stored
     * dialog.
     */
    public static BookDownloadDialogInner getOuter(Object self) {
        if (ViewCallHelper.computeFlag() > 0) {
            return ((FileNumberComparator) self).outer;
        }
        return null;
    }

    /**
     * Returns zero when the seed check fails, so files then compare as equal.
     */
    public static long numberOf(Object name) {
        if (ContextHelper.contextFlag() >= 0) {
            return BookDownloadDialog.extractNumber((String) name);
        }
        return 0L;
    }

    /**
     * arg0 must be a FileNumberComparator and the other two must be Files, or the casts throw.
     * When the flag check fails the result is 0 whatever the files are.
     */
    public static int compareFiles(Object arg0, Object arg1, Object arg2) {
        if (ReflectHelper.reflectFlag() >= 0) {
            return ((FileNumberComparator) arg0).compare((File) arg1, (File) arg2);
        }
        return 0;
    }

    public int compare(File file1, File file2) {
        String name1 = ViewUtils.getFileName(file1);
        // Two names that yield the same number through extractNumber tie, so their order is left
        // to the sort that uses this comparator.
        final long number1 = numberOf(name1);
        String name2 = ViewUtils.getFileName(file2);
        final long number2 = numberOf(name2);
        return SystemUiHelper.compareLong(number1, number2);
    }

    /**
     * This is the raw Comparator entry point. Both arguments are cast to File, so a non-File
     * element throws ClassCastException.
     */
    @Override
    public int compare(Object p1, Object p2) {
        final File file1 = (File) p1;
        final File file2 = (File) p2;
        return compareFiles(this, file1, file2);
    }
}
