/*
 * Checks that DevicePolicyApiManager, initialised while this app is device owner, makes another
 * package's activity the persistent preferred launcher.
 */
package com.telnozo.lib.machine.call.deviceowner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;

import com.telnozo.lib.receiver.MdmDeviceReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DevicePolicyApiManagerTest {

    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void anotherAppsActivityBecomesTheLauncher() {
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // Device owner status is set before init, so the manager is initialised with it in place.
        shadowOf(dpm).setDeviceOwner(new ComponentName(context, MdmDeviceReceiver.class));
        DevicePolicyApiManager.INSTANCE.init(context);

        DevicePolicyApiManager.INSTANCE.setDefaultLauncher(context, "com.example.home", "com.example.home.Home");

        List<ComponentName> pinned = new ArrayList<>();
        // The shadow fills the list with the preferred components that belong to com.example.home;
        // exactly the chosen activity must be there.
        shadowOf(context.getPackageManager()).getPersistentPreferredActivities(
                new ArrayList<IntentFilter>(), pinned, "com.example.home");
        assertEquals(Collections.singletonList(new ComponentName("com.example.home", "com.example.home.Home")), pinned);
    }
}
