/*
 * Runnable that delivers a fetched text result to a callback: it keeps the callback and text
 * captured at construction and, when run, passes the text to callback.callbackText on whatever
 * thread executes it.
 */
package com.welrivan.qcatbox.HttpRequest;

class CallbackTextTask implements Runnable {
    private final HttpInfoFetchTask fetchTask;
    private final HttpInfo.Callback callback;
    private final String text;

    CallbackTextTask(HttpInfoFetchTask fetchTask, HttpInfo.Callback callback, String text) {
        this.fetchTask = fetchTask;
        this.callback = callback;
        this.text = text;
    }

    /**
     * These accessors cast their Object argument, so any other type throws ClassCastException.
     */
    public static HttpInfo.Callback getCallback(Object callbackTextTask) {
        return ((CallbackTextTask) callbackTextTask).callback;
    }

    public static String getText(Object callbackTextTask) {
        return ((CallbackTextTask) callbackTextTask).text;
    }

    public static HttpInfoFetchTask getFetchTask(Object callbackTextTask) {
        return ((CallbackTextTask) callbackTextTask).fetchTask;
    }

    @Override
    public void run() {
        // callbackText
        callbackText(getCallback(this), getText(this));
    }

    private void callbackText(HttpInfo.Callback callback, String callbackText) {
     // A null callback throws NullPointerException here when the task runs, not when it is
     // constructed.
     callback.callbackText(callbackText);
    }
}
