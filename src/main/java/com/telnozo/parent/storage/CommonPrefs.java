/*
 * Reads and writes app-wide settings in one shared-preferences store named "commonShare", through
 * SharedPrefsUtil. Every public getter and setter goes through the private get/put helpers, which
 * fix that store name so callers pass only a key and a default. The settings are the first-open
 * flag, the account phone (whose presence decides isLoggedIn), the current student id, the
 * location state, the permission-read flag, and a per-student time strategy and lock state.
 * Per-student keys join the student id with a fixed name. Lock-state calls read the stored student
 * id to build their key, so they follow whatever setStudentId last wrote.
 */
package com.telnozo.parent.storage;

import android.content.Context;
import android.text.TextUtils;

import com.telnozo.base.util.SharedPrefsUtil;

/**
 * 普通sharePrefs
 *
 * @see SharedPrefsUtil
 */
public class CommonPrefs {

    /**
     * 保存普通变量
     */
    private static final String COMMON_SHARE = "commonShare";

    /**
     * Returns 0 when no id has been stored, and the lock-state methods then use the key
     * "0lockState".
     */
    public static int getStudentId(Context context) {
        return getIntPref(context, "studentId", 0);
    }


    /**
     * 保存 时间策略
     */
    private static final String USER_TIME_STRATEGY = "userTimeStrategy";
    /**
     * Used as a key prefix, not a whole key: the caller's student id is appended to it at each
     * call.
     */
    private static final String USER_TIME_STRATEGY_TIME = "userTimeStrategyTime";

    /****************************************保存变量操作区域*****************************************************/


    /**
     * 第一次开启
     */
    private static final String FIRST_OPEN = "firstOpen";

    /**
     * The only key that isLoggedIn looks at.
     */
    private static final String ACCOUNT_PHONE="accountPhone";

    /**
     * All eight get/put helpers pass COMMON_SHARE, so every key in this class shares one store,
     * and any two methods using the same key string read and write the same value.
     */
    private static Boolean getBooleanPref(Context context, String key, Boolean defaultValue) {
        return SharedPrefsUtil.getBoolean(context, COMMON_SHARE, key, defaultValue);
    }

    private static int getIntPref(Context context, String key, int defaultValue) {
        return SharedPrefsUtil.getInt(context, COMMON_SHARE, key, defaultValue);
    }

    private static long getLongPref(Context context, String key, long defaultValue) {
        return SharedPrefsUtil.getLong(context, COMMON_SHARE, key, defaultValue);
    }

    private static String getStringPref(Context context, String key, String defaultValue) {
        return SharedPrefsUtil.getString(context, COMMON_SHARE, key, defaultValue);
    }

    /**
     * 是否是第一次开启,默认为true
     *
     * @param context
     * @return
     */
    public static boolean isFirstOpen(Context context) {
        // Returns true until setFirstOpen has stored a value.
        return getBooleanPref(context, FIRST_OPEN, true);
    }

    /**
     * 判断是否已经注册登录
     *
     * @param context
     * @return
     */
    public static boolean isLoggedIn(Context context) {
        // A phone that was never set reads as "", so the result is false. Storing "" through
        // setAccountPhone also makes this return false again.
        return !(TextUtils.isEmpty(getAccountPhone(context)));
    }

    public static String getAccountPhone(Context context) {
        return getStringPref(context, ACCOUNT_PHONE, "");
    }

    private static void putBooleanPref(Context context, String key, Boolean value) {
        SharedPrefsUtil.putBoolean(context, COMMON_SHARE, key, value);
    }

    private static void putIntPref(Context context, String key, int value) {
        SharedPrefsUtil.putInt(context, COMMON_SHARE, key, value);
    }

    private static void putLongPref(Context context, String key, long value) {
        SharedPrefsUtil.putLong(context, COMMON_SHARE, key, value);
    }

    private static void putStringPref(Context context, String key, String value) {
        SharedPrefsUtil.putString(context, COMMON_SHARE, key, value);
    }

    public static void setFirstOpen(Context context, boolean isFirstOpen) {
        putBooleanPref(context, FIRST_OPEN, isFirstOpen);
    }


    public static void setStudentId(Context context,int studentId) {
        // The literal "studentId" must stay equal to the one in getStudentId, or the stored id
        // would no longer be read back.
        putIntPref(context, "studentId", studentId);
    }



    public static void setAccountPhone(Context context, String accountPhone) {
        putStringPref(context, ACCOUNT_PHONE, accountPhone);
    }



    private static final String LOCATION_STATE = "LocationState";

    public static void setLocationState(Context context, int value) {
        putIntPref(context, LOCATION_STATE, value);
    }

    public static int getLocationState(Context context) {
        // Returns 0 until setLocationState has written a value.
        return getIntPref(context, LOCATION_STATE, 0);
    }



    /***********************************程序时间策略相关***********************************************/
    public static long getUserTimeStrategyTime(Context context, int studentId) {
        // The student id is appended to the key, e.g. student 3 reads "userTimeStrategyTime3", so
        // each student keeps its own value. Returns 0 when it was never set.
        return getLongPref(context, USER_TIME_STRATEGY_TIME + studentId, 0);
    }

    public static void setUserTimeStrategyTime(Context context, int studentId, long updateTime) {
        // Writes under the same student-specific key that getUserTimeStrategyTime reads.
        putLongPref(context, USER_TIME_STRATEGY_TIME + studentId, updateTime);
    }


    public static String getUserTimeStrategy(Context context, int studentId) {
        // The key is built the same way, e.g. student 3 uses "userTimeStrategy3". Returns "" when
        // nothing was stored.
        return getStringPref(context, USER_TIME_STRATEGY + studentId, "");
    }

    public static void setUserTimeStrategy(Context context, int studentId, String strategy) {
        // Writes under "userTimeStrategy" plus the student id, the key getUserTimeStrategy reads.
        putStringPref(context, USER_TIME_STRATEGY + studentId, strategy);
    }


    private static final String LOCK_STATE = "lockState";
    public static int getLockState(Context context) {
        // Here the id goes before the name, the reverse of the time-strategy keys. For example,
        // stored student 3 reads "3lockState". After setStudentId changes the id, a different lock
        // state is read.
        return getIntPref(context, getStudentId(context)+LOCK_STATE, 0);
    }

    public static void setLockState(Context context,int lockState) {
        // Writes under the currently stored student id, so the value set for one student is not
        // seen after switching to another.
        putIntPref(context, getStudentId(context)+LOCK_STATE, lockState);
    }

    private static final String PERMISSION_READ_STATE = "permissionReadState";

    public static void setPermissionRead(Context context, boolean read) {
        putBooleanPref(context, PERMISSION_READ_STATE, read);
    }

    public static boolean isPermissionRead(Context context) {
        // Returns false until setPermissionRead(context, true) has been called.
        return getBooleanPref(context, PERMISSION_READ_STATE, false);
    }

}
