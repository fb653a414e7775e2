/*
 * Holds a static no-argument main method with an empty body.
 */
package com.telnozo.base.util.database;

public class Test {
    public static void main() {

    }
}
