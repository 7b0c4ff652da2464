/*
 * Hands out one lazily created instance that adds nothing to LinkMovementMethod, so every text
 * view given it shares the same object.
 */
package com.torlebex.qmres.span;

import android.text.method.LinkMovementMethod;

/**
 * The movement method that lets clickable spans of a text take taps.
 */
public class CustomMovementMethod extends LinkMovementMethod {

    private static CustomMovementMethod instance;

    public static CustomMovementMethod getInstance() {
        if (instance == null) {
            instance = new CustomMovementMethod();
        }
        return instance;
    }
}
