/*
 * Part of the stand-in backend (see BackendServer): what the reading app asks for besides its start-up
 * work, answered from what this backend holds: the config centre's values by module, the latest version
 * of the app, the home tabs' activities (their images drawn here as one-colour PNGs) and the book to send
 * to each device. By default it holds nothing that changes the app; a run or a test sets the rest.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import bookserver.BookServer;

public class HomeBackend implements BackendServer.Handler {

    /** The config centre's values by module; "app_client" starts with the app's own defaults. */
    public final Map<String, JsonObject> config = new ConcurrentHashMap<>();
    /** The latest version of the app ("7.40.0"), none while null, and whether its update is forced. */
    public volatile String latestVersion;
    public volatile boolean forceUpdate;
    public volatile String updateLog = "";
    /** The home tabs' popups and floating entry (PopupEntity fields); their images are the backend's. */
    public final List<JsonObject> popups = new CopyOnWriteArrayList<>();
    public volatile JsonObject tabFloat;
    /** The catalogue book (its id) to send to each device ("brand model"). */
    public final Map<String, String> sendBooks = new ConcurrentHashMap<>();

    HomeBackend() {
        JsonObject app = new JsonObject();
        app.addProperty("gray_scale", false);
        app.addProperty("gray_scale_day", "");
        app.addProperty("app_theme", "");
        app.addProperty("user_type", 0);
        app.addProperty("popup_allowed", true);
        app.addProperty("privacy_latest_version", 0);
        config.put("app_client", app);
    }

    @Override
    public Object handle(BackendServer.Exchange exchange) {
        String base = "http://" + exchange.header("Host") + "/";
        JsonObject data = new JsonObject();
        switch (exchange.path) {
            case "/api/v1/config": {
                JsonObject module = config.get(String.valueOf(exchange.param("module")));
                data = module != null ? module : data;
                break;
            }
            case "/api/v1/app/update": {
                String latest = latestVersion;
                if (latest == null || versionCode(latest) <= Integer.parseInt(exchange.header("app-version"))) {
                    data = null;
                    break;
                }
                data.addProperty("filename", "reader-" + latest + ".apk");
                data.addProperty("download_url", base + "api/v1/app/package?version=" + latest);
                data.addProperty("update_type", forceUpdate ? "force" : "normal");
                data.addProperty("version", latest);
                data.addProperty("update_log", updateLog);
                break;
            }
            case "/api/v1/home/activities": {
                JsonArray list = new JsonArray();
                for (JsonObject popup : popups) {
                    list.add(withImage(popup, base));
                }
                data.add("popup_list", list);
                data.add("tab_float", tabFloat == null ? null : withImage(tabFloat, base));
                break;
            }
            case "/api/v1/home/activity-image":
                return BookServer.png(90, 120, exchange.param("id").hashCode() & 0xffffff);
            case "/api/v1/book/send":
                data = null;
                for (String[] book : ReadingBackend.BOOKS) {
                    if (book[0].equals(sendBooks.get(ReadingBackend.device(exchange)))) {
                        data = ReadingBackend.bookData(book);
                    }
                }
                break;
            default:
                return null;
        }
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer.toString();
    }

    /** The popup with the backend's image of it. */
    private static JsonObject withImage(JsonObject popup, String base) {
        JsonObject shown = popup.deepCopy();
        shown.addProperty("image", base + "api/v1/home/activity-image?id=" + popup.get("id").getAsString());
        return shown;
    }

    /** The app's version code of a dotted version: 7.39.20 is 73920. */
    private static int versionCode(String version) {
        String[] parts = version.split("\\.");
        int code = 0;
        for (int i = 0; i < 3; i++) {
            code = code * 100 + (i < parts.length ? Integer.parseInt(parts[i]) : 0);
        }
        return code;
    }
}
