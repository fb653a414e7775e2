/*
 * Tests the feedback screen that FragmentActivity opens from its title flag. An empty send is
 * refused with a toast and no progress dialog. Typed text is cut to 200 characters with a counter,
 * and a send shows a progress dialog and then a success panel that replaces the form. In the
 * second test the phone is stored without logging in, and the server's refusal text is shown while
 * the form stays.
 */
package com.telnozo.parent.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telnozo.parent.AppTestBase;
import com.telnozo.parent.R;
import com.telnozo.parent.activity.FragmentActivity;
import com.telnozo.parent.storage.CommonPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FeedbackFragmentTest extends AppTestBase {
    private static final String PHONE = "13800000001";

    /** Opens feedback as MainActivity does: FragmentActivity with the feed_back title as its flag. */
    private Activity openFeedback() {
        // The flag carries the resolved feed_back text, not a resource id.
        Intent intent = new Intent(app, FragmentActivity.class).putExtra("activityFlag", app.getString(R.string.feed_back));
        return Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
    }

    @Test
    public void emptyFeedbackIsRefusedAndFeedbackIsSentCappedAt200Characters() {
        logIn(PHONE);
        Activity screen = openFeedback();
        View send = screen.findViewById(R.id.rightLL);
        send.performClick();
        assertEquals(app.getString(R.string.feed_back_empty), ShadowToast.getTextOfLatestToast());
        // Passes both when no dialog was ever shown and when the latest dialog is no longer
        // showing.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        EditText content = screen.findViewById(R.id.content_et);
        content.setText("x".repeat(250));
        // The field keeps 200 of the 250 characters typed, and the counter reads "200/200".
        assertEquals(200, content.length());
        assertEquals("200/200", ((TextView) screen.findViewById(R.id.show_tv)).getText().toString());
        ((EditText) screen.findViewById(R.id.contact_et)).setText("parent@example.com");
        send.performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        // The progress dialog shows as soon as send is clicked, before any reply.
        assertTrue(progress.isShowing());
        View success = screen.findViewById(R.id.feed_seccess_ll);
        waitFor(() -> success.getVisibility() == View.VISIBLE);
        // The success panel and the closed progress dialog come together.
        assertFalse(progress.isShowing());
        assertEquals(View.GONE, screen.findViewById(R.id.feed_sl).getVisibility());
    }

    @Test
    public void aRefusedSendKeepsTheFormAndShowsTheServersMessage() {
        // Only the phone is stored, without logIn; the server then answers with its
        // account-not-found message.
        CommonPrefs.setAccountPhone(app, PHONE);
        Activity screen = openFeedback();
        ((EditText) screen.findViewById(R.id.content_et)).setText("The timer is off by an hour");
        screen.findViewById(R.id.rightLL).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        // The toast is read only after the progress dialog closes, which marks the answer as
        // handled.
        waitFor(() -> !progress.isShowing());
        assertEquals("Account not found, please log in", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.feed_sl).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.feed_seccess_ll).getVisibility());
    }
}
