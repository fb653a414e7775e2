/*
 * Tests the location switch on security settings. With a bound child, turning it on stores state
 * 1. Once the child is unbound, the server refuses turning it off: its message is toasted, the
 * switch goes back to checked and the stored state stays 1. Without a child the switch is
 * disabled.
 */
package com.telnozo.parent.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Switch;

import com.telnozo.parent.R;
import com.telnozo.parent.lib.control.BindDeviceControl;
import com.telnozo.parent.storage.CommonPrefs;
import com.telnozo.parent.storage.dao.StudentInfoDao;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class SecuritySettingFragmentTest extends ChildTestBase {

    @Test
    public void theLocationSwitchIsStoredAndSwitchedBackWhenRefused() {
        setUpChild("child-phone-0001");
        Activity activity = open(R.string.security_setting).get();
        Switch locationSwitch = activity.findViewById(R.id.location_sw);
        // The switch starts off for a newly bound child.
        assertFalse(locationSwitch.isChecked());
        locationSwitch.performClick();
        waitFor(() -> CommonPrefs.getLocationState(app) == 1);

        // The child is unbound meanwhile (from another screen): the server refuses the change.
        List<Object> unbound = new ArrayList<>();
        BindDeviceControl.INSTANCE.setResultListener(unbound::add);
        // The bound child's stored record is used for the unbind.
        BindDeviceControl.INSTANCE.submitUnbindDevice(app, StudentInfoDao.getInstance(app).queryDefault().get(0));
        waitFor(() -> unbound.size() == 1);
        BindDeviceControl.INSTANCE.setResultListener(null);
        locationSwitch.performClick();
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("The child is not bound to this account", ShadowToast.getTextOfLatestToast());
        // The refused change puts the switch back on.
        assertTrue(locationSwitch.isChecked());
        assertEquals(1, CommonPrefs.getLocationState(app));
    }

    @Test
    public void theSwitchIsDisabledWithoutAChild() {
        // Logs in without binding, so there is no child.
        logIn("13800000001");
        Switch locationSwitch = open(R.string.security_setting).get().findViewById(R.id.location_sw);
        assertFalse(locationSwitch.isEnabled());
    }
}
