/*
 * Wraps Android's DevicePolicyManager as one shared singleton that applies device-owner and
 * profile-owner policies for the admin component that DeviceAdminManager supplies. init must run
 * first, because it fills the devicePolicyManager and componentName fields; before that, most
 * methods find the manager null and do nothing or return null, false or a default. Most methods
 * log the request and then forward one platform call, passing componentName as the admin. The
 * disable helpers map a boolean onto adding or clearing one UserManager restriction. A few hidden
 * or newer calls go through reflection, and the teardown methods run their platform calls on new
 * threads.
 */
package com.telnozo.lib.machine.call.deviceowner;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.app.admin.DevicePolicyManager;
import android.app.admin.SystemUpdatePolicy;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ProxyInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.UserManager;
import android.provider.Settings;
import android.text.TextUtils;

import app.helper.PermissionHelper;

import com.telnozo.base.util.LogUtil;
import com.telnozo.base.util.ReflectUtil;
import com.telnozo.base.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * An enum with one constant gives a single process-wide instance, so its two public fields are
 * state shared by every caller in the process.
 */
public enum  DevicePolicyApiManager {
    INSTANCE;
    /**
     * The admin component passed as the first argument to most platform calls. It is null until
     * init runs and is public, so other code can replace it.
     */
    public ComponentName componentName;
    /**
     * Null until init runs. isDevicePolicyManagerNull tests only this field, so it is the guard
     * for nearly every method below.
     */
    public DevicePolicyManager devicePolicyManager;
    private final String TAG = "DevicePolicyApiManager";
    /**
     * Return codes of getAdbApp. The device-owner value 2 is checked before the profile-owner
     * value 1, and 0 means neither.
     */
    public static final int deviceOwner = 2;
    public static final int  profileOwner = 1;

    /**
     * 设置控制设备用户权限
     */
    public void addUserRestriction(String restriction) {

        // The log is written before the guard, so each request shows up even when init has not
        // run.
        LogUtil.logError(TAG, "addUserRestriction="+restriction);
        // The try absorbs platform exceptions, such as the SecurityException raised when the admin
        // is neither device nor profile owner, and only prints them.
        try {
            if (!this.isDevicePolicyManagerNull()) {
                LogUtil.logError(TAG, "addUserRestriction1="+restriction);
                devicePolicyManager.addUserRestriction(componentName,restriction);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 清理设置的应用信息
     */
    void clearPackagePersistentPreferredActivities(String packageName) {
        // Unlike addUserRestriction, there is no try here, so a platform exception reaches the
        // caller.
        LogUtil.logError(TAG, "clearPackagePersistentPreferredActivities="+packageName);
        if (!this.isDevicePolicyManagerNull()) {
            LogUtil.logError(TAG, "clearPackagePersistentPreferredActivities1="+packageName);
            // Removes every persistent preferred activity this admin set for packageName,
            // including a HOME pinning made by the launcher helpers.
            devicePolicyManager.clearPackagePersistentPreferredActivities(componentName,packageName);
        }
    }

    /**
     * 获取
     */
    Bundle getUserRestrictions() {
        // Stays null when init has not run, so callers must handle a null Bundle.
        Bundle bundle = null;
        if (!this.isDevicePolicyManagerNull()) {
            bundle = devicePolicyManager.getUserRestrictions(componentName);
            if (bundle != null) {
                Set<String> keys = bundle.keySet();
                for (String key : keys) {
                    // Keys go to standard output, not to LogUtil, so they do not appear under this
                    // class's log tag.
                    System.out.println("getUserRestrictions key=" + key);
                }
                System.out.println("getUserRestrictions=" + bundle);
            }
        }
        return bundle;
    }

    /**
     * 设置控制声音开关
     */
    void setMasterVolumeMuted(boolean muted) {
        LogUtil.logError(TAG, "setMasterVolumeMuted="+muted);
        if (!this.isDevicePolicyManagerNull()) {
            LogUtil.logError(TAG, "setMasterVolumeMuted1="+muted);
            // No try here, so a SecurityException from a non-owner admin reaches the caller.
            devicePolicyManager.setMasterVolumeMuted(componentName,muted);
        }
    }

    void setGlobalSetting(String setting, String value) {
        LogUtil.logError(TAG, "setGlobalSetting="+setting+" value="+value);
        if (!this.isDevicePolicyManagerNull()) {
            LogUtil.logError(TAG, "setGlobalSetting1="+setting+" value="+value);
            // setting is a Settings.Global key. The platform accepts only the keys it allows
            // device owners to change and throws on others.
            devicePolicyManager.setGlobalSetting(componentName,setting,value);
        }
    }

    SystemUpdatePolicy getSystemUpdatePolicy() {
        // Takes no admin argument. It returns null both when init has not run and when no update
        // policy is set.
        return !this.isDevicePolicyManagerNull() ? devicePolicyManager.getSystemUpdatePolicy():null;
    }



    List<String> getPermittedAccessibilityServices() {
        List<String> result = null;

        if (!this.isDevicePolicyManagerNull()) {
            LogUtil.logError(TAG, "getPermittedAccessibilityServices");
            // A null result from the platform means every accessibility service is allowed, so
            // null does not only mean the manager is unset.
            result = devicePolicyManager.getPermittedAccessibilityServices(componentName);
        }

        return result;
    }


    void setPermittedAccessibilityServices(List<String> packageList) {
        // packageList must not be null, because toString runs before any check and throws
        // NullPointerException here.
        LogUtil.logError(TAG, "setPermittedAccessibilityServices="+packageList.toString());
        if (!this.isDevicePolicyManagerNull()) {
            LogUtil.logError(TAG, "setPermittedAccessibilityServices1="+packageList.toString());
            devicePolicyManager.setPermittedAccessibilityServices(componentName,packageList);
        }
    }

     List<String> getPermittedCrossProfileNotificationListeners() {
         List<String> result = null;
        try {
            if (!this.isDevicePolicyManagerNull()) {
                result = devicePolicyManager.getPermittedCrossProfileNotificationListeners(componentName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    int setPermittedInputMethods(List<String> packageList){
        // Returns 0 when the platform accepts the list and -999 otherwise. -999 covers rejection,
        // an unset manager and any caught exception, including the NullPointerException from a
        // null list.
        int result = -999;
        try {
            LogUtil.logError(TAG, "setPermittedInputMethods=" + packageList.toString());
            if (!isDevicePolicyManagerNull()) {

                LogUtil.logError(TAG, "setPermittedInputMethods1=" + packageList.toString());
                boolean accepted = devicePolicyManager.setPermittedInputMethods(componentName, packageList);
                result = accepted ? 0 : -999;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    boolean setPermittedCrossProfileNotificationListeners(List<String> packageList) {
        boolean result = false;
        try {
            if (!this.isDevicePolicyManagerNull()) {
                // A null list makes this return false before the debug log. The check only happens
                // when the manager is set.
                if(packageList == null){
                    return false;
                }
                result = devicePolicyManager.setPermittedCrossProfileNotificationListeners(componentName, packageList);
            }
            // Logged whether or not the manager was set. With no manager, result is still false.
            LogUtil.logDebug("DevicePolicyApiManager", "ProfileOwner setPermittedCrossProfileNotificationListeners result: " + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    void setCrossProfileCallerIdDisabled(boolean disabled) {
        if (!this.isDevicePolicyManagerNull()) {
            // No try here, so a caller that is not a profile owner gets the platform exception.
            devicePolicyManager.setCrossProfileCallerIdDisabled(componentName,disabled);
        }
    }


    void setActiveAdmin(String packageName, String className, boolean refreshing) {
        // The admin is built from the arguments, not from the componentName field, so it can name
        // any receiver.
        ComponentName admin = new ComponentName(packageName,className);
        try {
            if (!isDevicePolicyManagerNull()) {
                // getDeclaredMethod finds a non-public method on the concrete class. setAccessible
                // lets it be invoked, and a missing method or a denied call ends in the catch.
                Method  method = devicePolicyManager.getClass().getDeclaredMethod("setActiveAdmin", ComponentName.class,boolean.class);
                method.setAccessible(true);
                method.invoke(devicePolicyManager, admin,refreshing);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    boolean setDeviceOwner(){
        // Starts as Boolean false so the final cast has a value when the manager is unset or an
        // exception skips the assignment.
        Object result = false;
        try {
            if (!this.isDevicePolicyManagerNull()) {
                // The component is hard-wired to another package's receiver, not to componentName.
                ComponentName middlewareReceiver = new ComponentName("com.telnozo.middleware", "com.telnozo.middleware.receiver.HuaweiDeviceReceiver");
                // Above API 23 the ComponentName overload is used; on API 23 and below, the String
                // package overload is used. For example, SDK_INT 23 takes the else branch.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    result = ReflectUtil.invokeMethodForResult(devicePolicyManager,"setDeviceOwner", new Class[]{ComponentName.class}, new Object[]{middlewareReceiver});
                } else {
                    result = ReflectUtil.invokeMethodForResult(devicePolicyManager,"setDeviceOwner", new Class[]{String.class}, new Object[]{"com.telnozo.middleware"});
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null reflective result is reported as false. Any other value is cast to boolean.
        return result != null ? (boolean) result: false;
    }

    void setDefaultSmsApplication(String packageName) {
        LogUtil.logError(TAG, "setDefaultSmsApplication");

        try {
            if (!this.isDevicePolicyManagerNull()) {
                // The method is looked up by name at run time, so a platform without it ends in
                // the catch instead of failing to link.
                Method setDefaultSmsApplication = devicePolicyManager.getClass().getMethod("setDefaultSmsApplication", ComponentName.class, String.class);
                // Sets the app named by packageName as the default SMS app on behalf of this
                // admin.
                setDefaultSmsApplication.invoke(devicePolicyManager,componentName,packageName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isDevicePolicyManagerNull() {
        return this.devicePolicyManager == null;
    }

    void enableSystemApp(String packageName) {
        // Also requires the admin to be active. Otherwise the call is skipped with no log.
        if (!this.isDevicePolicyManagerNull() && this.devicePolicyManager.isAdminActive(componentName)) {
            try {
                // Re-enables a system app that ships disabled for this user.
                this.devicePolicyManager.enableSystemApp(componentName,packageName);
            } catch (Exception e) {
                LogUtil.logWarnWithThrowable(TAG, "Failed talking with device policy service", e);
            }
        }
    }

    /**
     * 获取网络mac地址
     */
    String getWifiMacAddress() {
        // Returns an empty string when the manager is unset or the call throws. The platform
        // itself may return null when no address is available.
        String macAddress = "";
        try {
            if (!this.isDevicePolicyManagerNull()) {
                macAddress = devicePolicyManager.getWifiMacAddress(componentName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return macAddress;
    }




    void setBluetoothContactSharingDisabled(boolean disabled) {
        LogUtil.logError(TAG, "setBluetoothContactSharingDisabled="+disabled);
        if (!this.isDevicePolicyManagerNull()) {
            LogUtil.logError(TAG, "setBluetoothContactSharingDisabled1="+disabled);
            // true stops Bluetooth devices from reading work-profile contacts.
            devicePolicyManager.setBluetoothContactSharingDisabled(componentName,disabled);
        }
    }

    void setCertInstallerPackage(String packageName) {
        LogUtil.logError(TAG, "setBluetoothContactSharingDisabled="+packageName);
        if (!this.isDevicePolicyManagerNull()) {
            LogUtil.logError(TAG, "setBluetoothContactSharingDisabled1="+packageName);
            // The named package may then manage certificates on behalf of this admin.
            devicePolicyManager.setCertInstallerPackage(componentName,packageName);
        }
    }
    void setKeyguardDisabled(boolean disabled) {
        LogUtil.logError(TAG, "setKeyguardDisabled=" + disabled);
        if (!this.isDevicePolicyManagerNull()) {
            LogUtil.logError(TAG, "setKeyguardDisabled1=" + disabled);
            // The platform call also returns a boolean that is discarded here.
            devicePolicyManager.setKeyguardDisabled(componentName, disabled);
        }
    }


    /**
     * removeProfileOwner and removeDeviceOwner call this with false for the app's own package
     * before removing the admin.
     */
    void setUninstallBlocked(String packageName, boolean uninstallBlocked) {
        LogUtil.logError(TAG, "setUninstallBlocked" + packageName);
        if (!this.isDevicePolicyManagerNull()) {
            LogUtil.logError(TAG, "setUninstallBlocked packageName=" + packageName + "  uninstallBlocked=" + uninstallBlocked);
            devicePolicyManager.setUninstallBlocked(componentName,packageName, uninstallBlocked);
        }
    }

    /**
     * 设置默认桌面应用
     */
    void addPersistentPreferredActivity(String packageName, String className) {
        LogUtil.logError(TAG, "addPersistentPreferredActivity");
        if (!this.isDevicePolicyManagerNull()) {
            LogUtil.logError(TAG, "addPersistentPreferredActivity packageName:" + packageName +"  className:" +className);
            // ACTION_MAIN with the HOME and DEFAULT categories matches the home intent, so the
            // given activity becomes the persistent launcher. Unlike setDefaultLauncher, nothing
            // is cleared first.
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_HOME);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            devicePolicyManager.addPersistentPreferredActivity(componentName, filter,new ComponentName(packageName, className));

        }
    }
    /**
     * which is a bitmask of DevicePolicyManager KEYGUARD_DISABLE_ flags. 0 disables no keyguard
     * feature.
     */
    void setKeyguardDisabledFeatures(int which) {
        LogUtil.logError(TAG, "setKeyguardDisabledFeatures=" + which);
        if (!this.isDevicePolicyManagerNull()) {
            LogUtil.logError(TAG, "setKeyguardDisabledFeatures1=" + which);
            devicePolicyManager.setKeyguardDisabledFeatures(componentName, which);

        }
    }


    void setPermissionPolicy(int policy) {
        LogUtil.logError(TAG, "setPermissionPolicy=" + policy);
        if (!this.isDevicePolicyManagerNull()) {
            LogUtil.logError(TAG, "setPermissionPolicy1=" + policy);
            // policy is one of the PERMISSION_POLICY_ constants: prompt, auto-grant or auto-deny.
            devicePolicyManager.setPermissionPolicy(componentName,policy);
        }
    }

    /**
     * grantState is one of the PERMISSION_GRANT_STATE_ constants. The platform's boolean result is
     * not returned.
     */
    public void setPermissionGrantState(String packageName, String permission, int grantState) {
        LogUtil.logError(TAG, "setPermissionGrantState=" + packageName + "  permission=" + permission + "  grantState=" + grantState);
        if (!this.isDevicePolicyManagerNull()) {
            LogUtil.logError(TAG, "setPermissionGrantState11=" + packageName + "  permission=" + permission + "  grantState=" + grantState);
            devicePolicyManager.setPermissionGrantState(componentName,packageName,permission,grantState);
        }
    }



    void setApplicationRestrictions(String packageName, Bundle settings){
        // Like enableSystemApp, this needs both an initialised manager and an active admin, and it
        // only logs failures as warnings.
        if (!this.isDevicePolicyManagerNull() && this.devicePolicyManager.isAdminActive(componentName)) {
            try {
                LogUtil.logWarn(TAG, "setApplicationRestrictions packageName=" + packageName);
                devicePolicyManager.setApplicationRestrictions(componentName,packageName,settings);
            } catch (Exception e) {
                LogUtil.logWarnWithThrowable(TAG, "Failed talking with device policy service", e);
            }
        }

    }

    void setPackagesSuspended(String[] packageNames, boolean suspended) {
        // packageNames must not be null, because toString runs before the guard. The platform
        // returns the names it failed to suspend, and that result is dropped.
        LogUtil.logError(TAG, "setPackagesSuspended=" + packageNames.toString() + "  suspended=" + suspended);
        if (!this.isDevicePolicyManagerNull()) {
            LogUtil.logError(TAG, "setPackagesSuspended1=" + packageNames.toString() + "  suspended=" + suspended);
            devicePolicyManager.setPackagesSuspended(this.componentName, packageNames, suspended);
        }
    }

    public void setAutoTimeRequired(boolean required) {
        LogUtil.logError(TAG, "setAutoTimeRequired=" + required);
        if (!this.isDevicePolicyManagerNull()) {
            LogUtil.logError(TAG, "setAutoTimeRequired1=" + required);
            // true requires automatic network time on the device.
            devicePolicyManager.setAutoTimeRequired(componentName, required);
        }
    }


    void setApplicationHidden(String packageName, boolean hidden) {
        // The log label reads as a query, but the line below sets the hidden state. The platform's
        // boolean result is dropped.
        LogUtil.logError(TAG, "isApplicationHidden=" + packageName);
        if (!this.isDevicePolicyManagerNull()) {
            LogUtil.logError(TAG, "isApplicationHidden1=" + packageName);
            devicePolicyManager.setApplicationHidden(componentName,packageName,hidden);
        }
    }

    void setLockTaskPackages(String[] packageNames) {
        // A null or empty array only logs and changes nothing. Otherwise only the first name is
        // logged, while the whole array becomes the lock-task allow-list.
        if (packageNames != null && packageNames.length != 0) {
            LogUtil.logError(TAG, "setLockTaskPackages=" + packageNames[0]);
            if (!this.isDevicePolicyManagerNull()) {
                LogUtil.logError(TAG, "setLockTaskPackages1=" + packageNames[0]);
                devicePolicyManager.setLockTaskPackages(componentName, packageNames);
            }
        } else {
            LogUtil.logError(TAG, "setLockTaskPackages packageName=" + packageNames);
        }
    }

    void setStorageEncryption(boolean encrypt) {
        LogUtil.logError(TAG, "setStorageEncryption" + encrypt);
        if (!this.isDevicePolicyManagerNull()) {
            LogUtil.logError(TAG, "setStorageEncryption1" + encrypt);
            // The platform returns an int encryption status, which is discarded.
            this.devicePolicyManager.setStorageEncryption(this.componentName,encrypt);
        }
    }

    /**
     * Per the platform API, a null policy clears the current system update policy.
     */
    void setSystemUpdatePolicy(SystemUpdatePolicy policy) {
        LogUtil.logError(TAG, "setSystemUpdatePolicy" + policy);
        if (!this.isDevicePolicyManagerNull()) {
            this.devicePolicyManager.setSystemUpdatePolicy(componentName, policy);
        }
    }


    /**
     * This and the following disable helpers share one pattern: true adds a single UserManager
     * restriction and false clears it.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    void disableResetFactory(boolean disable) {
        if (!this.isDevicePolicyManagerNull()) {
            if (disable) {
                LogUtil.logError(TAG, "disableResetFactory:" + disable + "  " + this.componentName+"   "+this.devicePolicyManager);
                // DISALLOW_FACTORY_RESET blocks factory reset from Settings.
                this.devicePolicyManager.addUserRestriction(componentName,UserManager.DISALLOW_FACTORY_RESET);
            } else {
                LogUtil.logError(TAG, "disableResetFactory:" + disable);
                this.devicePolicyManager.clearUserRestriction(componentName,UserManager.DISALLOW_FACTORY_RESET);
            }
        }
    }


    void setStatusBarDisabled(boolean disabled) {

        try {
            LogUtil.logError(TAG, "setStatusBarDisabled" + disabled);
            if (!this.isDevicePolicyManagerNull()) {
                LogUtil.logError(TAG, "setStatusBarDisabled1" + disabled);
                // The platform returns false when it cannot apply the change, and that result is
                // dropped. Exceptions are printed and swallowed.
                devicePolicyManager.setStatusBarDisabled(componentName,disabled);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    void disableScreen(boolean disable) {
        LogUtil.logError(TAG, "disableScreen=" + disable);
        if (!this.isDevicePolicyManagerNull()) {
            LogUtil.logError(TAG, "setScreenCaptureDisabled=" + disable);
            // Despite the method name, this only blocks screenshots and screen capture. It does
            // not turn off the display.
            this.devicePolicyManager.setScreenCaptureDisabled(componentName, disable);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    void disableUsb(boolean disable) {
        if (!this.isDevicePolicyManagerNull()) {
            if (disable) {
                LogUtil.logError(TAG, "disableUsb" + disable);
                // Only USB file transfer is restricted; charging and other USB uses are left
                // alone.
                this.devicePolicyManager.addUserRestriction(componentName,UserManager.DISALLOW_USB_FILE_TRANSFER);
            } else {
                LogUtil.logError(TAG, "disableUsb" + disable);
                this.devicePolicyManager.clearUserRestriction(componentName,UserManager.DISALLOW_USB_FILE_TRANSFER);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    void disableWifi(boolean disable) {
        LogUtil.logError(TAG, "disableWifi" + disable);
        if (!this.isDevicePolicyManagerNull()) {
            if (disable) {
                // Only the Wi-Fi configuration screens are locked. The radio state is not touched,
                // unlike the Context overload below.
                this.devicePolicyManager.addUserRestriction(componentName,UserManager.DISALLOW_CONFIG_WIFI);
            } else {
                this.devicePolicyManager.clearUserRestriction(componentName,UserManager.DISALLOW_CONFIG_WIFI);
            }
        }
    }

    public void disableCamera(boolean disable) {
        LogUtil.logError(TAG, "disableCamera isDisable=" + disable);
        if (!this.isDevicePolicyManagerNull()) {
            LogUtil.logError(TAG, "setCameraDisabled");
            // Uses setCameraDisabled rather than a user restriction, so it follows a different
            // platform path from the other helpers.
            this.devicePolicyManager.setCameraDisabled(componentName, disable);
        }

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    void disableDebug(boolean disable) {
        LogUtil.logError(TAG, "disableDebug" + disable);
        if (!this.isDevicePolicyManagerNull()) {
            if (disable) {
                this.devicePolicyManager.addUserRestriction(componentName,UserManager.DISALLOW_DEBUGGING_FEATURES);
            } else {
                this.devicePolicyManager.clearUserRestriction(componentName,UserManager.DISALLOW_DEBUGGING_FEATURES);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    void disableTF(boolean disable) {
        LogUtil.logError(TAG, "disableTF" + disable);
        if (!this.isDevicePolicyManagerNull()) {
            if (disable) {
                this.devicePolicyManager.addUserRestriction(componentName,UserManager.DISALLOW_MOUNT_PHYSICAL_MEDIA);
            } else {
                this.devicePolicyManager.clearUserRestriction(componentName,UserManager.DISALLOW_MOUNT_PHYSICAL_MEDIA);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    void disableGPS(boolean disable) {
        LogUtil.logError(TAG, "disableGPS" + disable);
        if (!this.isDevicePolicyManagerNull()) {
            if (disable) {
                // Restricts location sharing with DISALLOW_SHARE_LOCATION, rather than turning off
                // a GPS receiver.
                this.devicePolicyManager.addUserRestriction(componentName,UserManager.DISALLOW_SHARE_LOCATION);
            } else {
                this.devicePolicyManager.clearUserRestriction(componentName,UserManager.DISALLOW_SHARE_LOCATION);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    void disableNetwork(boolean disable) {
        LogUtil.logError(TAG, "disableNetwork" + disable);
        if (!this.isDevicePolicyManagerNull()) {
            if (disable) {
                // Mobile network settings become read-only. Cellular data itself stays on.
                this.devicePolicyManager.addUserRestriction(componentName,UserManager.DISALLOW_CONFIG_MOBILE_NETWORKS);

            } else {
                this.devicePolicyManager.clearUserRestriction(componentName,UserManager.DISALLOW_CONFIG_MOBILE_NETWORKS);

            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    void disableNetworkSharing(boolean disable) {
        LogUtil.logError(TAG, "disableNetworkSharing" + disable);
        if (!this.isDevicePolicyManagerNull()) {
            if (disable) {
                // Restricts configuring tethering and portable hotspots.
                this.devicePolicyManager.addUserRestriction(componentName,UserManager.DISALLOW_CONFIG_TETHERING);
            } else {
                this.devicePolicyManager.clearUserRestriction(componentName,UserManager.DISALLOW_CONFIG_TETHERING);

            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    void disableCall(boolean disable) {
        LogUtil.logError(TAG, "disableCall" + disable);
        if (!this.isDevicePolicyManagerNull()) {
            if (disable) {
                // Outgoing calls only; incoming calls are not restricted here.
                this.devicePolicyManager.addUserRestriction(componentName,UserManager.DISALLOW_OUTGOING_CALLS);
            } else {
                this.devicePolicyManager.clearUserRestriction(componentName,UserManager.DISALLOW_OUTGOING_CALLS);

            }
        }

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    void disableSMS(boolean disable) {
        LogUtil.logError(TAG, "disableSMS" + disable);
        if (!this.isDevicePolicyManagerNull()) {
            if (disable) {
                // Restricts sending and receiving SMS.
                this.devicePolicyManager.addUserRestriction(componentName,UserManager.DISALLOW_SMS);
            } else {
                this.devicePolicyManager.clearUserRestriction(this.componentName,UserManager.DISALLOW_SMS);
            }
        }

    }

    void diableSystemDialog(boolean disable) {
        LogUtil.logError(TAG, "diableSystemDialog" + disable);
        if (!this.isDevicePolicyManagerNull()) {
            if (disable) {
                // DISALLOW_CREATE_WINDOWS blocks non-app windows such as toasts and system alert
                // overlays.
                this.devicePolicyManager.addUserRestriction(componentName,UserManager.DISALLOW_CREATE_WINDOWS);
            } else {
                this.devicePolicyManager.clearUserRestriction(this.componentName,UserManager.DISALLOW_CREATE_WINDOWS);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    void disableCopy(boolean disable) {
        LogUtil.logError(TAG, "disableCopy" + disable);
        if (!this.isDevicePolicyManagerNull()) {
            if (disable) {
                // DISALLOW_CROSS_PROFILE_COPY_PASTE affects only copying between profiles, not
                // copy and paste within one profile.
                this.devicePolicyManager.addUserRestriction(componentName,UserManager.DISALLOW_CROSS_PROFILE_COPY_PASTE);
            } else {
                this.devicePolicyManager.clearUserRestriction(componentName,UserManager.DISALLOW_CROSS_PROFILE_COPY_PASTE);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    void setSafeModeDisabled(boolean disable) {
        LogUtil.logError(TAG, "setSafeModeDisabled" + disable);
        if (!this.isDevicePolicyManagerNull()) {
            if (disable) {
                // DISALLOW_SAFE_BOOT stops the user from booting into safe mode.
                this.devicePolicyManager.addUserRestriction(componentName,UserManager.DISALLOW_SAFE_BOOT);
            } else {
                this.devicePolicyManager.clearUserRestriction(componentName,UserManager.DISALLOW_SAFE_BOOT);
            }
        }
    }

    /**
     * Turns Wi-Fi off, lifts the configuration restriction, removes saved networks, then adds the
     * restriction back. If anything throws after the clear, the catch skips the re-add and the
     * restriction stays lifted.
     */
    void disableWifi(Context context) {
        if (!this.isDevicePolicyManagerNull()) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

            try {
                if (wifiManager.isWifiEnabled()) {
                    wifiManager.setWifiEnabled(false);
                }

                // The restriction is lifted only for the removals that follow and is added back at
                // the end of the try.
                this.devicePolicyManager.clearUserRestriction(componentName,UserManager.DISALLOW_CONFIG_WIFI);

                List<WifiConfiguration> configurationList = wifiManager.getConfiguredNetworks();
                if (configurationList != null) {
                    Iterator<WifiConfiguration> iterator = configurationList.iterator();

                    while (iterator.hasNext()) {
                        WifiConfiguration configuration = iterator.next();
                        // Entries whose status is DISABLED are kept. Every other saved network is
                        // removed.
                        if (configuration.status != WifiConfiguration.Status.DISABLED) {
                            wifiManager.removeNetwork(configuration.networkId);
                        }
                    }
                }
                this.devicePolicyManager.addUserRestriction(componentName,UserManager.DISALLOW_CONFIG_WIFI);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    static boolean connectWifi(Context ctx, String ssid, int security, String password) {
        return false;
    }

    /**
     * An empty or null ssid removes every non-disabled saved network. Otherwise only entries whose
     * SSID equals ssid exactly are removed.
     */
    void removeWifiNetwork(Context context, String ssid) {
        LogUtil.logError(TAG, "wlbnetworkId ssid=" + ssid);
        if (!this.isDevicePolicyManagerNull()) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

            // Turning Wi-Fi off has its own try, so a failure there does not stop the removals
            // below.
            try {
                if (wifiManager.isWifiEnabled()) {
                    wifiManager.setWifiEnabled(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                List<WifiConfiguration> configurationList = wifiManager.getConfiguredNetworks();
                if (configurationList != null) {
                    Iterator<WifiConfiguration> iterator = configurationList.iterator();

                    while (iterator.hasNext()) {
                        WifiConfiguration configuration = iterator.next();
                        if (configuration.status != WifiConfiguration.Status.DISABLED) {
                            LogUtil.logError(TAG, "wlbnetworkId=" + configuration.networkId + " SSID:" + configuration.SSID + "  ssid=" + ssid);
                            if (StringUtil.isEmpty(ssid)) {
                                wifiManager.removeNetwork(configuration.networkId);
                            } else if (configuration.SSID.equals(ssid)) {
                                LogUtil.logError(TAG, "wlbnetworkId remove=" + configuration.networkId + " SSID:" + configuration.SSID);
                                wifiManager.removeNetwork(configuration.networkId);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

     void enableWifi() {
         try {
             if (!this.isDevicePolicyManagerNull()) {
                 // Only lifts the configuration restriction. It does not turn the Wi-Fi radio back
                 // on.
                 this.devicePolicyManager.clearUserRestriction(componentName,UserManager.DISALLOW_CONFIG_WIFI);
             }
         } catch (Exception e) {
             e.printStackTrace();
         }

     }


    /**
     * 判断app是否是 dono 或者 PO
     *
     * @param ctx 上下文
     * @return 0 - none, 1 - Profile Owner（po）, 2 - Device Owner （dpc）
     */
    public int getAdbApp(Context ctx) {
        int adbApp;
        // Device ownership is tested first. For example, a device-owner app returns 2, a
        // profile-owner app returns 1, and an app that is neither returns 0.
        if (isDeviceOwnerApp(ctx)) {
            adbApp = deviceOwner;
        } else if (isProfileOwnerApp(ctx)) {
            adbApp = profileOwner;
        } else {
            adbApp = 0;
        }
        return adbApp;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    void clearDefaultLauncher(Context context,Class launcherClass){
        // The guard checks the cached field, but the calls below use a manager fetched fresh from
        // DeviceAdminManager.
        if (!isDevicePolicyManagerNull()) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_HOME);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            DevicePolicyManager manager = DeviceAdminManager.getInstance().getDevicePolicyManager();
            // Clears preferences set for the calling app's own package, then pins launcherClass
            // within that package as the HOME activity.
            manager.clearPackagePersistentPreferredActivities(componentName, context.getPackageName());
            manager.addPersistentPreferredActivity(componentName, filter, new ComponentName(context, launcherClass));
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    void setDefaultLauncher(Context context,String packageName, String className){
        if (!isDevicePolicyManagerNull()) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_HOME);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            // Fetched from DeviceAdminManager rather than the cached field, though the guard above
            // still tests the field.
            DevicePolicyManager manager = DeviceAdminManager.getInstance().getDevicePolicyManager();
            // Clears the entries for packageName, then pins packageName's className as HOME.
            manager.clearPackagePersistentPreferredActivities(componentName, packageName);
            manager.addPersistentPreferredActivity(componentName, filter, new ComponentName(packageName, className));
        }
    }

    /**
     * 初始化设备控制
     *
     * @param context 上下文
     */
    public void init(Context context) {
        LogUtil.logError(TAG, "init");
        // DeviceAdminManager must be initialised before its getters are read, so this order
        // matters. Calling init again refreshes both shared fields.
        DeviceAdminManager.getInstance().init(context);
        devicePolicyManager = DeviceAdminManager.getInstance().getDevicePolicyManager();
        componentName = DeviceAdminManager.getInstance().getAdminComponent();
    }

    private CharSequence getDeviceOwnerLockScreenInfo() {
        CharSequence charSequence = null;
        if (!this.isDevicePolicyManagerNull() ) {
            // Returns null when the manager is unset or no lock-screen message has been set.
            charSequence = devicePolicyManager.getDeviceOwnerLockScreenInfo();
        }
        return charSequence;
    }

    /**
     * 设置上锁设备信息
     */
    private void setDeviceOwnerLockScreenInfo(ComponentName admin, CharSequence info) {
        LogUtil.logError(TAG, "setDeviceOwnerLockScreenInfo");

        if (!this.isDevicePolicyManagerNull()) {
            LogUtil.logError(TAG, "setDeviceOwnerLockScreenInfo:"+info);
            // Uses the admin argument rather than the componentName field, as do the private
            // setters below.
            devicePolicyManager.setDeviceOwnerLockScreenInfo(admin,info);
        }
    }

    private void setRecommendedGlobalProxy(ComponentName admin, ProxyInfo proxyInfo) {
        if (!this.isDevicePolicyManagerNull()) {
            // The platform passes this proxy to apps as a recommendation; it does not force all
            // traffic through it.
            this.devicePolicyManager.setRecommendedGlobalProxy(admin,proxyInfo);
        }
    }

    private CharSequence getOrganizationName(ComponentName admin) {
        return !this.isDevicePolicyManagerNull()? devicePolicyManager.getOrganizationName(admin):null;

    }

    private void setOrganizationName(ComponentName admin, CharSequence title) {
        if (!this.isDevicePolicyManagerNull()) {
            devicePolicyManager.setOrganizationName(admin, title);
        }
    }

    private void setUserIcon(ComponentName admin, Bitmap icon) {
        if (!this.isDevicePolicyManagerNull()) {
            this.devicePolicyManager.setUserIcon(admin,icon);
        }
    }

    private boolean isAdminActive() {
        // Has no null guard, so it throws NullPointerException when called before init.
        return this.devicePolicyManager.isAdminActive(componentName);
    }

    /**
     * 检查当前app是否为设备所有者
     */
    boolean isDeviceOwnerApp(Context context) {
        boolean isOwner = false;
        if (!isDevicePolicyManagerNull()) {
            LogUtil.logDebug(TAG, "ctx.getPackageName(): " + context.getPackageName());
            // Checks the calling app's package rather than componentName. With no manager it
            // reports false.
            isOwner = devicePolicyManager.isDeviceOwnerApp(context.getPackageName());
        }

        LogUtil.logDebug(TAG, "isDeviceOwnerApp result: " + isOwner);
        return isOwner;
    }

    public boolean isMdmOwnOrProfile(Context ctx){
        boolean result = false;
        try {
            // Any exception from either check yields false, so a caught error and not being an
            // owner look the same.
            result = isDeviceOwnerApp(ctx) || isProfileOwnerApp(ctx);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    boolean isProfileOwnerApp(Context context) {
        boolean result = false;
        if (!this.isDevicePolicyManagerNull()) {
            // Also tests the context's package name, and is false when the manager is unset.
            result = devicePolicyManager.isProfileOwnerApp(context.getPackageName());
        }
        return result;
    }
    @SuppressLint("NewApi")
    void removeProfileOwner(Context context) {
        try {
            if(!isDevicePolicyManagerNull()){
                // Unblocks uninstall of the app's own package, then removes the active admin, then
                // clears profile ownership reflectively. A failure at any step skips the steps
                // after it.
                setUninstallBlocked(context.getPackageName(), false);
                devicePolicyManager.removeActiveAdmin(componentName);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // clearProfileOwner is reached through ReflectUtil here, while
                    // clearProfileOwnerApp calls it directly.
                    ReflectUtil.invokeMethod(devicePolicyManager,"clearProfileOwner",new Object[]{componentName}, new Class[]{ComponentName.class});
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @SuppressLint("NewApi")
    void removeDeviceOwner(Context context) {
        if(!isDevicePolicyManagerNull()){
            try {
                // Same order as removeProfileOwner, but device ownership is cleared by package
                // name with the public API.
                setUninstallBlocked(context.getPackageName(), false);
                devicePolicyManager.removeActiveAdmin(componentName);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    devicePolicyManager.clearDeviceOwnerApp(context.getPackageName());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    public void uninstall(Context context, String packageName) {
        try {
            // Only a device owner may uninstall without asking the user, so other apps skip the
            // request silently.
            if (isDeviceOwnerApp(context)) {
                // The status result is sent as an activity intent aimed at the context's own
                // class.
                Intent intent = new Intent(context, context.getClass());
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
                PackageInstaller packageInstaller = context.getPackageManager().getPackageInstaller();
                // The uninstall runs asynchronously, so returning from here does not mean the
                // package is gone.
                packageInstaller.uninstall(packageName, pendingIntent.getIntentSender());
                LogUtil.logDebug(TAG, " uninstall: " + packageName);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public boolean isUninstallBlocked(String packageName) {
        // Held as an Object so the null check below can run. There is no null guard on the
        // manager, so calling this before init throws.
        Object result = false;
        LogUtil.logError(TAG, "isUninstallBlocked" + packageName);
        // When the admin is inactive, the platform is not asked and false is returned.
        if (devicePolicyManager.isAdminActive(componentName)) {
            result = devicePolicyManager.isUninstallBlocked(componentName,packageName);
            LogUtil.logError(TAG, "isUninstallBlocked packageName=" + packageName + "  " + result);
        }

        if (result != null) {
            return (boolean) result;
        } else {
            return false;
        }
    }
    void reboot() {
        LogUtil.logError(TAG, "reboot");
        if (!this.isDevicePolicyManagerNull()) {
            LogUtil.logError(TAG, "devicePolicyManager reboot");
            // The platform accepts reboot only from a device owner and throws otherwise.
            this.devicePolicyManager.reboot(componentName);
        }

    }

    /**
     * 锁屏
     */
    void lockScreen() {
        LogUtil.logError(TAG, "lockScreen");
        if (!isDevicePolicyManagerNull()) {
            LogUtil.logError(TAG, "lockNow");
            // Locks the screen immediately. This takes no admin argument.
            devicePolicyManager.lockNow();
        }
    }

    void removeActiveAdmin() {
        LogUtil.logError(TAG, "removeActiveAdmin");

        // Runs on a new thread, so this method returns before the admin is removed. The null check
        // happens when the thread runs, not when it is started.
        new Thread(new Runnable() {
            @Override
            public void run() {
                LogUtil.logError(TAG, "removeActiveAdmin" + componentName);
                if (!isDevicePolicyManagerNull()) {
                    devicePolicyManager.removeActiveAdmin(componentName);
                }
            }
        }).start();

    }

    void clearProfileOwnerApp() {
        LogUtil.logError(TAG, "clearProfileOwnerApp");

        // Clears profile ownership on a new thread, and then starts a second thread to remove the
        // admin.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isDevicePolicyManagerNull()) {
                        LogUtil.logError(TAG, "devicePolicyManager.clearProfileOwner");
                        devicePolicyManager.clearProfileOwner(componentName);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The admin is removed only after the clear: clearProfileOwner needs it active.
                // This catch only covers starting the removal thread, not failures inside it.
                try {
                    removeActiveAdmin();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
    /**
     * Clears device ownership on a background thread, which then removes the admin on another.
     * Nothing happens if the manager was never set.
     */
    public void clearDeviceOwnerApp(final String packageName) {
        if (!this.isDevicePolicyManagerNull()) {
            LogUtil.logError(TAG, "clearDeviceOwnerApp" + packageName);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        LogUtil.logError(TAG, "clearDeviceOwnerApp" +componentName);
                        // Clears by the given packageName, not by componentName, which is only
                        // logged.
                        devicePolicyManager.clearDeviceOwnerApp(packageName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The admin is removed even if clearing ownership above failed.
                    try {
                        removeActiveAdmin();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }

    }

    public void setLockPassword(final Context context, final String password) {
        try {
            LogUtil.logError(TAG, "setLockPassword");
            if(!isDevicePolicyManagerNull()){
                LogUtil.logError(TAG, "setLockPassword start");
                // The password first goes to PermissionHelper, then to resetPassword in a separate
                // try, so a failure in the first step does not skip the second.
                PermissionHelper.requestPermission(context,password);
                LogUtil.logError(TAG, "setLockPassword end");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if(!isDevicePolicyManagerNull()){
                LogUtil.logError(TAG, "setLockPassword start 22");
                // Flags 0 means no RESET_PASSWORD_ options. The platform's boolean result is
                // discarded.
                devicePolicyManager.resetPassword(password, 0);
                LogUtil.logError(TAG, "setLockPassword end 22");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSecureSetting(String setting, String value) {
        try {
            LogUtil.logError(TAG, "setSecureSetting setting=" + setting + " value=" + value);
            if(!isDevicePolicyManagerNull()){
                LogUtil.logError(TAG, "setSecureSetting1 setting=" + setting + " value=" + value);
                // setting is a Settings.Secure key. The platform only accepts keys it allows
                // admins to change.
                devicePolicyManager.setSecureSetting(componentName,setting,value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    int setDefaultInputMethods(String inputMethod) {
        try {
            // The allow-list always holds one fixed package, whatever inputMethod names.
            List<String> list = new ArrayList<>();
            list.add("com.sohu.inputmethod.sogou");
            // A result of -999 here is only printed. The method still returns 0 below.
            int permittedInputMethods = setPermittedInputMethods(list);
            System.out.println("DeviceControl setDefaultInputMethods permittedInputMethods=" + permittedInputMethods);

            // DEFAULT_INPUT_METHOD takes an input method id, which is a flattened component name
            // of the form package/class.
            setSecureSetting(Settings.Secure.DEFAULT_INPUT_METHOD,inputMethod);
            return 0;
        } catch (Throwable e) {
            e.printStackTrace();
            // Reached only if a Throwable escapes, because both helper calls catch Exceptions
            // themselves.
            return -999;
        }
    }


    public void resetFactory() {
        LogUtil.logError(TAG, "resetFactory");

        try {
            if(!isDevicePolicyManagerNull()){
                LogUtil.logError(TAG, "wipeData");
                // First tries a wipe that also erases factory reset protection data. If that
                // throws, the catch retries with flags 0.
                devicePolicyManager.wipeData(DevicePolicyManager.WIPE_RESET_PROTECTION_DATA);
            }
        } catch (Exception e) {
            try {
                if(!isDevicePolicyManagerNull()){
                    LogUtil.logError(TAG, "wipeData  0");
                    devicePolicyManager.wipeData(0);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            // The first exception is printed after the fallback attempt, whether or not the
            // fallback succeeded.
            e.printStackTrace();
        }

    }



    void setAccountManagementDisabled(String accountType, boolean disabled) {
        // Needs an active admin. Once disabled, the user cannot add or remove accounts of
        // accountType.
        if (!this.isDevicePolicyManagerNull() && this.devicePolicyManager.isAdminActive(componentName)) {
            try {
                devicePolicyManager.setAccountManagementDisabled(componentName,accountType,disabled);
            } catch (Exception e) {
                LogUtil.logWarnWithThrowable(TAG, "Failed talking with device policy service", e);
            }
        }

    }


    boolean install(Context context, String apkPath) {
        // The package name is read from the APK archive. An unreadable file returns false before
        // any session is created.
        PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        String packageName = null;
        if (packageInfo != null) {
            packageName = packageInfo.applicationInfo.packageName;
        }
        if (packageName == null) {
            return false;
        }
        try {
            PackageInstaller packageInstaller = context.getPackageManager().getPackageInstaller();
            // A full-install session replaces the whole app rather than adding split APKs.
            PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
            params.setAppPackageName(packageName);
            int sessionId = packageInstaller.createSession(params);
            System.out.println("installPackage createSession id is " + sessionId);
            PackageInstaller.Session session = packageInstaller.openSession(sessionId);
            File file = new File(apkPath);
            long length = file.length();
            InputStream inputStream = new FileInputStream(file);
            OutputStream outputStream = session.openWrite("PackageInstaller", 0L, length);
            // Copies in 64 KiB chunks.
            byte[] buffer = new byte[65536];

            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
                // Progress is the latest chunk's size over the file length, not a running total.
                // For a 150000-byte file the values are about 0.437, 0.437 and then 0.126.
                session.setStagingProgress((float) read / length);
            }

            // fsync makes the written bytes durable before the stream is closed and the session
            // committed.
            session.fsync(outputStream);
            outputStream.close();
            // The result broadcast carries this action string and the package name, so a receiver
            // can match the outcome to the APK.
            Intent intent = new Intent("action_install_commmit");
            int requestCode = 0;

            if (!TextUtils.isEmpty(packageName)) {
                intent.putExtra("pkgname", packageName);
                try {
                    // Using the name's hash as the request code gives each package its own
                    // PendingIntent, unless two names share a hash code.
                    requestCode = packageName.hashCode();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    requestCode = 0;
                }
            }

            // FLAG_ONE_SHOT lets the status fire once, and FLAG_UPDATE_CURRENT replaces the extras
            // of a matching pending intent. true means the session was committed, not that the
            // install succeeded.
            session.commit(PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT).getIntentSender());
            System.out.println("installPackage session commit ");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("installPackage session commit " + e.getLocalizedMessage());
            return false;
        }

    }
    public void clearUserRestriction(String restriction) {

        LogUtil.logError(TAG, "clearUserRestriction=" + restriction);
        try {
            if(!isDevicePolicyManagerNull()){
                LogUtil.logError(TAG, "clearUserRestriction2="+restriction);
                devicePolicyManager.clearUserRestriction(componentName,restriction);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Logged after the try, so it appears even when the manager is unset or the clear threw.
        LogUtil.logError(TAG, "clearUserRestriction1="+restriction);

    }

    void setProfileEnabled() {
        LogUtil.logError(TAG, "setProfileEnabled");
        if (!this.isDevicePolicyManagerNull()) {
            LogUtil.logError(TAG, "setProfileEnabled1");
            // A profile owner calls this to mark its managed profile as enabled once setup is
            // complete.
            devicePolicyManager.setProfileEnabled(componentName);
        }
    }

    @SuppressLint("NewApi")
    void setApplicationRestrictionsManagingPackage(String packageName) {
        try {
            LogUtil.logDebug(TAG, "ProfileOwner setApplicationRestrictionsManagingPackage packageName" + packageName);
            // An empty or null package name is skipped. The value is read back from the platform
            // and logged to confirm the change.
            if (!this.isDevicePolicyManagerNull() && !TextUtils.isEmpty(packageName)) {
                devicePolicyManager.setApplicationRestrictionsManagingPackage(componentName,packageName);
                LogUtil.logDebug(TAG, "ProfileOwner setApplicationRestrictionsManagingPackage result="+devicePolicyManager.getApplicationRestrictionsManagingPackage(componentName));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
