/*
 * Runs the parent app's home screen. It loads the account's students through StudentInfoControl,
 * shows the default student's card and a six-tile control grid, and polls the device lock label
 * every 15 seconds while it is visible. Replies arrive in onResult as NamePair request codes, and
 * each code leads to the next step: a student-list reply fetches manage data, whose JSON rebuilds
 * the grid, and a switch reply marks the new default locally and reloads the list. An upgrade
 * reply can lead to a storage-permission check, a confirm dialog and an APK download; the download
 * reports progress through EventBus DownloadInfo events and ends with install and finish. The
 * shared busy flag keeps the update and storage dialogs from opening while another dialog has set
 * it.
 */
package com.telnozo.parent.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.huawei.hms.ml.scan.HmsScan;
import com.squareup.picasso.Picasso;
import com.telnozo.base.util.ActivityUtil;
import com.telnozo.base.util.LogUtil;
import com.telnozo.base.util.StringUtil;
import com.telnozo.base.util.app.PackageUtil;
import com.telnozo.base.util.app.VersionUtil;
import com.telnozo.base.util.download.DownloadInfo;
import com.telnozo.base.util.download.DownloadManager;
import com.telnozo.base.util.httputil.JsonUtil;
import com.telnozo.lib.widget.TransparentDialog;
import com.telnozo.parent.R;
import com.telnozo.parent.adapter.MarkItemAdapter;
import com.telnozo.parent.adapter.StudentAdapter2;
import com.telnozo.parent.entity.ManageControlInfo;
import com.telnozo.parent.entity.TimeStrategyEntity;
import com.telnozo.parent.enumtype.AppState;
import com.telnozo.parent.enumtype.SexType;
import com.telnozo.parent.enumtype.VipLevel;
import com.telnozo.parent.lib.control.AppControl;
import com.telnozo.parent.lib.control.BindDeviceControl;
import com.telnozo.parent.lib.control.PushCmdControl;
import com.telnozo.parent.lib.control.StudentInfoControl;
import com.telnozo.parent.lib.control.TimeControl;
import com.telnozo.parent.lib.entity.ItemSetting;
import com.telnozo.parent.lib.entity.NamePair;
import com.telnozo.parent.lib.entity.ParentInfo;
import com.telnozo.parent.lib.entity.StudentInfo;
import com.telnozo.parent.lib.enumtype.DefaultType;
import com.telnozo.parent.storage.CommonPrefs;
import com.telnozo.parent.storage.dao.AppDao;
import com.telnozo.parent.storage.dao.StudentInfoDao;
import com.telnozo.parent.storage.dao.WebUrlDao;
import com.telnozo.parent.network.ActivityHelper;
import com.telnozo.parent.widget.CircleTransform;
import com.telnozo.parent.widget.MaxHeightRecyclerView;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import app.dialog.DialogHelper;
import app.popup.CustomPopup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The drop-down popup built in showDownPop reports its inflated content view back through
 * onItemClick, which this class implements.
 */
public class MainActivity extends BaseActivity implements CustomPopup.OnItemClickListener {
    private String tag = MainActivity.class.getSimpleName();

    SwipeRefreshLayout refreshLayout;
    ImageView headImage;
    ImageView parentHeadImage;
    RecyclerView recyclerView;
    ImageView vipIcon;
    TextView unbindText;
    RelativeLayout bindedLayout;
    TextView updateText;
    TextView versionText;
    TextView lockText;
    TextView bindText;
    TextView nameText;
    TextView relationText;
    TextView ageText;
    TextView gradeText;
    TextView userNameText;
    TextView vipHintText;
    TextView vipActivityText;

    /**
     * Holds the student picked in the popup while the switch request is in flight; the
     * querySwitchCode reply reads it and then clears it.
     */
    private StudentInfo selectedStudent = null;
    /**
     * Set when a dialog opens and cleared only when one of its buttons dismisses a dialog that is
     * still showing; showUpdateDialog and checkStoragePermission return early while it is true.
     */
    boolean busy = false;
    /**
     * Filled from the "downUrl" field of the upgrade reply; a non-empty value is what makes the
     * update path run.
     */
    String appDownloadUrl = "";
    /**
     * Holds only the account phone until manage data brings a userInfo object, which then replaces
     * it entirely.
     */
    ParentInfo parentInfo = new ParentInfo();

    private CustomPopup popupWindow;
    /**
     * Null while no default student exists; the bind check relies on this, and the fill-in check
     * dereferences it.
     */
    StudentInfo currentStudent;
    MarkItemAdapter functionAdapter;
    /**
     * Byte count at the last progress refresh; showUpdateDialog resets it to 0 before each
     * download so the first events are measured from zero.
     */
    long lastProgress = 0;
    /**
     * Looked up from the dialog only in showProgressDialog, so it stays null until that dialog has
     * been shown.
     */
    private ProgressBar progressBar;
    private TextView progressPercentText;
    TransparentDialog progressDialog;

    @Override
    public int getStatusBarStyle() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initViews() {
        refreshLayout = findViewById(R.id.refreshLayout);
        headImage = findViewById(R.id.head_iv);
        parentHeadImage = findViewById(R.id.parent_head_iv);
        recyclerView = findViewById(R.id.recycler_view);
        vipIcon = findViewById(R.id.vip_icon_iv);
        unbindText = findViewById(R.id.unbind_tv);
        bindedLayout = findViewById(R.id.binded_rl);
        updateText = findViewById(R.id.update_tv);
        versionText = findViewById(R.id.virsion_tv);
        lockText = findViewById(R.id.lock_tv);
        bindText = findViewById(R.id.bind_tv);
        nameText = findViewById(R.id.name_tv);
        relationText = findViewById(R.id.relation_tv);
        ageText = findViewById(R.id.age_tv);
        gradeText = findViewById(R.id.grade_tv);
        userNameText = findViewById(R.id.user_name_tv);
        vipHintText = findViewById(R.id.vip_hint_tv);
        vipActivityText = findViewById(R.id.vip_activity_tv);
    }

    @Override
    public void refreshData() {
        // Takes back the AppControl listener on every call, then reloads the students, which also
        // updates the lock label, and restarts the 15-second polling.
        AppControl.INSTANCE.setResultListener(this);
        LogUtil.logError(tag, "resume()");
        refreshStudentList();
        startLockCheck();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        LogUtil.logDebug(tag, "resultCode:" + resultCode + "  data:" + intent);
        // 273 is the request code startQrScan passes to startActivityForResult; the scanner puts
        // its HmsScan under the "scanResult" extra.
        if (requestCode == 273 && intent != null) {
            //Obtain the return value of HmsScan from the value returned by the onActivityResult method by using the parcelable data.
            HmsScan scanResult = intent.getParcelableExtra("scanResult");
            if (scanResult != null) {
                LogUtil.logError(tag, "content:" + scanResult.getOriginalValue());
                // Registers as the listener before submitting the scanned text, so the bind reply
                // is delivered to onResult.
                BindDeviceControl.INSTANCE.setResultListener(this);
                BindDeviceControl.INSTANCE.submitBindDevice(this, scanResult.getOriginalValue());
            }
        }
    }

    private ScheduledExecutorService lockScheduler;
    /**
     * Runs on the scheduler thread; updateLockState touches views, so it is posted to the UI
     * thread.
     */
    private Runnable lockCheckRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                LogUtil.logDebug(tag, "mCheckLockStateRunnable");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateLockState();
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    private void startLockCheck() {
        // Stopping first means repeated calls never leave an older scheduler running. Because
        // stopLockCheck sets the field to null, a fresh executor is created every time.
        stopLockCheck();
        if (lockScheduler == null) {
            lockScheduler = Executors.newSingleThreadScheduledExecutor();
        }
        // The first check runs 15 seconds after start and then every 15 seconds until the
        // scheduler is stopped.
        lockScheduler.scheduleAtFixedRate(lockCheckRunnable, 15, 15, TimeUnit.SECONDS);
    }

    private void stopLockCheck() {
        if (lockScheduler != null) {
            // shutdownNow cancels the pending periodic runs, and a shut-down executor cannot take
            // new work, so the field is cleared for startLockCheck to rebuild.
            lockScheduler.shutdownNow();
        }
        lockScheduler = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Polling stops when the screen leaves the foreground and is restarted only by the next
        // startLockCheck.
        stopLockCheck();
    }

    @Override
    public void initData() {
        // The activity itself is the click listener; setWidgetClick switches on these ids.
        findViewById(R.id.manage_iv).setOnClickListener(this);
        findViewById(R.id.instructions_tv).setOnClickListener(this);
        findViewById(R.id.security_tv).setOnClickListener(this);
        findViewById(R.id.feedback_tv).setOnClickListener(this);
        findViewById(R.id.update_ll).setOnClickListener(this);
        findViewById(R.id.about_tv).setOnClickListener(this);
        findViewById(R.id.child_left_iv).setOnClickListener(this);
        findViewById(R.id.open_vip_tv).setOnClickListener(this);
        findViewById(R.id.vip_iv).setOnClickListener(this);
        findViewById(R.id.parent_right_iv).setOnClickListener(this);

        PushCmdControl.INSTANCE.setResultListener(this);

        AppControl.INSTANCE.setResultListener(this);
        // Checks for an upgrade at startup; the reply returns to onResult under queryUpdateCode.
        AppControl.INSTANCE.requestAppUpgrade(this, true);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshStudentList();
                // Stops the spinner after 8 seconds whether or not the list reply came back; the
                // queryCode branch of onResult can stop it sooner.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 8000);
            }
        });
    }

    @Override
    public void initListeners() {

        // Not cancelable, so the user cannot dismiss the download progress while the APK is
        // fetched.
        progressDialog = new TransparentDialog(this, R.layout.update_upload_progress);
        progressDialog.setCancelable(false);

        functionAdapter = new MarkItemAdapter(this, R.layout.home_function_item);
        // Three columns, so the six tiles from updateControlUi fill two rows.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(functionAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        functionAdapter.setOnItemClickListener(new MarkItemAdapter.OnMarkItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Each check shows its own dialog and returns true when the tap must not go on.
                // The bind check has to run first because the fill-in check dereferences
                // currentStudent.
                if (checkBindRequired()) {
                    return;
                }
                if (checkFillInRequired()) {
                    return;
                }
                // Ignores positions past the current list, which can happen after setData has
                // replaced it.
                if (position < functionAdapter.items.size()) {
                    ItemSetting item = functionAdapter.items.get(position);
                    LogUtil.logError(tag, "FunctionName:" + item.getTitle());
                    // Tiles are matched by their localized title text, the same strings
                    // updateControlUi sets.
                    if (item.getTitle().equals(getString(R.string.family_number))) {
                        Toast.makeText(MainActivity.this, R.string.developing, Toast.LENGTH_SHORT).show();
                    } else if (item.getTitle().equals(getString(R.string.tem_lock))) {
                        // The summary equals oneKey_lock only while the stored lock state is 1
                        // (see buildLockFunction). The tap therefore sends 0 in that case and 1
                        // otherwise, and the pushMsgCode reply flips the stored state.
                        if (TextUtils.equals(item.getSummary(), getString(R.string.oneKey_lock))) {
                            PushCmdControl.INSTANCE.queryPushMsg(MainActivity.this, 5, 0);
                        } else {
                            PushCmdControl.INSTANCE.queryPushMsg(MainActivity.this, 5, 1);
                        }
                    } else {
                        // Any other tile opens FragmentActivity, passing the tile title as its
                        // flag.
                        ActivityHelper.startActivityWithFlag(MainActivity.this, FragmentActivity.class, item.getTitle());
                    }
                }
            }
        });

        // Fills the grid before any manage data arrives.
        updateControlUi("");

        refreshLayout.setColorSchemeResources(R.color.color_00e0bf);
        versionText.setText(getString(R.string.virsion, VersionUtil.getVersionName(MainActivity.this)));
        parentInfo.setPhoneNum(CommonPrefs.getAccountPhone(this));
        userNameText.setText(parentInfo.getPhoneNum());

        // Registers for DownloadInfo events; releaseResources unregisters.
        EventBus.getDefault().register(this);
    }

    private boolean isDeviceBound() {
        // A student counts as bound when the stored id is positive; updateStudentInfo writes 0
        // when no default student is found.
        return CommonPrefs.getStudentId(this) > 0;
    }

    /**
     * Returns false when a current student exists. Otherwise it offers to go bind one and returns
     * true, so callers must stop.
     */
    private boolean checkBindRequired() {
        if (currentStudent != null) {
            return false;
        }
        // Raising busy keeps the update and storage dialogs from opening over this one.
        busy = true;
        DialogHelper dialogHelper = DialogHelper.getInstance(MainActivity.this);
        DialogHelper.showConfirmDialog(MainActivity.this,
                null,
                getString(R.string.unbind_hint2),
                getString(R.string.cancel),
                getString(R.string.go_bind));
        dialogHelper.setCallback(new DialogHelper.DialogCallback() {
            @Override
            public void onCancel(AlertDialog dialog) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    busy = false;
                }
            }

            @Override
            public void onConfirm(AlertDialog dialog) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    busy = false;
                }
                // Confirm always opens the install screen, even if the dialog was no longer
                // showing.
                ActivityUtil.startActivity(MainActivity.this, InstallStudentActivity.class);
            }
        });
        return true;
    }

    private boolean checkFillInRequired() {
        // A relation type above 0 counts as filled in. The caller must make sure currentStudent is
        // non-null, which checkBindRequired does.
        if (currentStudent.getRelationType() > 0) {
            return false;
        }
        busy = true;
        DialogHelper dialogHelper = DialogHelper.getInstance(MainActivity.this);
        DialogHelper.showConfirmOnlyDialog(MainActivity.this, getString(R.string.fill_in), getString(R.string.go_fill_in));
        dialogHelper.setCallback(new DialogHelper.DialogCallback() {
            @Override
            public void onCancel(AlertDialog dialog) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    busy = false;
                }
            }

            @Override
            public void onConfirm(AlertDialog dialog) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    busy = false;
                }
                // Opens the edit screen for the current student so the relation can be filled in.
                ActivityHelper.startStudentInfoActivity(MainActivity.this, EditStudentActivity.class, currentStudent.getStudentId());
            }
        });
        return true;
    }

    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * The progress views exist only after the dialog is shown, so they are looked up here rather
     * than at construction.
     */
    public void showProgressDialog() {
        if (progressDialog != null) {
            progressDialog.show();
            progressBar = progressDialog.findViewById(R.id.progress_bar);
            progressPercentText = progressDialog.findViewById(R.id.tv_percent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(DownloadInfo downloadInfo) {
        LogUtil.logDebug(tag, "downloadInfo:" + downloadInfo + "  :" + downloadInfo.getDownloadStatus());

        // Events with zero progress or an unknown total are dropped, which also keeps the division
        // below from dividing by zero.
        if (downloadInfo != null && downloadInfo.getProgress() > 0 && downloadInfo.getTotal() > 0) {

            // Only refresh the progress UI after at least 200 KB more has arrived; the last report
            // finishes the download however far it came
            if (downloadInfo.getProgress() - lastProgress < 200 * 1024
                    || downloadInfo.getProgress() == downloadInfo.getTotal()) {
                // Completion dismisses the dialog, resolves the downloaded file by name and starts
                // the install. finish() makes isFinishing true, so a late duplicate completion
                // event does not start a second install.
                if (downloadInfo.getProgress() == downloadInfo.getTotal() && !isFinishing()) {
                    LogUtil.logDebug(tag, "downloadInfo.getProgress() == downloadInfo.getTotal()");
                    dismissProgressDialog();
                    File file = DownloadManager.getInstance().getFileByDownFileName(MainActivity.this, downloadInfo.getFileName());
                    LogUtil.logDebug(tag, "  file.getPath():" + file.getPath());
                    ActivityHelper.installApk(MainActivity.this, file.getPath());
                    finish();
                }
                // Events under the threshold return without touching lastProgress. Example:
                // lastProgress 0 and progress 100 KB (102400 < 204800) is skipped, while progress
                // 300 KB passes and sets lastProgress to 307200.
                return;
            }
            lastProgress = downloadInfo.getProgress();

            // Example: 307200 of 1000000 bytes gives a fraction of 0.3072, and rounding 30.72
            // shows 31.
            float fraction = downloadInfo.getProgress() / (float) downloadInfo.getTotal();
            int showFraction = Math.round(fraction * 100);
            LogUtil.logDebug(tag, "fraction:" + fraction + "  showFraction:" + showFraction + "  :" + downloadInfo.getProgress() + "  :" + downloadInfo.getTotal());

            progressPercentText.setText(showFraction + "");
            progressBar.setProgress(showFraction);
        }
    }

    @Override
    public void releaseResources() {
        // shutdown rather than shutdownNow lets a check already running finish, and unregistering
        // pairs with the register call in initListeners.
        busy = false;
        if (lockScheduler != null) {
            lockScheduler.shutdown();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setWidgetClick(View view) {
        // Actions that manage a student run both checks first; instructions, security, feedback,
        // update, about, VIP and parent info do not.
        switch (view.getId()) {
            case R.id.manage_iv:
                if (checkBindRequired()) {
                    return;
                }

                if (checkFillInRequired()) {
                    return;
                }

                showDownPop(view);
                break;
            case R.id.scan_tv:
                if (checkBindRequired()) {
                    return;
                }
                if (checkFillInRequired()) {
                    return;
                }
                // The scan row lives in the popup, so the popup is closed before the scanner
                // opens.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                startQrScan();
                break;
            case R.id.bind_manage_tv:
                if (checkBindRequired()) {
                    return;
                }
                if (checkFillInRequired()) {
                    return;
                }
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }

                // Opens the bind management screen in FragmentActivity, using the bind_manage
                // string as its flag.
                ActivityHelper.startActivityWithFlag(MainActivity.this, FragmentActivity.class, getString(R.string.bind_manage));
                break;
            case R.id.instructions_tv:
                ActivityHelper.startPicActivity(this, WebViewActivity.class, getString(R.string.instructions_url), getString(R.string.instructions));
                break;
            case R.id.security_tv:
                ActivityHelper.startActivityWithFlag(this, FragmentActivity.class, getString(R.string.security_setting));
                break;
            case R.id.feedback_tv:
                ActivityHelper.startActivityWithFlag(this, FragmentActivity.class, getString(R.string.feed_back));
                break;
            case R.id.update_ll:
                // A manual check; this reply also lands in onResult under queryUpdateCode.
                AppControl.INSTANCE.requestAppUpgrade(this, false);
                break;
            case R.id.about_tv:
                ActivityUtil.startActivity(this, AboutMeActivity.class);
                break;
            case R.id.child_left_iv:
                if (checkBindRequired()) {
                    return;
                }
                if (checkFillInRequired()) {
                    return;
                }
                // Reads the stored id, which updateStudentInfo writes together with
                // currentStudent.
                if (isDeviceBound() == false) {
                    ActivityUtil.startActivity(MainActivity.this, InstallStudentActivity.class);
                } else {
                    Bundle bundle = new Bundle();
                    // StudentInfoActivity receives the id and the screen flag under the bundle
                    // keys "studentId" and "activityFlag".
                    bundle.putInt("studentId", currentStudent.getStudentId());
                    bundle.putString("activityFlag", getString(R.string.base_information));
                    ActivityUtil.startActivityWithBundle(MainActivity.this, StudentInfoActivity.class, bundle);
                }
                break;
            case R.id.open_vip_tv:
            case R.id.vip_iv:
                ActivityUtil.startActivity(this, VipDetailActivity.class);
                break;
            case R.id.parent_right_iv:
                LogUtil.logDebug(tag, "parent_right_iv parentInfo:" + JsonUtil.toJson2(parentInfo));
                // Passes parentInfo, which holds only the phone number until manage data supplies
                // userInfo.
                ActivityHelper.startActivityWithParam(this, ParentInfoActivity.class, "", parentInfo);
                break;
        }

    }

    @Override
    public void onItemClick(View contentView, int layoutResId) {
        if (layoutResId == R.layout.popup_down) {
            contentView.findViewById(R.id.scan_tv).setOnClickListener(this);
            contentView.findViewById(R.id.bind_manage_tv).setOnClickListener(this);
            MaxHeightRecyclerView recyclerView = contentView.findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));


            final StudentAdapter2 adapter = new StudentAdapter2(this, R.layout.student_popup_item);
            recyclerView.setAdapter(adapter);
            final List<StudentInfo> students = StudentInfoDao.getInstance(this).queryByWhere(null, null);
            adapter.setStudents(students);
            adapter.setOnItemClickListener(new StudentAdapter2.OnStudentItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                        // Only a student that is not already the default starts a switch; picking
                        // the current default just closes the popup. If popupWindow is null the
                        // tap does nothing.
                        if (students.size() > position) {
                            if(students.get(position).getIsDefault() == DefaultType.UNSELECT.type) {
                                selectedStudent = students.get(position);
                                // The switch reply comes back to onResult as querySwitchCode,
                                // which needs selectedStudent set here.
                                StudentInfoControl.INSTANCE.switchStudentDefault(MainActivity.this, selectedStudent);
                            }
                        }
                    }

                }
            });
        }
    }

    @Override
    public void onResult(Object data) {
        if (data instanceof NamePair) {
            NamePair namePair = (NamePair) data;
            LogUtil.logError(tag, "result.getCode():" + namePair.getFirst());

            if (namePair.getFirst() == AppControl.INSTANCE.queryUpdateCode) {
                appDownloadUrl = JsonUtil.getJsonValue(namePair.getSecond(), "downUrl");
                LogUtil.logError(tag, "appDownloadUrl:" + appDownloadUrl);

                // Shows the update marker only when a download URL came back, then checks storage
                // permission before offering the update.
                if (!StringUtil.isEmpty(appDownloadUrl)) {
                    updateText.setVisibility(View.VISIBLE);

                    // Granted leads straight to the update dialog; denied shows the storage
                    // explanation dialog.
                    AndPermission.with(this).runtime().permission(Manifest.permission.READ_EXTERNAL_STORAGE).onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            showUpdateDialog();
                        }
                    }).onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            checkStoragePermission();
                        }
                    }).start();
                }
            }else if (namePair.getFirst() == StudentInfoControl.INSTANCE.queryCode) {
                // After the list reply it requests manage data for the stored student id, stops
                // the spinner and redraws the student card from the local default.
                int studentId = CommonPrefs.getStudentId(this);
                StudentInfoControl.INSTANCE.setResultListener(this);
                StudentInfoControl.INSTANCE.getManageData(this, studentId);
                refreshLayout.setRefreshing(false);
                updateStudentInfo();
            } else if (namePair.getFirst() == StudentInfoControl.INSTANCE.querySwitchCode) {
                // Marks the chosen student as default in the local table and reloads the list, so
                // updateStudentInfo then shows that student.
                if (selectedStudent != null) {
                    LogUtil.logError(tag, "switchStudentInfo:" + JsonUtil.toJson2(selectedStudent));
                    StudentInfoDao.getInstance(this).setDefaultStudent(selectedStudent.getStudentId());
                    selectedStudent = null;
                    refreshStudentList();
                }
            } else if (namePair.getFirst() == StudentInfoControl.INSTANCE.queryManageCode) {
                // A blank reply leaves the current grid as it is.
                if (!TextUtils.isEmpty(namePair.getSecond())) {
                    updateControlUi(namePair.getSecond());
                }
            } else if (namePair.getFirst() == PushCmdControl.INSTANCE.pushMsgCode) {
                // The success toast is skipped when the second value equals that code string; the
                // stored lock state flips either way.
                if(!TextUtils.equals("C10005",namePair.getSecond())){
                    Toast.makeText(this, getString(R.string.push_seccess), Toast.LENGTH_LONG).show();
                }
                // Flips the stored lock state between 1 and 0 and rebuilds only the lock tile.
                if (CommonPrefs.getLockState(this) == 1) {
                    CommonPrefs.setLockState(this, 0);
                } else {
                    CommonPrefs.setLockState(this, 1);
                }
                refreshLockFunction();
            }

        } else if (data instanceof String) {
            LogUtil.logError(tag, "String:" + data);
            String studentJson = (String) data;
            if (studentJson.contains("studentId")) {
                // parseInt throws NumberFormatException if the "studentId" value is not numeric.
                int studentId = Integer.parseInt(JsonUtil.getJsonValue(studentJson, "studentId"));
                ActivityHelper.startStudentInfoActivity(MainActivity.this, EditStudentActivity.class, studentId);
            }
        }
    }

    /**
     * The list reply is handled in the queryCode branch of onResult; the lock label is updated at
     * once from the stored state.
     */
    private void refreshStudentList() {
        LogUtil.logError(tag, "refreshData()");
        StudentInfoControl.INSTANCE.setResultListener(this);
        StudentInfoControl.INSTANCE.getStudentList(this, CommonPrefs.getAccountPhone(this));
        updateLockState();
    }

    public void showDownPop(View v) {
        // Returns early so a second popup is not stacked on one already showing.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        CustomPopup.Builder builder = new CustomPopup.Builder(this);
        builder.setLayoutRes(R.layout.popup_down)
                .setSize(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.AnimDown)
                .setDimAmount(0.5f)
                .setOnItemClickListener(this)
                .setFocusable(true);
        popupWindow = builder.build();
        popupWindow.showAsDropDown(v);
    }

    private void checkStoragePermission() {
        // Returns early while another dialog holds busy.
        if (busy) {
            return;
        }
        busy = true;
        DialogHelper dialogHelper = DialogHelper.getInstance(MainActivity.this);
        DialogHelper.showConfirmDialog(MainActivity.this,
                getString(R.string.use_storage_permission, getString(R.string.app_name)),
                getString(R.string.storage_permission, getString(R.string.app_name)),
                getString(R.string.refused_out),
                getString(R.string.agreement_permit));
        dialogHelper.setCallback(new DialogHelper.DialogCallback() {
            @Override
            public void onCancel(AlertDialog dialog) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    busy = false;
                }
                // Refusing the storage permission closes the home screen.
                finish();
            }

            @Override
            public void onConfirm(AlertDialog dialog) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    busy = false;
                    // busy is cleared before this point, so showUpdateDialog is not blocked by the
                    // guard.
                    PackageUtil.openAppSettings(MainActivity.this);
                    showUpdateDialog();
                } else {
                    finish();
                }
            }
        });
    }

    private void startQrScan() {
        AndPermission.with(this).runtime()
                .permission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Intent intent = new Intent(MainActivity.this, HmsScanActivity.class);
                        // 273 is the request code onActivityResult checks for the scan result.
                        startActivityForResult(intent, 273);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // On denial it sends the user to the app's system settings and explains
                        // with a toast.
                        PackageUtil.openAppSettings(MainActivity.this);
                        Toast.makeText(MainActivity.this, getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                    }
                })
                .start();
    }

    private void showUpdateDialog() {
        // Returns early while another dialog holds busy.
        if (busy) {
            return;
        }
        busy = true;
        DialogHelper dialogHelper = DialogHelper.getInstance(MainActivity.this);
        DialogHelper.showConfirmDialog(MainActivity.this,
                null,
                getString(R.string.new_version),
                getString(R.string.cancel),
                getString(R.string.sure));
        dialogHelper.setCallback(new DialogHelper.DialogCallback() {
            @Override
            public void onCancel(AlertDialog dialog) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    busy = false;
                }
                // Cancelling the update closes the home screen.
                finish();
            }

            @Override
            public void onConfirm(AlertDialog dialog) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    busy = false;
                    // Shows the progress dialog and resets lastProgress before starting the
                    // download, and returns so the activity stays open. Otherwise it falls through
                    // to finish().
                    if (!TextUtils.isEmpty(appDownloadUrl)) {
                        showProgressDialog();
                        lastProgress = 0;
                        ActivityHelper.downloadApk(MainActivity.this, appDownloadUrl);
                        return;
                    }
                }
                finish();
            }
        });
    }

    private void updateStudentInfo() {
        // Only the first default student is used when there are several.
        List<StudentInfo> students = StudentInfoDao.getInstance(this).queryDefault();
        LogUtil.logError(tag, "list:" + JsonUtil.toJson2(students));
        if (students.size() > 0) {
            unbindText.setVisibility(View.GONE);
            bindedLayout.setVisibility(View.VISIBLE);
            bindText.setText(R.string.binded);

            currentStudent = students.get(0);
            // The stored id and location state are what isDeviceBound, updateLockState and
            // updateControlUi read later.
            CommonPrefs.setStudentId(this, currentStudent.getStudentId());
            CommonPrefs.setLocationState(this, currentStudent.getLocationState());
            int defaultHeadId = R.mipmap.child_head;
            // Any sex value other than BOY gets the girl placeholder.
            if (currentStudent.getSex() != SexType.BOY.type) {
                defaultHeadId = R.mipmap.girl_head;
            }
            if (TextUtils.isEmpty(currentStudent.getAvatar())) {
                headImage.setImageResource(defaultHeadId);
            } else {
                // Picasso shows the placeholder while the avatar loads and crops it with
                // CircleTransform.
                Picasso.with(this).load(currentStudent.getAvatar()).placeholder(defaultHeadId).transform(new CircleTransform()).
                        into(headImage);
            }

            nameText.setText(currentStudent.getRealName());
            relationText.setText(currentStudent.getRelation());
            ageText.setText(getString(R.string.age, currentStudent.getAge() + ""));
            gradeText.setText(currentStudent.getGrade());
        } else {
            // With no default student it clears both the field and the stored id, so the bind
            // check fires and the lock label is hidden.
            currentStudent = null;
            CommonPrefs.setStudentId(this, 0);
            CommonPrefs.setLocationState(this, 0);

            unbindText.setVisibility(View.VISIBLE);
            bindedLayout.setVisibility(View.INVISIBLE);
            bindText.setText(R.string.unbind);
            headImage.setImageResource(R.mipmap.child_head_unbined);
        }
    }

    private void updateControlUi(String controlJson) {
        // A null parse result selects the local-database branch; otherwise the VIP, time and
        // parent fields come from the reply.
        ManageControlInfo controlInfo = JsonUtil.fromJson2(controlJson, ManageControlInfo.class);
        String unsetting = getString(R.string.unsetting);
        LogUtil.logDebug(tag, "controlInfo:" + controlInfo);
        if (controlInfo == null) {
            int studentId = CommonPrefs.getStudentId(this);
            controlInfo = new ManageControlInfo();
            controlInfo.setMobileTag(unsetting);
            // Example: three whitelisted URLs for the student give the white_web string formatted
            // with "3"; none gives the unsetting text.
            int webCount = WebUrlDao.getInstance(this).countByStudent(studentId);
            LogUtil.logDebug(tag, "webCount:" + webCount);
            if (webCount > 0) {
                controlInfo.setWebsiteTag(getString(R.string.white_web, webCount + ""));
            } else {
                controlInfo.setWebsiteTag(unsetting);
            }
            controlInfo.setTimeTag(unsetting);
            AppDao appDao = AppDao.getInstance(this);
            // Counts this student's apps stored with the WHITE state, formatting the count the
            // same way as the URL tile.
            List apps = appDao.queryByWhere(appDao.buildStudentStatusWhere(studentId, AppState.WHITE.state), null);
            if (apps.size() > 0) {
                controlInfo.setAppTag(getString(R.string.application, apps.size() + ""));
            } else {
                controlInfo.setAppTag(unsetting);
            }
            controlInfo.setOneKey("");
        } else {
            if (!TextUtils.isEmpty(controlInfo.getVipActivityHint())) {
                vipActivityText.setText(controlInfo.getVipActivityHint());
            }
            String content = controlInfo.getExpireTimeContent();
            vipHintText.setText(content);

            // A VIP member level gets the lit icon; every other level gets the gray one.
            if (controlInfo.getMemberLevel() == VipLevel.VIP.getType()) {
                vipIcon.setImageResource(R.mipmap.vip_light);
            } else {
                vipIcon.setImageResource(R.mipmap.vip_gray);
            }
            if (controlInfo.getTimeStrategy() != null) {
                TimeStrategyEntity timeStrategyEntity = controlInfo.getTimeStrategy();
                LogUtil.logDebug(tag, "entity.getUpdateTime:" + timeStrategyEntity.getUpdateTime());
                // The time strategy is saved only when its update time is positive; the lock label
                // is then redrawn from TimeControl.
                if (timeStrategyEntity.getUpdateTime() > 0) {
                    String oneWeekInfo = timeStrategyEntity.getWeek();
                    String oneDayInfo = timeStrategyEntity.getTime();
                    long updateTime = timeStrategyEntity.getUpdateTime();
                    TimeControl.INSTANCE.saveTimesControl(this, oneWeekInfo, oneDayInfo, updateTime);
                    updateLockState();
                }
            }
            LogUtil.logDebug(tag, "updateFunctionUI controlInfo:" + JsonUtil.toJson2(controlInfo));
            if (controlInfo.getUserInfo() != null) {
                // Replaces parentInfo wholly with the server copy, including its phone field.
                parentInfo = controlInfo.getUserInfo();
                LogUtil.logDebug(tag, "updateFunctionUI parentInfo:" + JsonUtil.toJson2(parentInfo));
                if (TextUtils.isEmpty(parentInfo.getHeadUrl())) {
                    parentHeadImage.setImageResource(R.mipmap.parent_head);
                } else {
                    Picasso.with(this).load(parentInfo.getHeadUrl()).placeholder(R.mipmap.parent_head).transform(new CircleTransform()).
                            into(parentHeadImage);
                }
                // The nickname replaces the phone label only when present; otherwise the phone
                // number stays.
                if (!TextUtils.isEmpty(parentInfo.getNickName())) {
                    userNameText.setText(parentInfo.getNickName());
                }
            }
        }
        // Six tiles in fixed order: web, time, app, lock, location info and location list. The
        // first three are enabled only while their summary equals the unsetting text.
        List<ItemSetting> list = new ArrayList<>();

        ItemSetting item = new ItemSetting();
        item.setTitle(getString(R.string.web_manage));
        item.setIconResId(R.mipmap.ic_web);
        item.setSummary(controlInfo.getWebsiteTag());
        if (item.getSummary().equals(unsetting)) {
            item.setEnabled(true);
        } else {
            item.setEnabled(false);
        }
        list.add(item);

        item = new ItemSetting();
        item.setTitle(getString(R.string.time_manage));
        item.setIconResId(R.mipmap.ic_time);
        item.setSummary(controlInfo.getTimeTag());
        if (item.getSummary().equals(unsetting)) {
            item.setEnabled(true);
        } else {
            item.setEnabled(false);
        }
        list.add(item);

        item = new ItemSetting();
        item.setTitle(getString(R.string.app_manage));
        item.setIconResId(R.mipmap.ic_application);
        item.setSummary(controlInfo.getAppTag());
        if (item.getSummary().equals(unsetting)) {
            item.setEnabled(true);
        } else {
            item.setEnabled(false);
        }
        list.add(item);

        // The lock tile comes from buildLockFunction so that refreshLockFunction can rebuild it
        // alone.
        list.add(buildLockFunction());

        item = new ItemSetting();
        item.setTitle(getString(R.string.location_info));
        item.setIconResId(R.mipmap.ic_security);
        item.setSummary("");
        item.setEnabled(true);
        list.add(item);

        item = new ItemSetting();
        item.setTitle(getString(R.string.location_list));
        item.setIconResId(R.mipmap.ic_family_phone);
        item.setSummary("");
        item.setEnabled(true);
        list.add(item);

        functionAdapter.setData(list);
    }

    private ItemSetting buildLockFunction() {
        ItemSetting item = new ItemSetting();
        item.setTitle(getString(R.string.tem_lock));
        // State 1 gives the lock icon and the oneKey_lock summary that the tile click handler
        // compares against; any other state gives the unlock icon and an empty summary.
        if (CommonPrefs.getLockState(this) == 1) {
            item.setIconResId(R.mipmap.ic_lock);
            item.setSummary(getString(R.string.oneKey_lock));
        } else {
            item.setIconResId(R.mipmap.ic_unlock);
            item.setSummary("");
        }
        item.setEnabled(true);
        return item;
    }

    private void updateLockState() {
        int studentId = CommonPrefs.getStudentId(this);
        // The label shows only when a student is stored, and its icon and text follow
        // TimeControl.deviceIsUse.
        if (studentId > 0) {
            lockText.setVisibility(View.VISIBLE);
            boolean deviceUsing = TimeControl.INSTANCE.deviceIsUse(this);
            LogUtil.logError(tag, "deviceUsing:" + deviceUsing);
            if (deviceUsing) {
                Drawable drawable = getResources().getDrawable(R.mipmap.ic_unlocked);//获得资源图片
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//让图片显示为实际大小
                lockText.setCompoundDrawables(drawable, null, null, null);//设置到控件中
                lockText.setText(getString(R.string.device_unlock));
            } else {
                Drawable drawable = getResources().getDrawable(R.mipmap.ic_locked);//获得资源图片
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//让图片显示为实际大小
                lockText.setCompoundDrawables(drawable, null, null, null);//设置到控件中
                lockText.setText(getString(R.string.device_locked));
            }
        } else {
            lockText.setVisibility(View.INVISIBLE);
        }
    }

    private void refreshLockFunction() {
        // Copies the current tiles and swaps in a rebuilt lock tile, matched by title. A null or
        // empty list yields an empty grid.
        List<ItemSetting> items = new ArrayList<>();
        List<ItemSetting> oldItems = functionAdapter.items;
        if (oldItems != null && oldItems.size() > 0) {
            for (ItemSetting itemSetting : oldItems) {
                if (TextUtils.equals(itemSetting.getTitle(), getString(R.string.tem_lock))) {
                    items.add(buildLockFunction());
                } else {
                    items.add(itemSetting);
                }
            }
        }
        functionAdapter.setData(items);
    }
}
