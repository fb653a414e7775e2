package com.telnozo.parent.fragment;

import android.app.Activity;
import android.content.Intent;

import com.telnozo.parent.AppTestBase;
import com.telnozo.parent.activity.FragmentActivity;
import com.telnozo.parent.lib.control.StudentInfoControl;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Tests of the screens under a child: the child is bound and current, as the main screen leaves it. */
abstract class ChildScreenTestBase extends AppTestBase {

    /** Logs in, binds the phone and loads the student list as the main screen does on load. */
    void bindCurrentChild(String deviceId) {
        logIn("13800000001");
        bindChild(deviceId + ";token;Pixel;Google");
        List<Object> results = new ArrayList<>();
        StudentInfoControl.INSTANCE.setResultListener(results::add);
        StudentInfoControl.INSTANCE.getStudentList(app, "13800000001");
        waitFor(() -> results.size() == 1);
        StudentInfoControl.INSTANCE.setResultListener(null);
    }

    /** Opens the screen as the main screen's tiles and menu do: FragmentActivity with the title. */
    Activity open(int titleId) {
        Intent intent = new Intent(app, FragmentActivity.class).putExtra("activityFlag", app.getString(titleId));
        return Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
    }
}
