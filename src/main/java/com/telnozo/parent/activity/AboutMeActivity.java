/*
 * Shows an about screen. It displays the current version name, opens the user agreement and
 * privacy policy pages through openWebPage, and turns the service phone number into a tappable
 * tel: link.
 */
package com.telnozo.parent.activity;

import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import com.telnozo.base.util.app.VersionUtil;
import com.telnozo.parent.R;

import java.util.regex.Pattern;

public class AboutMeActivity extends BaseActivity {

    TextView versionView;

    @Override
    public int getLayoutId() {
        return R.layout.about_layout;
    }

    @Override
    public int getStatusBarStyle() {
        return 2;
    }

    @Override
    public void initViews() {
        this.versionView = findViewById(R.id.virsion_tv);
    }

    @Override
    public void setWidgetClick(View view) {

        switch (view.getId()) {
            case R.id.agreement_tv:
                openWebPage(this.getString(R.string.user_agreement_url), this.getString(R.string.version_agreement));
                break;
            case R.id.privacy_policy_tv:
                openWebPage(this.getString(R.string.user_privacy_url), this.getString(R.string.privacy_policy));
                break;

        }
    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void refreshData() {

    }

    @Override
    public void onResult(Object result) {

    }

    @Override
    public void initData() {
        // Clicks on both text views are sent to this activity, and setWidgetClick tells them apart
        // by view id.
        this.findViewById(R.id.agreement_tv).setOnClickListener(this);
        this.findViewById(R.id.privacy_policy_tv).setOnClickListener(this);
    }

    @Override
    public void initListeners() {
        this.setBarTitleText(this.getString(R.string.about_us));

        versionView.setText(this.getString(R.string.current_version, VersionUtil.getVersionName(this)));
        // Matches three forms. The first is a 0-led three-digit area code plus 8 digits, and the
        // second a 0-led four-digit code plus 7 or 8 digits; either may end in a dash and a 1 to 4
        // digit extension. The third is a bare 11-digit number. For example, 012-34567890 matches
        // the first form.
        Pattern phoneNumberPattern = Pattern.compile("(0\\d{2}-\\d{8}(-\\d{1,4})?)|"
                +
                "(0\\d{3}-\\d{7,8}(-\\d{1,4})?)|\\d{11}");
        TextView serviceTelephoneTv = findViewById(R.id.service_telephone_tv);
        // Linkify prefixes each match with tel:, so tapping the link hands the number to a dialer.
        Linkify.addLinks(serviceTelephoneTv, phoneNumberPattern, "tel:");
        serviceTelephoneTv.setLinkTextColor(getResources().getColor(R.color.color_06C1AE));
    }
}
