/*
 * Mutable holder for a response's code, message and data payload with plain accessors; data is an
 * untyped Object, so callers must cast or re-serialize it themselves.
 */
package com.telnozo.base.util.httputil;

public class RetObj {

    private String code;
    private String message;
    private Object data;

    public String getCode(){
        return this.code;
    }
    public Object getData() { return this.data; }
    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
