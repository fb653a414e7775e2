/*
 * Binds DataBaseDao to a table named test with AbstractBaseModel rows and Integer keys; the
 * two-argument constructor passes TABLE_NAME on.
 */
package com.telnozo.base.util.database;

import android.content.Context;

public class TestDao extends DataBaseDao<AbstractBaseModel, Integer> {
    public static final String TABLE_NAME = "test";

    public TestDao(Context context, DBConfig dbConfig) {
        this(TABLE_NAME, context, dbConfig);
    }

    public TestDao(String tableName, Context context, DBConfig dbConfig) {
        super(tableName, context, dbConfig);
    }
}
