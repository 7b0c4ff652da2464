/*
 * Checks the popups that HomeActivity queues: the privacy popup, send-book, update, tab popup, tab
 * float and low storage. It covers their order, what they show and when their rules keep them
 * away. Backend state is filled in before startHome because the home reads it as it starts.
 * shownPopup then takes the popup object from the tag on the topmost view over the content. Tests
 * that start a server stop it in finally so its requests do not reach later tests. The
 * ImmediateSchedulers rule applies to every test here.
 */
package com.km.app.marketing.popup.view;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.km.app.home.dialog.SDCardAvailableDialog;
import com.google.gson.JsonParser;
import com.km.app.home.dialog.SendBookDialog;
import com.km.app.update.UpdateVersionV2Activity;
import com.km.social.R;
import com.kmxs.reader.home.ui.HomeActivity;
import com.torlebex.qmmodulecore.appinfo.entity.HomeTabActivityEntity;
import com.qm.configcenter.ConfigCenterApi;
import com.torlebex.qmservice.reader.entity.CommonBook;
import com.torlebex.qmutil.devices.DevicesUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import unnamed.AppConfig;
import unnamed.BaseUrlProvider;
import unnamed.BookShelfManager;
import unnamed.GsonProvider;
import unnamed.ImmediateSchedulers;
import unnamed.PreferenceHelper;
import com.kmxs.reader.reader.ReaderActivity;
import unnamed.ReaderNavigator;
import unnamed.SharedPrefs;
import unnamed.UserManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home's popups in its queue, as the backend holds them, with their rules. */
@RunWith(RobolectricTestRunner.class)
public class HomePopupsTest {

    @Rule
    public final ImmediateSchedulers schedulers = new ImmediateSchedulers();

    private static HomeActivity startHome() {
        // Idling lets the home fetch and show its queued popups before the caller looks.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** The popup over the home's content, if one shows. */
    private static Object shownPopup(HomeActivity home) {
        ViewGroup content = home.findViewById(android.R.id.content);
        // The last child of the content view is the one drawn on top, which is where a shown popup
        // sits.
        View top = content.getChildAt(content.getChildCount() - 1);
        // Null when the top view carries no owner tag, which means no popup is showing.
        return top.getTag(com.kmxs.reader.R.id.km_dialog_owner);
    }

    private static List<HomeTabActivityEntity.PopupEntity> popup(String json) {
        // Wrapped in an ArrayList so setData receives a list that can be changed, holding the one
        // entity parsed by Gson.
        return new ArrayList<>(Collections.singletonList(GsonProvider.getInstance().getGson()
                .fromJson(json, HomeTabActivityEntity.PopupEntity.class)));
    }

    /** The backend holding a book to send to this device. */
    private static BackendServer backendSendingBook(String bookId) throws Exception {
        BackendServer backend = BackendServer.start();
        BaseUrlProvider.setBaseUrl(RuntimeEnvironment.getApplication(), BaseUrlProvider.MAIN, backend.baseUrl());
        // The key is the device brand and model joined by a space, so the server's send-book
        // answer matches the device the test runs on.
        backend.home.sendBooks.put(DevicesUtil.getDeviceBrand() + " " + DevicesUtil.getDeviceModel(), bookId);
        return backend;
    }

    @Test
    public void theHomeShowsWhatTheBackendHoldsInTheQueuesOrder() throws Exception {
        BackendServer backend = backendSendingBook("10002");
        try {
            // A privacy version of 2 makes the privacy popup come first; accepting it stores 2 as
            // the accepted version.
            backend.home.config.get("app_client").addProperty("privacy_latest_version", 2);
            // 7.40.0 brings up the update screen, while UpdateFlowTest shows that 7.39.20 does
            // not.
            backend.home.latestVersion = "7.40.0";
            backend.home.popups.add(JsonParser.parseString("{\"id\":\"t1\"}").getAsJsonObject());
            backend.home.tabFloat = JsonParser.parseString("{\"id\":\"f1\",\"title\":\"Banner\",\"countdown\":5}").getAsJsonObject();
            // As the splash asks for it.
            ConfigCenterApi.requestConfig("app_client");
            // The queue shows, in order: privacy, send-book, update screen, tab popup, tab float.
            HomeActivity home = startHome();

            PrivacyPopupTask privacy = (PrivacyPopupTask) shownPopup(home);
            // Back does not dismiss the privacy popup.
            home.onBackPressed();
            assertTrue(privacy.isShowing());
            privacy.mDialogView.findViewById(R.id.submit).performClick();
            assertEquals(2, AppConfig.getInstance().getAcceptedPrivacyVersion(home));
            assertTrue(SharedPrefs.getInstance().getStore(home, "sdk-config").getBoolean("PERMISSION_PRIVACY_TIPS", false));

            // The send-book popup shows only after the privacy popup is accepted.
            SendBookDialog sendBook = (SendBookDialog) shownPopup(home);
            assertEquals("《春日来信》", sendBook.bookNameView.getText().toString());
            // Reading dismisses the popup at once, so the update screen opens before the shelf check opens the reader.
            sendBook.submitButton.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent update = shadowOf(home).getNextStartedActivity();
            assertEquals(UpdateVersionV2Activity.class.getName(), update.getComponent().getClassName());
            // The update screen was started before the reader, so the two intents come out in that
            // order.
            Intent reader = shadowOf(home).getNextStartedActivity();
            assertEquals(ReaderActivity.class.getName(), reader.getComponent().getClassName());
            assertEquals("10002", ((CommonBook) reader.getSerializableExtra(ReaderNavigator.INTENT_BOOK)).getBookId());
            // Reading the sent book also puts it on the shelf.
            assertNotNull(BookShelfManager.getBookShelfService().findBookInShelf("10002", "0").blockingFirst());
            // Cancelling the update screen lets the queue move on to the tab popup.
            Robolectric.buildActivity(UpdateVersionV2Activity.class, update).setup().get().cancelButton.performClick();
            shadowOf(Looper.getMainLooper()).idle();

            HomeTabPopupTask tabPopup = (HomeTabPopupTask) shownPopup(home);
            // The image URL is built by the backend from the popup's id.
            assertEquals(backend.baseUrl() + "api/v1/home/activity-image?id=t1", tabPopup.currentPopup.getImage());
            tabPopup.closeView.performClick();
            // Closing the tab popup brings up the floating banner with its title.
            assertEquals("Banner", ((HomeTabFloatTask) shownPopup(home)).titleView.getText().toString());
        } finally {
            backend.stop();
        }
    }

    /** The layer paint's colour filter on the home's window, which the config's grey days set. */
    private static Object grayFilter(HomeActivity home) {
        // Reads the decor view's private mLayerPaint field; a null paint means no layer was set,
        // and so no filter.
        Paint paint = ReflectionHelpers.getField(home.getWindow().getDecorView(), "mLayerPaint");
        return paint == null ? null : paint.getColorFilter();
    }

    @Test
    public void theHomeShowsInGreyWhenTheConfigSaysSo() throws Exception {
        BackendServer backend = BackendServer.start();
        try {
            BaseUrlProvider.setBaseUrl(RuntimeEnvironment.getApplication(), BaseUrlProvider.MAIN, backend.baseUrl());
            ConfigCenterApi.requestConfig("app_client");
            // With the config fetched without gray_scale, the home has no colour filter.
            assertNull(grayFilter(startHome()));

            backend.home.config.get("app_client").addProperty("gray_scale", true);
            // The config is fetched again after the flag is set, so the next home reads the new
            // value.
            ConfigCenterApi.requestConfig("app_client");
            assertNotNull(grayFilter(startHome()));
        } finally {
            backend.stop();
        }
    }

    @Test
    public void sendBookFeedbackGoesToTheBackend() throws Exception {
        BackendServer backend = backendSendingBook("10001");
        try {
            // A user token is stored before the home starts.
            PreferenceHelper.getAppStore().putString(UserManager.KEY_USER_TOKEN, "token");
            SendBookDialog sendBook = (SendBookDialog) shownPopup(startHome());

            // The feedback link opens parentView; its right button sends the feedback and closes
            // the dialog.
            sendBook.feedbackView.performClick();
            assertEquals(View.VISIBLE, sendBook.parentView.getVisibility());
            sendBook.rightButtonView.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(sendBook.isShowing());
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("反馈成功"));
            // The newest request the server received is the send-book feedback.
            assertTrue(backend.received.get(backend.received.size() - 1).path.endsWith("/api/v1/feedback/present-book"));
        } finally {
            backend.stop();
        }
    }

    @Test
    public void sendBookDialogWithoutDataShowsWithoutTheCover() {
        // Built directly without data, the dialog hides both the cover and the space that goes
        // with it.
        SendBookDialog sendBook = new SendBookDialog(startHome());
        sendBook.showDialog();
        assertEquals(View.GONE, sendBook.bookCoverView.getVisibility());
        assertEquals(View.GONE, sendBook.bookSpace.getVisibility());
    }

    @Test
    public void tabPopupsKeepToTheirDailyCountAndHours() {
        HomeActivity home = startHome();
        // show_count 1 allows one showing per day.
        String once = "{\"id\":\"c1\",\"image\":\"\",\"show_count\":1}";
        HomeTabPopupTask first = new HomeTabPopupTask(home);
        first.setData(popup(once));
        first.execute();
        assertTrue(first.isShowing());
        first.dismissDialog();

        // Clearing the set of popups shown this session leaves only the stored count to stop the
        // repeat.
        HomeTabPopupTask.shownPopupIds.clear();
        HomeTabPopupTask again = new HomeTabPopupTask(home);
        again.setData(popup(once));
        again.execute();
        assertFalse(again.isShowing());

        HomeTabActivityEntity.PopupEntity yesterday = popup(once).get(0);
        yesterday.setShowedCount(1);
        // A cached entity that was last shown one day ago has its count of 1 belong to the
        // previous day, so the popup shows again.
        yesterday.setLastShowTime(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1));
        again.cacheEntity(yesterday);
        HomeTabPopupTask nextDay = new HomeTabPopupTask(home);
        nextDay.setData(popup(once));
        nextDay.execute();
        assertTrue(nextDay.isShowing());
        nextDay.dismissDialog();

        String banner = "{\"id\":\"f1\",\"title\":\"Banner\",\"show_count\":1,\"countdown\":5}";
        HomeTabFloatTask floatTask = new HomeTabFloatTask(home);
        floatTask.setData(popup(banner).get(0));
        floatTask.execute();
        assertEquals("Banner", floatTask.titleView.getText().toString());
        floatTask.dismissDialog();
        // With the session set cleared, only the banner's stored daily count keeps it from showing
        // again.
        HomeTabFloatTask.SHOWN_IDS.clear();
        HomeTabFloatTask floatAgain = new HomeTabFloatTask(home);
        floatAgain.setData(popup(banner).get(0));
        floatAgain.execute();
        assertFalse(floatAgain.isShowing());

        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        HomeTabPopupTask otherHours = new HomeTabPopupTask(home);
        // The window is one to two hours from now, wrapping at 24; at hour 23 it becomes 0 to 1,
        // so the current hour is always outside it.
        otherHours.setData(popup("{\"id\":\"h1\",\"image\":\"\",\"start_hour\":" + (hour + 1) % 24
                + ",\"end_hour\":" + (hour + 2) % 24 + "}"));
        otherHours.execute();
        assertFalse(otherHours.isShowing());
    }

    @Test
    public void lowStorageDialogKeepsQuietForSevenDaysWhenAskedAndABackendHoldingNothingAddsNone() throws Exception {
        BackendServer backend = BackendServer.start();
        BaseUrlProvider.setBaseUrl(RuntimeEnvironment.getApplication(), BaseUrlProvider.MAIN, backend.baseUrl());
        // 10 available blocks out of 100000 on the data directory is enough to make the home show
        // the low-storage dialog.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 10, 10);
        SDCardAvailableDialog dialog = (SDCardAvailableDialog) shownPopup(startHome());
        dialog.noRemindCheckBox.performClick();
        dialog.leftButton.performClick();
        assertFalse(dialog.isShowing());
        // With "don't remind" checked, a new home shows no popup, and a server holding nothing
        // adds none.
        assertNull(shownPopup(startHome()));
        // At least six requests reached the server during the two home starts.
        assertTrue(backend.received.size() >= 6);
        backend.stop();

        // Moving the no-remind time back 8 days puts it outside the 7-day window, so the dialog
        // shows again; the server has already been stopped at this point.
        SharedPrefs.getInstance().getPreferences(dialog.mContext, "com.kmxs.reader")
                .putLong("KEY_NO_REMINDERS_7_DAYS", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(8));
        assertTrue(shownPopup(startHome()) instanceof SDCardAvailableDialog);
    }
}
