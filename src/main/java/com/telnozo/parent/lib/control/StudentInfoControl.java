/*
 * Loads, switches, edits and uploads data for the students linked to a parent account, keeping the
 * local student table and the selected-student preferences in step with the server. Each request
 * runs asynchronously. All except the avatar upload report to one shared listener through a
 * NamePair whose first value names the request and whose second holds the reply or a marker
 * string. The student list fetch rewrites the local table and records the default student's id and
 * location state, and a switch writes the same two preferences. Calls to getStudentList or
 * switchStudentDefault therefore change which student later preference-driven requests, such as
 * the avatar upload, target.
 */
package com.telnozo.parent.lib.control;

import android.content.Context;

import app.callback.ResultCallback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telnozo.base.util.DeviceIdUtil;
import com.telnozo.base.util.LogUtil;
import com.telnozo.base.util.ObjectMapUtil;
import com.telnozo.base.util.httputil.client.HttpManager;
import com.telnozo.base.util.ui.toast.ToastUtil;
import com.telnozo.parent.lib.entity.NamePair;
import com.telnozo.parent.lib.entity.StudentInfo;
import com.telnozo.parent.lib.enumtype.DefaultType;
import com.telnozo.parent.storage.CommonPrefs;
import com.telnozo.parent.storage.StringResources;
import com.telnozo.parent.storage.dao.StudentInfoDao;
import com.telnozo.parent.network.ParentEncryptedCallback;
import com.telnozo.parent.network.ParentProgressCallback;
import com.telnozo.parent.network.UrlBuilder;

import java.lang.reflect.Type;
import java.util.List;

public enum StudentInfoControl {
    INSTANCE;
    private final String TAG = StudentInfoControl.class.getSimpleName();
    /**
     * A single listener is shared by all four request codes, and registering another replaces it.
     */
    ResultCallback mCallback;

    /**
     * These four codes go in the first slot of each reply so that one listener can route it.
     */
    public final String queryCode = "queryCode";
    public final String querySwitchCode = "querySwitchCode";
    public final String queryManageCode = "queryManageCode";
    public final String queryInfoCode = "queryInfoCode";

    public void setResultListener(ResultCallback callback) {
        this.mCallback = callback;
    }

    public void getStudentList(final Context context, String userMobile) {
        HttpManager.get().setUrl(UrlBuilder.buildUrl(context, "user/selStudentList"))
                .setTag(this).addParam("userMobile", userMobile)
                .addHeader("deviceId", DeviceIdUtil.getDeviceId(context))
                .execute(new ParentEncryptedCallback<String>(context) {
                    @Override
                    public void onFailure(String msg, String code) {
                        // Only a failure whose message equals the localized no-data text counts as
                        // an account with no students. In that case the selected id and location
                        // state fall back to 0, the local table is emptied, and the listener gets
                        // an empty second value. Any other failure is ignored with no toast or
                        // callback.
                        String noData = context.getString(StringResources.no_data);
                        if (noData.equals(msg)) {
                            CommonPrefs.setStudentId(context, 0);
                            CommonPrefs.setLocationState(context,0);
                            StudentInfoDao.getInstance(context).clear();
                            if (mCallback != null) {
                                NamePair data = new NamePair();
                                data.setFirst(queryCode);
                                data.setSecond("");
                                mCallback.onResult(data);
                            }
                        }
                    }

                    @Override
                    public void onDataReceived(String jsonResult) {
                        LogUtil.logDebug(TAG, "s:" + jsonResult);
                        // Parsing and storing happen only inside this check, so with no listener
                        // registered the local table and preferences stay as they were.
                        if (mCallback != null) {
                            Gson gson = new Gson();
                            Type type = new TypeToken<List<StudentInfo>>() {
                            }.getType();
                            List<StudentInfo> students = gson.fromJson(jsonResult, type);
                            // A null or empty parse returns early, keeping the old table and
                            // sending no result.
                            if (students == null || students.size() == 0) {
                                return;
                            }
                            StudentInfoDao studentInfoDao = StudentInfoDao.getInstance(context);
                            // Clearing before the inserts makes the table hold exactly the fetched
                            // list instead of merging it with earlier rows.
                            studentInfoDao.clear();
                            String accountPhone = CommonPrefs.getAccountPhone(context);
                            for (StudentInfo info : students) {
                                // Each student flagged as default overwrites the stored selection,
                                // so if several are flagged the last one in the list wins. If none
                                // is flagged, the previous selection stays.
                                if (info.getIsDefault() == DefaultType.SELECT.type) {
                                    CommonPrefs.setStudentId(context, info.getStudentId());
                                    CommonPrefs.setLocationState(context, info.getLocationState());
                                }
                                // Every row is stamped with the logged-in phone before insert,
                                // whatever the reply held for that field.
                                info.setUserMobile(accountPhone);
                                int count = studentInfoDao.insertStudent(info);
                                LogUtil.logDebug(TAG, "addCount:" + count);
                            }
                            NamePair data = new NamePair();
                            data.setFirst(queryCode);
                            data.setSecond(jsonResult);
                            mCallback.onResult(data);
                        }
                    }
                });
    }

    public void switchStudentDefault(final Context context, final StudentInfo student) {
        // The mobile number sent here comes from the student object, not from preferences.
        HttpManager.get().setUrl(UrlBuilder.buildUrl(context, "user/switchStudent"))
                .setTag(this).addParam("userMobile", student.getUserMobile())
                .addParam("studentId", student.getStudentId())
                .addHeader("deviceId", DeviceIdUtil.getDeviceId(context))
                .execute(new ParentEncryptedCallback<String>(context) {
                    @Override
                    public void onDataReceived(String jsonResult) {
                        LogUtil.logDebug(TAG, "switchStudentDefault:" + jsonResult+"  StudentId:"+student.getStudentId());
                        // The new selection is taken from the student passed in, not from the
                        // reply, and is stored only after the server accepts the switch.
                        CommonPrefs.setStudentId(context, student.getStudentId());
                        CommonPrefs.setLocationState(context, student.getLocationState());
                        if (mCallback != null) {
                            NamePair data = new NamePair();
                            data.setFirst(querySwitchCode);
                            data.setSecond(jsonResult);
                            mCallback.onResult(data);
                        }
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        ToastUtil.show(context, msg);
                    }
                });
    }

    public void sendStudentInfo(final Context context, StudentInfo student) {
        // Each entry that ObjectMapUtil.toMap produces from the student becomes a request
        // parameter, set in one call before the device id header is added.
        HttpManager.get().setUrl(UrlBuilder.buildUrl(context, "user/updateStudentInfo"))
                .setTag(this).setParams(ObjectMapUtil.toMap(student))
                .addHeader("deviceId", DeviceIdUtil.getDeviceId(context))
                .execute(new ParentEncryptedCallback<String>(context) {
                    @Override
                    public void onFailure(String msg, String code) {
                        ToastUtil.show(context, msg);
                        // Failure and success share queryInfoCode. Failure carries the server
                        // message and success the fixed string C10000, so the listener must check
                        // the second value to tell them apart.
                        if (mCallback != null) {
                            NamePair data = new NamePair();
                            data.setFirst(queryInfoCode);
                            data.setSecond(msg);
                            mCallback.onResult(data);
                        }
                    }

                    @Override
                    public void onDataReceived(String jsonResult) {
                        LogUtil.logDebug(TAG, "s:" + jsonResult);
                        if (mCallback != null) {
                            NamePair data = new NamePair();
                            data.setFirst(queryInfoCode);
                            data.setSecond("C10000");
                            mCallback.onResult(data);
                        }
                    }
                });
    }

    public void uploadStudentAvatar(final Context context, String imagePath, int type) {
        // A POST carrying the image file with a progress callback. Its reply is only logged, and
        // no listener is notified on success or failure.
        HttpManager.post().setUrl(UrlBuilder.buildUrl(context, "other/uploadFile"))
                .setTag(this)
                .addFile(imagePath)
                .addParam("type", type)
                .addParam("studentId", CommonPrefs.getStudentId(context))
                .addParam("userMobile", CommonPrefs.getAccountPhone(context))
                .addHeader("deviceId", DeviceIdUtil.getDeviceId(context))
                .upload(new ParentProgressCallback<String>(context) {
                    @Override
                    public void onDataReceived(String jsonResult) {
                        LogUtil.logDebug(TAG, "uploadStudentAvatar s:" + jsonResult);
                    }

                    @Override
                    public void onFailure(String responseMessage, String responseCode) {
                        LogUtil.logDebug(TAG, "uploadStudentAvatar msg:" + responseMessage);
                    }
                });
    }

    public void getManageData(final Context context, int studentId) {
        HttpManager.get().setUrl(UrlBuilder.buildUrl(context, "user/selStudentControl"))
                .setTag(this).addParam("userMobile", CommonPrefs.getAccountPhone(context))
                .addParam("studentId", studentId)
                .addHeader("deviceId", DeviceIdUtil.getDeviceId(context))
                .execute(new ParentEncryptedCallback<String>(context) {
                    @Override
                    public void onFailure(String msg, String code) {
                        // A failed control query is logged and still reported under
                        // queryManageCode with an empty second value, so the listener always gets
                        // a reply.
                        LogUtil.logDebug(TAG, "getManageData  msg:" + msg);
                        if (mCallback != null) {
                            NamePair data = new NamePair();
                            data.setFirst(queryManageCode);
                            data.setSecond("");
                            mCallback.onResult(data);
                        }
                    }

                    @Override
                    public void onDataReceived(String jsonResult) {
                        LogUtil.logDebug(TAG, "getManageData:" + jsonResult);
                        if (mCallback != null) {
                            NamePair data = new NamePair();
                            data.setFirst(queryManageCode);
                            data.setSecond(jsonResult);
                            mCallback.onResult(data);
                        }
                    }
                });
    }
}
