/*
 * Runs the home screen against the server inherited from AppTestBase, after logging in, binding
 * children and sending their details through the same control singletons the app uses. open grants
 * storage, builds MainActivity and waits until its membership hint is filled. tile and summary lay
 * out the tile grid to find a tile by its title and read its summary, and the controller is torn
 * down after each test. Tests cover the two-child header and switching, the screen each entry
 * opens, the one-key lock, the state with no child, and the upgrade download and install.
 */
package com.telnozo.parent.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telnozo.parent.AppTestBase;
import com.telnozo.parent.R;
import com.telnozo.parent.enumtype.RelationType;
import com.telnozo.parent.enumtype.SexType;
import com.telnozo.parent.lib.control.AppControl;
import com.telnozo.parent.lib.control.StudentInfoControl;
import com.telnozo.parent.lib.control.TimeControl;
import com.telnozo.parent.lib.entity.ParentInfo;
import com.telnozo.parent.lib.entity.StudentInfo;
import com.telnozo.parent.storage.CommonPrefs;
import com.telnozo.parent.storage.dao.StudentInfoDao;

import com.telnozo.base.util.download.DownloadInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import appserver.AppServer;

/** The home screen against the server stand-in: children, summaries, switching, the lock and the upgrade. */
public class MainActivityTest extends AppTestBase {
    private static final String PHONE = "13800000000";
    /**
     * Kept so the screen can be paused, stopped and destroyed after the test; it stays null when a
     * test fails before open.
     */
    private ActivityController<MainActivity> controller;

    @After
    public void closeScreen() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** Opens the home screen with storage granted, so AndPermission answers without its BridgeActivity. */
    private MainActivity open() {
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // The membership hint starts empty, so open returns only once the screen has filled it.
        waitFor(() -> !text(activity, R.id.vip_hint_tv).isEmpty());
        return activity;
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The tile row with this title, laid out as the grid shows it. */
    private static View tile(MainActivity activity, String title) {
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        // RecyclerView creates its child views only on layout. The width is fixed at 1080 and the
        // height capped at 2000, so every tile that fits gets laid out, and a tile below that
        // point ends in the AssertionError.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        for (int i = 0; i < grid.getChildCount(); i++) {
            View row = grid.getChildAt(i);
            if (((TextView) row.findViewById(R.id.name_tv)).getText().toString().equals(title)) {
                return row;
            }
        }
        throw new AssertionError("no tile " + title);
    }

    private static String summary(MainActivity activity, String title) {
        return ((TextView) tile(activity, title).findViewById(R.id.mark_tv)).getText().toString();
    }

    private static void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_confirm_dialog).performClick();
    }

    /** Fills a child's details as EditStudentActivity sends them. */
    private void fill(int studentId, String name, SexType sex, RelationType relation, int age) {
        StudentInfo student = new StudentInfo();
        student.setStudentId(studentId);
        student.setUserMobile(PHONE);
        student.setRealName(name);
        student.setSex(sex.getType());
        student.setRelationType(relation.type);
        student.setRelation(relation.name());
        student.setAge(age);
        // Grade is derived from age minus six: Ann at 8 gets Grade 2 and Bob at 10 gets Grade 4,
        // as the header later shows.
        student.setGrade("Grade " + (age - 6));
        List<Object> done = new ArrayList<>();
        // The listener catches the single reply to sendStudentInfo, and it is cleared afterwards
        // so later control calls don't add to this list.
        StudentInfoControl.INSTANCE.setResultListener(done::add);
        StudentInfoControl.INSTANCE.sendStudentInfo(app, student);
        waitFor(() -> done.size() == 1);
        StudentInfoControl.INSTANCE.setResultListener(null);
    }

    private String string(int id, Object... args) {
        return app.getString(id, args);
    }

    @Test
    public void twoChildrenHeaderSummariesAndSwitching() throws Exception {
        // A server that knows no newer version, so no update dialog comes up.
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(new File("stubs/appserver/data.json").toPath())))
                .getAsJsonObject();
        // The version entry is dropped from a copy of the server's data file; the original file is
        // left as it is.
        data.remove("version");
        File noUpdate = File.createTempFile("data", ".json");
        noUpdate.deleteOnExit();
        Files.write(noUpdate.toPath(), data.toString().getBytes());
        // The running server is stopped and a new one is started on the same port with the copy,
        // so the address the app uses still reaches it; the new server is kept in the server
        // field.
        server.stop();
        server = AppServer.start(AppServer.PORT, noUpdate.getPath());

        logIn(PHONE);
        int ann = bindChild("child-phone-0001;tokenA;Pixel;Google");
        int bob = bindChild("child-phone-0002;tokenB;Mi;Xiaomi");
        fill(ann, "Ann", SexType.GIRL, RelationType.MATHER, 8);
        List<Object> done = new ArrayList<>();
        AppControl.INSTANCE.setResultListener(done::add);
        // Ann gets one selected app, which later shows as her app tile's summary.
        AppControl.INSTANCE.uploadSelectedApps(app, "1", ann);
        waitFor(() -> done.size() == 1);

        // Bob, bound last, is the default and has no relation yet: a tile asks to fill it in first.
        MainActivity activity = open();
        assertEquals(string(R.string.binded), text(activity, R.id.bind_tv));
        tile(activity, string(R.string.web_manage)).performClick();
        // Confirming opens EditStudentActivity, and the asserts check that Bob's id travels in the
        // studentId extra.
        confirmDialog();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditStudentActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(bob, edit.getIntExtra("studentId", 0));

        // Filled in, a pull to refresh shows him in the header.
        fill(bob, "Bob", SexType.BOY, RelationType.FATHER, 10);
        SwipeRefreshLayout refresh = activity.findViewById(R.id.refreshLayout);
        // SwipeRefreshLayout keeps its refresh listener in the private mListener field; calling it
        // directly triggers the refresh without touch events.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        waitFor(() -> text(activity, R.id.name_tv).equals("Bob"));
        assertEquals("FATHER", text(activity, R.id.relation_tv));
        assertEquals(string(R.string.age, "10"), text(activity, R.id.age_tv));
        assertEquals("Grade 4", text(activity, R.id.grade_tv));
        // Bob has no apps selected, so his app tile shows the unsetting text.
        assertEquals(string(R.string.unsetting), summary(activity, string(R.string.app_manage)));
        assertEquals("Membership not opened", text(activity, R.id.vip_hint_tv));
        assertEquals(PHONE, text(activity, R.id.user_name_tv));

        // The manage popup lists both; picking Ann makes her the default, and the header and tiles follow.
        activity.findViewById(R.id.manage_iv).performClick();
        // The manage popup is a PopupWindow, and its content is read from the application shadow's
        // latest popup.
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        RecyclerView list = popup.findViewById(R.id.recycler_view);
        // Laid out so that both child rows exist as views; without a layout the list has no
        // children to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 600, list.getMeasuredHeight());
        assertEquals(2, list.getChildCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.name_tv)).getText().toString().equals("Ann")) {
                list.getChildAt(i).performClick();
            }
        }
        waitFor(() -> text(activity, R.id.name_tv).equals("Ann"));
        // Picking Ann is stored as well: she becomes the default row in the local table.
        assertEquals(ann, StudentInfoDao.getInstance(app).queryDefault().get(0).getStudentId());
        // Her summary switches to the application text with 1, from the single app uploaded above.
        waitFor(() -> summary(activity, string(R.string.app_manage)).equals(string(R.string.application, "1")));
        assertEquals("Grade 2", text(activity, R.id.grade_tv));

        // Up to date: the check answers with the no_data failure.
        activity.findViewById(R.id.update_ll).performClick();
        waitFor(() -> string(R.string.last_version).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void everyEntryOpensItsScreen() {
        // Camera is granted up front so the scan entry at the end can start without asking.
        shadowOf(app).grantPermissions("android.permission.CAMERA");
        logIn(PHONE);
        fill(bindChild("child-phone-0001;tokenA;Pixel;Google"), "Ann", SexType.GIRL, RelationType.MATHER, 8);
        MainActivity activity = open();
        waitFor(() -> text(activity, R.id.name_tv).equals("Ann"));
        tile(activity, string(R.string.location_list)).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FragmentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(string(R.string.location_list), next.getStringExtra("activityFlag"));
        activity.findViewById(R.id.child_left_iv).performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StudentInfoActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getIntExtra("studentId", 0) > 0);
        // Pairs of a view id and the string expected as that screen's activityFlag, read two at a
        // time.
        int[] flagged = {R.id.security_tv, R.string.security_setting, R.id.feedback_tv, R.string.feed_back};
        for (int i = 0; i < flagged.length; i += 2) {
            activity.findViewById(flagged[i]).performClick();
            assertEquals(string(flagged[i + 1]), shadowOf(activity).getNextStartedActivity().getStringExtra("activityFlag"));
        }
        activity.findViewById(R.id.instructions_tv).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(string(R.string.instructions_url), web.getStringExtra("picUrl"));
        activity.findViewById(R.id.parent_right_iv).performClick();
        Intent parent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ParentInfoActivity.class.getName(), parent.getComponent().getClassName());
        // The parent screen gets a ParentInfo under activityParame, which holds the logged-in
        // phone.
        assertEquals(PHONE, ((ParentInfo) parent.getSerializableExtra("activityParame")).getPhoneNum());
        activity.findViewById(R.id.vip_iv).performClick();
        assertEquals(VipDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.about_tv).performClick();
        assertEquals(AboutMeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.manage_iv).performClick();
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.bind_manage_tv).performClick();
        assertEquals(string(R.string.bind_manage), shadowOf(activity).getNextStartedActivity().getStringExtra("activityFlag"));
        activity.findViewById(R.id.manage_iv).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.scan_tv).performClick();
        // The scan starts from AndPermission's thread, after the earlier starts already listed.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null
                && HmsScanActivity.class.getName().equals(
                        shadowOf(activity).peekNextStartedActivityForResult().intent.getComponent().getClassName()));
    }

    @Test
    public void lockTileAndLockLabel() {
        logIn(PHONE);
        int ann = bindChild("child-phone-0001;tokenA;Pixel;Google");
        fill(ann, "Ann", SexType.GIRL, RelationType.MATHER, 8);
        // A time strategy for tomorrow only: today the phone counts as locked.
        int tomorrow = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) % 7;
        // Ann is stored as the current student before the upload, which names no child itself.
        CommonPrefs.setStudentId(app, ann);
        List<Object> done = new ArrayList<>();
        TimeControl.INSTANCE.setResultListener(done::add);
        // One allowed window, 08:00 to 20:00, on the single day in the list.
        TimeControl.INSTANCE.uploadTimesSetting(app, "[" + tomorrow + "]", "Tomorrow",
                "[{\"beginTime\":\"08:00\",\"endTime\":\"20:00\"}]");
        waitFor(() -> done.size() == 1);
        TimeControl.INSTANCE.setResultListener(null);
        CommonPrefs.setUserTimeStrategy(app, ann, "");

        MainActivity activity = open();
        waitFor(() -> text(activity, R.id.lock_tv).equals(string(R.string.device_locked)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lock_tv).getVisibility());

        String lock = string(R.string.tem_lock);
        tile(activity, lock).performClick();
        // Each tap sends one push to Ann's phone through the server, and the server records them
        // in order. The first push carries status 1 and stores lock state 1, the second carries
        // status 0 and stores state 0, and the tile summary toggles between oneKey_lock and empty.
        waitFor(() -> server.pushes(ann).size() == 1);
        waitFor(() -> summary(activity, lock).equals(string(R.string.oneKey_lock)));
        assertEquals(5, server.pushes(ann).get(0).get("module").getAsInt());
        assertEquals(1, server.pushes(ann).get(0).get("status").getAsInt());
        assertEquals(1, CommonPrefs.getLockState(app));

        tile(activity, lock).performClick();
        waitFor(() -> summary(activity, lock).isEmpty());
        assertEquals(0, server.pushes(ann).get(1).get("status").getAsInt());
        assertEquals(0, CommonPrefs.getLockState(app));
    }

    @Test
    public void noChildAsksToBindFirst() {
        logIn(PHONE);
        MainActivity activity = open();
        // With no child bound, the unbind hint is visible and bind_tv reads unbind.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.unbind_tv).getVisibility());
        assertEquals(string(R.string.unbind), text(activity, R.id.bind_tv));
        tile(activity, string(R.string.web_manage)).performClick();
        // Confirming the dialog on a tile leads to the install screen rather than to a child's
        // form.
        confirmDialog();
        assertEquals(InstallStudentActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.child_left_iv).performClick();
        // Tapping the child avatar shows unbind_hint2 in a dialog instead of opening a child's
        // details.
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tv_message_dialog);
        assertEquals(string(R.string.unbind_hint2), message.getText().toString());
    }

    @Test
    public void newerVersionDownloadsAndInstalls() throws Exception {
        logIn(PHONE);
        MainActivity activity = open();
        // The server's data still names a newer version, so the screen shows its update label and
        // the new_version dialog once the check answers.
        waitFor(() -> activity.findViewById(R.id.update_tv).getVisibility() == View.VISIBLE
                && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tv_message_dialog);
        assertEquals(string(R.string.new_version), message.getText().toString());
        Statuses statuses = new Statuses();
        // Registered before confirming, so every download status posted from the start is
        // recorded.
        EventBus.getDefault().register(statuses);
        confirmDialog();
        assertTrue(activity.progressDialog.isShowing());

        // The download runs off the main thread, so the test polls until the install intent
        // appears.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file lands in telnozo_download under the app's files dir and must match the served
        // apk byte for byte.
        File downloaded = new File(app.getFilesDir(), "telnozo_download/parent-1.1.apk");
        assertArrayEquals(Files.readAllBytes(new File("stubs/appserver/parent-1.1.apk").toPath()),
                Files.readAllBytes(downloaded.toPath()));
        assertTrue(activity.isFinishing());
        // The download's last report comes after the finished file: the installer opens once.
        waitFor(() -> statuses.seen.contains("over"));
        EventBus.getDefault().unregister(statuses);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void lastReportFinishesTheDownloadAfterALargeChunk() {
        logIn(PHONE);
        MainActivity activity = open();
        // A report with progress equal to total, like the last one of a 300 KB download, is sent
        // straight on the bus with no network involved.
        DownloadInfo whole = new DownloadInfo("http://127.0.0.1:8686/parent/parent-1.1.apk");
        whole.setFileName("parent-1.1.apk");
        whole.setTotal(300 * 1024);
        whole.setProgress(300 * 1024); // one report 300 KB after the last one shown
        EventBus.getDefault().post(whole);
        // Delivery may be posted to the main thread, so the looper is idled before the screen's
        // state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /**
     * Collects the status of each DownloadInfo posted on EventBus, on the main thread, so a test
     * can wait for a given status such as over.
     */
    public static class Statuses {
        final List<String> seen = new ArrayList<>();

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void on(DownloadInfo info) {
            seen.add(info.getDownloadStatus());
        }
    }
}
