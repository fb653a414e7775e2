/*
 * Carries out the dispatcher's device commands. Most handlers read their arguments from the Bundle
 * under fixed keys, log them, and pass the call on to DevicePolicyApiManager.INSTANCE, DeviceUtils
 * or PhoneInfo. Install, uninstall and any other unrecognised action go to XiaomiManager instead
 * when isMiddlewareRequired holds. Several handlers act only when the SDK level is high enough, or
 * when this app is device owner or profile owner. The lock-task handlers act on the Context only
 * when it is an Activity.
 */
package com.telnozo.lib.machine.call.deviceowner;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.telnozo.base.util.PhoneInfo;
import com.telnozo.base.util.LogUtil;
import com.telnozo.base.util.app.PackageUtil;
import com.telnozo.lib.machine.call.deviceowner.xiaomi.XiaomiManager;
import com.telnozo.lib.machine.command.MachineCommandDispatcher;
import com.telnozo.lib.receiver.GpsStateReceiver;
import app.dialog.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class DeviceOwnManager extends MachineCommandDispatcher {

    private static final String TAG = "TelnozoDeviceOwnManager";

    @Override
    public void setLockTaskPackages(Context context, Bundle bundle) {
        // The "isDisable" key works as the lock switch. When true, it registers the package list
        // and pins the Activity. When false, it only unpins and leaves the registered list as it
        // was.
        boolean isLock = bundle.getBoolean("isDisable");
        boolean isActivity = context instanceof Activity;
        LogUtil.logError(TAG, "setLockTaskPackages isLock:" + isLock+"  ctx:"+isActivity);
        if(isLock) {
            String[] packageNames = bundle.getStringArray("packageNames");
            LogUtil.logDebug(TAG, "setLockTaskPackages" + packageNames);
            // The list is registered before startLockTask, so the lock starts with the updated
            // packages in place.
            DevicePolicyApiManager.INSTANCE.setLockTaskPackages(packageNames);
            // With a non-Activity context, the packages are still registered, but no task is
            // locked.
            if(isActivity) {
                Activity activity = (Activity) context;
                activity.startLockTask();
            }
        }else{
            if(isActivity) {
                Activity activity = (Activity) context;
                activity.stopLockTask();
            }
        }
    }

    @Override
    public void stopLockTaskPackages(Context context, Bundle bundle) {
        // A non-Activity context makes this cast throw a ClassCastException. It is caught and
        // printed, so the command then has no effect.
        try{
            Activity activity =  ((Activity) context);
            activity.stopLockTask();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void setBluetoothOpen(Context context, Bundle bundle) {
        boolean isOpen = bundle.getBoolean("isOpen");
        LogUtil.logDebug(TAG, "setBluetoothOpen isOpen=" + isOpen);
        DeviceUtils.setBluetoothEnabled(isOpen);
    }

    @Override
    public void hangupCalling(Context context, Bundle bundle) {
        DeviceUtils.endCall(context);
    }

    @Override
    public boolean setWifiOpen(Context context, Bundle bundle) {
        // This handler only logs the requested state and returns false whatever isOpen is.
        boolean isOpen = bundle.getBoolean("isOpen");
        LogUtil.logDebug(TAG, "setWifiOpen isOpen=" + isOpen);
        return false;
    }

    // 小米设备且已安装中间件时，由中间件代为执行
    private boolean isMiddlewareRequired(Context context) {
        // The manufacturer check comes first, so because of && short-circuiting, the
        // installed-package lookup runs only on matching devices.
        boolean isXiaoMi = PhoneInfo.isManufacturer("xiaomi");
        return isXiaoMi && PackageUtil.isInstalled(context, "com.telnozo.middleware");
    }

    @Override
    public void setPermissionGrantState(Context context, Bundle bundle) {
        String packageName = bundle.getString("packageName");
        String permission = bundle.getString("permission");
        // getInt returns 0 when the key is absent, so a missing grantState is passed on as 0.
        int grantState = bundle.getInt("grantState");
        LogUtil.logDebug(TAG, "setPermissionGrantState" + packageName +"  "+permission+"  grantState"+grantState);
        // Below API 23 the call is skipped, because runtime permission grant states do not exist
        // on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            DevicePolicyApiManager.INSTANCE.setPermissionGrantState(packageName,permission,grantState);
        }
    }

    @Override
    public boolean setHotspotOpenLower26(Context context, Bundle bundle) {
        boolean isOpen = bundle.getBoolean("isOpen");
        LogUtil.logDebug(TAG, "setHotspotOpen isOpen=" + isOpen);
        return DeviceUtils.setWifiApEnabled(context,isOpen);
    }

    @Override
    public void setHotspotOpenAfter26(Context context, Bundle bundle) {
        boolean isOpen = bundle.getBoolean("isOpen");
        LogUtil.logDebug(TAG, "setHotspotOpen isOpen=" + isOpen);
        // getBoolean returns false for a missing key, so a bundle without "isOpen" closes the
        // hotspot.
        if(isOpen) {
            DeviceUtils.openHotspot(context);
        }else{
            DeviceUtils.closeHotspot(context);
        }
    }

    @Override
    public void setPermittedInputMethods(Context context, Bundle bundle) {
        ArrayList<String> packageNames = bundle.getStringArrayList("packageNames");
        LogUtil.logDebug(TAG, "setPermittedInputMethods");
        // If "packageNames" is absent, null is passed through unchanged.
        DevicePolicyApiManager.INSTANCE.setPermittedInputMethods(packageNames);
    }

    @Override
    public void setGlobalSetting(Context context, Bundle bundle) {
        String settingKey = bundle.getString("settingKey");
        String settingValue = bundle.getString("settingValue");
        LogUtil.logDebug(TAG, "setGlobalSetting" + settingKey + "  value="+ settingValue);
        // If this app is not device owner, the setting is skipped without any log or error.
        if (DevicePolicyApiManager.INSTANCE.isDeviceOwnerApp(context)) {
            DevicePolicyApiManager.INSTANCE.setGlobalSetting(settingKey,settingValue);
        }
    }

    @Override
    public void setStatusBarDisabled(Context context, Bundle bundle) {
        boolean isDisable = bundle.getBoolean("isDisable");
        LogUtil.logDebug(TAG, "setStatusBarDisabled" + isDisable);
        // Both conditions must hold. A device-owner app below API 23, or a non-owner app on any
        // version, leaves the status bar unchanged.
        if (DevicePolicyApiManager.INSTANCE.isDeviceOwnerApp(context) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            DevicePolicyApiManager.INSTANCE.setStatusBarDisabled(isDisable);
        }
    }

    @Override
    public Bitmap captureScreen(Context context) {
        return null;
    }

    @Override
    public void uninstallPackage(Context context, Bundle bundle) {
        String packageName = bundle.getString("packageName");
        boolean keepData = bundle.getBoolean("keepData");
        LogUtil.logDebug(TAG, "uninstallPackage packageName="+packageName+" keepData="+keepData);
        // On the middleware path, the whole bundle is passed on under the action name
        // "uninstallPackage". On either path, keepData is only logged and never used.
        if (isMiddlewareRequired(context)){
            XiaomiManager.getInstance(context).handleUniqueInterface(context, "uninstallPackage", bundle);
        } else{
            DevicePolicyApiManager.INSTANCE.uninstall(context,packageName);
        }

    }

    @Override
    public void installPackage(Context context, Bundle bundle) {
        String packagePath = bundle.getString("packagePath");
        LogUtil.logDebug(TAG, "installPackage packagePath="+packagePath);
        // The middleware path passes the bundle on under "installPackage", so the receiver reads
        // "packagePath" itself.
        if (isMiddlewareRequired(context)){
            XiaomiManager.getInstance(context).handleUniqueInterface(context, "installPackage", bundle);
        } else{
            DevicePolicyApiManager.INSTANCE.install(context,packagePath);
        }
    }

    @Override
    public boolean isUninstallBlocked(Context context, Bundle bundle) {
        String packageName = bundle.getString("packageName");
        boolean uninstallBlocked = DevicePolicyApiManager.INSTANCE.isUninstallBlocked(packageName);
        LogUtil.logDebug(TAG, "isUninstallBlocked"+packageName+uninstallBlocked);
        return uninstallBlocked;
    }

    @Override
    public void setAutoTimeRequired(Context context, Bundle bundle) {
        // The key is the method name itself, unlike the short flag keys the other handlers use.
        boolean required = bundle.getBoolean("setAutoTimeRequired");
        LogUtil.logDebug(TAG, "setAutoTimeRequired" + required);
        DevicePolicyApiManager.INSTANCE.setAutoTimeRequired(required);
    }

    @Override
    public void setUninstallBlocked(Context context, Bundle bundle) {
        String packageName = bundle.getString("packageName");
        boolean uninstallBlocked = bundle.getBoolean("uninstallBlocked");
        LogUtil.logDebug(TAG, "setUninstallBlocked"+packageName+uninstallBlocked);
        DevicePolicyApiManager.INSTANCE.setUninstallBlocked(packageName,uninstallBlocked);
    }

    @Override
    public void setApplicationHidden(Context context, Bundle bundle) {
        List<String> packageNames = bundle.getStringArrayList("packageNames");
        boolean isDisable = bundle.getBoolean("isDisable");
        LogUtil.logDebug(TAG, "setApplicationHidden:" + packageNames + " disable=" + isDisable);
        // A null or empty list skips the loop. Otherwise each package is hidden or unhidden one at
        // a time with the same isDisable flag.
        if (packageNames != null && packageNames.size() > 0) {
            for (String packageName : packageNames) {
                DevicePolicyApiManager.INSTANCE.setApplicationHidden(packageName,isDisable);
            }
        }
    }

    @Override
    public void disableScreen(Context context, Bundle bundle) {
        boolean isDisable = bundle.getBoolean("isDisable");
        LogUtil.logDebug(TAG, "disableScreen" + isDisable);
        DevicePolicyApiManager.INSTANCE.disableScreen(isDisable);
    }

    @Override
    public void disableCamera(Context context, Bundle bundle) {
        boolean isDisable = bundle.getBoolean("isDisable");
        LogUtil.logDebug(TAG, "disableCamera" + isDisable);
        DevicePolicyApiManager.INSTANCE.disableCamera(isDisable);
    }

    @Override
    public void addUserRestriction(Context context, Bundle bundle) {
        // The add and clear commands use different keys ("addUserRestrictionKey" and
        // "clearUserRestrictionKey"), so senders must use the key that matches each command.
        String restrictionKey = bundle.getString("addUserRestrictionKey");
        LogUtil.logDebug(TAG, "addUserRestriction" + restrictionKey);
        DevicePolicyApiManager.INSTANCE.addUserRestriction(restrictionKey);
    }

    @Override
    public void clearUserRestriction(Context context, Bundle bundle) {
        String restrictionKey = bundle.getString("clearUserRestrictionKey");
        LogUtil.logDebug(TAG, "clearUserRestriction" + restrictionKey);
        DevicePolicyApiManager.INSTANCE.clearUserRestriction(restrictionKey);
    }

    @Override
    public void setSecureSetting(Context context, Bundle bundle) {

        String settingKey = bundle.getString("settingKey");
        String settingValue = bundle.getString("settingValue");
        LogUtil.logDebug(TAG, "setSecureSetting" + settingKey + " value" + settingValue);
        DevicePolicyApiManager.INSTANCE.setSecureSetting(settingKey,settingValue);
    }

    @Override
    public boolean connectWifi(Context context, Bundle bundle) {
        // If "security" is absent, getInt gives 0. The result of the static connectWifi call is
        // returned as this command's answer.
        String ssid = bundle.getString("ssid");
        int security = bundle.getInt("security");
        String password = bundle.getString("password");
        LogUtil.logDebug(TAG, "connectWifi ssid=" + ssid + " security=" + security);
        return DevicePolicyApiManager.connectWifi(context,ssid,security,password);
    }

    @Override
    public void removeWifiNetwork(Context context, Bundle bundle) {
        String ssid = bundle.getString("ssid");
        // The network is removed by SSID alone; no security type or password is read.
        DevicePolicyApiManager.INSTANCE.removeWifiNetwork(context,ssid);
    }

    @Override
    public void clearSysUnlockPassword(Context context, Bundle bundle) {
        // The received password is passed unchanged to setLockPassword, and only the method name
        // is logged, so the value never reaches the log.
        String password = bundle.getString("password");
        LogUtil.logDebug(TAG, "clearSysUnlockPassword");
        DevicePolicyApiManager.INSTANCE.setLockPassword(context,password);
    }

    @Override
    public void clearDeviceOwnerApp(Context context, Bundle bundle) {
        String packageName = bundle.getString("packageName");
        LogUtil.logDebug(TAG, "clearDeviceOwnerApp" + packageName);
        DevicePolicyApiManager.INSTANCE.clearDeviceOwnerApp(packageName);
    }

    @Override
    public void resetFactoryDevice(Context context, Bundle bundle) {
        LogUtil.logDebug(TAG, "resetFactoryDevice");
        // No bundle values are read; the command triggers the reset outright.
        DevicePolicyApiManager.INSTANCE.resetFactory();
    }

    @Override
    public void setApplicationRestrictionsManagingPackage(Context context, Bundle bundle) {
        String packageName = bundle.getString("packageName");
        DevicePolicyApiManager.INSTANCE.setApplicationRestrictionsManagingPackage(packageName);
    }

    @Override
    public void setAdbDisabled(Context context, Bundle bundle) {
        boolean isDisable = bundle.getBoolean("isDisable");
        LogUtil.logDebug(TAG, "setAdbDisabled disable=" + isDisable);
        // isDisable true turns debugging off through disableDebug, and false turns it back on.
        DevicePolicyApiManager.INSTANCE.disableDebug(isDisable);
    }

    @Override
    public void turnOnGPS(Context context, Bundle bundle) {
        boolean isOpen = bundle.getBoolean("isOpen");
        LogUtil.logDebug(TAG, "turnOnGPS on=" + isOpen);
        // 3：高精度定位模式；0：关闭定位
        if (isOpen) {
            // "" + turns the int constant into its decimal string, because setSecureSetting takes
            // string values.
            DevicePolicyApiManager.INSTANCE.setSecureSetting(Settings.Secure.LOCATION_MODE, "" + Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        } else {
            DevicePolicyApiManager.INSTANCE.setSecureSetting(Settings.Secure.LOCATION_MODE, "" + Settings.Secure.LOCATION_MODE_OFF);
        }
    }

    @Override
    public boolean isGPSTurnOn(Context context) {
        // The state is read through GpsStateReceiver, not by reading back the LOCATION_MODE value
        // that turnOnGPS writes.
        return GpsStateReceiver.isLocationEnabled(context);
    }

    @Override
    public int getAdbApp(Context context) {
        return DevicePolicyApiManager.INSTANCE.getAdbApp(context);
    }

    @Override
    public void clearProfileOwnerApp(Context context) {
        // Below API 24, or when this app is not profile owner, nothing is cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (DevicePolicyApiManager.INSTANCE.isProfileOwnerApp(context)) {
                DevicePolicyApiManager.INSTANCE.clearProfileOwnerApp();
            }
        }
    }

    @Override
    public void setVoiceDisabled(Context context, Bundle bundle) {
        boolean isDisable = bundle.getBoolean("isDisable");
        LogUtil.logDebug(TAG, "setVoiceDisabled disable=" + isDisable);
        // isDisable is passed straight to disableCall, so true blocks voice calls.
        DevicePolicyApiManager.INSTANCE.disableCall(isDisable);
    }

    @Override
    public void setMasterVolumeMuted(Context context, Bundle bundle) {
        // The mute flag is read from the "isOpen" key, so "isOpen" true mutes the master volume.
        boolean isMuted = bundle.getBoolean("isOpen");
        LogUtil.logDebug(TAG, "setMasterVolumeMuted" + isMuted);
        DevicePolicyApiManager.INSTANCE.setMasterVolumeMuted(isMuted);
    }

    @Override
    public void setPackagesSuspended(Context context, Bundle bundle) {
        String[] packageNames = bundle.getStringArray("packageNames");
        boolean suspended = bundle.getBoolean("suspended");
        LogUtil.logDebug(TAG, "setPackagesSuspended" + suspended);
        // Below API 24 the command is ignored, and no error is reported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            DevicePolicyApiManager.INSTANCE.setPackagesSuspended(packageNames,suspended);
        }
    }


    @Override
    public String getSubscriberId(Context context, Bundle bundle) {
        return PhoneInfo.getSubscriberId(context);
    }

    @Override
    public ArrayList getIMSIList(Context context, Bundle bundle) {
        List<String> list = PhoneInfo.getImsiList(context);
        return (ArrayList) list;
    }

    @Override
    public String getMiddlePackageName(Context context) {
        // This app's own package name is returned as the middle package name.
        return context.getPackageName();
    }

    @Override
    public Bundle dispatchOtherCommand(Context context, String action, Bundle bundle) {
        // Unhandled actions go to XiaomiManager only on middleware devices, and its Bundle is
        // returned. Everywhere else the caller gets null.
        if (isMiddlewareRequired(context)){
           return XiaomiManager.getInstance(context).handleUniqueInterface(context, action, bundle);
        }
        return null;
    }
}
