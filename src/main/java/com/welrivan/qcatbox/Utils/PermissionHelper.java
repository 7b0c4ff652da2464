/*
 * Checks and requests two Android permissions: drawing over other apps, and broad file access.
 * Each request decodes its intent action and URI prefix from slices of one shared short table. It
 * appends the calling activity's package name to form the data URI, adds flags and starts the
 * settings screen. The check methods only delegate to helpers and keep no state. getEncodedTable
 * returns that table or null depending on a gate value, and both request paths pass its result
 * straight into the decoders.
 */
package com.welrivan.qcatbox.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.km.apm.memory.UiHelper;
import com.km.apm.memory.ViewHelper;
import com.km.app.app.safemode.entity.ViewCallHelper;
import com.km.app.diagnosis.SafeCallHelper;
import com.km.app.home.viewmodel.SafeViewCalls;
import com.km.encryption.aes.CryptoUtils;
import com.km.pay.ali.AliStringHelper;
import com.km.repository.net.CastUtils;
import com.km.social.dialog.ShareMiscUtils;
import com.km.sophix.SophixGate;
import com.welrivan.qcatbox.HttpRequest.HttpHelper;
import com.welrivan.qcatbox.UI.WidgetHelper;
import com.welrivan.qcatbox.UI.SystemUiHelper;
import com.welrivan.qcatbox.ProtectedBridge;
import com.torlebex.qmsdk.tools.encryption.CipherHelper;

import io.github.zeroaicy.util.crash.ContextHelper;
import io.github.zeroaicy.util.reflect.ReflectHelper;

/**
 * 权限管理类，统一处理各种权限申请和检查的逻辑
 *
 * 包括：
 * - 悬浮窗权限
 * - 存储权限
 * - 权限申请流程
 */
public class PermissionHelper {

    /**
     * 检查悬浮窗权限是否已授予
     */
    public static boolean hasOverlayPermission(Context context) {
        // The answer comes entirely from WidgetHelper for the given context, and nothing is cached
        // here, so each call reflects the current grant.
        return WidgetHelper.canDrawOverlays(context);
    }

    /**
     * 请求悬浮窗权限
     */
    public static void requestOverlayPermission(Activity activity) {
        // Collects the decoded prefix first and the package name second; the order matters because
        // the result is parsed as a single URI string.
        StringBuffer uriBuilder = new StringBuffer();
        // Decodes the first table segment, starting at offset 0, with a key derived from
        // ProtectedBridge.bridgeKey at call time, so the text depends on that field's current
        // value.
        String prefix = CastUtils.decodeChars(getEncodedTable(), 0, ProtectedBridge.bridgeKey ^ 0xfffffeaf, 1680);
        StringBuffer withPrefix = SafeCallHelper.appendString(uriBuilder, prefix);
        // Adds this app's package name after the prefix, so the URI points the settings screen at
        // the calling app; the builder is reassigned to the buffer that appendString returns.
        uriBuilder = SafeCallHelper.appendString(withPrefix, AliStringHelper.getPackageName(activity));
        Uri uri = ShareMiscUtils.parseUri(com.km.encryption.generator.ViewHelper.toStringOf(uriBuilder));
        // The action text comes from the table segment at offset 8, decoded with a key built from
        // CastUtils.code, and the intent carries the URI built above as its data.
        Intent intent = new Intent(SafeViewCalls.decodeShorts(getEncodedTable(), 8, CastUtils.code ^ 0x26c, 453), uri);
        // The flag bits are recomputed on each call from SystemUiHelper.SEED XOR a constant, so
        // they follow whatever SEED holds at that moment.
        ReflectHelper.addFlags(intent, SystemUiHelper.SEED ^ 0x1000025d);
        // Nothing waits for the user's choice, so a caller must call hasOverlayPermission again
        // afterwards to learn whether it was granted.
        ViewHelper.startActivity(activity, intent);
    }

    /**
     * 检查存储权限是否已授予
     */
    public static boolean hasStoragePermission(Context context) {
        return CryptoUtils.hasAllFilesAccess();
    }

    /**
     * 请求存储权限
     */
    public static void requestStoragePermission(Activity activity) {
        // The platform level picks the intent: level 30 and above takes the first branch, and
        // anything lower takes the else branch.
        int apiLevel = ShareMiscUtils.getSdkVersion();
        // The prefix is decoded once, before branching, because both branches that attach a data
        // URI use it; the fallback intent in the catch block does not.
        String prefix = UiHelper.decodeChars(getEncodedTable(), 57, SophixGate.gateKey ^ 0x345, 1219);
        Intent intent;
        if (apiLevel >= 30) {
            try {
                // On level 30 or above, the action is read from the segment at offset 65, and the
                // package URI is attached as data below.
                intent = new Intent(CryptoUtils.xorToString(getEncodedTable(), 65, ProtectedBridge.bridgeKey ^ 0xfffffe90, 505));
                StringBuffer uriBuilder = SafeCallHelper.appendString(SafeCallHelper.appendString(new StringBuffer(), prefix),
                        AliStringHelper.getPackageName(activity));
                Uri uri = ShareMiscUtils.parseUri(com.km.encryption.generator.ViewHelper.toStringOf(uriBuilder));
                CryptoUtils.setIntentData(intent, uri);
            } catch (Exception e) {
                // If building the action, URI or data throws, the intent is replaced by one using
                // the segment at offset 120 with no data URI, so the screen opened is not tied to
                // this package.
                intent = new Intent(CastUtils.decodeChars(getEncodedTable(), 120, ContextHelper.contextKey ^ 0xffffffbc, 2090));
            }
        } else {
            // Below level 30, the action comes from the segment at offset 171, and the same
            // prefix-plus-package URI is attached.
            intent = new Intent(ContextHelper.decodeShorts(getEncodedTable(), 171, ViewUtils.viewKey ^ 0xfffffc61, 2926));
            StringBuffer uriBuilder = SafeCallHelper.appendString(SafeCallHelper.appendString(new StringBuffer(), prefix),
                    AliStringHelper.getPackageName(activity));
            Uri uri = ShareMiscUtils.parseUri(com.km.encryption.generator.ViewHelper.toStringOf(uriBuilder));
            CryptoUtils.setIntentData(intent, uri);
        }
        // Flags are applied to whichever intent the branches produced, and are derived from
        // CipherHelper.seed XOR a constant.
        ReflectHelper.addFlags(intent, 0x100003be ^ CipherHelper.seed);
        ViewHelper.startActivity(activity, intent);
        // Only when HttpHelper.getKeyCode() is zero or negative does this parse a scrambled string
        // as an Integer and print it; the launched intent is unaffected.
        if (HttpHelper.getKeyCode() <= 0) {
            Integer value = Integer.valueOf(SystemUiHelper.xorDecode2("Zhxz"));
            System.out.println(value);
        }
    }

    /**
     * Holds every encoded segment back to back, and callers slice it by start offset; both request
     * methods read from this one array.
     */
    private static final short[] encodedTable = {
    1760, 1777, 1779, 1787, 1777, 1783, 1781, 1706, 420, 427, 417, 439, 426, 428,
    417, 491, 438, 416, 433, 433, 428, 427, 418, 438, 491, 420, 422, 433, 428, 426, 427, 491, 392, 388, 395,
    388, 386, 384, 410, 394, 403, 384, 407, 393, 388, 412, 410, 405, 384, 407, 392, 396, 406, 406, 396, 394,
    395, 1203, 1186, 1184, 1192, 1186, 1188, 1190, 1273, 408, 407, 413, 395, 406, 400, 413, 471, 394, 412, 397,
    397, 400, 407, 414, 394, 471, 436, 440, 439, 440, 446, 444, 422, 440, 425, 425, 422, 440, 437, 437, 422,
    447, 432, 437, 444, 426, 422, 440, 442, 442, 444, 426, 426, 422, 425, 444, 427, 436, 432, 426, 426, 432,
    438, 439, 2123, 2116, 2126, 2136, 2117, 2115, 2126, 2052, 2137, 2127, 2142, 2142, 2115, 2116, 2125, 2137,
    2052, 2151, 2155, 2148, 2155, 2157, 2159, 2165, 2155, 2150, 2150, 2165, 2156, 2147, 2150, 2159, 2169, 2165,
    2155, 2153, 2153, 2159, 2169, 2169, 2165, 2170, 2159, 2168, 2151, 2147, 2169, 2169, 2147, 2149, 2148, 2831,
    2816, 2826, 2844, 2817, 2823, 2826, 2880, 2845, 2827, 2842, 2842, 2823, 2816, 2825, 2845, 2880, 2863, 2878,
    2878, 2850, 2855, 2861, 2863, 2874, 2855, 2849, 2848, 2865, 2858, 2859, 2874, 2863, 2855, 2850, 2877, 2865,
    2877, 2859, 2874, 2874, 2855, 2848, 2857, 2877
    };

    /**
     * Traced: 1616 XOR 0x661 is 49. If stateS is at most 0, 1709 XOR 0x661 gives 204, which
     * returns the table. Otherwise control falls into case 14 and 1678 XOR 0x661 gives 239. The
     * inner loop then goes 1740 XOR 0x6DD = 17 and 1771 XOR 0x6DD = 54, which returns null.
     */
    public static short[] getEncodedTable() {
        int stateS = AliStringHelper.xorConst();
        int stateCode = 1616;
        out:
        while (true) {
            switch (stateCode ^= 0x661) {
                case (49):
                    if (stateS <= 0) {
                        stateCode = 1709;
                        continue out;
                    }
                case (14):
                    stateCode = 1678;
                    continue out;
                case (204):
                    return encodedTable;

                case (239):
                    stateCode = 1740;
                    while (true) {
                        switch (stateCode ^= 0x6dd) {
                            case (54):
                                return null;
                            case (17):
                                stateCode = 1771;
                                continue;

                        }
                    }
                default:
                    continue out;
            }
        }

    }

    /**
     * The same state walk as getEncodedTable applies. When utilGate() is at most 0, control
     * reaches 204 and prints a Float parsed from a scrambled string, then falls through to 239 and
     * returns. Otherwise it goes 49, 14, 239 and returns without printing.
     */
    public PermissionHelper()
    {
        int stateB = com.km.util2.ViewUtils.utilGate();
        int stateCode = 1616;
        out:
        while (true) {
            switch (stateCode ^= 0x661) {
                case (49):
                    if (stateB <= 0) {
                        stateCode = 1709;
                        continue out;
                    }
                case (14):
                    stateCode = 1678;
                    continue out;
                case (204):
                    java.lang.Float value = java.lang.Float.valueOf(ViewCallHelper.unscramble("OtraLk7pIdee"));
                    java.lang.System.out.println(value);
                case (239):
                    return;

            }
        }

    }
}
