package com.kmxs.reader.home.ui;

import android.view.LayoutInflater;
import android.view.View;

import com.km.app.home.dialog.SDCardAvailableDialog;
import com.km.app.marketing.popup.view.PrivacyPopupTask;
import com.kmxs.reader.R;
import com.kmxs.reader.base.ui.BaseAppActivity;
import com.torlebex.qmsdk.base.dialog.PopupTaskDialog;
import com.torlebex.qmsdk.base.dialog.PopupTaskQueue;

import unnamed.PopupTaskCallback;

/**
 * The home of the normal mode: the bookshelf page (a placeholder of the bookshelf module), and the popup queue that the home's popups join.
 */
public class HomeActivity extends BaseAppActivity implements PopupTaskCallback {

    /** True while a home is up and ready for popups and screens opened over it. */
    public static boolean isHomeReady;
    /** The home's current tab (0 shelf, 1 bookstore, 2 welfare, 3 classify, 4 my). */
    public static int currentTabIndex;

    private final PopupTaskQueue popupTaskQueue = new PopupTaskQueue();

    @Override
    public View createSuccessView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_home, null);
    }

    @Override
    public boolean isNeedLoadCreateView() {
        return false;
    }

    @Override
    public String getTitleBarName() {
        return null;
    }

    @Override
    public void inject() {
    }

    @Override
    public void onLoadData() {
        currentTabIndex = 0;
        if (getSupportFragmentManager().findFragmentById(R.id.home_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.home_container, HomeTabFragment.newInstance(getString(R.string.km_tab_bookshelf))).commit();
        }
        isHomeReady = true;
        PrivacyPopupTask.showIfNeeded(this, this);
        if (SDCardAvailableDialog.needShow(this)) {
            addPopupTask(new SDCardAvailableDialog(this));
        }
    }

    @Override
    public void addPopupTask(PopupTaskDialog task) {
        popupTaskQueue.addPopupTask(task);
    }

    @Override
    protected void onDestroy() {
        isHomeReady = false;
        popupTaskQueue.clear();
        super.onDestroy();
    }
}
