/*
 * Parses just enough of a cached body to reach its cache version; getData returns null when the
 * JSON has no data object.
 */
package com.km.repository.net;

/**
 * The part of a cached response that NetCacheInterceptor reads: {"data":{"cache_ver":...}}.
 */
public class BaseCacheResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private String cache_ver;

        public String getCache_ver() {
            return cache_ver;
        }
    }
}
