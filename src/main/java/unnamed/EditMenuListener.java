/*
 * The teen home's edit bar calls these methods on the page it edits: select all, cancel the
 * selection, delete the selected items, and close the bar.
 */
package unnamed;

/**
 * The page whose items the teen home's edit bar acts on (select all, cancel, delete).
 */
public interface EditMenuListener {
    void onAllSelected();

    void onCancelSelected();

    void deleteItems();

    void onDismissEditMenu();
}
