/*
 * Fetches the teen-mode limits from the backend and stores them as JSON in UserSettings. The
 * request runs only once the returned Observable is subscribed.
 */
package unnamed;

import com.torlebex.qmmodulecore.appinfo.entity.DelayConfigResponse;
import com.torlebex.qmsdk.base.repository.KMBaseModel;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * The teen mode's data: the user's limits from the backend, kept in UserSettings, where the use-time
 * task reads them.
 */
public class YoungModeModel extends KMBaseModel {

    /** true when the backend gave limits and they were stored. */
    public Observable<Boolean> requestYoungMode() {
        // The service is taken from ServiceLocator again on each call.
        return ServiceLocator.getInstance().get(YoungModeApi.class).getYoungModeSetting()
                .map(new Function<DelayConfigResponse, Boolean>() {
                    @Override
                    public Boolean apply(DelayConfigResponse response) {
                        // When the response has no limits, nothing is written: the JSON stored
                        // earlier stays and the result is false.
                        if (response.young_model_setting == null) {
                            return false;
                        }
                        UserSettings.getInstance().setYoungSettingJson(
                                GsonProvider.getInstance().getGson().toJson(response.young_model_setting));
                        return true;
                    }
                });
    }
}
