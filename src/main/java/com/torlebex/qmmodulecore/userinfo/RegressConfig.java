package com.torlebex.qmmodulecore.userinfo;

import com.torlebex.qmsdk.base.entity.INetEntity;

/**
 * Whether the user is a returning (regress) user.
 */
public class RegressConfig implements INetEntity {

    private boolean is_regress;

    public boolean isRegress() {
        return is_regress;
    }
}
