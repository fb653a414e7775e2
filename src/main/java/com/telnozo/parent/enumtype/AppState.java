/*
 * Status codes of an app, read against AppEntity's status field: WHITE is 1 and NORMAL is 2.
 */
package com.telnozo.parent.enumtype;

public enum AppState {

    /**
     * 白名单
     */
    WHITE(1),
    /**
     * 正常
     */
    NORMAL(2);

    public final int state;

    AppState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
