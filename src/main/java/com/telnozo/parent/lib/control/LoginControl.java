/*
 * Handles the login screen's requests: a verification code, a server switch check, login and
 * account cancellation. It also runs optional statistics SDK setup, but only when getChannel finds
 * a channel. Each request wraps its outcome in a NamePair whose first value is one of the query
 * constants and whose second is the message or body. That pair goes to the single listener from
 * setResultListener, which switches on the first value to learn which request answered. The
 * request methods catch no exceptions, so an error while building a request reaches the caller.
 */
package com.telnozo.parent.lib.control;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.callback.ResultCallback;

import com.telnozo.base.util.DeviceIdUtil;
import com.telnozo.base.util.LogUtil;
import com.telnozo.base.util.PhoneInfo;
import com.telnozo.base.util.httputil.client.HttpManager;
import com.telnozo.parent.storage.CommonPrefs;
import com.telnozo.parent.storage.StringResources;
import com.telnozo.parent.network.ParentEncryptedCallback;
import com.telnozo.parent.network.UrlBuilder;
import com.telnozo.parent.lib.entity.NamePair;

/**
 * 登录页面业务控制类
 */

public enum LoginControl {
    INSTANCE;
    /**
     * These are tags placed in NamePair.first so one listener can route replies. Each request sets
     * its own tag on both success and failure.
     */
    public final String queryPhoneCode = "queryPhoneCode";
    public final String queryLogin = "queryLogin";
    public final String queryJudge = "queryJudge";
    public final String queryLogout = "queryLogout";
    private final String TAG = LoginControl.class.getSimpleName();
    /**
     * Read when each response arrives, not when the request starts, so replacing the listener
     * redirects replies still pending. A null listener drops them.
     */
    ResultCallback mCallback;

    LoginControl() {

    }

    /**
     * 上报激活 和 注册
     */
    private void reportLoginEvent(Context context, String phoneNumber, String deviceId) {
        // This is the same channel check as initSDK, so reporting happens under the same condition
        // as SDK setup.
        String channel = getChannel(context);
        if (TextUtils.isEmpty(channel)) {
            return;
        }
        com.bytedance.applog.game.a.c(phoneNumber, true);
        com.bytedance.applog.game.a.a(phoneNumber, true);
        com.bytedance.applog.a.g(deviceId);
    }

    public String getChannel(Context context) {
        String channel = com.bytedance.hume.readapk.a.e(context);
        LogUtil.logError("LoginActivity", "humeChannel:" + channel + "  version:" + com.bytedance.hume.readapk.a.f());
        // A null from the reader becomes an empty string, so callers always get a non-null result.
        return TextUtils.isEmpty(channel) ? "" : channel;
    }

    /**
     * 仅在有渠道号时初始化统计 SDK
     */
    public void initSDK(Context context, Activity activity) {
        String channel = getChannel(context);
        if (TextUtils.isEmpty(channel)) {
            return;
        }
        LogUtil.logError("LoginActivity", "InitConfig --start");
        // The config is built from the app id and the channel read above. The settings below are
        // applied to it before it is passed, with context and activity, to the final call.
        com.bytedance.applog.o config = new com.bytedance.applog.o("YOUR_APP_ID", channel);
        config.z0(0);
        config.q0(false);
        config.v0(false);
        config.t0(false);
        config.r0(true);
        config.u0(false);
        config.s0(true);
        com.bytedance.applog.a.f(true);
        com.bytedance.applog.a.c(context, config, activity);
        LogUtil.logError("LoginActivity", "InitConfig --end");
    }

    /**
     * 发送验证码
     */
    public void sendCode(Context context, String phoneNumber) {
        // Success forwards the raw body under queryPhoneCode, and failure forwards the message
        // under the same tag.
        HttpManager.get().setUrl(UrlBuilder.buildUrl(context, "user/sendCode"))
                .setTag(LoginControl.this)
                .addParam("userMobile", phoneNumber)
                .addHeader("deviceId", DeviceIdUtil.getDeviceId(context))
                .execute(new ParentEncryptedCallback<String>(context) {
                    @Override
                    public void onFailure(String msg, String code) {
                        if (mCallback != null) {
                            NamePair namePair = new NamePair();
                            namePair.setFirst(queryPhoneCode);
                            namePair.setSecond(msg);
                            mCallback.onResult(namePair);
                        }
                    }

                    @Override
                    public void onDataReceived(String jsonResult) {
                        LogUtil.logError(TAG, "s:" + jsonResult);
                        if (mCallback != null) {
                            NamePair namePair = new NamePair();
                            namePair.setFirst(queryPhoneCode);
                            namePair.setSecond(jsonResult);
                            mCallback.onResult(namePair);
                        }
                    }
                });
    }

    public void setResultListener(ResultCallback callback) {
        mCallback = callback;
    }

    public void startActivityJudge(Context context) {
        // Only the device id header is sent, with no parameters. Both outcomes are tagged
        // queryJudge and carry either the message or the raw body.
        HttpManager.get().setUrl(UrlBuilder.buildUrl(context, "other/getOnOff"))
                .setTag(LoginControl.this)
                .addHeader("deviceId", DeviceIdUtil.getDeviceId(context))
                .execute(new ParentEncryptedCallback<String>(context) {
                    @Override
                    public void onFailure(String msg, String code) {
                        LogUtil.logError(TAG, "startActivityJudge onOpFail2:" + msg + "  code:" + code);
                        if (mCallback != null) {
                            NamePair namePair = new NamePair();
                            namePair.setFirst(queryJudge);
                            namePair.setSecond(msg);
                            mCallback.onResult(namePair);
                        }
                    }

                    @Override
                    public void onDataReceived(String jsonResult) {
                        LogUtil.logError(TAG, "startActivityJudge s:" + jsonResult);
                        if (mCallback != null) {
                            NamePair namePair = new NamePair();
                            namePair.setFirst(queryJudge);
                            namePair.setSecond(jsonResult);
                            mCallback.onResult(namePair);
                        }
                    }
                });
    }

    public void toLogin(Context context, String phoneNumber, String verCode) {
        // An empty device id ends the method before reporting or the request. The listener hears
        // nothing, so a caller waiting for queryLogin gets no reply.
        String deviceId = DeviceIdUtil.getDeviceId(context);
        LogUtil.logError(TAG, "deviceId:" + deviceId);
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        //激活上报
        reportLoginEvent(context, phoneNumber, deviceId);
        // deviceType comes from a string resource, and model and manufacturer come from the
        // device. The device id is read a second time for the header.
        HttpManager.get().setUrl(UrlBuilder.buildUrl(context, "user/userLogin"))
                .setTag(LoginControl.this)
                .addParam("userMobile", phoneNumber)
                .addParam("userCode", verCode)
                .addParam("deviceType", context.getString(StringResources.device_typ))
                .addParam("modelName", PhoneInfo.getModel())
                .addParam("companyName", PhoneInfo.getManufacturer())
                .addHeader("deviceId", DeviceIdUtil.getDeviceId(context))
                .execute(new ParentEncryptedCallback<String>(context) {
                    @Override
                    public void onFailure(String msg, String code) {
                        // Failure passes the server message as the second value. The listener can
                        // compare that value with the success code to tell the outcomes apart.
                        if (mCallback != null) {
                            NamePair namePair = new NamePair();
                            namePair.setFirst(queryLogin);
                            namePair.setSecond(msg);
                            mCallback.onResult(namePair);
                        }
                    }

                    @Override
                    public void onDataReceived(String jsonResult) {
                        LogUtil.logError(TAG, "s:" + jsonResult);
                        if (mCallback != null) {
                            NamePair namePair = new NamePair();
                            namePair.setFirst(queryLogin);
                            // 任何成功返回都按成功码 "C10000" 回调
                            namePair.setSecond("C10000");
                            mCallback.onResult(namePair);
                        }
                    }
                });
    }

    public void toLogout(Context context) {
        // The account is identified by the phone stored in CommonPrefs, not by a parameter.
        HttpManager.get().setUrl(UrlBuilder.buildUrl(context, "user/cancelUser"))
                .setTag(LoginControl.this)
                .addParam("userMobile", CommonPrefs.getAccountPhone(context))
                .addHeader("deviceId", DeviceIdUtil.getDeviceId(context))
                .execute(new ParentEncryptedCallback<String>(context) {
                    @Override
                    public void onFailure(String msg, String code) {
                        LogUtil.logDebug(TAG, "msg：" + msg + "  mCallback:" + mCallback);
                        if (mCallback != null) {
                            NamePair namePair = new NamePair();
                            namePair.setFirst(queryLogout);
                            namePair.setSecond(msg);
                            mCallback.onResult(namePair);
                        }
                    }

                    @Override
                    public void onDataReceived(String jsonResult) {
                        LogUtil.logError(TAG, "s:" + jsonResult);
                        if (mCallback != null) {
                            NamePair namePair = new NamePair();
                            namePair.setFirst(queryLogout);
                            // 任何成功返回都按成功码 "C10000" 回调
                            namePair.setSecond("C10000");
                            mCallback.onResult(namePair);
                        }
                    }
                });
    }
}
