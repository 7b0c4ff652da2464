/*
 * Gives an Observable the app's usual threading: subscription work runs on the io pool and
 * downstream callbacks run on the Android main thread.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs work on the io threads and delivers its results on the main thread.
 */
public class RxSchedulers {

    private static final RxSchedulers INSTANCE = new RxSchedulers();

    public static RxSchedulers getInstance() {
        return INSTANCE;
    }

    public <T> Observable<T> applySchedulers(Observable<T> observable) {
        // subscribeOn moves the upstream work wherever it sits in the chain, while observeOn
        // switches only what follows, so operators a caller chains after this also run on the main
        // thread.
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public <T> Observable<T> schedule(Observable<T> observable) {
        return applySchedulers(observable);
    }
}
