/*
 * A callback reporting a check's outcome as a success flag plus a message.
 */
package unnamed;

/**
 * The result of a check that may take a while.
 */
public interface InitCallback {
    void onResult(boolean success, String message);
}
