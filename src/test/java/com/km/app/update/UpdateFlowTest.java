/*
 * Follows the update path: HomeActivity's update check opens UpdateVersionV2Activity, which
 * downloads the package from the backend and starts the installer, or is put off or blocked. setUp
 * starts a fresh BackendServer that offers version 7.40.0 with an update log. Each test changes
 * the server's fields before openFromHome, because the home reads them when it starts. The time
 * stored under KEY_UPDATE_DIALOG_LATER_SHOW decides whether a put-off update shows again. A queued
 * tab popup's id, which is added to HomeTabPopupTask.shownPopupIds once the popup shows, tells
 * whether the home's queue moved on after the update screen.
 */
package com.km.app.update;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.google.gson.JsonParser;
import com.km.app.marketing.popup.view.HomeTabPopupTask;
import com.kmxs.reader.home.ui.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import unnamed.BaseUrlProvider;
import unnamed.DownloadPathUtils;
import unnamed.ImmediateSchedulers;
import unnamed.KeyValueStore;
import unnamed.PreferenceHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home's update check → the update popup → the update screen → the package from the backend → the installer. */
@RunWith(RobolectricTestRunner.class)
public class UpdateFlowTest {

    @Rule
    public final ImmediateSchedulers schedulers = new ImmediateSchedulers();

    private BackendServer backend;

    @Before
    public void setUp() throws IOException {
        backend = BackendServer.start();
        BaseUrlProvider.setBaseUrl(RuntimeEnvironment.getApplication(), BaseUrlProvider.MAIN, backend.baseUrl());
        // 7.40.0 counts as an update, while the last test shows that 7.39.20 does not.
        backend.home.latestVersion = "7.40.0";
        backend.home.updateLog = "fixes";
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Starts a home and the update screen that its update popup starts, null when it starts none. */
    private static UpdateVersionV2Activity openFromHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Null when the home started nothing: either no update is offered or it is still put off.
        if (intent == null) {
            return null;
        }
        // Any screen other than the update screen fails here.
        assertEquals(UpdateVersionV2Activity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(UpdateVersionV2Activity.class, intent).setup().get();
    }

    @Test
    public void updateDownloadsThePackageAndStartsTheInstallerThenLaterResumesTheQueue() {
        // Queued behind the update screen, this popup stays unshown while the screen is open.
        backend.home.popups.add(JsonParser.parseString("{\"id\":\"u1\"}").getAsJsonObject());
        UpdateVersionV2Activity screen = openFromHome();
        assertEquals("V7.40.0", screen.versionText.getText().toString());
        assertEquals("fixes", screen.updateLogText.getText().toString());
        assertFalse(HomeTabPopupTask.shownPopupIds.contains("u1"));

        screen.submitButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.kmxs.reader.fileprovider", install.getData().getAuthority());
        // The package is saved in the download directory as reader-<version>.apk, and the
        // installer intent opens it through the file provider's URI with the APK MIME type.
        assertTrue(new File(DownloadPathUtils.getDownloadDir(screen), "reader-7.40.0.apk").length() > 0);

        screen.cancelButton.performClick();
        assertTrue(screen.isFinishing());
        // Cancelling records the put-off time and lets the queue go on, so u1 is then shown.
        assertTrue(PreferenceHelper.getAppStore().getLong("KEY_UPDATE_DIALOG_LATER_SHOW", 0) > 0);
        assertTrue(HomeTabPopupTask.shownPopupIds.contains("u1"));
    }

    @Test
    public void forcedUpdateCannotBeLeftAndStaysOpenWhenTheDownloadFails() {
        backend.home.forceUpdate = true;
        backend.home.popups.add(JsonParser.parseString("{\"id\":\"u2\"}").getAsJsonObject());
        // A null answer for the package makes the download fail.
        backend.on("/api/v1/app/package", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Exchange exchange) {
                return null;
            }
        });
        UpdateVersionV2Activity screen = openFromHome();
        assertEquals(View.GONE, screen.closeImage.getVisibility());
        assertEquals(View.GONE, screen.cancelButton.getVisibility());
        // Back is consumed (onKeyDown returns true) while the update is forced.
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

        screen.submitButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getString(com.km.social.R.string.service_error_tips), ShadowToast.getTextOfLatestToast());
        // After the failed download the screen stays open, starts nothing and holds the queue, so
        // u2 is never shown.
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).peekNextStartedActivity());
        assertFalse(HomeTabPopupTask.shownPopupIds.contains("u2"));
    }

    @Test
    public void noUpdateForTheSameVersionAndAPutOffOneWaitsForAnotherDayUnlessForced() {
        backend.home.latestVersion = "7.39.20";
        // The same version as the app offers no update.
        assertNull(openFromHome());

        backend.home.latestVersion = "7.40.0";
        KeyValueStore store = PreferenceHelper.getAppStore();
        // Put off just now, the update waits; put off a day ago, it shows again.
        store.putLong("KEY_UPDATE_DIALOG_LATER_SHOW", System.currentTimeMillis());
        assertNull(openFromHome());
        store.putLong("KEY_UPDATE_DIALOG_LATER_SHOW", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1));
        assertNotNull(openFromHome());

        store.putLong("KEY_UPDATE_DIALOG_LATER_SHOW", System.currentTimeMillis());
        // A forced update shows even when it was put off just now.
        backend.home.forceUpdate = true;
        assertNotNull(openFromHome());
    }
}
