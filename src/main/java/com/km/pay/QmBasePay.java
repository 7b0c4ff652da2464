/*
 * Abstract payment flow in which a subclass fixes the order type T and supplies callPaySdk. pay
 * decodes the order field with PayUtils.strDeCode, parses the JSON into T with Gson, calls the
 * SDK, then chains createObservableSource, all on a new thread. It reports start, success or error
 * to callback on the Android main thread. end runs after completion or error and is empty here.
 */
package com.km.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Callable;

public abstract class QmBasePay<T> extends QMPay {

    public QmBasePay(Activity activity) {
        super(activity);
    }

    /**
     * Reads T from the generic superclass of the runtime class. It works only when the concrete
     * class directly extends QmBasePay with a concrete type argument, as AliPay does with
     * AliPayOrder; otherwise the casts fail.
     */
    private Class<T> getDeclaredOrderClass() {
        Class cls = getClass();
        Type type = cls.getGenericSuperclass();
        ParameterizedType ptType;
        ptType = (ParameterizedType) type;

        Type[] types = ptType.getActualTypeArguments();
        return (Class<T>) types[0];
    };

    /**
     * Wraps any decoding or JSON failure in a PayException with the create-order-failed status and
     * keeps the cause through setRealThrowable, so onError passes it on unchanged.
     */
    public T parseOrder(Class<T> cls) throws PayException {
        try {
            Gson gson = new Gson();
            return gson.fromJson(PayUtils.strDeCode(order), cls);
        } catch (Exception e) {
            PayException exception = new PayException(
                    activity.getResources().getString(R.string.pay_order_error),
                    PayException.STATUS_CREATE_ORDER_FAILED
            );
            exception.setRealThrowable(e);
            throw exception;
        }
    }

    @Override
    public void pay() {
        // An empty or null order fails at once on the calling thread, without starting the
        // Observable, so payStart is not called.
        if (TextUtils.isEmpty(order)) {
            PayException exception = new PayException(activity.getResources().getString(R.string.pay_order_error));
            callback.payError(exception);
            return;
        }

        Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                return parseOrder(getDeclaredOrderClass());
            }
        }).map(new Function<T, Boolean>() {
            @Override
            public Boolean apply(T tByType) throws Exception {
                callPaySdk(tByType);
                return true;
            }
        })
        .flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(Boolean aBoolean) throws Exception {
                return createObservableSource();
            }
        })
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new DisposableObserver<Boolean>() {
            @Override
            public void onStart() {
                super.onStart();
                if (callback != null) {
                    callback.payStart();
                }
            }

            @Override
            public void onComplete() {
                end();
            }

            @Override
            public void onError(Throwable e) {
                if (callback != null) {
                    if (e instanceof PayException) {
                        callback.payError((PayException)e);
                    } else {
                        PayException exception = new PayException(e.getMessage());
                        exception.setRealThrowable(e);
                        callback.payError(exception);
                    }
                }
                end();
            }

            @Override
            public void onNext(Boolean aBoolean) {
                if (callback != null) {
                    callback.paySuccess();
                }
            }
        });
    }

    /**
     * 调起支付后的后续过程，子类可重写此方法定制
     * @return Observable<Boolean>
     */
    public ObservableSource<Boolean> createObservableSource() {
        // The default emits a single true and completes, so success is reported as soon as
        // callPaySdk returns.
        return Observable.just(true);
    }

    public void end() {

    }

    /**
     * 调用具体支付方式的SDK
     * */
    public abstract void callPaySdk(T order) throws PayException;
}
