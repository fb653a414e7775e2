package com.telnozo.lib.receiver;

import android.app.admin.DeviceAdminReceiver;

/**
 * The device-admin component of this app (DeviceAdminManager asks for its activation).
 */
public class MdmDeviceReceiver extends DeviceAdminReceiver {
}
