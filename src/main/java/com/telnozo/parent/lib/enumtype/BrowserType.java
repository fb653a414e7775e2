/*
 * Gives two browser modes fixed integer codes, NORMAL as 0 and BROWSER as 1, readable through the
 * public field or getType.
 */
package com.telnozo.parent.lib.enumtype;

public enum BrowserType {

    NORMAL(0),
    BROWSER(1);

    public final int type;

    BrowserType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
