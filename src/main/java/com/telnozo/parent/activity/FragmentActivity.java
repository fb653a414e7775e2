/*
 * Shows one of several screens in this activity, picked by the "activityFlag" extra of the
 * launching intent. initListeners compares that flag with localized string resources and adds the
 * matching fragment to the container view. A flag that matches no branch that creates a fragment
 * leaves the container empty. The other base-class hooks do nothing here.
 */
package com.telnozo.parent.activity;

import android.app.Fragment;
import android.view.View;

import com.telnozo.parent.R;
import com.telnozo.parent.fragment.AppManagerFragment;
import com.telnozo.parent.fragment.BindManageFragment;
import com.telnozo.parent.fragment.FeedbackFragment;
import com.telnozo.parent.fragment.LocationSettingFragment;
import com.telnozo.parent.fragment.SecuritySettingFragment;
import com.telnozo.parent.fragment.TimeManageFragment;
import com.telnozo.parent.fragment.TrajectoryFragment;
import com.telnozo.parent.fragment.WebManageFragment;

public class FragmentActivity extends BaseActivity {

    @Override
    public void releaseResources() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_activity;
    }

    @Override
    public int getStatusBarStyle() {
        return 1;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void refreshData() {

    }

    @Override
    public void initListeners() {
        // The launching intent must carry extras. getExtras() returns null when it has none, and
        // this line would then throw before any fragment is chosen.
        String activityFlag = getIntent().getExtras().getString("activityFlag", "");
        Fragment fragment = null;
        // Each flag is compared with getString() of a resource, not with a fixed key. The caller
        // must pass the same text in the current locale, or no branch matches.
        if(activityFlag.equals(getString(R.string.family_number))){
        }else if(activityFlag.equals(getString(R.string.web_manage))){
            fragment = new WebManageFragment();
        }else if(activityFlag.equals(getString(R.string.time_manage))){
            fragment = new TimeManageFragment();
        }else if(activityFlag.equals(getString(R.string.app_manage))){
            fragment = new AppManagerFragment();
        }else if(activityFlag.equals(getString(R.string.feed_back))){
            fragment = new FeedbackFragment();
        }else if(activityFlag.equals(getString(R.string.bind_manage))){
            fragment = new BindManageFragment();
        }else if(activityFlag.equals(getString(R.string.security_setting))){
            fragment = new SecuritySettingFragment();
        }else if(activityFlag.equals(getString(R.string.location_list))){
            fragment = new TrajectoryFragment();
        }else if(activityFlag.equals(getString(R.string.location_info))){
            fragment = new LocationSettingFragment();
        }
        if(fragment != null){
            // The fragment is added, not replaced, into R.id.container. commitAllowingStateLoss
            // lets the transaction go through even if instance state was already saved.
            getFragmentManager().beginTransaction().add(R.id.container,fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void onResult(Object result) {

    }

    @Override
    public void setWidgetClick(View v) {

    }
}
