package com.kmxs.reader.loading.model.entity;

import com.torlebex.qmservice.reader.entity.KMBook;

import java.io.Serializable;
import java.util.List;

/**
 * A launch preference test: its type and the books it offers.
 */
public class PreferenceAbTestData implements Serializable {

    private String launch_test_type;
    private List<KMBook> preference_book_list;

    public String getLaunchTestType() {
        return launch_test_type;
    }

    public List<KMBook> getPreferenceBookList() {
        return preference_book_list;
    }
}
