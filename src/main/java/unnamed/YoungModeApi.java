package unnamed;

import com.torlebex.qmmodulecore.appinfo.entity.DelayConfigResponse;

import io.reactivex.Observable;
import retrofit2.http.GET;

/**
 * The backend's teen-mode service (made by ServiceLocator).
 */
public interface YoungModeApi {

    /** The signed-in user's teen-mode limits (young_model_setting). */
    @GET("api/v1/young-mode/setting")
    Observable<DelayConfigResponse> getYoungModeSetting();
}
