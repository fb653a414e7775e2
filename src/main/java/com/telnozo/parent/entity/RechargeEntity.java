/*
 * One membership plan: an id, the name, price and average as strings, a defaultState mark and the
 * list of powers the plan grants. Only defaultState can be set after the plan is filled.
 */
package com.telnozo.parent.entity;

import java.util.ArrayList;
import java.util.List;

public class RechargeEntity {

    private int vipId;
    private String vipName = "";
    private String vipPrice = "";
    private String averageNum = "";
    private int defaultState;
    /**
     * Starts as an empty list, not null. getFunctionList returns this same list, so adding to or
     * removing from the result changes the entity.
     */
    private List<VipPowerEntity> functionList = new ArrayList<>();

    public int getVipId() {
        return vipId;
    }

    public String getVipName() {
        return vipName;
    }

    public String getVipPrice() {
        return vipPrice;
    }

    public String getAverageNum() {
        return averageNum;
    }

    public int getDefaultState() {
        return defaultState;
    }

    public List<VipPowerEntity> getFunctionList() {
        return functionList;
    }

    public void setDefaultState(int defaultState) {
        this.defaultState = defaultState;
    }
}
