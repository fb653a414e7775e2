package com.telnozo.parent.enumtype;

/**
 * Any other level is an ordinary member.
 */
public enum VipLevel {

    VIP(1);

    public final int type;

    VipLevel(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
