/*
 * Tests the track screen. track reads the fragment's polyline field by reflection, and pickDay
 * sets a date through the DatePickerDialog and returns the field's text. The first test starts
 * with today as the start date and refuses an end date after today. It then sets the start to
 * yesterday and refreshes twice, each time waiting for a new Polyline, and checks that the final
 * track holds the server's three points with the camera between them. The second test asks for a
 * day three days back and expects the location_no_data toast.
 */
package com.telnozo.parent.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Polyline;
import com.telnozo.parent.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

public class TrajectoryFragmentTest extends ChildTestBase {

    /** The track the screen drew: the map gives no list of its lines, so it is read from the screen. */
    private static Polyline track(Activity activity) {
        try {
            Field field = TrajectoryFragment.class.getDeclaredField("polyline");
            field.setAccessible(true);
            return (Polyline) field.get(activity.getFragmentManager().findFragmentById(R.id.container));
        } catch (ReflectiveOperationException e) {
            // A missing or unreadable field fails the test as an assertion.
            throw new AssertionError(e);
        }
    }

    /** Picks a day in the date dialog of the start or end field; gives the field's text afterwards. */
    private static String pickDay(Activity activity, int fieldId, LocalDate day) {
        activity.findViewById(fieldId).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Subtracts 1 because DatePickerDialog counts months from zero.
        dialog.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the date listener so that the field shows the chosen day.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) activity.findViewById(fieldId)).getText().toString();
    }

    @Test
    public void aDaysTrackIsDrawnFromTheServersPoints() throws InterruptedException {
        setUpChild("child-phone-0001");
        Activity activity = open(R.string.location_list).get();
        LocalDate today = LocalDate.now();
        assertEquals(today.toString(), ((TextView) activity.findViewById(R.id.etStartDate)).getText().toString());
        // The first load may end either in a toast or in a drawn track, so both end the wait.
        waitFor(() -> ShadowToast.shownToastCount() > 0 || track(activity) != null);

        // The server's points lie in the last two hours: from yesterday on, the track holds all three.
        assertEquals(today.toString(), pickDay(activity, R.id.etEndDate, today.plusDays(1)));
        assertEquals(app.getString(R.string.time_hint1), ShadowToast.getTextOfLatestToast());
        assertEquals(today.minusDays(1).toString(), pickDay(activity, R.id.etStartDate, today.minusDays(1)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        activity.findViewById(R.id.rightLL).performClick();
        Polyline first = track(activity);
        // A different Polyline object shows that the track was drawn again.
        waitFor(() -> track(activity) != first);
        // Refreshed again while that track is still drawn: the new one is drawn alone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(2000); // the button refuses taps within 2 s of the last
        activity.findViewById(R.id.rightLL).performClick();
        // The second refresh comes while the first track is still shown.
        Polyline second = track(activity);
        waitFor(() -> track(activity) != second);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        List<LatLng> points = track(activity).getPoints();
        // Three points, the first and last being the server's points, given in order.
        assertEquals(3, points.size());
        assertEquals(new LatLng(39.9042, 116.4074), points.get(0));
        assertEquals(new LatLng(39.9163, 116.3972), points.get(2));
        LatLng target = ((MapView) activity.findViewById(R.id.map)).getMap().getCameraPosition().target;
        // The target lies strictly between the ends; note that the first point has the larger
        // longitude.
        assertTrue(target.latitude > 39.9042 && target.latitude < 39.9163);
        assertTrue(target.longitude > 116.3972 && target.longitude < 116.4074);
    }

    @Test
    public void aDayWithoutPointsSaysSo() {
        setUpChild("child-phone-0001");
        Activity activity = open(R.string.location_list).get();
        // Three days back falls outside the points' last two hours.
        LocalDate day = LocalDate.now().minusDays(3);
        pickDay(activity, R.id.etStartDate, day);
        pickDay(activity, R.id.etEndDate, day);
        activity.findViewById(R.id.rightLL).performClick();
        waitFor(() -> app.getString(R.string.location_no_data).equals(ShadowToast.getTextOfLatestToast()));
    }
}
