/*
 * Tests the app-manager screen under a bound child by driving real activities in Robolectric. The
 * first test stores the child's three apps, adds two from the picker activity, sets one app's time
 * limit and deletes the other. It then checks that the list read back from the server matches, and
 * cancels a delete while a time change is still pending. The second test opens the app and web
 * screens for a student id the account has no child for and waits for both to finish. The helpers
 * idle the main looper before they read a row, because adapter changes are laid out only by posted
 * work.
 */
package com.telnozo.parent.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.telnozo.parent.R;
import com.telnozo.parent.activity.DetailFragmentActivity;
import com.telnozo.parent.activity.FragmentActivity;
import com.telnozo.parent.storage.CommonPrefs;
import com.telnozo.parent.storage.dao.AppDao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import androidx.recyclerview.widget.RecyclerView;

public class AppManagerFragmentTest extends ChildTestBase {

    /** The row as laid out after the adapter's last change. */
    private static View row(RecyclerView list, int position) {
        // Runs the posted layout passes first: without them the view holder for a newly changed
        // position may not exist yet, and the lookup would give null.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    @Test
    public void addTwoAppsSetOnesTimeRemoveTheOther() {
        setUpChild();
        ActivityController<FragmentActivity> controller = open(R.string.app_manage);
        FragmentActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.appUsedRv);
        // The child's three apps are stored; none is allowed yet.
        waitFor(() -> AppDao.getInstance(app).queryByWhere(null, null).size() == 3);
        // Three apps are stored, yet the allowed list starts with no rows until some are added.
        assertEquals(0, list.getAdapter().getItemCount());

        // Add: the other apps without the browser; tick both and save.
        activity.findViewById(R.id.rightLL).performClick();
        // The manage screen is paused while the picker runs, so the resume after saving replays a
        // real return from the picker.
        controller.pause();
        // Builds the picker from the intent that the click just started, taken from the
        // application's queue of started activities.
        ActivityController<DetailFragmentActivity> adding = Robolectric.buildActivity(DetailFragmentActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        DetailFragmentActivity add = adding.get();
        RecyclerView choices = add.findViewById(R.id.applistRv);
        // Three stored apps minus the browser leaves 3 − 1 = 2 choices.
        assertEquals(2, choices.getAdapter().getItemCount());
        // Save stays disabled while nothing is ticked, and it is enabled once two rows are ticked.
        assertFalse(add.findViewById(R.id.save_bt).isEnabled());
        row(choices, 0).performClick();
        adding.pause().resume(); // left for a moment: the ticked app stays ticked
        assertEquals(View.VISIBLE, row(choices, 0).findViewById(R.id.select_app).getVisibility());
        row(choices, 1).performClick();
        assertTrue(add.findViewById(R.id.save_bt).isEnabled());
        add.findViewById(R.id.save_bt).performClick();
        waitFor(add::isFinishing);
        controller.resume();
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Maths Trainer", rowText(list, 0, R.id.app_name));
        // An app without a limit shows the unlimited text inside the used_time format.
        assertEquals(app.getString(R.string.used_time, app.getString(R.string.unlimited)),
                rowText(list, 0, R.id.app_time));

        // Set the first one's time: 1 h 30 min.
        row(list, 0).findViewById(R.id.set_time).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        TimePicker time = picker.findViewById(R.id.timepicker);
        time.setHour(1);
        time.setMinute(30);
        picker.findViewById(R.id.tv_confirm_dialog).performClick();
        // The expected text joins the hour count, the hour2 unit, the minute count and the minute
        // unit, for example 1, hour2, 30, minute, wrapped in used_time.
        String limit = app.getString(R.string.used_time,
                1 + app.getString(R.string.hour2) + 30 + app.getString(R.string.minute));
        // Waits instead of asserting at once, because the row text changes only after work that
        // the confirm click starts.
        waitFor(() -> limit.equals(rowText(list, 0, R.id.app_time)));

        // Remove the other after the confirm dialog.
        row(list, 1).findViewById(R.id.del_app).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_dialog).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);

        // Back on the screen the server's list says the same.
        controller.pause().resume();
        // Rows are checked only once the DAO's latest operation id for the current student reads
        // 7, so the list comes from the refreshed data.
        waitFor(() -> AppDao.getInstance(app).getLatestOperationId(CommonPrefs.getStudentId(app)) == 7);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Maths Trainer", rowText(list, 0, R.id.app_name));
        assertEquals(limit, rowText(list, 0, R.id.app_time));

        // A new time, then the delete dialog cancelled before the server answers: the answer finds
        // no chosen app, and the server's list brings the new time.
        row(list, 0).findViewById(R.id.set_time).performClick();
        picker = ShadowDialog.getLatestDialog();
        ((TimePicker) picker.findViewById(R.id.timepicker)).setHour(2);
        picker.findViewById(R.id.tv_confirm_dialog).performClick();
        // Reads the holder without row()'s idle, so the delete dialog opens and is cancelled
        // before the queued answer to the time change runs.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.del_app).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel_dialog).performClick();
        // Only the hour wheel was moved to 2, so the minutes stay at 30 and the row should read 2
        // h 30 min.
        String later = app.getString(R.string.used_time,
                2 + app.getString(R.string.hour2) + 30 + app.getString(R.string.minute));
        waitFor(() -> {
            // Each poll pauses and resumes the screen, which makes it reload the server's list
            // until the row shows the new time.
            controller.pause().resume();
            return later.equals(rowText(list, 0, R.id.app_time));
        });
    }

    @Test
    public void screensCloseWhenTheChildIsNotBound() {
        logIn("13800000015");
        // Student id 99 belongs to no child of this account; both screens are opened before
        // waiting, so each must finish on its own.
        CommonPrefs.setStudentId(app, 99);
        FragmentActivity apps = open(R.string.app_manage).get();
        FragmentActivity webs = open(R.string.web_manage).get();
        waitFor(() -> apps.isFinishing() && webs.isFinishing());
    }
}
