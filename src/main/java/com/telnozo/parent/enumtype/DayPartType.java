/*
 * Day part codes for TimesEntity's type: MORNING 1, AFTERNOON 2, NIGHT 3.
 */
package com.telnozo.parent.enumtype;

public enum DayPartType {

    MORNING(1),
    AFTERNOON(2),
    NIGHT(3);

    public final int type;

    DayPartType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
