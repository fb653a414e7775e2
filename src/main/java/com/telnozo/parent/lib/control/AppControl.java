/*
 * Handles the parent app's upgrade check and a student's managed app list, and sends time-limit,
 * add and delete changes for apps to the server. Every call goes through HttpManager with a
 * ParentEncryptedCallback, and results reach the one shared listener as NamePair objects, tagged
 * with one of the string constants below. requestAppList also writes into the local AppDao store
 * and calls itself again after each full page, so one call can produce several listener results.
 * Some failures only show a toast and never reach the listener, so callers must not wait on a
 * listener reply for every request.
 */
package com.telnozo.parent.lib.control;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import app.callback.ResultCallback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telnozo.base.util.DeviceIdUtil;
import com.telnozo.base.util.LogUtil;
import com.telnozo.base.util.app.VersionUtil;
import com.telnozo.base.util.httputil.JsonUtil;
import com.telnozo.base.util.httputil.client.HttpManager;
import com.telnozo.parent.lib.entity.AppEntity;
import com.telnozo.parent.lib.entity.NamePair;
import com.telnozo.parent.network.ParentEncryptedCallback;
import com.telnozo.parent.network.UrlBuilder;
import com.telnozo.parent.storage.CommonPrefs;
import com.telnozo.parent.storage.StringResources;
import com.telnozo.parent.storage.dao.AppDao;

import java.lang.reflect.Type;
import java.util.List;

public enum AppControl {
    INSTANCE;
    private static final String TAG = AppControl.class.getSimpleName();
    /**
     * Values placed in NamePair.first so a single listener can tell which request a reply belongs
     * to.
     */
    public final String queryUpdateCode = "queryUpdateCode";
    public final String queryListCode = "queryListCode";
    public final String appAddCode = "appAddCode";
    public final String appDelCode = "appDelCode";
    public final String appTimeCode = "appTimeCode";

    /**
     * Shared by all requests of the singleton and read when each reply arrives. Setting a new
     * listener redirects pending replies, and a null listener drops them.
     */
    ResultCallback mCallback;

    public void setResultListener(ResultCallback callback) {
        mCallback = callback;
    }

    /**
     * Asks the server about an update for this package, sending the installed version code. On
     * success the body goes to the listener under queryUpdateCode. On failure the listener is
     * never called and only a toast may appear.
     */
    public void requestAppUpgrade(final Context context, final boolean silent) {
        try {
            HttpManager.get()
                    .setUrl(UrlBuilder.buildUrl(context.getApplicationContext(), "other/selAppUploadUrl"))
                    .setTag(this)
                    .addParam("packageName", context.getPackageName())
                    .addParam("paramsCode", VersionUtil.getVersionCode(context, context.getPackageName()))
                    .addHeader("deviceId", DeviceIdUtil.getDeviceId(context))
                    .execute(new ParentEncryptedCallback<String>(context) {

                        @Override
                        public void onFailure(String msg, String code) {
                            // When silent is set, for example on a background check, a failure
                            // produces neither a toast nor a listener call.
                            if (silent) {
                                return;
                            }
                            // When the server answers with the no-data message, the user sees the
                            // last-version text instead of the raw message.
                            if (msg.equals(context.getString(StringResources.no_data))) {
                                Toast.makeText(context, context.getString(StringResources.last_version), Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onDataReceived(String jsonResult) {
                            if (mCallback != null) {
                                NamePair result = new NamePair();
                                result.setFirst(queryUpdateCode);
                                result.setSecond(jsonResult);
                                mCallback.onResult(result);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestAppList(final Context context, final int studentId) {
        try {
            // The newest operation id stored locally for this student is sent so the server can
            // return entries relative to it. Because each follow-up page calls this method again,
            // the id is read afresh after the previous page has been stored.
            long operationId = AppDao.getInstance(context).getLatestOperationId(studentId);
            HttpManager.get()
                    .setUrl(UrlBuilder.buildUrl(context.getApplicationContext(), "app/selAppList"))
                    .setTag(this)
                    .addParam("userMobile", CommonPrefs.getAccountPhone(context))
                    .addParam("operationId", operationId)
                    .addParam("studentId", studentId)
                    .addHeader("deviceId", DeviceIdUtil.getDeviceId(context))
                    .execute(new ParentEncryptedCallback<String>(context) {

                        @Override
                        public void onFailure(String msg, String code) {
                            LogUtil.logError(TAG, "requestAppList msg:" + msg + "  code:" + code);
                            // For code U10011 the listener receives the code itself in second, and
                            // the message is toasted if it is not empty. For any other failure the
                            // listener receives the message and nothing is toasted.
                            if (TextUtils.equals(code, "U10011")) {
                                if (mCallback != null) {
                                    NamePair result = new NamePair();
                                    result.setFirst(queryListCode);
                                    result.setSecond(code);
                                    mCallback.onResult(result);
                                }
                                if (!TextUtils.isEmpty(msg)) {
                                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                if (mCallback != null) {
                                    NamePair result = new NamePair();
                                    result.setFirst(queryListCode);
                                    result.setSecond(msg);
                                    mCallback.onResult(result);
                                }
                            }
                        }

                        @Override
                        public void onDataReceived(String jsonResult) {
                            LogUtil.logError(TAG, "requestAppList s:" + jsonResult);
                            // Both values are pulled out of the JSON body as strings. pageCount is
                            // only a text value here and is parsed further down.
                            String appListString = JsonUtil.getJsonValue(jsonResult, "appList");
                            String pageCount = JsonUtil.getJsonValue(jsonResult, "pageCount");
                            // An empty or missing appList ends the exchange without any listener
                            // call and without storing anything.
                            if (!TextUtils.isEmpty(appListString)) {
                                final Type type = new TypeToken<List<AppEntity>>() {
                                }.getType();
                                List<AppEntity> apps = new Gson().fromJson(appListString, type);
                                AppDao dao = AppDao.getInstance(context);
                                // The server entries do not carry the student, so each one is
                                // stamped with studentId before being inserted or updated in the
                                // local store.
                                for (AppEntity app : apps) {
                                    app.setStudentId(studentId);
                                    dao.insertOrUpdate(app);
                                }
                                // A C10000 result is sent once for every stored page, so a
                                // listener can see it several times for one requestAppList call.
                                if (mCallback != null) {
                                    NamePair result = new NamePair();
                                    result.setFirst(queryListCode);
                                    result.setSecond("C10000");
                                    mCallback.onResult(result);
                                }
                                // For example, if pageCount is "20" and 20 apps arrived, another
                                // request follows. If 12 arrived, paging stops. A missing
                                // pageCount also stops it.
                                if (!TextUtils.isEmpty(pageCount)) {
                                    LogUtil.logError(TAG, "pageCount:" + pageCount + "  size:" + apps.size());
                                    // a full page means more apps may follow, so fetch again
                                    if (Integer.parseInt(pageCount) == apps.size()) {
                                        requestAppList(context, studentId);
                                    }
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the app's time length for its student and app id. On success the body goes to the
     * listener under appTimeCode. On failure the message is only toasted and the listener is not
     * called.
     */
    public void uploadAppTime(final Context context, final AppEntity appEntity) {
        try {
            HttpManager.get()
                    .setUrl(UrlBuilder.buildUrl(context.getApplicationContext(), "app/updateAppTimeLength"))
                    .setTag(this)
                    .addParam("userMobile", CommonPrefs.getAccountPhone(context))
                    .addParam("studentId", appEntity.getStudentId())
                    .addParam("appId", appEntity.getAppId())
                    .addParam("timeLength", appEntity.getTimeLength())
                    .addHeader("deviceId", DeviceIdUtil.getDeviceId(context))
                    .execute(new ParentEncryptedCallback<String>(context) {

                        @Override
                        public void onFailure(String msg, String code) {
                            LogUtil.logError(TAG, "uploadAppTime msg：" + msg);
                            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onDataReceived(String jsonResult) {
                            LogUtil.logError(TAG, "uploadAppTime s：" + jsonResult);
                            if (mCallback != null) {
                                NamePair result = new NamePair();
                                result.setFirst(appTimeCode);
                                result.setSecond(jsonResult);
                                mCallback.onResult(result);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * appIds is sent verbatim as appIdList. Both outcomes go to the listener under appAddCode,
     * the server message on failure and the body on success, and no toast is shown.
     */
    public void uploadSelectedApps(final Context context, final String appIds, final int studentId) {
        // Any exception thrown while building the request is printed, and no appAddCode result is
        // delivered for it.
        try {
            HttpManager.get()
                    .setUrl(UrlBuilder.buildUrl(context.getApplicationContext(), "app/updateAppStatusAdd"))
                    .setTag(this)
                    .addParam("userMobile", CommonPrefs.getAccountPhone(context))
                    .addParam("studentId", studentId)
                    .addParam("appIdList", appIds)
                    .addHeader("deviceId", DeviceIdUtil.getDeviceId(context))
                    .execute(new ParentEncryptedCallback<String>(context) {

                        @Override
                        public void onFailure(String msg, String code) {
                            LogUtil.logError(TAG, "msg：" + msg);
                            if (mCallback != null) {
                                NamePair result = new NamePair();
                                result.setFirst(appAddCode);
                                result.setSecond(msg);
                                mCallback.onResult(result);
                            }
                        }

                        @Override
                        public void onDataReceived(String jsonResult) {
                            LogUtil.logError(TAG, "s：" + jsonResult);
                            if (mCallback != null) {
                                NamePair result = new NamePair();
                                result.setFirst(appAddCode);
                                result.setSecond(jsonResult);
                                mCallback.onResult(result);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server to remove the app from its student's list, identified by student and app id.
     * The local AppDao store is not changed here. On success the listener gets the body under
     * appDelCode.
     */
    public void uploadDeleteApp(final Context context, final AppEntity appEntity) {
        try {
            HttpManager.get()
                    .setUrl(UrlBuilder.buildUrl(context.getApplicationContext(), "app/updateAppStatusDel"))
                    .setTag(this)
                    .addParam("userMobile", CommonPrefs.getAccountPhone(context))
                    .addParam("studentId", appEntity.getStudentId())
                    .addParam("appId", appEntity.getAppId())
                    .addHeader("deviceId", DeviceIdUtil.getDeviceId(context))
                    .execute(new ParentEncryptedCallback<String>(context) {

                        @Override
                        public void onFailure(String msg, String code) {
                            LogUtil.logError(TAG, "msg：" + msg);
                            // On this failure path the message is only toasted, so a listener
                            // waiting for appDelCode gets no reply.
                            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onDataReceived(String jsonResult) {
                            LogUtil.logError(TAG, "s：" + jsonResult);
                            if (mCallback != null) {
                                NamePair result = new NamePair();
                                result.setFirst(appDelCode);
                                result.setSecond(jsonResult);
                                mCallback.onResult(result);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
