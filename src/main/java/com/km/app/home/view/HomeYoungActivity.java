/*
 * Hosts the young-mode home screen: a bottom navigation bar whose tab fragments are swapped by
 * HomeYoungManager. inject creates the view model and the usage-time task. Its tab-config observer
 * builds the tabs and selects currentPage, which needs navigationBar already set by
 * createSuccessView. currentPage comes from saved state, from the INTENT_HOME_PAGE extra in
 * initData and onNewIntent, or from tab clicks, and it is saved back in onSaveInstanceState. Back
 * handling first returns to tab 0, then closes the edit popup, then shows the logout dialog.
 */
package com.km.app.home.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.km.app.home.viewmodel.HomeYoungViewModel;
import com.kmxs.reader.R;
import com.kmxs.reader.app.MainApplication;
import com.kmxs.reader.base.ui.BaseAppActivity;
import com.kmxs.reader.widget.navigation.KMNavigationBarTwo;
import com.torlebex.qmmodulecore.appinfo.entity.AppThemeEntity;
import com.torlebex.qmres.dialog.KMDialogHelper;
import com.torlebex.qmutil.TextUtil;

import unnamed.UrlHandler;
import unnamed.JumpRouterFactory;
import unnamed.AppConfig;
import unnamed.AppStartupTracker;
import unnamed.StatusBarUtils;
import unnamed.BookShelfManager;
import unnamed.LogoutDialog;
import unnamed.AppDelegate;
import unnamed.HomeTabConfig;
import unnamed.EditMenuListener;

/**
 * 青少年模式首页
 */
public class HomeYoungActivity extends BaseAppActivity {

    /**
     * Bundle key under which currentPage is saved and restored.
     */
    public static final String HYPISP_KEY = "HYPISP";

    /**
     * Selected tab index. Intent values above 1 are reset to 0, and selectTab raises negative
     * values to 0.
     */
    public int currentPage = 0;

    public KMDialogHelper dialogHelper;

    public KMNavigationBarTwo navigationBar;
    /**
     * An INTENT_HOME_NEED_INIT extra of false skips model init, analytics setup and home data
     * loading in initData.
     */
    public boolean needInit = true;
    public HomeYoungUseTimeTask useTimeTask;
    public HomeYoungManager homeYoungManager;
    public HomeYoungPopManager popManager;
    public HomeYoungViewModel viewModel;

    @Override
    public boolean needInject() {
        return false;
    }

    @Override
    public void inject() {
        viewModel = new ViewModelProvider(this).get(HomeYoungViewModel.class);
        useTimeTask = new HomeYoungUseTimeTask(this);

        viewModel.getTabLiveData().observe(this, new Observer<HomeTabConfig>() {
            @Override
            public void onChanged(HomeTabConfig tabConfig) {
                // A null config is ignored, and the existing tabs stay as they are.
                if (tabConfig == null) {
                    return;
                }

                navigationBar.initTabs(currentPage,tabConfig);

                // The click listener is installed again every time a config arrives.
                navigationBar.setmOnItemClickListener(new KMNavigationBarTwo.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        BookShelfManager.getYoungModeHelper().activeRecordStatistic();
                        // Creates a manager if none exists yet, because selectTab dereferences it.
                        if (homeYoungManager == null) {
                            homeYoungManager = new HomeYoungManager(HomeYoungActivity.this);
                        }
                        selectTab(position);
                    }
                });

                // Selects the restored or requested tab once the bar has its tabs.
                selectTab(currentPage);
            }
        });

        viewModel.getResultLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean reset) {
                // The Boolean is not examined. Every emission tells the usage-time task that its
                // config changed.
                if (useTimeTask != null) {
                    useTimeTask.onConfigChanged();
                }
            }
        });
    }

    @Override
    public boolean isGrayTheme() {
        return AppConfig.getInstance().isGrayTheme();
    }

    @Override
    public boolean isNeedLoadCreateView() {
        return false;
    }

    @Override
    public void onLoadData() {

    }

    @Override
    public View createSuccessView() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_home_young, null);
        navigationBar = view.findViewById(R.id.home_young_navigation_bar);
        return view;
    }

    @Override
    public void initDialog(KMDialogHelper kmDialogHelper) {
        super.initDialog(kmDialogHelper);
        kmDialogHelper.addDialog(LogoutDialog.class);
        dialogHelper = kmDialogHelper;
    }

    @Override
    public String getTitleBarName() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Restored before super.onCreate so currentPage is already set for anything that call
            // triggers; the intent's page is dropped so that initData keeps the restored tab.
            currentPage = savedInstanceState.getInt(HYPISP_KEY, 0);
            getIntent().removeExtra("INTENT_HOME_PAGE");
        }
        super.onCreate(savedInstanceState);
        // After super.onCreate, the app delegate, when there is one, is handed this activity.
        AppDelegate appDelegate = MainApplication.getAppDelegate();
        if (appDelegate != null) {
            appDelegate.attachActivity(this);
        }
    }

    @Override
    public void initData() {
        if (getIntent() != null) {
            // The scheme extra is handled before the page extra is read.
            handleSchemeIntent(getIntent());
            if (getIntent().hasExtra("INTENT_HOME_PAGE")) {
                currentPage = getIntent().getIntExtra("INTENT_HOME_PAGE", 0);
                // Only pages 0 and 1 are taken from the intent, so INTENT_HOME_PAGE=2 opens tab 0.
                // Negative values pass through here, and selectTab clamps them later.
                if (currentPage > 1) {
                    currentPage = 0;
                }
            }
            if (getIntent().hasExtra("INTENT_HOME_NEED_INIT")) {
                needInit = getIntent().getBooleanExtra("INTENT_HOME_NEED_INIT", true);
            }
        }
        // Each run builds a new manager. removeAllFragments first drops any fragments tagged 0–2
        // that are still in the fragment manager, so the new manager adds its own instances.
        homeYoungManager = new HomeYoungManager(this);
        homeYoungManager.removeAllFragments();
        // The popup manager is tied to this activity's lifecycle.
        popManager = new HomeYoungPopManager(getLifecycle());
        if (needInit) {
            StatusBarUtils.setStatusBarDark(this, true);
            viewModel.initModel();
            AppStartupTracker.initUmeng(this, MainApplication.UMENG_CHANNEL);
            AppStartupTracker.initAnalytics();
            viewModel.loadHomeData();
        }else if (useTimeTask != null) {
            useTimeTask.onConfigChanged();
        }
        // Young-mode data loads whether or not needInit is set.
        viewModel.loadYoungModeData();
        setCloseSlidingPane(true);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && intent.hasExtra("INTENT_HOME_PAGE")) {
            // Uses the same rule as initData: any page above 1 becomes 0.
            currentPage = intent.getIntExtra("INTENT_HOME_PAGE", 0);
            if (currentPage > 1) {
                currentPage = 0;
            }
        }
        // Runs even without the extra and reselects the current tab. On tab 1, that can make
        // switchTab scroll the store fragment to the top.
        selectTab(currentPage);
        handleSchemeIntent(intent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // The value is read back in onCreate before super.onCreate.
            outState.putInt(HYPISP_KEY, currentPage);
        }
    }


    public void showPop(boolean isFullySelect, EditMenuListener listener) {
        // Does nothing until initData has created popManager.
        if (popManager != null) {
            popManager.togglePopup(this, navigationBar, isFullySelect, listener);
        }
    }

    public void dispatchPopEvent(int checkedCount, int initialCheckCount) {
        if (popManager != null) {
            popManager.updateSelectedCount(this, checkedCount, initialCheckCount);
        }
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public final void handleSchemeIntent(Intent intent) {
        // The scheme is run once, then the extra is overwritten with an empty string, so a later
        // call on the same intent skips it.
        if (intent.hasExtra("INTENT_HOME_SCHEME") && TextUtil.isNotEmpty(intent.getStringExtra("INTENT_HOME_SCHEME"))) {
            String scheme = intent.getStringExtra("INTENT_HOME_SCHEME");
            ((UrlHandler) JumpRouterFactory.create(this, false, true)).handleScheme(scheme);
            intent.putExtra("INTENT_HOME_SCHEME", "");
        }
    }

    /**
     * 切换首页底部tab
     */
    public void selectTab(int currentPage) {
        // Only the lower bound is clamped here. For an index past the end of its list,
        // getFragmentAt returns a blank Fragment.
        if (currentPage < 0) {
            currentPage = 0;
        }
        homeYoungManager.switchTab(navigationBar, currentPage);
        AppThemeEntity appThemeEntity = AppConfig.getInstance().getThemeEntity();
        // The status bar changes only for remote themes. Tabs 0 and 1 pass the inverse of
        // isWhiteColor, and other tabs pass true.
        if (appThemeEntity.isRemoteTheme()) {
            if (currentPage == 0 || 1 == currentPage) {
                StatusBarUtils.setStatusBarDark(this, !appThemeEntity.isWhiteColor());
            } else {
                StatusBarUtils.setStatusBarDark(this, true);
            }
        }
        // Stores the clamped index after the switch.
        this.currentPage = currentPage;
    }

    @Override
    public void setExitSwichLayout() {
        // Resets currentPage to 0 again after selectTab, which has already set it.
        if (currentPage != 0) {
            selectTab(0);
            currentPage = 0;
        } else if (popManager != null && popManager.isPopupShowing()){
            popManager.dismissEditMenu();
        } else {
            homeYoungManager.showLogoutDialog();
        }
    }

    public void setUseTimeTaskForeground(boolean foreground) {
        if (useTimeTask != null) {
            // The flag goes straight to the usage-time task's timer.
            useTimeTask.setTimerEnabled(foreground);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
