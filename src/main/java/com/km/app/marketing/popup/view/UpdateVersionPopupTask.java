/*
 * Queues the app-update screen as a popup task that has no view of its own: execute launches the
 * update activity when data is set and the home screen is ready. The constructor registers an
 * Observable under a key built from the update activity's class name; subscribing to it dismisses
 * this task and emits 1. dismissDialog removes that registration, so the key is only present while
 * the task is pending or shown.
 */
package com.km.app.marketing.popup.view;

import android.app.Activity;
import android.view.View;

import com.km.app.update.UpdateVersionV2Activity;
import com.kmxs.reader.home.ui.HomeActivity;
import com.torlebex.qmsdk.base.dialog.PopupTaskDialog;
import com.torlebex.qmservice.app.entity.AppUpdateResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import unnamed.ReaderNavigator;
import unnamed.PreferenceHelper;

public class UpdateVersionPopupTask extends PopupTaskDialog<AppUpdateResponse> {
    public boolean forceUpdate;

    public UpdateVersionPopupTask(Activity context, boolean forceUpdate) {
        super(context);
        this.forceUpdate = forceUpdate;

        PreferenceHelper.getObservableRegistry().register(getTaskKey(), Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                UpdateVersionPopupTask.this.dismissDialog();
                emitter.onNext(1);
                emitter.onComplete();
            }
        }));
    }

    @Override
    public View createDialogView(Activity context) {
        // Returns no view, because the update screen is its own activity started in execute.
        return null;
    }

    @Override
    public void dismissDialog() {
        super.dismissDialog();
        // Removes the entry registered in the constructor once the parent has dismissed the task.
        PreferenceHelper.getObservableRegistry().unregister(getTaskKey());
    }

    @Override
    public void execute() {
        // Needs both update data and a ready home screen. Otherwise it is dismissed, which passes
        // straight to the next task.
        if (mData != null && HomeActivity.isHomeReady) {
            showDialog();
            ReaderNavigator.startUpdateVersion(context, mData);
        } else {
            dismissDialog();
        }
    }

    @Override
    public int getPriority() {
        if (forceUpdate) {
            // A forced update returns the largest int, above every other fixed priority in these
            // tasks.
            return Integer.MAX_VALUE;
        }
        return 2147473647;
    }

    public static String getTaskKey() {
        // The key is "key-" followed by the update activity's class name, so every instance uses
        // the same registry key.
        return String.format("key-%1s", UpdateVersionV2Activity.class.getName());
    }
}
