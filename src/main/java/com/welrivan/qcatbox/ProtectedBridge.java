package com.welrivan.qcatbox;

import com.welrivan.qcatbox.HttpRequest.HttpHelper;

public class ProtectedBridge {
    public static int bridgeKey = -345;

    public static String decodeString(short[] buf, int start, int n, int xor) {
        char[] s = new char[n];
        for (int i = 0; i < n; i++) {
            s[i] = (char) (buf[start + i] ^ xor);
        }
        return new String(s);
    }

    public static int bridgeFlag() {
        return 0xfffffd83 ^ HttpHelper.defaultValue;
    }
}
