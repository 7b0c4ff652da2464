/*
 * Receives WeChat SDK callbacks for a host Activity and turns a payment result into an event on
 * the PublishSubject held in WeixinPay.action. The host passes each incoming Intent to
 * handleIntent, which lets the SDK's IWXAPI call back onReq or onResp on this object. onResp maps
 * the response code to either onNext(true) or onError with a PayException, then finishes the
 * Activity. The subject is static shared state: WeixinPay sets it in createObservableSource and
 * clears it in end, so a response that arrives outside that window is dropped.
 */
package com.km.pay.weixin;

import android.app.Activity;
import android.content.Intent;

import com.km.pay.PayException;
import com.km.pay.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.subjects.PublishSubject;

/** 微信 */
public class WXAPIEventHandlerImpl implements IWXAPIEventHandler {

    private final Activity activity;
    private final IWXAPI   api;

    public WXAPIEventHandlerImpl(Activity activity) {
        this.activity = activity;
        // A null app id is passed here, and no registerApp call is made on this instance.
        api = WXAPIFactory.createWXAPI(activity, null);
    }

    public void handleIntent(Intent intent) {
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of any other type emit nothing but still finish the Activity below.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Null when no payment is being tracked, for example after WeixinPay.end; the result
            // is then discarded.
            if (WeixinPay.action != null) {
                switch (resp.errCode) {
                    case 0:
                        WeixinPay.action.onNext(true);
                        break;
                    // Case order inside a switch does not affect matching, so any code other than
                    // 0, -2, -3, -4 and -5 lands here and carries the raw errCode.
                    default:
                        WeixinPay.action.onError(new PayException(
                                activity.getResources().getString(R.string.weixin_pay_error), resp.errCode));
                        break;
                    // Cancellation reports PayException.STATUS_CANCEL in place of errCode.
                    case -2:
                        WeixinPay.action.onError(new PayException(
                                activity.getResources().getString(R.string.weixin_pay_cancel), PayException.STATUS_CANCEL));
                        break;
                    case -3:
                        WeixinPay.action.onError(new PayException(
                                activity.getResources().getString(R.string.weixin_pay_send_error), resp.errCode));
                        break;
                    case -4:
                        WeixinPay.action.onError(new PayException(
                                activity.getResources().getString(R.string.weixin_pay_auth_denied), resp.errCode));
                        break;
                    // Like cancellation, this case reports a fixed status,
                    // STATUS_UNSUPPORT_WEIXIN, rather than the SDK code.
                    case -5:
                        WeixinPay.action.onError(new PayException(
                                activity.getResources().getString(R.string.weixin_pay_not_support), PayException.STATUS_UNSUPPORT_WEIXIN));
                        break;
                }
            }
        }
        // Runs for every response type, so the Activity closes after any onResp.
        activity.finish();
    }
}
