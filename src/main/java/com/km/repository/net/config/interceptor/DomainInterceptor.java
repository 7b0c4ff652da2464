/*
 * Rewrites the scheme and host of outgoing requests from a per-request "KM_BASE_URL" header, after
 * BaseUrlProvider resolves that header's value. The path and query are kept. doIntercept lets the
 * SDK init path through as built and passes every other request through replaceBaseUrl before
 * forwarding it.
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
import unnamed.BaseUrlProvider;

public class DomainInterceptor extends BaseInterceptor {

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public Response doIntercept(Interceptor.Chain chain) throws IOException {
        // SDK初始化接口不走域名替换
        HttpUrl url = chain.request().url();
        // The SDK init request is forwarded exactly as built, so its URL and any KM_BASE_URL
        // header stay as they are.
        if (url != null && "/api/v1/init/sdk".equals(url.encodedPath())) {
            return chain.proceed(chain.request());
        }

        Request request = chain.request();
        request = replaceBaseUrl(request);
        return chain.proceed(request);
    }

    public Request replaceBaseUrl(Request request) {
        if (request == null) {
            return request;
        }
        // 动态URL
        String baseUrl = request.header("KM_BASE_URL");
        // A missing header, or one that resolves to an empty value, leaves the request unchanged,
        // header included.
        if (TextUtils.isEmpty(baseUrl)) {
            return request;
        }
        baseUrl = BaseUrlProvider.resolve(MainApplication.getContext(), baseUrl);
        if (TextUtils.isEmpty(baseUrl)) {
            return request;
        }
        Request.Builder newBuilder = request.newBuilder();
        // From here on the marker header is dropped from every request, even when the URL ends up
        // unchanged.
        newBuilder.removeHeader("KM_BASE_URL");
        int index = baseUrl.indexOf("://");
        // A value without "://" cannot be split, so the request keeps its URL and only loses the
        // header.
        if (index < 0) {
            return newBuilder.build();
        }
        String baseUrlProtocol = baseUrl.substring(0, index);
        String baseUrlDomain = baseUrl.substring(index + 3);
        String requestDomain = request.url().host();
        String requestProtocol = request.url().scheme();
        // When the scheme and host already match, the URL is not rebuilt.
        if (requestDomain.equals(baseUrlDomain)
                && requestProtocol.equals(baseUrlProtocol)) {
            return newBuilder.build();
        }
        HttpUrl newHttpUrl = request.url().newBuilder().host(baseUrlDomain).scheme(baseUrlProtocol).build();
        if (newHttpUrl != null) {
            newBuilder.url(newHttpUrl);
        }
        return newBuilder.build();
    }

}
