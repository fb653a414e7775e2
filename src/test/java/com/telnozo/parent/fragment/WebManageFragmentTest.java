package com.telnozo.parent.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.telnozo.parent.R;
import com.telnozo.parent.activity.DetailFragmentActivity;
import com.telnozo.parent.activity.FragmentActivity;
import com.telnozo.parent.lib.entity.WebEntity;
import com.telnozo.parent.storage.dao.WebUrlDao;
import com.yanzhenjie.recyclerview.SwipeMenuView;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class WebManageFragmentTest extends ChildTestBase {

    private static SwipeRecyclerView list(FragmentActivity activity) {
        return activity.findViewById(R.id.recycler_view);
    }

    private static TextView rowTitle(FragmentActivity activity, int position) {
        return list(activity).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.title_tv);
    }

    /** Fills the edit screen that the list started and taps save; gives the edit screen. */
    private DetailFragmentActivity save(Intent started, String title, String url) {
        DetailFragmentActivity edit = Robolectric.buildActivity(DetailFragmentActivity.class, started).setup().get();
        EditText titleEt = edit.findViewById(R.id.title_et);
        EditText urlEt = edit.findViewById(R.id.url_et);
        titleEt.setText(title);
        urlEt.setText(url);
        edit.findViewById(R.id.save_tv).performClick();
        return edit;
    }

    @Test
    public void addEditAndDeleteSite() {
        setUpChild();
        ActivityController<FragmentActivity> controller = open(R.string.web_manage);
        FragmentActivity activity = controller.get();
        waitFor(() -> activity.findViewById(R.id.web_ll_nodate).getVisibility() == View.VISIBLE);

        // Add.
        activity.findViewById(R.id.add_ll).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        controller.pause();
        DetailFragmentActivity add = save(started, "Maths", "https://maths.example.com");
        waitFor(add::isFinishing);
        controller.resume();
        waitFor(() -> list(activity).getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, activity.findViewById(R.id.web_ll_nodate).getVisibility());
        assertEquals("Maths", rowTitle(activity, 0).getText().toString());

        // Edit: unchanged, then a new title.
        ((View) rowTitle(activity, 0).getParent().getParent()).performClick();
        started = shadowOf(activity).getNextStartedActivity();
        controller.pause();
        DetailFragmentActivity same = save(started, "Maths", "https://maths.example.com");
        assertTrue(same.isFinishing());
        assertEquals(app.getString(R.string.unedit_web), ShadowToast.getTextOfLatestToast());
        DetailFragmentActivity edit = save(started, "Maths games", "https://maths.example.com");
        waitFor(edit::isFinishing);
        controller.resume();
        waitFor(() -> "Maths games".equals(rowTitle(activity, 0).getText().toString()));

        // Delete by the row's swipe menu.
        ViewGroup row = (ViewGroup) list(activity).findViewHolderForAdapterPosition(0).itemView;
        SwipeMenuView menu = findMenu(row);
        menu.getChildAt(0).performClick();
        waitFor(() -> list(activity).getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.web_ll_nodate).getVisibility());
        assertTrue(WebUrlDao.getInstance(app).queryByWhere(null).isEmpty());

        // Back on the screen the sync brings the deleted site (status 0); it can be added again.
        controller.pause().resume();
        waitFor(() -> !WebUrlDao.getInstance(app).queryByWhere("status=0").isEmpty());
        activity.findViewById(R.id.add_ll).performClick();
        controller.pause();
        waitFor(save(shadowOf(app).getNextStartedActivity(), "Maths", "https://maths.example.com")::isFinishing);
        controller.resume();
        waitFor(() -> list(activity).getAdapter().getItemCount() == 1);
    }

    @Test
    public void duplicateUrlAndOverLongTitleRefused() {
        setUpChild();
        Intent intent = new Intent(app, DetailFragmentActivity.class)
                .putExtra("activityFlag", app.getString(R.string.edit_web));
        waitFor(save(intent, "Maths", "https://maths.example.com")::isFinishing);

        DetailFragmentActivity edit = save(intent, "Maths again", "https://maths.example.com");
        assertEquals(app.getString(R.string.add_exist_website), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());

        ((EditText) edit.findViewById(R.id.url_et)).setText("https://games.example.com");
        String longTitle = "Practice every day with forty-four letters!";
        EditText titleEt = edit.findViewById(R.id.title_et);
        titleEt.setText(longTitle);
        assertEquals(app.getString(R.string.input_url_title), ShadowToast.getTextOfLatestToast());
        assertEquals(longTitle.substring(0, 40), titleEt.getText().toString());
        edit.findViewById(R.id.save_tv).performClick();
        waitFor(edit::isFinishing);
        List<WebEntity> stored = WebUrlDao.getInstance(app).queryByWhere("url='https://games.example.com'");
        assertEquals(longTitle.substring(0, 40), stored.get(0).getTitle());
    }

    private static SwipeMenuView findMenu(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof SwipeMenuView && ((SwipeMenuView) child).getChildCount() > 0) {
                return (SwipeMenuView) child;
            }
            if (child instanceof ViewGroup) {
                SwipeMenuView found = findMenu((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
