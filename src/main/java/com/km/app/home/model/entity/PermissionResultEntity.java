/*
 * Holds the outcome of a permission request: a result code, a message and a list of permissions.
 * It can only be built through newInstance, because the constructor is private.
 */
package com.km.app.home.model.entity;

import com.torlebex.qmsdk.base.entity.INetEntity;
import com.torlebex.qmutil.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class PermissionResultEntity implements INetEntity {
    private int result;
    /**
     * Holds the list passed to the factory as deniedPermissions. It may be null until
     * getPermissions first runs.
     */
    private List<String> permissions;
    private String resultMsg;

    private PermissionResultEntity(int result, String resultMsg, List<String> deniedPermissions) {
        this.result = result;
        this.permissions = deniedPermissions;
        this.resultMsg = resultMsg;
    }

    public static PermissionResultEntity newInstance(int result, String resultMsg,
                                                     List<String> deniedPermissions) {
        return new PermissionResultEntity(result, resultMsg, deniedPermissions);
    }

    public List<String> getPermissions() {
        // A null list is replaced by a new empty list that is kept. Later calls then return that
        // same instance, and callers can iterate it without a null check.
        if (permissions == null) {
            permissions = new ArrayList<>();
        }
        return permissions;
    }

    public int getResult() {
        return result;
    }

    public String getResultMsg() {
        return TextUtil.replaceNullString(resultMsg);
    }
}
