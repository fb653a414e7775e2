/*
 * Holds "9000", the resultStatus string that a PayResult is compared with to detect success.
 */
package com.telnozo.parent.enumtype;

public enum PayResultCode {

    SUCCESS("9000");

    public final String code;

    PayResultCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
