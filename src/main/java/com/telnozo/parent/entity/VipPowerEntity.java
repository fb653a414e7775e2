/*
 * One membership benefit, with a function name and an alias name; it is read-only and both start
 * as empty.
 */
package com.telnozo.parent.entity;

public class VipPowerEntity {

    private String functionName = "";
    private String aliasName = "";

    public String getFunctionName() {
        return functionName;
    }

    public String getAliasName() {
        return aliasName;
    }
}
