/*
 * Holds one process-wide instance that decides which book a launch opens. A flag in the app store
 * hides the HackBookStore book once clearPendingBook has run, and that flag survives restarts. The
 * test-mode flag lives only in memory.
 */
package unnamed;

import com.torlebex.qmservice.reader.entity.CommonBook;

/**
 * The book that a launch is to open: the package's book (HackBookStore) until a launch has taken it,
 * and whether the launch opened the preference test instead.
 */
public class ReaderLaunchManager {

    public static final String KEY_PENDING_BOOK_TAKEN = "KEY_PENDING_BOOK_TAKEN";

    private static final ReaderLaunchManager INSTANCE = new ReaderLaunchManager();

    private final HackBookStore hackBookStore = new HackBookStore();
    /**
     * Only set here, and it goes back to false with a new process.
     */
    private boolean launchTestMode;

    public static ReaderLaunchManager getInstance() {
        return INSTANCE;
    }

    public CommonBook getPendingBook() {
        // Once the flag is true this returns null for good. Before that, it passes on whatever
        // HackBookStore returns, including null.
        return PreferenceHelper.getAppStore().getBoolean(KEY_PENDING_BOOK_TAKEN, false) ? null : hackBookStore.getHackBook();
    }

    public void clearPendingBook() {
        // Leaves HackBookStore untouched and only sets the stored flag, so every later launch gets
        // null.
        PreferenceHelper.getAppStore().putBoolean(KEY_PENDING_BOOK_TAKEN, true);
    }

    public void setLaunchTestMode(boolean launchTestMode) {
        this.launchTestMode = launchTestMode;
    }
}
