/*
 * Reads device and SIM information: IMSIs through a dual-SIM helper with a TelephonyManager
 * fallback, the build manufacturer and model, and a version string from a manufacturer-specific
 * system property. getImsiList gathers up to two non-empty IMSIs. Which ones it reads depends on
 * whether the helper reports dual SIM, or otherwise which slot holds the single card. It queries
 * getSubscriberId directly only when none was found.
 */
package com.telnozo.base.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import cn.richinfo.dualsim.TelephonyManagement;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PhoneInfo {

    private static String TAG = "PhoneInfo";
    public static List<String> getImsiList(Context context){
        List<String> imsiList = new ArrayList<>();
        String imsiSIM1 = "";
        String imsiSIM2 = "";

        // Refreshes the helper's stored telephony info before it is read.
        TelephonyManagement telephonyManagement = TelephonyManagement.getInstance().updateTelephonyInfo(context);
        TelephonyManagement.TelephonyInfo telephonyInfo = telephonyManagement.getTelephonyInfo(context);

        if (telephonyInfo.isDualSIM()) {
            // 双卡时
            LogUtil.logError(TAG, "安装了两个SIM卡");
            imsiSIM1  = telephonyInfo.getImsiSIM1();
            imsiSIM2 = telephonyInfo.getImsiSIM2();
        }
        else {
            // For a single card, slot id 0 reads SIM1's IMSI and 1 reads SIM2's; any other value
            // leaves both empty.
            if (telephonyInfo.getSlotIdSIM1() == 0) {
                // 单卡时，在SIM1插槽中获取IMSI号
                LogUtil.logError(TAG, "安装了SIM1卡");
                imsiSIM1  = telephonyInfo.getImsiSIM1();
            }
            else if (telephonyInfo.getSlotIdSIM1() == 1) {
                // 单卡时，在SIM2插槽中获取IMSI号
                LogUtil.logError(TAG, "安装了SIM2卡");
                imsiSIM2 = telephonyInfo.getImsiSIM2();
            }
            else {
                LogUtil.logError(TAG, "未安装SIM卡");
            }
        }

        // Empty or null IMSIs are skipped, so the list holds zero to two entries, with SIM1 first.
        if (!StringUtil.isEmpty(imsiSIM1)) {
            imsiList.add(imsiSIM1);
        }
        if (!StringUtil.isEmpty(imsiSIM2)) {
            imsiList.add(imsiSIM2);
        }
        if (imsiList.size() == 0) {
            // Unlike getSubscriberId, this lookup has no try/catch, so any exception it throws
            // reaches the caller.
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi  = tm.getSubscriberId();
            if (!StringUtil.isEmpty(imsi)) {
                imsiList.add(imsi);
            }
        }
        // Logged through logError, so it prints whenever enableError is on.
        LogUtil.logError(TAG,"IMSIList:"+imsiList+"   imsiSIM1:"+imsiSIM1+"  imsiSIM2:"+imsiSIM2);

        return imsiList;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * For four manufacturer substrings, it reads a matching system property through reflection.
     * Any other manufacturer returns Build.VERSION.RELEASE directly, so the initial key is always
     * replaced or bypassed. A reflection failure yields "".
     */
    public static String getSystemVersion() {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getDeclaredMethod("get", String.class);
            String versionKey = Build.VERSION.RELEASE;
            // The checks run in order, so the first matching substring decides the key.
            if (isManufacturer("huawei")) {
                versionKey = "ro.build.version.emui";
            } else if(isManufacturer("oppo")) {
                versionKey = "ro.build.version.opporom";
            } else if (isManufacturer("vivo")) {
                versionKey = "ro.vivo.os.build.display.id";
            } else if (isManufacturer("xiaomi")) {
                versionKey = "ro.build.version.incremental";
            } else {
                return Build.VERSION.RELEASE;
            }

            return (String) (get.invoke(c, versionKey));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Compares against the lower-cased manufacturer with contains, so the argument must be
     * lower-case: "Huawei" can never match.
     */
    public static boolean isManufacturer(String manufacturer) {
        return Build.MANUFACTURER.toLowerCase().contains(manufacturer);
    }

    /**
     * Any exception, such as a SecurityException without phone-state permission, returns ""; a
     * null from the platform is passed through.
     */
    @SuppressLint("MissingPermission")
    public static String getSubscriberId(Context context) {
        try {
            TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return telMgr.getSubscriberId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
