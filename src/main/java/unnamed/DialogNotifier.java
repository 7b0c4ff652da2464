/*
 * A single-method listener that a popup host calls when its dialog becomes visible.
 */
package unnamed;

/**
 * Told when a popup shows over the home.
 */
public interface DialogNotifier {
    void notifyDialogShow();
}
