/*
 * Logs each request and its response under one tag, at a detail set by the volatile level: start
 * and status lines, then headers, then bodies. The level is read once per call, so a setLevel
 * during a request takes effect on the next one. Request bodies are written into a separate buffer
 * for logging. Response bodies are buffered fully in their source and logged from a copy, with
 * gzip decompressed for display only. The SDK init path bypasses logging entirely.
 */
package com.km.repository.net.config.interceptor;

import com.torlebex.qmsdk.tools.LogCat;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Connection;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

import okio.Buffer;
import okio.BufferedSource;
import okio.GzipSource;

import unnamed.BaseInterceptor;
import unnamed.LogWriter;

/**
 * An OkHttp interceptor which logs request and response information.
 */
public final class HttpLoggingInterceptor extends BaseInterceptor {
    public static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Levels are cumulative: each one logs everything the previous one does.
     */
    public enum Level {
        /**
         * No logs.
         */
        NONE,

        /**
         * Logs request and response lines.
         *
         * <p>Example: <pre>{@code --> POST /greeting HTTP/1.1
         *
         * <-- 200 OK (22ms, 6-byte body)
         * }</pre>
         */
        BASIC,

        /**
         * Logs request and response lines and their respective headers.
         *
         * <p>Example: <pre>{@code --> POST /greeting HTTP/1.1
         * Host: example.com
         * Content-Type: plain/text
         * Content-Length: 3
         * --> END POST
         *
         * <-- 200 OK (22ms)
         * Content-Type: plain/text
         * Content-Length: 6
         * <-- END HTTP
         * }</pre>
         */
        HEADERS,

        /**
         * Logs request and response lines and their respective headers and bodies (if present).
         *
         * <p>Example: <pre>{@code --> POST /greeting HTTP/1.1
         * Host: example.com
         * Content-Type: plain/text
         * Content-Length: 3
         *
         * Hi?
         * --> END GET
         *
         * <-- 200 OK (22ms)
         * Content-Type: plain/text
         * Content-Length: 6
         *
         * Hello!
         * <-- END HTTP
         * }</pre>
         */
        BODY;

        /**
         * All four constants, in declaration order.
         */
        public static final Level[] ALL_LEVELS = {Level.NONE, Level.BASIC, Level.HEADERS, Level.BODY};
    }

    public static final String LOG_TAG = "KM_HTTP_LOG";

    /**
     * Volatile so a level set on another thread is seen by the next intercepted request.
     */
    public volatile Level level = Level.NONE;

    /** Change the level at which this interceptor logs. */
    public HttpLoggingInterceptor setLevel(Level level) {
        if (level == null) {
            throw new NullPointerException("level == null. Use Level.NONE instead.");
        }
        this.level = level;
        return this;
    }

    public Level getLevel() {
        return level;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public Response doIntercept(Interceptor.Chain chain) throws IOException {

        // SDK初始化接口不打印请求
        HttpUrl url = chain.request().url();
        if (url != null && "/api/v1/init/sdk".equals(url.encodedPath())) {
            return chain.proceed(chain.request());
        }

        // Copied once so that every check within a single call uses the same level.
        Level level = this.level;

        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }

        boolean logBody = level == Level.BODY;
        // logHeaders is true for HEADERS and BODY, and logBody only for BODY.
        boolean logHeaders = level == Level.BODY || level == Level.HEADERS;

        RequestBody requestBody = request.body();
        boolean hasRequestBody = requestBody != null;

        Connection connection = chain.connection();
        String requestStartMessage = "--> " +
                request.method() +
                ' ' +
                request.url() +
                (connection != null ? " " + connection.protocol() : "");
        // At BASIC the body size goes on the start line. An unknown length prints as -1.
        if (!logHeaders && hasRequestBody) {
            requestStartMessage += " (" + requestBody.contentLength() + "-byte body)";
        }
        getLogger().log(requestStartMessage);

        if (logHeaders) {
            if (hasRequestBody) {
                // Request body headers are only present when installed as a network interceptor. When not
                // already present, force them to be included (if available) so their values are known.
                if (requestBody.contentType() != null) {
                    getLogger().log("Content-Type: " + requestBody.contentType());
                }
                if (requestBody.contentLength() != -1) {
                    getLogger().log("Content-Length: " + requestBody.contentLength());
                }
            }

            Headers headers = request.headers();
            getLogger().log(headers.toString());

            // The body is printed only at BODY level, when one exists, and when Content-Encoding
            // is absent, identity or gzip.
            if (!logBody || !hasRequestBody) {
                getLogger().log("--> END " + request.method());
            } else if (isBodyEncoded(request.headers())) {
                getLogger().log("--> END " + request.method() + " (encoded body omitted)");
            } else {
                Buffer buffer = new Buffer();
                // The body is written into a local buffer for logging, and the same RequestBody
                // object is then passed down the chain.
                requestBody.writeTo(buffer);

                Charset charset = UTF8;
                MediaType contentType = requestBody.contentType();
                if (contentType != null) {
                    // The charset comes from Content-Type, falling back to UTF-8 when there is no
                    // type or it names no charset.
                    charset = contentType.charset(UTF8);
                }

                getLogger().log("");
                if (isPlaintext(buffer)) {
                    getLogger().log(buffer.readString(charset));
                    getLogger().log("--> END " + request.method()
                            + " (" + requestBody.contentLength() + "-byte body)");
                } else {
                    getLogger().log("--> END " + request.method() + " (binary "
                            + requestBody.contentLength() + "-byte body omitted)");
                }
            }
        }

        long startNs = System.nanoTime();
        Response response;
        // A failure is logged and rethrown unchanged, so callers see the same exception.
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            getLogger().log("<-- HTTP FAILED: " + e);
            throw e;
        }
        // The elapsed time covers the rest of the chain, including any later interceptors and the
        // network.
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);

        ResponseBody responseBody = response.body();
        // -1 means the length is unknown and is shown as "unknown-length".
        long contentLength = responseBody.contentLength();
        String bodySize = contentLength != -1 ? contentLength + "-byte" : "unknown-length";
        getLogger().log("<-- "
                + response.code()
                + (response.message().isEmpty() ? "" : ' ' + response.message())
                + ' ' + response.request().url()
                + " (" + tookMs + "ms" + (!logHeaders ? ", " + bodySize + " body" : "") + ')');

        if (logHeaders) {
            Headers headers = response.headers();
            getLogger().log(headers.toString());

            if (!logBody || !HttpHeaders.hasBody(response)) {
                getLogger().log("<-- END HTTP");
            } else if (isBodyEncoded(response.headers())) {
                getLogger().log("<-- END HTTP (encoded body omitted)");
            } else {
                BufferedSource source = responseBody.source();
                // Requesting Long.MAX_VALUE loads the whole body into the source's buffer. The
                // response is returned with that same source, so the caller still reads the full
                // body.
                source.request(Long.MAX_VALUE); // Buffer the entire body.
                Buffer buffer = source.buffer();

                Long gzippedLength = null;
                if ("gzip".equalsIgnoreCase(headers.get("Content-Encoding"))) {
                    gzippedLength = buffer.size();
                    GzipSource gzippedResponseBody = null;
                    try {
                        // A clone is decompressed so the buffered gzip bytes stay intact for the
                        // caller, and gzippedLength keeps the compressed size. Example: 200
                        // compressed bytes expanding to 1000 log "1000-byte, 200-gzipped-byte
                        // body".
                        gzippedResponseBody = new GzipSource(buffer.clone());
                        buffer = new Buffer();
                        buffer.writeAll(gzippedResponseBody);
                    } finally {
                        if (gzippedResponseBody != null) {
                            gzippedResponseBody.close();
                        }
                    }
                }

                Charset charset = UTF8;
                MediaType contentType = responseBody.contentType();
                if (contentType != null) {
                    charset = contentType.charset(UTF8);
                }

                if (!isPlaintext(buffer)) {
                    getLogger().log("");
                    getLogger().log("<-- END HTTP (binary " + buffer.size() + "-byte body omitted)");
                    // For a binary body, logging stops here and the response is returned
                    // untouched.
                    return response;
                }

                // A declared length of 0 skips the body, while -1 (unknown) still logs it. Reading
                // from a clone keeps buffer.size() correct for the end line.
                if (contentLength != 0) {
                    getLogger().logBody(buffer.clone().readString(charset));
                }

                if (gzippedLength != null) {
                    getLogger().log("<-- END HTTP (" + buffer.size() + "-byte, "
                            + gzippedLength + "-gzipped-byte body)");
                } else {
                    getLogger().log("<-- END HTTP (" + buffer.size() + "-byte body)");
                }
            }
        }

        return response;
    }

    /**
     * Fetches the tagged logger from LogCat.t on each call.
     */
    public final LogWriter getLogger() {
        return LogCat.t(LOG_TAG);
    }

    /**
     * Returns true if the body in question probably contains human readable text. Uses a small sample
     * of code points to detect unicode control characters commonly used in binary file signatures.
     */
    public static boolean isPlaintext(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            // Samples at most 64 bytes and at most 16 code points, and an empty buffer counts as
            // text. Whitespace control characters such as newline and tab do not mark a body as
            // binary.
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false; // Truncated UTF-8 sequence.
        }
    }

    /**
     * Gzip and identity are both readable (gzip is decompressed above), so only other encodings
     * count as encoded and are omitted.
     */
    public final boolean isBodyEncoded(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity")
                && !contentEncoding.equalsIgnoreCase("gzip");
    }

}
