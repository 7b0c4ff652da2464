package com.torlebex.qmmodulecore.userinfo;

import com.torlebex.qmsdk.base.entity.INetEntity;

/**
 * The backend's answer about a returning user.
 */
public class RegressUserEntity implements INetEntity {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements INetEntity {
        private RegressConfig regress_old_user;

        public RegressConfig getRegress_old_user() {
            return regress_old_user;
        }
    }
}
