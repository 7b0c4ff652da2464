/*
 * Adds client, signature and permission headers to requests whose host and URL are accepted by at
 * least one registered HeaderProvider. doIntercept applies any HEAD_PARAMS header through
 * HeaderParamsParser and gives the SDK init path a fixed set of unsigned headers. For other paths
 * it merges the headers and token values of matching providers, signs them, then appends stored
 * "QM-" headers, a permission code and, on paths EncryptionPaths marks, an encryption flag. The
 * permission code sits in a static field shared by all instances and is recomputed only while
 * empty.
 */
package com.km.repository.net.config.interceptor;

import com.kmxs.reader.app.MainApplication;
import com.kmxs.reader.utils.CommonMethod;
import com.torlebex.qmsdk.tools.encryption.Encryption;
import com.torlebex.qmutil.TextUtil;
import com.torlebex.qmutil.devices.DevicesUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import unnamed.BaseInterceptor;
import unnamed.EncryptionPaths;
import unnamed.HeaderParamsParser;
import unnamed.ChannelUtil;
import unnamed.ParamsSigner;
import unnamed.PermissionChecker;
import unnamed.PreferenceManager;
import unnamed.HeaderProvider;
import unnamed.SharedPreferencesWrapper;

public class HeaderInterceptor extends BaseInterceptor {

    /**
     * Providers are consulted in insertion order. When two providers give the same header key, the
     * later one's value wins, because the maps are merged with putAll.
     */
    public List<HeaderProvider> headerProviders = new ArrayList<>();

    public SharedPreferencesWrapper preferences;

    public SharedPreferencesWrapper switchPreferences;

    /**
     * Cached permission code, static so every instance and every request reads the same value.
     */
    public static String permissionState = null;

    /**
     * Maps the two flags to a code: both granted gives "0", phone only "1", location only "2",
     * neither "3". Exactly one branch matches, so the static field is always overwritten and then
     * returned.
     */
    public static String computePermissionState(boolean hasLocationPermission, boolean hasPhonePermission) {
        if (hasLocationPermission && hasPhonePermission) {
            permissionState = "0";
        }
        if (!hasLocationPermission && hasPhonePermission) {
            permissionState = "1";
        }
        if (hasLocationPermission && !hasPhonePermission) {
            permissionState = "2";
        }
        if (!hasLocationPermission && !hasPhonePermission) {
            permissionState = "3";
        }
        return permissionState;
    }

    /**
     * With a callback count of zero, phone permission is treated as granted. With a count of one
     * and a non-empty list, any READ_PHONE_STATE entry marks phone as not granted. Other counts or
     * an empty list leave the cached code unchanged. Example: count 1, list
     * ["android.permission.READ_PHONE_STATE"], location granted gives "2".
     */
    public static void updatePermissionState(List<String> requestedPermissions, int permissionCallbacks) {
        boolean hasLocationPermission = CommonMethod.hasLocationPermission(MainApplication.getContext());
        boolean hasPhonePermission = true;
        if (permissionCallbacks == 0) {
            computePermissionState(hasLocationPermission, true);
        } else if (1 == permissionCallbacks) {
            if (requestedPermissions != null && requestedPermissions.size() > 0) {
                for (String requestPermission : requestedPermissions) {
                    if (hasPhonePermission && "android.permission.READ_PHONE_STATE".equalsIgnoreCase(requestPermission)) {
                        hasPhonePermission = false;
                    }
                }
                computePermissionState(hasLocationPermission, hasPhonePermission);
            }
        }
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public Response doIntercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // With no providers, the request is forwarded untouched, and HEAD_PARAMS is not parsed
        // either. Missing preferences are loaded below.
        if (headerProviders.isEmpty()) {
            return chain.proceed(request);
        }
        // HEAD_PARAMS is parsed before the URL checks, so every branch below, the SDK init one
        // included, forwards the parsed headers.
        Request.Builder builder = request.newBuilder();

        // 解析 HEAD_PARAMS 请求头并设置到 builder 中
        HeaderParamsParser.parse(request.header("HEAD_PARAMS"), builder);


        HttpUrl url = request.url();
        if (url == null || url.host() == null) {
            return chain.proceed(builder.build());
        }

        // SDK初始化接口特殊处理
        if ("/api/v1/init/sdk".equals(url.encodedPath())) {
            // DomainInterceptor leaves KM_BASE_URL in place for this path, so the marker is
            // stripped here.
            builder.removeHeader("KM_BASE_URL");
            // 添加基础请求头，不走签名
            builder.addHeader("channel", ChannelUtil.getChannel());
            builder.addHeader("app-version", "73920");
            builder.addHeader("application-id", "com.kmxs.reader");
            builder.addHeader("brand", DevicesUtil.getDeviceBrand());
            builder.addHeader("model", DevicesUtil.getDeviceModel());
            builder.addHeader("sys-ver", DevicesUtil.getDeviceVersion());
            builder.addHeader("platform", "android");
            return chain.proceed(builder.build());
        }

        if (preferences == null) {
            preferences = PreferenceManager.getInstance().getPreferences(MainApplication.getContext(), "km-network");
        }

        // qmToken collects the values signed into qm-params, and headerMap the headers to send.
        // signMap is a TreeMap so the signature string is built in sorted key order, independent
        // of HashMap iteration.
        Map<String, String> qmToken = new HashMap<>();
        Map<String, String> headerMap = new HashMap<>();
        Map<String, String> signMap = new TreeMap<>();

        boolean isAddHeader = false;
        for (HeaderProvider headerProvider : headerProviders) {
            if (headerProvider == null) {
                continue;
            }
            // checkUrl receives both the host and the full URL. If no provider matches,
            // isAddHeader stays false and the request goes out with only the HEAD_PARAMS headers.
            if (!headerProvider.checkUrl(url.host(), url.toString())) {
                continue;
            }

            if (headerProvider.qmToken() != null) {
                qmToken.putAll(headerProvider.qmToken());
            }

            // 保存headers，最后统一添加
            Map<String, String> integrationQMHeader = headerProvider.header();
            if (integrationQMHeader != null) {
                headerMap.putAll(integrationQMHeader);
            }

            isAddHeader = true;
        }

        if (isAddHeader) {
            for (String headerKey : headerMap.keySet()) {
                String headerValue = headerMap.get(headerKey);
                if (headerValue != null) {
                    // Only headers with non-null values are sent and included in the signature.
                    builder.addHeader(headerKey, headerValue);
                    signMap.put(headerKey, headerValue);
                }
            }

            // 签名参数
            String qmSign = ParamsSigner.getInstance().sign(qmToken);
            if (!TextUtil.isEmpty(qmSign)) {
                builder.addHeader("qm-params", qmSign);
                signMap.put("qm-params", qmSign);
            }

            if (!signMap.isEmpty()) {
                // 生成签名
                StringBuilder keysBuilder = new StringBuilder();
                // Example: signMap {"a"="1","b"="2"} yields "a=1b=2", with no separator between
                // pairs. qm-params is part of it because it was put into signMap above.
                for (String key : signMap.keySet()) {
                    keysBuilder.append(key).append("=").append(signMap.get(key));
                }
                String sign = Encryption.sign(keysBuilder.toString());
                builder.addHeader("sign", sign);
            }

            // QM自定义请求HEADERS，try-catch容错
            try {
                // Stored headers and no-permiss are added after signing, so they are not covered
                // by the signature. Any exception here is swallowed and the request still goes
                // out, possibly without them.
                if (preferences != null) {
                    String[] keys = preferences.getKeys();
                    if (null != keys && keys.length > 0) {
                        for (String key : keys) {
                            String value = preferences.getString(key, "");
                            if (!TextUtil.isEmpty(key) && !TextUtil.isEmpty(value)) {
                                // A stored key k with a non-empty value is sent as header "QM-k".
                                builder.addHeader(TextUtil.appendStrings("QM-", key), value);
                            }
                        }
                    }
                }
                // no-permiss carries the code from getPermissionState, computing and caching it on
                // first use.
                builder.addHeader("no-permiss", getPermissionState());
            } catch (Exception e) {
            }

            // 接口是否加密标识
            if (EncryptionPaths.isEncrypted(url.encodedPath())) {
                // Switch preferences are loaded lazily, and only for encrypted paths.
                if (switchPreferences == null) {
                    switchPreferences = PreferenceManager.getInstance().getSwitchPreferences(
                            MainApplication.getContext());
                }

                boolean isEncryptionOn;

                if (null == switchPreferences) {
                    // SharedPreferencesWrapper 未初始化的异常情况，直接使用默认值
                    isEncryptionOn = true;
                } else {
                    isEncryptionOn = switchPreferences.getBoolean("INTERFACE_ENCRYPTION_SWITCH", true);
                }

                // The flag is "1" when the stored switch is on, or when neither the preferences
                // nor the stored value exist.
                builder.addHeader("e", isEncryptionOn ? "1" : "0");
            }
        }
        return chain.proceed(builder.build());
    }

    /**
     * Null providers are ignored. There is no de-duplication, so adding the same provider twice
     * makes it consulted twice.
     */
    public void addHeaderProvider(HeaderProvider provider) {
        if (provider == null) {
            return;
        }
        headerProviders.add(provider);
    }

    /**
     * Null entries inside the list are kept, and doIntercept skips them.
     */
    public void addHeaderProviders(List<HeaderProvider> providers) {
        if (providers == null || providers.isEmpty()) {
            return;
        }
        headerProviders.addAll(providers);
    }

    public void setPreferences(SharedPreferencesWrapper preferences, SharedPreferencesWrapper switchPreferences) {
        this.preferences = preferences;
        this.switchPreferences = switchPreferences;
    }

    /**
     * Returns the cached code if present, otherwise computes it from live permission checks and
     * caches it. If a check throws, "0" is cached and returned.
     */
    public final String getPermissionState() {
        if (!TextUtil.isEmpty(permissionState)) {
            return permissionState;
        }
        try {
            boolean hasLocationPermission = CommonMethod.hasLocationPermission(MainApplication.getContext());
            boolean hasPhonePermission = hasPhonePermission();
            return computePermissionState(hasLocationPermission, hasPhonePermission);
        } catch (Exception e) {
            permissionState = "0";
        }
        return "0";
    }

    public final boolean hasPhonePermission() {
        return PermissionChecker.hasPermissions(MainApplication.getContext(), new String[]{"android.permission.READ_PHONE_STATE"});
    }
}
