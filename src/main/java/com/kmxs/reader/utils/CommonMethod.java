package com.kmxs.reader.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.kmxs.reader.app.MainApplication;

import java.util.Map;

import unnamed.AppStateChecker;
import unnamed.EventReporter;
import unnamed.PermissionStore;

/**
 * App-wide checks and actions; the statistics events go to the analytics stand-in (EventReporter).
 */
public class CommonMethod {

    /** True when fine or coarse location is granted. */
    public static boolean hasLocationPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static void trackEvent(String eventId) {
        EventReporter.newEvent(eventId).send();
    }

    public static void trackEvent(String eventId, Map<String, String> params) {
        trackEventWithParams(eventId, params);
    }

    public static void trackEventWithParams(String eventId, Map<String, String> params) {
        EventReporter event = EventReporter.newEvent(eventId);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                event.putParam(entry.getKey(), entry.getValue());
            }
        }
        event.send();
    }

    public static void reportEvent(String eventId) {
        trackEvent(eventId);
    }

    public static void reportEventWithParams(String eventId, Map<String, String> params) {
        trackEventWithParams(eventId, params);
    }

    /** A sensors event with its parameters as key, value, key, value ... */
    public static void reportSensorsEvent(String eventId, String[] keyValues) {
        EventReporter event = EventReporter.newEvent(eventId).putExtra("report", "SENSORS");
        for (int i = 0; keyValues != null && i + 1 < keyValues.length; i += 2) {
            event.putParam(keyValues[i], keyValues[i + 1]);
        }
        event.send();
    }

    /** Leaving the basic mode for the first time: the privacy state is reset before it is asked again. */
    public static boolean shouldResetPrivacy() {
        return !AppStateChecker.getInstance().isSwitchChecked();
    }

    public static boolean isDebug() {
        return (MainApplication.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isDiagnosisEnabled() {
        return true;
    }

    /** The app talks to its backend only once the user agreed to the privacy policy. */
    public static boolean isRequestAllowed() {
        return new PermissionStore().isShowPrivacyDialog();
    }

    /** The teen-mode home is up: the app is in teen mode from now on. */
    public static void prepareYoungMode() {
        AppStateChecker.getInstance().setHomeMode(MainApplication.getContext(), 1);
    }

    /** Makes the view show (the edit bar before it slides in). */
    public static void adjustView(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }
}
