/*
 * Shows a web page about user levels inside a nested web fragment that has its own title bar,
 * since the activity's title bar is disabled. onLoadData attaches the fragment once. In the
 * fragment, the left title button goes back within the web page if possible, otherwise it closes
 * the screen and may first reopen a home page. The right button opens the level change record,
 * after a login check unless young mode is on. The empty view's buttons reload the content.
 */
package com.km.app.home.view;

import android.app.Activity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import com.km.social.R;
import com.kmxs.reader.app.MainApplication;
import com.kmxs.reader.base.ui.BaseAppActivity;
import com.kmxs.reader.home.ui.HomeActivity;
import com.kmxs.reader.utils.CommonMethod;
import com.kmxs.reader.webview.ui.BaseInnerWebFragment;
import com.torlebex.qmres.emptyview.KMMainEmptyDataView;
import com.torlebex.qmres.titlebar.KMBaseTitleBar;
import com.torlebex.qmres.titlebar.KMSubPrimaryTitleBar;
import com.torlebex.qmsdk.app.AppManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import unnamed.AppStateChecker;
import unnamed.LoginChecker;
import unnamed.ReaderNavigator;
import unnamed.WebPresenter;
import unnamed.WebPresenterFactory;
import unnamed.UserSettings;
import unnamed.WebDebugHelper;

public class LevelDescriptionActivity extends BaseAppActivity {
    /**
     * Kept in a field so repeated onLoadData calls reuse one fragment instance.
     */
    public InnerWebFragment innerFragment;

    @Override
    public void inject() {

    }

    @Override
    public String getTitleBarName() {
        return "";
    }

    @Override
    public View createSuccessView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_level_description, null);
    }

    @Override
    public boolean isActivityTitleBarEnable() {
        return false;
    }

    @Override
    public void onLoadData() {
            notifyLoadStatus(2);
            if (innerFragment == null) {
                innerFragment = new InnerWebFragment();
            }
            // Adding a fragment that is already added throws IllegalStateException, so the add is
            // skipped once it is attached.
            if (!innerFragment.isAdded()) {
                getSupportFragmentManager().beginTransaction().add(R.id.root_container, innerFragment).commit();
            }
    }

    public static class InnerWebFragment extends BaseInnerWebFragment {

        public KMSubPrimaryTitleBar titleBar;
        @Override
        public boolean isTitleBarEnabled() {
            return true;
        }

        @Override
        public boolean needInject() {
            return false;
        }

        @Override
        public WebPresenter createWebPresenter() {
            Activity activity = getActivity();
            // getActivity() is null while the fragment is detached, so the presenter falls back to
            // the mActivity field it inherits.
            return WebPresenterFactory.create(activity == null ? mActivity : activity, true, getWebView(), getWebCallback());
        }

        @Override
        public KMBaseTitleBar createTitleBar() {
            // Created once and cached. initTitleBar dereferences titleBar after
            // super.initTitleBar(), so it relies on this having run by then.
            if (titleBar == null) {
                titleBar = new KMSubPrimaryTitleBar(getActivity());
                titleBar.setSupportTextTypeFace(false);
                // getDimensionPixelSize already returns pixels, so the size is set with
                // COMPLEX_UNIT_PX to avoid scaling it a second time.
                titleBar.getCenterNameView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp_20));
            }
            return titleBar;
        }

        @Override
        public String getTitleBarName() {
            return getString(R.string.level_description_title);
        }

        @Override
        public void initTitleBar() {
            super.initTitleBar();
            titleBar.setRightText(getString(R.string.level_change_record));

            titleBar.setOnClickListener(new KMBaseTitleBar.OnClickListener() {
                @Override
                public void onLeftClick(View view) {
                    // If handleWebBack consumes the press by going back within the page, nothing
                    // else happens; otherwise the screen is left.
                    if (!handleWebBack() && getActivity() != null) {
                        if (isExternalLaunch()) {
                            getActivity().finish();
                        } else {
                            // Launch type 0 reopens the normal home page and type 1 the young home
                            // page, each only when AppManager does not already track that
                            // activity. Any other value just finishes.
                            int launchType = AppStateChecker.getInstance().getLaunchType(MainApplication.getContext());
                            switch (launchType) {
                                case 0:
                                    if (!AppManager.getInstance().containsActivity(HomeActivity.class)) {
                                        ReaderNavigator.openHomePage(getActivity());
                                    }
                                    break;
                                case 1:
                                    if (!AppManager.getInstance().containsActivity(HomeYoungActivity.class)) {
                                        ReaderNavigator.openYoungHomePage(getActivity(), false, 0);
                                    }
                                    break;
                            }
                            getActivity().finish();
                        }
                    }
                }

                @Override
                public void onRightClick(View view, int position) {
                    CommonMethod.trackEvent("levelexplain_mylevel_#_click");
                    // In young mode the change record opens without a login check.
                    if (UserSettings.getInstance().isYoungModeOn()) {
                        ReaderNavigator.openLevelChangeRecord(getActivity());
                    } else {
                        //跳登录
                        LoginChecker.checkLogin(getActivity(), true)
                            .filter(new Predicate<Boolean>() {
                                @Override
                                public boolean test(Boolean success) throws Exception {
                                    return success;
                                }
                            })
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) throws Exception {
                                    ReaderNavigator.openLevelChangeRecord(getActivity());
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                }
                            });
                    }

                }
            });
        }

        @Override
        public void setEmptyViewListener(KMMainEmptyDataView emptyView) {
            // Without a net diagnosis button no listeners are attached at all, including the two
            // reload handlers below.
            if (emptyView == null || emptyView.getNetDiagnosisButton() == null)
                return;

            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    notifyLoadStatus(1);
                    // Calls the fragment's own onLoadData, not the activity's, because this is a
                    // static nested class.
                    onLoadData();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            emptyView.getEmptyDataButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    notifyLoadStatus(1);
                    reloadPage(false, true);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            // Debug builds tag the diagnosis button with this fragment's class name; other builds
            // clear its text.
            if (CommonMethod.isDebug()) {
                WebDebugHelper.setDebugTag(emptyView.getNetDiagnosisButton(), getClass().getSimpleName());
            } else {
                emptyView.getNetDiagnosisButton().setText("");
            }
        }
    }
}
