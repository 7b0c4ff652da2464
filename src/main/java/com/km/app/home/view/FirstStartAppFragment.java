/*
 * Runs the first-launch screen and picks where the app goes next. createSuccessView creates the
 * guide and hack-book view models and observes the guide model, and onLoadData then asks that
 * model to record the first-open date and load the preference, user data and guide book. Either a
 * delivered book or a failure signal leads to the first-open check and then to the main activity.
 * handleLaunch takes exactly one exit route, checked in this order: young mode, a valid scheme, a
 * book in pendingBook, a book from ReaderLaunchManager, a text or application file intent, or else
 * a delayed retry. It stores an ENTER_HOME_MODE value in the session preferences and finishes the
 * activity. The view must be created first, because guideViewModel is only assigned there.
 */
package com.km.app.home.view;

import android.Manifest;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.km.app.home.viewmodel.GuideViewModel;
import com.km.app.home.viewmodel.HackBookViewModel;
import com.kmxs.reader.R;
import com.kmxs.reader.app.MainApplication;
import com.kmxs.reader.base.ui.BaseAppFragment;
import com.kmxs.reader.loading.model.entity.CommonBookExt;
import com.kmxs.reader.loading.model.entity.CommonBookExtensionEntity;
import com.kmxs.reader.loading.model.entity.PreferenceAbTestData;
import com.kmxs.reader.utils.CommonMethod;
import com.torlebex.qmsdk.base.ui.BaseProjectActivity;
import com.torlebex.qmsdk.tools.LogCat;
import com.torlebex.qmsdk.tools.SetToast;
import com.torlebex.qmservice.reader.entity.CommonBook;
import com.torlebex.qmutil.TextUtil;

import java.util.HashMap;
import java.util.List;

import unnamed.LaunchTracker;
import unnamed.UrlHandler;
import unnamed.JumpRouterFactory;
import unnamed.FragmentCallback;
import unnamed.ReaderNavigator;
import unnamed.AppStartupTracker;
import unnamed.PreferenceHelper;
import unnamed.AppStateChecker;
import unnamed.LaunchScheme;
import unnamed.PermissionHelper;
import unnamed.BookShelfManager;
import unnamed.ReaderLaunchManager;
import unnamed.Assertions;

/**
 * desc   :  第一次启动app界面
 */
public class FirstStartAppFragment extends BaseAppFragment implements FragmentCallback {

    /**
     * Assigned in createSuccessView. onLoadData, requestSendBook and handleLaunch all dereference
     * it, so calling any of them before the view exists throws a NullPointerException.
     */
    public GuideViewModel guideViewModel;
    /**
     * Set by the book LiveData observer. handleLaunch checks it before the book held by
     * ReaderLaunchManager.
     */
    public CommonBook pendingBook;
    public HackBookViewModel unusedHackBookViewModel;
    /**
     * Bound to the main looper in the constructor. It runs the 500 ms deferred launch in the last
     * branch of handleLaunch.
     */
    public Handler handler;
    public HackBookViewModel hackBookViewModel;

    /**
     * Key passed to requestSendBook after launchBook opens a plain book.
     */
    public static final String API_SEND_BOOK_SOURCE = "api_send_book";
    /**
     * Key passed to requestSendBook after handleLaunch opens pendingBook.
     */
    public static final String PACKAGE_SEND_BOOK_SOURCE = "package_send_book";

    /**
     * This field is static, so once any instance builds its view it stays true for the rest of the
     * process. Nothing in this class resets it.
     */
    public static boolean hasCreatedView = false;

    public FirstStartAppFragment() {
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public boolean isNeedLoadCreateView() {
        return false;
    }


    @Override
    public void inject() {
    }

    @Override
    public boolean needInject() {
        return false;
    }

    @Override
    public void onLoadData() {
        // These four requests need guideViewModel, which createSuccessView creates, so this method
        // has to run after the view has been built.
        guideViewModel.recordFirstOpenDate();
        guideViewModel.loadFirstInstallPreference();
        guideViewModel.loadUserData();
        guideViewModel.loadGuideBook();

    }

    @Override
    public View createSuccessView(ViewGroup rootContainer) {

        // Inflated without a parent, so rootContainer is not used.
        View view = View.inflate(getContext(), R.layout.activity_first_start_app, null);
        hasCreatedView = true;

        // Writes the current epoch time in milliseconds every time the view is created.
        PreferenceHelper.getAppPrefs().putLong("KEY_APP_FIRST_OPEN_TIME", System.currentTimeMillis());
        // Both providers are scoped to this fragment, so the models outlive configuration changes
        // for as long as the fragment does.
        guideViewModel = new ViewModelProvider(this).get(GuideViewModel.class);
        hackBookViewModel = new ViewModelProvider(this).get(HackBookViewModel.class);

        // 监听书籍信息
        guideViewModel.getBookLiveData().observe(this, new Observer<CommonBook>() {
            @Override
            public void onChanged(CommonBook book) {
                // Caching the book lets a later handleLaunch call take the pendingBook branch.
                pendingBook = book;
                AppStateChecker.getInstance().checkFirstOpen(mActivity, false);
                startMainActivity();
            }
        });

        // 监听完成信号
        guideViewModel.getFailedLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean shouldFinish) {
                // The Boolean is not examined. Any emission, true or false, runs the same check
                // and main-activity start as a delivered book, but leaves pendingBook unset.
                AppStateChecker.getInstance().checkFirstOpen(mActivity, false);
                startMainActivity();
            }
        });

        // 监听Toast信息
        guideViewModel.getKMToastLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String toastStr) {
                SetToast.setToastStrShort(MainApplication.getContext(), toastStr);
            }
        });

        return view;
    }

    public final void startMainActivity() {
        // Records the startup milestone before BookShelfManager opens the main screen for
        // mActivity.
        AppStartupTracker.onStartMain();
        BookShelfManager.getInstance().startMainActivity(mActivity);
    }

    /**
     * 发送hack书籍
     */
    public final void requestSendBook(String key) {

        // At the call sites here, key is one of the two *_SEND_BOOK_SOURCE constants.
        guideViewModel.loadRegressUser(key);

    }

    // 处理其他启动路径（reader、book、file）
    public void handleLaunch(final BaseProjectActivity activity, LaunchScheme scheme, Intent intent) {
        // Read before any branch runs, but only the fourth branch uses it.
        CommonBook book = ReaderLaunchManager.getInstance().getPendingBook();
        // Mode 0 is the default. Branches overwrite it with 1 when a scheme is handled, 2 when
        // pendingBook opens, 3 when launchBook opens a plain book and 4 when a file opens.
        // launchBook also writes 1 when it handles an extension scheme.
        PreferenceHelper.getSessionPrefs().put("ENTER_HOME_MODE", 0);
        // Set from the scheme alone, whichever branch runs below.
        Assertions.setSchemeLaunch(scheme != null && scheme.isValid());
        // Young mode comes before every other route, including a valid scheme.
        if (guideViewModel.isYoungMode()) {
            ReaderNavigator.openHome(activity, true, 0);
            // Any exception from finish is swallowed so it cannot escape the launch flow. Every
            // branch ends this same way.
            try {
                activity.finish();
            } catch (Exception e) {
            }
        } else if (scheme != null && scheme.isValid()) {
            // If the router cannot handle the scheme, the fallback screen opens and the mode stays
            // 0.
            if (!((UrlHandler) JumpRouterFactory.create(activity, false, true)).handleScheme(scheme.getScheme())) {
                ReaderNavigator.openFallback(activity, 0);
            } else {
                PreferenceHelper.getSessionPrefs().put("ENTER_HOME_MODE", 1);
            }
            try {
                activity.finish();
            } catch (Exception e) {
            }
        } else if (pendingBook != null) {
            // 打开阅读器逻辑
            ReaderLaunchManager.getInstance().clearPendingBook();
            // The pending book in ReaderLaunchManager has just been cleared, even though this
            // branch opens the fragment's own pendingBook. Audio books are keyed by albumid and
            // others by bookid; for example, an audio book with id 123 gives {albumid=123}.
            HashMap<String, String> map = new HashMap<>();
            map.put(pendingBook.isAudioBook() ? "albumid" : "bookid", pendingBook.getBookId());
            CommonMethod.trackEventWithParams("launch_new_singlebook_succeed", map);
            CommonMethod.trackEventWithParams("launch_new_singlebook_show", map);
            // A fresh map with the same single key, used for the in-app send-book events.
            map = new HashMap<>();
            map.put(pendingBook.isAudioBook() ? "albumid" : "bookid", pendingBook.getBookId());
            CommonMethod.trackEventWithParams("launch_sendbook_inapp_read", map);
            CommonMethod.trackEventWithParams("launch_sendbook_inapp_show", map);
            // If opening fails, the failure is tracked and the fallback opens. If it succeeds, the
            // package send-book request is made and mode 2 is recorded.
            if (!ReaderNavigator.openBook(activity, pendingBook, "action.fromLoading", false)) {
                CommonMethod.trackEvent("launch_sendbook_inapp_fail");
                ReaderNavigator.openFallback(activity, 0);
            } else {
                requestSendBook(PACKAGE_SEND_BOOK_SOURCE);
                PreferenceHelper.getSessionPrefs().put("ENTER_HOME_MODE", 2);
            }
            try {
                activity.finish();
            } catch (Exception e) {

            }
        } else if (book != null) {
            // 打开阅读器逻辑
            if (!launchBook(book)) {
                // A false result means launchBook opened nothing, so the fallback screen opens
                // here.
                CommonMethod.trackEvent("launch_new_bs_succeed");
                ReaderNavigator.openFallback(activity);
            }
            try {
                activity.finish();
            } catch (Exception e) {
            }
        } else if (intent != null && intent.getData() != null &&
                intent.getType() != null && (intent.getType().startsWith("text/") ||
                intent.getType().startsWith("application/"))) {
            // file open handle
            PermissionHelper.requestPermissions(new PermissionHelper.PermissionCallback() {
                @Override
                public void onPermissionsGranted(List<String> grantedPermissions) {
                    // Runs only for an intent with a data URI and a MIME type starting with text/
                    // or application/, once read-storage permission is granted. A failed open
                    // resets the launch tracker; a successful one records mode 4.
                    if (!ReaderNavigator.openFile(activity, intent.getData())) {
                        ReaderNavigator.openFallback(activity);
                        LaunchTracker.getInstance().reset();
                    } else {
                        PreferenceHelper.getSessionPrefs().put("ENTER_HOME_MODE", 4);
                    }
                    try {
                        activity.finish();
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onPermissionsDenied(List<String> deniedPermissions) {
                    // Denied and don't-ask-again are handled the same way: open the fallback,
                    // reset the tracker, then finish.
                    ReaderNavigator.openFallback(activity);
                    LaunchTracker.getInstance().reset();
                    try {
                        activity.finish();
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onPermissionsDontAskAgain(List<String> deniedPermissions) {
                    ReaderNavigator.openFallback(activity);
                    LaunchTracker.getInstance().reset();
                    try {
                        activity.finish();
                    } catch (Exception e) {
                    }
                }
            }, activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
        } else {
            LogCat.d("LaunchTest", "preLaunch");
            // With nothing to open yet, this waits 500 ms on the main thread. A book set on
            // ReaderLaunchManager during that delay can still be launched.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Shadows the outer book. If it is still null, launchBook returns false and
                    // the fallback opens.
                    CommonBook book = ReaderLaunchManager.getInstance().getPendingBook();
                    if (!launchBook(book)) {
                        CommonMethod.trackEvent("launch_new_bs_succeed");
                        ReaderNavigator.openFallback(activity);
                    }
                    try {
                        activity.finish();
                    } catch (Exception e) {

                    }
                }
            }, 500l);
        }
    }

    /**
     * Returns false only when the caller must open a fallback: the book is null, an extension
     * entity has an empty scheme, or a CommonBookExt lacks a launch-test type. In every other case
     * it has already navigated and returns true, even when openBook failed, because the fallback
     * was then opened here and callers must not open a second one.
     */
    public boolean launchBook(CommonBook book) {
        if (book == null) {
            return false;
        }

        HashMap<String, String> map = new HashMap<>();


        // An extension entity's scheme goes to the router first. If the router declines,
        // ReaderNavigator.openScheme opens it instead. Mode 1 is recorded only when the router
        // accepts.
        if (book instanceof CommonBookExtensionEntity) {
            CommonBookExtensionEntity extensionEntity = (CommonBookExtensionEntity) book;
            if (TextUtil.isNotEmpty(extensionEntity.getScheme())) {
                if (!((UrlHandler) JumpRouterFactory.create(mActivity, false, true)).handleScheme(extensionEntity.getScheme())) {
                    ReaderNavigator.openScheme(mActivity, extensionEntity.getScheme());
                } else {
                    PreferenceHelper.getSessionPrefs().put("ENTER_HOME_MODE", 1);
                }
            } else {
                return false;
            }
            return true;
        }else if (book instanceof CommonBookExt){
            CommonBookExt extEntity = (CommonBookExt)book;
            // Only PreferenceAbTestData extras with a non-empty test type start the launch test.
            // Test mode is flagged on ReaderLaunchManager before navigating.
            if (extEntity.getExtraData() instanceof PreferenceAbTestData){
                PreferenceAbTestData extraData = (PreferenceAbTestData) extEntity.getExtraData();
                if (!TextUtils.isEmpty(extraData.getLaunchTestType())){
                    LogCat.d("LaunchTest","launchTestType: "+extraData.getLaunchTestType());
                    ReaderLaunchManager.getInstance().setLaunchTestMode(true);
                    ReaderNavigator.openLaunchTest(mActivity,extraData.getLaunchTestType(),extraData.getPreferenceBookList());
                }else {
                    return false;
                }
            }else {
                return false;
            }

            return true;
        }

        // Plain books send the same events as in handleLaunch, except that the second map logs
        // match_read instead of inapp_read.
        map.put(book.isAudioBook() ? "albumid" : "bookid", book.getBookId());
        CommonMethod.trackEventWithParams("launch_new_singlebook_succeed", map);
        CommonMethod.trackEventWithParams("launch_new_singlebook_show", map);
        map = new HashMap<>();
        map.put(book.isAudioBook() ? "albumid" : "bookid", book.getBookId());
        CommonMethod.trackEventWithParams("launch_sendbook_match_read", map);
        CommonMethod.trackEventWithParams("launch_sendbook_inapp_show", map);
        // Success requests the API send-book and records mode 3.
        if (!ReaderNavigator.openBook(mActivity, book, "action.fromLoading", false)) {
            ReaderNavigator.openFallback(mActivity, 0);
        } else {
            requestSendBook(API_SEND_BOOK_SOURCE);
            PreferenceHelper.getSessionPrefs().put("ENTER_HOME_MODE", 3);
        }
        return true;
    }

}
