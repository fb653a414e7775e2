/*
 * Settings screen with a location-sharing switch and a link to the logout screen. Each toggle
 * sends the new state through AddressControl. onResult stores it in CommonPrefs on C10000;
 * otherwise it restores the switch from the stored value and shows the reply as a toast.
 */
package com.telnozo.parent.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.Toast;

import com.telnozo.base.util.LogUtil;
import com.telnozo.parent.R;
import com.telnozo.parent.lib.control.AddressControl;
import com.telnozo.parent.storage.CommonPrefs;

public class SecuritySettingFragment extends BaseAppFragment {
    Switch locationSwitch;
    /**
     * Value last sent by the switch, 1 for on and 0 for off; onResult saves this field, so it must
     * still match the request when the reply comes.
     */
    int locationState=0;

    @Override
    public void onResult(Object message) {
        LogUtil.logDebug("SecuritySettingFragment", "Object："+message);
        if (message instanceof String) {
            String result = (String) message;
            if (TextUtils.equals("C10000", result)) {
                CommonPrefs.setLocationState(getContext(), locationState);
            } else {
                // setChecked fires the change listener when the state differs, so a revert also
                // sends the stored state again.
                locationSwitch.setChecked(CommonPrefs.getLocationState(getContext()) == 1);
                Toast.makeText(getActivity(), result, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void initListeners(View view) {
        view.findViewById(R.id.logout_account).setOnClickListener(this);
        locationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                locationState = isChecked ? 1 : 0;
                LogUtil.logDebug("SecuritySettingFragment", "locationState:"+locationState);
                AddressControl.INSTANCE.uploadLocationState(getContext(), locationState);
            }
        });
    }

    @Override
    protected void initViews(View view) {
        setTitleText(R.string.security_setting);
        locationSwitch = view.findViewById(R.id.location_sw);
        locationState = CommonPrefs.getLocationState(getContext());
        // With a student id of 0 the switch is disabled and its checked state is not set from the
        // stored value.
        if (CommonPrefs.getStudentId(getActivity()) == 0) {
            locationSwitch.setEnabled(false);
        } else {
            locationSwitch.setChecked(locationState == 1);
        }
        AddressControl.INSTANCE.setResultListener(this);
    }

    @Override
    protected void onViewClicked(View v) {
        if (v.getId() == R.id.logout_account) {
            // Swaps this fragment for LoginOutFragment inside R.id.container; no back-stack entry
            // is added.
            getFragmentManager().beginTransaction().replace(R.id.container, new LoginOutFragment()).commitAllowingStateLoss();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.security_setting_layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AddressControl.INSTANCE.setResultListener(null);
    }
}
