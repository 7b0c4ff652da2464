package com.torlebex.qmutil.rom;

import android.os.Build;

import java.util.Locale;

/**
 * Which maker's system the device runs, from its manufacturer and brand.
 */
public class RomUtil {

    private static boolean madeBy(String... names) {
        String maker = (Build.MANUFACTURER + " " + Build.BRAND).toLowerCase(Locale.ROOT);
        for (String name : names) {
            if (maker.contains(name)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isHuawei() {
        return madeBy("huawei", "honor");
    }

    public static boolean isVivo() {
        return madeBy("vivo", "bbk");
    }
}
