/*
 * A CommonBook with one untyped extra payload; readers must check its runtime type before casting.
 */
package com.kmxs.reader.loading.model.entity;

import com.torlebex.qmservice.reader.entity.CommonBook;

/**
 * A launch book that carries extra data for the launch (e.g. a preference test, PreferenceAbTestData).
 */
public class CommonBookExt extends CommonBook {

    private Object extraData;

    public Object getExtraData() {
        return extraData;
    }
}
