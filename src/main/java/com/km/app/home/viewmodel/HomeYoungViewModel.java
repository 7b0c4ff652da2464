/*
 * Feeds the young-mode home screen through three LiveData fields: tab titles from a string array,
 * fixed home content built by loadHomeData, and a Boolean result from the young-mode request.
 * Construction creates the model and runs CommonMethod.prepareYoungMode. initModel registers the
 * model and sets the result to true, and loadYoungModeData then replaces that value with the
 * backend's answer when the user is logged in.
 */
package com.km.app.home.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.km.social.R;
import com.kmxs.reader.app.MainApplication;
import com.kmxs.reader.utils.CommonMethod;
import com.torlebex.qmsdk.base.repository.KMBaseViewModel;

import unnamed.BookShelfManager;
import unnamed.HomeTabConfig;
import unnamed.RequestObserver;
import unnamed.UserManager;
import unnamed.YoungHomeData;
import unnamed.YoungModeItem;
import unnamed.YoungModeModel;

public class HomeYoungViewModel extends KMBaseViewModel {
    public MutableLiveData<YoungHomeData> homeDataLiveData;
    public YoungModeModel youngModel;
    public MutableLiveData<Boolean> resultLiveData;
    /** The home's tabs: shelf, store, settings. */
    public final MutableLiveData<HomeTabConfig> tabLiveData = new MutableLiveData<>(new HomeTabConfig(
            MainApplication.getContext().getResources().getStringArray(R.array.young_tab_titles)));

    public HomeYoungViewModel() {
        youngModel = new YoungModeModel();
        homeDataLiveData = new MutableLiveData<>();
        resultLiveData = new MutableLiveData<>();
        CommonMethod.prepareYoungMode();
    }

    public void clearHomeData() {
    }

    public MutableLiveData<HomeTabConfig> getTabLiveData() {
        return tabLiveData;
    }

    /**
     * Joins the teen mode's model to this view model and applies the stored use-time limits at once
     * (the result's observers reload them); loadYoungModeData refreshes them from the backend.
     */
    public void initModel() {
        addModel(youngModel);
        // setValue delivers synchronously and must be called on the main thread, unlike the
        // postValue calls in loadYoungModeData.
        resultLiveData.setValue(true);
    }


    public void loadHomeData() {
        // Only the first item is built with arguments. The tips array from resources aside, both
        // drawable arrays and the item array each hold three entries.
        YoungModeItem item1 = YoungModeItem.create(1, 0);
        YoungModeItem item2 = YoungModeItem.create();
        YoungModeItem item3 = YoungModeItem.create();
        homeDataLiveData.setValue(new YoungHomeData(MainApplication.getContext().getResources().getStringArray(R.array.home_young_tips),
                new int[]{R.drawable.label_key, R.drawable.label_bookshelf, R.drawable.label_mine},
                new int[]{R.drawable.label_welfare, R.drawable.label_bookstore, R.drawable.label_bookcity},
                new YoungModeItem[]{item1, item2, item3}));
    }

    public MutableLiveData<Boolean> getResultLiveData() {
        return resultLiveData;
    }

    public MutableLiveData<YoungHomeData> getHomeDataLiveData() {
        return homeDataLiveData;
    }

    /**
     * 请求青少年模式接口
     */
    public void loadYoungModeData() {
        // Logged-in users refresh their info and request the young-mode setting. Others only get
        // the push alias and tags set, and resultLiveData keeps its current value.
        if (UserManager.getInstance().isLogin()) {
            BookShelfManager.getInstance().getUserInfo();
            super.mViewModelManager.applySchedulers(youngModel.requestYoungMode()).subscribe(new RequestObserver<Boolean>() {
                @Override
                public void doOnNext(Boolean aBoolean) {
                    if (getResultLiveData() != null) {
                        // postValue lets the result arrive from any thread; an error posts false
                        // instead.
                        getResultLiveData().postValue(aBoolean);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    if (getResultLiveData() != null) {
                        getResultLiveData().postValue(false);
                    }
                }
            });
        } else {
            BookShelfManager.getInstance().setPushAlias();
            BookShelfManager.getInstance().setPushTags();
        }
    }
}
