/*
 * Wraps PermissionStore for the privacy dialog flag: isPrivacyDialogShown reads it and
 * markPrivacyDialogShown saves it, both through getPermissionModel.
 */
package com.km.app.home.viewmodel;

import com.torlebex.qmsdk.base.repository.KMBaseViewModel;

import unnamed.PermissionStore;

public class LoadingPrivacyViewModel extends KMBaseViewModel {

    public PermissionStore permissionModel;

    public PermissionStore getPermissionModel() {
        // Creates the store lazily on first use, so the field stays null until one of the methods
        // runs.
        if (permissionModel == null) {
            permissionModel = new PermissionStore();
        }
        return permissionModel;
    }
    public boolean isPrivacyDialogShown() {
        return getPermissionModel().isShowPrivacyDialog();
    }
    public void markPrivacyDialogShown() {
        getPermissionModel().savePrivacyDialogShow();
    }
}
