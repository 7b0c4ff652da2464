/*
 * Supplies the young-mode bookshelf Fragment to the screen that shows it.
 */
package unnamed;

import androidx.fragment.app.Fragment;

/**
 * Gives the bookshelf's pages.
 */
public interface ShelfFragmentProvider {
    Fragment getBookYoungShelfFragment();
}
