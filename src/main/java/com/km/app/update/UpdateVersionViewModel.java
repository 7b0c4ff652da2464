/*
 * Runs the package download through AppUpdateModel and reports the outcome on two LiveData
 * streams: a Boolean result and an error message string. The activity observes both; startUpdate
 * is the only entry point that feeds them.
 */
package com.km.app.update;

import androidx.lifecycle.MutableLiveData;

import com.torlebex.qmsdk.base.repository.KMBaseViewModel;

import io.reactivex.Observable;

import unnamed.AppUpdateModel;
import unnamed.RequestObserver;

/**
 * 安装包更新
 */
public class UpdateVersionViewModel extends KMBaseViewModel {
    public MutableLiveData<String> errorMessage;
    public MutableLiveData<Boolean> successResult;

    public AppUpdateModel updateModel;

    public UpdateVersionViewModel() {
        this.errorMessage = new MutableLiveData<>();
        this.successResult = new MutableLiveData<>();
        // Registers the model with the base view model through addModel, alongside keeping a
        // direct reference for startUpdate.
        this.addModel(this.updateModel = new AppUpdateModel());
    }

    public void startUpdate(String filename, String downloadUrl) {
        Observable request = this.updateModel.download(filename, downloadUrl);
        // The request is bound through the base class manager before subscribing. The Boolean
        // result goes to successResult and the throwable's message to errorMessage; per Java's
        // Throwable, that message can be null.
        super.mViewModelManager.bindObservable(request).subscribe(new RequestObserver<Boolean>() {
            @Override
            public void doOnNext(Boolean result) {
                successResult.setValue(result);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                errorMessage.setValue(e.getMessage());
            }

        });
    }

    public MutableLiveData<Boolean> getSuccessLiveData() {
        return this.successResult;
    }

    public MutableLiveData<String> getErrorLiveData() {
        return this.errorMessage;
    }
}
