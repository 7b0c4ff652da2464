package com.torlebex.qmmodulecore.appinfo.entity;

import com.torlebex.qmsdk.base.entity.INetEntity;

import java.util.Calendar;
import java.util.List;

/**
 * The home tabs' marketing activities: the popups they may show and the floating entry.
 */
public class HomeTabActivityEntity implements INetEntity {

    public List<PopupEntity> popup_list;
    /** The floating entry at the top of the tabs, null when there is none. */
    public PopupEntity tab_float;

    /**
     * One popup: what it shows and links to, on which tabs (page names: shelf, bs, welfare, classify,
     * my; none means every tab), in which period (start_time..end_time, epoch seconds, 0 open) and hours
     * of the day (start_hour..end_hour, both 0 for all day), how often a day (show_count, 0 unlimited),
     * and the local count of its shows.
     */
    public static class PopupEntity {
        private static final String[] TAB_NAMES = {"shelf", "bs", "welfare", "classify", "my"};

        public String id;
        public String name;
        public String sort_num;
        public String jump_url;
        public String cycle_type;
        public String image;
        public List<String> tabs;
        private String title;
        private String button_title;
        private String pop_type;
        private int countdown;
        private int show_count;
        private long start_time;
        private long end_time;
        private int start_hour;
        private int end_hour;
        private int showedCount;
        private long lastShowTime;

        public String getId() {
            return id;
        }

        public String getJump_url() {
            return jump_url;
        }

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public String getButton_title() {
            return button_title;
        }

        public String getPop_type() {
            return pop_type;
        }

        /** Seconds until the popup closes by itself. */
        public int getCountdown() {
            return countdown;
        }

        public int getShow_count() {
            return show_count;
        }

        public int getShowedCount() {
            return showedCount;
        }

        public void setShowedCount(int showedCount) {
            this.showedCount = showedCount;
        }

        public void addShowedCount() {
            showedCount++;
        }

        public long getLastShowTime() {
            return lastShowTime;
        }

        public void setLastShowTime(long lastShowTime) {
            this.lastShowTime = lastShowTime;
        }

        public boolean isActTime() {
            long now = System.currentTimeMillis() / 1000;
            return (start_time <= 0 || now >= start_time) && (end_time <= 0 || now <= end_time);
        }

        public boolean isValidHour() {
            if (start_hour == end_hour) {
                return true;
            }
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            return start_hour < end_hour ? hour >= start_hour && hour < end_hour
                    : hour >= start_hour || hour < end_hour;
        }

        public boolean canShowByCount() {
            return show_count <= 0 || showedCount < show_count;
        }

        public boolean tabCanShow(int tabIndex) {
            return tabs == null || tabs.isEmpty()
                    || (tabIndex >= 0 && tabIndex < TAB_NAMES.length && tabs.contains(TAB_NAMES[tabIndex]));
        }
    }
}
