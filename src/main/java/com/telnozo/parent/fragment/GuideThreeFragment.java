/*
 * Last guide page: its start button ends the guide flow and moves on to the login screen.
 */
package com.telnozo.parent.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telnozo.base.util.ActivityUtil;
import com.telnozo.parent.R;
import com.telnozo.parent.activity.LoginActivity;
import com.telnozo.parent.storage.CommonPrefs;

public class GuideThreeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.guide_fragment_three, container, false);
        TextView startTv = rootView.findViewById(R.id.start_tv);
        startTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first-open flag is cleared before leaving, and finishing the host activity
                // removes the guide from the back stack so Back does not return to it.
                CommonPrefs.setFirstOpen(getContext(), false);
                ActivityUtil.startActivity(getContext(), LoginActivity.class);
                getActivity().finish();
            }
        });
        return rootView;
    }
}
