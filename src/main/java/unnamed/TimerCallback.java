/*
 * Work run on each timer tick; it returns a value of type T.
 */
package unnamed;

/**
 * The work that RxTimer runs on each tick.
 */
public interface TimerCallback<T> {
    T execute();
}
