package unnamed;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.km.app.basic.AboutBasicActivity;
import com.km.app.home.view.LoadingActivity;
import com.kmxs.reader.R;
import com.kmxs.reader.app.MainApplication;
import com.kmxs.reader.home.ui.HomeActivity;
import com.kmxs.reader.home.ui.HomeTabFragment;
import com.kmxs.reader.utils.CommonMethod;
import com.kmxs.reader.young.YoungRestActivity;
import com.torlebex.qmsdk.app.AppManager;
import com.torlebex.qmsdk.tools.SetToast;
import com.torlebex.qmservice.reader.entity.KMBook;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.Callable;

import io.reactivex.Observable;

/**
 * The hub between the app's screens and its bookshelf and bookstore: their pages (the bookstore and
 * bookshelf modules are not part of this program, so their pages are placeholder pages with the
 * module's name; the basic mode's bookstore page links to its About screen), the shelf itself
 * (kept in the store "km-bookshelf"), the home's tab, the teen mode's
 * rest screen, the bonus notice, and the push registration (a stand-in that logs).
 */
public class BookShelfManager implements BonusDialogManager, StoreFragmentProvider, ShelfFragmentProvider,
        YoungModeHelper, HomeTabProvider, DialogNotifier {

    /** A bonus won elsewhere (e.g. in the task centre), shown on the next showGetBonusDialog. */
    public static final String KEY_PENDING_BONUS = "KEY_PENDING_BONUS";

    private static final BookShelfManager INSTANCE = new BookShelfManager();
    private static final Shelf SHELF = new Shelf();

    public static BookShelfManager getInstance() {
        return INSTANCE;
    }

    public static BookShelfService getBookShelfService() {
        return SHELF;
    }

    public static YoungModeHelper getYoungModeHelper() {
        return INSTANCE;
    }

    public static StoreFragmentProvider getStoreProvider() {
        return INSTANCE;
    }

    public static ShelfFragmentProvider getShelfProvider() {
        return INSTANCE;
    }

    public static HomeTabProvider getHomeTabProvider() {
        return INSTANCE;
    }

    public static DialogNotifier getDialogNotifier() {
        return INSTANCE;
    }

    private static String text(int res) {
        return MainApplication.getContext().getString(res);
    }

    public Fragment getBasicBookstoreFragment() {
        return HomeTabFragment.newInstance(text(R.string.km_tab_bookstore), text(R.string.basic_about_link), AboutBasicActivity.class);
    }

    @Override
    public Fragment getBookYoungStoreFragment() {
        return HomeTabFragment.newInstance(text(R.string.km_tab_young_bookstore));
    }

    @Override
    public Fragment getBookYoungShelfFragment() {
        return HomeTabFragment.newInstance(text(R.string.km_tab_young_bookshelf));
    }

    @Override
    public Fragment getYoungModelFragment() {
        return HomeTabFragment.newInstance(text(R.string.km_tab_young_settings));
    }

    @Override
    public void activeRecordStatistic() {
        CommonMethod.trackEvent("teenager_#_#_active");
    }

    @Override
    public int currentHomeTabIndex() {
        return HomeActivity.currentTabIndex;
    }

    @Override
    public void notifyDialogShow() {
        AppLogger.log("BookShelfManager", "a popup shows over the home");
    }

    @Override
    public void showGetBonusDialog(Activity activity, String from) {
        KeyValueStore store = PreferenceHelper.getAppStore();
        String bonus = store.getString(KEY_PENDING_BONUS, "");
        if (!bonus.isEmpty()) {
            store.remove(KEY_PENDING_BONUS);
            SetToast.setToastStrShort(activity, bonus);
            CommonMethod.trackEvent(from + "_bonus_#_show");
        }
    }

    /** Leaves the launch for the home that the home mode asks for; the splash hands it to its flow. */
    public void startMainActivity(Activity activity) {
        if (activity instanceof LoadingActivity) {
            ((LoadingActivity) activity).refreshLaunch();
            return;
        }
        ReaderNavigator.openHome(activity, true, 0);
        activity.finish();
    }

    /** type 0: today's time is used up; 1: protected hours. */
    public void startYoungRestOrProtectActivity(Activity activity, int type) {
        activity.startActivity(new Intent(activity, YoungRestActivity.class).putExtra(YoungRestActivity.EXTRA_TYPE, type));
    }

    public void closeYoungRestOrProtectActivity() {
        AppManager.getInstance().finishActivity(YoungRestActivity.class);
    }

    public void getUserInfo() {
        AppLogger.log("BookShelfManager", "user info: the account module is not part of this program");
    }

    public void setPushAlias() {
        AppLogger.log("push", "alias set (push stand-in)");
    }

    public void setPushTags() {
        AppLogger.log("push", "tags set (push stand-in)");
    }

    public void getPhoneInfo(int status) {
        AppLogger.log("BookShelfManager", "phone info reported, status " + status);
    }

    /** The user's shelf: its books as JSON in the store "km-bookshelf". */
    private static class Shelf implements BookShelfService {
        private static final String KEY_BOOKS = "KEY_SHELF_BOOKS";
        private final KeyValueStore store = new KeyValueStore("km-bookshelf");

        private synchronized List<KMBook> books() {
            List<KMBook> books = store.getList(KEY_BOOKS, KMBook.class);
            return books == null ? new ArrayList<KMBook>() : books;
        }

        private synchronized boolean add(KMBook book) {
            List<KMBook> books = books();
            if (book == null || find(books, book.getBookId()) != null) {
                return false;
            }
            books.add(book);
            store.putList(KEY_BOOKS, books);
            return true;
        }

        private static KMBook find(List<KMBook> books, String bookId) {
            for (KMBook book : books) {
                if (bookId != null && bookId.equals(book.getBookId())) {
                    return book;
                }
            }
            return null;
        }

        @Override
        public Observable<Boolean> addAudioBookToShelf(final KMBook audioBook) {
            return Observable.fromCallable(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return add(audioBook);
                }
            });
        }

        @Override
        public Observable<KMBook> findBookInShelf(final String bookId, String bookType) {
            return Observable.fromCallable(new Callable<KMBook>() {
                @Override
                public KMBook call() {
                    KMBook book = find(books(), bookId);
                    if (book == null) {
                        throw new NoSuchElementException("not on the shelf: " + bookId);
                    }
                    return book;
                }
            });
        }

        @Override
        public Observable<Boolean> addBookToShelf(KMBook book) {
            return Observable.just(add(book));
        }
    }
}
