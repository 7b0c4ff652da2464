package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;

import com.kmxs.reader.home.ui.HomeActivity;
import com.torlebex.qmservice.app.entity.AppUpdateResponse;
import com.torlebex.qmservice.reader.entity.CommonBook;

import java.util.List;

/**
 * Opens the app's screens. Screens of com.km.app are started by class name; the reader, the feedback
 * page and the teen mode's detail page belong to modules this program does not hold and are started by
 * the names below (unregistered until they exist).
 */
public class ReaderNavigator {

    public static final String HOME_YOUNG_ACTIVITY = "com.km.app.home.view.HomeYoungActivity";
    public static final String LEVEL_DESCRIPTION_ACTIVITY = "com.km.app.home.view.LevelDescriptionActivity";
    public static final String UPDATE_VERSION_ACTIVITY = "com.km.app.update.UpdateVersionV2Activity";
    public static final String READER_ACTIVITY = "com.kmxs.reader.reader.ReaderActivity";
    public static final String FEEDBACK_ACTIVITY = "com.kmxs.reader.feedback.FeedbackActivity";
    public static final String YOUNG_MODE_DETAIL_ACTIVITY = "com.kmxs.reader.young.YoungModeDetailActivity";

    public static final String INTENT_HOME_PAGE = "INTENT_HOME_PAGE";
    public static final String INTENT_HOME_NEED_INIT = "INTENT_HOME_NEED_INIT";
    public static final String INTENT_LAUNCH_TEST_TYPE = "INTENT_LAUNCH_TEST_TYPE";
    public static final String INTENT_BOOK = "INTENT_BOOK";
    public static final String INTENT_FROM = "INTENT_FROM";

    private static Intent screen(Context context, String className) {
        return new Intent().setClassName(context, className);
    }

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

    public static boolean startReader(Context context, CommonBook book, String from, boolean fromOutside) {
        return book != null && start(context, screen(context, READER_ACTIVITY)
                .putExtra(INTENT_BOOK, book).putExtra(INTENT_FROM, from));
    }

    public static boolean openBook(Activity activity, CommonBook book, String from, boolean fromOutside) {
        return startReader(activity, book, from, fromOutside);
    }

    public static boolean openFile(Activity activity, Uri uri) {
        return uri != null && start(activity, screen(activity, READER_ACTIVITY).setData(uri));
    }

    public static void openScheme(Activity activity, String scheme) {
        start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(scheme)));
    }

    public static void startFeedback(Activity activity, String type, String content, String tag, String from) {
        start(activity, screen(activity, FEEDBACK_ACTIVITY).putExtra("type", type)
                .putExtra("content", content).putExtra("tag", tag).putExtra("from", from));
    }

    /** The home that the home mode asks for. */
    public static void openHome(Activity activity, boolean needInit, int page) {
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

    public static void openHomeActivity(Activity activity, Integer... page) {
        Intent intent = new Intent(activity, HomeActivity.class);
        if (page.length > 0 && page[0] != null) {
            intent.putExtra(INTENT_HOME_PAGE, page[0].intValue());
        }
        start(activity, intent);
    }

    public static void openHomeYoungActivity(Activity activity, boolean needInit, int page) {
        start(activity, screen(activity, HOME_YOUNG_ACTIVITY)
                .putExtra(INTENT_HOME_NEED_INIT, needInit).putExtra(INTENT_HOME_PAGE, page));
    }

    public static void openYoungHomePage(Activity activity, boolean needInit, int page) {
        openHomeYoungActivity(activity, needInit, page);
    }

    /** The home, in the preference test the launch asked for. */
    public static void openLaunchTest(Activity activity, String testType, List<?> books) {
        start(activity, new Intent(activity, HomeActivity.class).putExtra(INTENT_LAUNCH_TEST_TYPE, testType));
    }

    public static void openYoungModeDetail(Activity activity) {
        start(activity, screen(activity, YOUNG_MODE_DETAIL_ACTIVITY));
    }

    public static void openLevelExplain(Activity activity) {
        start(activity, screen(activity, LEVEL_DESCRIPTION_ACTIVITY));
    }

    public static void startUpdateVersion(Activity activity, AppUpdateResponse response) {
        start(activity, screen(activity, UPDATE_VERSION_ACTIVITY).putExtra("appUpdateResponse", (Parcelable) response));
    }
}
