/*
 * Stand-in for the native encryption library's error callback type (com.km.encryption.api), which is
 * not in this tree: the app only hands one to Security.setErrorCallback.
 */
package com.km.encryption.api;

public interface IEncryptErrorCallback {
}
