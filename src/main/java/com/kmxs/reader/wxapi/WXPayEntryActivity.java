package com.kmxs.reader.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.km.pay.weixin.WXAPIEventHandlerImpl;

/**
 * The activity WeChat opens with a payment's result (it looks for <package>.wxapi.WXPayEntryActivity);
 * the handler reports the result to the waiting WeixinPay and finishes this activity.
 */
public class WXPayEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new WXAPIEventHandlerImpl(this).handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        new WXAPIEventHandlerImpl(this).handleIntent(intent);
    }
}
