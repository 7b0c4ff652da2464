/*
 * Starts either a WeChat payment or a payment-contract signing for an order, and exposes the
 * outcome as a Boolean stream. createObservableSource creates a new PublishSubject and stores it
 * in the static action field, which WXAPIEventHandlerImpl later feeds when the SDK reports back;
 * end clears that field after the base class cleanup. callPaySdk first checks that WeChat is
 * installed and new enough. It then builds an open-business webview request when the order carries
 * a pre_entrustweb_id, or a PayReq from the order fields otherwise, validates it with checkArgs
 * and sends it. Failures before sending are thrown from callPaySdk as PayException.
 */
package com.km.pay.weixin;

import android.app.Activity;
import android.text.TextUtils;

import com.km.pay.PayException;
import com.km.pay.QmBasePay;
import com.km.pay.R;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.ObservableSource;
import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;

/**
 * 微信支付
 */
public class WeixinPay extends QmBasePay<WeixinPayOrder> {

    /**
     * Package-private and static so the separately created callback handler can reach the current
     * subject; only one payment is tracked at a time because each new call replaces it.
     */
    static PublishSubject<Boolean> action;

    public WeixinPay(Activity activity) {
        super(activity);
    }

    @Override
    public ObservableSource<Boolean> createObservableSource() {
        // Replaced on every call, so a subscriber of an earlier subject receives no further
        // events.
        action = PublishSubject.create();
        return action;
    }

    @Override
    public void end() {
        super.end();
        // From here on WXAPIEventHandlerImpl drops pay responses, because it checks this field for
        // null.
        action = null;
    }

    @Override
    public void callPaySdk(WeixinPayOrder weixinPayOrder) throws PayException {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, null);
        // 判断是否安装微信
        if (!api.isWXAppInstalled()) {
            throw new PayException(activity.getResources().getString(R.string.pay_not_installed),
                    PayException.STATUS_UNSUPPORT_WEIXIN);
        }
        // A WeChat install reporting an API level below PAY_SUPPORTED_SDK_INT is rejected with the
        // same status as a missing app.
        if (api.getWXAppSupportAPI() < Build.PAY_SUPPORTED_SDK_INT) {
            throw new PayException(activity.getResources().getString(R.string.pay_not_support_error),
                    PayException.STATUS_UNSUPPORT_WEIXIN);
        }

        BaseReq req;
        // 微信自动扣费逻辑
        if (!TextUtils.isEmpty(weixinPayOrder.getPre_entrustweb_id())) {
            // Registered here, before the request is built, and again just before sending.
            api.registerApp(weixinPayOrder.getApp_id());
            WXOpenBusinessWebview.Req webViewReq = new WXOpenBusinessWebview.Req();
            //业务类型，微信支付签约传12
            webViewReq.businessType = 12;
            HashMap<String, String> queryinfo = new HashMap<>();
            queryinfo.put("pre_entrustweb_id", weixinPayOrder.getPre_entrustweb_id());
            webViewReq.queryInfo = queryinfo;
            req = webViewReq;
        } else {
            // Each order field is copied as-is; checkArgs below decides whether the resulting
            // request is acceptable.
            PayReq payReq = new PayReq();
            payReq.appId = weixinPayOrder.app_id;
            payReq.partnerId = weixinPayOrder.partner_id;
            payReq.prepayId = weixinPayOrder.prepay_id;
            payReq.packageValue = weixinPayOrder._package;
            payReq.nonceStr = weixinPayOrder.nonce_str;
            payReq.timeStamp = weixinPayOrder.timestamp;
            payReq.sign = weixinPayOrder.sign;
            req = payReq;
        }

        // Both request kinds go through the same argument check before anything is sent.
        if (!req.checkArgs()) {
            throw new PayException(activity.getResources().getString(R.string.pay_parameter_error),
                    PayException.STATUS_ARGS_EXCEPTION);
        }

        api.registerApp(weixinPayOrder.app_id);
        // Returns without waiting; the result arrives later through WXAPIEventHandlerImpl.onResp.
        api.sendReq(req);

    }

}
