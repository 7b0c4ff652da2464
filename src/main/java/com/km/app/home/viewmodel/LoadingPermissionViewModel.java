/*
 * Wraps PermissionStore so callers can check whether the permission prompt was already shown and
 * mark it as shown. The store is created with the view model and holds all the state.
 */
package com.km.app.home.viewmodel;

import com.torlebex.qmsdk.base.repository.KMBaseViewModel;

import unnamed.PermissionStore;

public class LoadingPermissionViewModel extends KMBaseViewModel {

    public PermissionStore permissionModel;

    public LoadingPermissionViewModel() {
        permissionModel = new PermissionStore();
    }

    public boolean isPermissionsShown() {
        return permissionModel.getPermissionsShow();
    }
    public void markPermissionsShown() {
        permissionModel.savePermissionsShow();
    }
}
