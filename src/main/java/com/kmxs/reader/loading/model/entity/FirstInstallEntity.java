/*
 * Holds the first-install answer: a data object with the read preference and gender as strings.
 * getData returns null when no data was set, and either string may be null.
 */
package com.kmxs.reader.loading.model.entity;

import com.torlebex.qmsdk.base.entity.INetEntity;

/**
 * The backend's answer about the user's first install.
 */
public class FirstInstallEntity implements INetEntity {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements INetEntity {
        private String read_preference;
        private String gender;

        public String getRead_preference() {
            return read_preference;
        }

        public String getGender() {
            return gender;
        }
    }
}
