package com.torlebex.qmreader.bookshelf.model.cloud;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import unnamed.GsonProvider;

/**
 * A request body of named values, sent as one JSON object.
 */
public class KMRequestBody2 extends RequestBody {

    private final Map<String, Object> params = new LinkedHashMap<>();

    public KMRequestBody2 put(String key, Object value) {
        params.put(key, value);
        return this;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("application/json; charset=utf-8");
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        sink.writeUtf8(GsonProvider.getInstance().getGson().toJson(params));
    }
}
