/*
 * Wraps observables. applySchedulers and its alias applyTransformer set the threads. bind and its
 * alias bindObservable also record each subscription in the set that the view model clears.
 */
package com.torlebex.qmsdk.base.repository;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import unnamed.KeyValueStore;

/**
 * A view model's helpers: its requests run on the io threads and deliver on the main thread (so that
 * observers may set LiveData values); bound requests end when the view model is cleared.
 */
public class KMViewModelManager {

    private final CompositeDisposable disposables;

    public KMViewModelManager(CompositeDisposable disposables) {
        this.disposables = disposables;
    }

    public <T> Observable<T> applySchedulers(Observable<T> observable) {
        // Subscription, and so the upstream work, runs on the io scheduler; items, errors and
        // completion arrive on the main thread.
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public <T> Observable<T> applyTransformer(Observable<T> observable) {
        return applySchedulers(observable);
    }

    /** applySchedulers, and disposed when the view model is cleared. */
    public <T> Observable<T> bind(Observable<T> observable) {
        return applySchedulers(observable).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) {
                // Runs at each subscription, so one observable subscribed twice adds two
                // disposables. They stay in the set until the view model clears it, even after
                // completing.
                disposables.add(disposable);
            }
        });
    }

    public <T> Observable<T> bindObservable(Observable<T> observable) {
        return bind(observable);
    }

    /** The named store (the same one every other accessor of that name reaches). */
    public KeyValueStore getKeyValueStore(Context context, String name) {
        // Creates a new KeyValueStore object on every call.
        return new KeyValueStore(name);
    }
}
