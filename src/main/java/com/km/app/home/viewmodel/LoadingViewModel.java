/*
 * Drives the splash screen's startup work. It runs the SDK init tasks in a fixed order, sends
 * launch statistics, requests a device score at most once a day, moves old SharedPreferences files
 * into MMKV, and uploads market attribution when the launch completes. The constructor registers a
 * LoadingModel and a WalletModel and opens kvStore under SP_NAME. kvStore keeps state across
 * launches: the last score time, the attribution success flag, the cached channel info, the
 * failure count and the crash flag. The two attribution methods share channelInfo, attributionKey,
 * attributionToken and channelRequesting, so once either one starts a request, the other and any
 * repeat call return early.
 */
package com.km.app.home.viewmodel;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.kmmartial.MartialAgent;
import com.kmxs.reader.app.MainApplication;
import com.kmxs.reader.utils.CommonMethod;
import com.torlebex.qmsdk.base.entity.BaseResponse;
import com.torlebex.qmsdk.base.repository.KMBaseViewModel;
import com.torlebex.qmsdk.tools.LogCat;
import com.torlebex.qmutil.TextUtil;
import com.torlebex.qmutil.rom.RomUtil;
import com.qm.configcenter.ConfigCenterApi;
import com.tencent.mmkv.MMKV;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import unnamed.RetryFunction;
import unnamed.LaunchStatReporter;
import unnamed.ApplicationInitTask;
import unnamed.AppSessionManager;
import unnamed.LaunchDeferredTask;
import unnamed.ChannelModuleInitTask;
import unnamed.TrackingController;
import unnamed.PluginInitTask;
import unnamed.ContextServiceInitializer;
import unnamed.LaunchIdleTask;
import unnamed.PlatformInitTask;
import unnamed.DeviceIdUtil;
import unnamed.ChannelInitTask;
import unnamed.PreferenceHelper;
import unnamed.AppStateChecker;
import unnamed.LibraryInitTask;
import unnamed.ServiceController;
import unnamed.LoadingModel;
import unnamed.NetworkUtil;
import unnamed.KeyValueStore;
import unnamed.DeviceInfoFetcher;
import unnamed.ServiceInitTask;
import unnamed.PostLaunchAction;
import unnamed.ChannelComponentInitTask;
import unnamed.ModuleInitTask;
import unnamed.ComponentInitTask;
import unnamed.BookShelfManager;
import unnamed.StartupInitTask;
import unnamed.RxSchedulers;
import unnamed.ConfigCallback;
import unnamed.ResourceManager;
import unnamed.WalletModel;
import unnamed.RequestObserver;
import unnamed.InstallSourceUtil;
import unnamed.BaiduTaskManager;
import unnamed.TaskChain;
import unnamed.ExtensionInitTask;
import unnamed.ThreadPools;

/**
 * 闪屏Activity的ViewModel
 */
public class LoadingViewModel extends KMBaseViewModel {

    /**
     * 允许重试的次数
     */
    public static final int MAX_CHANNEL_FAIL_COUNT = 3;
    /**
     * oppo渠道
     */
    public final static String OPPO_CHANNEL = "qm-oppo_lf";
    /**
     * 华为渠道
     */
    public final static String HUAWEI_CHANNEL = "qm-huawei";
    /**
     * vivo渠道
     */
    public final static String VIVO_CHANNEL = "qm-vivo_lf";
    /**
     * STATUS_ONE is the value passed to RetryFunction in requestDeviceScore and to getPhoneInfo
     * after the phone info upload.
     */
    public final static int STATUS_NONE = 0;
    public final static int STATUS_ONE = 1;
    public final static int STATUS_TWO = 2;

    /**
     * Opened once in the constructor. The score, attribution and crash logic read and write their
     * keys here, so values persist between launches.
     */
    public KeyValueStore kvStore;
    public LoadingModel readerModel;
    /**
     * 渠道归因信息
     */
    public String channelInfo;
    /**
     * Set only by queryHuaweiAttribution, from cursor columns 1 and 2. The vivo upload also sends
     * them, so on that path they stay null unless queryHuaweiAttribution ran earlier on this
     * instance.
     */
    public String attributionKey;
    public String attributionToken;
    public final WalletModel walletModel;

    /**
     * 正在请求渠道信息
     */
    public boolean channelRequesting = false;

    /**
     * Also used as the MMKV id in migrateSharedPreferences and as the selection argument of the
     * provider query in queryHuaweiAttribution.
     */
    public static final String SP_NAME = "com.kmxs.reader";
    //应用市场归因相关常量
    public static final String HUAWEI_MARKET_URI = "content://com.huawei.appmarket.commondata/item/5";
    public static final String OPPO_MARKET_PROVIDER_URI = "content://com.heytap.market.TrackProvider";
    public static final String METHOD_GET_TRACK_REF = "getTrackRef";
    public static final String KEY_TRACK_REF = "key_track_ref";

    /**
     * Both models go through addModel so the base view model manages them. kvStore is then fetched
     * with the application context, never an activity.
     */
    public LoadingViewModel() {
        readerModel = new LoadingModel();
        addModel(readerModel);
        walletModel = new WalletModel();
        addModel(walletModel);
        kvStore = super.mViewModelManager.getKeyValueStore(MainApplication.getContext(), SP_NAME);
    }

    /**
     * 数据初始化完成后的回调
     */
    public void runAfterDataInit(final Runnable runnable) {
        // The hand-built Observable never calls onNext or onComplete and only carries side
        // effects. getDeviceId is called first with its result dropped, so that call returns
        // before the runnable starts.
        RxSchedulers.getInstance().schedule(new Observable<Void>() {
            @Override
            protected void subscribeActual(Observer<? super Void> observer) {
                AppSessionManager.getDeviceId();
                runnable.run();
            }
        }).subscribe();
    }

    /**
     * 是否已经登录
     */
    public boolean isUserLoggedIn() {
        return readerModel.isUserLoggedIn();
    }

    /**
     * 是否需要延迟启动
     */
    public boolean shouldDelayStartup() {
        return readerModel.shouldDelayStartup();
    }

    /**
     * 获取设备标识
     */
    public final String buildDeviceIdentifier() {
        // Uses the application instance. requestVivoAttribution uses this value as its channel
        // info when the cache is empty.
        return DeviceIdUtil.getDeviceIdentifier(MainApplication.getInstance());
    }

    /**
     * 上传统计事件
     */
    public void sendStatEvent(String statId, Map<String, String> params) {
        // The result is ignored because doOnNext is empty. Failures get only RequestObserver's
        // default handling.
        super.mViewModelManager.bind(readerModel.sendStatEvent(statId, params)).subscribe(new RequestObserver<Object>() {
            @Override
            public void doOnNext(Object object) {
            }
        });
    }

    /**
     * Each task's run is called directly, one after another on the caller's thread, so a task
     * starts only after the previous run returns. Three of the tasks receive
     * MainApplication.UMENG_CHANNEL.
     */
    public void initSdkModules() {
        //各个模块的sdk初始化放这边
        new StartupInitTask().run();
        new ApplicationInitTask(MainApplication.getInstance()).run();
        new ChannelInitTask(MainApplication.UMENG_CHANNEL).run();
        new ModuleInitTask().run();
        new ChannelModuleInitTask(MainApplication.UMENG_CHANNEL).run();
        new ComponentInitTask().run();
        new ChannelComponentInitTask(MainApplication.UMENG_CHANNEL).run();
        new ServiceInitTask().run();
        new PluginInitTask().run();
        new LibraryInitTask().run();
        new PlatformInitTask().run();
        new ExtensionInitTask().run();
    }

    /**
     * 获取设备评估结果
     */
    public void requestDeviceScore() {

        // The default of 0 makes the first launch always qualify, since currentDate minus 0 is far
        // above one day.
        long lastDate = kvStore.getLong("KEY_LAST_SCORE_DATE", 0);
        // Example: last fetch at 10:00, now 09:00 the next day. The gap is 23 h, under 86,400,000
        // ms, so nothing is requested. If the clock was set back so that currentDate <= lastDate,
        // the score is requested again.
        long currentDate = System.currentTimeMillis();
        // 距上次获取超过一天，或手机日期被改回之前，则重新获取
        if (currentDate <= lastDate || currentDate - lastDate >= 24 * 60 * 60 * 1000) {
            // The 1000 ms delay matches the delay onLaunchComplete applies when shouldDelayStartup
            // is true.
            long delay = 0;
            //需要延迟时 1s后执行
            if (shouldDelayStartup()) {
                delay = 1000L;
            }
            // retryWhen wraps the whole bound chain, including the timer, so each resubscription
            // made through RetryFunction(STATUS_ONE, MAX_CHANNEL_FAIL_COUNT) waits the same delay
            // again before calling getDeviceScore.
            super.mViewModelManager.bind(Observable.timer(delay, TimeUnit.MILLISECONDS).flatMap(new Function<Long, ObservableSource<Double>>() {
                @Override
                public ObservableSource<Double> apply(Long aLong) throws Exception {
                    return readerModel.getDeviceScore();
                }
            })).retryWhen(new RetryFunction(STATUS_ONE, MAX_CHANNEL_FAIL_COUNT)).subscribe(new RequestObserver<Double>() {

                // Created once per observer. Only the "tagid" key is ever written, so each report
                // carries exactly one value.
                public HashMap<String, String> tags = new HashMap(2);

                @Override
                public void doOnNext(Double data) {
                    // The timestamp is written on success and on error alike, so a failing score
                    // request is not repeated until a full day has passed.
                    kvStore.putLong("KEY_LAST_SCORE_DATE", System.currentTimeMillis());
                    // Mapping: 0.0 reports "-1"; -3.0 reports "-3"; any other value, such as 72.5,
                    // is saved through AppStateChecker and reported as "72.5".
                    if (data != 0.0 && data != -3.0) {
                        AppStateChecker.getInstance().saveDeviceScore(MainApplication.getContext(), data.toString());
                        tags.put("tagid", data.toString());
                    } else if (data == 0.0) {
                        tags.put("tagid", "-1");
                    } else {
                        tags.put("tagid", "-3");
                    }
                    CommonMethod.trackEventWithParams("model_score_#_use", tags);
                }

                @Override
                public void onError(Throwable e) {
                    // An error reports the same "-3" tag as a -3.0 result, so the two cannot be
                    // told apart in the event.
                    kvStore.putLong("KEY_LAST_SCORE_DATE", System.currentTimeMillis());
                    LogCat.d("device score result", e.getMessage());
                    tags.put("tagid", "-3");
                    CommonMethod.trackEventWithParams("model_score_#_use", tags);
                }
            });
        }
    }

    /**
     * 上传应用市场信息
     */
    public final void reportApplicationStat() {
        // Runs on a background executor because the install source lookup and the application info
        // reads happen off the caller's thread.
        ThreadPools.getBackgroundExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Only when the install source is "unknown". Example: an empty name sends
                // className; a name matching neither fixed string, such as "com.example.App",
                // sends "bad.cat.three.com.example.App".
                if ("unknown".equals(InstallSourceUtil.getInstallSource())) {
                    ApplicationInfo applicationInfo = MainApplication.getContext().getApplicationInfo();
                    Map<String, String> params = new HashMap<>(2);
                    if (applicationInfo != null) {
                        String appName = applicationInfo.name;
                        if (TextUtils.isEmpty(appName)) {
                            params.put("statid", applicationInfo.className);
                        } else {
                            if ("com.stub.StubApp".equalsIgnoreCase(appName)) {
                                params.put("statid", "bad.cat.one");
                            } else if ("com.kmxs.reader.MyWrapperProxyApplication".equalsIgnoreCase(appName)) {
                                params.put("statid", "bad.cat.two");
                            } else {
                                params.put("statid", "bad.cat.three." + appName);
                            }
                        }
                    } else {
                        params.put("statid", "null_info_name");
                    }
                    CommonMethod.trackEventWithParams("launch_#_application_use", params);
                }

                // Checked independently of the install source branch, so this event can fire on
                // any install.
                if (!AppStateChecker.getInstance().isBookPrivacyOpen()) {
                    CommonMethod.trackEvent("bookprivacy_close_#_use");
                }

            }
        });

    }


    /**
     * 将 SharedPreference的数据 迁移到MMKV上
     */
    public void migrateSharedPreferences() {
        //判断是否已迁移过数据
        MMKV kmSplashMMKV = MMKV.mmkvWithID(SP_NAME);
        // The flag defaults to false, so the first call on a fresh install runs the migration.
        boolean isMoveDataToMMKV = kmSplashMMKV.decodeBool("KEY_IS_MOVE_DATE_MMKV", false);
        Context context = MainApplication.getInstance();
        if (!isMoveDataToMMKV) {
            //SharedPreference 迁移数据到 MMKV，将整个文件迁移即可，不用key-value迁移
            SharedPreferences kmSplashSP = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            // The whole file is imported before the SharedPreferences file is cleared; reversing
            // the two steps would import nothing. The three keys are then dropped from MMKV so
            // they are not carried over.
            kmSplashMMKV.importFromSharedPreferences(kmSplashSP);
            kmSplashSP.edit().clear().apply();
            kmSplashMMKV.remove("KM_SPLASH_AD_SHOW_CACHE");
            kmSplashMMKV.remove("font_cache_data");
            kmSplashMMKV.remove("font_update_success_time");

            // The "km-coin-sp" file is moved the same way, but no keys are removed from it
            // afterwards.
            MMKV coinKmSplashMMKV = MMKV.mmkvWithID("km-coin-sp");
            SharedPreferences coinKmSplashSP = context.getSharedPreferences("km-coin-sp", Context.MODE_PRIVATE);
            coinKmSplashMMKV.importFromSharedPreferences(coinKmSplashSP);
            coinKmSplashSP.edit().clear().apply();
            // The flag is written last. If the process stops before this line, the next call runs
            // the whole migration again.
            kmSplashMMKV.encode("KEY_IS_MOVE_DATE_MMKV", true);
        }
    }


    /**
     * 获取华为渠道身份
     */
    public void requestHuaweiAttribution() {

        // Six guards return early: wrong ROM, channel not starting with HUAWEI_CHANNEL, update
        // user, earlier success, MAX_CHANNEL_FAIL_COUNT failures reached, or a request already
        // started.
        if (!RomUtil.isHuawei()) { //不是华为手机
            return;
        }

        String channelStr = MainApplication.UMENG_CHANNEL;
        // startsWith lets suffixed channels through, for example HUAWEI_CHANNEL + "_x".
        // requestVivoAttribution uses an exact equals instead.
        if (TextUtil.isEmpty(channelStr) || !channelStr.startsWith(HUAWEI_CHANNEL)) { //不是HUAWEI渠道的包
            return;
        }
        if (this.kvStore.getBoolean("KEY_UPDATE_USER", false)) {
            return;
        }
        if (this.kvStore.getBoolean("MARKET_ATTRIBUTION_SUCCESS", false)) { //已成功获取渠道id
            return;
        }
        //已经失败3次，不再获取
        if (this.kvStore.getInt("GET_CHANNEL_INFO_FAIL_COUNT", 0) >= MAX_CHANNEL_FAIL_COUNT) {
            return;
        }
        if (channelRequesting) {//已经请求渠道信息了
            return;
        }
        // Set before the async chain starts. Nothing in this class clears it, so later calls on
        // this instance return at the guard above.
        channelRequesting = true;
        // just("") only starts the chain so that the map runs on the io scheduler; its argument is
        // ignored.
        Observable.just("").map(new Function<String, String>() {
            @Override
            public String apply(String appId) throws Exception {
                //先取缓存
                LoadingViewModel.this.channelInfo = LoadingViewModel.this.kvStore.getString("MARKET_ATTRIBUTION_CHANNEL_INFO", "");
                // The cache is checked first. On a miss the provider is queried synchronously on
                // the io thread and the result is cached. An empty result is cached as "", which
                // keeps the cache empty, so the next launch queries again.
                if (TextUtil.isEmpty(LoadingViewModel.this.channelInfo)) {
                    //缓存为空时，先获取再保存
                    Log.i("marketAttribution", "去获取华为归因");
                    queryHuaweiAttribution();
                    Log.i("marketAttribution", TextUtil.appendStrings("huawei: ", channelInfo == null ? "NULL" : channelInfo));
                    kvStore.putString("MARKET_ATTRIBUTION_CHANNEL_INFO", channelInfo != null ? channelInfo : "");
                }
                return LoadingViewModel.this.channelInfo;
            }
        }).flatMap(new Function<String, Observable<BaseResponse>>() {
            @Override
            public Observable<BaseResponse> apply(String channelInfo) throws Exception {
                // Empty channel info becomes an error, so onError adds one to the failure count.
                if (TextUtil.isEmpty(channelInfo)) {
                    return Observable.error(new Throwable());
                }
                //没有网络，直接完成
                if (!NetworkUtil.isNetworkAvailable()) {
                    // Offline, the chain completes without emitting, so neither the success flag
                    // nor the failure count changes.
                    return Observable.empty();
                }
                final String device = AppSessionManager.getDeviceId();
                return readerModel.uploadAttribution(device, channelInfo, "huawei", attributionKey, attributionToken, "reader_free");
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RequestObserver<BaseResponse>() {
            @Override
            public void onError(Throwable e) {
                // Every error counts here, including network errors. Example: three failed
                // launches raise the count to 3, after which the guard at the top stops further
                // attempts.
                super.onError(e);
                Log.i("marketAttribution", "上传归因信息失败");
                // 失败次数加1
                int failCount = LoadingViewModel.this.kvStore.getInt("GET_CHANNEL_INFO_FAIL_COUNT", 0);
                LoadingViewModel.this.kvStore.putInt("GET_CHANNEL_INFO_FAIL_COUNT", failCount + 1);
            }

            @Override
            public void doOnNext(BaseResponse baseResponse) {
                // 如果服务器成功返回，则不再上传信息
                LoadingViewModel.this.kvStore.putBoolean("MARKET_ATTRIBUTION_SUCCESS", true);
                Log.i("marketAttribution", "上传归因信息成功");

            }
        });
    }

    /**
     * 上报启动相关统计
     */
    public void reportLaunchStats() {
        // Runs its work on the background executor and returns at once; the remaining events below
        // are sent on the caller's thread.
        reportApplicationStat();
        if (AppStateChecker.getInstance().isTeenagerMode(MainApplication.getContext())) {
            CommonMethod.trackEvent("teenager_#_#_use");
        }

        LaunchStatReporter.report();
        if (NetworkUtil.isNetworkAvailable()) {
            CommonMethod.trackEvent("launch_online_#_open");
        } else {
            CommonMethod.trackEvent("launch_offline_#_open");
        }
        // Stores the current time in the default preferences, not in kvStore.
        PreferenceHelper.getDefault().putLong("LAUNCH_WARM_BOOT_TIME", System.currentTimeMillis());
        // The crash flag is consumed: it is reported once and then reset to false, so the same
        // flag is never reported twice.
        boolean crashOccur = kvStore.getBoolean("KEY_CRASH_OCCUR_TAG", false);
        if (crashOccur) {
            CommonMethod.trackEvent("everypages_crash_#_report");
            kvStore.putBoolean("KEY_CRASH_OCCUR_TAG", false);
        }
    }

    /**
     * 上传手机数据
     */
    public void reportPhoneInfo() {
        // Both outcomes call getPhoneInfo(STATUS_ONE), so the follow-up happens whether the upload
        // succeeds or fails.
        super.mViewModelManager.bind(readerModel.uploadPhoneInfo()).subscribe(new RequestObserver<Boolean>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                BookShelfManager.getInstance().getPhoneInfo(STATUS_ONE);
            }

            @Override
            public void doOnNext(Boolean data) {
                BookShelfManager.getInstance().getPhoneInfo(STATUS_ONE);
            }
        });
    }

    /**
     * 查询华为渠道信息
     */
    public final void queryHuaweiAttribution() {
        // Declared outside the try block so the finally block can close it after any exception.
        Cursor cursor = null;
        try {
            Context context = MainApplication.getContext();
            if (context != null) {
                Uri uri = Uri.parse(HUAWEI_MARKET_URI);
                final ContentResolver contentResolver = context.getContentResolver();
                if (contentResolver != null) {
                    // SP_NAME is passed as the selection argument, and columns 0 to 2 of the first
                    // row are read. Any exception from the query or the reads is caught below,
                    // leaving each field with whatever was assigned before the failure.
                    cursor = contentResolver.query(uri, null, null, new String[]{SP_NAME}, null);
                    if (cursor != null) {
                        cursor.moveToFirst();
                        channelInfo = cursor.getString(0);
                        attributionKey = cursor.getString(1);
                        attributionToken = cursor.getString(2);
                    }
                }
            }
        } catch (Exception e) {
            // Only logs. requestHuaweiAttribution then sees channelInfo as it stands, and an empty
            // value leads to an upload error.
            Log.e("marketAttribution", "获取华为归因失败 --> " + (e.getMessage() == null ? " NULL" : e.getMessage()));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }


    /**
     * 解析百度任务中心结果，如果有的话
     */
    public void handleBaiduTaskScheme(Intent intent) {
        // Nothing is stored unless the user is logged in.
        if (!isUserLoggedIn()) {
            return;
        }

        if (intent != null && intent.getData() != null) {
            String channel = intent.getData().getQueryParameter("channel");
            String token = intent.getData().getQueryParameter("token");
            // Both parameters must be non-empty. The whole data URI string is stored, not just the
            // two values, for example a URI ending in "?channel=a&token=b".
            if (!TextUtils.isEmpty(channel) && !TextUtils.isEmpty(token)) {
                BaiduTaskManager.getInstance().getStore(MainApplication.getContext()).put("KM_BAIDU_TASK_TOKEN", intent.getData().toString());
                CommonMethod.trackEvent("everypages_baidutask_scheme_succeed");
            }
        }
    }


    /**
     * 获取vivo渠道身份
     */
    public final void requestVivoAttribution() {
        // Same guard chain as requestHuaweiAttribution, except the channel must equal VIVO_CHANNEL
        // exactly.
        if (!RomUtil.isVivo()) {
            return;
        }
        String channelStr = MainApplication.UMENG_CHANNEL;
        if (TextUtil.isEmpty(channelStr) || !VIVO_CHANNEL.equals(channelStr)) {
            return;
        }
        if (this.kvStore.getBoolean("KEY_UPDATE_USER", false)) {
            return;
        }
        if (this.kvStore.getBoolean("MARKET_ATTRIBUTION_SUCCESS", false)) { //已成功获取渠道id
            return;
        }
        //已经失败3次，不再获取
        if (this.kvStore.getInt("GET_CHANNEL_INFO_FAIL_COUNT", 0) >= MAX_CHANNEL_FAIL_COUNT) {
            return;
        }
        if (channelRequesting) {//已经请求渠道信息了
            return;
        }
        channelRequesting = true;
        Observable.just("").map(new Function<String, String>() {
            @Override
            public String apply(String appId) throws Exception {
                //先取缓存
                channelInfo = kvStore.getString("MARKET_ATTRIBUTION_CHANNEL_INFO", "");
                if (TextUtil.isEmpty(channelInfo)) {
                    //缓存为空时，先获取再保存
                    Log.i("marketAttribution", "去获取vivo归因");
                    // The channel info is the local device identifier rather than a provider
                    // query, and no key or token is set on this path.
                    channelInfo = buildDeviceIdentifier();
                    kvStore.putString("MARKET_ATTRIBUTION_CHANNEL_INFO", !TextUtil.isEmpty(channelInfo) ? channelInfo : "");
                }
                return channelInfo;
            }
        }).flatMap(new Function<String, Observable<BaseResponse>>() {
            @Override
            public Observable<BaseResponse> apply(String channelInfo) throws Exception {
                // Empty channel info becomes an error. Unlike the other path, there is no offline
                // check before the upload.
                if (TextUtil.isEmpty(channelInfo)) {
                    return Observable.error(new Throwable());
                }
                final String device = AppSessionManager.getDeviceId();
                return readerModel.uploadAttribution(device, channelInfo, "vivocpc", attributionKey, attributionToken, "reader_free");
            }
        }).subscribeOn(Schedulers.io()).subscribe(new RequestObserver<BaseResponse>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                Log.i("marketAttribution", "上传vivo归因信息失败:");
                // The count rises only when the network is available, so offline failures do not
                // use up the MAX_CHANNEL_FAIL_COUNT attempts.
                if (NetworkUtil.isNetworkAvailable()) {
                    // 有网络时失败次数才加1
                    int failCount = kvStore.getInt("GET_CHANNEL_INFO_FAIL_COUNT", 0);
                    kvStore.putInt("GET_CHANNEL_INFO_FAIL_COUNT", failCount + 1);
                }
            }

            @Override
            public void doOnNext(BaseResponse baseResponse) {
                // 如果服务器成功返回，则不再上传信息
                kvStore.putBoolean("MARKET_ATTRIBUTION_SUCCESS", true);
                Log.i("marketAttribution", "上传vivo归因信息成功");
            }
        });
    }

    /**
     * 应用初始化的核心逻辑
     */
    public void initAppServices(Context context) {
        // Tracking is enabled before the rest runs, so events sent by the later steps, including
        // the device score report, are not sent while it is still disabled.
        TrackingController.getInstance().setEnabled(true);

        ContextServiceInitializer.init(context);
        reportPhoneInfo();
        ResourceManager.getInstance().init();
        ServiceController.getInstance().setEnabled(true);
        requestDeviceScore();

        // Requests the "app_client" config last, after the device score request has been
        // scheduled.
        ConfigCenterApi.requestConfig("app_client");
    }


    /**
     * Does nothing when requests are not allowed. The config is saved only on success with a
     * non-empty string, and the runnable runs only in that case and only when showBlock is true.
     */
    public void fetchUserConfig(boolean showBlock, Runnable runnable) {
        if (!CommonMethod.isRequestAllowed()) {
            return;
        }
        AppSessionManager.requestUserConfig(true, new ConfigCallback() {
            @Override
            public void onResult(boolean requestSucc, String configStr) {
                if (requestSucc && !TextUtil.isEmpty(configStr)) {
                    AppStateChecker.getInstance().saveUserConfig(MainApplication.getContext(), configStr);
                    if (showBlock) {
                        runnable.run();
                    }
                }
            }
        });
    }

    /**
     * 闪屏启动完成执行
     */
    public void onLaunchComplete(Activity activity) {
        // The permission upload is delayed 1000 ms when shouldDelayStartup is true. The
        // attribution calls run in order, so requestHuaweiAttribution claims channelRequesting
        // first when its guards pass. The task chain adds LaunchDeferredTask before
        // LaunchIdleTask.
        AppSessionManager.onLaunchCompleted();
        //需要延迟时 1s后上传
        if (shouldDelayStartup()) {
            MainApplication.getInstance().getMainThreadHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MartialAgent.uploadByPermissions();
                }
            }, 1000L);
        } else {
            MartialAgent.uploadByPermissions();
        }
        DeviceInfoFetcher.getInstance(MainApplication.getContext()).fetch(true);

        //上报应用市场渠道归因
        requestHuaweiAttribution();
        requestVivoAttribution();
        PostLaunchAction.execute();
        new TaskChain().add(new LaunchDeferredTask())
                .add(new LaunchIdleTask()).start();
    }

}
