/*
 * The callback for a click on a share-panel row; it receives the item and its position in the
 * list.
 */
package unnamed;

/**
 * Hears a click on a row of the share panel.
 */
public interface ShareItemClickListener {

    void onItemClick(ShareItem item, int position);
}
