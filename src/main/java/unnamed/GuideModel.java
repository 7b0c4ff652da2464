/*
 * A model for the first-start guide. It offers plain reads and writes against the app's
 * KeyValueStore, and it fetches the guide book. getGuideBook() takes the gender and reading
 * preference from UserPreferenceManager, calls BookApi through ServiceLocator, and maps the JSON
 * answer's "data" object to a CommonBook. When "data" is missing or not an object, the map throws,
 * so subscribers receive onError instead of a book.
 */
package unnamed;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torlebex.qmsdk.base.repository.KMBaseModel;
import com.torlebex.qmservice.reader.entity.CommonBook;
import com.torlebex.qmservice.reader.entity.KMBook;

import java.util.NoSuchElementException;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * The first-start guide's model: its values in the app's store, and the guide book that the backend
 * picks for the user's gender and reading preference (an error when it has none).
 */
public class GuideModel extends KMBaseModel {

    /**
     * The store is fetched once, when the model is constructed, and reused for every read and
     * write.
     */
    private final KeyValueStore store = PreferenceHelper.getAppStore();

    public int getInt(String key) {
        // Returns 0 for a key that was never stored.
        return store.getInt(key, 0);
    }

    public long getLong(String key, long defaultValue) {
        return store.getLong(key, defaultValue);
    }

    public void saveBoolean(String key, boolean value) {
        store.putBoolean(key, value);
    }

    public void saveLong(String key, long value) {
        store.putLong(key, value);
    }

    public void saveString(String key, String value) {
        store.putString(key, value);
    }

    public Observable<CommonBook> getGuideBook() {
        UserPreferenceManager preference = UserPreferenceManager.getInstance();
        // Gender and reading preference are read when the request is built, so a later change does
        // not affect an observable that has already been created.
        return ServiceLocator.getInstance().get(BookApi.class)
                .getGuideBook(preference.getGender(), preference.getReadPreference())
                .map(new Function<JsonObject, CommonBook>() {
                    @Override
                    public CommonBook apply(JsonObject answer) {
                        JsonElement data = answer.get("data");
                        // Covers an absent key, an explicit JSON null, and non-object data such as
                        // an array; RxJava's map turns the thrown exception into onError.
                        if (data == null || !data.isJsonObject()) {
                            throw new NoSuchElementException("no guide book");
                        }
                        // Only the "data" object is parsed as KMBook; the outer envelope is
                        // ignored.
                        return new CommonBook(GsonProvider.getInstance().getGson().fromJson(data, KMBook.class));
                    }
                });
    }
}
