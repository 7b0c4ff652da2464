/*
 * Supplies the young-mode bookstore Fragment to the screen that shows it.
 */
package unnamed;

import androidx.fragment.app.Fragment;

/**
 * Gives the bookstore's pages.
 */
public interface StoreFragmentProvider {
    Fragment getBookYoungStoreFragment();
}
