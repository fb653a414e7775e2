/*
 * Checks whether location is on by asking LocationManager about the GPS and network providers,
 * through a static helper that needs only a Context.
 */
package com.telnozo.lib.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.telnozo.base.util.LogUtil;

public class GpsStateReceiver extends BroadcastReceiver {

    public GpsStateReceiver() {
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
    }

    /**
     * Returns true when at least one provider is enabled. For example, GPS off and network on
     * gives true. The system service is looked up through the application context.
     */
    public static boolean isLocationEnabled(Context ctx) {
        boolean result = false;
        boolean isEnableGPS = false;
        boolean isEnableNetwork = false;

        LocationManager locationManager = (LocationManager) ctx.getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);

        isEnableGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        isEnableNetwork = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        LogUtil.logDebug("GpsListenerReceiver", "gps:" + isEnableGPS + "  network:" + isEnableNetwork);
        if (isEnableGPS || isEnableNetwork) {
            result = true;
        }
        return result;
    }

}
