/*
 * Base for one payment channel: subclasses read the encoded order and report to the callback from
 * pay(). The setters return this, so a caller can chain setOrder, setCallback and pay in one
 * expression.
 */
package com.km.pay;

import android.app.Activity;

/**
 * A payment through one channel: give it the encoded order and a callback, then call pay().
 */
public abstract class QMPay {

    /**
     * The screen the payment runs from, fixed at construction.
     */
    protected final Activity activity;
    /** The order as the server sends it, encoded (see PayUtils.strDeCode). */
    protected String order;
    protected PayCallback callback;

    public QMPay(Activity activity) {
        this.activity = activity;
    }

    public QMPay setOrder(String order) {
        this.order = order;
        return this;
    }

    public QMPay setCallback(PayCallback callback) {
        this.callback = callback;
        return this;
    }

    public abstract void pay();

    /**
     * Hears how a payment goes, on the main thread.
     */
    public interface PayCallback {

        void payStart();

        void paySuccess();

        void payError(PayException exception);
    }
}
