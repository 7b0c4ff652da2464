package com.torlebex.qmmodulecore.appinfo.entity;

import com.torlebex.qmsdk.base.entity.INetEntity;

/**
 * The configuration that arrives after the start: the teen mode's limits (and the logout dialog's
 * setting type).
 */
public class DelayConfigResponse implements INetEntity {

    public YoungModelSetting young_model_setting;

    /** The logout dialog's texts (the dialog's own when empty). */
    public static class LogoutSetting {
        public String title;
        public String content;
    }

    /** The teen mode's limits: minutes a day, and the protected hours (start to end, over midnight). */
    public static class YoungModelSetting {
        private String max_use_time;
        private String start_protect_time;
        private String end_protect_time;

        public String getMax_use_time() {
            return max_use_time;
        }

        public String getStart_protect_time() {
            return start_protect_time;
        }

        public String getEnd_protect_time() {
            return end_protect_time;
        }
    }
}
