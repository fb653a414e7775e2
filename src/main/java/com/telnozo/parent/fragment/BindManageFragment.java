/*
 * Lists the students stored in StudentInfoDao and lets the user unbind one. A tap records
 * selectedStudent and opens a confirm dialog. The confirm callback sends the unbind through
 * BindDeviceControl. This fragment is that control's result listener, so onResult then removes the
 * student's local data. The unbinding flag keeps a second dialog from opening while one is
 * pending. The right toolbar button opens InstallStudentActivity and closes this screen.
 */
package com.telnozo.parent.fragment;

import android.app.AlertDialog;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.dialog.DialogHelper;
import com.telnozo.base.util.ActivityUtil;
import com.telnozo.parent.R;
import com.telnozo.parent.activity.InstallStudentActivity;
import com.telnozo.parent.adapter.StudentAdapter;
import com.telnozo.parent.lib.control.BindDeviceControl;
import com.telnozo.parent.lib.control.StudentInfoControl;
import com.telnozo.parent.lib.entity.StudentInfo;
import com.telnozo.parent.lib.enumtype.DefaultType;
import com.telnozo.parent.storage.CommonPrefs;
import com.telnozo.parent.storage.dao.AppDao;
import com.telnozo.parent.storage.dao.StudentInfoDao;
import com.telnozo.parent.storage.dao.WebUrlDao;
import com.telnozo.parent.widget.CommonRecyclerView;

import java.util.List;

public class BindManageFragment extends BaseAppFragment {
    StudentAdapter studentAdapter;
    CommonRecyclerView recyclerView;
    List<StudentInfo> studentList;
    boolean unbinding = false;
    StudentInfo selectedStudent = null;

    /**
     * Rejects the call while a dialog is pending. The flag is cleared only in the callbacks, or in
     * onDestroyView.
     */
    private void showUnbindDialog(String info) {
        if(unbinding) return;
        unbinding = true;
        DialogHelper helper = DialogHelper.getInstance(getContext());
        DialogHelper.showConfirmDialog(getActivity(), null, info,
                getString(R.string.cancel), getString(R.string.sure));
        // The callback is set on the same helper instance after the dialog is requested. Both
        // callbacks reset state only if the dialog is still showing.
        helper.setCallback(new DialogHelper.DialogCallback() {
            @Override
            public void onCancel(AlertDialog dialog) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    unbinding = false;
                    selectedStudent = null;
                }
            }

            @Override
            public void onConfirm(AlertDialog dialog) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    unbinding = false;
                    // selectedStudent is left in place after confirming, because onResult reads it
                    // once the unbind result arrives.
                    if(selectedStudent != null){
                        BindDeviceControl.INSTANCE.submitUnbindDevice(getContext(),selectedStudent);
                    }
                }
            }
        });
    }

    private void refreshStudentList(){
        // Both the adapter and studentList get the same list, so an adapter position indexes
        // studentList directly.
        studentList=StudentInfoDao.getInstance(getContext()).queryByWhere(null,null);
        studentAdapter.setData(studentList);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bind_manage_main;
    }

    @Override
    public void onResult(Object data) {
        if(selectedStudent != null) {
            CommonPrefs.setLockState(getContext(), 0);
            StudentInfoDao.getInstance(getContext()).deleteStudent(selectedStudent);
            refreshStudentList();
            //删除网页数据
            WebUrlDao webUrlDao = WebUrlDao.getInstance(getContext());
            webUrlDao.deleteByWhere(webUrlDao.buildStudentWhere(selectedStudent.getStudentId()));
            //删除应用数据
            AppDao appDao = AppDao.getInstance(getContext());
            appDao.deleteByWhere(appDao.buildStudentWhere(selectedStudent.getStudentId()));
            //如果为当前默认学生，重新获取学生列表
            if(selectedStudent.getIsDefault() == DefaultType.SELECT.type) {
                StudentInfoControl.INSTANCE.getStudentList(getContext(), CommonPrefs.getAccountPhone(getContext()));
            }
        }
    }

    @Override
    protected void initListeners(View view) {
        view.findViewById(R.id.rightLL).setOnClickListener(this);
        // Registered here, after initViews, so results go to this fragment instance.
        BindDeviceControl.INSTANCE.setResultListener(this);
    }

    @Override
    protected void initViews(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        setTitleText(R.string.bind_manage);
        setRightIcon(R.mipmap.bind_add);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        //分割线
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.custom_divider));
        recyclerView.addItemDecoration(itemDecoration);
        //数据区域
        studentAdapter = new StudentAdapter(getContext(), R.layout.student_bind_item);
        recyclerView.setAdapter(studentAdapter);
        studentAdapter.setOnItemClickListener(new StudentAdapter.OnStudentClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Guards against a position beyond the current list, for example after a refresh
                // has shortened it.
                if (studentList != null && position < studentList.size()) {
                    selectedStudent = studentList.get(position);
                    showUnbindDialog(getString(R.string.unbind_confirm));
                }
            }
        });
        // Must come after setAdapter, since refreshStudentList writes into studentAdapter.
        refreshStudentList();
    }

    @Override
    protected void onViewClicked(View v) {
        if (v.getId() == R.id.rightLL) {
            ActivityUtil.startActivity(getContext(), InstallStudentActivity.class);
            // The current activity is finished right after the install screen starts, so back does
            // not return here.
            getActivity().finish();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the guard so that a recreated view can open the dialog again if no callback ran.
        unbinding = false;
    }
}
