/*
 * Manages a student's whitelisted apps: it asks the server for the list on resume, shows the apps
 * stored in the WHITE state, and lets the parent delete an app or set its time allowance. Both
 * actions go through the shared selectedApp field, which is set when a row button is tapped and
 * read later by the dialogs and by onResult. Server answers arrive in onResult, which writes the
 * confirmed change to the local database and then reloads the list from it. The toolbar's right
 * button opens the add-app screen.
 */
package com.telnozo.parent.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.telnozo.base.util.LogUtil;
import com.telnozo.parent.R;
import com.telnozo.parent.activity.DetailFragmentActivity;
import com.telnozo.parent.adapter.UsedAppAdapter;
import com.telnozo.parent.enumtype.AppState;
import com.telnozo.parent.lib.control.AppControl;
import com.telnozo.parent.lib.entity.AppEntity;
import com.telnozo.parent.lib.entity.NamePair;
import com.telnozo.parent.storage.CommonPrefs;
import com.telnozo.parent.storage.dao.AppDao;
import com.telnozo.parent.network.ActivityHelper;
import com.telnozo.parent.widget.CommonRecyclerView;

import app.dialog.DialogHelper;

import java.util.List;

/**
 * the AppManagerFragment displays the app management interface
 * main include:1.init view and set listeners 2.for the client app list
 */
public class AppManagerFragment extends BaseAppFragment {

    private static final String TAG = AppManagerFragment.class.getSimpleName();

    CommonRecyclerView appListView;
    UsedAppAdapter adapter;
    List<AppEntity> appList;
    int studentId;
    /**
     * The app whose delete or time button was tapped last. The dialogs and onResult act on it, so
     * it must be set before either dialog opens.
     */
    AppEntity selectedApp;

    /**
     * Stops a second delete dialog from opening on a double tap before the first one is answered.
     */
    boolean dialogShowing = false;
    /**
     * Time allowance in minutes as taken from a 24-hour picker, so 1 h 30 min is stored as 90.
     */
    int selectedMinutes = 0;

    private void showDeleteConfirm() {
        if (dialogShowing) return;
        dialogShowing = true;
        DialogHelper dialogHelper = DialogHelper.getInstance(getContext());
        DialogHelper.showConfirmDialog(getActivity(),null, getString(R.string.del_app_hint),
                getString(R.string.cancel), getString(R.string.sure));
        dialogHelper.setCallback(new DialogHelper.DialogCallback() {
            @Override
            public void onCancel(AlertDialog dialog) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialogShowing = false;
                    // A cancelled delete forgets the app, so a later result does not change its
                    // stored record.
                    selectedApp=null;
                }
            }

            @Override
            public void onConfirm(AlertDialog dialog) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialogShowing = false;
                    if(selectedApp!=null){
                        // The local record changes only when the delete result comes back in
                        // onResult.
                        AppControl.INSTANCE.uploadDeleteApp(getContext(),selectedApp);
                    }
                }
            }
        });
    }


    @Override
    public void onResult(Object result) {
        if (result instanceof NamePair) {
            NamePair resultData = (NamePair) result;
            // A list query that answers with this code ends the activity instead of refreshing the
            // list.
            if(resultData.getFirst() == AppControl.INSTANCE.queryListCode
                    &&TextUtils.equals(resultData.getSecond(),"U10011")){
                getActivity().finish();
                return;
            }
            AppDao appDao = AppDao.getInstance(getContext());
            // The stored time is updated only after the server answers, unless a cancelled dialog
            // forgot the app. selectedMinutes is whatever the picker last reported.
            if (resultData.getFirst() == AppControl.INSTANCE.appTimeCode && selectedApp != null) {
                selectedApp.setTimeLength(selectedMinutes);
                appDao.updateEntity(selectedApp);
            } else if(resultData.getFirst() == AppControl.INSTANCE.appDelCode && selectedApp != null) {
                // Deleting returns the app to the NORMAL state, which drops it from this WHITE
                // list and makes it appear among the apps AddAppFragment offers.
                selectedApp.setStatus(AppState.NORMAL.state);
                appDao.updateEntity(selectedApp);
            }
            // Every NamePair result, whatever its code, ends with a reload from the database, so
            // the list also refreshes after the query started in onResume.
            String where = appDao.buildStudentStatusWhere(studentId, AppState.WHITE.state);
            appList = appDao.queryByWhere(where, null);
            adapter.setData(appList);
        }
    }

    @Override
    protected void initListeners(View root) {
        root.findViewById(R.id.rightLL).setOnClickListener(this);
    }

    @Override
    protected void initViews(View root) {
        appListView = root.findViewById(R.id.appUsedRv);

        setTitleText(R.string.app_manager);
        setRightIcon(R.mipmap.bind_add);
        studentId = CommonPrefs.getStudentId(getContext());
        adapter = new UsedAppAdapter(getContext());
        appListView.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.custom_divider));
        appListView.addItemDecoration(dividerItemDecoration);
        appListView.setAdapter(adapter);
        adapter.setOnItemClickListener(new UsedAppAdapter.OnUsedAppClickListener() {
            @Override
            public void onItemButtonClick(View view, int position, boolean isDelete) {
                LogUtil.logError(TAG, "position:" + position + "  isDel:" + isDelete);
                // The row's app is recorded before either dialog opens, since both dialogs act
                // only on selectedApp.
                selectedApp = appList.get(position);
                if(isDelete){
                    showDeleteConfirm();
                }else{
                    // Seeding from the stored value means an untouched picker confirms the current
                    // allowance, so 45 minutes stays 45.
                    selectedMinutes = selectedApp.getTimeLength();
                    showTimePicker();
                }
            }
        });
    }

    @Override
    protected void onViewClicked(View view) {
        if (view.getId() == R.id.rightLL) {
            ActivityHelper.startActivityWithFlag(getContext(), DetailFragmentActivity.class, getContext().getString(R.string.add_app));
        }

    }

    public void showTimePicker(){
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.show();
        // The dialog is not cancelable, so back presses and outside taps leave it open and only
        // its own buttons close it.
        dialog.setCancelable(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes the search key so it has no effect while the dialog is up.
                if (keyCode == KeyEvent.KEYCODE_SEARCH)
                    return true;
                else
                    return false;
            }
        });
        View contentView = View.inflate(getActivity(), R.layout.app_time_dialog, null);
        TimePicker timePicker= contentView.findViewById(R.id.timepicker);
        TextView cancel= contentView.findViewById(R.id.tv_cancel_dialog);
        TextView confirm= contentView.findViewById(R.id.tv_confirm_dialog);
        // The picker's child input fields cannot take focus, so the values change only through the
        // picker's own controls.
        timePicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
        timePicker.setIs24HourView(true);
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
            // Splits minutes into the picker's hour and minute, so 90 becomes 1:30. Before API 23
            // these setters don't exist and the picker opens at its own default time.
            timePicker.setHour(selectedMinutes/60);
            timePicker.setMinute(selectedMinutes%60);
        }

        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                // Converts the picker's time back to minutes, so 2:15 gives 135.
                selectedMinutes = hourOfDay*60+minute;
                LogUtil.logError(TAG,"hourOfDay:"+hourOfDay+"  minute:"+minute+"  minuteTime:"+selectedMinutes);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dialog.isShowing()){
                    dialog.dismiss();
                }
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dialog.isShowing()){
                    dialog.dismiss();
                }
                // The new length is written into the in-memory entity before the upload so the
                // request carries it, while the database copy changes only in onResult.
                selectedApp.setTimeLength(selectedMinutes);
                AppControl.INSTANCE.uploadAppTime(getContext(),selectedApp);
            }
        });
        // The dialog is shown first and this layout then replaces the content of its window.
        dialog.getWindow().setContentView(contentView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dialogShowing = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is set before the request so its answer reaches onResult, and the student
        // id is read again from preferences here.
        AppControl.INSTANCE.setResultListener(this);
        AppControl.INSTANCE.requestAppList(getContext(),CommonPrefs.getStudentId(getContext()));
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_app_manager;
    }
}
