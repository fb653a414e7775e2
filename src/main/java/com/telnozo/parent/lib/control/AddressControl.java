/*
 * Wraps the server calls for province/city lists, district lists, the last known location,
 * location-state uploads and location history behind one enum singleton. Each method adds the
 * account phone (and sometimes the student id from CommonPrefs) as parameters and the device id as
 * a header, then sends the request through HttpManager with a ParentEncryptedCallback. Each
 * callback reports to the single shared mCallback, which is read when the reply arrives rather
 * than when the request is sent. Callers must call setResultListener first and must check which
 * reply shape a given request uses, because the NamePair layout differs between methods.
 */
package com.telnozo.parent.lib.control;

import android.content.Context;
import android.widget.Toast;

import app.callback.ResultCallback;

import com.telnozo.base.util.DeviceIdUtil;
import com.telnozo.base.util.LogUtil;
import com.telnozo.base.util.httputil.client.HttpManager;
import com.telnozo.parent.lib.entity.NamePair;
import com.telnozo.parent.network.ParentEncryptedCallback;
import com.telnozo.parent.network.UrlBuilder;
import com.telnozo.parent.storage.CommonPrefs;

public enum  AddressControl {
    INSTANCE;
    private static final String TAG = AddressControl.class.getSimpleName();
    /**
     * Written into NamePair.first by the province/city and district requests, so a listener that
     * receives both can tell the replies apart. The location requests put a status code in first
     * instead and do not use these tags.
     */
    public final String getProCityCode = "getProCityCode";
    public final String getDistrictCode = "getDistrictCode";
    /**
     * There is one listener for the whole process because the enum has a single instance. A later
     * setResultListener call replaces it for every request still in flight. A null listener drops
     * all results silently.
     */
    ResultCallback mCallback;

    public void setResultListener(ResultCallback callback) {
        mCallback = callback;
    }

    /**
     * Fetches the province/city data for the logged-in account. On success the raw body goes to
     * the listener under getProCityCode. On failure the server message is toasted and the listener
     * gets getProCityCode paired with the fixed code C10005.
     */
    public void getProCityData(final Context context) {
        try {
            HttpManager.get()
                    .setUrl(UrlBuilder.buildUrl(context, "other/getProCity"))
                    .setTag(this)
                    .addParam("userMobile", CommonPrefs.getAccountPhone(context))
                    .addHeader("deviceId", DeviceIdUtil.getDeviceId(context))
                    .execute(new ParentEncryptedCallback<String>(context) {

                        @Override
                        public void onFailure(String msg, String code) {
                            LogUtil.logDebug(TAG, "getProCityData onOpFail2 msg:" + msg + "  code:" + code);
                            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                            if (mCallback != null) {
                                NamePair result = new NamePair();
                                result.setFirst(getProCityCode);
                                // On this failure path the message itself is only toasted, so the
                                // listener sees the code C10005 and not the server text.
                                result.setSecond("C10005");
                                mCallback.onResult(result);
                            }
                        }

                        @Override
                        public void onDataReceived(String jsonResult) {
                            LogUtil.logDebug(TAG, "getProCityData result:" + jsonResult);
                            if (mCallback != null) {
                                NamePair result = new NamePair();
                                result.setFirst(getProCityCode);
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
     * Works like getProCityData but for the districts of cityId, which is sent as given. Replies
     * are tagged getDistrictCode, and a failure is toasted and reported as C10005.
     */
    public void getDistrictData(final Context context, String cityId) {
        try {
            HttpManager.get()
                    .setUrl(UrlBuilder.buildUrl(context, "other/getDistrict"))
                    .setTag(this)
                    .addParam("cityId", cityId)
                    .addParam("userMobile", CommonPrefs.getAccountPhone(context))
                    .addHeader("deviceId", DeviceIdUtil.getDeviceId(context))
                    .execute(new ParentEncryptedCallback<String>(context) {

                        @Override
                        public void onFailure(String msg, String code) {
                            LogUtil.logDebug(TAG, "getDistricData onOpFail2 msg:" + msg + "  code:" + code);
                            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                            if (mCallback != null) {
                                NamePair result = new NamePair();
                                result.setFirst(getDistrictCode);
                                result.setSecond("C10005");
                                mCallback.onResult(result);
                            }
                        }

                        @Override
                        public void onDataReceived(String jsonResult) {
                            LogUtil.logDebug(TAG, "getDistricData result:" + jsonResult);
                            if (mCallback != null) {
                                NamePair result = new NamePair();
                                result.setFirst(getDistrictCode);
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
     * Fetches the stored student's last location. isCmd is forwarded unchanged as a request
     * parameter. Unlike the province/city and district calls, the status code goes in first
     * (C10000 for a body, C10005 for a failure) with the body or message in second, and nothing is
     * toasted.
     */
    public void getLastLocation(final Context context, int isCmd) {
        try {
            HttpManager.get()
                    .setUrl(UrlBuilder.buildUrl(context, "other/getLastLocation"))
                    .setTag(this)
                    .addParam("userMobile", CommonPrefs.getAccountPhone(context))
                    .addParam("studentId", CommonPrefs.getStudentId(context))
                    .addParam("isCmd", isCmd)
                    .addHeader("deviceId", DeviceIdUtil.getDeviceId(context))
                    .execute(new ParentEncryptedCallback<String>(context) {

                        @Override
                        public void onFailure(String msg, String code) {
                            LogUtil.logDebug(TAG, "getLastLocation onOpFail2 msg:" + msg + "  code:" + code);
                            if (mCallback != null) {
                                NamePair result = new NamePair();
                                // In this layout the server message, not a fixed code, travels to
                                // the listener in second.
                                result.setFirst("C10005");
                                result.setSecond(msg);
                                mCallback.onResult(result);
                            }
                        }

                        @Override
                        public void onDataReceived(String jsonResult) {
                            LogUtil.logDebug(TAG, "getLastLocation result:" + jsonResult);
                            if (mCallback != null) {
                                NamePair result = new NamePair();
                                result.setFirst("C10000");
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
     * Sends the given state as locationState for the stored student. Unlike the other methods, the
     * listener receives a plain String, not a NamePair: the server message on failure or the
     * literal C10000 on success, with the response body discarded.
     */
    public void uploadLocationState(final Context context, int state) {
        try {
            HttpManager.get()
                    .setUrl(UrlBuilder.buildUrl(context, "other/locationState"))
                    .setTag(this)
                    .addParam("userMobile", CommonPrefs.getAccountPhone(context))
                    .addParam("locationState", state)
                    .addParam("studentId", CommonPrefs.getStudentId(context))
                    .addHeader("deviceId", DeviceIdUtil.getDeviceId(context))
                    .execute(new ParentEncryptedCallback<String>(context) {

                        @Override
                        public void onFailure(String msg, String code) {
                            LogUtil.logDebug(TAG, "uploadLocationState onOpFail2 msg:" + msg + "  code:" + code);
                            if (mCallback != null) {
                                mCallback.onResult(msg);
                            }
                        }

                        @Override
                        public void onDataReceived(String jsonResult) {
                            LogUtil.logDebug(TAG, "uploadLocationState result:" + jsonResult);
                            if (mCallback != null) {
                                mCallback.onResult("C10000");
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the stored student's location list between startTime and endTime, which are sent
     * unchanged without any range check. The reply uses the same C10000/C10005 status-first
     * NamePair layout as getLastLocation.
     */
    public void getListLocation(final Context context, long startTime, long endTime) {
        try {
            HttpManager.get()
                    .setUrl(UrlBuilder.buildUrl(context, "other/getLocationList"))
                    .setTag(this)
                    .addParam("userMobile", CommonPrefs.getAccountPhone(context))
                    .addParam("studentId", CommonPrefs.getStudentId(context))
                    .addParam("startTime", startTime)
                    .addParam("endTime", endTime)
                    .addHeader("deviceId", DeviceIdUtil.getDeviceId(context))
                    .execute(new ParentEncryptedCallback<String>(context) {

                        @Override
                        public void onFailure(String msg, String code) {
                            LogUtil.logDebug(TAG, "getListLocation onOpFail2 msg:" + msg + "  code:" + code);
                            if (mCallback != null) {
                                NamePair result = new NamePair();
                                result.setFirst("C10005");
                                result.setSecond(msg);
                                mCallback.onResult(result);
                            }
                        }

                        @Override
                        public void onDataReceived(String jsonResult) {
                            LogUtil.logDebug(TAG, "getListLocation result:" + jsonResult);
                            if (mCallback != null) {
                                NamePair result = new NamePair();
                                result.setFirst("C10000");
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
