/*
 * Walks the two-page guide. The dot row marks the current page, moving to page two moves the
 * filled dot, and the start button records that the guide was seen, opens login and closes the
 * guide.
 */
package com.telnozo.parent.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.telnozo.parent.R;
import com.telnozo.parent.storage.CommonPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void secondPageFillsItsDotAndStartMarksTheGuideSeenAndOpensLogin() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.view_pager);
        LinearLayout dots = guide.findViewById(R.id.ll);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(R.drawable.circle_true, dot(dots, 0));

        pager.setCurrentItem(1);
        // The page change reaches the screen through the main looper, so the looper is idled
        // before the dots are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.circle_false, dot(dots, 0));
        assertEquals(R.drawable.circle_true, dot(dots, 1));

        guide.findViewById(R.id.start_tv).performClick();
        assertFalse(CommonPrefs.isFirstOpen(guide));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    private static int dot(LinearLayout dots, int index) {
        // Robolectric's drawable shadow records the resource id each dot was created from, which
        // is how the filled dot and the empty dot are told apart.
        return shadowOf(((ImageView) dots.getChildAt(index)).getDrawable()).getCreatedFromResId();
    }
}
