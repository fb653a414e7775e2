/*
 * Opens the about screen and checks that the service phone text carries exactly one tel link. It
 * then clicks the privacy entry and builds a WebViewActivity from the intent that click started,
 * checking that screen's title and the page its WebView loaded.
 */
package com.telnozo.parent.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.telnozo.parent.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutMeActivityTest {

    @Test
    public void aboutLinksThePhoneAndOpensThePagesWithTheirTitles() {
        AboutMeActivity about = Robolectric.buildActivity(AboutMeActivity.class).setup().get();
        TextView phone = about.findViewById(R.id.service_telephone_tv);
        // Every URLSpan across the whole text is collected, so a second link, or none, fails the
        // count below.
        URLSpan[] links = ((Spanned) phone.getText()).getSpans(0, phone.length(), URLSpan.class);
        assertEquals(1, links.length);
        assertEquals("tel:010-00000000", links[0].getURL());

        about.findViewById(R.id.privacy_policy_tv).performClick();
        Intent page = shadowOf(about).getNextStartedActivity();
        // The started intent is replayed into a real WebViewActivity, so the title and the loaded
        // URL come from how that screen reads the intent's extras.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        assertEquals(about.getString(R.string.privacy_policy),
                ((TextView) web.findViewById(R.id.bar_title_tv)).getText().toString());
        assertEquals(about.getString(R.string.user_privacy_url),
                shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
