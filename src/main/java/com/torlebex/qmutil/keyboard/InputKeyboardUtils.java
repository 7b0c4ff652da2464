/*
 * Shows and hides the Android soft keyboard for a view, through one InputMethodManager taken from
 * the first view or context passed in and cached in a static field that every method shares. The
 * show methods post their request 200 ms later, so a hide called straight after a show runs first
 * and the keyboard still appears.
 */
package com.torlebex.qmutil.keyboard;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 *使用show keyboard 但不要立即调用隐藏方法，否则不会隐藏成功
 */
public class InputKeyboardUtils {

    /**
     * Set lazily on first use and kept for the life of the process afterwards.
     */
    private static InputMethodManager inputMethodManager;

    /**
     * 隐藏键盘
     *
     * @param view
     */
    public static void hideKeyboard(final View view) {
        if (view == null) {
            return;
        }
        try {
            if (inputMethodManager == null) {
                inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            }
            if (inputMethodManager != null) {
                // HIDE_NOT_ALWAYS leaves open a keyboard that showKeyboardForced opened with
                // SHOW_FORCED.
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Throwable e) {
            // Failures are only printed, and the caller gets no signal.
            e.printStackTrace();
        }
    }

    /**
     * 隐藏键盘
     * 输入框是否有自定义键盘
     * @param context
     * @param view
     * @return
     */
    public static boolean isCustomKeyboardDisplay(Context context, View view) {
        if (context == null || view == null) {
            return false;
        }
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        }

        // Despite the name, this hides the keyboard; flag 0 also closes a forced keyboard, and the
        // manager's boolean is returned unchanged.
        return inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 显示键盘
     *
     * @param view
     */
    public static void showKeyboard(final View view) {
        if (view == null) {
            return;
        }
        try {
            if (inputMethodManager == null) {
                inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            }
            if (inputMethodManager != null) {
                // The view gets focus inside the delayed task, before showSoftInput, so the
                // request targets a focused view.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.requestFocus();
                        inputMethodManager.showSoftInput(view, 0);
                    }
                }, 200L);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 强制显示键盘
     * @param view
     */
    public static void showKeyboardForced(final View view){
        if (view == null) {
            return;
        }
        try {
            if (inputMethodManager == null) {
                inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            }
            if (inputMethodManager != null) {
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.requestFocus();
                        // A keyboard shown this way stays up until it is hidden explicitly.
                        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
                    }
                }, 200L);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
