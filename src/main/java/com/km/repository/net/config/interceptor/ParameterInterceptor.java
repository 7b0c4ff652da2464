/*
 * Rewrites each outgoing request except /api/v1/init/sdk, which passes through untouched. GET
 * requests with query parameters get a sign parameter. When the encryption switch is on and
 * CryptoUtils accepts the path, a ts parameter is added and the path-and-query is replaced by
 * "encrypt/" plus its ciphertext. For POST requests in that case, form and JSON bodies are also
 * encrypted into a single field p. The switch lives under INTERFACE_ENCRYPTION_SWITCH in the
 * preference store, which ResponseRetryInterceptor writes. The ts value comes from the server time
 * that ResponseDecryptInterceptor saves.
 */
package com.km.repository.net.config.interceptor;

import android.text.TextUtils;

import com.kmxs.reader.app.MainApplication;
import com.torlebex.qmsdk.tools.encryption.Encryption;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppLogger;
import unnamed.AppStateChecker;
import unnamed.BaseInterceptor;
import unnamed.CryptoUtils;
import unnamed.PreferenceStore;
import unnamed.PreferenceStoreFactory;

/**
 * 参数拦截器
 */
public class ParameterInterceptor extends BaseInterceptor {
    /**
     * Store read for INTERFACE_ENCRYPTION_SWITCH. It stays null until the first request resolves
     * the default store or setConfig sets it; a non-null value is never replaced by the lazy
     * lookup.
     */
    public PreferenceStore config = null;

    @Override
    public boolean isEnabled() {
        return true;
    }


    @Override
    public Response doIntercept(Interceptor.Chain chain) throws IOException {
        HttpUrl requestUrl = chain.request().url();
        Response response;
        // The init path skips every step below, so it is never timestamped, signed or encrypted.
        if (requestUrl != null && "/api/v1/init/sdk".equals(requestUrl.encodedPath())) {
            response = chain.proceed(chain.request());
            return response;
        }
        String method;
        if (config == null) {
            config = PreferenceStoreFactory.getInstance().getDefault(MainApplication.getContext());
        }
        // Encryption defaults to on, both when no store can be resolved and when the key was never
        // written.
        boolean needEncrypt = config == null || config.getBoolean("INTERFACE_ENCRYPTION_SWITCH", true);
        Request originalRequest = chain.request();
        // Both needEncrypt and this flag must hold for ts and encryption; GET signing below
        // ignores them.
        boolean isWhiteListPath = CryptoUtils.isWhiteListPath(requestUrl.encodedPath());
        AppLogger.log("ParameterInterceptor", "url:" + requestUrl.url() + ", needEncrypt: " + needEncrypt + ", isWhiteListPath: " + isWhiteListPath);
        Request.Builder requestBuilder = originalRequest.newBuilder();
        method = originalRequest.method();
        switch (method) {
            case "POST":
                //POST
                RequestBody requestBody = originalRequest.body();
                // When this fails (no body, switch off, or path not accepted), requestBuilder
                // still holds an unchanged copy of the original POST.
                if (needEncrypt && isWhiteListPath && requestBody != null) {
                    MediaType mediaType = requestBody.contentType();
                    String mediaTypeStr = null;
                    if (mediaType != null) {
                        mediaTypeStr = mediaType.type() + "/" + mediaType.subtype();
                    }
                    // Only type and subtype are compared, so "application/json; charset=utf-8"
                    // matches as JSON.
                    boolean isFormContentType = TextUtils.equals("application/x-www-form-urlencoded", mediaTypeStr);
                    boolean isJsonContentType = TextUtils.equals("application/json", mediaTypeStr);
                    // Any other content type, such as multipart, is sent with no ts and no
                    // encryption.
                    if (isFormContentType || isJsonContentType) {
                        AppLogger.log("ParameterInterceptor", "isFormContentType:" + isFormContentType + " , isJsonContentType:" + isJsonContentType);
                        HttpUrl.Builder httpUrlBuilder = originalRequest.url().newBuilder();
                        String timestamp = this.getTimestamp();
                        httpUrlBuilder.addQueryParameter("ts", timestamp);
                        HttpUrl postNewUrl = httpUrlBuilder.build();
                        int queryIndex = postNewUrl.toString().indexOf(postNewUrl.encodedPath());
                        if (queryIndex >= 0) {
                            // 拆分子路径
                            String encryptContent = postNewUrl.toString().substring(queryIndex + 1);
                            // 加密子路径
                            String encryptNewUrl = postNewUrl.toString().substring(0, queryIndex + 1) + "encrypt/" + CryptoUtils.encrypt(encryptContent);
                            AppLogger.log("ParameterInterceptor", "postNewUrl:" + postNewUrl + " , encryptContent:" + encryptContent + "  , encryptNewUrl:" + encryptNewUrl);
                            requestBuilder.url(encryptNewUrl);
                        }
                        // The whole original body is copied out and encrypted as one UTF-8 string,
                        // so the server receives the ciphertext of the exact form or JSON text.
                        Buffer requestBuffer = new Buffer();
                        requestBody.writeTo(requestBuffer);
                        String requestBodyStr = requestBuffer.readUtf8();
                        String encryptRequestBodyStr = CryptoUtils.encrypt(requestBodyStr);
                        AppLogger.log("ParameterInterceptor", "postNewUrl:" + postNewUrl + " , requestBodyStr:" + requestBodyStr + " , encryptRequestBody:" + encryptRequestBodyStr);
                        // The URL was already replaced above, so only the body changes here: a
                        // form body becomes the single field p, and a JSON body becomes {"p":
                        // cipher}.
                        if (isFormContentType) {
                            //FORM表单形式
                            FormBody encryptPostBody = new FormBody.Builder().add("p", encryptRequestBodyStr).build();
                            requestBuilder.post(encryptPostBody);
                        } else {
                            //JSON形式
                            String postJson = toJsonBody(encryptRequestBodyStr);
                            AppLogger.log("ParameterInterceptor", "postNewUrl:" + postNewUrl + " , encryptRequestBodyJson:" + postJson);
                            // The new body declares plain application/json, so any charset
                            // parameter on the original type is dropped.
                            RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), postJson);
                            requestBuilder.post(jsonBody);
                        }
                    }
                }
                break;
            case "GET":
                // GET
                HttpUrl oldUrl = originalRequest.url();
                HttpUrl.Builder urlBuilder = oldUrl.newBuilder();
                HttpUrl newHttpUrl;
                //将时间戳加入参数
                if (needEncrypt && isWhiteListPath) {
                    String timestamp = this.getTimestamp();
                    urlBuilder.addQueryParameter("ts", timestamp);
                    newHttpUrl = urlBuilder.build();
                } else {
                    newHttpUrl = oldUrl;
                }
                // When ts was added it is among these names, so it is covered by the signature.
                Set<String> queryParameterNames = newHttpUrl.queryParameterNames();
                //将所有参数加入TreeMap排序
                //添加 sign 签名
                Iterator<String> iterator = queryParameterNames.iterator();
                if (iterator != null) {
                    // The TreeMap sorts keys so the signature does not depend on parameter order.
                    // queryParameter returns the first value, so a repeated key signs only that
                    // value. For example, "b=2&a=1&ts=5" signs "a=1b=2ts=5", with no separator
                    // between pairs.
                    Map<String, String> signParameterMap = new TreeMap<>();
                    while (iterator.hasNext()) {
                        String parameterKey = iterator.next();
                        String parameterValue = newHttpUrl.queryParameter(parameterKey);
                        signParameterMap.put(parameterKey, parameterValue);
                    }
                    // A URL with no query parameters gets no sign parameter.
                    if (!signParameterMap.isEmpty()) {
                        StringBuffer pathBuffer = new StringBuffer();
                        Set<String> keySet = signParameterMap.keySet();
                        for (String signKey : keySet) {
                            pathBuffer.append(signKey);
                            pathBuffer.append("=");
                            pathBuffer.append(signParameterMap.get(signKey));
                        }
                        //sign加密
                        String sign = Encryption.sign(pathBuffer.toString());
                        //将sign加入请求参数中
                        urlBuilder.addQueryParameter("sign", sign);
                    }
                }
                // Rebuilt from urlBuilder, which holds ts when it was added plus sign; sign itself
                // is never part of the signed string.
                newHttpUrl = urlBuilder.build();
                int queryIndex = newHttpUrl.toString().indexOf(newHttpUrl.encodedPath());
                // Same split as the POST branch, so the ciphertext covers the query including ts
                // and sign. Without encryption, the signed plain URL is sent.
                if (needEncrypt && isWhiteListPath && queryIndex >= 0) {
                    //拆分子路径
                    String encryptContent = newHttpUrl.toString().substring(queryIndex + 1);
                    //加密子路径
                    String encryptNewUrl = newHttpUrl.toString().substring(0, queryIndex + 1) + "encrypt/" + CryptoUtils.encrypt(encryptContent);
                    AppLogger.log("ParameterInterceptor", "newUrl:" + newHttpUrl + " , encryptContent:" + encryptContent + "  , encryptNewUrl:" + encryptNewUrl);
                    requestBuilder.url(encryptNewUrl);
                } else {
                    requestBuilder.url(newHttpUrl);
                }
                break;
            default:
                break;
        }
        // Methods other than GET and POST reach here with an unchanged copy of the original
        // request.
        Request newRequest = requestBuilder.build();
        response = chain.proceed(newRequest);
        return response;
    }

    /**
     * 转换为json格式
     */
    public final String toJsonBody(String encryptContent) {
        // On JSONException the result is an empty string, and that empty string is what gets
        // posted as the JSON body.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("p", encryptContent);
        } catch (JSONException e) {
            return "";
        }
        return jsonObject.toString();
    }

    //时间戳
    public final String getTimestamp() {
        String key = "KEY_SERVER_LOCAL_TIME";
        // Reads the saved server time in milliseconds; 0 means nothing is stored yet, so the
        // device clock is used instead.
        long serverTime_local = AppStateChecker.getInstance().getLong(key);
        if (serverTime_local == 0) {
            serverTime_local = System.currentTimeMillis();
        }
        // Integer division turns milliseconds into whole seconds, e.g. 12345678 becomes "12345".
        serverTime_local = serverTime_local / 1000;
        return serverTime_local + "";
    }

    /**
     * Must be called before the first request to take effect in place of the default store;
     * calling it later still replaces the store for later requests.
     */
    public void setConfig(PreferenceStore config) {
        this.config = config;
    }
}
