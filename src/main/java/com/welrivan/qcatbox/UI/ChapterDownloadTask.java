/*
 * Downloads each chapter URL in list order into its own part file and posts progress to the
 * dialog's handler. On success it stores the sorted files in the dialog's chapterFiles field for
 * the merge to read. An error at any point deletes every part file created so far, sets the field
 * to null and posts one error runnable, so the merge sees null and stops.
 */
package com.welrivan.qcatbox.UI;

import android.os.Handler;

import com.km.encryption.aes.CryptoHelper;
import com.welrivan.qcatbox.Utils.ViewUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * The download task that DownloadDialogOwner starts with the chapter list; it runs on the dialog's
 * executor. It downloads each chapter into a numbered file in the download directory and hands
 * the ordered files to the merge that BookDownloadCallback queues behind it (the dialog's
 * chapterFiles); a failure ends the download here with the error runnable.
 */
class ChapterDownloadTask extends DownloadDialogTask {
    final DownloadDialogOwner owner;
    final String displayTitle;
    final ArrayList<String> urls;

    ChapterDownloadTask(DownloadDialogOwner owner, String displayTitle, ArrayList<String> urls) {
        super(owner.dialog);
        this.owner = owner;
        this.displayTitle = displayTitle;
        this.urls = urls;
    }

    static DownloadDialogOwner accessOuter(ChapterDownloadTask task) {
        return task.owner;
    }

    @Override
    public void run() {
        BookDownloadDialog dialog = owner.dialog;
        Handler handler = BookDownloadDialog.getHandler(dialog);
        handler.post(new ChapterDownloadRunnable(this, displayTitle));
        ArrayList<File> written = new ArrayList<>();
        try {
            File directory = new File(dialog.downloadDirectory);
            // The mkdirs result is ignored. A directory that cannot be created surfaces as an
            // exception from FileOutputStream when the first part is written.
            directory.mkdirs();
            for (int i = 0; i < urls.size(); i++) {
                // Numbers start at 1, so the first part of a book titled A is A_1.part.
                File file = new File(directory, displayTitle + "_" + (i + 1) + ".part");
                // The file is added before the download, so a part left half-written by a failed
                // request is still deleted in the catch block.
                written.add(file);
                download(urls.get(i), file);
                // This phase takes the bar from 0 to 60. With 3 URLs the posts carry 20, 40 and
                // 60; for other counts, integer division rounds each value down.
                int percent = (i + 1) * 60 / urls.size();
                handler.post(new ProgressUpdater(this, percent));
                handler.post(new ProgressUpdateTask(this, percent));
                handler.post(new ChapterProgressUpdater(this, percent));
                handler.post(new ChapterPercentUpdater(this, percent));
            }
            File[] files = written.toArray(new File[0]);
            CryptoHelper.sortArray(files, new BookFileComparator(this));
            CryptoHelper.sortArray(files, new ChapterFileComparator(this));
            handler.post(new DownloadProgressTask(this, displayTitle));
            handler.post(new TitleUpdater(this, displayTitle));
            // The field is assigned last, after both sorts, so it only ever holds a complete,
            // ordered list.
            dialog.chapterFiles = files;
        } catch (Exception e) {
            for (File file : written) {
                file.delete();
            }
            dialog.chapterFiles = null;
            handler.post(new BookDownloadErrorTask(this, e));
        }
    }

    /** Writes the text at url into file; an HTTP error status throws. */
    private static void download(String url, File file) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // The connect and the read are each limited to 8000 ms. A timeout throws and fails the
        // whole download.
        connection.setConnectTimeout(8000);
        connection.setReadTimeout(8000);
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            try {
                char[] buffer = new char[4096];
                int count;
                while ((count = reader.read(buffer)) != -1) {
                    writer.write(buffer, 0, count);
                }
                ViewUtils.flushWriter(writer);
            } finally {
                WidgetHelper.closeWriter(writer);
            }
            ViewUtils.closeReader(reader);
        } finally {
            // This runs even when getInputStream or the copy throws, so the connection is always
            // released.
            connection.disconnect();
        }
    }
}
