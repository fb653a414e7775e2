/*
 * Keeps one shared instance that, once init gets a Context, fetches the DevicePolicyManager,
 * builds the admin component for MdmDeviceReceiver, and opens the system's add-device-admin screen
 * if that component is not yet an active admin. init must run first, because
 * requestAdminActivation and both getters read the fields it sets.
 */
package com.telnozo.lib.machine.call.deviceowner;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.telnozo.lib.receiver.MdmDeviceReceiver;

/**
 * 管理设备的设备管理员模式生命周期
 */
public class DeviceAdminManager {
    private ComponentName adminComponent;
    private DevicePolicyManager devicePolicyManager;
    /**
     * volatile makes the double-checked locking in getInstance safe: it keeps other threads from
     * seeing a half-built instance, and the second null check stops two racing threads from each
     * creating one.
     */
    private static volatile DeviceAdminManager instance;
    private Context context;
    private DeviceAdminManager() {}

    public static DeviceAdminManager getInstance() {
        if (instance == null) {
            synchronized (DeviceAdminManager.class) {
                if (instance == null) {
                    instance = new DeviceAdminManager();
                }
            }
        }
        return instance;
    }

    /**
     * 请求设备管理员权限
     */
    public void requestAdminActivation() {
        // This needs init to have run first; until then, context is null and startActivity throws
        // a NullPointerException.
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent);
        intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,
                "用于设备和应用安全管理");
        // setFlags 会覆盖之前的标志，最终只保留 FLAG_ACTIVITY_NEW_TASK
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 从非 Activity 上下文启动时必须设置
        context.startActivity(intent);
    }

    public ComponentName getAdminComponent() {
        return adminComponent;
    }

    public DevicePolicyManager getDevicePolicyManager() {
        return devicePolicyManager;
    }


    public void init(Context context) {
        this.context = context;
        devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        adminComponent = new ComponentName(context, MdmDeviceReceiver.class);
        // 尚未激活设备管理员时请求激活
        if( !devicePolicyManager.isAdminActive(adminComponent) ) {
            requestAdminActivation();
        }
    }
}
