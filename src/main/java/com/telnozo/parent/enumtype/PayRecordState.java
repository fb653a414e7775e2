/*
 * Order states for PayRecordEntity's orderType: UNFINISH 0, FINISHED 1, CLOSE 2.
 */
package com.telnozo.parent.enumtype;

public enum PayRecordState {

    UNFINISH(0),
    FINISHED(1),
    CLOSE(2);

    public final int state;

    PayRecordState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
