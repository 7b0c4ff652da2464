package com.torlebex.qmutil.devices.screen;

/**
 * A bar's or the keyboard's size: its height in px and the edge it sits on (a Gravity constant).
 */
public class WindowInsetsEntity {

    public int gravity;
    public int height;
}
