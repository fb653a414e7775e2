/*
 * One period of a day part, with an on/off state. Its start and end are kept twice: as strings in
 * beginTime and endTime, and as separate hour and minute ints, each with its own setter. Nothing
 * here keeps the two forms in step, so a caller that updates one form must also set the other.
 */
package com.telnozo.parent.entity;

public class TimesEntity {

    /**
     * A DayPartType code: 1 morning, 2 afternoon, 3 night.
     */
    private int type; // DayPartType
    private int state; // 1 on, 0 off
    /**
     * Holds the same start as beginHour and beginMinute; for example "08:30" goes with 8 and 30.
     */
    private String beginTime = "";
    private int beginHour;
    private int beginMinute;
    private String endTime = "";
    private int endHour;
    private int endMinute;

    public int getType() {
        return type;
    }

    public int getState() {
        return state;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public int getBeginHour() {
        return beginHour;
    }

    public int getBeginMinute() {
        return beginMinute;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getEndHour() {
        return endHour;
    }

    public int getEndMinute() {
        return endMinute;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setBeginHour(int beginHour) {
        this.beginHour = beginHour;
    }

    public void setBeginMinute(int beginMinute) {
        this.beginMinute = beginMinute;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public void setEndMinute(int endMinute) {
        this.endMinute = endMinute;
    }
}
