/*
 * Abstract Runnable base that holds one BookDownloadDialog, set once in the constructor and read
 * by the done and error runnables through accessOuter.
 */
package com.welrivan.qcatbox.UI;

/**
 * The dialog's download task as its own runnables see it: the task of a dialog. ChapterDownloadTask
 * is this type.
 */
abstract class DownloadDialogTask implements Runnable {
    private final BookDownloadDialog dialog;

    DownloadDialogTask(BookDownloadDialog dialog) {
        this.dialog = dialog;
    }

    static BookDownloadDialog accessOuter(DownloadDialogTask task) {
        return task.dialog;
    }
}
