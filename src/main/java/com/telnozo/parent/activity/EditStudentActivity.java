/*
 * Edits an existing student's profile or starts a new one. The student is looked up by the
 * intent's studentId in the local DAO; when a record is found it fills the form, otherwise
 * defaults are used. Radio changes write straight into the held StudentInfo, while name, birthday
 * and grade are read from the views only on submit. Submitting works out the relation text and
 * age, shows progress and sends the record through StudentInfoControl. Its callback to onResult
 * then closes the screen or reloads the student list. initData uses views that initListeners looks
 * up, so initListeners must run first.
 */
package com.telnozo.parent.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnozo.base.util.DateUtil;
import com.telnozo.base.util.LogUtil;
import com.telnozo.base.util.ScreenUtil;
import com.telnozo.base.util.httputil.JsonUtil;
import com.telnozo.lib.datepicker.DateFormatter;
import com.telnozo.lib.datepicker.DatePicker2;
import com.telnozo.parent.R;
import com.telnozo.parent.adapter.GradeSelectAdapter;
import com.telnozo.parent.entity.GradeSelectEntity;
import com.telnozo.parent.enumtype.Relation;
import com.telnozo.parent.enumtype.RelationType;
import com.telnozo.parent.enumtype.SexType;
import com.telnozo.parent.lib.control.StudentInfoControl;
import com.telnozo.parent.lib.entity.NamePair;
import com.telnozo.parent.lib.entity.StudentInfo;
import com.telnozo.parent.storage.CommonPrefs;
import com.telnozo.parent.storage.dao.StudentInfoDao;

import java.util.ArrayList;
import java.util.List;

public class EditStudentActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private String logTag = EditStudentActivity.class.getSimpleName();
    /**
     * Fixed when the activity object is created, and used as the latest date the picker allows.
     */
    private final String nowText = DateUtil.formatNow("yyyy-MM-dd HH:mm");
    /**
     * Date the picker opens on. fillForm replaces it with a non-empty stored birth, but picking a
     * date updates only the view, so the picker reopens on this value.
     */
    private String birthDate = "2010-01-01";
    /**
     * Grade tapped in the open dialog; "" means nothing is picked. Both cancel and confirm clear
     * it.
     */
    private String selectedGrade = "";
    private DatePicker2 datePicker;

    EditText childNameEdit;
    RadioGroup relationGroup;
    RadioGroup genderGroup;
    TextView birthdayView;
    TextView gradeView;
    AlertDialog gradeDialog;
    View gradeDialogView;
    StudentInfo studentInfo;
    String[] gradeNames;

    /**
     * Builds one entry per grade name and marks only entries equal to name as selected, so "" or
     * an unknown name gives a list with nothing marked. The list is rebuilt on each tap to move
     * the mark.
     */
    private List<GradeSelectEntity> buildGradeList(String name) {
        List<GradeSelectEntity> grades = new ArrayList<>();
        for (int index = 0; index < gradeNames.length; index++) {
            GradeSelectEntity grade = new GradeSelectEntity();
            grade.setGradeName(gradeNames[index]);
            if (gradeNames[index].equals(name)) {
                grade.setSelected(true);
            } else {
                grade.setSelected(false);
            }
            grades.add(grade);
        }
        return grades;
    }

    /**
     * A new student starts as a boy with the father relation, the given id and the account phone.
     */
    private StudentInfo createStudentInfo(int studentId) {
        StudentInfo studentInfo = new StudentInfo();
        studentInfo.setSex(SexType.BOY.type);
        studentInfo.setRelationType(RelationType.FATHER.type);
        studentInfo.setStudentId(studentId);
        studentInfo.setUserMobile(CommonPrefs.getAccountPhone(this));
        return studentInfo;
    }

    /**
     * Offers dates from 1990-01-01 00:00 up to nowText, with precise time turned off. The callback
     * writes the formatted date into the birthday view only.
     */
    private void initDatePicker() {
        datePicker = new DatePicker2(EditStudentActivity.this, new DatePicker2.DateSelectListener() {
            @Override
            public void onDateSelected(long timestamp) {
                birthdayView.setText(DateFormatter.format(timestamp, false));
            }
        }, "1990-01-01 00:00", nowText);
        datePicker.setScrollLoop(true);
        datePicker.setCanShowPreciseTime(false);
        datePicker.setShowDate(true);
        datePicker.setShowMonth(true);
    }

    private void fillForm() {
        childNameEdit.setText(studentInfo.getRealName());

        // A sex of 0 is treated as unset and replaced with the boy default before a radio button
        // is chosen. The same rule applies to relation type below.
        if (studentInfo.getSex() == 0) {
            studentInfo.setSex(SexType.BOY.type);
        }
        if (studentInfo.getSex() == SexType.BOY.type) {
            genderGroup.check(R.id.boy_rb);
        } else if (studentInfo.getSex() == SexType.GIRL.type) {
            genderGroup.check(R.id.girl_rb);
        }
        birthdayView.setText(studentInfo.getBirth());
        gradeView.setText(studentInfo.getGrade());
        if (!TextUtils.isEmpty(studentInfo.getBirth())) {
            birthDate = studentInfo.getBirth();
        }

        if (studentInfo.getRelationType() == 0) {
            studentInfo.setRelationType(RelationType.FATHER.type);
        }
        if (studentInfo.getRelationType() == RelationType.FATHER.type) {
            relationGroup.check(R.id.father_rb);
        } else if (studentInfo.getRelationType() == RelationType.MATHER.type) {
            relationGroup.check(R.id.mother_rb);
        } else if (studentInfo.getRelationType() == RelationType.OTHER.type) {
            relationGroup.check(R.id.other_rb);
        }

        // A stored record without a phone takes the account phone.
        if (TextUtils.isEmpty(studentInfo.getUserMobile())) {
            studentInfo.setUserMobile(CommonPrefs.getAccountPhone(this));
        }
    }

    /**
     * Only the name is required; the birthday and grade text are stored even when empty.
     */
    private void submitStudentInfo() {
        String nameText = childNameEdit.getText().toString();
        String birthdayText = birthdayView.getText().toString();
        String gradeText = gradeView.getText().toString();
        if (TextUtils.isEmpty(nameText)) {
            Toast.makeText(this, this.getString(R.string.input_other_info), Toast.LENGTH_LONG).show();
            return;
        }
        studentInfo.setRealName(nameText);
        studentInfo.setBirth(birthdayText);
        studentInfo.setGrade(gradeText);

        // An OTHER relation type gives RELATIVES whatever the sex. Otherwise BOY gives SON, and
        // any other sex gives DAUGHTER.
        if (studentInfo.getRelationType() == RelationType.OTHER.type) {
            studentInfo.setRelation(Relation.RELATIVES.value);
        } else if (studentInfo.getSex() == SexType.BOY.type) {
            studentInfo.setRelation(Relation.SON.value);
        } else {
            studentInfo.setRelation(Relation.DAUGHTER.value);
        }

        try {
            if (!TextUtils.isEmpty(studentInfo.getBirth())) {
                int currentYear = DateUtil.getCurrentYear();
                // Age counts calendar years only, taking the first four characters of the birth as
                // the year and ignoring month and day. A birth too short or not numeric there
                // throws, is caught, and leaves the age unchanged.
                int birthYear = Integer.parseInt(studentInfo.getBirth().substring(0, 4));
                LogUtil.logError(logTag, "currentYear:" + currentYear + "  age:" + birthYear);
                int age = currentYear - birthYear;
                studentInfo.setAge(age);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Progress stays visible until onResult receives an answer and dismisses it.
        this.showUploadProgress();
        StudentInfoControl.INSTANCE.sendStudentInfo(this, studentInfo);
    }

    @Override
    public int getLayoutId() {
        return R.layout.edit_student_info;
    }

    @Override
    public int getStatusBarStyle() {
        return 1;
    }

    @Override
    public void refreshData() {
        // Registers this activity again as the listener of the shared StudentInfoControl, so its
        // results keep reaching onResult.
        StudentInfoControl.INSTANCE.setResultListener(this);
    }

    @Override
    public void onResult(Object result) {
        // queryCode closes the screen. With queryInfoCode, the student list for the account phone
        // is reloaded only when the second value is "C10000", but progress is dismissed either
        // way. Any other result is ignored.
        if (result instanceof NamePair) {
            NamePair pair = (NamePair) result;
            if (pair.getFirst() == StudentInfoControl.INSTANCE.queryCode) {
                this.dismissUploadProgress();
                this.finish();
            } else if (pair.getFirst() == StudentInfoControl.INSTANCE.queryInfoCode) {
                if (pair.getSecond().equals("C10000")) {
                    StudentInfoControl.INSTANCE.getStudentList(this, CommonPrefs.getAccountPhone(this));
                }
                this.dismissUploadProgress();
            }
        }
    }

    @Override
    public void initViews() {

    }

    /**
     * Builds the dialog once; its view is attached only in showGradeDialog. The first mark comes
     * from the stored grade, and needs studentInfo and gradeNames to be set already. Taps only
     * move the mark and remember the name, and the grade view changes only on confirm.
     */
    public void initGradeDialog(Context ctx) {

        gradeDialog = new AlertDialog.Builder(ctx).create();

        gradeDialogView = LayoutInflater.from(ctx).inflate(R.layout.alert_dialog_salary2, null);
        RecyclerView gradeRecycler = gradeDialogView.findViewById(R.id.recycler_view);
        gradeRecycler.setLayoutManager(new LinearLayoutManager(ctx));
        final GradeSelectAdapter gradeAdapter = new GradeSelectAdapter(ctx, R.layout.item_listview_salary2);
        gradeRecycler.setAdapter(gradeAdapter);

        String name = "";
        if (!TextUtils.isEmpty(studentInfo.getGrade())) {
            name = studentInfo.getGrade();
        }
        gradeAdapter.setData(this.buildGradeList(name));

        gradeAdapter.setOnItemClickListener(new GradeSelectAdapter.OnGradeClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // position indexes gradeNames directly, so the adapter list must keep the array's
                // order, which buildGradeList does.
                selectedGrade = gradeNames[position];
                LogUtil.logError(logTag, "grade:" + selectedGrade);
                gradeAdapter.setData(buildGradeList(selectedGrade));
            }
        });

        TextView cancelBtn = gradeDialogView.findViewById(R.id.tv_cancel_dialog);
        TextView confirmBtn = gradeDialogView.findViewById(R.id.tv_confirm_dialog);
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (gradeDialog != null && gradeDialog.isShowing()) {
                    gradeDialog.dismiss();
                    // Cancel drops the pick so a later confirm does not apply it.
                    selectedGrade = "";
                }
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (gradeDialog != null && gradeDialog.isShowing()) {
                    gradeDialog.dismiss();
                    LogUtil.logError(logTag, "grade:" + selectedGrade);
                    // selectedGrade is reset after every dismiss; confirming without a pick keeps
                    // the grade shown.
                    if (!TextUtils.isEmpty(selectedGrade)) gradeView.setText(selectedGrade);
                    selectedGrade = "";
                }
            }
        });
    }

    /**
     * Sizes the window to the screen width minus 200 and the screen height minus 300. For example,
     * a 1080 by 1920 screen gives 880 by 1620. The content view is set after show() so it replaces
     * the layout the AlertDialog installs when first shown.
     */
    public void showGradeDialog() {
        if (gradeDialog != null && !gradeDialog.isShowing()) {
            gradeDialog.show();
            WindowManager.LayoutParams layoutParams = gradeDialog.getWindow().getAttributes();
            layoutParams.width = ScreenUtil.getScreenWidth(this) - 200;
            layoutParams.height = ScreenUtil.getScreenHeight(this) - 300;
            gradeDialog.getWindow().setAttributes(layoutParams);
            gradeDialog.getWindow().setContentView(gradeDialogView);
        }
    }

    /**
     * One listener serves both radio groups. Their button ids differ, so the switch can tell
     * relation from sex and write the choice straight into studentInfo.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        switch (checkedId) {
            case R.id.father_rb:
                studentInfo.setRelationType(RelationType.FATHER.type);
                break;
            case R.id.mother_rb:
                studentInfo.setRelationType(RelationType.MATHER.type);
                break;
            case R.id.other_rb:
                studentInfo.setRelationType(RelationType.OTHER.type);
                break;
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
        birthdayView.setOnClickListener(this);
        gradeView.setOnClickListener(this);
        this.findViewById(R.id.next_tv).setOnClickListener(this);
        this.relationGroup.setOnCheckedChangeListener(this);
        this.genderGroup.setOnCheckedChangeListener(this);
        StudentInfoControl.INSTANCE.setResultListener(this);
    }

    @Override
    public void initListeners() {
        this.setBarTitleRes(R.string.input_student_info);
        this.childNameEdit = findViewById(R.id.child_name_et);
        this.relationGroup = findViewById(R.id.relationship_rg);
        this.genderGroup = findViewById(R.id.gender_rg);
        this.birthdayView = findViewById(R.id.child_birthday_tv);
        this.gradeView = findViewById(R.id.child_grade_tv);

        // The intent must carry extras, and a missing studentId gives 0.
        int studentId = this.getIntent().getExtras().getInt("studentId");
        StudentInfoDao studentDao = StudentInfoDao.getInstance(this);
        List<StudentInfo> students = studentDao.queryByWhere(studentDao.buildStudentIdWhere(studentId), "1");
        LogUtil.logError(logTag, "studentId:" + studentId + "  :" + JsonUtil.toJson2(students));
        // The first matching record fills the form. Without a match, the new defaults stay only in
        // studentInfo, and the radio groups keep their layout state.
        if (students.size() > 0) {
            studentInfo = students.get(0);
            this.fillForm();
        } else {
            studentInfo = this.createStudentInfo(studentId);
        }
        this.initDatePicker();

        // gradeNames must be loaded before initGradeDialog, which builds its list from it.
        gradeNames = this.getResources().getStringArray(R.array.grades);

        this.initGradeDialog(this);

    }

    @Override
    public void setWidgetClick(View view) {

        switch (view.getId()) {
            case R.id.child_birthday_tv:
                LogUtil.logError(logTag, "child_birthday_tv");
                // Opens on birthDate, which is the stored birth or 2010-01-01.
                datePicker.show(birthDate);
                break;
            case R.id.child_grade_tv:
                this.showGradeDialog();
                break;
            case R.id.next_tv:
                this.submitStudentInfo();
                break;
        }
    }

    @Override
    public void releaseResources() {

    }

}
