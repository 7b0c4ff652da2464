/*
 * Hosts a web page in a full-screen activity that draws no title bar of its own: onLoadData
 * attaches one InnerWebFragment into the frame_layout container. That fragment builds its own
 * title bar, web config and empty-view handlers. The title bar's right button opens the level
 * explanation and logs click events. Its left button first offers the back step to
 * handleWebBack(), and otherwise finishes the activity, opening the home screen for the current
 * home mode when that home activity is not already running. Retrying from the empty view either
 * re-runs the data load or reloads the page.
 */
package com.km.app.home.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.km.social.R;
import com.kmxs.reader.app.MainApplication;
import com.kmxs.reader.base.ui.BaseAppActivity;
import com.kmxs.reader.home.ui.HomeActivity;
import com.kmxs.reader.utils.CommonMethod;
import com.kmxs.reader.webview.ui.BaseInnerWebFragment;
import com.torlebex.qmres.titlebar.KMBaseTitleBar;
import com.torlebex.qmsdk.app.AppManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import unnamed.AppStateChecker;
import unnamed.NetDiagnosisHelper;
import unnamed.ReaderNavigator;
import unnamed.UserManager;
import unnamed.WebConfig;
import unnamed.WebConfigFactory;

public class MyLevelActivity extends BaseAppActivity {

    /**
     * Kept across onLoadData calls, so repeated loads reuse the same fragment instead of creating
     * new ones.
     */
    public InnerWebFragment mWebFragment;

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
        return LayoutInflater.from(this).inflate(R.layout.activity_mylevel, null);
    }

    @Override
    public void inject() {

    }

    @Override
    public void onLoadData() {
        notifyLoadStatus(2);
        if (mWebFragment == null) {
            mWebFragment = new InnerWebFragment();
        }
        // Guards against adding the fragment a second time when onLoadData runs again while it is
        // still attached.
        if (!mWebFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(R.id.frame_layout, mWebFragment).commit();
        }
    }


    public static class InnerWebFragment extends BaseInnerWebFragment {
        public com.torlebex.qmres.titlebar.KMSubPrimaryTitleBar titleBar;

        @Override
        public boolean isPageLoadEnable() {
            return true;
        }

        @Override
        public WebConfig createWebConfig() {
            Activity activity = getActivity();
            if (activity == null) {
                // Falls back to the stored mActivity when the fragment is not attached and
                // getActivity() returns null.
                activity = mActivity;
            }
            return WebConfigFactory.create(activity, true, getWebUrl(), getWebExtra());
        }

        @Override
        public KMBaseTitleBar createTitleBar() {
            // Built once and reused, so later calls return the same bar that initTitleBar
            // configures.
            if (titleBar == null) {
                titleBar = new com.torlebex.qmres.titlebar.KMSubPrimaryTitleBar(getActivity());
                titleBar.setSupportTextTypeFace(false);
                // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the sp_20 dimension, already converted
                // to pixels by getDimensionPixelSize, is applied as-is.
                titleBar.getCenterNameView().setTextSize(0, getResources().getDimensionPixelSize(R.dimen.sp_20));
            }
            return titleBar;
        }

        @Override
        public String getTitleBarName() {
            return getString(R.string.ks_my_level);
        }

        @Override
        public void initTitleBar() {
            super.initTitleBar();
            // titleBar is used directly after super.initTitleBar(), so createTitleBar must have
            // built it by this point or this line throws.
            titleBar.setRightText(getString(R.string.ks_explain));
            titleBar.setOnClickListener(new KMBaseTitleBar.OnClickListener() {
                @Override
                public void onRightClick(View view, int index) {
                    ReaderNavigator.openLevelExplain(getActivity());
                    CommonMethod.trackEvent("mylevel_levelexplain_#_click");
                    // Tourists get this second event on top of the general click event, so the
                    // general count includes them as well.
                    if (UserManager.getInstance().isTourist()) {
                        CommonMethod.trackEvent("mylevel_levelexplain_tourist_click");
                    }
                }

                @Override
                public void onLeftClick(View view) {
                    // The click leaves the page only when handleWebBack() returns false; a true
                    // result keeps the activity open. The null check skips everything once the
                    // fragment is detached.
                    if (!handleWebBack() && getActivity() != null) {
                        if (isFinishDirectly()) {
                            getActivity().finish();
                        } else {
                            // Home mode 0 pairs with HomeActivity and 1 with HomeYoungActivity;
                            // any other value simply finishes. The home screen is opened only if
                            // its activity is absent from AppManager's list, so an existing one is
                            // not duplicated.
                            int homeType = AppStateChecker.getInstance().getHomeMode(MainApplication.getContext());
                            if (homeType == 0) {
                                if (!AppManager.getInstance().containsActivity(HomeActivity.class)) {
                                    ReaderNavigator.openHomeActivity(getActivity(), new Integer[0]);
                                }
                            } else if (homeType == 1) {
                                if (!AppManager.getInstance().containsActivity(HomeYoungActivity.class)) {
                                    ReaderNavigator.openHomeYoungActivity(getActivity(), false, 0);
                                }
                            }
                            getActivity().finish();
                        }
                    }
                }
            });
        }

        @Override
        public boolean needInject() {
            return false;
        }

        @Override
        public void setEmptyViewListener(com.torlebex.qmres.emptyview.KMMainEmptyDataView view) {
            if (view != null && view.getNetDiagnosisButton() != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicking the empty view itself re-runs the full data load, while the
                        // empty-data button below reloads only the page through reload(false,
                        // true).
                        InnerWebFragment.this.notifyLoadStatus(1);
                        InnerWebFragment.this.onLoadData();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                view.getEmptyDataButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        InnerWebFragment.this.notifyLoadStatus(1);
                        InnerWebFragment.this.reload(false, true);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                // When diagnosis is off, the button stays but its text is cleared; when on, it is
                // bound together with this fragment's simple class name.
                if (CommonMethod.isDiagnosisEnabled()) {
                    NetDiagnosisHelper.bindDiagnosis(view.getNetDiagnosisButton(), this.getClass().getSimpleName());
                } else {
                    view.getNetDiagnosisButton().setText("");
                }
            }
        }
    }
}
