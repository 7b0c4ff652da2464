package com.tencent.tauth;

/**
 * Stand-in for the QQ open SDK's UiError (the SDK is not served): why a share failed.
 */
public class UiError {

    public final int errorCode;
    public final String errorMessage;

    /**
     * The SDK's UiError also takes and holds an errorDetail string.
     */
    public UiError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return errorCode + " " + errorMessage;
    }
}
