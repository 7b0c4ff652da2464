/*
 * onCreate builds the whole screen: a vertical root holding the optional title bar, and a
 * load-status layout that fills the rest and asks createSuccessView for the content through its
 * Pages callback. The dialog helper exists before inject and initDialog run. The content view is
 * set before the first status, initData and onLoadData, so subclasses may use views and dialogs in
 * those. onBackPressed walks the content frame's children from the top down, looking for a popup
 * or dialog to close.
 */
package com.torlebex.qmsdk.base.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.kmxs.reader.R;
import com.torlebex.qmres.dialog.AbstractNormalDialog;
import com.torlebex.qmres.dialog.KMDialogHelper;
import com.torlebex.qmres.emptyview.KMMainEmptyDataView;
import com.torlebex.qmres.titlebar.KMBaseTitleBar;
import com.torlebex.qmsdk.base.dialog.PopupTaskDialog;
import com.torlebex.qmutil.TextUtil;

/**
 * The base of the app's screens. onCreate runs: inject(), initDialog(the dialog helper), the title bar
 * (when isActivityTitleBarEnable() and getTitleBarName() gives a name) over the load-status body, the
 * content from createSuccessView() at once (when !isNeedLoadCreateView() or !isActivityLoadingEnable())
 * or on the first notifyLoadStatus(2), then initData() and onLoadData(). Back (the key, onBackPressed or
 * the title bar's left button) first goes to the popup or dialog shown on top, else to
 * setExitSwichLayout(), which finishes the screen.
 */
public abstract class BaseProjectActivity extends FragmentActivity {

    private KMDialogHelper mDialogHelper;
    private KMBaseTitleBar mTitleBarView;
    private LoadStatusLayout mLoadStatusLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made first so that inject and initDialog can already reach it through getDialogHelper.
        mDialogHelper = new KMDialogHelper(this);
        inject();
        initDialog(mDialogHelper);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        if (isActivityTitleBarEnable()) {
            mTitleBarView = new KMBaseTitleBar(this);
            String name = getTitleBarName();
            // The bar is dropped when the name is empty, so getTitleBarView returns null and
            // setTitleBtnListener does nothing.
            if (TextUtil.isEmpty(name)) {
                mTitleBarView = null;
            } else {
                mTitleBarView.setTitleBarName(name);
                root.addView(mTitleBarView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        // Runs after the bar is kept or dropped; an override may replace the default Back
        // handling.
        setTitleBtnListener();
        mLoadStatusLayout = new LoadStatusLayout(this, new LoadStatusLayout.Pages() {
            @Override
            public View createSuccessView() {
                return BaseProjectActivity.this.createSuccessView();
            }

            // Nothing is wired to the empty view's buttons here.
            @Override
            public void onEmptyViewCreated(KMMainEmptyDataView emptyView) {
            }
        });
        // Height 0 with weight 1 gives the status layout all the height below the bar.
        root.addView(mLoadStatusLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        // Content shows at once when either flag is off. Otherwise the screen starts in loading
        // and stays there until notifyLoadStatus changes it.
        notifyLoadStatus(!isNeedLoadCreateView() || !isActivityLoadingEnable()
                ? LoadStatusLayout.STATUS_SUCCESS : LoadStatusLayout.STATUS_LOADING);
        initData();
        onLoadData();
    }

    /** The screen's content, shown when the load status is 2. */
    public abstract View createSuccessView();

    public abstract void onLoadData();

    /** The title; null or "" shows no title bar. */
    public abstract String getTitleBarName();

    /** Sets up the screen's view models and observers; runs first, whatever needInject() says. */
    public abstract void inject();

    public boolean needInject() {
        return false;
    }

    public boolean isNeedLoadCreateView() {
        return true;
    }

    public boolean isActivityLoadingEnable() {
        return true;
    }

    public boolean isActivityTitleBarEnable() {
        return true;
    }

    public void initDialog(KMDialogHelper dialogHelper) {
    }

    public void initData() {
    }

    /** The title bar's buttons: by default its left button is Back. */
    public void setTitleBtnListener() {
        if (mTitleBarView != null) {
            mTitleBarView.setOnClickListener(new KMBaseTitleBar.OnClickListener() {
                @Override
                public void onLeftClick(View view) {
                    onBackPressed();
                }

                @Override
                public void onRightClick(View view, int index) {
                }
            });
        }
    }

    public KMBaseTitleBar getTitleBarView() {
        return mTitleBarView;
    }

    public KMDialogHelper getDialogHelper() {
        return mDialogHelper;
    }

    /** 1 loading, 2 the content (built the first time), 3 and 4 the empty view. */
    public void notifyLoadStatus(int status) {
        // Needs onCreate to have run; before that the layout is null.
        mLoadStatusLayout.setStatus(status);
    }

    /** What Back does once no popup or dialog is shown: leave the screen. */
    public void setExitSwichLayout() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and sent to onBackPressed, which never calls the framework's
        // version.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        ViewGroup content = findViewById(android.R.id.content);
        // Goes from the last child down, so the most recently added view is checked first. The
        // screen's own root carries no owner tag and is skipped.
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            Object owner = content.getChildAt(i).getTag(R.id.km_dialog_owner);
            // A popup that declines Back lets the loop go on to the views under it.
            if (owner instanceof PopupTaskDialog && ((PopupTaskDialog<?>) owner).interceptOnKeyBack()) {
                return;
            }
            // A dialog owner is always dismissed and consumes Back.
            if (owner instanceof AbstractNormalDialog) {
                ((AbstractNormalDialog) owner).dismissDialog();
                return;
            }
        }
        // Reached only when no tagged view took the key.
        setExitSwichLayout();
    }
}
