package com.telnozo.parent.enumtype;

public enum PayRecordState {

    UNFINISH(0),
    CLOSE(1),
    FINISHED(2);

    public final int state;

    PayRecordState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
