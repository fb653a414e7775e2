/*
 * Hosts one editing fragment in a single container, chosen by the "activityFlag" extra of the
 * launching intent. The web, nickname and address editors get the intent extras as arguments and
 * replace whatever the container holds. The add-app fragment is added with no arguments. A flag
 * that matches none of the four strings leaves the container empty.
 */
package com.telnozo.parent.activity;

import android.os.Bundle;
import android.view.View;

import com.telnozo.parent.R;
import com.telnozo.parent.fragment.AddAppFragment;
import com.telnozo.parent.fragment.BaseToolbarFragment;
import com.telnozo.parent.fragment.EditAddressFragment;
import com.telnozo.parent.fragment.EditNickNameFragment;
import com.telnozo.parent.fragment.EditWebFragment;

public class DetailFragmentActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_activity;
    }

    @Override
    public int getStatusBarStyle() {
        return 1;
    }

    @Override
    public void refreshData() {

    }

    @Override
    public void onResult(Object result) {

    }

    @Override
    public void initViews() {

        AddAppFragment fragment = null;
        // The intent must carry extras. A missing flag defaults to "" and matches no branch.
        String flag = this.getIntent().getExtras().getString("activityFlag", "");
        // Flags are compared with string resources, so the sender must pass the same resource text
        // in the current locale.
        if (flag.equals(this.getString(R.string.edit_web))) {
            this.showFragment(new EditWebFragment(), this.getIntent().getExtras());
        } else if (flag.equals(this.getString(R.string.add_app))) {
            fragment = new AddAppFragment();
        } else if (flag.equals(this.getString(R.string.modify_nick_name))) {
            this.showFragment(new EditNickNameFragment(), this.getIntent().getExtras());
        } else if (flag.equals(this.getString(R.string.shipping_address))) {
            this.showFragment(new EditAddressFragment(), this.getIntent().getExtras());
        }

        if (fragment != null) {
            // commitAllowingStateLoss lets the commit run even after state has been saved, but the
            // change can then be lost when the activity is recreated.
            this.getFragmentManager().beginTransaction().add(R.id.container, fragment).commitAllowingStateLoss();
        }
    }

    /**
     * replace removes any fragment already in the container before adding this one, and the bundle
     * becomes the fragment's arguments.
     */
    public void showFragment(BaseToolbarFragment fragment, Bundle bundle) {
        fragment.setArguments(bundle);
        this.getFragmentManager().beginTransaction().replace(R.id.container, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void setWidgetClick(View view) {

    }

    @Override
    public void releaseResources() {

    }
}
