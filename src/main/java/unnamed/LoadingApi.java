/*
 * Retrofit interface whose methods each return an RxJava Observable that runs one backend call.
 * The POST methods send their arguments as form fields, while the GET methods send theirs as query
 * parameters.
 */
package unnamed;

import com.google.gson.JsonObject;
import com.torlebex.qmsdk.base.entity.BaseResponse;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The backend's start-up service (made by ServiceLocator): device score, phone info, market
 * attribution, statistics and the user's config.
 */
public interface LoadingApi {

    /** The device's performance score, from its memory (GB) and cores: {"data":{"score":n}}. */
    @GET("api/v1/device/score")
    Observable<JsonObject> getDeviceScore(@Query("ram") int ramGb, @Query("cores") int cores);

    /**
     * Sends brand, model and ROM as form fields. The answer's data holds a "saved" flag, which
     * LoadingModel.uploadPhoneInfo reads.
     */
    @FormUrlEncoded
    @POST("api/v1/device/phone-info")
    Observable<JsonObject> uploadPhoneInfo(@Field("brand") String brand, @Field("model") String model,
                                           @Field("rom") String rom);

    /**
     * Each argument becomes one form field under the name in its annotation. The answer is parsed
     * as a BaseResponse rather than raw JSON.
     */
    @FormUrlEncoded
    @POST("api/v1/attribution")
    Observable<BaseResponse> uploadAttribution(@Field("device") String device, @Field("channel_info") String channelInfo,
                                               @Field("market") String market, @Field("key") String key,
                                               @Field("token") String token, @Field("app") String app);

    /**
     * The map's entries are sent as extra form fields next to statid. Retrofit rejects a null map,
     * which is why LoadingModel passes an empty one instead.
     */
    @FormUrlEncoded
    @POST("api/v1/stat/event")
    Observable<BaseResponse> sendStatEvent(@Field("statid") String statId, @FieldMap Map<String, String> params);

    /** The user's config: {"data":{...}}. */
    @GET("api/v1/user/config")
    Observable<JsonObject> getUserConfig();
}
