package com.welrivan.qcatbox.UI;

import java.util.ArrayList;

/**
 * The download task that DownloadDialogOwner starts with the chapter list; it runs on the dialog's
 * executor.
 */
class ChapterDownloadTask extends BookDownloadDialog$100000014 {
    final DownloadDialogOwner owner;
    final String displayTitle;
    final ArrayList<String> urls;

    ChapterDownloadTask(DownloadDialogOwner owner, String displayTitle, ArrayList<String> urls) {
        super(owner.dialog);
        this.owner = owner;
        this.displayTitle = displayTitle;
        this.urls = urls;
    }

    static DownloadDialogOwner _access$0(ChapterDownloadTask task) {
        return task.owner;
    }

    @Override
    public void run() {
    }
}
