/*
 * Alipay implementation of the base payment flow: callPaySdk passes the parsed order's params to
 * PayTask.payV2 and turns its resultStatus into success, cancellation or failure.
 */
package com.km.pay.ali;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.km.pay.PayException;
import com.km.pay.QmBasePay;
import com.km.pay.R;

import java.util.Map;

public class AliPay extends QmBasePay<AliPayOrder> {

    public AliPay(Activity activity) {
        super(activity);
    }

    @Override
    public void callPaySdk(AliPayOrder order) throws PayException {
        PayTask task = new PayTask(activity);
        Map<String, String> map = task.payV2(order.getParams(), true);
        if (map != null) {
            String code = map.get("resultStatus");
            // Only resultStatus 9000 returns normally. 6001 throws a PayException with cancel
            // status, and any other code or a null result map falls through to a generic pay
            // error.
            if ("9000".equals(code)) {
                return;
            } else if ("6001".equals(code)) {
                PayException exception = new PayException(
                        activity.getResources().getString(R.string.pay_cancel),
                        PayException.STATUS_CANCEL);
                throw exception;
            }
        }
        PayException exception = new PayException(activity.getResources().getString(R.string.pay_error));
        throw exception;
    }
}
