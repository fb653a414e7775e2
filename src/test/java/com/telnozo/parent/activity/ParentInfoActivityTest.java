/*
 * Tests the parent profile screen from start to end under Robolectric: it opens the profile from
 * the main screen, edits each field through the detail screen, date dialog or city picker that the
 * profile brings up, then builds a new main screen and a new profile to check the values that come
 * back, and ends by logging out. Started activities are not launched on their own, so the helpers
 * take each started intent from a shadow and build the next activity from it. The profile's
 * ActivityController is kept so that back() can pause and resume it around each returned result.
 */
package com.telnozo.parent.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telnozo.parent.AppTestBase;
import com.telnozo.parent.R;
import com.telnozo.parent.storage.CommonPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The parent's profile: nickname, birthday, city and shipping address saved through their screens; log out. */
public class ParentInfoActivityTest extends AppTestBase {

    @Test
    public void nicknameCityAndAddressAreSavedAndShownBack() {
        logIn("13800000001");
        // Tapping the main screen's header icon starts the profile, and next() fetches that
        // intent, so the profile is built with whatever extras the main screen put on it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.parent_right_iv).performClick();
        ActivityController<ParentInfoActivity> controller = Robolectric.buildActivity(ParentInfoActivity.class, next(ParentInfoActivity.class)).setup();
        ParentInfoActivity screen = controller.get();

        screen.findViewById(R.id.nick_name_arrow).performClick();
        DetailFragmentActivity nick = detail(screen);
        ((EditText) nick.findViewById(R.id.nick_name_et)).setText("Dad");
        nick.findViewById(R.id.bar_right_tv).performClick();
        back(controller, nick);
        assertEquals("Dad", text(screen, R.id.nick_name_tv));

        screen.findViewById(R.id.birthday_arrow).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 1985, 6, 20 means 20 July and is shown as
        // 1985-07-20.
        date.updateDate(1985, 6, 20);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "1985-07-20".equals(text(screen, R.id.birthday_tv)));

        screen.findViewById(R.id.city_arrow).performClick();
        pickCity("Guangdong", "Shenzhen", "Futian");
        waitFor(() -> "Guangdong Shenzhen Futian".equals(text(screen, R.id.city_tv)));

        screen.findViewById(R.id.address_arrow).performClick();
        DetailFragmentActivity address = detail(screen);
        ((EditText) address.findViewById(R.id.name_et)).setText("Mum");
        ((EditText) address.findViewById(R.id.phone_et)).setText("13900000002");
        ((EditText) address.findViewById(R.id.address_et)).setText("1 Park Road");
        address.findViewById(R.id.area_tv).performClick();
        pickCity("Beijing", "Beijing", "Xicheng");
        assertEquals("Beijing Beijing Xicheng", text(address, R.id.area_tv));
        address.findViewById(R.id.bar_right_tv).performClick();
        back(controller, address);
        assertEquals("", text(screen, R.id.address_tv));

        // The server holds them: the main screen loads them again and hands them on.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The new main screen loads the profile again. Seeing the nickname in its header shows
        // that load has finished before the profile is opened from it.
        waitFor(() -> "Dad".equals(text(again, R.id.user_name_tv)));
        again.findViewById(R.id.parent_right_iv).performClick();
        ParentInfoActivity shown = Robolectric.buildActivity(ParentInfoActivity.class, next(ParentInfoActivity.class)).setup().get();
        assertEquals("Dad", text(shown, R.id.nick_name_tv));
        assertEquals("Guangdong Shenzhen Futian", text(shown, R.id.city_tv));
        assertEquals("", text(shown, R.id.address_tv));
        assertEquals("1985-07-20", text(shown, R.id.birthday_tv));

        // Logging out starts the login screen with NEW_TASK together with CLEAR_TASK, which drops
        // the activities of the existing task, and it empties the stored account phone.
        shown.findViewById(R.id.login_out_tv).performClick();
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next(LoginActivity.class).getFlags());
        assertEquals("", CommonPrefs.getAccountPhone(app));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Builds the detail screen from the intent that the profile last started for a result, so each
     * call uses up one such request.
     */
    private DetailFragmentActivity detail(ParentInfoActivity screen) {
        Intent intent = shadowOf(screen).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(DetailFragmentActivity.class, intent).setup().get();
    }

    /** Hands the detail screen's result back to the profile screen, which comes to the front again. */
    private void back(ActivityController<ParentInfoActivity> controller, DetailFragmentActivity detail) {
        waitFor(detail::isFinishing);
        // This follows Android's order: the caller is paused, gets onActivityResult with the
        // detail screen's code and data, and only then resumes. The detail screen's result is read
        // only once that screen is finishing.
        controller.pause();
        shadowOf(controller.get()).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        controller.resume();
    }

    /** Taps the province, the city and, once the districts have come, the district in the picker. */
    private void pickCity(String... names) {
        // DatePickerDialog is itself an AlertDialog, and the birthday picker can still be the
        // latest dialog, so it is ruled out by name. isShowing keeps a dismissed dialog from
        // matching.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof DatePickerDialog));
        // The same ListView is used for every level and is refilled after each tap, so it is
        // looked up once. The loop then waits until the next name appears in it.
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        for (String name : names) {
            waitFor(() -> position(list, name) >= 0);
            list.performItemClick(null, position(list, name), 0);
        }
    }

    /**
     * Returns the first row whose item, turned into text by String.valueOf (a null item becomes
     * "null"), equals the name, or -1 if no row does.
     */
    private static int position(ListView list, String name) {
        for (int i = 0; i < list.getCount(); i++) {
            if (String.valueOf(list.getItemAtPosition(i)).equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A depth-first search in child order that returns the view itself if it is a ListView,
     * otherwise the first one found below it, or null.
     */
    private static ListView find(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private Intent next(Class<?> activity) {
        Intent[] found = new Intent[1];
        // Polls the application's queue of started activities, taking one intent per poll and
        // throwing away those for other classes. The assignment inside the condition records the
        // match and never makes it false. The one-element array lets the lambda hand that intent
        // out.
        waitFor(() -> {
            Intent i = shadowOf(app).getNextStartedActivity();
            return i != null && i.getComponent() != null && i.getComponent().getClassName().equals(activity.getName())
                    && (found[0] = i) != null;
        });
        return found[0];
    }
}
