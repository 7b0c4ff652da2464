/*
 * Holds the invite dialog's rows and code as parsed from JSON; either getter returns null when its
 * key is absent.
 */
package com.km.social.entity;

import java.util.List;

/**
 * The invite dialog's content: one entry per row, and the user's invite code.
 */
public class KMInviteShareEntity {

    private List<KMShareEntity> share_list;
    private String invite_code;

    public List<KMShareEntity> getShare_list() {
        return share_list;
    }

    public String getInvite_code() {
        return invite_code;
    }
}
