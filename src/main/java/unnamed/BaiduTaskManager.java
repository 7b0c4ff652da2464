package unnamed;

import android.content.Context;

/**
 * The task-centre link that a partner app handed over, kept in a store of its own.
 */
public class BaiduTaskManager {

    private static final BaiduTaskManager INSTANCE = new BaiduTaskManager();

    private final KeyValueStore store = new KeyValueStore("km-baidu-task");

    public static BaiduTaskManager getInstance() {
        return INSTANCE;
    }

    public KeyValueStore getStore(Context context) {
        return store;
    }
}
