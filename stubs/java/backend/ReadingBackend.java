/*
 * Part of the stand-in backend (BackendServer): the reading app's start-up, guide and book endpoints,
 * answered from the server's own small book catalogue and what it has been told (phone info,
 * attribution, statistics), never from fixed answers.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

class ReadingBackend implements BackendServer.Handler {

    /** The catalogue: id, name, gender of its readers ("1" male, "2" female), text. */
    static final String[][] BOOKS = {
            {"10001", "山海行记", "1", "第一章 出山\n\n少年背起竹篓，沿着溪水走出了山谷。雾气散去，远处的城墙第一次出现在他的眼前。"},
            {"10002", "春日来信", "2", "第一章 信\n\n那封信夹在旧书里，纸已经发黄。她读到最后一行，才知道写信的人一直在等她回来。"},
    };

    /** What the backend was told: phone info by model, attributions by device, events by id. */
    private final Map<String, String> phones = new ConcurrentHashMap<>();
    private final Map<String, String> attributions = new ConcurrentHashMap<>();
    private final Map<String, Integer> events = new ConcurrentHashMap<>();
    /** The devices (brand and model) that asked whether they return, and the choices made at install by device. */
    private final Set<String> askedRegress = ConcurrentHashMap.newKeySet();
    final Map<String, String[]> firstInstallChoices = new ConcurrentHashMap<>();

    @Override
    public Object handle(BackendServer.Exchange exchange) {
        JsonObject data = new JsonObject();
        switch (exchange.path) {
            case "/api/v1/device/score": {
                int ram = Integer.parseInt(exchange.param("ram"));
                int cores = Integer.parseInt(exchange.param("cores"));
                data.addProperty("score", Math.min(100.0, ram * 10.0 + cores * 5.0));
                break;
            }
            case "/api/v1/device/phone-info": {
                String model = exchange.param("brand") + " " + exchange.param("model");
                boolean saved = exchange.param("model") != null && !exchange.param("model").isEmpty();
                if (saved) {
                    phones.put(model, String.valueOf(exchange.param("rom")));
                }
                data.addProperty("saved", saved);
                break;
            }
            case "/api/v1/attribution": {
                String channelInfo = exchange.param("channel_info");
                if (channelInfo == null || channelInfo.isEmpty()) {
                    exchange.status = 400;
                    return "{\"errors\":{\"code\":400,\"title\":\"channel_info missing\"}}";
                }
                attributions.put(exchange.param("device"), exchange.param("market") + ":" + channelInfo);
                data.addProperty("market", exchange.param("market"));
                break;
            }
            case "/api/v1/stat/event": {
                String statId = exchange.param("statid");
                Integer count = events.get(statId);
                events.put(statId, count == null ? 1 : count + 1);
                data.addProperty("count", events.get(statId));
                break;
            }
            case "/api/v1/user/config":
                data.addProperty("channel", exchange.header("channel"));
                data.addProperty("phones", phones.size());
                break;
            case "/api/v1/user/first-install": {
                String[] choice = firstInstallChoices.get(device(exchange));
                data.addProperty("read_preference", choice == null ? "" : choice[0]);
                data.addProperty("gender", choice == null ? "" : choice[1]);
                break;
            }
            case "/api/v1/user/regress": {
                JsonObject regress = new JsonObject();
                regress.addProperty("is_regress", !askedRegress.add(device(exchange)));
                data.add("regress_old_user", regress);
                break;
            }
            case "/api/v1/book/guide":
                return guideBook(exchange.param("gender"));
            case "/api/v1/book/content":
                return bookContent(exchange);
            default:
                return null;
        }
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer.toString();
    }

    static String device(BackendServer.Exchange exchange) {
        return exchange.header("brand") + " " + exchange.header("model");
    }

    /** The first book for readers of that gender, or the first book when the gender is not known. */
    private static String guideBook(String gender) {
        for (String[] book : BOOKS) {
            if (gender == null || gender.isEmpty() || gender.equals(book[2])) {
                JsonObject answer = new JsonObject();
                answer.add("data", bookData(book));
                return answer.toString();
            }
        }
        return "{\"data\":null}";
    }

    /** A catalogue book as the app reads it: id, name and type. */
    static JsonObject bookData(String[] book) {
        JsonObject data = new JsonObject();
        data.addProperty("book_id", book[0]);
        data.addProperty("book_name", book[1]);
        data.addProperty("book_type", "0");
        return data;
    }

    private static String bookContent(BackendServer.Exchange exchange) {
        for (String[] book : BOOKS) {
            if (book[0].equals(exchange.param("book_id"))) {
                JsonObject data = new JsonObject();
                data.addProperty("book_id", book[0]);
                data.addProperty("book_name", book[1]);
                data.addProperty("content", book[3]);
                JsonObject answer = new JsonObject();
                answer.add("data", data);
                return answer.toString();
            }
        }
        exchange.status = 404;
        return "{\"errors\":{\"code\":404,\"title\":\"no such book\"}}";
    }
}
