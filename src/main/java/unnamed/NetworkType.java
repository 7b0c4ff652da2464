/*
 * NetworkUtil returns NONE when nothing is connected and OTHER for any connected kind not listed.
 */
package unnamed;

/**
 * The kind of network the device is on.
 */
public enum NetworkType {
    WIFI, MOBILE, ETHERNET, OTHER, NONE
}
