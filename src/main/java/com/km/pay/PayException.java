/*
 * Carries a payment failure to QMPay.PayCallback.payError: a message, an int status that callers
 * can switch on, and optionally the underlying throwable as its cause.
 */
package com.km.pay;

/**
 * A failed or cancelled payment. The status tells the cause; it also carries a WeChat errCode
 * as is (0 to -6), so the constants here stay clear of those.
 */
public class PayException extends Exception {

    public static final int STATUS_CREATE_ORDER_FAILED = 1;
    public static final int STATUS_CANCEL = 2;
    public static final int STATUS_UNSUPPORT_WEIXIN = 3;
    public static final int STATUS_ARGS_EXCEPTION = 4;

    private final int status;

    /**
     * Status is 0 when none is given, a value none of the constants use.
     */
    public PayException(String message) {
        this(message, 0);
    }

    public PayException(String message, int status) {
        super(message);
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    /** The failure behind this one, read back with getCause(). */
    public void setRealThrowable(Throwable throwable) {
        // Throwable.initCause works once per exception; a second call throws
        // IllegalStateException.
        initCause(throwable);
    }
}
