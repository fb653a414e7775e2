/*
 * Shows a student's apps in the NORMAL state as a tickable list and uploads the ticked ones as one
 * comma-separated id string. Ticks are kept in selectedIds, which survives reloads of the list in
 * onResume, and in each AppEntity's selected flag, which drives drawing. Saving disables the
 * button until AppControl answers through onResult with the add result code. Success closes the
 * activity, while any other answer shows its text and allows another try. The student id is read
 * from preferences when the views are built.
 */
package com.telnozo.parent.fragment;

import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.telnozo.base.util.LogUtil;
import com.telnozo.base.util.httputil.JsonUtil;
import com.telnozo.parent.R;
import com.telnozo.parent.adapter.AddAppAdapter;
import com.telnozo.parent.enumtype.AppState;
import com.telnozo.parent.lib.control.AppControl;
import com.telnozo.parent.lib.entity.AppEntity;
import com.telnozo.parent.lib.entity.NamePair;
import com.telnozo.parent.storage.CommonPrefs;
import com.telnozo.parent.storage.dao.AppDao;
import com.telnozo.parent.widget.CommonRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * the AddAppFragment displays the add app information interface
 * main include:1.init view and set listeners 2.for the app add
 */

public class AddAppFragment extends BaseAppFragment {

    private static final String TAG = AddAppFragment.class.getSimpleName();

    Button saveButton;
    CommonRecyclerView appListView;
    AddAppAdapter adapter;
    List<AppEntity> appList;
    /**
     * App ids are stored as strings, so app 42 is stored as "42" and remove(Object) matches by
     * string equality rather than treating the id as an index.
     */
    private List<String> selectedIds = new ArrayList<>();
    int studentId;

    @Override
    public void onResult(Object result) {
        if (result instanceof NamePair) {
            NamePair resultData = (NamePair) result;
            // Results for other requests that reach this listener are ignored here.
            if (resultData.getFirst() == AppControl.INSTANCE.appAddCode) {
                saveButton.setEnabled(true);
                if(resultData.getSecond().equals("C10000")){//success
                    getActivity().finish();
                }else {//failure
                    // On failure the second value of the result is shown to the user as the
                    // message.
                    Toast.makeText(getContext(),resultData.getSecond(),Toast.LENGTH_LONG).show();
                }

            }
        }
    }


    @Override
    protected void initListeners(View root) {
        saveButton.setOnClickListener(this);
    }

    @Override
    protected void initViews(View root) {
        appListView = root.findViewById(R.id.applistRv);
        saveButton = root.findViewById(R.id.save_bt);

        setTitleText(R.string.add_app);
        studentId = CommonPrefs.getStudentId(getContext());
        adapter = new AddAppAdapter(getContext());
        appListView.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.custom_divider));
        appListView.addItemDecoration(dividerItemDecoration);
        appListView.setAdapter(adapter);
        adapter.setOnItemClickListener(new AddAppAdapter.OnAppClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                AppEntity app = appList.get(position);
                LogUtil.logError(TAG, "positon:" + position + "  :" + app.getAppName() + "  :" + app.isSelected());
                LogUtil.logError(TAG, "selectList:" + JsonUtil.toJson2(selectedIds));
                if (app.isSelected()) {
                    app.setSelected(false);
                    // Removing the string form deletes the one matching entry, and since an id is
                    // only added when the app was unticked, each id appears at most once.
                    selectedIds.remove("" + app.getAppId());
                } else {
                    app.setSelected(true);
                    selectedIds.add("" + app.getAppId());
                }
                // The save button is enabled only while at least one app is ticked, so an empty
                // upload cannot be started from here.
                if (selectedIds.size() > 0) {
                    saveButton.setEnabled(true);
                } else {
                    saveButton.setEnabled(false);
                }
                LogUtil.logError(TAG, "2222   selectList:" + JsonUtil.toJson2(selectedIds));
                // Passing the same list back redraws the rows so each tick follows its new flag.
                adapter.setData(appList);
            }
        });
    }

    @Override
    protected void onViewClicked(View view) {
        if (view.getId() == R.id.save_bt) {
            String selectIds = "";
            // String.join needs API 26, so older devices build the same string by hand: ["3", "7",
            // "12"] becomes "3,7,12", and an empty list stays "".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                selectIds = String.join(",", selectedIds);
            }else{
                if(selectedIds.size()>0){
                    selectIds = selectedIds.get(0);
                    for(int i=1;i<selectedIds.size();i++){
                        selectIds=selectIds+","+selectedIds.get(i);
                    }
                }
            }
            // The button stays disabled until onResult sees the add result, which keeps a second
            // upload from starting while one is pending.
            saveButton.setEnabled(false);
            LogUtil.logError(TAG, "selectList:" + selectIds);
            AppControl.INSTANCE.uploadSelectedApps(getContext(), selectIds, studentId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppDao appDao = AppDao.getInstance(getContext());
        String where = appDao.buildStudentStatusBrowserWhere(studentId, AppState.NORMAL.state);
        // Entities are freshly loaded from the local database on each resume, and their selected
        // flags are rebuilt from selectedIds below.
        appList = appDao.queryByWhere(where, null);
        // Apps ticked before leaving the screen stay ticked.
        for (AppEntity app : appList) app.setSelected(selectedIds.contains("" + app.getAppId()));
        adapter.setData(appList);
        // Registered on each resume so the upload result started in onViewClicked reaches
        // onResult.
        AppControl.INSTANCE.setResultListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_manager;
    }
}
