/*
 * A weekday entry with an index, a label and a select flag. Sorting a list of them orders it by
 * weekIndex, ascending.
 */
package com.telnozo.parent.entity;

public class WeekItem implements Comparable<WeekItem> {

    private int weekIndex;
    private String weekDay = "";
    private boolean select;

    public int getWeekIndex() {
        return weekIndex;
    }

    public String getWeekDay() {
        return weekDay;
    }

    public boolean isSelect() {
        return select;
    }

    public void setWeekIndex(int weekIndex) {
        this.weekIndex = weekIndex;
    }

    public void setWeekDay(String weekDay) {
        this.weekDay = weekDay;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * Integer.compare gives the sign without subtracting. For example, index 1 sorts before 3, and
     * equal indexes compare as 0 whatever the label or selection.
     */
    @Override
    public int compareTo(WeekItem other) {
        return Integer.compare(weekIndex, other.weekIndex);
    }
}
