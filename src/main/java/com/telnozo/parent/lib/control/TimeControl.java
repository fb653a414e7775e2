/*
 * Fetches and uploads a per-student schedule of allowed device-use times, and decides from a
 * locally cached copy whether the device may be used right now. Network results go to the one
 * ResultCallback set through setResultListener, as a NamePair whose first value is a code string
 * and whose second is the payload; with no listener set, results are dropped. The upload path
 * saves the schedule in CommonPrefs as week + "#" + time, with a timestamp. deviceIsUse reads only
 * that cached string and makes no network call, so it reflects whatever saveTimesControl last
 * stored.
 */
package com.telnozo.parent.lib.control;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import app.callback.ResultCallback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telnozo.base.util.DateUtil;
import com.telnozo.base.util.DeviceIdUtil;
import com.telnozo.base.util.LogUtil;
import com.telnozo.base.util.httputil.JsonUtil;
import com.telnozo.base.util.httputil.client.HttpManager;
import com.telnozo.base.util.httputil.request.GetRequest;
import com.telnozo.parent.lib.entity.NamePair;
import com.telnozo.parent.lib.entity.TimeSlotEntity;
import com.telnozo.parent.network.ParentEncryptedCallback;
import com.telnozo.parent.network.UrlBuilder;
import com.telnozo.parent.storage.CommonPrefs;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public enum TimeControl {
    INSTANCE;
    /**
     * Shared by every request of this singleton; each setResultListener call replaces it, so only
     * the most recently registered listener hears results.
     */
    ResultCallback mCallback;

    public final String queryGetFail = "queryGetFail";
    public final String queryGetSeccess = "queryGetSeccess";

    private static final String TAG = TimeControl.class.getSimpleName();
    public final String queryUploadCode = "queryUploadCode";

    public final int ONCE = 7;
    /**
     * Joins the weekday list and the time-slot list in the stored strategy, and deviceIsUse splits
     * on it. Neither part may contain "#", because a split with other than two pieces falls
     * through to allowing use.
     */
    public final String separator = "#";


    public void getTimesSetting(Context context){
        try {
            int studentId = CommonPrefs.getStudentId(context);
            // With no student selected, no request is sent and the listener is not told.
            if (studentId == 0) {
                return;
            }

            GetRequest getRequest = HttpManager.get()
                    .setUrl(UrlBuilder.buildUrl(context.getApplicationContext(), "time/selTime"))
                    .setTag(this)
                    .addParam("userMobile", CommonPrefs.getAccountPhone(context))
                    .addParam("studentId", studentId)
                    .addHeader("deviceId", DeviceIdUtil.getDeviceId(context))
                    ;
            getRequest.execute(new ParentEncryptedCallback<String>(context){

                @Override
                public void onFailure(String msg, String errCode) {
                    LogUtil.logError(TAG, "getTimesSetting msg：" + msg);
                    // For this error code the listener receives the code itself as the payload and
                    // the message is also toasted. Every other failure passes the message to the
                    // listener with no toast.
                    if(TextUtils.equals(errCode, "U10011")){
                        if(mCallback != null){
                            NamePair namePair = new NamePair();
                            namePair.setFirst(queryGetFail);
                            namePair.setSecond(errCode);
                            mCallback.onResult(namePair);
                        }
                        if(!TextUtils.isEmpty(msg))
                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }else {
                        if(mCallback != null){
                            NamePair namePair = new NamePair();
                            namePair.setFirst(queryGetFail);
                            namePair.setSecond(msg);
                            mCallback.onResult(namePair);
                        }
                    }
                }

                @Override
                public void onDataReceived(String jsonResult) {
                    LogUtil.logError(TAG, "getTimesSetting s：" + jsonResult);
                    if(mCallback != null){
                        NamePair namePair = new NamePair();
                        namePair.setFirst(queryGetSeccess);
                        namePair.setSecond(jsonResult);
                        mCallback.onResult(namePair);
                    }
                }
            });
        } catch (Exception e) {
            // A failure while building or sending the request is only printed; the listener gets
            // no queryGetFail.
            e.printStackTrace();
        }
    }

    public void saveTimesControl(Context context, String week, String time, long updateTime){
        int studentId = CommonPrefs.getStudentId(context);
        if (studentId == 0) {
            return;
        }
        LogUtil.logDebug(TAG, "weekIndexs:" + week
                + "  times:" + time
                + "  updateTime:" + updateTime);
        // Example: week "[1,3]" and time "[{...}]" are stored as "[1,3]#[{...}]", the form
        // deviceIsUse parses.
        CommonPrefs.setUserTimeStrategy(context, studentId, week+separator+time);
        // deviceIsUse uses this timestamp only when no weekdays are chosen: the time slots then
        // apply just on the calendar day of the last save.
        CommonPrefs.setUserTimeStrategyTime(context, studentId, updateTime);
    }

    public void setResultListener(ResultCallback callback){
        this.mCallback = callback;
    }

    /**
     * Unlike getTimesSetting, there is no check for a missing student, so a student id of 0 is
     * sent as it is.
     */
    public void uploadTimesSetting(Context context, String week , String showWeek,  String time){
        try {
            GetRequest getRequest = HttpManager.get()
                    .setUrl(UrlBuilder.buildUrl(context.getApplicationContext(), "time/updateTime"))
                    .setTag(this)
                    .addParam("userMobile", CommonPrefs.getAccountPhone(context))
                    .addParam("studentId", CommonPrefs.getStudentId(context))
                    .addParam("week", week)
                    .addParam("showWeek",  showWeek)
                    .addParam("time", time)
                    .addHeader("deviceId", DeviceIdUtil.getDeviceId(context))
                    ;
            getRequest.execute(new ParentEncryptedCallback<String>(context){
                @Override
                public void onFailure(String msg, String errCode) {
                    LogUtil.logError(TAG, "msg：" + msg);
                    // Failure only shows the message; the listener is not called and nothing is
                    // saved locally.
                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                }

                @Override
                public void onDataReceived(String jsonResult) {
                    LogUtil.logError(TAG, "s：" + jsonResult);
                    if(mCallback != null){
                        NamePair namePair = new NamePair();
                        namePair.setFirst(queryUploadCode);
                        namePair.setSecond(jsonResult);
                        mCallback.onResult(namePair);
                    }
                    // The local cache changes only after the server accepts the upload, and only
                    // after the listener has been notified, stamped with the current time.
                    saveTimesControl(context, week, time, System.currentTimeMillis());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断设备当前是否可以使用，星期序号 0 为星期日
     */
    public boolean deviceIsUse(Context context){
        // The default is to allow: a missing student, a missing or malformed strategy, or any
        // exception ends at the final return true. The one exception is time JSON that fails to
        // parse, which isBetweenTime reports as false and so blocks.
        try {
            int studentId = CommonPrefs.getStudentId(context);
            if (studentId == 0) {
                LogUtil.logDebug(TAG, "deviceIsUse studentId == 0" );
                return true;
            }
            String strategyStr = CommonPrefs.getUserTimeStrategy(context, studentId);
            LogUtil.logDebug(TAG, "deviceIsUse strategyStr:" + strategyStr);
            // Strings of two characters or fewer, or without the separator, count as no
            // restriction.
            if (strategyStr.length() > 2 && strategyStr.contains(separator)) {
                String[] strategyArray = strategyStr.split(separator);
                LogUtil.logDebug(TAG, "deviceIsUse strategyArray.length:" + strategyArray.length);

                if(strategyArray.length == 2){
                    String weekIndexsStr = strategyArray[0];
                    String times = strategyArray[1];
                    // A time list of two characters or fewer, such as "[]", holds no slots, so use
                    // is allowed.
                    if(times.length() <= 2){
                        LogUtil.logDebug(TAG, "deviceIsUse times.length:" + times.length() );
                        return true;
                    }
                    List<Integer> weekList = new ArrayList<Integer>();
                    if(!TextUtils.isEmpty(weekIndexsStr)){
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<Integer>>(){}.getType();
                        // Parses a JSON array of weekday indices, with 0 meaning Sunday, as stated
                        // in the method comment.
                        weekList = gson.fromJson(weekIndexsStr, type);
                    }

                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(new Date());
                    int hour = calendar.get(Calendar.HOUR_OF_DAY);
                    int min = calendar.get(Calendar.MINUTE);

                    LogUtil.logDebug(TAG, "deviceIsUse weekList:" + weekList);
                    if(weekList != null && weekList.size() > 0){
                        //周几设置了
                        int week = calendar.get(Calendar.DAY_OF_WEEK) - 1;//这个东西默认星期日是 1
                        boolean isSetToday = false;
                        for (Integer day: weekList) {
                            if (day == week) {
                                isSetToday = true;
                                break;
                            }
                        }

                        LogUtil.logDebug(TAG, "deviceIsUse isSetToday:" + isSetToday);
                        // When weekdays are set, use is allowed only on a listed day and inside
                        // one of the slots; anything else returns false below.
                        if (isSetToday) {
                            //设置了当天
                            boolean isBetween = isBetweenTime(times, hour, min);
                            LogUtil.logDebug(TAG, "deviceIsUse isBetween:" + isBetween);
                            if(isBetween){
                                return true;
                            }
                        }

                        //设置了周几，但今天未选中或不在时间段内，则禁用
                        return false;
                    }

                    if(times.length() <= 2){
                        return true;
                    }
                    LogUtil.logDebug(TAG, "deviceIsUse times.length:" + times.length() );
                        //设置的总更新时间
                    long updateTime = CommonPrefs.getUserTimeStrategyTime(context, studentId);
                    LogUtil.logDebug(TAG, "deviceIsUse updateTime:" + updateTime);
                    // With no weekdays chosen, the slots restrict only the day the schedule was
                    // saved. A schedule saved Monday blocks outside its slots on Monday, and on
                    // Tuesday control reaches the final return true.
                    if(DateUtil.isToday(updateTime)){
                        boolean isBetween = isBetweenTime(times, hour, min);
                        LogUtil.logDebug(TAG, "deviceIsUse isBetween:" + isBetween);
                        if(isBetween){
                            return true;
                        }
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    private boolean isBetweenTime(String times, int hour, int min){
        boolean isBetweenTime = false;
        try {
            // The time part is a JSON list of slots, each with begin and end times compared in
            // HH:mm form.
            List<TimeSlotEntity> timeSlotEntities = JsonUtil.fromJsonList(times, TimeSlotEntity.class);

            String nowStr = DateUtil.formatHourMinute(hour, min);
            // Any single slot containing the current time is enough; the loop stops at the first
            // match.
            for (TimeSlotEntity entity: timeSlotEntities) {
                if(DateUtil.isBetween("HH:mm", entity.getBeginTime(), entity.getEndTime(), nowStr)){
                    isBetweenTime = true;
                    break;
                }
            }
        } catch (Exception e) {
            // A parse or comparison failure leaves the result false, which deviceIsUse treats as
            // outside every slot and so blocks use.
            e.printStackTrace();
        }
        return isBetweenTime;
    }
}
