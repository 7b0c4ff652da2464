/*
 * Paired with the completion task: through the callback's outer dialog, it sets the dialog's
 * progress bar to SafeViewCalls.counter ^ 0x341 and sets the title view to text decoded from a
 * four-entry short table. Each accessor returns its target only while a helper gate value is in
 * range and returns null otherwise, and each gate uses its own helper and comparison.
 */
package com.welrivan.qcatbox.UI;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.km.app.home.viewmodel.SafeViewCalls;
import com.km.encryption.aes.CryptoHelper;
import com.km.encryption.aes.CryptoUtils;
import com.km.encryption.generator.ViewHelper;
import com.km.social.dialog.ShareMiscUtils;
import com.welrivan.qcatbox.Utils.ViewUtils;
import com.torlebex.qmsdk.tools.encryption.CipherHelper;
import com.km.apm.memory.UiHelper;

/**
 * [更新下载对话框中进度条和标题文本的内部任务。
 * 跟 DownloadCompleteTask 对应一组
 * ]
 **/
class DownloadStartTask implements Runnable {

    private final BookDownloadCallback callback;

    DownloadStartTask(BookDownloadCallback BookDownloadCallback) {
        this.callback = BookDownloadCallback;
        // On a zero or negative gate, the constructor decrypts a fixed string and prints it.
        int flag = ViewHelper.getFlagMask();
        if (flag <= 0) {
            String text = ShareMiscUtils.decryptString("70mwl4HrL03bnJy5uX");
            System.out.println(text);
        }
    }

    /**
     * Delegates to callbackOf, so the result is null unless UiHelper.sophixKey() is zero or
     * negative.
     */
    static BookDownloadCallback accessCallback(DownloadStartTask task) {
        return callbackOf(task);
    }

    @Override
    public void run() {
        // 更新进度条
        SystemUiHelper.setProgress(progressBarOf(dialogOf(callbackOf(this))), SafeViewCalls.counter ^ 0x341);

        // 设置标题文本
        ViewHelper.setText(titleViewOf(dialogOf(callbackOf(this))),
                ViewUtils.decodeShorts(shortTableOf(), 0, CipherHelper.seed ^ 0x3ba, 3008));

        // A non-numeric decoded string makes Float.valueOf throw NumberFormatException out of
        // run().
        int flag = CryptoHelper.getMask();
        if (flag >= 0) {
            Float value = Float.valueOf(SystemUiHelper.xorDecode2("OWMpRGzRKiqal2"));
            System.out.println(value);
        }
    }

    public static BookDownloadDialog dialogOf(Object callback) {
        int flag = SystemUiHelper.mask();
        // This gate accepts zero, whereas DownloadCompleteTask.dialogOf needs a strictly positive
        // flag.
        if (flag >= 0) {
            return BookDownloadCallback.accessOuter((BookDownloadCallback) callback);
        }
        return null;
    }

    public static TextView titleViewOf(Object BookDownloadDialog) {
        int flag = CryptoUtils.computeCode();
        if (flag <= 0) {
            // The cast requires a BookDownloadDialog, or it throws ClassCastException.
            return com.welrivan.qcatbox.UI.BookDownloadDialog.getTitleView((BookDownloadDialog) BookDownloadDialog);
        }
        return null;
    }

    public static ProgressBar progressBarOf(Object BookDownloadDialog) {
        int flag = SafeViewCalls.computeMask();
        if (flag >= 0) {
            return com.welrivan.qcatbox.UI.BookDownloadDialog.getProgressBar((BookDownloadDialog) BookDownloadDialog);
        }
        return null;
    }

    public static BookDownloadCallback callbackOf(Object DownloadStartTask) {
        int flag = UiHelper.sophixKey();
        if (flag <= 0) {
            return ((DownloadStartTask) DownloadStartTask).callback;
        }
        return null;
    }

    public static short[] shortTableOf() {
        int flag = ViewUtils.getFlagMask();
        // Zero or negative gate values give null, which is then passed on to decodeShorts.
        if (flag > 0) {
            return DownloadStartTask.shortTable;
        }
        return null;
    }

    static {
        // The static block appears before the field declaration, which is legal because it only
        // assigns the field by its simple name.
        shortTable = new short[]{3057, 3056, 3056, 3045};
    }

    private static final short[] shortTable;
}
