package unnamed;

import com.google.gson.JsonObject;

import io.reactivex.Observable;
import retrofit2.http.GET;

/**
 * The backend's home service (made by ServiceLocator): each answer is {"data":{...}}, data null when there
 * is nothing to show.
 */
public interface HomeApi {

    /** A newer version of the app than the one in the request's headers (AppUpdateResponse). */
    @GET("api/v1/app/update")
    Observable<JsonObject> checkUpdate();

    /** The home tabs' activities (HomeTabActivityEntity). */
    @GET("api/v1/home/activities")
    Observable<JsonObject> getHomeTabActivities();

    /** The book to send to this device (KMBook). */
    @GET("api/v1/book/send")
    Observable<JsonObject> getSendBook();
}
