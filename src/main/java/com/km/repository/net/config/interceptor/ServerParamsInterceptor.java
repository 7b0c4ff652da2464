/*
 * Applies server-sent settings from the "sec" response header to the "km-network" preference
 * store, for every response except /api/v1/init/sdk. A header of exactly "-1" wipes the store.
 * Otherwise the header is a list of key=value pairs joined by "&": a value of "-1" removes the
 * key, and any other value is stored. Malformed pairs are skipped. The response itself is never
 * modified, even when parsing throws.
 */
package com.km.repository.net.config.interceptor;

import android.text.TextUtils;

import com.kmxs.reader.app.MainApplication;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import unnamed.BaseInterceptor;
import unnamed.PreferenceStore;
import unnamed.PreferenceStoreFactory;

/**
 * service端返回的参数拦截器,更新本地存储
 */
public class ServerParamsInterceptor extends BaseInterceptor {

    /**
     * Sentinel meaning "clear": when it is the whole header, the store is emptied; when it is a
     * value, that key is removed.
     */
    public static final String CLEAR_VALUE = "-1";

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public Response doIntercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl requestUrl = request.url();
        Response response;
        if (requestUrl != null && "/api/v1/init/sdk".equals(requestUrl.encodedPath())) {
            response = chain.proceed(chain.request());
            return response;
        }
        response = chain.proceed(request);
        try {
            String header = response.headers().get("sec");
            if (header == null) {
                return response;
            }
            PreferenceStore store = PreferenceStoreFactory.getInstance().get(MainApplication.getContext(), "km-network");
            if (CLEAR_VALUE.equals(header)) {
                //清空
                store.clearAll();
                return response;
            }
            // For example, "a=1&b=-1&c&d=x=y&e=" stores a as "1" and removes b. It skips c (no
            // "="), d (three parts) and e (split drops the trailing empty string, leaving one
            // part).
            String[] split = header.split("&");
            if (split.length <= 0) {
                return response;
            }
            for (String param : split) {
                if (param == null) {
                    continue;
                }
                if (param.contains("=")) {
                    String[] pair = param.split("=");
                    if (pair.length != 2) {
                        continue;
                    }
                    String key = pair[0];
                    String value = pair[1];
                    // A pair like "=5" splits into an empty key and "5" and is skipped.
                    if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                        continue;
                    } else if (CLEAR_VALUE.equals(value)) {
                        //重置
                        store.remove(key);
                    } else {
                        store.putString(key, value);
                    }
                }
            }
        } catch (Exception e) {
            // Pairs already applied before an exception stay in the store; later pairs are not
            // processed.
            return response;
        }
        return response;
    }
}
