/*
 * Sends the membership requests: member-center data, price calculation and purchase. Each is a GET
 * carrying the account phone and a deviceId header. Successful payloads are passed to the single
 * listener registered with setResultListener, as a NamePair whose first value is one of the public
 * code strings. Failures are toasted, and only the purchase path also tells the listener.
 * reportPay passes a payment event on, but only when LoginControl returns a non-empty channel for
 * the context.
 */
package com.telnozo.parent.lib.control;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import app.callback.ResultCallback;

import com.telnozo.base.util.DeviceIdUtil;
import com.telnozo.base.util.FileUtil;
import com.telnozo.base.util.LogUtil;
import com.telnozo.base.util.httputil.client.HttpManager;
import com.telnozo.base.util.httputil.request.GetRequest;
import com.telnozo.parent.lib.entity.NamePair;
import com.telnozo.parent.network.ParentEncryptedCallback;
import com.telnozo.parent.network.UrlBuilder;
import com.telnozo.parent.storage.CommonPrefs;

public enum VipControl {
    INSTANCE;
    private final String TAG = "VipControl";
    /**
     * One listener for all requests; setResultListener overwrites it, and a null listener means
     * results are discarded.
     */
    ResultCallback mCallback;

    /**
     * vip会员中心数据
     */
    public final String vipDataCode = "vipDataCode";

    public final String couponCode = "couponCode";

    /**
     * 获取总金额
     */
    public final String calPriceCode = "calPriceCode";


    /**
     * 购买 成功于否
     */
    public final String buyVipCode = "buyVipCode";

    /**
     * 请求vip相关
     */
    public void requestVipData(Context context){
        try {
            GetRequest getRequest = HttpManager.get()
                    .setUrl(UrlBuilder.buildUrl(context.getApplicationContext(), "user/getVipMemberCenter"))
                    .setTag(this)
                    .addParam("userMobile", CommonPrefs.getAccountPhone(context))
                    .addHeader("deviceId", DeviceIdUtil.getDeviceId(context))
                    ;

            getRequest.execute(new ParentEncryptedCallback<String>(context){
                @Override
                public void onFailure(String msg, String errCode) {
                    // Only a toast on failure; a listener waiting for vipDataCode receives
                    // nothing.
                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                }

                @Override
                public void onDataReceived(String result) {
                    LogUtil.logDebug(TAG, "requestVipData result:" + result );
                    if(mCallback != null){
                        NamePair namePair = new NamePair();
                        namePair.setFirst(vipDataCode);
                        namePair.setSecond(result);
                        mCallback.onResult(namePair);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求总金额
     */
    public void requestAllMoney(Context context, String couponId, int vipId, int stuCount){
        try {
            GetRequest getRequest = HttpManager.get()
                    .setUrl(UrlBuilder.buildUrl(context.getApplicationContext(), "user/calUserPrice"))
                    .setTag(this)
                    .addParam("couponCode", couponId)
                    .addParam("vipId", vipId)
                    .addParam("stuNum", stuCount)
                    .addParam("userMobile", CommonPrefs.getAccountPhone(context))
                    .addHeader("deviceId", DeviceIdUtil.getDeviceId(context))
                    ;

            getRequest.execute(new ParentEncryptedCallback<String>(context){
                @Override
                public void onFailure(String msg, String errCode) {
                    // As with the member-center request, failure reaches the user only as a toast;
                    // calPriceCode is never delivered.
                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                }

                @Override
                public void onDataReceived(String result) {
                    LogUtil.logDebug(TAG, "requestVipData result:" + result );
                    if(mCallback != null){
                        NamePair namePair = new NamePair();
                        namePair.setFirst(calPriceCode);
                        namePair.setSecond(result);
                        mCallback.onResult(namePair);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestBuyVip(Context context, String couponId, int vipId, int loginSource){
        try {
            GetRequest getRequest = HttpManager.get()
                    .setUrl(UrlBuilder.buildUrl(context.getApplicationContext(), "user/buyVip"))
                    .setTag(this)
                    .addParam("couponCode", couponId)
                    .addParam("vipId", vipId)
                    .addParam("paymentId", loginSource)
                    .addParam("userMobile", CommonPrefs.getAccountPhone(context))
                    .addHeader("deviceId", DeviceIdUtil.getDeviceId(context))
                    ;

            getRequest.execute(new ParentEncryptedCallback<String>(context){
                @Override
                public void onFailure(String msg, String errCode) {
                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                    if(mCallback != null){
                        NamePair namePair = new NamePair();
                        namePair.setFirst(buyVipCode);
                        // Every failure is reported to the listener as the fixed payload "C10005"
                        // rather than the server's errCode. The real code and message are kept
                        // only in the file log below.
                        namePair.setSecond("C10005");
                        mCallback.onResult(namePair);
                    }
                    FileUtil.FileLogger.log(TAG, "requestBuyVip onOpFail2:" + errCode + "  :" + msg);
                }

                @Override
                public void onDataReceived(String result) {
                    LogUtil.logDebug(TAG, "requestBuyVip result:" + result );
                    if(mCallback != null){
                        NamePair namePair = new NamePair();
                        namePair.setFirst(buyVipCode);
                        namePair.setSecond(result);
                        mCallback.onResult(namePair);
                    }
                    // The purchase outcome is written to the file log on both success and failure,
                    // separate from the debug log.
                    FileUtil.FileLogger.log(TAG, "requestBuyVip result:" + result);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setResultListener(ResultCallback callback){
        this.mCallback = callback;
    }

    public void reportPay(Context context,String objectId, String amount, int payType){
        // When the channel is empty, reportPay does nothing at all.
        if (!TextUtils.isEmpty(LoginControl.INSTANCE.getChannel(context))){
            com.bytedance.applog.game.a.b("eduVip",objectId,"defaultId",1,amount,"¥",true, payType);
        }
    }
}
