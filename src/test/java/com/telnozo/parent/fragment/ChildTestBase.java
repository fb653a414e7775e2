package com.telnozo.parent.fragment;

import android.content.Intent;

import com.telnozo.parent.AppTestBase;
import com.telnozo.parent.activity.FragmentActivity;
import com.telnozo.parent.lib.control.StudentInfoControl;
import com.telnozo.parent.storage.CommonPrefs;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Tests of the screens under the current child: a bound child, and the screen a main tile opens. */
abstract class ChildTestBase extends AppTestBase {

    /** Logs in, binds the child's phone and loads the children as MainActivity does on load. */
    protected void setUpChild() {
        setUpChild("child-phone-0001");
    }

    protected void setUpChild(String deviceId) {
        logIn("13800000015");
        bindChild(deviceId + ";token-15;Pixel;Google");
        List<Object> results = new ArrayList<>();
        StudentInfoControl.INSTANCE.setResultListener(results::add);
        StudentInfoControl.INSTANCE.getStudentList(app, CommonPrefs.getAccountPhone(app));
        waitFor(() -> results.size() == 1);
        StudentInfoControl.INSTANCE.setResultListener(null);
    }

    /** Opens FragmentActivity as a main tile does, by the tile's title. */
    protected ActivityController<FragmentActivity> open(int title) {
        Intent intent = new Intent(app, FragmentActivity.class).putExtra("activityFlag", app.getString(title));
        return Robolectric.buildActivity(FragmentActivity.class, intent).setup();
    }
}
