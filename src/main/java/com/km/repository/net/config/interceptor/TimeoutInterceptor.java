/*
 * Sets per-request timeouts for this call only. It reads the InvocationTag attached to the request
 * and the TimeoutConfig annotation on that tag's method, whose values are in seconds. Without an
 * annotation, connect, read and write timeouts are each set to 15 seconds, overriding the client's
 * own values. If ClientHolder.getInstance() is null, the request proceeds with no overrides.
 */
package com.km.repository.net.config.interceptor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Response;

import unnamed.BaseInterceptor;
import unnamed.ClientHolder;
import unnamed.InvocationTag;
import unnamed.TimeoutConfig;

/**
 * 动态设置超时时间拦截器
 * api层请求方法增加@TimeoutConfig注解,动态设置请求超时时间  connectTimeout/readTimeout/writeTimeout
 */
public class TimeoutInterceptor extends BaseInterceptor {
    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public Response doIntercept(Interceptor.Chain chain) throws IOException {
        if (ClientHolder.getInstance() == null) {
            return chain.proceed(chain.request());
        }
        // 15 seconds is 15000 ms; all three timeouts start here, so untagged or unannotated
        // requests still get 15 s rather than the client defaults.
        int defaultTimeOut = (int) TimeUnit.SECONDS.toMillis(15L);
        int connectTimeoutMs = defaultTimeOut;
        int readTimeoutMs = defaultTimeOut;
        int writeTimeoutMs = defaultTimeOut;
        InvocationTag invocationTag = chain.request().tag(InvocationTag.class);
        if (invocationTag != null) {
            TimeoutConfig timeoutConfig = invocationTag.getMethod().getAnnotation(TimeoutConfig.class);
            if (timeoutConfig != null) {
                // Annotation values are in seconds, e.g. 30 becomes 30000 ms; the int cast keeps
                // values intact only up to Integer.MAX_VALUE milliseconds, about 2147483 seconds.
                connectTimeoutMs = (int) TimeUnit.SECONDS.toMillis(timeoutConfig.connectTimeout());
                readTimeoutMs = (int) TimeUnit.SECONDS.toMillis(timeoutConfig.readTimeout());
                writeTimeoutMs = (int) TimeUnit.SECONDS.toMillis(timeoutConfig.writeTimeout());
            }
        }
        // The chain.with* calls return a chain whose timeouts apply to this call only; the
        // client's settings are not changed.
        return chain.withConnectTimeout(connectTimeoutMs, TimeUnit.MILLISECONDS).withReadTimeout(readTimeoutMs, TimeUnit.MILLISECONDS).withWriteTimeout(writeTimeoutMs, TimeUnit.MILLISECONDS).proceed(chain.request());
    }
}
