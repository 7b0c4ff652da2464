/*
 * Holds only the errors block; getErrors returns null unless the network layer filled it in.
 */
package com.torlebex.qmsdk.base.entity;

/**
 * The backend's answer when it has no data to give: its errors, if any.
 */
public class BaseResponse implements INetEntity {

    private Errors errors;

    public Errors getErrors() {
        return errors;
    }

    public static class Errors implements INetEntity {
        public int code;
        public String title;
        public String details;
    }
}
