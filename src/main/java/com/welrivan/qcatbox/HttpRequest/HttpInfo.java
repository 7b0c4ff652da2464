package com.welrivan.qcatbox.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * The book tool's requests. Each one builds its URL from the base address and runs an
 * HttpInfoFetchTask on a background thread; the answer reaches the callback on the main thread.
 */
public class HttpInfo {

    public interface Callback {
        void onResult(String result);

        default void callbackText(String text) {
            onResult(text);
        }
    }

    private static String baseUrl = "";

    /** The book server's base address, e.g. http://127.0.0.1:PORT; every request starts with it. */
    public static void setBaseUrl(String url) {
        baseUrl = url == null ? "" : url;
    }

    public static String baseUrl() {
        return baseUrl;
    }

    public static void getInfo(Callback callback) {
        fetch("/info", callback);
    }

    public static void getVersion(Callback callback) {
        fetch("/version", callback);
    }

    public static void getBookList(String query, String page, Callback callback) {
        fetch("/books?q=" + encode(query) + "&page=" + encode(page), callback);
    }

    public static void getBookInfo(String id, Callback callback) {
        fetch("/book?id=" + encode(id), callback);
    }

    public static void getChapterList(String url, Callback callback) {
        fetch("/chapters?id=" + encode(url), callback);
    }

    public static void loadDownloadUrl(String url, Callback callback) {
        fetch("/download?url=" + encode(url), callback);
    }

    private static void fetch(String path, Callback callback) {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Accept-Encoding", "gzip");
        new Thread(new HttpInfoFetchTask(baseUrl + path, headers, callback)).start();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
