/*
 * Owns one disposable set, shared with its KMViewModelManager, and a list of models. onCleared
 * disposes every subscription added directly or through bind, then tells each model, in the order
 * they were added.
 */
package com.torlebex.qmsdk.base.repository;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * The base of the app's view models: its models and subscriptions end with it; mViewModelManager
 * (ready in the subclasses' constructors) schedules its requests; toasts go to getKMToastLiveData().
 */
public class KMBaseViewModel extends ViewModel {

    private final CompositeDisposable mDisposables = new CompositeDisposable();
    private final List<KMBaseModel> mModels = new ArrayList<>();
    private final MutableLiveData<String> mToastLiveData = new MutableLiveData<>();
    /**
     * Declared after mDisposables because field initialisers run in textual order, so the manager
     * receives the set, not null.
     */
    protected final KMViewModelManager mViewModelManager = new KMViewModelManager(mDisposables);

    public void addModel(KMBaseModel model) {
        // Null is ignored; a model added twice gets onCleared twice.
        if (model != null) {
            mModels.add(model);
        }
    }

    public void addDisposable(Disposable disposable) {
        if (disposable != null) {
            mDisposables.add(disposable);
        }
    }

    public MutableLiveData<String> getKMToastLiveData() {
        return mToastLiveData;
    }

    @Override
    protected void onCleared() {
        // clear, unlike dispose, leaves the set usable, so later additions are not disposed at
        // once.
        mDisposables.clear();
        for (KMBaseModel model : mModels) {
            model.onCleared();
        }
        mModels.clear();
    }
}
