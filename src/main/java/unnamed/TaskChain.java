/*
 * Queues tasks and runs them one by one on the main looper. Each task is posted only after the one
 * before it has returned, so every task runs in a later turn of its own and other posted work can
 * run between them.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Tasks run one after another on the main thread, each in a turn of its own once the chain starts, so
 * that the current work (e.g. creating a screen) finishes first. A failing task is logged and the chain
 * goes on.
 */
public class TaskChain {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Task> tasks = new ArrayList<>();

    public TaskChain add(Task task) {
        tasks.add(task);
        return this;
    }

    public TaskChain then(Task task) {
        return add(task);
    }

    public void start() {
        post(0);
    }

    public void execute() {
        start();
    }

    private void post(final int index) {
        // The size is read again at every step, so a task added while the chain is running is
        // still reached. An empty chain posts nothing.
        if (index >= tasks.size()) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    tasks.get(index).run();
                } catch (RuntimeException e) {
                    AppLogger.error("TaskChain", String.valueOf(e));
                }
                post(index + 1);
            }
        });
    }
}
