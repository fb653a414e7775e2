/*
 * Gives the unselected and selected states the integer codes 0 and 1, exposed both as a public
 * final field and through getType.
 */
package com.telnozo.parent.lib.enumtype;

public enum DefaultType {

    /**
     * 未选中
     */
    UNSELECT(0),
    /**
     * 选中
     */
    SELECT(1);

    public final int type;

    DefaultType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
