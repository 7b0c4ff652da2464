/*
 * Carries a network response whose data object holds a string-to-string map under sdk_deny_data.
 * Both classes are plain holders with getters, setters and toString, and each field stays null
 * until it is set.
 */
package com.km.app.app.safemode.entity;

import com.torlebex.qmsdk.base.entity.INetEntity;

import java.util.Map;

public class SdkConfigEntity implements INetEntity {

    private SdkConfigData data;

    public SdkConfigData getData() {
        return data;
    }

    public void setData(SdkConfigData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // A null data prints as null.
        return "SdkConfigEntity{" +
                "data=" + data +
                '}';
    }

    /**
     * This is a non-static inner class, so creating one in code needs an enclosing instance, as in
     * outer.new SdkConfigData().
     */
    public class SdkConfigData implements INetEntity {
        private Map<String, String> sdk_deny_data;

        /**
         * Returns the stored map itself, so changes the caller makes to it show up here too.
         */
        public Map<String, String> getSdk_deny_data() {
            return sdk_deny_data;
        }

        public void setSdk_deny_data(Map<String, String> sdk_deny_data) {
            this.sdk_deny_data = sdk_deny_data;
        }

        @Override
        public String toString() {
            // A null map prints as null.
            return "SdkConfigData{" +
                    "sdk_deny_data=" + sdk_deny_data +
                    '}';
        }
    }
}
