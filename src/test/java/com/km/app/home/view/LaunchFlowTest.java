/*
 * Runs the splash, LoadingActivity, under Robolectric against a local BackendServer and checks
 * which screen each kind of start opens and which backend paths it calls. Each test gets a fresh
 * server, and its base URL is written into BaseUrlProvider before any activity is built, so every
 * request the app sends lands on that server and is logged in backend.received.
 * agreeAndAnswerPermissions takes a splash through the privacy dialog and the permission request.
 * awaitNextScreen pumps the main looper until the splash starts a screen. requestedPaths turns the
 * server's log into a list of paths, so a test can check which endpoints a start called.
 */
package com.km.app.home.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.kmxs.reader.R;
import com.kmxs.reader.home.ui.HomeActivity;
import com.km.app.basic.HomeBasicActivity;
import com.kmxs.reader.reader.ReaderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import unnamed.AppStateChecker;
import unnamed.BaseUrlProvider;
import unnamed.PermissionStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash's flow: privacy, start-up work, permissions, guide, and where each start lands. */
@RunWith(RobolectricTestRunner.class)
public class LaunchFlowTest {

    /**
     * A fresh server for each test, started in setUp and stopped in tearDown, so no test sees
     * another test's requests or handlers.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws IOException {
        // Started before the base URL is set, because the URL names this server's port.
        backend = BackendServer.start();
        // This must run before any activity is built: a screen created earlier would send its
        // requests to whatever base URL was stored before.
        BaseUrlProvider.setBaseUrl(RuntimeEnvironment.getApplication(), BaseUrlProvider.MAIN, backend.baseUrl());
    }

    @After
    public void tearDown() {
        // Requests that arrive after this are lost, so tests that start late work wait for it or
        // destroy the activity before they return.
        backend.stop();
    }

    /** Runs the main looper (and its clock) until the splash started another screen of the app or the time is up. */
    private static Intent awaitNextScreen(Activity activity) throws InterruptedException {
        ShadowActivity shadow = shadowOf(activity);
        // At most 200 rounds of 50 ms looper time and a 20 ms real sleep, which is about 10 s of
        // simulated time and about 4 s of wall time; the real sleep gives work on other threads,
        // such as server replies, time to post back to the main looper.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadow.getNextStartedActivity();
            // getNextStartedActivity removes each intent as it returns it, so implicit intents
            // with no component are dropped here and only an explicit app screen ends the wait.
            if (next != null && next.getComponent() != null) {
                return next;
            }
            Thread.sleep(20);
        }
        // Null when no screen started within the rounds; callers either assert it is not null or
        // dereference it directly.
        return null;
    }

    private static boolean privacyDialogShown(Activity activity) {
        // The privacy dialog is recognised by its right button being shown with the agree text, so
        // another dialog that uses the same button id with different text does not count.
        TextView agree = activity.findViewById(R.id.common_ui_dialog_btn_tv_right);
        // A button that is missing or hidden means no privacy dialog.
        return agree != null && agree.isShown() && agree.getText().toString().equals(activity.getString(R.string.privacy_agree));
    }

    private List<String> requestedPaths(String awaited) throws InterruptedException {
        // Polls for up to 150 × 20 ms, about 3 s, until the awaited path has arrived. It then
        // returns the full list even if the path never came, so the caller's assertion can print
        // what did arrive.
        for (int i = 0; i < 150 && !requestedPaths().contains(awaited); i++) {
            Thread.sleep(20);
        }
        return requestedPaths();
    }

    private List<String> requestedPaths() {
        List<String> paths = new ArrayList<>();
        // Copies the paths in the order the server received them, so the caller gets a snapshot of
        // the log.
        for (BackendServer.Exchange exchange : backend.received) {
            paths.add(exchange.path);
        }
        return paths;
    }

    private ActivityController<LoadingActivity> agreeAndAnswerPermissions() {
        // setup() runs create, start and resume, so the privacy dialog is already up when it
        // returns.
        ActivityController<LoadingActivity> controller = Robolectric.buildActivity(LoadingActivity.class).setup();
        LoadingActivity splash = controller.get();
        // Checking the dialog before and after the click proves that agreeing closes it.
        assertTrue(privacyDialogShown(splash));
        splash.findViewById(R.id.common_ui_dialog_btn_tv_right).performClick();
        assertFalse(privacyDialogShown(splash));
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // The request is only made after agreement, which is why it is read after the click.
        assertNotNull("the permissions are asked once privacy is agreed", request);
        // One of them denied: the launch goes on all the same.
        int[] answers = new int[request.requestedPermissions.length];
        answers[0] = PackageManager.PERMISSION_DENIED;
        // Robolectric never answers a permission request itself, so the result is handed to the
        // activity directly.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, answers);
        return controller;
    }

    @Test
    public void firstStartGoesThroughPrivacyAndGuideToHomeAndALaterStartGoesStraightHome() throws Exception {
        // A guide answer with null data makes the first start end on the home. With the server's
        // default guide answer, the same flow opens the reader instead, as the next test shows.
        backend.on("/api/v1/book/guide", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Exchange exchange) {
                return "{\"data\":null}";
            }
        });
        ActivityController<LoadingActivity> first = agreeAndAnswerPermissions();
        Intent next = awaitNextScreen(first.get());
        assertNotNull(next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(first.get().isFinishing());
        // After agreement the store reports true; the declining test expects false from the same
        // call.
        assertTrue(new PermissionStore().isShowPrivacyDialog());
        assertFalse(AppStateChecker.getInstance().isFirstOpen(first.get()));
        // FirstStartAppFragment is added only on a first start; a later start has no fragments at
        // all.
        assertTrue(first.get().getSupportFragmentManager().getFragments().get(0) instanceof FirstStartAppFragment);
        // Waits for the device score, which may arrive late, so that all six start-up paths below
        // can be checked against one list.
        List<String> paths = requestedPaths("/api/v1/device/score");
        for (String path : new String[]{"/api/v1/device/phone-info", "/api/v1/device/score", "/api/v1/user/config",
                "/api/v1/user/first-install", "/api/v1/book/guide", "/api/v1/config"}) {
            assertTrue(path + " in " + paths, paths.contains(path));
        }
        first.destroy();

        // Cleared so the guide check below sees only the second launch's requests.
        backend.received.clear();
        ActivityController<LoadingActivity> later = Robolectric.buildActivity(LoadingActivity.class).setup();
        // A later start neither shows the dialog nor asks for permissions, because both were
        // settled on the first start.
        assertFalse(privacyDialogShown(later.get()));
        assertNull(shadowOf(later.get()).getLastRequestedPermission());
        next = awaitNextScreen(later.get());
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(later.get().getSupportFragmentManager().getFragments().isEmpty());
        assertFalse(requestedPaths().contains("/api/v1/book/guide"));
        later.destroy();

        // With home mode 1, the next start goes to HomeYoungActivity, which is named here as a
        // string.
        AppStateChecker.getInstance().setHomeMode(RuntimeEnvironment.getApplication(), 1);
        LoadingActivity teen = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertEquals("com.km.app.home.view.HomeYoungActivity", awaitNextScreen(teen).getComponent().getClassName());
    }

    @Test
    public void theGuideBookOpensTheReaderWithTheBooksText() throws Exception {
        // No guide handler is set here, so the server's default guide answer sends the splash to
        // the reader.
        LoadingActivity splash = agreeAndAnswerPermissions().get();
        Intent reader = awaitNextScreen(splash);
        assertEquals(ReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        ReaderActivity activity = Robolectric.buildActivity(ReaderActivity.class, reader).setup().get();
        TextView content = null;
        // Idles for up to 200 rounds with a 20 ms sleep in each, until the reader's content view
        // exists and is shown.
        for (int i = 0; i < 200 && (content == null || !content.isShown()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            content = activity.findViewById(R.id.reader_content);
        }
        assertNotNull(content);
        String name = ((TextView) activity.findViewById(R.id.reader_book_name)).getText().toString();
        assertFalse(name.isEmpty());
        // The book's text is checked by the heading it starts with.
        assertTrue(content.getText().toString().startsWith("第一章"));
        // Waits for the device score too (it may be sent a second late), so that it reaches no later test's backend.
        assertTrue(requestedPaths("/api/v1/device/score").contains("/api/v1/book/content"));
    }

    @Test
    public void decliningPrivacyKeepsTheAppInBasicModeWithoutBackendCalls() throws Exception {
        ActivityController<LoadingActivity> controller = Robolectric.buildActivity(LoadingActivity.class).setup();
        // The left button declines the privacy terms.
        controller.get().findViewById(R.id.common_ui_dialog_btn_tv_left).performClick();
        Intent next = awaitNextScreen(controller.get());
        assertEquals(HomeBasicActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(controller.get().isFinishing());
        controller.destroy();

        LoadingActivity later = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertFalse(privacyDialogShown(later));
        assertEquals(HomeBasicActivity.class.getName(), awaitNextScreen(later).getComponent().getClassName());
        assertFalse(new PermissionStore().isShowPrivacyDialog());
        // Neither the declining start nor the later basic-mode start sent a single request.
        assertTrue(backend.received.isEmpty());
    }

    @Test
    public void anIconTapWhileTheAppRunsFinishesTheSplashButALinkDoesNot() {
        // A running HomeActivity is what makes the splash treat a launcher start as an icon tap.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        LoadingActivity tap = Robolectric.buildActivity(LoadingActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // The launcher intent makes the splash finish during setup, before any privacy dialog
        // appears.
        assertTrue(tap.isFinishing());
        assertFalse(privacyDialogShown(tap));

        LoadingActivity link = Robolectric.buildActivity(LoadingActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("reader://book?id=1"))).setup().get();
        // A VIEW intent with a reader link keeps the splash and still asks for privacy.
        assertFalse(link.isFinishing());
        assertTrue(privacyDialogShown(link));
        // The home's requests end with it, so that none reaches the next test's backend.
        home.destroy();
    }
}
