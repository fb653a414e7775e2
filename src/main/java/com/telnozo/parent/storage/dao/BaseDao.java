/*
 * Base class for the table DAOs. Each subclass passes a table name and a Context, and all of them
 * share one static DBConfig that names "mdmParent.db" with version 2 and the list of registered
 * entity classes.
 */
package com.telnozo.parent.storage.dao;

import android.content.Context;

import com.telnozo.base.util.database.AbstractBaseModel;
import com.telnozo.base.util.database.DBConfig;
import com.telnozo.base.util.database.DataBaseDao;
import com.telnozo.parent.lib.entity.AppEntity;
import com.telnozo.parent.lib.entity.StudentInfo;
import com.telnozo.parent.lib.entity.WebEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * <pre>
 *     desc   : 数据库基础Dao
 * </pre>
 */
public class BaseDao<T extends AbstractBaseModel> extends DataBaseDao<T, Serializable> {

    public BaseDao(String tableName, Context context) {
        super(tableName, context, dbConfig);
    }

    static ArrayList<Class<? extends AbstractBaseModel>> entityTypes = new ArrayList<>();
    static DBConfig dbConfig = new DBConfig("mdmParent.db", 2, entityTypes);

    static {
        // Registers StudentInfo, AppEntity and WebEntity in the list handed to the shared config.
        entityTypes.add(StudentInfo.class);
        entityTypes.add(AppEntity.class);
        entityTypes.add(WebEntity.class);

    }
}
