package unnamed;

import com.google.gson.JsonObject;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The backend's book service (made by ServiceLocator): the first-start guide's book and a book's text.
 */
public interface BookApi {

    /** The book for a reader of this gender and preference: {"data":{book_id, book_name, ...}}, data null when none. */
    @GET("api/v1/book/guide")
    Observable<JsonObject> getGuideBook(@Query("gender") String gender, @Query("read_preference") String readPreference);

    /** {"data":{book_id, book_name, content}}. */
    @GET("api/v1/book/content")
    Observable<JsonObject> getBookContent(@Query("book_id") String bookId);
}
