/*
 * Holds one shared cached pool for background work; it makes threads when needed, reuses idle ones
 * and names them all km-background.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The app's thread pools: background work that must not hold up the screen.
 */
public class ThreadPools {

    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "km-background");
            // Daemon threads do not keep the JVM alive once they are the only threads left.
            thread.setDaemon(true);
            return thread;
        }
    });

    public static Executor getBackgroundExecutor() {
        return BACKGROUND;
    }
}
