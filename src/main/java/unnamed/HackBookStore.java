/*
 * Lazily caches the bundled book from the JSON under KEY_HACK_BOOK in the app's store.
 * getHackBook() reads the store only on its first call. refreshHackBook() re-reads it whenever
 * called and replaces the cache.
 */
package unnamed;

import com.torlebex.qmservice.reader.entity.CommonBook;
import com.torlebex.qmservice.reader.entity.KMBook;
import com.torlebex.qmutil.TextUtil;

/**
 * The book that came with this package (a send-book build leaves it as JSON in the app's store under
 * KEY_HACK_BOOK): read once, again on refreshHackBook(); null when the package brought none.
 */
public class HackBookStore {

    public static final String KEY_HACK_BOOK = "KEY_HACK_BOOK";

    private CommonBook hackBook;
    /**
     * hackBook is null both before reading and when nothing is stored, so this flag is what stops
     * an empty store from being read again on every call.
     */
    private boolean read;

    public CommonBook getHackBook() {
        if (!read) {
            refreshHackBook();
        }
        return hackBook;
    }

    public void refreshHackBook() {
        String json = PreferenceHelper.getAppStore().getString(KEY_HACK_BOOK, "");
        // A missing or empty value gives null rather than a book.
        hackBook = TextUtil.isEmpty(json) ? null
                : new CommonBook(GsonProvider.getInstance().getGson().fromJson(json, KMBook.class));
        read = true;
    }
}
