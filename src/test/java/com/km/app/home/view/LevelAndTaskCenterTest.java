/*
 * Checks the web pages of MyLevelActivity, LevelDescriptionActivity and TaskCenterActivity: for
 * each, the URL its web view loaded under the backend's base URL, its title bar buttons, its
 * failure view and Back. A fresh BackendServer is started and its URL stored before each test, so
 * every page URL is built from it. Title bar buttons are clicked by child index. Failures are
 * simulated by calling the fragment's web callback directly, and find walks the view tree to reach
 * the KMMainEmptyDataView that a failed page shows.
 */
package com.km.app.home.view;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.km.app.diagnosis.NetDiagnosisActivity;
import com.torlebex.qmres.emptyview.KMMainEmptyDataView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import backend.BackendServer;
import unnamed.AppStateChecker;
import unnamed.BaseUrlProvider;
import unnamed.BookShelfManager;
import unnamed.PreferenceHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The level pages and the task center: their pages on the backend, their buttons and Back. */
@RunWith(RobolectricTestRunner.class)
public class LevelAndTaskCenterTest {

    /**
     * The application context, which is used both for the base URL and for the home mode.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private BackendServer backend;

    @Before
    public void setUp() throws IOException {
        backend = BackendServer.start();
        BaseUrlProvider.setBaseUrl(context, BaseUrlProvider.MAIN, backend.baseUrl());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The title bar's right button (back, title, right). */
    private static void clickRight(ViewGroup titleBar) {
        // Relies on the title bar's children being in the order back, title, right; index 0 is
        // used as back further down.
        titleBar.getChildAt(2).performClick();
    }

    @Test
    public void levelPagesLoadTheirPagesAndTheRightButtonsOpenWhatTheirCodeNames() {
        // The home mode is set before the activity is built, so the page is built for that mode.
        AppStateChecker.getInstance().setHomeMode(context, 1);
        MyLevelActivity myLevel = Robolectric.buildActivity(MyLevelActivity.class).setup().get();
        // Idling lets the fragment load its page, so getLastLoadedUrl has something to return.
        shadowOf(Looper.getMainLooper()).idle();
        // The page path is added to the backend's base URL, so the expected URL follows whichever
        // port the server got.
        assertEquals(backend.baseUrl() + "h5/my-level", shadowOf(myLevel.mWebFragment.getWebView()).getLastLoadedUrl());
        clickRight(myLevel.mWebFragment.titleBar);
        Intent next = shadowOf(myLevel).getNextStartedActivity();
        assertEquals(LevelDescriptionActivity.class.getName(), next.getComponent().getClassName());

        LevelDescriptionActivity description = Robolectric.buildActivity(LevelDescriptionActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(backend.baseUrl() + "h5/level-description", shadowOf(description.innerFragment.getWebView()).getLastLoadedUrl());
        // The description's right button opens a MyLevelActivity again, whose intent makes it load
        // the change record page instead of the level page.
        clickRight(description.innerFragment.titleBar);
        Intent record = shadowOf(description).getNextStartedActivity();
        MyLevelActivity recordPage = Robolectric.buildActivity(MyLevelActivity.class, record).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(backend.baseUrl() + "h5/level-change-record", shadowOf(recordPage.mWebFragment.getWebView()).getLastLoadedUrl());

        // Child 0, the back button, finishes the description screen.
        description.innerFragment.titleBar.getChildAt(0).performClick();
        assertTrue(description.isFinishing());
    }

    /** The first view of that type in the tree. */
    private static <T extends View> T find(View view, Class<T> type) {
        // Searches depth first and checks a view before its children, so the outermost match wins;
        // leaf views skip the loop, and null means no match anywhere.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aPageThatFailsShowsTheEmptyViewWhoseButtonLoadsItAgain() {
        MyLevelActivity myLevel = Robolectric.buildActivity(MyLevelActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = myLevel.mWebFragment.getWebView();
        // A proxy request where every method answers whether its own name is isForMainFrame:
        // isForMainFrame returns true and any other call returns false.
        WebResourceRequest mainFrame = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        return "isForMainFrame".equals(method.getName());
                    }
                });
        // A main-frame error followed by the page finishing is what swaps the web view for the
        // empty view.
        myLevel.mWebFragment.getWebCallback().onReceivedError(web, mainFrame, null);
        myLevel.mWebFragment.getWebCallback().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        KMMainEmptyDataView empty = find(myLevel.mWebFragment.getView(), KMMainEmptyDataView.class);
        assertTrue(empty.isShown() && !web.isShown());
        empty.getNetDiagnosisButton().performClick();
        Intent diagnosis = shadowOf(myLevel).getNextStartedActivity();
        assertEquals(NetDiagnosisActivity.class.getName(), diagnosis.getComponent().getClassName());
        // The diagnosis intent carries the name of the fragment that opened it.
        assertEquals("InnerWebFragment", diagnosis.getStringExtra("EXTRA_BIND_FROM"));

        // Loading a blank page first changes the last loaded URL, so the check below passes only
        // if the retry button really loads the page again.
        web.loadUrl("about:blank");
        empty.getEmptyDataButton().performClick();
        assertEquals(backend.baseUrl() + "h5/my-level", shadowOf(web).getLastLoadedUrl());
        // The page finishes with no error this time, so the web view is shown again and the empty
        // view is hidden.
        myLevel.mWebFragment.getWebCallback().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.isShown() && !empty.isShown());
    }

    @Test
    public void taskCenterShowsItsPageBonusAndDiagnosisAndBackFinishesInEveryHomeMode() {
        // Goes through home modes 0, 1 and 2, checking the same behaviour in each.
        for (int mode = 0; mode < 3; mode++) {
            AppStateChecker.getInstance().setHomeMode(context, mode);
            // The pending bonus is stored before the build, and its text includes the mode, so
            // each round's toast can be told apart from the last one.
            PreferenceHelper.getAppStore().putString(BookShelfManager.KEY_PENDING_BONUS, "bonus " + mode);
            TaskCenterActivity taskCenter = Robolectric.buildActivity(TaskCenterActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("bonus " + mode, ShadowToast.getTextOfLatestToast());
            assertEquals(backend.baseUrl() + "h5/task-center?new_user=1",
                    shadowOf(taskCenter.taskFragment.getWebView()).getLastLoadedUrl());
            assertEquals(View.VISIBLE, taskCenter.taskFragment.getWebView().getVisibility());
            // A failed page's empty view: its diagnosis button opens the network diagnosis.
            taskCenter.taskFragment.notifyLoadStatus(4);
            // The empty view only exists after the failed status, so it is looked up after
            // notifyLoadStatus.
            find(taskCenter.taskFragment.getView(), KMMainEmptyDataView.class).getNetDiagnosisButton().performClick();
            assertEquals(NetDiagnosisActivity.class.getName(), shadowOf(taskCenter).getNextStartedActivity().getComponent().getClassName());
            // Back is sent as a key event, not as onBackPressed, so the activity's own onKeyDown
            // handling is what is tested.
            taskCenter.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertTrue("home mode " + mode, taskCenter.isFinishing());
        }
    }
}
