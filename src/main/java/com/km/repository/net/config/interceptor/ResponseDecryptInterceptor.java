/*
 * Sits behind the network call and does two things with each response except the one for
 * /api/v1/init/sdk. First it saves the server's Date header under KEY_SERVER_LOCAL_TIME, which
 * ParameterInterceptor reads to build its ts value. Then it reads a copy of the body, and if the
 * body is a JSON object with a field v, it replaces the body with the decrypted text of v. Bodies
 * that are empty, not JSON, or fail to decrypt are returned untouched.
 */
package com.km.repository.net.config.interceptor;

import java.io.IOException;
import java.util.Date;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONObject;

import unnamed.AppLogger;
import unnamed.AppStateChecker;
import unnamed.BaseInterceptor;
import unnamed.CryptoUtils;

/**
 * 返回解密拦截器
 */
public class ResponseDecryptInterceptor extends BaseInterceptor {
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
        response = chain.proceed(chain.request());
        //保存服务器返回的date当做服务器本地时间
        String key = "KEY_SERVER_LOCAL_TIME";
        Date date = response.headers().getDate("date");
        AppLogger.log("ResponseDecryptInterceptor", "date is " + (date != null ? date.toString() : null));
        // Runs on every non-init response, so later ts values follow the most recently seen server
        // clock; date is null when the header is missing or unparsable.
        AppStateChecker.getInstance().putDate(date, key);
        ResponseBody body = response.body();
        // The && binds first, so only bodies with a known length of zero are skipped; a length of
        // -1 (unknown, e.g. chunked) is still read.
        if (body == null || body.contentLength() <= 0 && body.contentLength() != -1) {
            return response;
        }
        BufferedSource source = body.source();
        // Buffers the whole body in memory; reading a clone leaves the source buffer intact, so
        // the original body can still be consumed when no decryption happens.
        source.request(Long.MAX_VALUE);//request the entire body
        Buffer buffer = source.getBuffer();
        Buffer clone = buffer.clone();
        String bodyStr = clone.readUtf8();
        AppLogger.log("ResponseDecryptInterceptor", "bodyStr is " + bodyStr);
        // Non-JSON text, JSON arrays, and any exception thrown by decrypt all fall through to
        // returning the original response.
        try {
            JSONObject jsonObject = new JSONObject(bodyStr);
            if (jsonObject.has("v")) {
                String bodyEncrypt = jsonObject.optString("v");
                String decryptData = CryptoUtils.decrypt(bodyEncrypt);
                AppLogger.log("ResponseDecryptInterceptor", "bodyStr has v-param, decryptData:" + decryptData);
                // The decrypted text keeps the original content type; its length is that of the
                // decrypted string.
                ResponseBody newBody = ResponseBody.create(body.contentType(), decryptData);
                response = response.newBuilder().body(newBody).build();
            }
        } catch (Exception e) {
        }
        return response;
    }
}
