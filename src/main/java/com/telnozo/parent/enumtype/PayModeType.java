/*
 * Payment mode codes, read against PayRecordEntity's payType: WX 1 and ALIPAY 2.
 */
package com.telnozo.parent.enumtype;

public enum PayModeType {

    WX(1),
    ALIPAY(2);

    public final int type;

    PayModeType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
