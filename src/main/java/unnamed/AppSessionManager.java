package unnamed;

import com.google.gson.JsonObject;
import com.kmxs.reader.app.MainApplication;
import com.torlebex.qmutil.TextUtil;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The app's session: the device id (asked of the device SDK once, then kept in the app's store), the
 * user's config from the backend, and the end of the launch (its time, in the session store).
 */
public class AppSessionManager {

    public static final String KEY_DEVICE_ID = "KEY_DEVICE_ID";
    public static final String KEY_LAUNCH_COMPLETED_TIME = "KEY_LAUNCH_COMPLETED_TIME";

    public static synchronized String getDeviceId() {
        KeyValueStore store = PreferenceHelper.getAppStore();
        String id = store.getString(KEY_DEVICE_ID, "");
        if (TextUtil.isEmpty(id)) {
            id = DeviceIdUtil.getDeviceIdentifier(MainApplication.getContext());
            store.putString(KEY_DEVICE_ID, id);
        }
        return id;
    }

    /** Asks the backend for the user's config (the launch asks afresh each time: refresh is true). */
    public static void requestUserConfig(boolean refresh, final ConfigCallback callback) {
        ServiceLocator.getInstance().get(LoadingApi.class).getUserConfig().subscribeOn(Schedulers.io())
                .subscribe(new Consumer<JsonObject>() {
                    @Override
                    public void accept(JsonObject answer) {
                        callback.onResult(true, LoadingModel.data(answer).toString());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) {
                        callback.onResult(false, String.valueOf(error));
                    }
                });
    }

    public static void onLaunchCompleted() {
        PreferenceHelper.getSessionPrefs().putLong(KEY_LAUNCH_COMPLETED_TIME, System.currentTimeMillis());
    }
}
