/*
 * Part of the stand-in backend (see BackendServer): the teen-mode service, which holds the users'
 * teen-mode limits and answers them as young_model_setting.
 */
package backend;

import com.google.gson.JsonObject;

public class YoungModeBackend implements BackendServer.Handler {

    private volatile JsonObject setting = setting(40, 22, 8);

    /** The limits the service gives from now on: minutes a day, protected hours from start to end. */
    public void setSetting(int maxUseMinutes, int startProtectHour, int endProtectHour) {
        setting = setting(maxUseMinutes, startProtectHour, endProtectHour);
    }

    private static JsonObject setting(int maxUseMinutes, int startProtectHour, int endProtectHour) {
        JsonObject setting = new JsonObject();
        setting.addProperty("max_use_time", String.valueOf(maxUseMinutes));
        setting.addProperty("start_protect_time", String.valueOf(startProtectHour));
        setting.addProperty("end_protect_time", String.valueOf(endProtectHour));
        return setting;
    }

    @Override
    public Object handle(BackendServer.Exchange exchange) {
        JsonObject answer = new JsonObject();
        answer.add("young_model_setting", setting);
        return answer.toString();
    }
}
