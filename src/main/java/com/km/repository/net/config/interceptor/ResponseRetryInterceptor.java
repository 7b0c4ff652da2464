/*
 * Looks at each JSON response, except for /api/v1/init/sdk, for an errors object with a code. For
 * three codes it sends the request again once; two of those codes also first write
 * INTERFACE_ENCRYPTION_SWITCH, which ParameterInterceptor reads. Because chain.proceed only
 * reaches later interceptors, the new switch value affects the retry only if ParameterInterceptor
 * runs after this one in the chain. The body is read from a clone, so unmatched responses reach
 * the caller intact.
 */
package com.km.repository.net.config.interceptor;

import com.kmxs.reader.app.MainApplication;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppLogger;
import unnamed.BaseInterceptor;
import unnamed.PreferenceStore;
import unnamed.PreferenceStoreFactory;

/**
 * 返回重试拦截器
 */
public class ResponseRetryInterceptor extends BaseInterceptor {
    /**
     * Resolved lazily by setEncryptionSwitch unless setConfig sets it; it is a separate field from
     * ParameterInterceptor's, so the two share the switch only through the store.
     */
    public PreferenceStore config = null;

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public Response doIntercept(Interceptor.Chain chain) throws IOException {
        HttpUrl requestUrl = chain.request().url();
        Request request = chain.request();
        Response response;
        if (requestUrl != null && "/api/v1/init/sdk".equals(requestUrl.encodedPath())) {
            response = chain.proceed(request);
            return response;
        }
        response = chain.proceed(chain.request());
        ResponseBody body = response.body();
        // Same rule as ResponseDecryptInterceptor: only known-zero-length bodies are skipped, and
        // unknown length (-1) is still read.
        if (body == null || body.contentLength() <= 0 && body.contentLength() != -1) {
            return response;
        }
        BufferedSource source = body.source();
        source.request(Long.MAX_VALUE);//request the entire body
        Buffer buffer = source.getBuffer();
        // Reading a clone keeps the buffered body available to the caller when no retry happens.
        Buffer clone = buffer.clone();
        String bodyStr = clone.readUtf8();
        AppLogger.log("ResponseRetryInterceptor", "bodyStr is " + bodyStr);
        try {
            JSONObject jsonObject = new JSONObject(bodyStr);
            // errors must be a JSON object; if it is a string or an array, optJSONObject returns
            // null and nothing is retried.
            if (jsonObject.has("errors")) {
                boolean needRetry = false;
                JSONObject errorsObject = jsonObject.optJSONObject("errors");
                if (errorsObject != null) {
                    // optString yields "" when code is missing, which falls to default; a numeric
                    // code is converted to its string form, so 44440002 and "44440002" both match.
                    String errorInfoCode = errorsObject.optString("code");
                    switch (errorInfoCode) {
                        case "44440002":
                            needRetry = true;
                            break;
                        case "44440005":
                            //加密配置开关开启,重新请求
                            needRetry = true;
                            // The switch is written before the retry is sent, so the store already
                            // holds the new value when the request goes down the chain again.
                            setEncryptionSwitch(true);
                            break;
                        case "44440006":
                            //加密配置开关关闭,重新请求
                            needRetry = true;
                            setEncryptionSwitch(false);
                            break;
                        default:
                            break;
                    }
                    if (needRetry) {
                        // The retry is a plain copy of the current request, and its response is
                        // returned without being inspected, so at most one retry happens per call.
                        Request newRequest = chain.request().newBuilder().build();
                        response = chain.proceed(newRequest);// retry
                        return response;
                    }
                }
            }
        } catch (JSONException e) {
        }
        return response;
    }

    public final void setEncryptionSwitch(boolean isOpen) {
        if (config == null) {
            config = PreferenceStoreFactory.getInstance().getDefault(MainApplication.getContext());
        }
        // If no store can be resolved, the switch change is silently not saved, but the retry
        // still happens.
        if (config != null) {
            config.putBoolean("INTERFACE_ENCRYPTION_SWITCH", isOpen);
        }
    }

    public void setConfig(PreferenceStore config) {
        this.config = config;
    }
}
