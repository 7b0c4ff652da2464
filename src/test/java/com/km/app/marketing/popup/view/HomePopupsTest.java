package com.km.app.marketing.popup.view;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.km.app.home.dialog.SDCardAvailableDialog;
import com.km.app.home.dialog.SendBookDialog;
import com.km.social.R;
import com.kmxs.reader.home.ui.HomeActivity;
import com.torlebex.qmmodulecore.appinfo.entity.HomeTabActivityEntity;
import com.torlebex.qmservice.reader.entity.CommonBook;
import com.torlebex.qmservice.reader.entity.KMBook;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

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

/** The home's popups in its queue, with their rules. */
@RunWith(RobolectricTestRunner.class)
public class HomePopupsTest {

    private static HomeActivity startHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** The popup over the home's content, if one shows. */
    private static Object shownPopup(HomeActivity home) {
        ViewGroup content = home.findViewById(android.R.id.content);
        View top = content.getChildAt(content.getChildCount() - 1);
        return top.getTag(com.kmxs.reader.R.id.km_dialog_owner);
    }

    private static List<HomeTabActivityEntity.PopupEntity> popup(String json) {
        return new ArrayList<>(Collections.singletonList(GsonProvider.getInstance().getGson()
                .fromJson(json, HomeTabActivityEntity.PopupEntity.class)));
    }

    private static SendBookDialog sendBook(HomeActivity home) {
        SendBookDialog sendBook = new SendBookDialog(home);
        sendBook.setData(new CommonBook(new KMBook("b7", "Seven", "0", "")));
        return sendBook;
    }

    @Test
    public void privacyShowsBeforeSendBookBeforeTheTabPopupAndSendBookShelvesAndOpensTheBook() {
        PreferenceHelper.getAppStore().putInt(AppConfig.KEY_PRIVACY_LATEST_VERSION, 2);
        HomeActivity home = startHome();
        HomeTabPopupTask tabPopup = new HomeTabPopupTask(home);
        tabPopup.setData(popup("{\"id\":\"t1\",\"image\":\"\"}"));
        SendBookDialog sendBook = sendBook(home);
        home.addPopupTask(tabPopup);
        home.addPopupTask(sendBook);
        shadowOf(Looper.getMainLooper()).idle();

        PrivacyPopupTask privacy = (PrivacyPopupTask) shownPopup(home);
        home.onBackPressed();
        assertTrue(privacy.isShowing());
        privacy.mDialogView.findViewById(R.id.submit).performClick();
        assertEquals(2, AppConfig.getInstance().getAcceptedPrivacyVersion(home));
        assertTrue(SharedPrefs.getInstance().getStore(home, "sdk-config").getBoolean("PERMISSION_PRIVACY_TIPS", false));

        assertTrue(sendBook.isShowing());
        assertEquals("《Seven》", sendBook.bookNameView.getText().toString());
        sendBook.submitButton.performClick();
        Intent reader = shadowOf(home).getNextStartedActivity();
        assertEquals(ReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("b7", ((CommonBook) reader.getSerializableExtra(ReaderNavigator.INTENT_BOOK)).getBookId());
        assertNotNull(BookShelfManager.getBookShelfService().findBookInShelf("b7", "0").blockingFirst());

        assertTrue(tabPopup.isShowing());
    }

    @Test
    public void sendBookFeedbackGoesToTheBackend() throws Exception {
        BackendServer backend = BackendServer.start();
        try {
            HomeActivity home = startHome();
            BaseUrlProvider.setBaseUrl(home, BaseUrlProvider.MAIN, backend.baseUrl());
            PreferenceHelper.getAppStore().putString(UserManager.KEY_USER_TOKEN, "token");
            SendBookDialog sendBook = sendBook(home);
            home.addPopupTask(sendBook);
            shadowOf(Looper.getMainLooper()).idle();

            sendBook.feedbackView.performClick();
            assertEquals(View.VISIBLE, sendBook.parentView.getVisibility());
            sendBook.rightButtonView.performClick();
            for (int i = 0; i < 200 && sendBook.isShowing(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertFalse(sendBook.isShowing());
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("反馈成功"));
            assertEquals("/api/v1/feedback/present-book", backend.received.get(0).path);
        } finally {
            backend.stop();
        }
    }

    @Test
    public void tabPopupsKeepToTheirDailyCountAndHours() {
        HomeActivity home = startHome();
        String once = "{\"id\":\"c1\",\"image\":\"\",\"show_count\":1}";
        HomeTabPopupTask first = new HomeTabPopupTask(home);
        first.setData(popup(once));
        first.execute();
        assertTrue(first.isShowing());
        first.dismissDialog();

        HomeTabPopupTask.shownPopupIds.clear();
        HomeTabPopupTask again = new HomeTabPopupTask(home);
        again.setData(popup(once));
        again.execute();
        assertFalse(again.isShowing());

        HomeTabActivityEntity.PopupEntity yesterday = popup(once).get(0);
        yesterday.setShowedCount(1);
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
        HomeTabFloatTask.SHOWN_IDS.clear();
        HomeTabFloatTask floatAgain = new HomeTabFloatTask(home);
        floatAgain.setData(popup(banner).get(0));
        floatAgain.execute();
        assertFalse(floatAgain.isShowing());

        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        HomeTabPopupTask otherHours = new HomeTabPopupTask(home);
        otherHours.setData(popup("{\"id\":\"h1\",\"image\":\"\",\"start_hour\":" + (hour + 1) % 24
                + ",\"end_hour\":" + (hour + 2) % 24 + "}"));
        otherHours.execute();
        assertFalse(otherHours.isShowing());
    }

    @Test
    public void lowStorageDialogKeepsQuietForSevenDaysWhenAsked() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 10, 10);
        SDCardAvailableDialog dialog = (SDCardAvailableDialog) shownPopup(startHome());
        dialog.noRemindCheckBox.performClick();
        dialog.leftButton.performClick();
        assertFalse(dialog.isShowing());
        assertNull(shownPopup(startHome()));

        SharedPrefs.getInstance().getPreferences(dialog.mContext, "com.kmxs.reader")
                .putLong("KEY_NO_REMINDERS_7_DAYS", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(8));
        assertTrue(shownPopup(startHome()) instanceof SDCardAvailableDialog);
    }
}
