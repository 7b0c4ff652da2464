/*
 * Defines the single unit of work that TaskChain runs in order.
 */
package unnamed;

/**
 * One step of a TaskChain.
 */
public interface Task {
    void run();
}
