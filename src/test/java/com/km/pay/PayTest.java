/*
 * Drives the two payment front ends through a PayCallback that logs every event as a string, so
 * each test can check the whole ordered event list in one assertion. AliPay's outcome comes from
 * the static result status set on PayTask, which tearDown puts back to NOT_PAID so each test
 * starts unpaid. WeixinPay first needs a WeChat package installed in Robolectric's package
 * manager. After that, pay() only reports start, and the result arrives when a PayResp is handed
 * to WXAPIEventHandlerImpl, which reaches the callback from the last pay() and finishes its
 * activity.
 */
package com.km.pay;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.alipay.sdk.app.PayTask;
import com.km.pay.ali.AliPay;
import com.km.pay.weixin.WXAPIEventHandlerImpl;
import com.km.pay.weixin.WeixinPay;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.torlebex.qmsdk.tools.encryption.EncryptionUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImmediateSchedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    private Activity activity;
    /**
     * Shared by all three callbacks; tests clear it between phases so each assertion sees only the
     * latest call's events.
     */
    private final List<String> heard = new ArrayList<>();

    private final QMPay.PayCallback callback = new QMPay.PayCallback() {
        @Override
        public void payStart() {
            heard.add("start");
        }

        @Override
        public void paySuccess() {
            heard.add("success");
        }

        @Override
        public void payError(PayException e) {
            // Folds the status and the message into one entry, so the assertions can check both
            // against PayException constants and string resources.
            heard.add("error " + e.getStatus() + " " + e.getMessage());
        }
    };

    @Rule
    public final ImmediateSchedulers schedulers = new ImmediateSchedulers();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // The status set in a test is static and outlives it; without this reset a later test
        // would start with a paid result.
        PayTask.setResultStatus(PayTask.NOT_PAID);
    }

    /** The server's order: the JSON XORed with the MD5 of the empty key, in URL-safe Base64. */
    private static String order(String json) {
        return EncryptionUtil.strCode(json);
    }

    private String text(int id) {
        return activity.getString(id);
    }

    @Test
    public void aliPayAnswersUnpaidThenPaid() {
        new AliPay(activity).setOrder(order("{\"params\":\"app_id=1&biz_content=x\"}")).setCallback(callback).pay();
        // With the default unpaid status, the error comes after start and carries status 0 and the
        // generic pay_error text.
        assertEquals("[start, error 0 " + text(R.string.pay_error) + "]", heard.toString());

        heard.clear();
        // With "9000" set, the next pay() reports success.
        PayTask.setResultStatus("9000");
        new AliPay(activity).setOrder(order("{\"params\":\"app_id=1&biz_content=x\"}")).setCallback(callback).pay();
        assertEquals("[start, success]", heard.toString());

        heard.clear();
        // Text that isn't an encoded order fails with STATUS_CREATE_ORDER_FAILED, yet start is
        // still reported first.
        new AliPay(activity).setOrder("not an order").setCallback(callback).pay();
        assertEquals("[start, error " + PayException.STATUS_CREATE_ORDER_FAILED + " " + text(R.string.pay_order_error) + "]",
                heard.toString());
    }

    /** The public certificate that the WeChat SDK checks an installed WeChat against. */
    private static final String WECHAT_CERTIFICATE = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b3009060355040613023836"
            + "31123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c"
            + "54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a30380603"
            + "55040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e74204365"
            + "6e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d343130313131313433"
            + "3933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713"
            + "085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e292043"
            + "6f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f752052657365617263"
            + "6820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a"
            + "864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d6"
            + "0cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8ba"
            + "d12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e9302"
            + "03010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce5458"
            + "42d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9"
            + "d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b8914"
            + "99";

    /** The test's own call: a WeChat that the SDK takes as installed and able to pay. */
    private void installWechat() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // The certificate hex becomes the package signature, so the SDK's signature check against
        // an installed WeChat passes.
        wechat.signatures = new Signature[] {new Signature(WECHAT_CERTIFICATE)};
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = wechat.packageName;
        wechat.applicationInfo.metaData = new Bundle();
        // Declares the installed app's open SDK level as exactly Build.PAY_SUPPORTED_SDK_INT, so
        // the package counts as able to pay.
        wechat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", Build.PAY_SUPPORTED_SDK_INT);
        // Registers the package with Robolectric's package manager, so lookups by the name
        // com.tencent.mm find it from here on.
        shadowOf(activity.getPackageManager()).installPackage(wechat);
    }

    @Test
    public void weixinPayNeedsWechatThenHearsItsAnswer() {
        String json = "{\"app_id\":\"wx1\",\"partner_id\":\"p\",\"prepay_id\":\"pp\",\"package\":\"Sign=WXPay\","
                + "\"nonce_str\":\"n\",\"timestamp\":\"1\",\"sign\":\"s\"}";
        new WeixinPay(activity).setOrder(order(json)).setCallback(callback).pay();
        // Before installWechat no WeChat package exists, so pay() ends at once with
        // STATUS_UNSUPPORT_WEIXIN and the not-installed text.
        assertEquals("[start, error " + PayException.STATUS_UNSUPPORT_WEIXIN + " " + text(R.string.pay_not_installed) + "]",
                heard.toString());

        heard.clear();
        installWechat();
        new WeixinPay(activity).setOrder(order(json)).setCallback(callback).pay();
        // With WeChat present only start is heard, because the outcome waits for WeChat's
        // response.
        assertEquals("[start]", heard.toString());
        PayResp paid = new PayResp();
        paid.errCode = 0;
        // A new handler object still reaches the callback given to the last pay(), so that
        // callback is held between pay() and onResp.
        new WXAPIEventHandlerImpl(activity).onResp(paid);
        assertEquals("[start, success]", heard.toString());
        assertTrue(activity.isFinishing());

        heard.clear();
        new WeixinPay(activity).setOrder(order(json)).setCallback(callback).pay();
        PayResp cancelled = new PayResp();
        cancelled.errCode = -2;
        // errCode -2 comes out as STATUS_CANCEL with the cancel text, not as the generic error.
        new WXAPIEventHandlerImpl(activity).onResp(cancelled);
        assertEquals("[start, error " + PayException.STATUS_CANCEL + " " + text(R.string.weixin_pay_cancel) + "]",
                heard.toString());
    }
}
