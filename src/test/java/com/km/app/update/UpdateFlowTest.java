package com.km.app.update;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.km.app.marketing.popup.view.UpdateVersionPopupTask;
import com.kmxs.reader.home.ui.HomeActivity;
import com.torlebex.qmsdk.base.dialog.PopupTaskDialog;
import com.torlebex.qmservice.app.entity.AppUpdateResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

import backend.BackendServer;
import unnamed.DownloadPathUtils;
import unnamed.GsonProvider;
import unnamed.PreferenceHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update popup → the update screen → the package from the backend → the installer. */
@RunWith(RobolectricTestRunner.class)
public class UpdateFlowTest {

    private BackendServer backend;
    private HomeActivity home;

    @Before
    public void setUp() throws IOException {
        backend = BackendServer.start();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private AppUpdateResponse response(String type, String version) {
        return GsonProvider.getInstance().getGson().fromJson("{\"filename\":\"reader.apk\",\"download_url\":\""
                + backend.baseUrl() + "api/v1/app/package?version=" + version + "\",\"update_type\":\"" + type
                + "\",\"version\":\"7.40.0\",\"update_log\":\"fixes\"}", AppUpdateResponse.class);
    }

    /** Queues the update popup (and a popup after it) and opens the update screen that it starts. */
    private UpdateVersionV2Activity open(AppUpdateResponse data, boolean force, PopupTaskDialog<?> after) {
        UpdateVersionPopupTask task = new UpdateVersionPopupTask(home, force);
        task.setData(data);
        home.addPopupTask(task);
        home.addPopupTask(after);
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(UpdateVersionV2Activity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(UpdateVersionV2Activity.class, intent).setup().get();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void updateDownloadsThePackageAndStartsTheInstallerThenLaterResumesTheQueue() throws Exception {
        Next next = new Next(home);
        final UpdateVersionV2Activity screen = open(response("normal", "7.40.0"), false, next);
        assertEquals("V7.40.0", screen.versionText.getText().toString());
        assertEquals("fixes", screen.updateLogText.getText().toString());
        assertFalse(next.ran);

        screen.submitButton.performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(screen).peekNextStartedActivity() != null;
            }
        });
        Intent install = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.kmxs.reader.fileprovider", install.getData().getAuthority());
        assertTrue(new File(DownloadPathUtils.getDownloadDir(screen), "reader.apk").length() > 0);

        screen.cancelButton.performClick();
        assertTrue(screen.isFinishing());
        assertTrue(PreferenceHelper.getAppStore().getLong("KEY_UPDATE_DIALOG_LATER_SHOW", 0) > 0);
        assertTrue(next.ran);
    }

    @Test
    public void forcedUpdateCannotBeLeftAndStaysOpenWhenTheDownloadFails() throws Exception {
        Next next = new Next(home);
        final UpdateVersionV2Activity screen = open(response("force", "none"), true, next);
        assertEquals(View.GONE, screen.closeImage.getVisibility());
        assertEquals(View.GONE, screen.cancelButton.getVisibility());
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

        screen.submitButton.performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        assertEquals(screen.getString(com.km.social.R.string.service_error_tips), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).peekNextStartedActivity());
        assertFalse(next.ran);
    }

    /** A popup that waits behind the update popup. */
    static class Next extends PopupTaskDialog<Object> {
        boolean ran;

        Next(HomeActivity home) {
            super(home);
        }

        @Override
        public View createDialogView(android.app.Activity activity) {
            return null;
        }

        @Override
        public void execute() {
            ran = true;
        }

        @Override
        public int getPriority() {
            return 1;
        }
    }
}
