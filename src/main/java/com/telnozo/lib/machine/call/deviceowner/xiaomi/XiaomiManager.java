/*
 * Turns named device-control requests into calls on a content provider through MachineHelper.
 * handleUniqueInterface is the single entry point: it switches on the method string, reads the
 * request keys from the incoming Bundle, and then either forwards that Bundle or builds a new one.
 * It hands the result to one of the private helpers, each of which names a provider method and
 * prints and swallows any exception. No state is shared between calls except the lazily created
 * singleton, and the returned Bundle is always empty.
 */
package com.telnozo.lib.machine.call.deviceowner.xiaomi;

import android.content.Context;
import android.os.Bundle;

import com.telnozo.base.util.LogUtil;
import com.telnozo.lib.machine.provider.MachineHelper;

import java.util.List;

public class XiaomiManager {

    /**
     * Created on the first call to getInstance; the class has no other fields.
     */
    private static XiaomiManager instance;

    /**
     * Forwards the given bundle unchanged to the provider method controlCellular. Failures are
     * printed and not rethrown, so the caller cannot tell success from failure, and the same holds
     * for every helper below.
     */
    private void invokeControlCellular(Context context, Bundle bundle) {
        try {
            MachineHelper.INSTANCE.callProvider(context, "controlCellular", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void invokeEnableAccessibilityService(Context context, Bundle bundle) {
        try {
            MachineHelper.INSTANCE.callProvider(context, "enableAccessibilityService", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Double-checked locking lets only the first caller construct the instance; the context
     * argument is not used.
     */
    public static XiaomiManager getInstance(Context context) {
        if (instance == null) {
            synchronized (XiaomiManager.class) {
                if (instance == null) {
                    instance = new XiaomiManager();
                }
            }
        }
        return instance;
    }

    /**
     * Copies only packagePath into a fresh bundle from getBundle, so any other keys in the request
     * are dropped. A missing key is still sent, as null.
     */
    private void installPackage(Context context, Bundle bundle) {
        try {
            String packagePath = bundle.getString("packagePath");
            LogUtil.logDebug("XiaomiManager", "installPackage packagePath=" + packagePath);
            MachineHelper machineHelper = MachineHelper.INSTANCE;
            Bundle invokeBundle = machineHelper.getBundle();
            invokeBundle.putString("packagePath", packagePath);
            machineHelper.callProvider(context, "installPackage", invokeBundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void applyApplicationSettings(Context context, Bundle bundle) {
        try {
            MachineHelper.INSTANCE.callProvider(context, "setApplicationSettings", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the request bundle through as it is, unlike applyControlStatusFlag, which builds its
     * own key/value bundle.
     */
    private void applyControlStatus(Context context, Bundle bundle) {
        try {
            MachineHelper machineHelper = MachineHelper.INSTANCE;
            machineHelper.callProvider(context, "setControlStatus", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds a bundle holding a string key and an int value for setControlStatus; for example, key
     * disallow_vpn with value 1.
     */
    private void applyControlStatusFlag(Context context, String key, int value) {
        try {
            MachineHelper machineHelper = MachineHelper.INSTANCE;
            Bundle invokeBundle = machineHelper.getBundle();
            invokeBundle.putString("key", key);
            invokeBundle.putInt("value", value);
            machineHelper.callProvider(context, "setControlStatus", invokeBundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Because Bundle.getBoolean defaults to false, an absent keepData is sent as false.
     */
    private void uninstallPackage(Context context, Bundle bundle) {
        try {
            String packageName = bundle.getString("packageName");
            boolean keepData = bundle.getBoolean("keepData");
            MachineHelper machineHelper = MachineHelper.INSTANCE;
            Bundle invokeBundle = machineHelper.putOnlyPackageName(packageName);
            invokeBundle.putBoolean("keepData", keepData);
            machineHelper.callProvider(context, "uninstallPackage", invokeBundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any method name without a case falls to default and does nothing. Every path returns the
     * same empty reply Bundle, so callers get no result data.
     */
    public Bundle handleUniqueInterface(Context context, String method, Bundle bundle) {
        LogUtil.logError("XiaomiManager", "uniqueInterface method:" + method);
        Bundle reply = new Bundle();
        switch (method) {
            case "setAccessPointNameDisabled":
                boolean pointDisable = bundle.getBoolean("isDisable", false);
                LogUtil.logError("XiaomiManager", "pointDisable:" + pointDisable);
                // Sends 1 (disallow) when isDisable is true and 0 when it is false or absent.
                this.applyControlStatusFlag(context, "disallow_tether", pointDisable ? 1 : 0);
                break;
            case "setDataConnectivityDisabled":
                boolean isDisable = bundle.getBoolean("isDisable", false);
                LogUtil.logError("XiaomiManager", "isDisable:" + isDisable);
                Bundle invokeBundle = MachineHelper.INSTANCE.getBundle();
                // The value is inverted: isDisable true sends flags 0, and false or absent sends
                // flags 1.
                invokeBundle.putInt("flags", !isDisable ? 1 : 0);
                invokeControlCellular(context, invokeBundle);
                break;
            case "setVpnDisabled":
                boolean allow = bundle.getBoolean("allow", false);
                LogUtil.logError("XiaomiManager", "vpnDisable:" + allow);
                // This case reads allow, not isDisable. allow true sends 0 for disallow_vpn, and
                // false or absent sends 1.
                this.applyControlStatusFlag(context, "disallow_vpn", !allow ? 1 : 0);
                break;

            case "setAllowAccessibilityServicesList":
                List<String> classNameList = bundle.getStringArrayList("setAllowAccessibilityServicesList");
                LogUtil.logError("XiaomiManager", "classNameList:" + classNameList);
                // The list's contents are only logged. Any non-empty list enables one fixed
                // service class inside this app's own package, and an empty or missing list does
                // nothing.
                if (classNameList != null && classNameList.size() > 0) {
                    Bundle serviceBundle;
                    String packageName = context.getPackageName();
                    String className = "com.telnozo.library.service.TelnozoAccessibilityService";
                    serviceBundle = MachineHelper.INSTANCE.getBundle();
                    serviceBundle.putString("packageName", packageName);
                    serviceBundle.putString("className", className);
                    serviceBundle.putBoolean("isOpen", true);
                    invokeEnableAccessibilityService(context, serviceBundle);
                }
                break;
            case "setSuperWhiteListForHwSystemManger":
                List<String> packageNames = bundle.getStringArrayList("packageNames");
                if (packageNames != null && packageNames.size() > 0) {
                    // Makes one provider call per package, each with its own fresh bundle.
                    for (String packageName : packageNames) {
                        Bundle settingsBundle = MachineHelper.INSTANCE.getBundle();
                        settingsBundle.putString("packageName", packageName);
                        // The three bits combine to 0x19, which is 25.
                        settingsBundle.putInt("flags", 0x00000001 | 0x00000008 | 0x00000010);
                        applyApplicationSettings(context, settingsBundle);
                    }
                }
                break;
            case "removeSuperWhiteListForHwSystemManger":
                List<String> removedPackageNames = bundle.getStringArrayList("packageNames");
                if (removedPackageNames != null && removedPackageNames.size() > 0) {
                    for (String packageName : removedPackageNames) {
                        Bundle settingsBundle = MachineHelper.INSTANCE.getBundle();
                        settingsBundle.putString("packageName", packageName);
                        // Sends flags 0 in place of the combined value that the add case uses.
                        settingsBundle.putInt("flags", 0);
                        applyApplicationSettings(context, settingsBundle);
                    }
                }
                break;
            case "installPackage":
                installPackage(context, bundle);
                break;
            case "uninstallPackage":
                uninstallPackage(context, bundle);
                break;

            case "setControlStatus":
                applyControlStatus(context, bundle);
                break;
            default:
                break;
        }
        return reply;
    }
}
