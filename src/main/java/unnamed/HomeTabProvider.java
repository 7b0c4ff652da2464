/*
 * The home reports its selected tab as an index from 0 to 4.
 */
package unnamed;

/**
 * The home's current tab (0 shelf, 1 bookstore, 2 welfare, 3 classify, 4 my).
 */
public interface HomeTabProvider {
    int currentHomeTabIndex();
}
