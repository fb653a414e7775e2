/*
 * Maps three states to integer codes, 0 for delete, 1 for white and 2 for normal, read through the
 * public field or getState.
 */
package com.telnozo.parent.lib.enumtype;

public enum WebState {

    DELETE(0),
    /**
     * 白名单
     */
    WHITE(1),
    /**
     * 正常
     */
    NORMAL(2);

    public final int state;

    WebState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
