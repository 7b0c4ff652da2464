/*
 * Replaces the User-Agent header on every request except /api/v1/init/sdk with the string given at
 * construction. Removing before adding leaves exactly one User-Agent value. If building the new
 * request throws, the request is sent with its original headers.
 */
package com.km.repository.net.config.interceptor;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import unnamed.BaseInterceptor;

public class UserAgentInterceptor extends BaseInterceptor {
    public static final String USER_AGENT_HEADER = "User-Agent";
    /**
     * Public and mutable; each request reads its current value.
     */
    public String userAgent;

    public UserAgentInterceptor(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public Response doIntercept(Interceptor.Chain chain) throws IOException {
        HttpUrl requestUrl = chain.request().url();
        Response response;
        if (requestUrl != null && "/api/v1/init/sdk".equals(requestUrl.encodedPath())) {
            response = chain.proceed(chain.request());
            return response;
        }
        Request request = chain.request();
        Request newRequest = null;
        try {
            // OkHttp's addHeader throws on a null value or illegal header characters; that
            // exception leaves newRequest null, so the original request is sent instead.
            newRequest = request.newBuilder().removeHeader(USER_AGENT_HEADER).addHeader(USER_AGENT_HEADER, userAgent).build();
        } catch (Exception e) {
        }
        if (newRequest != null) {
            response = chain.proceed(newRequest);
            return response;
        }
        response = chain.proceed(chain.request());
        return response;
    }
}
