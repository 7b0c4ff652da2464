/*
 * Wraps LoadingApi calls and device checks for the splash. getDeviceScore and uploadPhoneInfo turn
 * the raw JSON answer into one value through data(), so a missing "data" field becomes an error on
 * the returned Observable instead of a value. The other calls pass the backend's answer through
 * unchanged.
 */
package unnamed;

import android.os.Build;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.kmxs.reader.app.MainApplication;
import com.torlebex.qmsdk.base.entity.BaseResponse;
import com.torlebex.qmsdk.base.repository.KMBaseModel;
import com.torlebex.qmutil.devices.DevicesUtil;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * The splash's model: the user and device checks, and its requests to the backend (LoadingApi on the
 * app's client).
 */
public class LoadingModel extends KMBaseModel {

    /**
     * Fetched once, when the model is constructed, so ServiceLocator must already be able to
     * supply LoadingApi by then.
     */
    private final LoadingApi api = ServiceLocator.getInstance().get(LoadingApi.class);

    public boolean isUserLoggedIn() {
        return UserManager.getInstance().isLogin();
    }

    /** A weak device (low or bad level) leaves the start-up work that can wait for a second later. */
    public boolean shouldDelayStartup() {
        DevicesUtil.LEVEL level = DevicesUtil.getLevel(MainApplication.getContext());
        return level == DevicesUtil.LEVEL.LOW || level == DevicesUtil.LEVEL.BAD;
    }

    public Observable<BaseResponse> sendStatEvent(String statId, Map<String, String> params) {
        // A null map is replaced by an empty one because Retrofit's @FieldMap throws on null.
        return api.sendStatEvent(statId, params == null ? new HashMap<String, String>() : params);
    }

    public Observable<Double> getDeviceScore() {
        // Sends the memory size rounded up to whole GB and the core count.
        return api.getDeviceScore(DevicesUtil.getCeilMemorySizeGB(MainApplication.getContext()), DevicesUtil.getNumOfCores())
                .map(new Function<JsonObject, Double>() {
                    @Override
                    public Double apply(JsonObject answer) {
                        // For example {"data":{"score":87.5}} gives 87.5. A data field that is not
                        // an object, or that has no "score", makes Gson throw, and the Observable
                        // ends with that error.
                        return data(answer).getAsJsonObject().get("score").getAsDouble();
                    }
                });
    }

    public Observable<BaseResponse> uploadAttribution(String device, String channelInfo, String market, String key,
                                                      String token, String app) {
        return api.uploadAttribution(device, channelInfo, market, key, token, app);
    }

    /** True when the backend kept the phone's info. */
    public Observable<Boolean> uploadPhoneInfo() {
        return api.uploadPhoneInfo(Build.BRAND, Build.MODEL, DevicesUtil.getRomName(MainApplication.getContext()))
                .map(new Function<JsonObject, Boolean>() {
                    @Override
                    public Boolean apply(JsonObject answer) {
                        // {"data":{"saved":true}} gives true. A missing "saved" field throws, and
                        // the Observable ends with an error.
                        return data(answer).getAsJsonObject().get("saved").getAsBoolean();
                    }
                });
    }

    /** The answer's data; an answer without data is its error. */
    static JsonElement data(JsonObject answer) {
        // Throwing inside the map functions above turns into onError for subscribers. If there is
        // no "errors" field either, the message is the text "null".
        JsonElement data = answer.get("data");
        if (data == null || data.isJsonNull()) {
            throw new IllegalStateException(String.valueOf(answer.get("errors")));
        }
        return data;
    }
}
