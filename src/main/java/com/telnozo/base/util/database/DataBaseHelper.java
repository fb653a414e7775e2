/*
 * Hands out open SQLiteDatabase objects from one process-wide instance, creating a
 * SQLiteOpenHelper per database name on first use and keeping it in a static map. Callers pair
 * each openDatabase(context, writable) with one closeDatabase(db), and a shared open counter lets
 * only the last close shut the connection. The nested helper builds every table listed in the
 * DBConfig from its model class. On a version increase it copies each table into a _TEMP table,
 * drops and recreates the tables, then copies the rows back; on a decrease it drops and recreates
 * them without keeping rows.
 */
package com.telnozo.base.util.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.telnozo.base.util.FileUtil;
import com.telnozo.base.util.LogUtil;
import com.telnozo.base.util.SharedPrefsUtil;
import com.telnozo.base.util.StackTraceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 数据库帮助类,单例模式，保证只有一个数据库操作实例
 */
public class DataBaseHelper {
    private static final String TAG = "DataBaseHelper";
    /**
     * Set once by the first getInstance call. Its database name picks the cached helper, and its
     * version and table list drive create and upgrade.
     */
    private DBConfig mConfig;   //数据库配置信息
    /**
     * One open counter covers every caller. The database is closed only when the count drops back
     * to 0.
     */
    private AtomicInteger mOpenCounter = new AtomicInteger();    //数据库打开 计数
    /**
     * Static cache of helpers keyed by database name, so repeated opens of one name share a single
     * SQLiteOpenHelper and its connection. It is read and written only inside openDatabase, under
     * the TAG lock.
     */
    private static HashMap<String, DatabaseHelper> mDatabaseHelperMap = new HashMap<String, DatabaseHelper>();   //数据库帮助类集合
    private static Context mContext;

    private DataBaseHelper(Context context, DBConfig config) {
        this.mConfig = config;
        this.mContext = context;
    }

    private static volatile DataBaseHelper instance = null;

    /**
     * Double-checked lazy creation: the volatile field lets the unlocked first check see a fully
     * built instance. Only the first call's context and config are kept, and arguments passed to
     * later calls are not used.
     */
    public static DataBaseHelper getInstance(Context context, DBConfig config) {
        if (instance == null) {
            synchronized (DataBaseHelper.class) {
                if (instance == null) {
                    instance = new DataBaseHelper(context, config);
                }
            }
        }
        return instance;
    }

    /**
     * 关闭数据库
     *
     * @param db 数据库
     */
    public void closeDatabase(SQLiteDatabase db) {
        try {
            // Locks on the same TAG string as openDatabase, so a close cannot interleave with an
            // open and its counter update.
            synchronized (TAG) {

                // Worked count: two opens raise the counter to 2. The first close drops it to 1
                // and leaves the connection open; the second drops it to 0 and closes it. A null
                // db neither decrements nor closes, which matches a failed read open that never
                // incremented.
                if (db != null && mOpenCounter.decrementAndGet() == 0) {
                    db.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处于读取模式下打开数据库
     *
     * @param helper 数据库帮助类
     * @return 已打开的数据库
     */
    public synchronized SQLiteDatabase getReadableDatabase(DatabaseHelper helper) {
        try {
            // Every caller gets the helper's one open database; the count goes up only once it is
            // open. Exceptions are swallowed and give null.
            SQLiteDatabase db = helper.getReadableDatabase();
            mOpenCounter.incrementAndGet();
            return db;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 使数据库处于可读写模式的状态
     *
     * @param helper 数据库帮助类
     * @return 已打开的数据库
     */
    public synchronized SQLiteDatabase getWritableDatabase(DatabaseHelper helper) {
        // Unlike the read variant, an exception from the helper reaches the caller. The counter is
        // then left unchanged, because the increment runs only after the open succeeds.
        SQLiteDatabase db = helper.getWritableDatabase();
        mOpenCounter.incrementAndGet();
        return db;
    }

    /**
     * 打开数据库
     *
     * @param context  环境参数
     * @param writable 打开方式
     * @return 返回数据库
     */
    public SQLiteDatabase openDatabase(Context context, boolean writable) {
        // The TAG lock makes the lookup-then-insert on the helper map, and the counter update, one
        // step, so two threads cannot create two helpers for the same name.
        synchronized (TAG) {
            SQLiteDatabase db = null;
            // 判断数据库帮助类是否存在，如果存在，直接返回数据库帮助类
            DatabaseHelper helper = mDatabaseHelperMap.get(mConfig.getDbName());
            try {
                if (helper == null) {
                    helper = new DatabaseHelper(context, mConfig);
                    mDatabaseHelperMap.put(mConfig.getDbName(), helper);
                }
                if (writable) {
                    db = getWritableDatabase(helper);
                } else {
                    db = getReadableDatabase(helper);
                }
            } catch (Exception e) {
                // On a failed open, the stack trace goes to the file log and the needResetSyncTime
                // default preference is set to true. The open is then tried once more with the
                // same helper, outside the try, so a second failure reaches the caller.
                FileUtil.FileLogger.log(TAG, StackTraceUtil.getStackTraceString(e), true);
                SharedPrefsUtil.putDefaultBoolean(context, "needResetSyncTime", true);
                if (writable) {
                    db = getWritableDatabase(helper);
                } else {
                    db = getReadableDatabase(helper);
                }
            }
            // May be null when a read open failed inside getReadableDatabase. Each non-null result
            // is meant to go back to closeDatabase exactly once.
            return db;
        }
    }

    /**
     * SQLiteOpenHelper的实现类，用于创建指定数据库
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {
        private static final String TAG = DatabaseHelper.class.getSimpleName();
        private DBConfig mDataConfig;

        DatabaseHelper(Context context, DBConfig config) {
            // The null cursor factory gives default cursors. The config's version decides whether
            // onCreate, onUpgrade or onDowngrade runs on first open.
            super(context, config.getDbName(), null, config.getDbVersion());
            this.mDataConfig = config;
            Log.i(TAG, config.getDbName());
        }

        /**
         * 构建数据表
         *
         * @param db 数据库
         */
        private void createTable(SQLiteDatabase db) {
            // Each model class needs an accessible no-argument constructor for newInstance. A
            // class that fails to instantiate is logged and skipped, while an SQL error from
            // execSQL is not caught and stops creation.
            ArrayList<Class<? extends AbstractBaseModel>> tableModels = mDataConfig.getDbTables();
            if (tableModels != null && !tableModels.isEmpty()) {
                for (Class<? extends AbstractBaseModel> model : tableModels) {
                    try {
                        AbstractBaseModel entity = model.newInstance();
                        String sqlString = entity.generateCreateSqlstatement();
                        db.execSQL(sqlString);
                    } catch (IllegalAccessException e) {
                        System.out.println("sqlString----" + e.toString());
                        Log.v(TAG, "IllegalAccessException");
                    } catch (InstantiationException e) {
                        System.out.println("sqlString----" + e.toString());
                        Log.v(TAG, "InstantiationException");
                    }
                }
            }
        }

        /**
         * 删除数据表
         *
         * @param db 数据库
         */
        private void deleteTable(SQLiteDatabase db) {
            // Same per-model loop as createTable, but it runs each model's drop statement.
            // Instantiation failures are ignored silently, so that model's table is not dropped.
            ArrayList<Class<? extends AbstractBaseModel>> tableModels = mDataConfig.getDbTables();
            if (tableModels != null && !tableModels.isEmpty()) {
                for (Class<? extends AbstractBaseModel> model : tableModels) {
                    try {
                        AbstractBaseModel entity = model.newInstance();
                        String sqlString = entity.generateDeleteSqlstatement();
                        db.execSQL(sqlString);
                    } catch (IllegalAccessException e) {
                    } catch (InstantiationException e) {
                    }
                }
            }
        }

        /**
         * 创建临时存储备份
         *
         * @param db 数据库
         */
        private void generateTempTables(SQLiteDatabase db) {
            ArrayList<Class<? extends AbstractBaseModel>> tableModels = mDataConfig.getDbTables();
            if (tableModels != null && !tableModels.isEmpty()) {
                for (Class<? extends AbstractBaseModel> model : tableModels) {
                    try {
                        AbstractBaseModel entity = model.newInstance();
                        // The temp name is the model's simple class name plus _TEMP; a model class
                        // User, for example, gives User_TEMP, and restoreData looks for exactly
                        // this name.
                        entity.generateCreateTempTableAndCopy(db, model.getSimpleName() + "_TEMP");
                    } catch (Exception e) {
                        e.printStackTrace();
                        String message = e.toString();
                        System.out.println("sqlString----" + message);
                        Log.v(TAG, "IllegalAccessException");
                        // A table that exists but could not be copied ends the upgrade, whose
                        // transaction then rolls back, instead of being dropped with its rows.
                        if (tableIsExist(db, model.getSimpleName())) {
                            throw new RuntimeException(e);
                        }
                    }
                }
            }
        }

        /**
         * Matches fieldName as a plain substring of the table's CREATE statement in sqlite_master,
         * so a field named id also matches a column user_id. Any query error gives false.
         */
        private boolean isExistField(SQLiteDatabase db, String tableName, String fieldName) {
            String selection = "name = ? AND sql LIKE ?";

            Cursor cursor = null;
            try {
                cursor = db.query("sqlite_master", null,
                        selection, new String[]{tableName, "%" + fieldName + "%"}, null, null, null);
                int count = cursor.getCount();
                if (count > 0) {
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        /**
         * 恢复数据
         *
         * @param db 数据库
         */
        private void restoreData(SQLiteDatabase db) {
            ArrayList<Class<? extends AbstractBaseModel>> tableModels = mDataConfig.getDbTables();
            if (tableModels != null && !tableModels.isEmpty()) {
                for (Class<? extends AbstractBaseModel> model : tableModels) {
                    try {
                        String oldTableName = model.getSimpleName() + "_TEMP";
                        // Only models that got a _TEMP copy in generateTempTables are restored; a
                        // table new in this version has none and stays empty.
                        boolean isExist = tableIsExist(db, oldTableName);
                        if (isExist) {
                            AbstractBaseModel entity = model.newInstance();
                            // Copies the saved rows into the freshly created table of the model's
                            // simple name. The temp table is dropped only after that copy returns
                            // without an exception.
                            entity.generateAndExecInsertSql(db, oldTableName, model.getSimpleName());
                            db.execSQL("DROP TABLE " + oldTableName);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        String message = e.toString();
                        System.out.println("sqlString----" + message);
                        Log.v(TAG, "IllegalAccessException");
                        // Rows that could not be copied back end the upgrade, whose transaction
                        // then rolls back to the old tables and their rows.
                        throw new RuntimeException(e);
                    }
                }
            }
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createTable(db);
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Logs the old and new versions to the file log, then drops the tables and creates
            // them for this version.
            FileUtil.FileLogger.log("TelnozoOnDowngrade", "oldVersion \uff1a " + oldVersion + ", newVersion \uff1a " + newVersion);
            // Unlike onUpgrade, no _TEMP copies are made first, so every row of the configured
            // tables is lost on a downgrade.
            deleteTable(db);
            onCreate(db);
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // The steps below must keep their order: the copies must exist before deleteTable
            // drops the originals, and restoreData needs the tables that onCreate builds. For
            // tables A and B going from version 3 to 4, A_TEMP and B_TEMP are filled, A and B are
            // dropped and recreated, the rows are copied back and the temp tables are dropped.
            LogUtil.logError(TAG, "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            FileUtil.FileLogger.log(TAG, "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables", true);
            //先保存数据
            generateTempTables(db);
            //删除表
            deleteTable(db);
            //新建表
            onCreate(db);
            //恢复数据
            restoreData(db);
        }

        /**
         * count(*) always yields one row, so moveToNext fails only on an error. A null name, a
         * zero count or any exception gives false.
         */
        public boolean tableIsExist(SQLiteDatabase db, String tableName) {
            boolean result = false;
            if (tableName == null) {
                return false;
            }
            Cursor cursor = null;
            try {
                String sql = "select count(*)  from sqlite_master where type='table' and name = ? ";
                cursor = db.rawQuery(sql, new String[]{tableName});
                if (cursor.moveToNext()) {
                    int count = cursor.getInt(0);
                    if (count > 0) {
                        result = true;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return result;
        }
    }
}
