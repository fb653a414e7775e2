package com.telnozo.lib.machine.command;

import android.app.admin.DevicePolicyManager;
import android.content.Context;

import com.telnozo.lib.machine.call.deviceowner.DeviceOwnManager;
import com.telnozo.lib.machine.call.deviceowner.DevicePolicyApiManager;

/**
 * Picks who runs machine commands: this app itself while it is device or profile owner, else
 * nobody here (null), so MachineHelper sends them to the middleware.
 */
public final class MachineCallHelper {

    private MachineCallHelper() {
    }

    public static CommandInvoker createInvoker(Context ctx) {
        DevicePolicyManager dpm = (DevicePolicyManager) ctx.getSystemService(Context.DEVICE_POLICY_SERVICE);
        String packageName = ctx.getPackageName();
        if (dpm == null || !(dpm.isDeviceOwnerApp(packageName) || dpm.isProfileOwnerApp(packageName))) {
            return null;
        }
        // An owner app is an active admin, so init does not prompt for activation.
        if (DevicePolicyApiManager.INSTANCE.devicePolicyManager == null) {
            DevicePolicyApiManager.INSTANCE.init(ctx.getApplicationContext());
        }
        return new DeviceOwnManager();
    }
}
