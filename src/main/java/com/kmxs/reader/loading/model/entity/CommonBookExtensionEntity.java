/*
 * Extends CommonBook with a single scheme string, which getScheme returns as null when it was
 * never filled in.
 */
package com.kmxs.reader.loading.model.entity;

import com.torlebex.qmservice.reader.entity.CommonBook;

/**
 * A launch book that is an app link to open instead of a book.
 */
public class CommonBookExtensionEntity extends CommonBook {

    private String scheme;

    public String getScheme() {
        return scheme;
    }
}
