/*
 * One payment order as a read-only record: id and number, membership name, payment name, price and
 * charge as strings, a long creation time and two int codes. payType is read against PayModeType
 * (WX 1, ALIPAY 2), and orderType against PayRecordState (UNFINISH 0, FINISHED 1, CLOSE 2).
 */
package com.telnozo.parent.entity;

public class PayRecordEntity {

    private int orderId;
    private String orderNumber = "";
    private String vipName = "";
    private String paymentName = "";
    private int payType; // PayModeType
    private String payPrice = "";
    private long createTime;
    private int orderType; // PayRecordState
    private String charge = "";

    public int getOrderId() {
        return orderId;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getVipName() {
        return vipName;
    }

    public String getPaymentName() {
        return paymentName;
    }

    public int getPayType() {
        return payType;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getOrderType() {
        return orderType;
    }

    public String getCharge() {
        return charge;
    }
}
