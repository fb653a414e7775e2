/*
 * Two codes, PARENT 1 and CHILD 2, each exposed through type or getType.
 */
package com.telnozo.parent.enumtype;

public enum HeadFileType {

    PARENT(1),
    CHILD(2);

    public final int type;

    HeadFileType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
