/*
 * Lets a parent edit one stored student's name, sex, birth date, grade and avatar. The student is
 * looked up by the "studentId" intent extra, and the views are filled from that record. Each
 * picker writes straight into the same StudentInfo object: the date picker, the gender radio
 * group, the grade dialog and the photo-pick-then-crop flow through onActivityResult. The confirm
 * button copies the name and sends the whole object through StudentInfoControl. onResult then
 * saves it to the local DAO and closes the screen when the reply code is "C10000".
 */
package com.telnozo.parent.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.telnozo.base.util.DateUtil;
import com.telnozo.base.util.LogUtil;
import com.telnozo.base.util.ScreenUtil;
import com.telnozo.base.util.httputil.JsonUtil;
import com.telnozo.lib.datepicker.DateFormatter;
import com.telnozo.lib.datepicker.DatePicker2;
import com.telnozo.parent.R;
import com.telnozo.parent.adapter.GradeSelectAdapter;
import com.telnozo.parent.entity.BottomMenuItem;
import com.telnozo.parent.entity.GradeSelectEntity;
import com.telnozo.parent.enumtype.HeadFileType;
import com.telnozo.parent.enumtype.SexType;
import com.telnozo.parent.util.ImagePickHelper;
import com.telnozo.parent.lib.control.StudentInfoControl;
import com.telnozo.parent.lib.entity.NamePair;
import com.telnozo.parent.lib.entity.StudentInfo;
import com.telnozo.parent.listener.MenuItemClickListener;
import com.telnozo.parent.network.ActivityHelper;
import com.telnozo.parent.storage.dao.StudentInfoDao;
import com.telnozo.parent.widget.BottomMenuFragment;
import com.telnozo.parent.widget.CircleTransform;
import com.yalantis.ucrop.UCrop;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

/**
 * @FileName: com.telnozo.parent.activity.StudentInfoActivity.java
 * @Description: 修改宝宝信息界面
 */
public class StudentInfoActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private final String TAG = StudentInfoActivity.class.getSimpleName();
    ImageView childHeadView;
    EditText nameEdit;
    RadioGroup genderGroup;
    TextView sureView;
    StudentInfo studentInfo;
    private DatePicker2 datePicker;
    /**
     * Captured once when the activity is built and used as the latest date the picker allows, so
     * it does not advance while the screen stays open.
     */
    private final String currentTime = DateUtil.formatNow("yyyy-MM-dd HH:mm");
    /**
     * Date the picker opens on; replaced in initListeners by the stored birth date when that is
     * non-empty. A date picked later does not change it.
     */
    private String birthDate = "2010-01-01";
    TextView birthView;
    TextView gradeView;
    /**
     * Filled from R.array.grades. Dialog positions index straight into it, so the adapter rows
     * must stay in the same order.
     */
    String[] grades;
    AlertDialog gradeDialog;
    View dialogView;
    private BottomMenuFragment menuFragment;
    /**
     * The grade the dialog highlights: the stored one until an item is tapped.
     */
    private String selectedGrade = "";

    /**
     * 显示从相册中拍照还是使用摄像头拍照
     */
    private void showPhotoMenu(){
        // The fragment is kept and reused across calls, but its two items are rebuilt and set
        // again on every call.
        if (menuFragment == null) {
            menuFragment = new BottomMenuFragment();
        }
        List<BottomMenuItem> menuItemList = new ArrayList<>();
        BottomMenuItem menuItem1 = new BottomMenuItem();
        BottomMenuItem menuItem2 = new BottomMenuItem();
        menuItem1.setText(getString(R.string.picture)).setStyle("COMMON").setBaseMenuItemOnClickListener(new MenuItemClickListener(menuFragment, menuItem1) {
            @Override
            public void onMenuItemClick(View view, BottomMenuItem menuItem) {
                ImagePickHelper.pickImage(StudentInfoActivity.this);
            }
        });
        menuItem2.setText(getString(R.string.take_photo)).setStyle("COMMON").setBaseMenuItemOnClickListener(new MenuItemClickListener(menuFragment, menuItem2) {
            @Override
            public void onMenuItemClick(View view, BottomMenuItem menuItem) {
                ImagePickHelper.takePhoto(StudentInfoActivity.this);
            }
        });
        menuItemList.add(menuItem1);
        menuItemList.add(menuItem2);
        menuFragment.setMenuItems(menuItemList);
        menuFragment.show(getFragmentManager(), "BottomMenuFragment");
    }

    /**
     * 构建年级选择列表，选中与 grade 相同的年级
     */
    private List<GradeSelectEntity> buildGradeList(String grade) {
        // Gives one entry per grade, in array order, with only exact matches marked selected. For
        // example, if grade equals the second of three names, only the second entry is selected.
        // An empty or unknown grade leaves every entry unselected.
        List<GradeSelectEntity> entities = new ArrayList<>();
        for (int i = 0; i < grades.length; i++) {
            GradeSelectEntity gradeSelectEntity = new GradeSelectEntity();
            gradeSelectEntity.setGradeName(grades[i]);
            if (grades[i].equals(grade)) {
                gradeSelectEntity.setSelected(true);
            } else {
                gradeSelectEntity.setSelected(false);
            }
            entities.add(gradeSelectEntity);
        }
        return entities;
    }

    private void initDatePicker() {
        // Each pick is formatted once and written to both the label and studentInfo, so the value
        // saved on confirm is what the user sees.
        datePicker = new DatePicker2(this, new DatePicker2.DateSelectListener() {
            @Override
            public void onDateSelected(long timestamp) {
                String date = DateFormatter.format(timestamp, false);
                birthView.setText(date);
                studentInfo.setBirth(date);
            }
        },"1990-01-01 00:00", currentTime);
        datePicker.setCanShowPreciseTime(true);//显示时分选择
        datePicker.setScrollLoop(false);//不允许滚动循环
        datePicker.setCanShowAnim(true);//允许显示动画
        datePicker.setCancelable(true);//允许点击外部取消
    }

    @Override
    public void initViews() {
        childHeadView = findViewById(R.id.child_head);
        nameEdit = findViewById(R.id.name_et);
        genderGroup = findViewById(R.id.gender_rg);
        sureView = findViewById(R.id.sure_tv);
        birthView = findViewById(R.id.birth_tv);
        gradeView = findViewById(R.id.grade_tv);
    }

    @Override
    public void refreshData() {
        // Registers this activity as the receiver of StudentInfoControl results; onResult depends
        // on this registration.
        StudentInfoControl.INSTANCE.setResultListener(this);
    }

    /**
     * 界面回调
     */
    @Override
    public void onResult(Object result) {
        LogUtil.logError(TAG, "uiCallBack()");
        if (result instanceof NamePair) {
            NamePair namePair = (NamePair) result;
            // Only replies to the student-info request count. The confirm button is re-enabled
            // here on any such reply, success or not, after setWidgetClick disabled it.
            if (namePair.getFirst() == StudentInfoControl.INSTANCE.queryInfoCode) {
                sureView.setEnabled(true);
                if (namePair.getSecond().equals("C10000")) {
                    // The local record is updated only after the server accepts, so a failed send
                    // leaves the stored copy unchanged.
                    StudentInfoDao.getInstance(this).updateStudent(studentInfo);
                    ActivityHelper.hideKeyboard(this);
                    finish();
                }
            }
        }
    }

    @Override
    public void initListeners() {
        // Needs initViews to have bound the views first, because it writes to all of them here.
        Bundle bundle = getIntent().getExtras();
        int studentId = bundle.getInt("studentId");
        StudentInfoDao studentInfoDao = StudentInfoDao.getInstance(this);
        // Queries by studentId and asks for "1", then uses only the first row. The date picker,
        // grades array and grade dialog are created only when a row is found.
        List<StudentInfo> studentInfoList = studentInfoDao.queryByWhere(studentInfoDao.buildStudentIdWhere(studentId), "1");
        LogUtil.logError(TAG, "studentId:" + studentId + "  :" + JsonUtil.toJson2(studentInfoList));
        if (studentInfoList.size() > 0) {
            studentInfo = studentInfoList.get(0);
            setBarTitleText(getString(R.string.base_information, studentInfo.getRealName()));
            // Any sex other than BOY falls back to the girl image, both as the plain avatar and as
            // the placeholder while Picasso loads.
            int defaultHeadResource = studentInfo.getSex() == SexType.BOY.type ? R.mipmap.child_head : R.mipmap.girl_head;
            if (TextUtils.isEmpty(studentInfo.getAvatar())) {
                childHeadView.setImageResource(defaultHeadResource);
            } else {
                Picasso.with(StudentInfoActivity.this)
                        .load(studentInfo.getAvatar())
                        .placeholder(defaultHeadResource)
                        .transform(new CircleTransform())
                        .into(childHeadView);
            }
            nameEdit.setText(studentInfo.getRealName());
            // A sex matching neither type leaves the radio group unchecked.
            if (studentInfo.getSex() == SexType.BOY.type)
                genderGroup.check(R.id.boy_rb);
            else if (studentInfo.getSex() == SexType.GIRL.type)
                genderGroup.check(R.id.girl_rb);
            birthView.setText(studentInfo.getBirth());
            gradeView.setText(studentInfo.getGrade());
            if (!TextUtils.isEmpty(studentInfo.getBirth()))
                birthDate = studentInfo.getBirth();
            initDatePicker();
            grades = getResources().getStringArray(R.array.grades);
            initGradeDialog(this);
        }
    }

    /**
     * 申请权限
     */
    private void requestPhotoPermission(){
        // The photo menu opens only after both CAMERA and READ_EXTERNAL_STORAGE are granted. If
        // either is refused, only a toast is shown.
        AndPermission.with(this).runtime().permission(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE).onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> grantedPermissions) {
                        showPhotoMenu();
                    }
                }).onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> deniedPermissions) {
                        Toast.makeText(StudentInfoActivity.this, getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                    }
                }).start();
    }

    @Override
    public void setWidgetClick(View v) {
        switch (v.getId()) {
            case R.id.head_ll://选择头像
                requestPhotoPermission();
                break;
            case R.id.sure_tv://确定按钮
                // An empty name stops the save before the button is disabled, so the user can fix
                // it and tap again.
                if (TextUtils.isEmpty(nameEdit.getText().toString())) {
                    Toast.makeText(StudentInfoActivity.this, getString(R.string.name_empty), Toast.LENGTH_LONG).show();
                    return;
                }
                // The button stays disabled until onResult sees the student-info reply, which
                // blocks duplicate sends.
                sureView.setEnabled(false);
                // Only the name is copied at save time. Sex, birth and grade were already written
                // into studentInfo as each was chosen.
                studentInfo.setRealName(nameEdit.getText().toString());
                StudentInfoControl.INSTANCE.sendStudentInfo(StudentInfoActivity.this, studentInfo);
                break;
            case R.id.birth_rl://选择出生日期
                datePicker.show(birthDate);
                break;
            case R.id.grade_rl://选择年级
                showGradeDialog();
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Writes the chosen sex at once. It also changes which default avatar onActivityResult
        // uses as the placeholder.
        switch (checkedId) {
            case R.id.boy_rb:
                studentInfo.setSex(SexType.BOY.type);
                break;
            case R.id.girl_rb:
                studentInfo.setSex(SexType.GIRL.type);
                break;
        }
    }

    @Override
    public void initData() {
        // All four clickable areas route through this activity's click handler to setWidgetClick,
        // keyed by view id.
        findViewById(R.id.head_ll).setOnClickListener(this);
        sureView.setOnClickListener(this);
        findViewById(R.id.birth_rl).setOnClickListener(this);
        findViewById(R.id.grade_rl).setOnClickListener(this);
        genderGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void releaseResources() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.student_info_activity;
    }

    @Override
    public int getStatusBarStyle() {
        return 1;
    }

    /**
     * 初始化年级选择对话框
     */
    public void initGradeDialog(Context context) {
        // Built once per screen; dialogView is kept so showGradeDialog can set it as the window
        // content each time the dialog is shown.
        gradeDialog = new AlertDialog.Builder(context).create();
        dialogView = LayoutInflater.from(context).inflate(R.layout.alert_dialog_salary2, null);//获取自定义布局
        RecyclerView recyclerView = dialogView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        final GradeSelectAdapter adapter = new GradeSelectAdapter(context, R.layout.item_listview_salary2);
        recyclerView.setAdapter(adapter);
        String grade = "";
        if (!TextUtils.isEmpty(studentInfo.getGrade()))
            grade = studentInfo.getGrade();
        // selectedGrade starts at the stored grade so the list opens with it highlighted.
        selectedGrade = grade;
        adapter.setData(buildGradeList(grade));
        adapter.setOnItemClickListener(new GradeSelectAdapter.OnGradeClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap only moves the highlight: the list is rebuilt with this grade selected,
                // but studentInfo is not touched until confirm.
                selectedGrade = grades[position];
                LogUtil.logError(TAG, "grade:" + selectedGrade);
                adapter.setData(buildGradeList(selectedGrade));
            }
        });

        TextView cancelView = dialogView.findViewById(R.id.tv_cancel_dialog);
        TextView confirmView = dialogView.findViewById(R.id.tv_confirm_dialog);
        // Cancel discards nothing from selectedGrade, so reopening the dialog still highlights the
        // last tapped grade, while studentInfo keeps its old value.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (gradeDialog != null && gradeDialog.isShowing()) {
                    gradeDialog.dismiss();
                }
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The grade reaches the label and studentInfo only if the dialog is still showing
                // when confirm is tapped.
                if (gradeDialog != null && gradeDialog.isShowing()) {
                    gradeDialog.dismiss();
                    LogUtil.logError(TAG, "grade:" + selectedGrade);
                    gradeView.setText(selectedGrade);
                    studentInfo.setGrade(selectedGrade);
                }
            }
        });
    }

    /**
     * 显示年级选择对话框
     */
    public void showGradeDialog() {
        // Nothing happens if the dialog was never built or is already open.
        if (gradeDialog != null && !gradeDialog.isShowing()) {
            gradeDialog.show();
            WindowManager.LayoutParams params = gradeDialog.getWindow().getAttributes();
            // Sizes the window relative to the screen after show(). For example, a 1080×1920
            // screen gives an 880×1620 dialog.
            params.width = ScreenUtil.getScreenWidth(this) - 200;
            params.height = ScreenUtil.getScreenHeight(this) - 300;
            gradeDialog.getWindow().setAttributes(params);
            // Setting the custom view on the window after show() replaces the AlertDialog's
            // default content.
            gradeDialog.getWindow().setContentView(dialogView);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case UCrop.REQUEST_CROP://裁剪图片
                // On a successful crop, the circular preview is shown at once and the cropped file
                // is uploaded. The upload result comes back through StudentInfoControl, not here.
                if (resultCode == RESULT_OK) {
                    final Uri resultUri = UCrop.getOutput(data);
                    int defaultHeadRes = studentInfo.getSex() == SexType.BOY.type ? R.mipmap.child_head : R.mipmap.girl_head;
                    Picasso.with(this).load(resultUri).placeholder(defaultHeadRes).transform(new CircleTransform()).into(childHeadView);
                    uploadAvatar(ImagePickHelper.getFilePath(resultUri, StudentInfoActivity.this));
                } else if (resultCode == UCrop.RESULT_ERROR) {
                    UCrop.getError(data);
                }
                break;
            case UCrop.RESULT_ERROR:
                UCrop.getError(data);
                break;
            case 5002://从相册选择
                if (resultCode == RESULT_OK) {
                    // The picked image's URI from the returned intent goes on to the crop step,
                    // which returns here under UCrop.REQUEST_CROP.
                    ImagePickHelper.startCrop(data.getData(), StudentInfoActivity.this);
                }
                break;
            case 5001://拍照
                if (resultCode == RESULT_OK) {
                    // The camera result carries no URI to use here, so the crop starts from the
                    // URI ImagePickHelper stored before taking the photo.
                    ImagePickHelper.startCrop(ImagePickHelper.cameraImageUri, this);
                }
                break;
        }
        // Called after every branch, including request codes this switch does not handle.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 上传图片到服务器
     */
    private void uploadAvatar(String photoPath) {
        LogUtil.logError(TAG, "上传头像到服务器:" + photoPath);
        // Tags the upload with HeadFileType.CHILD so it is sent as a child avatar.
        StudentInfoControl.INSTANCE.uploadStudentAvatar(StudentInfoActivity.this, photoPath, HeadFileType.CHILD.getType());
    }
}
