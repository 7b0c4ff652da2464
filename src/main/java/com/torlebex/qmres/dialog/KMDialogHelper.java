/*
 * Keeps one instance per dialog class, built by reflection through a public one-argument
 * constructor that accepts the activity. Adding a class a second time keeps the first instance. A
 * class without such a constructor is rejected with IllegalArgumentException.
 */
package com.torlebex.qmres.dialog;

import android.app.Activity;

import java.lang.reflect.Constructor;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An activity's dialogs, one per class, each created from its class with the activity.
 */
public class KMDialogHelper {

    private final Activity activity;
    /**
     * Keyed by the exact class passed to addDialog, so asking with a superclass finds nothing.
     */
    private final Map<Class<?>, AbstractNormalDialog> dialogs = new LinkedHashMap<>();

    public KMDialogHelper(Activity activity) {
        this.activity = activity;
    }

    public void addDialog(Class<? extends AbstractNormalDialog> dialogClass) {
        if (dialogs.containsKey(dialogClass)) {
            return;
        }
        for (Constructor<?> constructor : dialogClass.getConstructors()) {
            Class<?>[] types = constructor.getParameterTypes();
            // isInstance lets a parameter typed as any supertype of the activity, such as Activity
            // or Context, match. The first match in getConstructors order is used.
            if (types.length == 1 && types[0].isInstance(activity)) {
                try {
                    dialogs.put(dialogClass, (AbstractNormalDialog) constructor.newInstance(activity));
                    return;
                } catch (ReflectiveOperationException e) {
                    // A constructor that throws, or any other reflective failure, ends as
                    // IllegalStateException with the cause kept.
                    throw new IllegalStateException("cannot create " + dialogClass.getName(), e);
                }
            }
        }
        throw new IllegalArgumentException(dialogClass.getName() + " has no public constructor taking the activity");
    }

    /**
     * Null when the class was never added.
     */
    public AbstractNormalDialog getDialog(Class<?> dialogClass) {
        return dialogs.get(dialogClass);
    }

    /** Shows the dialog of that class if it was added. */
    public void showDialog(Class<?> dialogClass) {
        AbstractNormalDialog dialog = dialogs.get(dialogClass);
        if (dialog != null) {
            dialog.showDialog();
        }
    }

    public void addAndShowDialog(Class<? extends AbstractNormalDialog> dialogClass) {
        addDialog(dialogClass);
        showDialog(dialogClass);
    }
}
