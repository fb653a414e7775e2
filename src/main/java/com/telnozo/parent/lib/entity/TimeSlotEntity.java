package com.telnozo.parent.lib.entity;

/**
 * One period of a stored time strategy, read from the same JSON as TimesEntity ("HH:mm").
 */
public class TimeSlotEntity {

    private String beginTime = "";
    private String endTime = "";

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
