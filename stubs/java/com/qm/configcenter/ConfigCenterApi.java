package com.qm.configcenter;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Locale;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.GET;
import retrofit2.http.Query;
import unnamed.PreferenceHelper;
import unnamed.RequestObserver;
import unnamed.ServiceLocator;

/**
 * Stand-in for the vendor's remote configuration centre: it asks the app's backend (its "main" address,
 * api/v1/config?module=) for the module's config, {"data":{name: value}}, and keeps each value in the
 * app's store under KEY_NAME (gray_scale as KEY_GRAY_SCALE), where unnamed.AppConfig reads it.
 */
public class ConfigCenterApi {

    interface ConfigService {
        @GET("api/v1/config")
        Observable<JsonObject> getConfig(@Query("module") String module);
    }

    public static void requestConfig(String module) {
        ServiceLocator.getInstance().get(ConfigService.class).getConfig(module).subscribeOn(Schedulers.io())
                .subscribe(new RequestObserver<JsonObject>() {
                    @Override
                    public void doOnNext(JsonObject answer) {
                        for (Map.Entry<String, JsonElement> value : answer.getAsJsonObject("data").entrySet()) {
                            JsonPrimitive primitive = value.getValue().isJsonPrimitive() ? value.getValue().getAsJsonPrimitive() : null;
                            Object kept = primitive == null ? value.getValue().toString()
                                    : primitive.isBoolean() ? (Object) primitive.getAsBoolean()
                                    : primitive.isNumber() ? (Object) primitive.getAsInt() : primitive.getAsString();
                            PreferenceHelper.getAppStore().put("KEY_" + value.getKey().toUpperCase(Locale.ROOT), kept);
                        }
                    }
                });
    }
}
