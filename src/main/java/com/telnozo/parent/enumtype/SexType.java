package com.telnozo.parent.enumtype;

/**
 * 0 is no sex chosen yet.
 */
public enum SexType {

    BOY(1),
    GIRL(2);

    public final int type;

    SexType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
