/*
 * Reports a failed chapter download. run closes the task owner's dialog, then shows a long toast
 * made of a decoded prefix followed by the exception's message.
 */
package com.welrivan.qcatbox.UI;

import android.widget.Toast;

import com.km.app.app.safemode.entity.ViewCallHelper;
import com.km.app.diagnosis.SafeCallHelper;
import com.km.encryption.generator.ViewHelper;
import com.km.pay.ali.AliStringHelper;
import com.km.pay.ali.AliIoHelper;
import com.km.sophix.SophixGate;
import com.welrivan.qcatbox.HttpRequest.HttpHelper;

import io.github.zeroaicy.util.crash.ContextHelper;
import io.github.zeroaicy.util.crash.CrashGateB;

/**
 * 下载失败的任务
 */
class BookDownloadErrorTask implements Runnable {

    /**
     * Encoded prefix for the failure toast. run decodes it from index 0 with arguments built from
     * com.km.apm.memory.ViewHelper.seed, so the values and those arguments must change together.
     */
    private static final short[] shortArray = new short[]{ 19215, -30087, 23605, -30687, 1342, 1316 };

    /**
     * Its owner's dialog is dismissed in run and also supplies the toast's context.
     */
    private final ChapterDownloadTask chapterTask;
    private final Exception exception;
    BookDownloadErrorTask(ChapterDownloadTask chapterTask, Exception exception) {
        this.chapterTask = chapterTask;
        this.exception = exception;
        // Only runs when the guard value is not negative
        if (SophixGate.gateValue() >= 0) {
            String input = "lGGwc5CNyRQDXKoTQaSj74";

            String output = HttpHelper.decryptString(input);
            System.out.println(output);
        }

    }

    @Override
    public void run() {
        // The dialog is closed first, but its context is still read below to build the toast.
        AliStringHelper.dismiss(chapterTask.owner.dialog);
        StringBuffer buffer = SafeCallHelper.appendString(new StringBuffer(), AliIoHelper.decodeChars(shortArray, 0, com.km.apm.memory.ViewHelper.seed ^ 0xfffffe2c, 1284));
        // Appends the exception's message to the decoded prefix and turns the buffer into the
        // toast text.
        String str = ViewHelper.toStringOf(SafeCallHelper.appendString(buffer, ViewCallHelper.getMessageSafe(exception)));
        ViewCallHelper.showToastSafe(ContextHelper.makeToast(chapterTask.owner.dialog.context, str, Toast.LENGTH_LONG));
    }
}
