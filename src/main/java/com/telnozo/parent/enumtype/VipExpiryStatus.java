package com.telnozo.parent.enumtype;

/**
 * Any other status means the membership was never opened.
 */
public enum VipExpiryStatus {

    /**
     * 有效期内
     */
    VALID(1),
    /**
     * 已过期
     */
    OUTOFDATA(2);

    public final int type;

    VipExpiryStatus(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
