package com.torlebex.qmmodulecore.appinfo.entity;

import com.torlebex.qmsdk.base.entity.INetEntity;

/**
 * The home's theme: the built-in one, or a remote one with white or dark status-bar text.
 */
public class AppThemeEntity implements INetEntity {

    private boolean remote_theme;
    private boolean white_color;

    public boolean isRemoteTheme() {
        return remote_theme;
    }

    public boolean isWhiteColor() {
        return white_color;
    }
}
