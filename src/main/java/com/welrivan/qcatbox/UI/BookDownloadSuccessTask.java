package com.welrivan.qcatbox.UI;

import android.widget.Toast;

import com.km.app.app.safemode.entity.ViewCallHelper;
import com.km.app.diagnosis.SafeCallHelper;
import com.km.encryption.generator.ViewHelper;
import com.km.pay.ali.AliStringHelper;
import com.km.pay.ali.AliIoHelper;
import com.km.social.dialog.ShareMiscUtils;

import io.github.zeroaicy.util.crash.ContextHelper;

/**
 * 下载成功的任务
 */
class BookDownloadSuccessTask implements Runnable {
    /**
     * Encoded suffix for the success toast. run decodes it from index 0 with a length built from
     * AliIoHelper.limit, so the values and the length must change together.
     */
    private static final short[] shortArray = new short[]{ 466, 20473, -29041, -30703,
                                                           23092, 23166, 25570 };
    private final ChapterDownloadTask chapterTask;
    private final String displayTitle;
    private final String finalPath;
    
    BookDownloadSuccessTask(ChapterDownloadTask chapterTask, String displayTitle, String finalPath) {
        this.chapterTask = chapterTask;
        this.displayTitle = displayTitle;
        this.finalPath = finalPath;
        // Only runs when the guard value is not positive
        if (SystemUiHelper.mask() <= 0) {
            float adjustedValue = Float.valueOf(ShareMiscUtils.decryptString("o0xu1aPxHSCGnSBqoUxL"));
            System.out.println(adjustedValue);
        }
    }
    
    
    
    @Override
    public void run() {
        // The dialog closes first. Its context and listener are still read after dismissal.
        AliStringHelper.dismiss(chapterTask.owner.dialog);

        ViewCallHelper.showToastSafe(ContextHelper.makeToast(chapterTask.owner.dialog.context, ViewHelper.toStringOf(SafeCallHelper.appendString(SafeCallHelper.appendString(new StringBuffer(), displayTitle), ContextHelper.decodeShorts(shortArray, 0, AliIoHelper.limit ^ 0xfffffe3b, 498))), Toast.LENGTH_LONG));
        // 回调监听器
        if (chapterTask.owner.dialog.listener != null) {
                // The listener receives finalPath, not the display title, and is skipped when none
                // is set.
                SystemUiHelper.notifyComplete(chapterTask.owner.dialog.listener, finalPath);
        }
    }
}
