/*
 * Forwards device-management requests from this app to a separate middleware through
 * MachineHelper. Each public method packs its arguments into a Bundle under fixed string keys and
 * calls MachineHelper.INSTANCE.call with an action name; query methods then unpack the reply.
 * Every MachineHelper call sits inside a catch of Exception that prints the stack trace, so
 * failures never reach the caller, and queries fall back to a per-method default such as "", 0,
 * false, true, null or an empty list. The single enum constant is the entry point, and the static
 * middlePackageName caches the middleware name across calls. startMdmProtect and removeMdmProtect
 * chain three of the other methods and run only when the middleware package is exactly
 * com.telnozo.middleware.
 */
package com.telnozo.lib.machine;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import app.dialog.DeviceUtils;

import com.telnozo.base.util.LogUtil;
import com.telnozo.base.util.PhoneInfo;
import com.telnozo.base.util.app.PackageUtil;
import com.telnozo.lib.machine.provider.MachineHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * MDM设备管理接口
 */
public enum MachineBridge {

    /**
     * The one enum constant is the object every instance method here runs on, and the static
     * helpers removeMdmProtect and startMdmProtect also route their work through it.
     */
    INSTANCE;
    private static final String TAG = "MachineBridge";


    /**
     * True only when the middleware package resolves to exactly "com.telnozo.middleware". A null
     * or empty name gives false, and the isEmpty check runs first so equals is never called on
     * null.
     */
    private static boolean persistentMdmProtect(Context context) {
        // This value is looked up again on every call and is not cached here, unlike
        // middlePackageName further down, which caches the answer that the middleware itself
        // reports.
        String middlePkgName = DeviceUtils.getMiddlewarePackage(context);
        LogUtil.logError(TAG, "middlePkgName:" + middlePkgName);
        return !TextUtils.isEmpty(middlePkgName) && middlePkgName.equals("com.telnozo.middleware");
    }

    /**
     * Reverses startMdmProtect by calling the remove counterpart of each of its three steps in the
     * same order, and does nothing unless persistentMdmProtect returns true. Each remove method
     * catches its own exceptions, so one failing still lets the next one run; this outer catch
     * only covers the package lookups.
     */
    public static void removeMdmProtect(Context context) {
        try {
            if (persistentMdmProtect(context)) {
                // The name is fetched a second time instead of being passed out of
                // persistentMdmProtect, so the emptiness check below guards this second lookup on
                // its own.
                String middlePkgName = DeviceUtils.getMiddlewarePackage(context);
                List<String> pkgList = new ArrayList<>();
                if (!TextUtils.isEmpty(middlePkgName)) {
                    pkgList.add(middlePkgName);
                    // At this point pkgList holds only the middleware name, because this app's own
                    // name is appended afterwards. For example, this call gets [middleware], while
                    // the persistent-app and whitelist removals below get [middleware, this app].
                    INSTANCE.removeDisabledDeactivateMdmPackages(context, pkgList);
                }
                // This app's own package is added even if the middleware name was empty, so the
                // two calls that follow always receive at least one name.
                pkgList.add(context.getPackageName());
                INSTANCE.removePersistentApp(context, pkgList);
                INSTANCE.removeSuperWhiteListForHwSystemManger(context, pkgList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends an explicit broadcast to a single named receiver component rather than to any matching
     * app. Its only caller in this enum is hangupCallingNormal, which is why the log lines mention
     * endCall.
     */
    private static void sendBroadcast(Context context, String action, String packageName, String className) {
        LogUtil.logError(TAG, "endCall sendBroadcast");
        Intent intent = new Intent(action);
        // Without FLAG_INCLUDE_STOPPED_PACKAGES, Android does not deliver broadcasts to an app in
        // the stopped state, for example one that has never been launched or has been
        // force-stopped.
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intent.setComponent(new ComponentName(packageName, className));
        context.sendBroadcast(intent);
        LogUtil.logError(TAG, "endCall sendBroadcast end");
    }

    /**
     * This static cache is read and written only by getMyMiddlePackageName and is shared by every
     * call. The empty string means "not known yet", so while it stays empty each call asks the
     * middleware again.
     */
    private static String middlePackageName = "";

    /**
     * 设置需要删除的设置菜单
     *
     * @param context
     * @param menusToDelete
     */
    private void setCustomSettingsMenu(Context context, ArrayList<String> menusToDelete) {
        try {
            Bundle bundle = MachineHelper.INSTANCE.getBundle();
            // The list goes under the key menusToDelete and is sent with the action
            // setCustomSettingsMenu; this method reads no reply.
            bundle.putStringArrayList("menusToDelete", menusToDelete);
            MachineHelper.INSTANCE.call(context, "setCustomSettingsMenu", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" when the middleware cannot be reached. A non-empty answer is cached in
     * middlePackageName.
     */
    public String getMyMiddlePackageName(Context context) {
        try {
            // Once a non-empty name is cached, the middleware call is skipped, so after the first
            // success the middleware is not asked again while the process lives.
            if (TextUtils.isEmpty(middlePackageName)){
                Bundle bundle = MachineHelper.INSTANCE.call(context, "getMiddlePackageName", MachineHelper.INSTANCE.getBundle());
                if (bundle != null) {
                    // Whatever getStringResult returns is stored. If that is empty, the cache
                    // stays unfilled and the next call queries again.
                    middlePackageName = MachineHelper.INSTANCE.getStringResult(bundle);
                } else {
                    middlePackageName = "";
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Clearing the cache on failure makes the method return "" and forces a fresh query on
            // the next call.
            middlePackageName = "";
        }
        return middlePackageName;

    }

    /**
     * 获取中间层包名
     *
     * @param context
     * @return
     */
    public String getMiddlePackageName(Context context) {
        // This method delegates through the enum constant, so both method names share the same
        // static cache and the same "" fallback.
        return MachineBridge.INSTANCE.getMyMiddlePackageName(context);
    }

    /**
     * 安装
     *
     * @param context
     * @param packagePath
     */
    public void installPackage(Context context, String packagePath) {
        try {
            Bundle bundle = MachineHelper.INSTANCE.getBundle();
            // The path is passed on unchanged; this method does no check that the file exists or
            // is readable.
            bundle.putString("packagePath", packagePath);
            MachineHelper.INSTANCE.call(context, "installPackage", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 卸载
     *
     * @param context
     * @param packageName
     */
    public void uninstallPackage(Context context, String packageName, boolean keepData) {
        try {
            // The package name is sent with the keepData flag next to it.
            Bundle bundle = MachineHelper.INSTANCE.putOnlyPackageName(packageName);
            bundle.putBoolean("keepData", keepData);
            MachineHelper.INSTANCE.call(context, "uninstallPackage", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取顶层包名
     *
     * @param context
     * @return
     */
    public String getTopAppPackageName(Context context) {
        try {
            // The reply is read as a plain string result. A null reply or an exception both give
            // "", so callers cannot tell "no answer" apart from a failure.
            Bundle bundle = MachineHelper.INSTANCE.call(context, "getTopActivity", MachineHelper.INSTANCE.getBundle());
            if (bundle != null) {
                return MachineHelper.INSTANCE.getStringResult(bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return "";
    }



    /**
     * 清除APP上次password记录
     *
     * @param context
     * @param password
     */
    public void clearSysUnlockPassword(Context context, String password) {
        try {
            Bundle bundle = MachineHelper.INSTANCE.getBundle();
            // The password travels in the Bundle under the key password, with the action
            // clearSysUnlockPassword, and no reply is read.
            bundle.putString("password", password);
            MachineHelper.INSTANCE.call(context, "clearSysUnlockPassword", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除锁定任务包
     *
     * @param activity
     */
    public void stopLockTaskPackages(Activity activity) {
        try {
            LogUtil.logError(TAG, "stopLockTaskPackages " + activity.getClass().getName());
            // This sends the same action as setLockTaskPackages but adds no packageNames or
            // isDisable keys of its own, leaving the middleware to act on a request without a
            // package list. The Activity is used only as the Context and for its class name in the
            // log.
            MachineHelper.INSTANCE.call(activity, "setLockTaskPackages", MachineHelper.INSTANCE.getBundle());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置前台activity
     *
     * @param packageNames
     * @param isDisable
     */
    public void setLockTaskPackages(Context context, String[] packageNames, boolean isDisable) {
        LogUtil.logError(TAG, "setLockTaskPackages  --1:" + isDisable);
        try {
            Bundle bundle = MachineHelper.INSTANCE.getBundle();
            // A null array leaves the packageNames key out completely instead of storing null
            // under it.
            if (packageNames != null) {
                bundle.putStringArray("packageNames", packageNames);
            }
            // isDisable is always put, even when packageNames is absent, so the middleware always
            // receives the flag.
            bundle.putBoolean("isDisable", isDisable);
            MachineHelper.INSTANCE.call(context, "setLockTaskPackages", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Uri insertApn1(Uri uri, ContentValues contentValues) {
        return null;
    }

    public int updateApn1(Uri uri, ContentValues contentValues, String selectionClause, String[] selectionArgs) {
        return 0;
    }

    public List<String> queryApn(Context context, ContentValues contentValues) {
        return null;
    }

    public void addApn(Context context, ContentValues contentValues) {
    }

    public void updateApn(Context context, ContentValues contentValues, String where) {
    }

    public void deleteApn(Context context, String where) {
    }

    public boolean isBackupServiceEnabled() {
        return false;
    }

    public void setBackupServiceEnabled(boolean enabled) {
    }

    public void setMandatoryBackupTransport(ComponentName transportComponent) {
    }

    /**
     * 设置定位开关
     *
     * @param context
     * @param isDisable
     */
    public void gpsSecureSetting(Context context, boolean isDisable) {
        try {
            // The value follows Settings.Secure.LOCATION_MODE: true sends "3", which is
            // LOCATION_MODE_HIGH_ACCURACY, and false sends "0", which is LOCATION_MODE_OFF.
            String value = "0";
            if (isDisable) {
                value = "3";
            }
            Bundle bundle = MachineHelper.INSTANCE.getBundle();
            bundle.putString("settingKey", Settings.Secure.LOCATION_MODE);
            bundle.putString("settingValue", value);
            // isOpen carries the same boolean as the isDisable parameter, so a true value sends
            // both "3" and isOpen=true.
            bundle.putBoolean("isOpen", isDisable);
            MachineHelper.INSTANCE.call(context, "setSecureSetting", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取adb状态
     *
     * @param context
     * @return 0:关闭 >0开启
     */
    public int getAdbApp(Context context) {
        try {
            // A null reply throws a NullPointerException on getInt, which the catch turns into 0.
            // A reply without a result key also gives 0, because Bundle.getInt defaults to 0, so 0
            // also covers "unknown".
            return MachineHelper.INSTANCE.call(context, "getAdbApp", MachineHelper.INSTANCE.getBundle()).getInt("result");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取subscriberId
     *
     * @param context
     * @return
     */
    public String getSubscriberId(Context context) {
        String subscriberId = "";
        try {
            // On Android 10 and later, the middleware is asked first because Android 10 limits
            // subscriber ID reads to privileged callers. PhoneInfo is used only when the
            // middleware answer is empty.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                subscriberId = getSingleSubscriberId(context);
                if (TextUtils.isEmpty(subscriberId)) {
                    subscriberId = PhoneInfo.getSubscriberId(context);
                }
            } else {
                subscriberId = PhoneInfo.getSubscriberId(context);
                if (TextUtils.isEmpty(subscriberId)) {
                    subscriberId = getSingleSubscriberId(context);
                }
            }
            if (TextUtils.isEmpty(subscriberId)) {
                LogUtil.logError(TAG, "subscriberId from iccid:" + subscriberId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The value is logged and returned even when both sources gave nothing, in which case the
        // result is "".
        LogUtil.logError(TAG, "subscriberId:" + subscriberId);
        return subscriberId;
    }

    public List<String> getAllSubscriberId(Context context) {
        List<String> subList = new ArrayList<>();
        try {
            // This uses the same version-based order as getSubscriberId, but for the list of every
            // SIM's ID instead of a single value.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                subList = getAllListSubscriberId(context);
                // Both a null list and an empty list trigger the fallback source.
                if (subList == null || subList.size() == 0) {
                    subList = PhoneInfo.getImsiList(context);
                }
            } else {
                subList = PhoneInfo.getImsiList(context);
                if (subList == null || subList.size() == 0) {
                    subList = getAllListSubscriberId(context);
                }
            }
            // This branch only chooses a log message; subList is returned unchanged either way.
            if (subList != null && subList.size() > 0) {
                LogUtil.logError(TAG, "subList query info:" + subList);
            } else {
                LogUtil.logError(TAG, "subList query info from iccid:" + subList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The result is whatever the last source consulted returned, and that can be null if the
        // fallback source returns null. An exception keeps the value assigned before it, starting
        // from the empty list.
        return subList;
    }

    /**
     * 获取subscriberId
     *
     * @param context
     * @return
     */
    public String getSingleSubscriberId(Context context) {
        try {
            // The reply goes to getStringResult without a null check, so how a null reply is
            // handled depends on that helper. Only an exception is guaranteed to give "".
            Bundle bundle = MachineHelper.INSTANCE.call(context, "getSubscriberId", MachineHelper.INSTANCE.getBundle());
            return MachineHelper.INSTANCE.getStringResult(bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取sim卡信息
     *
     * @param context
     * @return
     */
    public List<String> getAllListSubscriberId(Context context) {
        try {
            Bundle bundle = MachineHelper.INSTANCE.call(context, "getIMSIList", MachineHelper.INSTANCE.getBundle());
            // An exception gives a new empty list. Otherwise the caller gets whatever
            // getListResult returns.
            return MachineHelper.INSTANCE.getListResult(bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }


    public void setWifiProfile(Context context, ContentValues contentValues) {

    }

    public void removeWifiProfile(Context context, ContentValues contentValues) {

    }

    public List<String> getWifiProfileList(Context context) {
        return null;
    }

    /**
     * 禁止或开启热点
     *
     * @param context
     * @param isOpen  是否开启热点
     * @return
     */
    public void setHotspotOpenAfter26(Context context, boolean isOpen) {
        try {
            // Callers choose between this method and setHotspotOpenLower26, since neither of them
            // checks Build.VERSION. Only the action name differs between the two.
            MachineHelper.INSTANCE.call(context, "setHotspotOpenAfter26", MachineHelper.INSTANCE.putOnlyIsOpen(isOpen));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 禁止或开启热点
     *
     * @param context
     * @param isOpen  是否开启热点
     * @return
     */
    public void setHotspotOpenLower26(Context context, boolean isOpen) {
        try {
            // This sends the same isOpen payload as setHotspotOpenAfter26, but under the action
            // setHotspotOpenLower26.
            MachineHelper.INSTANCE.call(context, "setHotspotOpenLower26", MachineHelper.INSTANCE.putOnlyIsOpen(isOpen));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This controls the second SIM slot as a whole, while setSlot2DataConnectivityDisabled below
     * controls only that slot's mobile data.
     */
    public void setSlot2Disabled(Context context, boolean isDisable) {
        try {
            MachineHelper.INSTANCE.call(context, "setSlot2Disabled", MachineHelper.INSTANCE.putOnlyIsDisable(isDisable));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否允许卡2流量
     *
     * @param context
     * @param isDisable
     */
    public void setSlot2DataConnectivityDisabled(Context context, boolean isDisable) {
        try {
            MachineHelper.INSTANCE.call(context, "setSlot2DataConnectivityDisabled", MachineHelper.INSTANCE.putOnlyIsDisable(isDisable));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否允许卡1流量
     *
     * @param context
     * @param isDisable
     */
    public void setDataConnectivityDisabled(Context context, boolean isDisable) {
        try {
            MachineHelper.INSTANCE.call(context, "setDataConnectivityDisabled", MachineHelper.INSTANCE.putOnlyIsDisable(isDisable));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An exception makes this return true, so on failure the caller is told data is disabled, not
     * enabled.
     */
    public boolean isDataConnectivityDisabled(Context context) {
        try {
            Bundle bundle = MachineHelper.INSTANCE.call(context, "isDataConnectivityDisabled", MachineHelper.INSTANCE.getBundle());
            return MachineHelper.INSTANCE.getBooleanResult(bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public void resetFactoryDevice(Context context) {
        try {
            Bundle bundle = MachineHelper.INSTANCE.getBundle();
            // The request carries no arguments, and no reply is read.
            MachineHelper.INSTANCE.call(context, "resetFactoryDevice", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 是否禁用系统更新
     *
     * @param context
     * @param isDisable
     */
    public void systemUpdate(Context context, boolean isDisable) {
        try {
            // The method name systemUpdate maps to the middleware action setSystemUpdateDisabled,
            // and true asks for updates to be disabled.
            MachineHelper.INSTANCE.call(context, "setSystemUpdateDisabled", MachineHelper.INSTANCE.putOnlyIsDisable(isDisable));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 禁止粘贴
     *
     * @param context
     * @param isDisable
     */
    public void setClipboardDisabled(Context context, boolean isDisable) {
        try {
            MachineHelper.INSTANCE.call(context, "setClipboardDisabled", MachineHelper.INSTANCE.putOnlyIsDisable(isDisable));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏或显示应用
     *
     * @param isDisable
     */
    public void setApplicationHidden(Context context, List<String> packageNames, boolean isDisable) {
        try {
            // Whether the middleware package is installed is checked once, before the loop, and
            // that result applies to every package name.
            boolean isMiddleWareInstall = PackageUtil.isInstalled(context, "com.telnozo.middleware");
            List<String> needHiddenApps = new ArrayList<>();
            for (String packageName : packageNames) {
                // Package names that are not installed are dropped only while the middleware is
                // installed. Without the middleware, every name except the two excluded below
                // passes through.
                if (isMiddleWareInstall && !PackageUtil.isInstalled(context, packageName)) {
                    continue;
                }
                // This app and the middleware are always left out, so this method never asks to
                // hide either of them. For example, [this app, a (installed), b (missing)] with
                // the middleware present sends [a].
                if (packageName.equals(context.getPackageName()) || packageName.equals("com.telnozo.middleware")) {
                    continue;
                }
                needHiddenApps.add(packageName);
            }
            LogUtil.logDebug(TAG, "needHiddenApps.size():" + needHiddenApps.size());
            // If nothing is left after filtering, no middleware call is made at all. A null
            // packageNames list throws in the loop, and the catch swallows it.
            if (needHiddenApps.size() > 0) {
                Bundle bundle = MachineHelper.INSTANCE.putOnlyPackageNames(needHiddenApps);
                // putIsDisable adds the flag to the bundle that already holds the filtered names,
                // so both travel in one request.
                MachineHelper.INSTANCE.putIsDisable(bundle, isDisable);
                MachineHelper.INSTANCE.call(context, "setApplicationHidden", bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The key and the integer value are passed through unchanged under the action
     * setControlStatus; this method does not interpret either of them.
     */
    public void setControlStatusForXiaomi(Context context, String key, int value) {
        try {
            LogUtil.logDebug(TAG, "setControlStatusForXiaomi Key" + key + " value:" + value);
            Bundle bundle = MachineHelper.INSTANCE.getBundle();
            bundle.putString("key", key);
            bundle.putInt("value", value);
            MachineHelper.INSTANCE.call(context, "setControlStatus", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setApplicationSettingsForXiaomi(Context context, String packageName, int flags) {
        try {
            LogUtil.logDebug(TAG, "setApplicationSettingsForXiaomi packageName" + packageName + " flags:" + flags);
            Bundle bundle = MachineHelper.INSTANCE.getBundle();
            bundle.putString("packageName", packageName);
            // flags is an integer sent as-is under the action setApplicationSettings; this method
            // gives no meaning to its bits.
            bundle.putInt("flags", flags);
            MachineHelper.INSTANCE.call(context, "setApplicationSettings", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void enableAccessibilityServiceForXiaomi(Context context, String packageName, String className, boolean isOpen) {
        try {
            LogUtil.logDebug(TAG, "setControlStatusForXiaomi packageName" + packageName + " className:" + className + " isOpen:" + isOpen);
            Bundle bundle = MachineHelper.INSTANCE.getBundle();
            bundle.putString("packageName", packageName);
            bundle.putString("className", className);
            // This sends three keys, packageName, className and isOpen, under the action
            // enableAccessibilityService; the service is identified by package plus class.
            bundle.putBoolean("isOpen", isOpen);
            MachineHelper.INSTANCE.call(context, "enableAccessibilityService", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setPackagesSuspended(Context context, String[] packageNames, boolean isOpen) {
        try {
            // A null or empty array returns before any Bundle is built, so the middleware is never
            // called with nothing to suspend.
            if (packageNames == null || packageNames.length == 0) {
                return;
            }
            Bundle bundle = MachineHelper.INSTANCE.getBundle();
            bundle.putStringArray("packageNames", packageNames);
            // The isOpen parameter is stored under the key suspended, so true asks for the
            // packages to be suspended.
            bundle.putBoolean("suspended", isOpen);
            MachineHelper.INSTANCE.call(context, "setPackagesSuspended", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否允许NFC权限
     *
     * @param context
     * @param isDisable
     */
    public void setNFCDisabled(Context context, boolean isDisable) {
        try {
            MachineHelper.INSTANCE.call(context, "setNFCDisabled", MachineHelper.INSTANCE.putOnlyIsDisable(isDisable));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否允许蓝牙
     *
     * @param context
     * @param isDisable
     */
    public void setBluetoothDisabled(Context context, boolean isDisable) {
        try {
            MachineHelper.INSTANCE.call(context, "setBluetoothDisabled", MachineHelper.INSTANCE.putOnlyIsDisable(isDisable));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This switches Bluetooth on or off through putOnlyIsOpen, which is separate from
     * setBluetoothDisabled above and its isDisable payload.
     */
    public void setBluetoothOpen(Context context, boolean isOpen) {
        try {
            MachineHelper.INSTANCE.call(context, "setBluetoothOpen", MachineHelper.INSTANCE.putOnlyIsOpen(isOpen));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开启/关闭定位
     *
     * @param context
     * @param isOpen
     */
    public void turnOnGPS(Context context, boolean isOpen) {
        try {
            MachineHelper.INSTANCE.call(context, "turnOnGPS", MachineHelper.INSTANCE.putOnlyIsOpen(isOpen));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 定位是否打开
     *
     * @param context
     * @return
     */
    public boolean isGPSTurnOn(Context context) {
        boolean isOpen = false;
        try {
            Bundle bundle = MachineHelper.INSTANCE.call(context, "isGPSTurnOn", MachineHelper.INSTANCE.getBundle());
            // If the call throws, isOpen keeps its starting value of false, so a failure reads as
            // "location off".
            isOpen = MachineHelper.INSTANCE.getBooleanResult(bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOpen;
    }

    /**
     * wifi是否打开
     *
     * @param context
     * @return
     */
    public boolean getWifiOpen(Context context) {
        boolean isOpen = false;
        try {
            Bundle bundle = MachineHelper.INSTANCE.call(context, "getWifiOpen", MachineHelper.INSTANCE.getBundle());
            // As with isGPSTurnOn, a failure returns the initial false.
            isOpen = MachineHelper.INSTANCE.getBooleanResult(bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOpen;
    }

    /**
     * 设置wifi是否打开
     */
    public void setWifiOpen(Context context, boolean isOpen) {
        try {
            MachineHelper.INSTANCE.call(context, "setWifiOpen", MachineHelper.INSTANCE.putOnlyIsOpen(isOpen));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setWifiApDisabled(Context context, boolean isDisable) {
        try {
            MachineHelper.INSTANCE.call(context, "setWifiApDisabled", MachineHelper.INSTANCE.putOnlyIsDisable(isDisable));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setWifiDisabled(Context context, boolean isDisable) {
        try {
            MachineHelper.INSTANCE.call(context, "setWifiDisabled", MachineHelper.INSTANCE.putOnlyIsDisable(isDisable));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否禁用系统浏览器
     *
     * @param context
     * @param isDisable
     */
    public void setSystemBrowserDisabled(Context context, boolean isDisable) {
        try {
            MachineHelper.INSTANCE.call(context, "setSystemBrowserDisabled", MachineHelper.INSTANCE.putOnlyIsDisable(isDisable));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 截屏
     *
     * @param context
     * @return
     */
    public Bitmap captureScreen(Context context) {
        try {
            Bundle bundle = MachineHelper.INSTANCE.call(context, "captureScreen", MachineHelper.INSTANCE.getBundle());
            if (bundle != null) {
                // The reply's result entry is read as a Bitmap. A null reply, a missing entry or a
                // failure all give null; a value that is not a Bitmap fails the cast inside this
                // try and also gives null.
                return bundle.getParcelable("result");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 禁用/允许 录屏、截屏
     *
     * @param context
     * @param isDisable : true 禁用
     */
    public void disableScreen(Context context, boolean isDisable) {
        try {
            MachineHelper.INSTANCE.call(context, "disableScreen", MachineHelper.INSTANCE.putOnlyIsDisable(isDisable));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void enableFunction(Context context, String restriction) {
        try {

            // Enabling a function means asking the middleware to clear a user restriction, and
            // disableFunction below adds that same restriction. The restriction string is passed
            // on unchanged.
            MachineHelper.INSTANCE.call(context, "clearUserRestriction", MachineHelper.INSTANCE.putOnlyClearUserRestriction(restriction));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void disableFunction(Context context, String restriction) {
        try {
            // This is the counterpart of enableFunction and sends the same restriction string
            // under the action addUserRestriction.
            MachineHelper.INSTANCE.call(context, "addUserRestriction", MachineHelper.INSTANCE.putOnlyAddUserRestriction(restriction));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 禁用/允许 usb otg
     *
     * @param context
     * @param isDisable : true 禁用
     */
    public void setOtgDisabled(Context context, boolean isDisable) {
        try {
            MachineHelper.INSTANCE.call(context, "setUSBOtgDisabled", MachineHelper.INSTANCE.putOnlyIsDisable(isDisable));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSearchIndexDisabled(Context context, boolean isDisable) {
        try {
            MachineHelper.INSTANCE.call(context, "setSearchIndexDisabled", MachineHelper.INSTANCE.putOnlyIsDisable(isDisable));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMasterVolumeMuted(Context context, boolean isMuted) {
        try {
            // The mute flag is packed with putOnlyIsOpen, so true, meaning muted, reaches the
            // middleware under the isOpen key.
            MachineHelper.INSTANCE.call(context, "setMasterVolumeMuted", MachineHelper.INSTANCE.putOnlyIsOpen(isMuted));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setStatusBar(Context context, boolean isDisable) {
        try {
            // This method is named setStatusBar, but it sends the action setStatusBarDisabled,
            // where true asks for the status bar to be disabled.
            MachineHelper.INSTANCE.call(context, "setStatusBarDisabled", MachineHelper.INSTANCE.putOnlyIsDisable(isDisable));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setGlobalSetting(Context context, String key, String value) {
        try {
            Bundle bundle = MachineHelper.INSTANCE.getBundle();
            // These are the same settingKey and settingValue keys that gpsSecureSetting uses, but
            // sent under the action setGlobalSetting instead of setSecureSetting.
            bundle.putString("settingKey", key);
            bundle.putString("settingValue", value);
            MachineHelper.INSTANCE.call(context, "setGlobalSetting", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 禁用adb
     *
     * @param context
     * @param isDisable
     */
    public void setAdbDisabled(Context context, boolean isDisable) {
        try {
            MachineHelper.INSTANCE.call(context, "setAdbDisabled", MachineHelper.INSTANCE.putOnlyIsDisable(isDisable));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否禁用语音输入
     *
     * @param context
     * @param isDisable
     */
    public void setVoiceDisabled(Context context, boolean isDisable) {
        try {
            MachineHelper.INSTANCE.call(context, "setVoiceDisabled", MachineHelper.INSTANCE.putOnlyIsDisable(isDisable));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setAccessPointNameDisabled(Context context, boolean isDisable) {
        try {
            MachineHelper.INSTANCE.call(context, "setAccessPointNameDisabled", MachineHelper.INSTANCE.putOnlyIsDisable(isDisable));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否允许重启恢复
     *
     * @param context
     */
    public void disableRecovery(Context context) {
        try {
            // The request carries no arguments; enableRecovery below sends the opposite action,
            // also with an empty payload.
            MachineHelper.INSTANCE.call(context, "disableRecovery", MachineHelper.INSTANCE.getBundle());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否允许重启恢复
     *
     * @param context
     */
    public void enableRecovery(Context context) {
        try {
            MachineHelper.INSTANCE.call(context, "enableRecovery", MachineHelper.INSTANCE.getBundle());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 挂断电话
     *
     * @param context
     */
    public void hangupCalling(Context context) {
        try {
            // This ends the call through the middleware, while hangupCallingNormal below uses a
            // direct broadcast instead.
            MachineHelper.INSTANCE.call(context, "hangupCalling", MachineHelper.INSTANCE.getBundle());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 挂断电话（广播方式）
     *
     * @param context
     */
    public void hangupCallingNormal(Context context) {
        try {
            // This bypasses MachineHelper completely and sends the end-call action to a fixed
            // receiver class in another package. The receiving package therefore has to be
            // installed, or nothing handles the broadcast.
            sendBroadcast(context, "com.telnozo.middle.endcall",
                    "com.tencent.pb1",
                    "com.tencent.pb1.intercept.controller.TelnozoInCallReceive");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否禁止卸载
     *
     * @param context
     * @param blocked
     */
    public boolean setUninstallBlocked(Context context, String packageName, boolean blocked) {
        // result is set to false only when an exception is thrown here. The reply is never read,
        // so true means the request was sent, not that the middleware applied it.
        boolean result = true;
        try {
            Bundle bundle = MachineHelper.INSTANCE.getBundle();
            // putPackageName adds the name to the Bundle already obtained from getBundle, unlike
            // putOnlyPackageName, which produces a Bundle of its own.
            MachineHelper.INSTANCE.putPackageName(bundle, packageName);
            bundle.putBoolean("uninstallBlocked", blocked);
            MachineHelper.INSTANCE.call(context, "setUninstallBlocked", bundle);
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 设置应用权限授予状态
     *
     * @param context
     * @param packageName
     * @param permission
     * @param grantState
     */
    public void setPermissionGrantState(Context context, String packageName, String permission, int grantState) {
        try {
            Bundle bundle = MachineHelper.INSTANCE.putOnlyPackageName(packageName);
            bundle.putString("permission", permission);
            // grantState is an integer passed through unchanged along with the package name and
            // the permission string.
            bundle.putInt("grantState", grantState);
            MachineHelper.INSTANCE.call(context, "setPermissionGrantState", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否禁用VPN
     * @param context
     * @param allow
     */
    public void setVpnDisabled(Context context, boolean allow) {
        try {
            Bundle bundle = MachineHelper.INSTANCE.getBundle();
            // The flag goes under the key allow, not isDisable as in the other toggles, and its
            // value is sent exactly as given.
            bundle.putBoolean("allow", allow);
            MachineHelper.INSTANCE.call(context, "setVpnDisabled", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否允许流量上网
     * @param context
     * @param isOpen
     */
    public void forceMobiledataOn(Context context, boolean isOpen){
        try {
            // This uses an isOpen payload under the action forceMobiledataOn, which is separate
            // from the disable flags sent by setDataConnectivityDisabled.
            MachineHelper.INSTANCE.call(context, "forceMobiledataOn", MachineHelper.INSTANCE.putOnlyIsOpen(isOpen));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取权限黑名单列表
     *
     * @param context
     */
    public List<String> getDisallowedRunningApp(Context context) {
        try {
            Bundle bundle = MachineHelper.INSTANCE.call(context, "getDisallowedRunningApp", MachineHelper.INSTANCE.getBundle());
            if (bundle != null) {
                List<String> resultList = MachineHelper.INSTANCE.getListResult(bundle);
                // Both a null list and an empty list fall through to a new empty list, so this
                // method never returns null.
                if (resultList != null && resultList.size() != 0) {
                    return resultList;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * mdm自保护
     *
     * @param context
     */
    public void startMdmProtect(Context context) {
        try {
            // The steps run in a fixed order: first block deactivation for the middleware, then
            // make it and this app persistent, then whitelist them. removeMdmProtect undoes them
            // in the same order.
            if (persistentMdmProtect(context)) {
                String middlePkgName = DeviceUtils.getMiddlewarePackage(context);
                List<String> pkgList = new ArrayList<>();
                if (!TextUtils.isEmpty(middlePkgName)) {
                    pkgList.add(middlePkgName);
                    // pkgList still holds only the middleware name here, so only the middleware is
                    // protected from deactivation. The persistent-app and whitelist calls below
                    // get both names.
                    INSTANCE.addDisabledDeactivateMdmPackages(context, pkgList);
                }
                pkgList.add(context.getPackageName());
                // The boolean results of addPersistentApp and setSuperWhiteListForHwSystemManger
                // are not checked, so a failed step does not stop the ones after it.
                INSTANCE.addPersistentApp(context, pkgList);
                INSTANCE.setSuperWhiteListForHwSystemManger(context, pkgList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加常驻应用
     *
     * @param context
     * @param packageNames
     */
    public boolean addPersistentApp(Context context, List<String> packageNames) {
        try {
            Bundle bundle = MachineHelper.INSTANCE.putOnlyPackageNames(packageNames);
            Bundle rb = MachineHelper.INSTANCE.call(context, "addPersistentApp", bundle);
            if (rb != null) {
                // A reply without a result key gives false, because Bundle.getBoolean defaults to
                // false; a null reply or an exception also gives false.
                return rb.getBoolean("result");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void removePersistentApp(Context context, List<String> packageNames) {
        try {
            Bundle bundle = MachineHelper.INSTANCE.putOnlyPackageNames(packageNames);
            MachineHelper.INSTANCE.call(context, "removePersistentApp", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 禁用mdm的移除操作
     * @param packageNames
     */
    public void addDisabledDeactivateMdmPackages(Context context, List<String> packageNames) {
        try {
            LogUtil.logError(TAG, "addDisabledDeactivateMdmPackages");
            Bundle bundle = MachineHelper.INSTANCE.putOnlyPackageNames(packageNames);
            // No reply is read, so there is no sign of whether the middleware accepted the package
            // names.
            MachineHelper.INSTANCE.call(context, "addDisabledDeactivateMdmPackages", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeDisabledDeactivateMdmPackages(Context context, List<String> packageNames) {
        try {
            Bundle bundle = MachineHelper.INSTANCE.putOnlyPackageNames(packageNames);
            MachineHelper.INSTANCE.call(context, "removeDisabledDeactivateMdmPackages", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This is the only add step in startMdmProtect that reports a boolean result taken from the
     * middleware's reply.
     */
    public boolean setSuperWhiteListForHwSystemManger(Context context, List<String> packageNames) {
        try {
            Bundle bundle = MachineHelper.INSTANCE.putOnlyPackageNames(packageNames);
            bundle = MachineHelper.INSTANCE.call(context, "setSuperWhiteListForHwSystemManger", bundle);
            // The reply Bundle replaces the request Bundle in bundle before its boolean result is read.
            // An exception gives false.
            return MachineHelper.INSTANCE.getBooleanResult(bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void removeSuperWhiteListForHwSystemManger(Context context, List<String> packageNames) {
        try {
            Bundle bundle = MachineHelper.INSTANCE.putOnlyPackageNames(packageNames);
            MachineHelper.INSTANCE.call(context, "removeSuperWhiteListForHwSystemManger", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setAllowAccessibilityServicesList(Context context, List<String> packageNames) {
        try {

            Bundle bundle = MachineHelper.INSTANCE.getBundle();
            // A List that is not an ArrayList fails this cast, and the catch swallows the error,
            // so nothing is sent. The key repeats the action name, unlike the packageNames key
            // that other methods use.
            bundle.putStringArrayList("setAllowAccessibilityServicesList", (ArrayList<String>) packageNames);
            MachineHelper.INSTANCE.call(context, "setAllowAccessibilityServicesList", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeAllowAccessibilityServicesList(Context context, List<String> packageNames) {

        try {
            Bundle bundle = MachineHelper.INSTANCE.getBundle();
            // This has the same ArrayList cast requirement as setAllowAccessibilityServicesList,
            // with a key that again equals the action name.
            bundle.putStringArrayList("removeAllowAccessibilityServicesList", (ArrayList<String>) packageNames);
            MachineHelper.INSTANCE.call(context, "removeAllowAccessibilityServicesList", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 设置输入法白名单
     *
     * @param context
     * @param packageNameList
     */
    public void setPermittedInputMethods(Context context, List<String> packageNameList) {
        try {
            Bundle bundle = MachineHelper.INSTANCE.getBundle();
            // The list must be an ArrayList or the cast throws before anything is sent. The
            // allowed input methods go under the shared packageNames key.
            bundle.putStringArrayList("packageNames", (ArrayList<String>) packageNameList);
            // The whole Bundle is logged before sending, so the list of allowed input methods
            // shows up in the error log.
            LogUtil.logError(TAG, "TelnozoInputMethod setPermittedInpuMethods  bundle:" + bundle.toString());
            MachineHelper.INSTANCE.call(context, "setPermittedInputMethods", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置是否要求自动校对时间
     * @param context
     */
    public void setAutoTimeRequired(Context context, boolean autoTimeRequired) {
        try {
            Bundle bundle = MachineHelper.INSTANCE.getBundle();
            // The boolean is stored under a key named after the action, setAutoTimeRequired, and
            // not under isDisable.
            bundle.putBoolean("setAutoTimeRequired", autoTimeRequired);
            MachineHelper.INSTANCE.call(context, "setAutoTimeRequired", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeWifiNetwork(Context context, String ssid){
        try {
            Bundle bundle = MachineHelper.INSTANCE.getBundle();
            // Only the SSID identifies the network to remove; no security type is sent.
            bundle.putString("ssid", ssid);
            MachineHelper.INSTANCE.call(context, "removeWifiNetwork", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void connectWifi(Context context, String ssid, int security, String password) {
        try {
            Bundle bundle = MachineHelper.INSTANCE.getBundle();
            bundle.putString("ssid", ssid);
            // security is an integer passed through unchanged, and the password goes alongside it
            // as a plain string in the same Bundle.
            bundle.putInt("security", security);
            bundle.putString("password", password);
            MachineHelper.INSTANCE.call(context, "connectWifi", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void disableCamera(Context context, boolean disable) {
        try {
            // This uses the shared isDisable payload, so true asks for the camera to be disabled.
            MachineHelper.INSTANCE.call(context, "disableCamera", MachineHelper.INSTANCE.putOnlyIsDisable(disable));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearProfileOwnerApp(Context context) {
        try {
            Bundle bundle = MachineHelper.INSTANCE.getBundle();
            // The request carries no package name, unlike clearDeviceOwnerApp below, which names
            // the package to clear.
            MachineHelper.INSTANCE.call(context, "clearProfileOwnerApp", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearDeviceOwnerApp(Context context, String packageName) {
        try {
            // The package name is packed with putOnlyPackageName, and no reply is read.
            MachineHelper.INSTANCE.call(context, "clearDeviceOwnerApp", MachineHelper.INSTANCE.putOnlyPackageName(packageName));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
