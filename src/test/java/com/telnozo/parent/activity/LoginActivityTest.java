/*
 * Exercises the login screen against the server inherited from AppTestBase. Requesting an SMS code
 * starts a 60-second countdown on the send button, a login with the box unticked first shows the
 * privacy dialog, and a correct code stores the phone and opens the home screen. A wrong code
 * shows the server's message and the screen stays, and a malformed number is refused before
 * anything is sent. The static device-id flag and the login listener are put back after each test.
 */
package com.telnozo.parent.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.telnozo.base.util.DeviceIdUtil;
import com.telnozo.parent.AppTestBase;
import com.telnozo.parent.R;
import com.telnozo.parent.lib.control.LoginControl;
import com.telnozo.parent.storage.CommonPrefs;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.res.DialogResIds;

public class LoginActivityTest extends AppTestBase {
    private static final String PHONE = "13800138000";
    /**
     * Read when JUnit builds the test instance, which happens before each test, so restore puts
     * back whatever the flag held before this test ran.
     */
    private final boolean useDeviceId = DeviceIdUtil.useDeviceId;
    private LoginActivity activity;

    @After
    public void restore() {
        DeviceIdUtil.useDeviceId = useDeviceId;
        // LoginControl is one shared instance, so a listener left set would keep receiving replies
        // in later tests.
        LoginControl.INSTANCE.setResultListener(null);
    }

    private void start() {
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private static String shownMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(DialogResIds.tv_message_dialog)).getText().toString();
    }

    @Test
    public void sendsCodeAndLogsInAfterAgreeing() {
        start();
        type(R.id.phone_et, PHONE);
        click(R.id.send_code_tv);
        TextView sendCode = activity.findViewById(R.id.send_code_tv);
        assertFalse(sendCode.isEnabled());
        // The button shows the re_send text with 60, the first second of the countdown, and stays
        // disabled until the countdown ends.
        assertEquals(activity.getString(R.string.re_send, "60"), sendCode.getText().toString());
        // The code is known only once the server has recorded it for this phone, so the test polls
        // for it.
        waitFor(() -> server.smsCode(PHONE) != null);

        type(R.id.code_et, server.smsCode(PHONE));
        click(R.id.login_tv);
        // Unticked box: the privacy dialog comes up; agreeing ticks the box.
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        privacy.findViewById(R.id.agree_tv).performClick();
        assertTrue(((CheckBox) activity.findViewById(R.id.agreement_cb)).isChecked());

        click(R.id.login_tv);
        waitFor(activity::isFinishing);
        assertEquals(PHONE, CommonPrefs.getAccountPhone(activity));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // The countdown ends after about 61 s (60 ticks and the one that restores it) and the button can be used again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62));
        assertTrue(sendCode.isEnabled());
        assertEquals(activity.getString(R.string.send_code), sendCode.getText().toString());
    }

    @Test
    public void wrongCodeShowsServerMessageAndStays() {
        start();
        type(R.id.phone_et, PHONE);
        click(R.id.send_code_tv);
        waitFor(() -> server.smsCode(PHONE) != null);
        String code = server.smsCode(PHONE);
        // Types any code other than the one sent: if the server sent 000000 the test types 111111,
        // otherwise 000000.
        type(R.id.code_et, code.equals("000000") ? "111111" : "000000");
        ((CheckBox) activity.findViewById(R.id.agreement_cb)).setChecked(true);
        click(R.id.login_tv);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Wrong verification code", shownMessage());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // An empty stored phone means that no account was saved.
        assertEquals("", CommonPrefs.getAccountPhone(activity));
    }

    @Test
    public void malformedNumberShowsDialogAndSendsNothing() {
        start();
        type(R.id.phone_et, "23800138000");
        click(R.id.send_code_tv);
        assertEquals(activity.getString(R.string.input_correct_phone), shownMessage());
        // The button is locked only on the way to sending.
        assertTrue(activity.findViewById(R.id.send_code_tv).isEnabled());
    }
}
