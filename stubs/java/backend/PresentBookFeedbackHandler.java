/*
 * Stand-in for the backend's feedback on an offered book (part of BackendServer): it records the book
 * id ({"content":id}) once per book and answers with a title to show, or an error title when the body
 * carries no book or the book was already reported.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PresentBookFeedbackHandler implements BackendServer.Handler {

    /** The books reported so far. */
    public final Set<String> reported = ConcurrentHashMap.newKeySet();

    @Override
    public Object handle(BackendServer.Exchange exchange) {
        JsonElement content = exchange.body.startsWith("{")
                ? JsonParser.parseString(exchange.body).getAsJsonObject().get("content") : null;
        String bookId = content == null || content.isJsonNull() ? "" : content.getAsString();
        JsonObject title = new JsonObject();
        JsonObject answer = new JsonObject();
        if (bookId.isEmpty()) {
            title.addProperty("title", "缺少反馈的书籍");
            answer.add("errors", title);
        } else if (!reported.add(bookId)) {
            title.addProperty("title", "这本书已经反馈过了");
            answer.add("errors", title);
        } else {
            title.addProperty("title", "反馈成功，感谢您的反馈");
            answer.add("data", title);
        }
        return answer.toString();
    }
}
