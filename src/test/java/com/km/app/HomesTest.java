/*
 * Robolectric tests of the basic home and its About screen, of the teen home's tabs, edit bar and
 * back handling, and of the teen use-time timer. Several tests reach into the activity's fields
 * directly. The last test runs against a local BackendServer with RxJava's computation scheduler
 * swapped for a test clock, so minutes pass only when the test moves that clock forward. It undoes
 * those changes in finally.
 */
package com.km.app;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.km.app.basic.AboutBasicActivity;
import com.km.app.basic.HomeBasicActivity;
import com.km.app.home.view.HomeYoungActivity;
import com.km.app.home.view.LoadingActivity;
import com.kmxs.reader.R;
import com.kmxs.reader.young.YoungRestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import unnamed.AppStateChecker;
import unnamed.BaseUrlProvider;
import unnamed.EditMenuListener;
import unnamed.ExitConfirmDialog;
import unnamed.KeyValueStore;
import unnamed.LogoutDialog;
import unnamed.PermissionStore;
import unnamed.PreferenceHelper;
import unnamed.PrivacyTipsDialog;
import unnamed.SharedPrefs;
import unnamed.UserManager;
import unnamed.UserSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The basic-mode home, its About screen and the teen-mode home. */
@RunWith(RobolectricTestRunner.class)
public class HomesTest {

    private static void idle() {
        // Runs everything already due on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void basicHomeShowsTheBookstoreOnceAndBackAsksBeforeExiting() {
        ActivityController<HomeBasicActivity> controller = Robolectric.buildActivity(HomeBasicActivity.class).setup();
        // Recreating the activity checks that the restored home does not add the bookstore
        // fragment a second time; exactly one fragment must remain afterwards.
        controller.recreate();
        HomeBasicActivity home = controller.get();
        FragmentManager fragments = home.getSupportFragmentManager();
        Fragment store = fragments.findFragmentByTag("bookStoreFragment");
        assertTrue(store.isVisible());
        // The bookstore's view must sit in the container with this id.
        assertEquals(0x7f0a0125, ((View) store.getView().getParent()).getId());
        assertEquals(1, fragments.getFragments().size());

        // Back does not finish the home at once. It shows the exit dialog, and only that dialog's
        // right button finishes the home.
        home.onBackPressed();
        assertTrue(home.getDialogHelper().getDialog(ExitConfirmDialog.class).isShow());
        assertFalse(home.isFinishing());
        home.findViewById(R.id.common_ui_dialog_btn_tv_right).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void basicHomeLinksToAboutWhoseSwitchResetsPrivacyAndTheSplashAsksForConsentAgain() {
        // Sets home mode 2, marks the privacy dialog as already shown and sets the SDK flag, so
        // the About switch has state to reset.
        AppStateChecker.getInstance().setHomeMode(RuntimeEnvironment.getApplication(), 2);
        new PermissionStore().savePrivacyDialogShow();
        KeyValueStore sdkConfig = SharedPrefs.getInstance().getPreferences(null, "sdk-config");
        sdkConfig.putBoolean("PERMISSION_PRIVACY_TIPS", true);
        ActivityController<HomeBasicActivity> home = Robolectric.buildActivity(HomeBasicActivity.class).setup();
        ((ViewGroup) home.get().getSupportFragmentManager().findFragmentByTag("bookStoreFragment").getView()).getChildAt(1).performClick();
        AboutBasicActivity about = Robolectric.buildActivity(AboutBasicActivity.class,
                shadowOf(home.get()).getNextStartedActivity()).setup().get();
        String text = about.descriptionView.getText().toString();
        // Each of the four strings in this id range must appear in the description.
        for (int id = 0x7f11001b; id <= 0x7f11001e; id++) {
            assertTrue(text.contains(about.getString(id)));
        }
        // No privacy dialog exists until the switch changes.
        assertNull(about.getDialogHelper().getDialog(PrivacyTipsDialog.class));

        // Checking the switch shows the tips and clears both the app's shown flag and the SDK
        // flag.
        about.privacySwitch.setChecked(true);
        assertTrue(about.getDialogHelper().getDialog(PrivacyTipsDialog.class).isShow());
        assertFalse(new PermissionStore().isShowPrivacyDialog());
        // This read uses true as its default, so passing means false was stored; a removed key
        // would not pass.
        assertFalse(sdkConfig.getBoolean("PERMISSION_PRIVACY_TIPS", true));

        // The tips' confirm restarts the splash, which asks for consent; agreeing goes on as a first agreement does.
        about.findViewById(R.id.common_ui_dialog_btn_tv_right).performClick();
        Intent restart = shadowOf(about).getNextStartedActivity();
        // The confirm both starts the splash and finishes About and the home.
        assertTrue(about.isFinishing() && home.get().isFinishing());
        LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class, restart).setup().get();
        TextView agree = splash.findViewById(R.id.common_ui_dialog_btn_tv_right);
        assertTrue(agree.isShown() && agree.getText().toString().equals(splash.getString(R.string.privacy_agree)));
        agree.performClick();
        // After agreeing, the shown flag is set again and a runtime permission has been requested.
        assertTrue(new PermissionStore().isShowPrivacyDialog());
        assertNotNull(shadowOf(splash).getLastRequestedPermission());
    }

    @Test
    public void teenHomeSwitchesTabsEditsAndBackReturnsToTheShelfClosesTheEditBarThenAsks() {
        HomeYoungActivity home = Robolectric.buildActivity(HomeYoungActivity.class).setup().get();
        // Lets the fragment transactions posted during setup complete.
        idle();
        FragmentManager fragments = home.getSupportFragmentManager();
        assertTrue(fragments.findFragmentByTag("0").isVisible());

        // Tab 1 is shown by hiding tab 0 rather than removing it, and its item in the bar becomes
        // selected.
        home.navigationBar.getChildAt(1).performClick();
        idle();
        assertEquals(1, home.getCurrentPage());
        assertTrue(fragments.findFragmentByTag("1").isVisible());
        assertTrue(fragments.findFragmentByTag("0").isHidden());
        assertTrue(home.navigationBar.getChildAt(1).isSelected());

        // On any tab other than 0, back returns to tab 0 instead of opening a dialog.
        home.onBackPressed();
        idle();
        assertEquals(0, home.getCurrentPage());
        assertTrue(fragments.findFragmentByTag("0").isVisible());

        // The listener records every edit callback so that their exact order can be checked at the
        // end.
        final List<String> edits = new ArrayList<>();
        home.showPop(true, new EditMenuListener() {
            @Override
            public void onAllSelected() {
                edits.add("all");
            }

            @Override
            public void onCancelSelected() {
                edits.add("cancel");
            }

            @Override
            public void deleteItems() {
                edits.add("delete");
            }

            @Override
            public void onDismissEditMenu() {
                edits.add("dismiss");
            }
        });
        // Two of five items are selected.
        home.dispatchPopEvent(2, 5);
        // After this call with a null first argument, the label still shows the count of 2 given
        // by dispatchPopEvent.
        home.popManager.updateSelectedCount(null, 3, 5);
        assertEquals(home.getString(R.string.delete_count, 2), home.popManager.selectedCountView.getText().toString());
        // While not all items are selected, select-all reports all. Once every item is selected,
        // the same view reports cancel.
        home.popManager.selectAllView.performClick();
        home.dispatchPopEvent(5, 5);
        home.popManager.selectAllView.performClick();
        // The count view acts as the delete button.
        home.popManager.selectedCountView.performClick();
        // The first back closes the edit bar, which reports dismiss, and opens no logout dialog.
        // Only the second back asks.
        home.onBackPressed();
        idle();
        assertEquals(Arrays.asList("all", "cancel", "delete", "dismiss"), edits);
        assertFalse(home.popManager.isPopupShowing());
        assertFalse(home.getDialogHelper().getDialog(LogoutDialog.class).isShow());
        home.onBackPressed();
        assertTrue(home.getDialogHelper().getDialog(LogoutDialog.class).isShow());
    }

    @Test
    public void teenUseTimeEnabledTwiceBeforeTheSettingsRunsOneTimer() {
        HomeYoungActivity home = Robolectric.buildActivity(HomeYoungActivity.class).setup().get();
        // Turning the task on twice before the limits arrive must not leave the first timer
        // running: after the task is turned off, the first timer's disposable is disposed.
        home.setUseTimeTaskForeground(true);
        Disposable first = home.useTimeTask.mTimerDisposable;
        home.setUseTimeTaskForeground(true);
        home.setUseTimeTaskForeground(false);
        assertTrue(first.isDisposed());
    }

    @Test
    public void useTimeFromTheBackendOpensTheRestScreenAtTheLimitAndNotBefore() throws Exception {
        final TestScheduler clock = new TestScheduler();
        // Every request for the computation scheduler gets the test clock, so interval timers fire
        // only when the test triggers or advances it.
        RxJavaPlugins.setComputationSchedulerHandler(new Function<Scheduler, Scheduler>() {
            @Override
            public Scheduler apply(Scheduler scheduler) {
                return clock;
            }
        });
        BackendServer backend = BackendServer.start();
        try {
            // Two minutes a day, and no protected hours (from 24 h to 0 h).
            backend.youngMode.setSetting(2, 24, 0);
            // The base URL and the token are set before the home is built, so the home sees a
            // signed-in user and reaches the local backend.
            BaseUrlProvider.setBaseUrl(RuntimeEnvironment.getApplication(), BaseUrlProvider.MAIN, backend.baseUrl());
            PreferenceHelper.getAppStore().putString(UserManager.KEY_USER_TOKEN, "signed-in");
            UserSettings.getInstance().setLastUseTime(System.currentTimeMillis());
            HomeYoungActivity home = Robolectric.buildActivity(HomeYoungActivity.class).setup().get();
            // The limits arrive over loopback on another thread, so the test waits up to 250
            // rounds of 20 ms for the timer to exist.
            for (int i = 0; i < 250 && home.useTimeTask.mTimerDisposable == null; i++) {
                Thread.sleep(20);
                idle();
            }

            // Runs the actions due at time zero before any minute passes.
            clock.triggerActions();
            idle();
            // One minute in, the count reads 2 against the allowed 2, and the rest screen has not
            // opened yet.
            clock.advanceTimeBy(1, TimeUnit.MINUTES);
            idle();
            assertEquals(2, UserSettings.getInstance().getUseCount());
            assertNull(shadowOf(home).getNextStartedActivity());

            // The next minute reaches the limit: the rest screen opens with type 0 and the timer
            // is disposed.
            clock.advanceTimeBy(1, TimeUnit.MINUTES);
            idle();
            Intent rest = shadowOf(home).getNextStartedActivity();
            assertEquals(YoungRestActivity.class.getName(), rest.getComponent().getClassName());
            assertEquals(0, rest.getIntExtra(YoungRestActivity.EXTRA_TYPE, -1));
            assertTrue(home.useTimeTask.mTimerDisposable.isDisposed());
        } finally {
            // Stopping the server and resetting the RxJava plugins in finally keeps the port and
            // the test clock from affecting later tests.
            backend.stop();
            RxJavaPlugins.reset();
        }
    }
}
