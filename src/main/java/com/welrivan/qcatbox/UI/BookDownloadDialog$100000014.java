package com.welrivan.qcatbox.UI;

/**
 * The dialog's download task as its own runnables see it: the task of a dialog. ChapterDownloadTask
 * is this type.
 */
abstract class BookDownloadDialog$100000014 implements Runnable {
    private final BookDownloadDialog dialog;

    BookDownloadDialog$100000014(BookDownloadDialog dialog) {
        this.dialog = dialog;
    }

    static BookDownloadDialog _access$0(BookDownloadDialog$100000014 task) {
        return task.dialog;
    }
}
