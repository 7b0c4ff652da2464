/*
 * Flag-gated wrappers that cast Object arguments and call Intent, ExecutorService, BufferedWriter,
 * CatEditDialog, View and EditText methods. When the check fails, the call is skipped without any
 * signal. hashOf supplies the hash codes for the switch-driven step loop in
 * UpdateViewRunnable.run. reflectFlag is the gate that accessors in other classes reuse.
 */
package io.github.zeroaicy.util.reflect;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.km.pay.ali.AliStringHelper;
import com.km.social.dialog.ShareMiscUtils;
import com.welrivan.qcatbox.Settings.UI.CatEditDialog;

import io.github.zeroaicy.util.crash.CrashGateB;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.concurrent.ExecutorService;

public class ReflectHelper {
    public static int keyMask = 906;

    public static String decodeString(short[] buf, int start, int n, int xor) {
        char[] s = new char[n];
        for (int i = 0; i < n; i++) {
            s[i] = (char) (buf[start + i] ^ xor);
        }
        return new String(s);
    }

    /**
     * Zero exactly when ShareMiscUtils.flag equals 0x2d1. The wrappers here need a strictly
     * positive value.
     */
    public static int reflectFlag() {
        return ShareMiscUtils.flag ^ 0x2d1;
    }

    /**
     * Throws NullPointerException on a null key. For a String this is the standard hashCode, so
     * switch cases built on it depend on every character of the key.
     */
    public static int hashOf(Object key) {
        return key.hashCode();
    }

    public static void addFlags(Object intent, int flags) {
        if (reflectFlag() > 0) {
            ((Intent) intent).addFlags(flags);
        }
    }

    /**
     * execute needs reflectFlag() > 0, while submit needs crashFlag() < 0, so one can run a task
     * while the other drops it.
     */
    public static void execute(Object executor, Object task) {
        if (reflectFlag() > 0) {
            ((ExecutorService) executor).execute((Runnable) task);
        }
    }

    /**
     * The Future from submit is discarded, so an exception thrown by the task stays inside that
     * Future and is never reported.
     */
    public static void submit(Object executor, Object task) {
        if (CrashGateB.crashFlag() < 0) {
            ((ExecutorService) executor).submit((Runnable) task);
        }
    }

    /**
     * When the check fails nothing is flushed and no IOException can be thrown, so buffered text
     * stays in the writer.
     */
    public static void flush(Object writer) throws IOException {
        if (reflectFlag() > 0) {
            ((BufferedWriter) writer).flush();
        }
    }

    public static void setButtonText(Object dialog, Object cancelText, Object confirmText) {
        if (AliStringHelper.xorConst() < 0) {
            ((CatEditDialog) dialog).setButtonText((String) cancelText, (String) confirmText);
        }
    }

    public static void setOnClickListener(Object view, Object listener) {
        if (reflectFlag() > 0) {
            ((View) view).setOnClickListener((View.OnClickListener) listener);
        }
    }

    public static void setSelection(Object editText, int index) {
        if (reflectFlag() > 0) {
            ((EditText) editText).setSelection(index);
        }
    }
}
