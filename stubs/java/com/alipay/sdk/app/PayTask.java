package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask (the SDK is not served here; billing is not rebuilt).
 * payV2 shows no cashier and takes no money: it answers resultStatus "4000" (not paid) unless a
 * test has set another answer with setResultStatus; an empty order is never paid.
 */
public class PayTask {

    public static final String NOT_PAID = "4000";

    private static volatile String resultStatus = NOT_PAID;

    public PayTask(Activity activity) {
    }

    /** For tests only: the resultStatus that the following payV2 calls answer. */
    public static void setResultStatus(String status) {
        resultStatus = status;
    }

    /**
     * Alipay's payV2 opens the cashier and blocks until the user is done; this one returns at
     * once, with no result or memo keys.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        boolean hasOrder = orderInfo != null && orderInfo.length() > 0;
        result.put("resultStatus", hasOrder ? resultStatus : NOT_PAID);
        return result;
    }
}
