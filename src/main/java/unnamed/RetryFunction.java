/*
 * Turns a stream of failures into retry signals for retryWhen. Each error either becomes a timer
 * whose emission makes retryWhen resubscribe, or it is re-emitted as an error, which ends the
 * chain.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * For retryWhen: retries a failed request up to maxRetries times, delaySeconds apart, then passes the
 * last error on.
 */
public class RetryFunction implements Function<Observable<Throwable>, ObservableSource<?>> {

    private final int delaySeconds;
    private final int maxRetries;
    /**
     * Counts the failures this instance has seen across all its apply calls.
     */
    private int retries;

    public RetryFunction(int delaySeconds, int maxRetries) {
        this.delaySeconds = delaySeconds;
        this.maxRetries = maxRetries;
    }

    @Override
    public ObservableSource<?> apply(Observable<Throwable> errors) {
        return errors.flatMap(new Function<Throwable, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Throwable error) {
                // The pre-increment sets the bound. With maxRetries 2, errors one and two give
                // timers (retries 1 and 2), and error three makes retries 3 > 2 and passes that
                // error on. With maxRetries 0, there is never a retry.
                if (++retries > maxRetries) {
                    return Observable.error(error);
                }
                // The timer's single emission is the retry signal; its value does not matter.
                return Observable.timer(delaySeconds, TimeUnit.SECONDS);
            }
        });
    }
}
