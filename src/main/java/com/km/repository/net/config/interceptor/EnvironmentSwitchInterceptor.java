/*
 * Redirects requests to a test environment outside release builds. For each URL that
 * EnvironmentSwitcher accepts, the request URL is replaced with the one it resolves, and a
 * "test-env" header carrying the environment name is added. Release builds and URLs it does not
 * accept pass through unchanged.
 */
package com.km.repository.net.config.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import unnamed.BaseInterceptor;
import unnamed.EnvironmentSwitcher;

/**
 * 环境切换Interceptor
 * Interceptor to switch environment API endpoints
 */
public class EnvironmentSwitchInterceptor extends BaseInterceptor {

    @Override
    public boolean isEnabled(Interceptor.Chain chain) {
        return true;
    }

    @Override
    public Response doIntercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        request = switchEnvironment(request);
        return chain.proceed(request);
    }

    public final Request switchEnvironment(Request request) {
        // The release check comes first, so in release builds needsSwitch and resolveUrl are never
        // called.
        if (!EnvironmentSwitcher.getInstance().isReleaseEnv() &&
                EnvironmentSwitcher.getInstance().needsSwitch(request.url().toString())) {
            String targetUrl = EnvironmentSwitcher.getInstance().resolveUrl(
                request.url().toString());

            Request.Builder builder = request.newBuilder();
            // addHeader appends, so a request that already carries test-env ends up with two
            // values.
            builder.addHeader("test-env", EnvironmentSwitcher.getInstance().getEnvName());
            builder.url(targetUrl);
            request = builder.build();
        }
        return request;
    }
}
