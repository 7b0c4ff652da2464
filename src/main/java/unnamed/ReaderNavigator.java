/*
 * Builds explicit intents for the app's screens, puts their extras under the INTENT_ keys or
 * literal names, and launches every one through the private start helper. start adds
 * FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, and it turns a missing target
 * activity into a logged false instead of a crash. Home navigation goes through openHome, which
 * picks HomeYoungActivity or HomeActivity by AppStateChecker's home mode; openHomePage and
 * openFallback only fix its arguments. Only startReader, openBook and openFile return whether a
 * screen actually opened.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;

import com.km.app.home.view.HomeYoungActivity;
import com.km.app.home.view.LevelDescriptionActivity;
import com.km.app.home.view.MyLevelActivity;
import com.km.app.update.UpdateVersionV2Activity;
import com.kmxs.reader.feedback.FeedbackActivity;
import com.kmxs.reader.home.ui.HomeActivity;
import com.kmxs.reader.reader.ReaderActivity;
import com.kmxs.reader.webview.ui.BaseInnerWebFragment;
import com.torlebex.qmservice.app.entity.AppUpdateResponse;
import com.torlebex.qmservice.reader.entity.CommonBook;

import java.util.List;

/**
 * Opens the app's screens.
 */
public class ReaderNavigator {


    /**
     * Extra keys that the receiving activities read back; sender and receiver must use these exact
     * strings.
     */
    public static final String INTENT_HOME_PAGE = "INTENT_HOME_PAGE";
    public static final String INTENT_HOME_NEED_INIT = "INTENT_HOME_NEED_INIT";
    public static final String INTENT_LAUNCH_TEST_TYPE = "INTENT_LAUNCH_TEST_TYPE";
    public static final String INTENT_BOOK = "INTENT_BOOK";
    public static final String INTENT_FROM = "INTENT_FROM";

    private static Intent screen(Context context, Class<?> screen) {
        return new Intent(context, screen);
    }

    /**
     * Starting an activity from a non-Activity context without a task throws, hence the flag; an
     * Activity context keeps the new screen in its own task. Returns false only when no activity
     * resolves the intent.
     */
    private static boolean start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            AppLogger.error("ReaderNavigator", String.valueOf(e));
            return false;
        }
    }

    /**
     * A null book short-circuits to false before any intent is built; otherwise the book travels
     * as INTENT_BOOK and the caller's tag as INTENT_FROM.
     */
    public static boolean startReader(Context context, CommonBook book, String from, boolean fromOutside) {
        return book != null && start(context, screen(context, ReaderActivity.class)
                .putExtra(INTENT_BOOK, book).putExtra(INTENT_FROM, from));
    }

    public static boolean openBook(Activity activity, CommonBook book, String from, boolean fromOutside) {
        return startReader(activity, book, from, fromOutside);
    }

    public static boolean openFile(Activity activity, Uri uri) {
        // The Uri is set as the intent's data, not as an extra, so the reader gets it from
        // getData; a null Uri returns false.
        return uri != null && start(activity, screen(activity, ReaderActivity.class).setData(uri));
    }

    public static void openScheme(Activity activity, String scheme) {
        // An implicit ACTION_VIEW intent, so whichever app claims the scheme opens; if none does,
        // start logs it and the false result is dropped here.
        start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(scheme)));
    }

    public static void startFeedback(Activity activity, String type, String content, String tag, String from) {
        // These literal extra names are the ones FeedbackActivity is handed; renaming one here
        // separates it from its reader.
        start(activity, screen(activity, FeedbackActivity.class).putExtra("type", type)
                .putExtra("content", content).putExtra("tag", tag).putExtra("from", from));
    }

    /** The home that the home mode asks for. */
    public static void openHome(Activity activity, boolean needInit, int page) {
        // Home mode 1 opens the young home with both needInit and page; any other value opens
        // HomeActivity, which takes only the page, so needInit is lost on that path.
        if (AppStateChecker.getInstance().getHomeMode(activity) == 1) {
            openHomeYoungActivity(activity, needInit, page);
        } else {
            openHomeActivity(activity, page);
        }
    }

    public static void openHomePage(Activity activity) {
        openHome(activity, true, 0);
    }

    public static void openFallback(Activity activity, int page) {
        openHome(activity, true, page);
    }

    public static void openFallback(Activity activity) {
        openFallback(activity, 0);
    }

    /**
     * The varargs let callers leave out the page: only the first element counts, and a missing or
     * null one leaves INTENT_HOME_PAGE unset. For example, openHomeActivity(a) sends no page,
     * while openHomeActivity(a, 2) sends 2.
     */
    public static void openHomeActivity(Activity activity, Integer... page) {
        Intent intent = new Intent(activity, HomeActivity.class);
        if (page.length > 0 && page[0] != null) {
            intent.putExtra(INTENT_HOME_PAGE, page[0].intValue());
        }
        start(activity, intent);
    }

    public static void openHomeYoungActivity(Activity activity, boolean needInit, int page) {
        // Unlike HomeActivity, both extras are always sent here, so page 0 is explicit rather than
        // absent.
        start(activity, screen(activity, HomeYoungActivity.class)
                .putExtra(INTENT_HOME_NEED_INIT, needInit).putExtra(INTENT_HOME_PAGE, page));
    }

    public static void openYoungHomePage(Activity activity, boolean needInit, int page) {
        openHomeYoungActivity(activity, needInit, page);
    }

    /** The home, in the preference test the launch asked for. */
    public static void openLaunchTest(Activity activity, String testType, List<?> books) {
        // The test type is the only extra on a plain HomeActivity intent; there is no page extra,
        // so the home opens on its default page.
        start(activity, new Intent(activity, HomeActivity.class).putExtra(INTENT_LAUNCH_TEST_TYPE, testType));
    }

    /** The level change record: its page on the backend, in the level page's screen. */
    public static void openLevelChangeRecord(Activity activity) {
        // The relative path is passed under BaseInnerWebFragment's URL key, not under a key of
        // this class.
        start(activity, screen(activity, MyLevelActivity.class).putExtra(BaseInnerWebFragment.INTENT_WEB_URL, "h5/level-change-record"));
    }

    public static void openLevelExplain(Activity activity) {
        start(activity, screen(activity, LevelDescriptionActivity.class));
    }

    public static void startUpdateVersion(Activity activity, AppUpdateResponse response) {
        // The cast picks the Parcelable overload of putExtra, and it throws ClassCastException if
        // the response is not Parcelable; the receiver must read it under "appUpdateResponse".
        start(activity, screen(activity, UpdateVersionV2Activity.class).putExtra("appUpdateResponse", (Parcelable) response));
    }
}
