/*
 * Callback that hands a list of strings to its implementer as a result.
 */
package com.torlebex.qmsdk.tools.encryption;

import java.util.List;

public interface EncryptCallback {
    void onResult(List<String> list);
}
