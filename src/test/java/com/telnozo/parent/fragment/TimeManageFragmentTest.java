/*
 * Tests the usage-time screen. setPeriod ticks a period's checkbox, opens its dialog, turns four
 * wheels to the given positions and confirms; save clicks save and waits for the screen to close.
 * The tests save periods and weekdays and read them back on a reopened screen. They also refuse a
 * start after the end and a ticked period without times, and they check TimeControl.deviceIsUse by
 * moving the default time zone.
 */
package com.telnozo.parent.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.telnozo.parent.R;
import com.telnozo.parent.lib.control.TimeControl;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

public class TimeManageFragmentTest extends ChildTestBase {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Ticks a period and picks its times (picker positions: hour index in the period's array, minute). */
    private static void setPeriod(Activity activity, int checkId, int textId, int... positions) {
        ((CheckBox) activity.findViewById(checkId)).setChecked(true);
        activity.findViewById(textId).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The positions are given in this order: start hour, start minute, end hour, end minute.
        int[] pickers = {R.id.picker_hour, R.id.picker_minute, R.id.picker_hour2, R.id.picker_minute2};
        for (int i = 0; i < pickers.length; i++) {
            NumberPickerView picker = dialog.findViewById(pickers[i]);
            // Turns the wheel a row at a time, as a finger does: the picker tells its listener.
            int row = picker.getHeight() / 3;
            // Each position must be in its wheel's range, or this loop does not end.
            while (picker.getValue() != positions[i]) {
                picker.scrollBy(0, picker.getValue() < positions[i] ? -row : row);
            }
        }
        dialog.findViewById(R.id.tv_confirm_dialog).performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void save(Activity activity) {
        activity.findViewById(R.id.save_tv).performClick();
        waitFor(activity::isFinishing);
    }

    @Test
    public void periodsAndWeekdaysAreSavedAndReadBack() {
        setUpChild("child-phone-0001");
        Activity activity = open(R.string.time_manage).get();
        waitFor(() -> true);
        setPeriod(activity, R.id.morning_left, R.id.morning_tv, 8, 30, 11, 45);
        setPeriod(activity, R.id.afternoon_left, R.id.afternoon_tv, 1, 0, 3, 30);
        assertEquals("08:30-11:45", text(activity, R.id.morning_tv));
        assertEquals("13:00-15:30", text(activity, R.id.afternoon_tv));

        activity.findViewById(R.id.repeat_tv).performClick();
        idle();
        Dialog week = ShadowDialog.getLatestDialog();
        RecyclerView days = week.findViewById(R.id.recycler_view);
        // Positions 5, 1 and 3 are clicked out of order; idling after each lets the tick register.
        for (int day : new int[]{5, 1, 3}) {
            days.getChildAt(day).performClick();
            idle();
        }
        week.findViewById(R.id.tv_confirm_dialog).performClick();
        // The chosen days are shown in week order, whatever the order of the clicks.
        assertEquals("Monday,Wednesday,Friday", text(activity, R.id.repeat_tv));
        save(activity);

        Activity reopened = open(R.string.time_manage).get();
        waitFor(() -> text(reopened, R.id.morning_tv).length() > 0);
        assertEquals("08:30-11:45", text(reopened, R.id.morning_tv));
        assertEquals("13:00-15:30", text(reopened, R.id.afternoon_tv));
        // An unset period reads back as empty text.
        assertEquals("", text(reopened, R.id.night_tv));
        assertTrue(((CheckBox) reopened.findViewById(R.id.afternoon_left)).isChecked());
        assertFalse(((CheckBox) reopened.findViewById(R.id.night_left)).isChecked());
        assertEquals("Monday,Wednesday,Friday", text(reopened, R.id.repeat_tv));
        // The days come back as indexes: the week dialog opens with them ticked.
        reopened.findViewById(R.id.repeat_tv).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_dialog).performClick();
        assertEquals("Monday,Wednesday,Friday", text(reopened, R.id.repeat_tv));
    }

    @Test
    public void badPeriodsAreRefused() {
        setUpChild("child-phone-0001");
        Activity activity = open(R.string.time_manage).get();
        waitFor(() -> true);
        // The start hour index 3 comes after the end index 2, so the period is refused and its
        // field stays empty.
        setPeriod(activity, R.id.night_left, R.id.night_tv, 3, 0, 2, 45);
        assertEquals(app.getString(R.string.set_time_fail), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(activity, R.id.night_tv));

        // A ticked period without times is not sent.
        activity.findViewById(R.id.save_tv).performClick();
        assertEquals(app.getString(R.string.times_unset), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void savedStrategyTellsWhetherThePhoneMayBeUsed() {
        setUpChild("child-phone-0001");
        Activity activity = open(R.string.time_manage).get();
        waitFor(() -> true);
        // Saves a morning period of 10:00–11:00; with the hour index at 10, morning indexes match
        // the hour, as 8 gave 08 above.
        setPeriod(activity, R.id.morning_left, R.id.morning_tv, 10, 0, 11, 0);
        save(activity);

        TimeZone zone = TimeZone.getDefault();
        try {
            // 10:30 lies inside the saved period, and 12:30 lies outside it.
            setLocalTime(10, 30);
            assertTrue(TimeControl.INSTANCE.deviceIsUse(app));
            setLocalTime(12, 30);
            assertFalse(TimeControl.INSTANCE.deviceIsUse(app));
        } finally {
            // Restores the zone so that later tests keep theirs.
            TimeZone.setDefault(zone);
        }
    }

    /** Picks the time zone in which it is now about hour:minute, on the day the times were saved. */
    private static void setLocalTime(int hour, int minute) {
        long now = System.currentTimeMillis();
        long local = now + TimeZone.getDefault().getOffset(now);
        long day = 24 * 3600_000L;
        // Example: if local time is now 09:00 and 10:30 is wanted, the offset is 630 − 540 = +90
        // minutes. The result stays within the current local day, and floorMod keeps the time of
        // day nonnegative.
        long offset = (hour * 60 + minute) * 60_000L - Math.floorMod(local, day);
        // The new raw offset is the current one plus that shift, in milliseconds, which fits an
        // int.
        TimeZone.setDefault(new SimpleTimeZone((int) (TimeZone.getDefault().getOffset(now) + offset), "test"));
    }
}
