/*
 * Checks two parts of the app's screen framework under Robolectric. A BaseAppActivity subclass
 * shows its title bar at once but builds its content only when the load status changes, and a back
 * press closes an open dialog before it finishes the screen. The home screen runs popup tasks one
 * at a time, starting with the highest priority, and shows the next only after the current one is
 * dismissed. A back press closes the popup on show instead of leaving home.
 */
package com.kmxs.reader.base.ui;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.km.app.marketing.popup.view.HomeTabPopupTask;
import com.kmxs.reader.home.ui.HomeActivity;
import com.torlebex.qmmodulecore.appinfo.entity.HomeTabActivityEntity;
import com.torlebex.qmres.dialog.AbstractNormalDialog;
import com.torlebex.qmsdk.base.dialog.PopupTaskDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.GsonProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {

    /** A screen with a title bar whose content waits for notifyLoadStatus(2). */
    public static class ScreenActivity extends BaseAppActivity {
        TextView content;

        @Override
        public View createSuccessView() {
            // Keeping the view lets the test tell when the framework asked for it: still null
            // after setup, shown after notifyLoadStatus(2).
            content = new TextView(this);
            content.setText("content");
            return content;
        }

        @Override
        public void onLoadData() {
        }

        @Override
        public String getTitleBarName() {
            return "Screen";
        }

        @Override
        public void inject() {
        }
    }

    /**
     * The dialog helper is given only this class and makes the instance itself, so the dialog
     * needs no behaviour of its own.
     */
    public static class TipsDialog extends AbstractNormalDialog {
        public TipsDialog(Activity activity) {
            super(activity);
        }
    }

    @Test
    public void screenLoadsThenShowsContentAndBackClosesTheDialogFirst() {
        ScreenActivity screen = Robolectric.buildActivity(ScreenActivity.class).setup().get();
        assertTrue(screen.getTitleBarView().isShown());
        assertNull(screen.content);

        screen.notifyLoadStatus(2);
        assertTrue(screen.content.isShown());

        screen.getDialogHelper().addAndShowDialog(TipsDialog.class);
        AbstractNormalDialog dialog = screen.getDialogHelper().getDialog(TipsDialog.class);
        assertTrue(dialog.isShow());
        // The first back press only closes the open dialog, and the screen stays.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isShow());
        assertFalse(screen.isFinishing());
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
    }

    static class Task extends PopupTaskDialog<Object> {
        final String name;
        final int priority;
        final List<String> log;

        Task(Activity activity, String name, int priority, List<String> log) {
            super(activity);
            this.name = name;
            this.priority = priority;
            this.log = log;
        }

        @Override
        public View createDialogView(Activity activity) {
            return new TextView(activity);
        }

        @Override
        public void execute() {
            // Logging in execute records the order in which the queue runs tasks; tabPopup isn't a
            // Task, so it leaves no entry.
            log.add(name);
            showDialog();
        }

        @Override
        public int getPriority() {
            return priority;
        }
    }

    @Test
    public void homePopupsShowOneAtATimeByPriority() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        List<String> log = new ArrayList<>();
        Task low = new Task(home, "low", 100, log);
        Task top = new Task(home, "top", Integer.MAX_VALUE, log);
        HomeTabPopupTask tabPopup = new HomeTabPopupTask(home);
        tabPopup.setData(new ArrayList<>(Arrays.asList(GsonProvider.getInstance().getGson()
                .fromJson("{\"id\":\"p1\",\"image\":\"\"}", HomeTabActivityEntity.PopupEntity.class))));
        home.addPopupTask(low);
        home.addPopupTask(tabPopup);
        home.addPopupTask(top);
        // Tasks are queued as they are added, but only when the looper idles does the highest
        // priority run, here top although it was added last.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("top"), log);

        top.dismissDialog();
        // Dismissing top lets the queue run the next task, tabPopup, ahead of low.
        assertTrue(tabPopup.isShowing());
        assertNotNull(tabPopup.mDialogView.getParent());
        home.onBackPressed();
        assertFalse(tabPopup.isShowing());
        // low runs only after tabPopup closes, so at most one popup shows at a time.
        assertEquals(Arrays.asList("top", "low"), log);
        assertFalse(home.isFinishing());
        // The home's requests end with it, so that none reaches a later test's backend.
        controller.destroy();
    }
}
