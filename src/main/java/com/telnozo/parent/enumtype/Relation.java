/*
 * Relation strings kept in StudentInfo's relation field; value is the exact text stored, such as
 * "Son".
 */
package com.telnozo.parent.enumtype;

public enum Relation {

    RELATIVES("Relatives"),
    SON("Son"),
    DAUGHTER("Daughter");

    public final String value;

    Relation(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
