/*
 * Shows the user agreement with the app's name filled in and turns two ranges of its footer text
 * into links that open the agreement and privacy pages in a web view. The links are rebuilt on
 * every resume. Clicks on the next button arrive in onViewClicked, which sends the user on to the
 * first screen that fits their state and closes this one.
 */
package com.telnozo.parent.fragment;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telnozo.base.util.ActivityUtil;
import com.telnozo.parent.R;
import com.telnozo.parent.activity.GuideActivity;
import com.telnozo.parent.activity.LoginActivity;
import com.telnozo.parent.activity.MainActivity;
import com.telnozo.parent.activity.WebViewActivity;
import com.telnozo.parent.storage.CommonPrefs;
import com.telnozo.parent.network.ActivityHelper;

public class UserAgreementFragment extends BaseToolbarFragment {

    TextView alreadyReadView;

    private void jumpToNextPage() {
        // First launch is checked before login state: the guide comes first, then the main screen
        // for a logged-in user, and the login screen otherwise.
        if (CommonPrefs.isFirstOpen(getContext())) {
            ActivityUtil.startActivity(getContext(), GuideActivity.class);
        } else if (CommonPrefs.isLoggedIn(getContext())) {
            ActivityUtil.startActivity(getContext(), MainActivity.class);
        } else {
            ActivityUtil.startActivity(getContext(), LoginActivity.class);
        }
        // Finishing removes the agreement screen, so pressing back from the next screen does not
        // return to it.
        getActivity().finish();
    }

    private void setAgreementLinks() {
        SpannableString ss = new SpannableString(getString(R.string.agreement_bottom));
        ClickableSpan protocol = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ActivityHelper.startPicActivity(getContext(), WebViewActivity.class,
                        getString(R.string.user_agreement_url), getContext().getString(R.string.user_permit_agreement));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws the link text in the primary color without the default underline.
                ds.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                ds.setUnderlineText(false);
            }
        };
        // The offsets are fixed character positions in the agreement_bottom string, so every
        // translation of that string must keep both link texts at these positions; the end index
        // is exclusive.
        ss.setSpan(protocol, 6, 14, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        ClickableSpan privacy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ActivityHelper.startPicActivity(getContext(), WebViewActivity.class,
                        getString(R.string.user_privacy_url), getContext().getString(R.string.privacy_policy));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                ds.setUnderlineText(false);
            }
        };
        ss.setSpan(privacy, 15, 21, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        alreadyReadView.setText(ss);
        // ClickableSpans only receive taps once the TextView has a LinkMovementMethod.
        alreadyReadView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void initListeners(View root) {
        root.findViewById(R.id.next_tv).setOnClickListener(this);
    }

    @Override
    protected void initViews(View root) {
        alreadyReadView = root.findViewById(R.id.alreadyRead_tv);

        TextView titleView = root.findViewById(R.id.title_tv);
        TextView contentView = root.findViewById(R.id.content_tv);
        // Both texts are format strings that take the app name as their argument.
        titleView.setText(getString(R.string.agreement_title, getString(R.string.app_name)));
        contentView.setText(getString(R.string.agreement_content, getString(R.string.app_name)));
    }

    @Override
    protected void onViewClicked(View view) {
        if (view.getId() == R.id.next_tv) {
            jumpToNextPage();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Done on every resume rather than once, so the spans are set again each time the screen
        // returns.
        setAgreementLinks();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_agreement;
    }
}
