/*
 * Forwards window-inset changes on an activity's decor view to a single Callback. When the system
 * dispatches insets, onApplyWindowInsets asks KMScreenInfoUtil for the status bar, navigation bar,
 * keyboard and cutout values of the stored activity and hands each one to the callback in a fixed
 * order. The activity and callback are set after construction through
 * KMScreenInfoUtil.setApplyWindowInsetsListener. Until both are non-null, every report is skipped
 * and only the view's default inset handling runs.
 */
package com.torlebex.qmutil.devices.screen;

import android.graphics.Rect;
import android.view.View;
import android.view.WindowInsets;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.List;

public class ApplyWindowInsetsListener implements View.OnApplyWindowInsetsListener {
    /**
     * Overwritten on every registration call and read again on each dispatch, so reports always
     * use the latest activity given.
     */
    private FragmentActivity activity;
    private Callback callback;

    @Override
    public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        // Reports run in this order: visible status bar, status bar ignoring visibility, visible
        // navigation bar, navigation bar ignoring visibility, keyboard, then cutout. A callback
        // that reacts to several of them can rely on this order.
        statusBarHeightCallback();
        statusBarHeightCallbackIgnoringVisibility();
        navigationBarCallback();
        navigationBarCallbackIgnoringVisibility();
        keyboardCallback();
        displayCutout();
        ViewCompat.getRootWindowInsets(activity.getWindow().getDecorView());
        // The view's own inset handling still runs, and its result is handed back.
        return view.onApplyWindowInsets(insets);
    }

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    private void statusBarHeightCallback() {
        // Each report checks both fields on its own, so a listener that has been registered but
        // not yet given a callback stays silent.
        if (callback != null && activity != null) {
            WindowInsetsEntity windowInsetsEntity = KMScreenInfoUtil.getStatusBarHeight(activity);
            callback.statusBarCallback(windowInsetsEntity.height, windowInsetsEntity.gravity);
        }
    }

    private void statusBarHeightCallbackIgnoringVisibility() {
        if (callback != null && activity != null) {
            WindowInsetsEntity windowInsetsEntity = KMScreenInfoUtil.getStatusBarHeightIgnoringVisibility(activity);
            callback.statusBarCallbackIgnoringVisibility(windowInsetsEntity.height, windowInsetsEntity.gravity);
        }
    }

    private void navigationBarCallback() {
        if (callback != null && activity != null) {
            WindowInsetsEntity windowInsetsEntity = KMScreenInfoUtil.getNavigationBarHeight(activity);
            callback.navigationBarCallback(windowInsetsEntity.height, windowInsetsEntity.gravity);
        }
    }

    private void navigationBarCallbackIgnoringVisibility() {
        if (callback != null && activity != null) {
            WindowInsetsEntity windowInsetsEntity = KMScreenInfoUtil.getNavigationBarHeightIgnoringVisibility(activity);
            callback.navigationBarCallbackIgnoringVisibility(windowInsetsEntity.height, windowInsetsEntity.gravity);
        }
    }

    private void keyboardCallback() {
        if (callback != null && activity != null) {
            WindowInsetsEntity windowInsetsEntity = KMScreenInfoUtil.getKeyboardHeight(activity);
            callback.keyboardCallback(windowInsetsEntity.height, windowInsetsEntity.gravity);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private void displayCutout() {
        if (callback != null && activity != null) {
            List<Rect> list = KMScreenInfoUtil.getDisplayCutout(activity);
            callback.displayCutout(list);
        }
    }

    /**
     * Receivers must implement statusBarCallback, while the other hooks do nothing by default, so
     * a subclass overrides only what it uses. Height is the inset size in pixels, and gravity is a
     * Gravity constant naming the edge that the value came from.
     */
    public static abstract class Callback {

        public abstract void statusBarCallback(int height, int gravity);

        public void statusBarCallbackIgnoringVisibility(int height, int gravity) {
        }

        public void navigationBarCallback(int height, int gravity) {
        }

        public void navigationBarCallbackIgnoringVisibility(int height, int gravity) {
        }

        public void keyboardCallback(int height, int gravity) {
        }

        public void displayCutout(List<Rect> list) {

        }
    }

    /**
     * 指示注释取值的注释，帮助查找错误。
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER})
    public @interface IntDef {
        // Lists the allowed int values. With SOURCE retention the annotation is dropped at compile
        // time and only guides tooling.
        int[] value() default {};
    }
}
