/*
 * Turns a WindowInsetsCompat into a WindowInsetsEntity holding one size and the Gravity edge it
 * belongs to, for the status bars, navigation bars and keyboard. Each method reads one inset type
 * and picks the first non-zero edge in a fixed order. When every edge is zero, the result is
 * height 0 with the last edge checked. The two bar methods that use visible insets switch on
 * Android R to reading only one edge of the insets that ignore visibility.
 */
package com.torlebex.qmutil.devices.screen;

import android.os.Build;
import android.view.Gravity;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsCompat.Type;

/**
 * 辅助工具，用于屏幕信息工具
 */
class KmScreenInfoHelper {

    public KmScreenInfoHelper() {
    }

    public static WindowInsetsEntity statusBarHeightCallback(WindowInsetsCompat windowInsetsCompat) {
        Insets statusbars;
        // On R and later only the top edge counts. Top 63 gives TOP and 63, while top 0 gives
        // BOTTOM and 0, whatever the other edges hold.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            statusbars = windowInsetsCompat.getInsetsIgnoringVisibility(Type.statusBars());
            WindowInsetsEntity statusbarInfo = new WindowInsetsEntity();
            if (statusbars.top <= 0) {
                statusbarInfo.gravity = Gravity.BOTTOM;
                statusbarInfo.height = 0;
            } else {
                statusbarInfo.gravity = Gravity.TOP;
                statusbarInfo.height = statusbars.top;
            }
            return statusbarInfo;
        }
        // Below R the visible insets are used, and the edges are tried top, right, left, bottom.
        // For example, top 0, right 0 and left 80 give START and 80, while all zero give BOTTOM
        // and 0.
        statusbars = windowInsetsCompat.getInsets(Type.statusBars());
        int height = statusbars.top;
        int gravity = Gravity.TOP;
        if (height == 0) {
            height = statusbars.right;
            gravity = Gravity.END;
        }
        if (height == 0) {
            height = statusbars.left;
            gravity = Gravity.START;
        }
        if (height == 0) {
            height = statusbars.bottom;
            gravity = Gravity.BOTTOM;
        }

        WindowInsetsEntity windowInsetsEntity = new WindowInsetsEntity();
        windowInsetsEntity.gravity = gravity;
        windowInsetsEntity.height = height;
        return windowInsetsEntity;
    }

    public static WindowInsetsEntity statusBarHeightCallbackIgnoringVisibility(WindowInsetsCompat windowInsetsCompat) {

        // Unlike statusBarHeightCallback there is no version branch, so the same top, right, left,
        // bottom order applies on every level.
        Insets statusbars = windowInsetsCompat.getInsetsIgnoringVisibility(Type.statusBars());

        int height = statusbars.top;
        int gravity = Gravity.TOP;
        if (height == 0) {
            height = statusbars.right;
            gravity = Gravity.END;
        }
        if (height == 0) {
            height = statusbars.left;
            gravity = Gravity.START;
        }
        if (height == 0) {
            height = statusbars.bottom;
            gravity = Gravity.BOTTOM;
        }

        WindowInsetsEntity windowInsetsEntity = new WindowInsetsEntity();
        windowInsetsEntity.gravity = gravity;
        windowInsetsEntity.height = height;
        return windowInsetsEntity;
    }

    public static WindowInsetsEntity navigationBarCallback(WindowInsetsCompat windowInsetsCompat) {
        Insets navigationBars;
        WindowInsetsEntity windowInsetsEntity;
        // On R and later only the bottom edge counts. Bottom 126 gives BOTTOM and 126, while
        // bottom 0 gives TOP and 0, so a bar lying on the left or right edge reports height 0
        // here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            navigationBars = windowInsetsCompat.getInsetsIgnoringVisibility(Type.navigationBars());
            windowInsetsEntity = new WindowInsetsEntity();
            if (navigationBars.bottom <= 0) {
                windowInsetsEntity.gravity = Gravity.TOP;
                windowInsetsEntity.height = 0;
            } else {
                windowInsetsEntity.gravity = Gravity.BOTTOM;
                windowInsetsEntity.height = navigationBars.bottom;
            }
            return windowInsetsEntity;
        }
        // Below R the order is bottom, left, right, top, so left is tried before right, which is
        // the reverse of the status bar order. For example, bottom 0 and left 84 give START and
        // 84.
        navigationBars = windowInsetsCompat.getInsets(Type.navigationBars());
        int height = navigationBars.bottom;
        int gravity = Gravity.BOTTOM;
        if (height == 0) {
            height = navigationBars.left;
            gravity = Gravity.START;
        }
        if (height == 0) {
            height = navigationBars.right;
            gravity = Gravity.END;
        }
        if (height == 0) {
            height = navigationBars.top;
            gravity = Gravity.TOP;
        }

        windowInsetsEntity = new WindowInsetsEntity();
        windowInsetsEntity.gravity = gravity;
        windowInsetsEntity.height = height;
        return windowInsetsEntity;
    }

    public static WindowInsetsEntity navigationBarCallbackIgnoringVisibility(WindowInsetsCompat windowInsetsCompat) {
        // Uses the same bottom, left, right, top order as the pre-R branch above, but reads the
        // insets that ignore visibility, on every level.
        Insets navigationBars = windowInsetsCompat.getInsetsIgnoringVisibility(Type.navigationBars());

        int height = navigationBars.bottom;
        int gravity = Gravity.BOTTOM;
        if (height == 0) {
            height = navigationBars.left;
            gravity = Gravity.START;
        }
        if (height == 0) {
            height = navigationBars.right;
            gravity = Gravity.END;
        }
        if (height == 0) {
            height = navigationBars.top;
            gravity = Gravity.TOP;
        }

        WindowInsetsEntity windowInsetsEntity = new WindowInsetsEntity();
        windowInsetsEntity.gravity = gravity;
        windowInsetsEntity.height = height;
        return windowInsetsEntity;
    }

    public static WindowInsetsEntity keyboardCallback(WindowInsetsCompat windowInsetsCompat) {

        // Only the visible value is read, because getInsetsIgnoringVisibility does not accept
        // ime(). With no keyboard shown every edge is 0, so the chain below ends at TOP and 0.
        Insets ime = windowInsetsCompat.getInsets(Type.ime());

        int height = ime.bottom;
        int gravity = Gravity.BOTTOM;
        if (height == 0) {
            height = ime.left;
            gravity = Gravity.START;
        }
        if (height == 0) {
            height = ime.right;
            gravity = Gravity.END;
        }
        if (height == 0) {
            height = ime.top;
            gravity = Gravity.TOP;
        }

        WindowInsetsEntity windowInsetsEntity = new WindowInsetsEntity();
        windowInsetsEntity.gravity = gravity;
        windowInsetsEntity.height = height;
        return windowInsetsEntity;
    }
}
