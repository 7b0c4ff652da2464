/*
 * Fires a callback at a fixed rate using RxJava's interval and delivers each tick on the main
 * thread.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * A repeating timer whose ticks run on the main thread (the work may open screens); disposing the
 * returned Disposable stops it.
 */
public class RxTimer {

    public static <T> Disposable interval(long initialDelay, long period, TimeUnit unit, final TimerCallback<T> callback) {
        // The first tick comes after initialDelay and the later ones every period, in unit;
        // observeOn moves each tick off the timer thread before execute runs. No error consumer is
        // given, so an exception from execute goes to RxJava's global error handler and ends the
        // timer.
        return Observable.interval(initialDelay, period, unit)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long tick) {
                        callback.execute();
                    }
                });
    }
}
