/*
 * As a JUnit rule, swaps the io, new-thread and Android main-thread schedulers for the trampoline
 * scheduler before each test, then resets all RxJava and RxAndroid plugin hooks afterwards.
 */
package unnamed;

import org.junit.rules.ExternalResource;

import io.reactivex.Scheduler;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.functions.Function;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** Runs the app's background and main-thread Rx work at once on the test's thread, for the length of a test. */
public class ImmediateSchedulers extends ExternalResource {

    /**
     * One handler serves all three hooks: it ignores the scheduler it is given and always returns
     * trampoline, which runs work on the calling thread, in order.
     */
    private static final Function<Scheduler, Scheduler> TRAMPOLINE = new Function<Scheduler, Scheduler>() {
        @Override
        public Scheduler apply(Scheduler scheduler) {
            return Schedulers.trampoline();
        }
    };

    @Override
    protected void before() {
        RxJavaPlugins.setIoSchedulerHandler(TRAMPOLINE);
        RxJavaPlugins.setNewThreadSchedulerHandler(TRAMPOLINE);
        RxAndroidPlugins.setMainThreadSchedulerHandler(TRAMPOLINE);
    }

    @Override
    protected void after() {
        // reset clears every hook, including any set outside this rule.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }
}
