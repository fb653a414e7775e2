/*
 * A read-only time strategy: week and time as strings, plus a long update time, with no setters.
 */
package com.telnozo.parent.entity;

public class TimeStrategyEntity {

    private String week = "";
    private String time = "";
    private long updateTime;

    public String getWeek() {
        return week;
    }

    public String getTime() {
        return time;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
