/*
 * The base observer for request streams: subclasses implement only doOnNext, errors are logged,
 * and completion does nothing.
 */
package unnamed;

import io.reactivex.observers.DisposableObserver;

/**
 * An observer of the app's requests: each value goes to doOnNext; errors are logged unless a subclass
 * handles them. It is also the Disposable of its subscription.
 */
public abstract class RequestObserver<T> extends DisposableObserver<T> {

    public abstract void doOnNext(T t);

    @Override
    public void onNext(T t) {
        doOnNext(t);
    }

    @Override
    public void onError(Throwable e) {
        // Handling ends with the log line; a subscriber that must react to a failure has to
        // override this method.
        AppLogger.error("RequestObserver", String.valueOf(e));
    }

    @Override
    public void onComplete() {
    }
}
