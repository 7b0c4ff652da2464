/*
 * Runs the book tool's main screen against a local BookServer that records every request it
 * receives. Each test starts the server and points HttpInfo at its base URL before building the
 * activity, so the startup requests go there. settle then waits for the request threads and runs
 * what they post to the main looper. Views are found by walking the window's tree in order, so
 * get(0) means the first such view in layout order. The tests cover the startup screen and config
 * file, paged search and its errors, the storage check before a book's download dialog, and how
 * the transport returns error and gzip bodies.
 */
package com.welrivan.qcatbox;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kmxs.reader.R;
import com.welrivan.qcatbox.HttpRequest.HttpInfo;
import com.welrivan.qcatbox.Settings.SettingsActivity;
import com.welrivan.qcatbox.UI.BookDownloadDialog;
import com.welrivan.qcatbox.UI.BookInfoButton;
import com.welrivan.qcatbox.UI.CatEditText;
import com.welrivan.qcatbox.UI.CatSettingsButton;
import com.welrivan.qcatbox.UI.SearchButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import bookserver.BookServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The book tool's main screen against the stand-in book server: start, search, choosing a book, the transport. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private BookServer server;
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        server = BookServer.start();
        // This must come before the activity is built, since setup already sends the startup
        // requests.
        HttpInfo.setBaseUrl(server.baseUrl());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
    }

    @After
    public void stop() {
        // Stops the server even when a test has failed, so the server doesn't outlive the test.
        server.stop();
    }

    /** Lets the request threads and the main looper finish. */
    private static void settle() throws InterruptedException {
        // Twenty rounds of 40 ms give about 800 ms in all; idling after each sleep runs the
        // results posted by threads that finished in the meantime.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(40);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private <T extends View> List<T> all(Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), type, found);
        return found;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        // The view itself is checked before its children, so a parent comes before its descendants
        // in the list.
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    private List<String> texts() {
        List<String> texts = new ArrayList<>();
        // TextView subclasses such as buttons are included, so button labels count among the
        // texts.
        for (TextView view : all(TextView.class)) {
            texts.add(view.getText().toString());
        }
        return texts;
    }

    private void search(String query) throws InterruptedException {
        // The query goes into the EditText inside the custom field, and the first SearchButton
        // found is the main search button.
        CatEditText.getEditText(all(CatEditText.class).get(0)).setText(query);
        all(SearchButton.class).get(0).performClick();
        settle();
    }

    private List<String> bookNames() {
        List<String> names = new ArrayList<>();
        for (BookInfoButton row : all(BookInfoButton.class)) {
            names.add(BookInfoButton.getBookName(row).getText().toString());
        }
        return names;
    }

    @Test
    public void startShowsTheScreenWithInfoAndVersion() throws Exception {
        List<String> texts = texts();
        // This line is built from the server's info answer during startup.
        assertTrue(texts.contains("Book server: 4 books, 10 chapters"));
        assertTrue(texts.contains(activity.getString(R.string.book_version, "1.0.0", "1.0.0")));
        assertTrue(texts.contains(activity.getString(R.string.book_search_button)));
        // The config file starts as an empty JSON object in the data directory.
        boolean config = false;
        // The config file's name isn't checked; any file in the data directory holding exactly
        // "{}" passes.
        for (File file : new File(activity.getApplicationInfo().dataDir).listFiles()) {
            config |= file.isFile() && "{}".equals(MainActivity.readFile(file));
        }
        assertTrue(config);
        CatSettingsButton settings = all(CatSettingsButton.class).get(0);
        // The settings button's icon must be created from exactly this resource id.
        assertEquals(0x7f010001, shadowOf(settings.getDrawable()).getCreatedFromResId());
        settings.performClick();
        // The click starts SettingsActivity, which the test reads back from the shadow's queue of
        // started intents.
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // An older version on the server is no update: the plain version line.
        server.latestVersion = "0.9.12";
        // A new activity is needed because the version is fetched only at startup.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        assertTrue(texts().contains(activity.getString(R.string.book_version, "1.0.0", "0.9.12")));
    }

    @Test
    public void searchListsMatchingBooksPageByPage() throws Exception {
        search("  ");
        assertEquals(activity.getString(R.string.book_search_empty),
                CatEditText.getSupportingText(all(CatEditText.class).get(0)).getText().toString());
        // A blank query is rejected locally, so only the two startup requests reached the server.
        assertEquals(2, server.received.size());

        search("the");
        // A query goes out with page=1 first.
        assertEquals("/books?q=the&page=1", server.received.get(2).uri.toString());
        List<String> names = bookNames();
        assertEquals(2, names.size());
        // The count line shows 3 matches while only 2 rows are listed, so results arrive a page at
        // a time.
        assertTrue(texts().contains(activity.getString(R.string.book_search_count, 3)));
        assertNotNull(BookInfoButton.getIconView(all(BookInfoButton.class).get(0)).getDrawable());
        // The second SearchButton loads the next page; after the last page it is gone, leaving
        // only one.
        all(SearchButton.class).get(1).performClick();
        settle();
        names = bookNames();
        assertEquals(3, names.size());
        assertEquals("[The Lighthouse Keeper, Lanterns over the River, The Clockmaker's Garden]", names.toString());
        assertEquals(1, all(SearchButton.class).size());

        // A request that fails shows its error text in place of the rows.
        server.stop();
        search("mara");
        assertEquals(0, bookNames().size());
        assertFalse(texts().contains(activity.getString(R.string.book_search_none)));
        // The failed connection's message is shown; matching "onnect" works whether the message
        // reads "Connect" or "connect".
        assertTrue(texts().toString().contains("onnect"));
    }

    private void storageAccess(int mode) {
        // Sets the all-files storage app op for this app's uid and package, which the tool checks
        // before it opens a book.
        shadowOf((AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                activity.getApplicationInfo().uid, activity.getPackageName(), mode);
    }

    @Test
    public void choosingABookOpensItsDialogOnceStorageIsGranted() throws Exception {
        ShadowEnvironment.addExternalDir("sdcard");
        storageAccess(AppOpsManager.MODE_ERRORED);
        search("林");
        all(BookInfoButton.class).get(0).performClick();
        settle();
        // With access refused no dialog opens; instead the storage_needed text shows and another
        // activity is started.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(texts().contains(activity.getString(R.string.book_storage_needed)));
        assertNotNull(shadowOf(activity).getNextStartedActivity());

        storageAccess(AppOpsManager.MODE_ALLOWED);
        all(BookInfoButton.class).get(0).performClick();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Once access is granted, the same click opens a BookDownloadDialog.
        assertTrue(dialog instanceof BookDownloadDialog && dialog.isShowing());
        List<TextView> views = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), TextView.class, views);
        // The dialog's first TextView holds the book title, and the cover is loaded into its first
        // ImageView.
        assertEquals("山间小记", views.get(0).getText().toString());
        List<ImageView> cover = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), ImageView.class, cover);
        assertNotNull(cover.get(0).getDrawable());
    }

    @Test
    public void transportHandsOnErrorBodiesAndGzipBodiesAsText() throws Exception {
        final List<String> answers = new ArrayList<>();
        HttpInfo.Callback callback = new HttpInfo.Callback() {
            @Override
            public void onResult(String result) {
                answers.add(result);
            }
        };
        HttpInfo.getBookInfo("99", callback);
        // Settling after each call keeps the answers in call order.
        settle();
        HttpInfo.getBookInfo("3", callback);
        settle();
        // An unknown id's error body is passed on as the text result rather than dropped.
        assertEquals("{\"message\":\"no such book: 99\"}", answers.get(0));
        assertTrue(answers.get(1).contains("\"title\":\"山间小记\""));
        BookServer.Request request = server.received.get(server.received.size() - 1);
        // The tool's request method (a hidden text) is the one a plain connection sends by default.
        assertEquals(((HttpURLConnection) new URL(server.baseUrl()).openConnection()).getRequestMethod(), request.method);
        // The tool asks for gzip, so a gzip body must be unpacked into text to give the readable
        // title checked above.
        assertEquals("gzip", request.headers.getFirst("Accept-Encoding"));
    }
}
