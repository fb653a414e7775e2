/*
 * Drives MachineBridge, HuaweiMdmApiManager and MachineHelper under Robolectric. A
 * MachineCallProvider, or a subclass that records, refuses or first refuses calls, is registered
 * under the middleware's authority. Shadows set the manufacturer, the installed packages and the
 * device owner, which decide where a command goes. The tests check the answers read back, the call
 * the middleware receives, and the activities started when the middleware is not there.
 */
package com.telnozo.lib.machine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.telnozo.lib.guard.activity.OnePiexlActivity;
import com.telnozo.lib.machine.call.huawei.HuaweiMdmApiManager;
import com.telnozo.lib.machine.provider.MachineHelper;
import com.telnozo.lib.receiver.MdmDeviceReceiver;
import com.telnozo.middleware.provider.MachineCallProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MachineBridgeTest {

    /**
     * The authority each test registers its middleware provider under, and the one named in the
     * refusal messages below.
     */
    private static final String AUTHORITY = "com.telnozo.middleware.provider.machine.call";
    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void commandGoesToTheMiddlewareAndItsAnswerIsReadBack() {
        // Registering the provider here lets the bridge's calls reach it in-process.
        Robolectric.buildContentProvider(MachineCallProvider.class)
                .create(AUTHORITY);

        // Each setter is followed by a getter below, so the values must round-trip through the
        // provider.
        MachineBridge.INSTANCE.setWifiOpen(context, true);
        MachineBridge.INSTANCE.setDataConnectivityDisabled(context, false);

        assertTrue(MachineBridge.INSTANCE.getWifiOpen(context));
        // isDataConnectivityDisabled answers true when no reply can be read
        assertFalse(MachineBridge.INSTANCE.isDataConnectivityDisabled(context));
    }

    @Test
    public void huaweiSetterSendsTheSetRequest() {
        Robolectric.buildContentProvider(MachineCallProvider.class).create(AUTHORITY);

        // The setter must report success, and the matching getter must then read the value back as
        // true.
        assertTrue(HuaweiMdmApiManager.INSTANCE.setRoamingPushDisabled(context, true));
        assertTrue(HuaweiMdmApiManager.INSTANCE.isRoamingPushDisabled(context));
    }

    @Test
    public void xiaomiDeviceOwnerForbidsTetheringWhenAskedToDisable() {
        // The recording provider is kept so the call it received can be inspected.
        Recording middleware = Robolectric.buildContentProvider(Recording.class).create(AUTHORITY).get();
        // Manufacturer Xiaomi, an installed middleware package and this app as device owner
        // together select the path that must send setControlStatus with disallow_tether set to 1.
        ShadowBuild.setManufacturer("Xiaomi");
        shadowOf(context.getPackageManager()).installPackage(newPackage("com.telnozo.middleware"));
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        shadowOf(dpm).setDeviceOwner(new ComponentName(context, MdmDeviceReceiver.class));

        MachineBridge.INSTANCE.setAccessPointNameDisabled(context, true);

        assertEquals("setControlStatus", middleware.method);
        assertEquals("disallow_tether", middleware.extras.getString("key"));
        assertEquals(1, middleware.extras.getInt("value"));
    }

    @Test
    public void deviceOwnerAppRunsTheCommandItself() {
        // No middleware provider is registered in this test, so the change must be made by this
        // app through DevicePolicyManager.
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        shadowOf(dpm).setDeviceOwner(new ComponentName(context, MdmDeviceReceiver.class));

        MachineBridge.INSTANCE.setAutoTimeRequired(context, true);

        assertTrue(dpm.getAutoTimeRequired());
        // answered by DeviceOwnManager.getAdbApp (2: device owner) with no middleware present
        assertEquals(2, MachineBridge.INSTANCE.getAdbApp(context));
    }

    @Test
    public void middlewareThatIsNotRunningIsBroughtUp() throws Exception {
        // Every call to this provider fails as if the provider were missing.
        Robolectric.buildContentProvider(AbsentMiddleware.class).create(AUTHORITY);
        ComponentName middleware = new ComponentName("com.telnozo.middleware", "com.telnozo.middleware.Main");
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        // Registers a launcher activity for the middleware package so that it can be started.
        pm.addActivityIfNotPresent(middleware);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(middleware, launcher);

        // The call answers null when the provider is missing, and starts OnePiexlActivity with
        // "parame" set to "middleware".
        assertNull(MachineHelper.INSTANCE.call(context, "getWifiOpen", MachineHelper.INSTANCE.getBundle()));

        Intent started = shadowOf(context).getNextStartedActivity();
        assertEquals(OnePiexlActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("middleware", started.getStringExtra("parame"));
        // Created from that intent, the activity must start the middleware's launcher activity and
        // finish itself.
        OnePiexlActivity activity = Robolectric.buildActivity(OnePiexlActivity.class, started).create().get();
        assertEquals(middleware, shadowOf(activity).getNextStartedActivity().getComponent());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void middlewareBroughtUpAnswersTheRetriedCall() {
        // This provider refuses only its first call, so the reply can only have come from a retry.
        Robolectric.buildContentProvider(StartingMiddleware.class).create(AUTHORITY);

        Bundle reply = MachineHelper.INSTANCE.callProvider(context, "setWifiOpen", MachineHelper.INSTANCE.putOnlyIsOpen(true));

        // The retried setWifiOpen reply must carry a true result.
        assertTrue(MachineHelper.INSTANCE.getBooleanResult(reply));
    }

    /**
     * A PackageInfo with only the package name set, enough for the package manager to report the
     * package as installed.
     */
    private static PackageInfo newPackage(String name) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        return info;
    }

    /** Keeps the last call it answers. */
    public static class Recording extends MachineCallProvider {
        String method;
        Bundle extras;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // The call is recorded and still answered by the parent provider, so the caller gets a
            // real reply.
            this.method = method;
            this.extras = extras;
            return super.call(method, arg, extras);
        }
    }

    /** Not there on the first call, up from the second. */
    public static class StartingMiddleware extends MachineCallProvider {
        /**
         * False until the first call, which sets it and then fails.
         */
        private boolean started;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            if (!started) {
                started = true;
                throw new IllegalArgumentException("Unknown authority " + AUTHORITY);
            }
            return super.call(method, arg, extras);
        }
    }

    /** The platform's answer while the middleware's provider is not there. */
    public static class AbsentMiddleware extends MachineCallProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Refuses every call with the same exception as the first refusal of
            // StartingMiddleware.
            throw new IllegalArgumentException("Unknown authority " + AUTHORITY);
        }
    }
}
