/*
 * Lets a host send a page back to its top through clickToTop.
 */
package unnamed;

/**
 * A page that goes back to its top when its tab is selected again.
 */
public interface TopClickable {
    void clickToTop();
}
