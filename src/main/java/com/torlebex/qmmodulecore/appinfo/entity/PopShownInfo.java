package com.torlebex.qmmodulecore.appinfo.entity;

/**
 * How often a marketing popup was shown, in all and today.
 */
public class PopShownInfo {

    private String id;
    private int shownTimes;
    private int todayTimes;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getShownTimes() {
        return shownTimes;
    }

    public void setShownTimes(int shownTimes) {
        this.shownTimes = shownTimes;
    }

    public int getTodayTimes() {
        return todayTimes;
    }

    public void setTodayTimes(int todayTimes) {
        this.todayTimes = todayTimes;
    }
}
