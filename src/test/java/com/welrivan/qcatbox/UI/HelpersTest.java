/*
 * Checks helper code through the paths the app itself takes. The settings activity is built and
 * its layout inspected for the row count, the scroll view settings, matching bar colors and the dp
 * conversion. The completion task is run directly against a shown dialog, and
 * RoundOutlineProvider.getOutline is driven on a thread of its own. Each test builds its own
 * SettingsActivity, so the tests share no state.
 */
package com.welrivan.qcatbox.UI;

import android.graphics.Outline;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.welrivan.qcatbox.Settings.SettingsActivity;
import com.welrivan.qcatbox.Settings.UI.CatListButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The obfuscated helpers as the book tool runs them: guards on their real branch, decoder lengths, hash-keyed steps. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    /**
     * Depth-first pre-order search that includes the root and returns the first view of the type,
     * or null when none matches.
     */
    private static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Counts every matching view in the subtree, the root included, so nested matches are counted
     * too.
     */
    private static int count(View view, Class<?> type) {
        int n = type.isInstance(view) ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                n += count(((ViewGroup) view).getChildAt(i), type);
            }
        }
        return n;
    }

    @Test
    public void settingsScreenRunsEveryWrapperOnItsRealBranch() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View decor = activity.getWindow().getDecorView();
        assertFalse(activity.isFinishing());
        // The settings screen must hold exactly four CatListButton rows.
        assertEquals(4, count(decor, CatListButton.class));
        ScrollView scroll = first(decor, ScrollView.class);
        assertEquals(View.OVER_SCROLL_NEVER, scroll.getOverScrollMode());
        assertFalse(scroll.isVerticalScrollBarEnabled());
        assertEquals(activity.getWindow().getStatusBarColor(), activity.getWindow().getNavigationBarColor());
        // Reference value from the framework's own conversion, truncated to int as dpValue's
        // result must be; for example, 16 dp at density 1.5 is 24 px.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                activity.getResources().getDisplayMetrics());
        assertEquals(px, SettingsActivity.dpValue(activity, 16));
    }

    @Test
    public void completionToastDecodesTheWholeSuffixRun() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        BookDownloadDialog dialog = new BookDownloadDialog(activity);
        dialog.show();
        // run() is called directly on the test thread, so its effects are visible at once. The
        // dialog must be closed, and the toast's length must be the title's length (5 for "Title")
        // plus the length of the array shortTableOf returns.
        new DownloadCompleteTask(new BookDownloadCallback(dialog, "Title"), "Title", "/book.txt").run();
        assertFalse(dialog.isShowing());
        assertEquals("Title".length() + DownloadCompleteTask.shortTableOf().length,
                ShadowToast.getTextOfLatestToast().length());
    }

    @Test
    public void outlineStateMachineReachesEveryStep() throws InterruptedException {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        BookDownloadDialog dialog = new BookDownloadDialog(activity);
        final View view = new View(activity);
        // layout gives the view a 120 by 60 size, which the outline's rect must match exactly.
        view.layout(0, 0, 120, 60);
        final Outline outline = new Outline();
        final RoundOutlineProvider provider = new RoundOutlineProvider(dialog);
        // getOutline runs on its own thread with a 5 second join, so a provider that never returns
        // fails the test through isAlive instead of hanging it.
        Thread steps = new Thread(new Runnable() {
            @Override
            public void run() {
                provider.getOutline(view, outline);
            }
        });
        steps.start();
        steps.join(5000);
        assertFalse(steps.isAlive());
        Rect rect = new Rect();
        assertTrue(outline.getRect(rect));
        assertEquals(new Rect(0, 0, 120, 60), rect);
        // The corner radius must equal what computeInset returns for 28 with this dialog, within
        // 0.001.
        assertEquals(BookDownloadDialog.computeInset(dialog, 28), outline.getRadius(), 0.001f);
    }
}
