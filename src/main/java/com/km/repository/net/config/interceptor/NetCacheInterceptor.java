/*
 * Serves JSON API responses from a key-value cache, using a strategy chosen per request.
 * doIntercept reads the RequestTag's method and takes the request type and key from its
 * CacheAnnotation, deriving the key from URL and body when none is given. It then loads any stored
 * string and dispatches to one strategy method. Requests without a tag or annotation go straight
 * to the network as type 1. Network responses are stored only when successful with a non-null
 * "data", and cached strings come back as synthetic 200 responses.
 */
package com.km.repository.net.config.interceptor;

import com.km.repository.net.BaseCacheResponse;
import com.kmxs.reader.app.MainApplication;
import com.torlebex.qmsdk.tools.LogCat;
import com.torlebex.qmutil.TextUtil;

import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseInterceptor;
import unnamed.CacheAnnotation;
import unnamed.CacheManager;
import unnamed.GsonProvider;
import unnamed.NetworkUtil;
import unnamed.RequestTag;

/**
 * description ：接口缓存拦截器
 */
public class NetCacheInterceptor extends BaseInterceptor {

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public Response doIntercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String baseUrl = request.url().toString();

        // Empty key and result mean no cache. An exception below keeps whatever was set before it,
        // for example a requestType with an empty cacheResult.
        String cacheKey = "";
        String cacheResult = "";
        // 1: 直接请求  2: 网络优先  3: 有缓存用缓存  4: 带缓存版本的网络优先
        int requestType = 1;

        try {
            Buffer requestBuffer = new Buffer();
            if (request.body() != null) {
                // The body is written into a separate buffer to read it as text. Requests without
                // a body give an empty parameter string.
                request.body().writeTo(requestBuffer);
            }

            String httpParam = requestBuffer.readString(StandardCharsets.UTF_8);  //获取请求post参数

            RequestTag requestTag = request.tag(RequestTag.class);
            if (requestTag != null) {
                Method method = requestTag.getMethod();
                CacheAnnotation cacheAnnotation = method.getAnnotation(CacheAnnotation.class);
                if (cacheAnnotation != null) {  //是否是需要缓存的请求
                    //获取是否需要使用缓存的类型
                    requestType = cacheAnnotation.requestType();
                    //获取缓存的key
                    if (TextUtil.isEmpty(cacheAnnotation.cacheKey())) {
                        // The derived key combines URL and body text, so the same endpoint with
                        // different POST parameters gets separate entries.
                        cacheKey = buildCacheKey(baseUrl, httpParam);
                    } else {
                        cacheKey = cacheAnnotation.cacheKey();
                    }
                    LogCat.d(String.format("NetCacheInterceptor requestType=%1s  |  cacheKey=%2s", requestType, cacheKey));

                    if (!TextUtil.isEmpty(cacheKey)) {
                        cacheResult = CacheManager.getInstance().getCache(MainApplication.getContext()).getString(cacheKey, "");
                    }
                }
            }
        } catch (Exception e) {
        }

        // Type values other than 2, 3 and 4 fall back to a plain network call, like type 1.
        if (requestType == 1) {
            return chain.proceed(request);
        } else if (requestType == 2) {
            return fetchNetworkFirst(chain, request, cacheKey, cacheResult);
        } else if (requestType == 3) {
            return useCacheIfPresent(chain, request, cacheKey, cacheResult);
        } else if (requestType == 4) {
            return fetchWithCacheVersion(chain, request, cacheKey, cacheResult);
        } else {
            return chain.proceed(request);
        }
    }

    /**
     * Synthetic response: code 200, HTTP_2, empty message, JSON media type and no headers. The
     * body is the cached string encoded with getBytes(), the platform default charset.
     */
    public final Response buildCacheResponse(Request request, String result) {
        return new Response.Builder()
                .body(ResponseBody.create(MediaType.parse("application/json"), result.getBytes()))
                .request(request)
                .protocol(Protocol.HTTP_2)
                .message("")
                .code(200)
                .build();
    }

    public final Response fetchAndCache(Interceptor.Chain chain, Request request, String cacheKey) throws IOException {
        // The body is read fully into memory, and because it can be read only once, a new body is
        // built from the bytes before returning.
        Response newResponse = chain.proceed(request);
        byte[] responseBody = newResponse.body().bytes();
        if (newResponse.isSuccessful() && newResponse.body() != null) {
            try {
                JSONObject object = new JSONObject(new String(responseBody, "UTF-8"));
                // Caches only when "data" exists and is not JSON null, which getString reports as
                // "null". A body that is not JSON is returned uncached.
                if (object.has("data") && !"null".equalsIgnoreCase(object.getString("data"))) {
                    CacheManager.getInstance().getCache(MainApplication.getContext()).put(cacheKey, new String(responseBody, "UTF-8"));
                }
            } catch (JSONException e) {
            }
        }
        MediaType mediaType = newResponse.body().contentType();
        // Rebuilds the body from the read bytes, keeping the original content type.
        return newResponse.newBuilder().body(ResponseBody.create(mediaType, responseBody)).build();
    }

    // 无缓存则请求网络，成功则缓存
    // 有缓存则请求网络，成功则缓存，否则取缓存
    public final Response fetchNetworkFirst(Interceptor.Chain chain, Request request, String cacheKey, String cacheResult) throws IOException {
        // With no cached value, this is a plain fetch that caches on success.
        if (TextUtil.isEmpty(cacheResult)) {
            return fetchAndCache(chain, request, cacheKey);
        }

        try {
            // When offline, the cached copy is returned without calling the network.
            if (!NetworkUtil.isNetworkConnected()) {
                return buildCacheResponse(request, cacheResult);
            }
            Response newResponse = chain.proceed(request);
            if (newResponse.isSuccessful() && newResponse.body() != null) {
                byte[] responseBody = newResponse.body().bytes();
                MediaType mediaType = newResponse.body().contentType();
                try {
                    JSONObject object = new JSONObject(new String(responseBody, "UTF-8"));
                    // A non-null "data" is cached and the network result returned. A non-null
                    // "errors" is returned uncached so the caller sees the error. Anything else,
                    // or JSON that fails to parse, yields the cached copy.
                    if (object.has("data") && !"null".equalsIgnoreCase(object.getString("data"))) {
                        CacheManager.getInstance().getCache(MainApplication.getContext()).put(cacheKey, new String(responseBody, "UTF-8"));
                    } else if (object.has("errors") && !"null".equalsIgnoreCase(object.getString("errors"))) {
                        // 有错误信息时返回网络结果
                    } else {
                        return buildCacheResponse(request, cacheResult);
                    }
                } catch (JSONException e) {
                    return buildCacheResponse(request, cacheResult);
                }
                return newResponse.newBuilder().body(ResponseBody.create(mediaType, responseBody)).build();
            } else {
                // Unsuccessful responses are closed and replaced by the cached copy.
                newResponse.close();
                return buildCacheResponse(request, cacheResult);
            }
        } catch (Exception e) {
        }
        // Exceptions inside the try, including IOException from proceed or from reading the body,
        // end here and fall back to the cached copy.
        return buildCacheResponse(request, cacheResult);
    }

    //  缓存版本 (增加 cache_ver=xxx 参数)
    //  无缓存则请求网络，成功则缓存
    //  有缓存则请求网络，成功则缓存，否则取缓存
    public final Response fetchWithCacheVersion(Interceptor.Chain chain, Request request, String cacheKey, String cacheResult) throws IOException {
        if (TextUtil.isEmpty(cacheResult)) {
            return fetchAndCache(chain, request, cacheKey);
        }
        try {
            if (!NetworkUtil.isNetworkConnected()) {
                return buildCacheResponse(request, cacheResult);
            }

            // Only GET requests get the cache_ver query parameter, taken from the cached
            // response's data. If the cached JSON lacks it or fails to parse, the request is sent
            // unchanged.
            String method = request.method();
            if ("GET".equals(method)) {
                try {
                    BaseCacheResponse baseCacheResponse = GsonProvider.getInstance().getGson().fromJson(cacheResult, BaseCacheResponse.class);
                    if (TextUtil.isNotEmpty(baseCacheResponse.getData().getCache_ver())) {
                        HttpUrl.Builder httpUrlBuilder = request.url().newBuilder();
                        // Example: a cached cache_ver of "5" turns /list?page=1 into
                        // /list?page=1&cache_ver=5. The key was computed before this, so the new
                        // response is stored under the same key.
                        httpUrlBuilder.addQueryParameter("cache_ver", baseCacheResponse.getData().getCache_ver());
                        request = request.newBuilder()
                                .url(httpUrlBuilder.build())
                                .build();
                    }
                } catch (Exception ignore) {

                }
            } else if ("POST".equals(method)) {
                // POST 请求不追加缓存版本参数
            }

            Response newResponse = chain.proceed(request);
            if (newResponse.isSuccessful() && newResponse.body() != null) {
                byte[] responseBody = newResponse.body().bytes();
                MediaType mediaType = newResponse.body().contentType();
                try {
                    JSONObject object = new JSONObject(new String(responseBody, "UTF-8"));
                    if (object.has("data") && !"null".equalsIgnoreCase(object.getString("data"))) {
                        CacheManager.getInstance().getCache(MainApplication.getContext())
                                .put(cacheKey, new String(responseBody, "UTF-8"));
                    } else if (object.has("errors") && !"null".equalsIgnoreCase(object.getString("errors"))) {
                        // 有错误信息时返回网络结果
                    } else {
                        return buildCacheResponse(request, cacheResult);
                    }
                } catch (JSONException e) {
                    return buildCacheResponse(request, cacheResult);
                }
                return newResponse.newBuilder().body(ResponseBody.create(mediaType, responseBody)).build();
            } else {
                newResponse.close();
                return buildCacheResponse(request, cacheResult);
            }
        } catch (Exception e) {
        }
        return buildCacheResponse(request, cacheResult);
    }

    // 有缓存则直接读取缓存
    // 无缓存则请求网络，成功则缓存
    public final Response useCacheIfPresent(Interceptor.Chain chain, Request request, String cacheKey, String cacheResult) throws IOException {
        if (TextUtil.isEmpty(cacheResult)) {
            return fetchAndCache(chain, request, cacheKey);
        } else {
            // A cached value is returned without calling the network at all.
            return buildCacheResponse(request, cacheResult);
        }
    }


    public final String buildCacheKey(String requestBaseUrl, String requestParam) {
        String removeVersion = "";
        HttpUrl oldUrl = HttpUrl.parse(requestBaseUrl);
        if (oldUrl != null && requestBaseUrl.contains("cache_ver")) {
            removeVersion = oldUrl.queryParameter("cache_ver");
        }
        if (!TextUtil.isEmpty(removeVersion)) {
            requestBaseUrl = requestBaseUrl.replace(String.format("cache_ver=%s", removeVersion), "");
        }
        return String.format("%s_%s", requestBaseUrl, requestParam);
    }
}
