/*
 * Observes each call without changing it. When proceeding down the chain throws an IOException, it
 * builds a one-line summary of the failure. The summary holds the exception, the time the request
 * started, the URL, the network type and the local IP. It writes the summary to the app log, hands
 * it to LogReporter for async reporting on the "response" channel, then rethrows, so callers still
 * see the failure. HTTP error statuses and non-IO exceptions are not reported.
 */
package com.km.repository.net.config.interceptor;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import com.kmxs.reader.app.MainApplication;
import unnamed.AppLogger;
import unnamed.BaseInterceptor;
import unnamed.LogReporter;
import unnamed.NetworkType;
import unnamed.NetworkUtil;

/**
 * 返回错误日志上报拦截器
 */
public class ResponseErrorLogInterceptor extends BaseInterceptor {
    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public Response doIntercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // Taken before proceeding, so errorTime is when the request started, not when it failed.
        long timestamp = System.currentTimeMillis();
        Response response;
        try {
            response = chain.proceed(request);
            return response;
        } catch (IOException e) {
            logError(request, e, timestamp);
            // Rethrowing the same exception keeps the failure visible to callers and to outer
            // interceptors.
            throw e;
        }
    }

    public final void logError(Request request, IOException e, long timestamp) {
        StringBuilder errorLog = new StringBuilder();
        NetworkType networkType = NetworkUtil.getNetworkType();
        // On Wi-Fi the Wi-Fi address is used; otherwise NetworkUtil.getLocalIp() is used.
        String localIp = (networkType == NetworkType.WIFI ? NetworkUtil.getWifiIp(MainApplication.getContext()) : NetworkUtil.getLocalIp());
        Date date = new Date(timestamp);
        Locale locale = Locale.getDefault();
        // A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe,
        // across request threads.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale);
        String format = dateFormat.format(date);
        errorLog.append("exception=").append(e.toString())
                .append(", errorTime=").append(format)
                .append(", url=").append(request.url())
                .append(", networkType=").append(networkType.toString())
                .append(", localIp=").append(localIp);
        AppLogger.log("ResponseErrorLogInterceptor", "errorLog:" + errorLog);
        LogReporter.channel("response")
                .event("responseErrorInfo")
                .async()
                .build()
                .report(errorLog.toString());
    }
}
