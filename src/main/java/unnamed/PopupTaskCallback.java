/*
 * A single-method callback through which a popup dialog task is handed to its owner.
 */
package unnamed;

import com.torlebex.qmsdk.base.dialog.PopupTaskDialog;

/**
 * Takes popups into a screen's popup queue (PopupTaskQueue).
 */
public interface PopupTaskCallback {
    void addPopupTask(PopupTaskDialog task);
}
