/*
 * Takes the chapter part files that the chapter task left on the dialog, clears that field, sorts
 * the files, copies their lines into displayTitle.txt in the download directory and then deletes
 * the parts. All view changes are posted to the dialog's handler, so they run on the handler's
 * thread while this run continues on the executor. Any exception, including the empty-list case,
 * ends in one posted DownloadErrorTask.
 */
package com.welrivan.qcatbox.UI;

import android.os.Handler;

import com.km.encryption.aes.CryptoHelper;
import com.km.pay.ali.AliStringHelper;
import com.welrivan.qcatbox.Utils.ViewUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * The download task that BookDownloadCallback starts with the request's result; it runs on the
 * dialog's executor behind the ChapterDownloadTask of the same list and merges the chapter files
 * that it left into one book file in the download directory. No chapter files means the result
 * was no chapter list (a network error reaches the callback as text): that text is the error.
 */
class BookDownloadDialogInner implements Runnable {
    final BookDownloadCallback callback;
    final String result;
    final String displayTitle;

    BookDownloadDialogInner(BookDownloadCallback callback, String result, String displayTitle) {
        this.callback = callback;
        this.result = result;
        this.displayTitle = displayTitle;
    }

    static BookDownloadCallback accessOuter(BookDownloadDialogInner task) {
        return task.callback;
    }

    @Override
    public void run() {
        BookDownloadDialog dialog = BookDownloadCallback.accessOuter(callback);
        Handler handler = BookDownloadDialog.getHandler(dialog);
        File[] files = dialog.chapterFiles;
        // The field is cleared at once so a later download cannot merge this list a second time.
        // From here on, the local array is the only reference this task uses.
        dialog.chapterFiles = null;
        if (files == null) {
            // The chapter task failed and has shown its error.
            return;
        }
        try {
            if (files.length == 0) {
                // Throwing here sends the empty case through the same catch block as I/O failures.
                // It therefore gets the same error runnable, and no book file is created.
                throw new IOException(result);
            }
            handler.post(new BookDownloadTask(this, displayTitle));
            handler.post(new BookTitleRunnable(callback, displayTitle));
            CryptoHelper.sortArray(files, new FileNumberComparator(this));
            // This second sort runs last, so its comparator decides the order in which the parts
            // are merged.
            CryptoHelper.sortArray(files, new FileNameComparator(callback));
            File book = new File(dialog.downloadDirectory, displayTitle + ".txt");
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(book), "UTF-8"));
            for (int i = 0; i < files.length; i++) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(files[i]), "UTF-8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    AliStringHelper.writeLine(writer, line);
                    // readLine strips each line's terminator and newLine writes the platform
                    // separator after every line. As a result the book's line endings are uniform,
                    // and each part ends with one separator.
                    writer.newLine();
                }
                ViewUtils.closeReader(reader);
                // The merge phase moves the bar from 65 to 75 in integer steps. With 4 files the
                // values are 65+10/4=67, then 70, 72 and 75. The chapter phase stops at 60 before
                // this.
                int percent = 65 + (i + 1) * 10 / files.length;
                handler.post(new BookDownloadProgressTask(this, percent));
                handler.post(new PercentUpdateTask(this, percent));
                handler.post(new ProgressPercentUpdater(this, percent));
                handler.post(new BookProgressRunnable(callback, percent));
            }
            writer.close();
            handler.post(new ResultStageTask(this));
            handler.post(new DownloadStatusUpdater(callback));
            // Parts are deleted only after the writer is closed, so a merge that throws leaves
            // them on disk. The results of delete are not checked.
            for (File file : files) {
                file.delete();
            }
            handler.post(new ResultDoneTask(this));
            handler.post(new DownloadStartTask(callback));
            handler.post(new ResultCompleteTask(this, displayTitle, book.getPath()));
        } catch (Exception e) {
            handler.post(new DownloadErrorTask(this, e));
        }
    }
}
