/*
 * Shows the task center: onLoadData places a TaskCenterFragment into fl_task_center. inject and
 * onNewIntent record the entry name and source type from the launching intent, and each resume
 * asks the bonus dialog manager for its welfare dialog. The back key and the title bar's left
 * button both go through exit(). exit() finishes the activity and, when this would otherwise be
 * the only screen left, first opens the home activity for the current home mode.
 */
package com.km.app.home.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.km.social.R;
import com.kmxs.reader.app.MainApplication;
import com.kmxs.reader.base.ui.BaseAppActivity;
import com.kmxs.reader.home.ui.HomeActivity;
import com.kmxs.reader.taskcenter.TaskCenterFragment;
import com.torlebex.qmres.titlebar.KMBaseTitleBar;
import com.torlebex.qmsdk.app.AppManager;

import unnamed.AppConfig;
import unnamed.AppStateChecker;
import unnamed.BonusDialogManager;
import unnamed.BookShelfManager;
import unnamed.ReaderNavigator;

public class TaskCenterActivity extends BaseAppActivity {
    public TaskCenterFragment taskFragment;
    public String entryName;
    public boolean pendingFlag;
    public String fromType;

    @Override
    public String getTitleBarName() {
        return "";
    }

    @Override
    public boolean skinEnable() {
        return false;
    }

    @Override
    public boolean skinMask() {
        return true;
    }

    @Override
    public boolean isActivityTitleBarEnable() {
        return false;
    }

    @Override
    public View createSuccessView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_task_center, null);
    }

    @Override
    public void inject() {
        // Both fields change only when the intent carries an "AN" extra; FROM_TYPE is read in the
        // same step and is null if that extra is missing.
        if (getIntent() != null && getIntent().hasExtra("AN")) {
            this.entryName = getIntent().getStringExtra("AN");
            this.fromType = getIntent().getStringExtra("FROM_TYPE");
        }
    }

    @Override
    public void onLoadData() {
        notifyLoadStatus(2);
        // A new fragment replaces any earlier one on each load; it is created with true only when
        // the user type is 0.
        taskFragment = TaskCenterFragment.newInstance(AppConfig.getInstance().getUserType(MainApplication.getContext()) == 0);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_task_center, taskFragment).commit();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Same rule as inject, so a reused activity takes the new intent's entry name and source
        // type, and keeps the old ones when "AN" is absent.
        if (intent != null && intent.hasExtra("AN")) {
            this.entryName = intent.getStringExtra("AN");
            this.fromType = intent.getStringExtra("FROM_TYPE");
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so each return to this screen asks the manager
        // again.
        BonusDialogManager mDialogManager = BookShelfManager.getInstance();
        if (mDialogManager != null) {
            mDialogManager.showGetBonusDialog(this, "welfare");
        }
    }

    @Override
    public void setTitleBtnListener() {
        if (getTitleBarView() != null) {
            getTitleBarView().setOnClickListener(new KMBaseTitleBar.OnClickListener() {
                @Override
                public void onLeftClick(View view) {
                    exit();
                }

                @Override
                public void onRightClick(View view, int index) {
                }
            });

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            // Returning true consumes the back key, so the default back handling never runs and
            // exit() decides what happens.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public final void exit() {
        int homeType = AppStateChecker.getInstance().getHomeMode(MainApplication.getContext());
        if (homeType == 0) {
            // Home is opened only when its activity is absent and fewer than two activities are
            // tracked. Example: the task center alone (count 1, no HomeActivity) opens home and
            // then finishes; with a count of 2 or more it only finishes.
            if (!AppManager.getInstance().containsActivity(HomeActivity.class) && !(AppManager.getInstance().getActivityCount() >= 2)) {
                ReaderNavigator.openHomeActivity(this, new Integer[0]);
                finish();
            } else {
                finish();
            }

        } else if (homeType == 1) {
            if (!AppManager.getInstance().containsActivity(HomeYoungActivity.class) && !(AppManager.getInstance().getActivityCount() >= 2)) {
                ReaderNavigator.openHomeYoungActivity(this, false, 0);
                finish();
            } else {
                finish();
            }
        } else {
            // Home modes other than 0 and 1 finish without opening anything.
            finish();
        }
    }

    public String getFromType() {
        return fromType;
    }


    /**
     * Resets the entry name, so getEntryName() returns null until a new intent with "AN" sets it
     * again.
     */
    public void clearEntryName() {
        if (entryName != null) {
            this.entryName = null;
        }
    }

    public String getEntryName() {
        return entryName;
    }

}
