package com.telnozo.parent.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.telnozo.parent.AppTestBase;
import com.telnozo.parent.R;
import com.telnozo.parent.activity.FragmentActivity;
import com.telnozo.parent.lib.control.BindDeviceControl;
import com.telnozo.parent.lib.control.LoginControl;
import com.telnozo.parent.lib.entity.StudentInfo;
import com.telnozo.parent.storage.CommonPrefs;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

public class LoginOutFragmentTest extends AppTestBase {
    private static final String PHONE = "13800000002";

    /** Turns the app's System.exit into an exception, so that the test's JVM lives on. */
    private static class ExitTrap extends SecurityManager {
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            throw new SecurityException("exit " + status);
        }
    }

    @After
    public void dropListeners() {
        LoginControl.INSTANCE.setResultListener(null);
        BindDeviceControl.INSTANCE.setResultListener(null);
    }

    /** Security settings as MainActivity opens them, then its "close account" row and confirm. */
    private Activity confirmLogout() {
        Intent intent = new Intent(app, FragmentActivity.class).putExtra("activityFlag", app.getString(R.string.security_setting));
        Activity screen = Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
        screen.findViewById(R.id.logout_account).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.getFragmentManager().findFragmentById(R.id.container) instanceof LoginOutFragment);
        screen.findViewById(R.id.logout_account).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.logout_hint), text(confirm, R.id.tv_message_dialog));
        confirm.findViewById(R.id.tv_confirm_dialog).performClick();
        return screen;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void logoutIsRefusedWhileAChildIsBoundAndDoneAfterUnbinding() {
        logIn(PHONE);
        int studentId = bindChild("child-phone-0001;token-1;Pixel;Google");
        Dialog confirm = ShadowDialog.getLatestDialog();
        Activity screen = confirmLogout();
        waitFor(() -> ShadowDialog.getLatestDialog() != confirm);
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(text(refused, R.id.tv_message_dialog).contains(app.getString(R.string.unbind_student)));
        assertEquals(app.getString(R.string.go_unbind), text(refused, R.id.tv_confirm_dialog));
        refused.findViewById(R.id.tv_confirm_dialog).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(FragmentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(app.getString(R.string.bind_manage), next.getStringExtra("activityFlag"));
        assertTrue(screen.isFinishing());
        assertEquals(PHONE, CommonPrefs.getAccountPhone(app));

        StudentInfo child = new StudentInfo();
        child.setUserMobile(PHONE);
        child.setStudentId(studentId);
        List<Object> unbound = new ArrayList<>();
        BindDeviceControl.INSTANCE.setResultListener(unbound::add);
        BindDeviceControl.INSTANCE.submitUnbindDevice(app, child);
        waitFor(() -> unbound.size() == 1);

        confirmLogout();
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new ExitTrap());
        try {
            waitFor(() -> false);
            fail("the app did not end");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        assertEquals("", CommonPrefs.getAccountPhone(app));
    }
}
