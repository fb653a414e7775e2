package com.telnozo.parent.enumtype;

/**
 * 0 is no relation yet: the student info is still to be filled in.
 */
public enum RelationType {

    FATHER(1),
    MATHER(2),
    OTHER(3);

    public final int type;

    RelationType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
