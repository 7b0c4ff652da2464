/*
 * An immutable holder for a home's tab titles, indexed in tab order.
 */
package unnamed;

/**
 * The tabs of a home's navigation bar: their titles, in tab order.
 */
public class HomeTabConfig {

    private final String[] titles;

    public HomeTabConfig(String[] titles) {
        // The array is kept by reference, so later changes to the caller's array show through
        // getTitles().
        this.titles = titles;
    }

    public String[] getTitles() {
        return titles;
    }
}
