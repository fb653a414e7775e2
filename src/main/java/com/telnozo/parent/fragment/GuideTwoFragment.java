/*
 * Second guide page, which only inflates its static layout and has no behavior of its own.
 */
package com.telnozo.parent.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.telnozo.parent.R;

public class GuideTwoFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.guide_fragment_two, container, false);
    }
}
