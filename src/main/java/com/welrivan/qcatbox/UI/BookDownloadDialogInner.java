package com.welrivan.qcatbox.UI;

/**
 * The download task that BookDownloadCallback starts with the request's result; it runs on the
 * dialog's executor.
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

    static BookDownloadCallback _access$0(BookDownloadDialogInner task) {
        return task.callback;
    }

    @Override
    public void run() {
    }
}
