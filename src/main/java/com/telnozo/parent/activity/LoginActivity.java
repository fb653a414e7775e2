/*
 * Runs sign-in by phone number and verification code. Text watchers keep the login button enabled
 * only while both fields hold text. Click handling checks the number and the agreement checkbox,
 * then asks LoginControl to send a code or to log in. LoginControl's replies arrive in onResult
 * through the result listener registered in initListeners. Sending a code starts a one-second
 * Handler countdown that keeps the send button disabled, and error dialogs share the
 * isDialogShowing flag so only one is open at a time.
 */
package com.telnozo.parent.activity;

import android.app.AlertDialog;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.dialog.DialogHelper;

import com.telnozo.base.util.ActivityUtil;
import com.telnozo.base.util.DeviceIdUtil;
import com.telnozo.base.util.LogUtil;
import com.telnozo.base.util.ui.toast.ToastUtil;
import com.telnozo.parent.R;
import com.telnozo.parent.lib.control.LoginControl;
import com.telnozo.parent.lib.entity.NamePair;
import com.telnozo.parent.storage.CommonPrefs;

/**
 * LoginActivity
 * 登录界面
 */
public class LoginActivity extends BaseActivity {
    private EditText phoneEdit;        // 电话
    private EditText codeEdit;     // 验证码
    private TextView sendCodeView;      //  发送验证码
    private TextView loginView;      // 登录
    private TextView agreementView;      // 协议
    private ImageView phoneCancelView, codeCancelView;      // 电话号码取消图标  验证码取消
    /**
     * Set while an error dialog from showErrorDialog is open, and cleared by that dialog's confirm
     * or cancel callback.
     */
    boolean isDialogShowing = false;
    /**
     * Seconds left before the send-code button is enabled again: 60 right after a send, lowered by
     * one each second by startCountdown, and 0 when idle.
     */
    int countdownSeconds = 0;

    @Override
    public int getStatusBarStyle() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.login_main;
    }

    @Override
    public void initViews() {
        phoneEdit = findViewById(R.id.phone_et);             //输入手机号
        codeEdit = findViewById(R.id.code_et);               //输入验证码
        sendCodeView = findViewById(R.id.send_code_tv);      //发送验证码
        loginView = findViewById(R.id.login_tv);             //登录
        codeCancelView = findViewById(R.id.code_cancel);        //验证码清除
        phoneCancelView = findViewById(R.id.phone_cancel);     //手机号清除
        agreeBox = findViewById(R.id.agreement_cb);
        agreementView = findViewById(R.id.agreement_tv);
    }

    @Override
    public void initData() {
        sendCodeView.setOnClickListener(this);              //获取验证码
        loginView.setOnClickListener(this);                 //登录
        phoneCancelView.setOnClickListener(this);           // 取消手机号
        codeCancelView.setOnClickListener(this);            //取消验证码

        // Shows the phone clear icon while the field has text, and enables login only when the
        // code field is also non-empty. The code watcher mirrors this, so whichever field changes
        // last decides the button state.
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable.toString())) {                              //监视手机号
                    phoneCancelView.setVisibility(View.GONE);
                    loginView.setEnabled(false);
                } else {
                    phoneCancelView.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(codeEdit.getText().toString())) {                // 验证码为空时不可登录
                        loginView.setEnabled(false);
                    } else {
                        loginView.setEnabled(true);
                    }
                }
            }
        });

        codeEdit.addTextChangedListener(new TextWatcher() {                          //验证码输入框
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable.toString())) {                      //监视验证码是否为空
                    // INVISIBLE keeps the icon's layout space, unlike the GONE used for the phone
                    // clear icon.
                    codeCancelView.setVisibility(View.INVISIBLE);
                    loginView.setEnabled(false);
                } else {
                    codeCancelView.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(phoneEdit.getText().toString())) {                   // 手机号为空时不可登录
                        loginView.setEnabled(false);
                    } else {
                        loginView.setEnabled(true);
                    }
                }
            }
        });
    }

    @Override
    public void initListeners() {
        LoginControl loginControl = LoginControl.INSTANCE;
        // The activity is passed as both arguments, and registering it as the result listener is
        // what routes send-code and login replies to onResult.
        loginControl.initSDK(this, this);  // 初始化SDK
        loginControl.setResultListener(this);  // 设置结果监听

        SpannableString spannableString = new SpannableString(getString(R.string.bottom_agreement_hint));
        // Only the characters at offsets 6 through 11 of the hint text become a link that opens
        // the privacy page, and updateDrawState recolours them and drops the underline.
        spannableString.setSpan(new ClickableSpan() { // 设置可点击文字
            @Override
            public void onClick(View widget) {
                LogUtil.logError("LoginActivity", "onClick");
                openWebPage(getString(R.string.user_privacy_url), getString(R.string.privacy_policy));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(LoginActivity.this.getResources().getColor(R.color.color_0ADAC7)); // 设置文字颜色
                ds.setUnderlineText(false); // 设置无下划线
            }
        }, 6, 12, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpan.
        agreementView.setMovementMethod(LinkMovementMethod.getInstance());       // 设置可点击
        agreementView.setText(spannableString);
    }

    @Override
    public void refreshData() {

    }

    @Override
    public void setWidgetClick(View v) {
        LogUtil.logError("LoginActivity", "setWidgetClick()");
        switch (v.getId()) {
            case R.id.code_cancel:   //验证码清除
                codeEdit.setText("");
                break;

            case R.id.login_tv:              //登录
                // Checks run in order and stop at the first failure. An empty code gives a toast,
                // and a phone number that is not 11 characters long or fails isPhoneNumber or
                // isDigits gives an error dialog. An unticked agreement box opens the privacy
                // dialog, and only after all these pass is the login request sent.
                if (codeEdit.getText() == null || TextUtils.isEmpty(codeEdit.getText().toString())) {
                    ToastUtil.show(this, getString(R.string.input_effective_code));
                    return;
                }
                if (phoneEdit.getText() == null || TextUtils.isEmpty(phoneEdit.getText().toString()) || phoneEdit.getText().toString().length() != 11) {
                    showErrorDialog(getString(R.string.input_correct_phone));
                    return;
                }
                if (!DeviceIdUtil.isPhoneNumber(phoneEdit.getText().toString()) || !DeviceIdUtil.isDigits(phoneEdit.getText().toString())) {
                    showErrorDialog(getString(R.string.input_correct_phone));
                    return;
                }
                if (!agreeBox.isChecked()) {
                    showPrivacyDialog(this);
                    return;
                }
                LoginControl.INSTANCE.toLogin(this, phoneEdit.getText().toString(), codeEdit.getText().toString());
                break;

            case R.id.send_code_tv:               //获取验证码
                if (phoneEdit.getText() == null || phoneEdit.getText().toString().length() == 0 || phoneEdit.getText().toString().length() != 11) {
                    showErrorDialog(getString(R.string.input_correct_phone));
                    return;
                }
                if (!DeviceIdUtil.isPhoneNumber(phoneEdit.getText().toString()) || !DeviceIdUtil.isDigits(phoneEdit.getText().toString())) {
                    showErrorDialog(getString(R.string.input_correct_phone));
                    return;
                }
                // The button is disabled and the countdown started before the request goes out, so
                // repeated taps cannot send again within the 60 seconds.
                sendCodeView.setEnabled(false);
                countdownSeconds = 60;
                sendCodeView.setText(getString(R.string.re_send, "" + countdownSeconds));
                startCountdown(); // 开始倒计时
                LoginControl.INSTANCE.sendCode(this, phoneEdit.getText().toString());
                break;

            case R.id.phone_cancel://手机号取消
                phoneEdit.setText("");
                break;
        }
    }

    /**
     * Each call posts one tick 1000 ms later on the current thread's looper, and each tick
     * schedules the next one. From 60 the label reads 59 after one second and 0 after sixty; on
     * the sixty-first tick the original label returns and the button is enabled. Setting
     * countdownSeconds to 0 makes the next pending tick end the chain.
     */
    private void startCountdown() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (countdownSeconds > 0) {
                    countdownSeconds -= 1;
                    sendCodeView.setText(getString(R.string.re_send, "" + countdownSeconds));
                    startCountdown(); // 继续倒计时
                } else {
                    sendCodeView.setText(R.string.send_code);
                    sendCodeView.setEnabled(true);
                }
            }
        }, 1000);
    }

    @Override
    public void onResult(Object result) {
        // The first element of a NamePair tells which request replied; results of any other type,
        // or with any other first value, are ignored.
        if (result instanceof NamePair) {
            NamePair pair = (NamePair) result;
            if (pair.getFirst() == LoginControl.INSTANCE.queryPhoneCode) {
                // For the code request, only a reply other than C10000 is shown, as a long toast.
                if (!"C10000".equals(pair.getSecond())) {
                    Toast.makeText(this, pair.getSecond(), Toast.LENGTH_LONG).show();
                }
            } else if (pair.getFirst() == LoginControl.INSTANCE.queryLogin) {
                // On C10000 the phone number still in the field is saved as the account phone,
                // MainActivity opens and this activity finishes. Any other reply text is shown in
                // an error dialog.
                if ("C10000".equals(pair.getSecond())) {
                    CommonPrefs.setAccountPhone(this, phoneEdit.getText().toString());
                    ActivityUtil.startActivity(this, MainActivity.class);
                    finish();
                } else {
                    showErrorDialog(pair.getSecond());
                }
            }
        }
    }

    private void showErrorDialog(String message) {
        // While a dialog is open, further messages are dropped rather than queued.
        if (isDialogShowing) {
            return;
        }
        isDialogShowing = true;
        DialogHelper dialogHelper = DialogHelper.getInstance(this);
        DialogHelper.showSingleButtonDialog(this, message, getString(R.string.sure));

        // Both callbacks clear the flag only when they dismiss a dialog that is still showing, so
        // the flag stays set if the dialog was already closed.
        dialogHelper.setCallback(new DialogHelper.DialogCallback() {
            @Override
            public void onCancel(AlertDialog dialog) {
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                    isDialogShowing = false;
                }
            }

            @Override
            public void onConfirm(AlertDialog dialog) {
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                    isDialogShowing = false;
                }
            }
        });
    }

    @Override
    public void releaseResources() {
        // Zeroing countdownSeconds makes any pending countdown tick restore the send button and
        // stop rescheduling.
        isDialogShowing = false;
        countdownSeconds = 0;
        agreeBox = null;
    }
}
