/*
 * Handles logging out: a tap on the logout item opens a confirmation dialog, and confirming calls
 * LoginControl with this fragment as result listener. Replies are posted to messageHandler. C10000
 * clears the stored account phone and ends the process. A message containing the unbind-student
 * text opens a second dialog that leads to binding management, and any other message becomes a
 * toast.
 */
package com.telnozo.parent.fragment;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import app.dialog.DialogHelper;

import com.telnozo.base.util.LogUtil;
import com.telnozo.parent.R;
import com.telnozo.parent.activity.FragmentActivity;
import com.telnozo.parent.lib.control.LoginControl;
import com.telnozo.parent.lib.entity.NamePair;
import com.telnozo.parent.storage.CommonPrefs;
import com.telnozo.parent.network.ActivityHelper;

public class LoginOutFragment extends BaseAppFragment {
    /**
     * True while a dialog from showLogoutDialog is open; it goes back to false only when a button
     * dismisses a dialog that was still showing.
     */
    boolean isShowing = false;
    /**
     * Bound to the constructing thread's looper; onResult posts every reply here so dialogs and
     * toasts are created on that thread. Only NamePair replies are handled, and only their second
     * value is checked.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Object reply = msg.obj;
            LogUtil.logDebug("LoginOutFragment", "obj:"+reply +"  :"+(reply instanceof String));
            if (reply instanceof NamePair) {
                NamePair result = (NamePair) reply;
                LogUtil.logDebug("LoginOutFragment", "result:"+result);
                if ("C10000".equals(result.getSecond())) {
                    CommonPrefs.setAccountPhone(getContext(), "");
                    // Ends the whole process right after clearing the phone, so nothing after this
                    // runs.
                    System.exit(0);
                } else {
                    if (result.getSecond().contains(getString(R.string.unbind_student))) {
                        showLogoutDialog(result.getSecond(), getString(R.string.cancel), getString(R.string.go_unbind));
                    } else {
                        Toast.makeText(getContext(), result.getSecond(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    };

    private void postMessage(Object result) {
        Message message = new Message();
        message.obj = result;
        messageHandler.sendMessage(message);
    }

    /**
     * The right button's text picks the action on confirm: the sure-logout text starts the logout
     * request, and any other text opens the bind management screen and finishes this activity.
     * Cancel always finishes the host activity.
     */
    private void showLogoutDialog(String msg, String leftBtn, String rightBtn) {
        LogUtil.logDebug("LoginOutFragment", "isShowing:"+isShowing);
        if (isShowing) {
            return;
        }
        isShowing = true;
        DialogHelper helper = DialogHelper.getInstance(getActivity());
        DialogHelper.showConfirmDialog(getActivity(), null, msg, leftBtn, rightBtn);
        helper.setCallback(new DialogHelper.DialogCallback() {
            @Override
            public void onCancel(AlertDialog dialog) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    isShowing = false;
                }
                getActivity().finish();
            }

            @Override
            public void onConfirm(AlertDialog dialog) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    isShowing = false;
                    if (TextUtils.equals(getString(R.string.sure_logout), rightBtn)) {
                        // The listener is registered only here, so replies reach this fragment
                        // only after a confirmed logout.
                        LoginControl.INSTANCE.setResultListener(LoginOutFragment.this);
                        LoginControl.INSTANCE.toLogout(getContext());
                    } else {
                        ActivityHelper.startActivityWithFlag(getContext(), FragmentActivity.class, getString(R.string.bind_manage));
                        getActivity().finish();
                    }
                }
            }
        });
    }

    @Override
    public void onResult(Object result) {
        LogUtil.logDebug("LoginOutFragment", "Object："+result);
        postMessage(result);
    }

    @Override
    protected void initListeners(View view) {
        view.findViewById(R.id.logout_account).setOnClickListener(this);
    }

    @Override
    protected void initViews(View view) {
        setTitleText(R.string.logout_account);
    }

    @Override
    protected void onViewClicked(View v) {
        if (v.getId() == R.id.logout_account) {
            showLogoutDialog(getString(R.string.logout_hint), getString(R.string.cancel), getString(R.string.sure_logout));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_out_layout;
    }
}
