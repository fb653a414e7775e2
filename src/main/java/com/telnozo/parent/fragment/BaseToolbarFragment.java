/*
 * Gives toolbar screens a common base: onCreateView inflates the subclass layout, then calls
 * initData, initViews and initListeners in that order, wires the optional back bar and builds the
 * upload dialog. Clicks on any view that uses this fragment as its listener go to onViewClicked.
 * showUploadProgress opens the dialog and posts hideDialogTask to close it after 8 seconds.
 * hideUploadProgress closes the dialog and cancels that pending task. getContext is overridden to
 * return the application context held by AppContextHolder, not the host activity.
 */
package com.telnozo.parent.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.AppContextHolder;
import com.telnozo.lib.widget.TransparentDialog;
import com.telnozo.parent.R;

public abstract class BaseToolbarFragment extends Fragment implements View.OnClickListener {

    private Context appContext;
    private View rootView;

    /**
     * 上传进度提示框
     */
    TransparentDialog uploadDialog;

    /**
     * 关闭提示Task
     */
    Runnable hideDialogTask = new Runnable() {
        @Override
        public void run() {
            // The dialog may already be closed by hideUploadProgress, so it is dismissed only
            // while still showing.
            if (uploadDialog.isShowing()) {
                uploadDialog.dismiss();
            }
        }
    };
    /**
     * 关闭handler
     */
    Handler handler = new Handler();

    protected abstract int getLayoutId();

    protected abstract void initViews(View view);

    protected abstract void initListeners(View view);

    protected abstract void onViewClicked(View v);

    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        onViewClicked(view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the Fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        // Set before the subclass callbacks so that their getContext calls get a value and not
        // null.
        appContext = AppContextHolder.getContext();
        initData();
        initViews(rootView);
        initListeners(rootView);
        initBackButton();

        // The dialog is built after the subclass callbacks, so any show or hide call made inside
        // initData, initViews or initListeners finds it null and does nothing.
        uploadDialog = new TransparentDialog(getActivity(), R.layout.common_upload_progress);
        uploadDialog.setCancelable(false);
        return rootView;
    }

    private void initBackButton() {
        // Layouts without the bar return null here and simply get no back handler.
        RelativeLayout backBtn = rootView.findViewById(R.id.bar_back_rl);
        if (backBtn != null) {
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().finish();
                }
            });
        }
    }

    public void hideUploadProgress() {
        if (uploadDialog != null) {
            uploadDialog.dismiss();
            // Removing the task stops a later timeout from firing against a dialog that a new show
            // call has opened again.
            handler.removeCallbacks(hideDialogTask);
        }
    }


    public void setRightIcon(int resId) {
        ImageView icon = rootView.findViewById(R.id.bar_right_icon);
        if (icon != null) {
            icon.setImageResource(resId);
        }
    }

    public void setRightText(String value) {
        TextView rightView = rootView.findViewById(R.id.bar_right_tv);
        if (rightView != null) {
            rightView.setText(value);
        }
    }

    public void setTitleText(int resId) {
        TextView titleView = rootView.findViewById(R.id.bar_title_tv);
        if (titleView != null) {
            titleView.setText(resId);
        }
    }

    /**
     * This returns the application context, or null before onCreateView, not the activity.
     */
    @Override
    public Context getContext() {
        return appContext;
    }

    /**
     * Each call posts one more copy of hideDialogTask. removeCallbacks in hideUploadProgress
     * clears every pending copy.
     */
    public void showUploadProgress() {
        if (uploadDialog != null) {
            uploadDialog.show();
            TextView tvPercent = uploadDialog.findViewById(R.id.tv_percent);
            tvPercent.setText(getString(R.string.common_uploading));
            //同步超过8秒无响应，关闭提示框
            handler.postDelayed(hideDialogTask, 1000 * 8);

        }
    }

}
