/*
 * Backs the guide flow: it fetches first-install reading preferences, the guide book and
 * returning-user settings from the network, and reads or writes key-value preferences through
 * GuideModel. The guide book result reaches observers through two LiveData fields: bookLiveData
 * carries a non-null book, and failedLiveData carries true on a null result or an error. The other
 * two requests write their results straight into preference or config stores instead of LiveData.
 * Home mode is read from AppStateChecker, where the value 1 means young mode.
 */
package com.km.app.home.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.kmxs.reader.app.MainApplication;
import com.kmxs.reader.loading.model.entity.FirstInstallEntity;
import com.torlebex.qmmodulecore.userinfo.RegressConfig;
import com.torlebex.qmmodulecore.userinfo.RegressUserEntity;
import com.torlebex.qmsdk.base.repository.KMBaseViewModel;
import com.torlebex.qmservice.reader.entity.CommonBook;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import unnamed.AppLogger;
import unnamed.AppStateChecker;
import unnamed.BookShelfManager;
import unnamed.FeedbackApi;
import unnamed.GsonProvider;
import unnamed.GuideModel;
import unnamed.InitCallback;
import unnamed.ReaderPrivacyHelper;
import unnamed.RegressConfigStore;
import unnamed.RequestObserver;
import unnamed.ServiceLocator;
import unnamed.UserPreferenceManager;

public class GuideViewModel extends KMBaseViewModel {

    public MutableLiveData<Boolean> failedLiveData = new MutableLiveData<>();
    public MutableLiveData<CommonBook> bookLiveData = new MutableLiveData<>();
    public GuideModel guideModel;
    /**
     * Obtained from ServiceLocator and used for both the first-install and the returning-user
     * requests.
     */
    public FeedbackApi firstInstallApi;

    public GuideViewModel() {
        guideModel = new GuideModel();
        firstInstallApi = ServiceLocator.getInstance().get(FeedbackApi.class);
        addModel(guideModel);
    }

    public void initData() {

    }

    /**
     * 请求第一次安装信息接口,获取用户阅读偏好。
     */
    public void loadFirstInstallPreference() {
        GuideViewModel viewModel = this;
        ReaderPrivacyHelper.checkPrivacy(new InitCallback() {
            @Override
            public void onResult(boolean success, String errorMsg) {
                // The request is sent once the privacy check calls back, whatever success and
                // errorMsg hold, and runs on the IO scheduler. Failures go to an empty handler, so
                // the stored preferences stay as they were.
                viewModel.firstInstallApi.getFirstInstallInfo().subscribeOn(Schedulers.io()).subscribe(new Consumer<FirstInstallEntity>() {
                    @Override
                    public void accept(FirstInstallEntity firstInstallEntity) throws Exception {
                        // Nothing is stored unless both the entity and its data are present; the
                        // reading preference and gender are then passed on together.
                        if (firstInstallEntity != null && firstInstallEntity.getData() != null) {
                            String readPreference = firstInstallEntity.getData().getRead_preference();
                            String gender = firstInstallEntity.getData().getGender();
                            UserPreferenceManager.getInstance().updatePreference(readPreference, gender, 5);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
            }
        });
    }

    /**
     * The signed-in user's data, asked of the account module (BookShelfManager) for the guide.
     */
    public void loadUserData() {
        BookShelfManager.getInstance().getUserInfo();
    }

    /**
     * 获取int类型
     */
    public int getIntPreference(String key) {
        return guideModel.getInt(key);
    }

    /**
     * 获取long数据类型
     */
    public long getLongPreference(String key, long defaultValue) {
        return guideModel.getLong(key, defaultValue);
    }

    /**
     * 获取引导书籍
     */
    public void loadGuideBook() {
        GuideViewModel viewModel = this;
        // The subscription is added to the view model's disposables. Each result ends in one
        // LiveData: a book in bookLiveData, and a null book or an error in failedLiveData.
        addDisposable(mViewModelManager.applyTransformer(guideModel.getGuideBook()).subscribeWith(new RequestObserver<CommonBook>() {
            @Override
            public void doOnNext(CommonBook commonBook) {
                if (commonBook != null) {
                    viewModel.bookLiveData.setValue(commonBook);
                } else {
                    viewModel.failedLiveData.setValue(true);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                viewModel.failedLiveData.setValue(true);
            }
        }));
    }

    /**
     * 获取回流老用户配置数据
     **/
    public void loadRegressUser(String from) {
        GuideViewModel viewModel = this;
        Disposable disposable = mViewModelManager.applyTransformer(firstInstallApi.getRegressUser(from)).subscribeWith(new RequestObserver<RegressUserEntity>() {
            @Override
            public void doOnNext(RegressUserEntity regressUserEntity) {
                // Nothing is saved if the response or its data is null. When regress_old_user is
                // null, Gson writes the JSON text "null" and the regress flag is saved as false.
                if (regressUserEntity != null && regressUserEntity.getData() != null) {
                    RegressConfig regressConfig = regressUserEntity.getData().getRegress_old_user();
                    String jsonString = GsonProvider.getInstance().getGson().toJson(regressConfig);
                    RegressConfigStore.getInstance().saveRegressConfig(jsonString);
                    RegressConfigStore.getInstance().saveRegressUser(regressConfig != null && regressConfig.isRegress());
                }
            }

            @Override
            public void onError(Throwable error) {
                // Errors are only logged here, so the stored config keeps its previous values.
                AppLogger.error("QMDefaultObserver", error.toString());
            }
        });
    }

    public MutableLiveData<CommonBook> getBookLiveData() {
        return bookLiveData;
    }

    public MutableLiveData<Boolean> getFailedLiveData() {
        return failedLiveData;
    }

    /**
     * 是否是青少年模式
     * true 是青少年
     * false 不是青少年
     */
    public boolean isYoungMode() {
        // Compares the stored home mode with 1; any other value counts as not young mode.
        return AppStateChecker.getInstance().getHomeMode(MainApplication.getContext()) == 1;
    }

    /**
     * 保存相关boolean值
     */
    public void saveBooleanPreference(String key, boolean status) {
        guideModel.saveBoolean(key, status);
    }

    /***
     * 存储第一次打开应用的时间
     */
    public void recordFirstOpenDate() {
        //确保日期不会被多次赋值
        long firstDate = getLongPreference("KEY_FIRST_OPEN_APP_DATE", 0);
        // A missing key reads as the default 0, so the first call stores the current time. Every
        // later call sees a positive value and leaves it unchanged.
        if (firstDate <= 0) {
            saveLongPreference("KEY_FIRST_OPEN_APP_DATE", System.currentTimeMillis());
        }
    }

    /**
     * 保存long值
     */
    public void saveLongPreference(String key, long status) {
        guideModel.saveLong(key, status);
    }

    /**
     * 保存string值
     */
    public void saveStringPreference(String key, String status) {
        guideModel.saveString(key, status);
    }
}
