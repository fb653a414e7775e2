/*
 * One payment option: a numeric id, a display name, an icon string and defaultState. Only
 * defaultState has a setter, so it alone can be changed after the object is filled.
 */
package com.telnozo.parent.entity;

public class PayModeEntity {

    private int paymentId;
    private String paymentName = "";
    private String paymentIcon = "";
    private int defaultState;

    public int getPaymentId() {
        return paymentId;
    }

    public String getPaymentName() {
        return paymentName;
    }

    public String getPaymentIcon() {
        return paymentIcon;
    }

    public int getDefaultState() {
        return defaultState;
    }

    public void setDefaultState(int defaultState) {
        this.defaultState = defaultState;
    }
}
