/*
 * Static helpers that read and change the system bars, keyboard and display cutout of a
 * FragmentActivity. Every reading method takes the root WindowInsetsCompat of the window's decor
 * view. It then either passes those insets to KmScreenInfoHelper, which reduces them to a
 * WindowInsetsEntity of size and edge, or queries visibility on them directly. The show and hide
 * methods go through the insets controller of the android.R.id.content view instead.
 * setApplyWindowInsetsListener ties the pieces together by installing an ApplyWindowInsetsListener
 * that calls the reading methods again on every inset dispatch.
 */
package com.torlebex.qmutil.devices.screen;

import android.graphics.Rect;
import android.view.View;
import android.view.Window;

import androidx.core.view.DisplayCutoutCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.FragmentActivity;

import com.kmxs.reader.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取屏幕信息的工具类
 */
public class KMScreenInfoUtil {

    /**
     * 设置界面变化的监听器，在监听器可以获取顶部高度、键盘高度、底部虚拟按钮高度
     *
     * @param activity {@link FragmentActivity}
     * @param callback {@link ApplyWindowInsetsListener.Callback}当值发生改变就会回调
     */
    public static void setApplyWindowInsetsListener(FragmentActivity activity, ApplyWindowInsetsListener.Callback callback) {
        // The listener goes on the decor view so that it sees the insets for the whole window.
        View rootView = activity.getWindow().getDecorView();

        // The listener is cached as a view tag under km_id_rootwindowinsets_listener. A second
        // call for the same window finds it and only swaps the activity and callback, so one
        // listener serves the window and only the latest callback receives reports.
        ApplyWindowInsetsListener applyWindowInsetsListener = (ApplyWindowInsetsListener) rootView.getTag(R.id.km_id_rootwindowinsets_listener);
        if (applyWindowInsetsListener == null) {
            applyWindowInsetsListener = new ApplyWindowInsetsListener();
            // A view holds a single apply-insets listener, so this replaces any listener already
            // set on the decor view.
            rootView.setOnApplyWindowInsetsListener(applyWindowInsetsListener);
            rootView.setTag(R.id.km_id_rootwindowinsets_listener, applyWindowInsetsListener);
        }
        // These are set on every call, not only when the listener is created, so a caller can
        // change the callback without re-creating the listener. The new values take effect at the
        // next dispatch.
        applyWindowInsetsListener.setActivity(activity);
        applyWindowInsetsListener.setCallback(callback);
    }

    /**
     * 获取屏幕状态栏高度
     * <p>
     * {@link WindowInsetsCompat.Type#statusBars()}
     *
     * @param activity {@link FragmentActivity}
     * @return 状态栏高度信息
     */
    public static WindowInsetsEntity getStatusBarHeight(FragmentActivity activity) {
        View rootView = activity.getWindow().getDecorView();
        // The root insets reflect the latest dispatch to the decor view. KmScreenInfoHelper
        // decides which edge and value to report, and from Android R on it reads only the top edge
        // of the insets that ignore visibility.
        WindowInsetsCompat windowInsets = ViewCompat.getRootWindowInsets(rootView);
        return KmScreenInfoHelper.statusBarHeightCallback(windowInsets);
    }

    /**
     * 获取屏幕中状态栏高度信息，返回的结果与visibility 无关
     *
     * @param activity {@link FragmentActivity}
     * @return 状态栏高度信息
     */
    public static WindowInsetsEntity getStatusBarHeightIgnoringVisibility(FragmentActivity activity) {
        Window window = activity.getWindow();
        View rootView = window.getDecorView();
        WindowInsetsCompat windowInsets = ViewCompat.getRootWindowInsets(rootView);

        // The helper reads the insets as if the status bars were shown, so a hidden status bar
        // still reports its size.
        return KmScreenInfoHelper.statusBarHeightCallbackIgnoringVisibility(windowInsets);
    }

    /**
     * 获取底部虚拟导航栏的高度
     * <p>
     * {@link WindowInsetsCompat.Type#navigationBars()}
     *
     * @param activity {@link FragmentActivity}
     * @return 底部虚拟导航栏的高度信息
     */
    public static WindowInsetsEntity getNavigationBarHeight(FragmentActivity activity) {
        Window window = activity.getWindow();
        View rootView = window.getDecorView();
        WindowInsetsCompat windowInsets = ViewCompat.getRootWindowInsets(rootView);
        // From Android R on the helper reports only the bottom inset. On older versions it falls
        // back through the other edges until it finds a non-zero one.
        return KmScreenInfoHelper.navigationBarCallback(windowInsets);
    }

    /**
     * 获取底部虚拟导航栏的高度信息，不考虑visibility
     *
     * @param activity {@link FragmentActivity}
     * @return 底部虚拟导航栏的高度信息
     */
    public static WindowInsetsEntity getNavigationBarHeightIgnoringVisibility(FragmentActivity activity) {
        Window window = activity.getWindow();
        View rootView = window.getDecorView();
        WindowInsetsCompat windowInsets = ViewCompat.getRootWindowInsets(rootView);
        return KmScreenInfoHelper.navigationBarCallbackIgnoringVisibility(windowInsets);
    }

    /**
     * 获取键盘的高度和方向信息
     *
     * @param activity {@link FragmentActivity}
     * @return 键盘的高度和方向信息
     */
    public static WindowInsetsEntity getKeyboardHeight(FragmentActivity activity) {
        Window window = activity.getWindow();
        View rootView = window.getDecorView();
        WindowInsetsCompat windowInsets = ViewCompat.getRootWindowInsets(rootView);

        // Keyboard insets come from Type.ime() using the visible value only. A closed keyboard
        // therefore ends up as height 0 with Gravity.TOP after the helper's fallback chain.
        return KmScreenInfoHelper.keyboardCallback(windowInsets);
    }

    /**
     * 显示屏幕状态栏
     *
     * @param activity {@link FragmentActivity}
     */
    public static void showStatusBar(FragmentActivity activity) {
        // The controller comes from the content view, not the decor view. When no controller is
        // available, the call does nothing.
        View content = activity.findViewById(android.R.id.content);
        WindowInsetsControllerCompat windowInsetsController = ViewCompat.getWindowInsetsController(content);
        if (windowInsetsController != null) {
            windowInsetsController.show(WindowInsetsCompat.Type.statusBars());
        }
    }

    /**
     * 隐藏屏幕状态栏
     *
     * @param activity {@link FragmentActivity}
     */
    public static void hideStatusBar(FragmentActivity activity) {
        View content = activity.findViewById(android.R.id.content);
        // Uses the same content-view controller lookup as showStatusBar, and skips silently when
        // no controller is returned.
        WindowInsetsControllerCompat windowInsetsController = ViewCompat.getWindowInsetsController(content);
        if (windowInsetsController != null) {
            windowInsetsController.hide(WindowInsetsCompat.Type.statusBars());
        }
    }

    /**
     * 显示屏幕虚拟导航栏
     *
     * @param activity {@link FragmentActivity}
     */
    public static void showNavigation(FragmentActivity activity) {
        View content = activity.findViewById(android.R.id.content);
        WindowInsetsControllerCompat windowInsetsController = ViewCompat.getWindowInsetsController(content);
        if (windowInsetsController != null) {
            windowInsetsController.show(WindowInsetsCompat.Type.navigationBars());
        }
    }

    /**
     * 隐藏屏幕虚拟导航栏
     *
     * @param activity {@link FragmentActivity}
     */
    public static void hideNavigation(FragmentActivity activity) {
        View content = activity.findViewById(android.R.id.content);
        WindowInsetsControllerCompat windowInsetsController = ViewCompat.getWindowInsetsController(content);
        if (windowInsetsController != null) {
            windowInsetsController.hide(WindowInsetsCompat.Type.navigationBars());
        }
    }

    /**
     * 显示键盘
     *
     * @param activity {@link FragmentActivity}
     */
    public static void showKeyboard(FragmentActivity activity) {
        View content = activity.findViewById(android.R.id.content);
        WindowInsetsControllerCompat windowInsetsController = ViewCompat.getWindowInsetsController(content);
        if (windowInsetsController != null) {
            // Type.ime() targets the soft keyboard through the same controller used for the system
            // bars.
            windowInsetsController.show(WindowInsetsCompat.Type.ime());
        }
    }

    /**
     * 隐藏键盘
     *
     * @param activity {@link FragmentActivity}
     */
    public static void hideKeyboard(FragmentActivity activity) {
        View content = activity.findViewById(android.R.id.content);
        WindowInsetsControllerCompat windowInsetsController = ViewCompat.getWindowInsetsController(content);
        if (windowInsetsController != null) {
            windowInsetsController.hide(WindowInsetsCompat.Type.ime());
        }
    }

    /**
     * 判断屏幕状态栏是否是可见的
     *
     * @param activity {@link FragmentActivity}
     * @return {@code true}:可见，{@code false}:不可见
     */
    public static boolean isStatusBarVisible(FragmentActivity activity) {
        Window window = activity.getWindow();
        View rootView = window.getDecorView();
        // Visibility is read from the same root insets that the height getters use, so it matches
        // the state of the last dispatch.
        WindowInsetsCompat windowInsets = ViewCompat.getRootWindowInsets(rootView);
        return windowInsets.isVisible(WindowInsetsCompat.Type.statusBars());
    }

    /**
     * 判断屏幕虚拟导航栏是否是可见的
     *
     * @param activity {@link FragmentActivity}
     * @return {@code true}:可见，{@code false}:不可见
     */
    public static boolean isNavigationBarVisible(FragmentActivity activity) {
        Window window = activity.getWindow();
        View rootView = window.getDecorView();
        WindowInsetsCompat windowInsets = ViewCompat.getRootWindowInsets(rootView);
        return windowInsets.isVisible(WindowInsetsCompat.Type.navigationBars());
    }

    /**
     * 判断屏幕键盘是否是可见的
     * <p>
     * {@link WindowInsetsCompat.Type#ime()} 该属性在键盘弹出的情况下返回的是true，当键盘收回的情况下返回的是false
     * </p>
     *
     * @param activity {@link FragmentActivity}
     * @return {@code true}:可见，{@code false}:不可见
     */
    public static boolean isKeyboardVisible(FragmentActivity activity) {
        Window window = activity.getWindow();
        View rootView = window.getDecorView();
        WindowInsetsCompat windowInsets = ViewCompat.getRootWindowInsets(rootView);
        return windowInsets.isVisible(WindowInsetsCompat.Type.ime());
    }

    /***
     * 获取屏幕刘海（挖孔）区域
     *
     * @param activity {@link FragmentActivity}
     * @return 刘海区域列表，没有时为空列表
     */
    public static List<Rect> getDisplayCutout(FragmentActivity activity) {
        // Starts empty so that missing insets, or a screen without a cutout, give an empty list
        // rather than null.
        List<Rect> rectList = new ArrayList<>();
        Window window = activity.getWindow();
        View rootView = window.getDecorView();
        WindowInsetsCompat windowInsets = ViewCompat.getRootWindowInsets(rootView);
        if (windowInsets != null && windowInsets.getDisplayCutout() != null) {
            DisplayCutoutCompat displayCutout = windowInsets.getDisplayCutout();
            // The empty default is replaced by the cutout's own list of bounding rectangles.
            rectList = displayCutout.getBoundingRects();
        }
        return rectList;
    }
}
