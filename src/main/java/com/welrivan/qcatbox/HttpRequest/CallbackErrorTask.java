/*
 * Runnable that reports a failed fetch: when run, it builds a message from a computed prefix
 * followed by the exception's message and passes it to the stored callback's callbackText, the
 * same entry point used for successful text.
 */
package com.welrivan.qcatbox.HttpRequest;

import com.km.encryption.aes.CryptoHelper;
import com.km.pay.PayRuntimeHelper;

class CallbackErrorTask implements Runnable {
    private final HttpInfoFetchTask fetchTask;
    private final HttpInfo.Callback callback;
    private final Exception error;

    CallbackErrorTask(HttpInfoFetchTask fetchTask, HttpInfo.Callback callback, Exception error) {
        this.fetchTask = fetchTask;
        this.callback = callback;
        this.error = error;
    }

    /**
     * These static accessors take Object and cast it, so passing anything other than a
     * CallbackErrorTask throws ClassCastException.
     */
    public static HttpInfo.Callback getCallback(Object callbackErrorTask) {
        return ((CallbackErrorTask) callbackErrorTask).callback;
    }

    public static Exception getError(Object callbackErrorTask) {
        return ((CallbackErrorTask) callbackErrorTask).error;
    }

    public static HttpInfoFetchTask getFetchTask(Object callbackErrorTask) {
        return ((CallbackErrorTask) callbackErrorTask).fetchTask;
    }

    private static final short[] ENCODED_VALUES = new short[]{652, 667,
		    667, 646, 667, 755,
    	    745};

    @Override
    public void run() {
        callback(getCallback(this), error(getError(this)));
    }

    private String error(Exception exception) {
        StringBuffer stringBuffer = new StringBuffer();
        // encoded prefix, decoded at runtime
		stringBuffer.append(PayRuntimeHelper.decodeShorts(ENCODED_VALUES,
				0, CryptoHelper.sSeed ^ 0x382, 713));
        // If getMessage returns null, StringBuffer appends the four characters "null" after the
        // prefix.
        stringBuffer.append(exception.getMessage());
        return stringBuffer.toString();
    }

    /**
     * 错误回调
     */
    private void callback(HttpInfo.Callback callback, String text) {
        // Errors are delivered through callbackText rather than through a separate error method.
        callback.callbackText(text);
    }
}
