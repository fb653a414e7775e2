/*
 * Keeps a local table of a student's saved websites in step with a server. Each request method
 * sends a call through HttpManager, then on success updates the local table through WebUrlDao and
 * reports a NamePair to the one registered ResultCallback. The NamePair's first value is one of
 * the code fields below, and its second value carries the server result or message. Because the
 * enum is a singleton, every caller shares one callback, so a later setResultListener replaces an
 * earlier one. getWebUrlList pages through the server list by calling itself again, with a cursor
 * read back from the local table, for as long as full pages arrive.
 */
package com.telnozo.parent.lib.control;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import app.callback.ResultCallback;

import com.google.gson.Gson;
import com.telnozo.base.util.DeviceIdUtil;
import com.telnozo.base.util.LogUtil;
import com.telnozo.base.util.httputil.JsonUtil;
import com.telnozo.base.util.httputil.client.HttpManager;
import com.telnozo.parent.lib.entity.NamePair;
import com.telnozo.parent.lib.entity.WebEntity;
import com.telnozo.parent.lib.enumtype.WebState;
import com.telnozo.parent.storage.CommonPrefs;
import com.telnozo.parent.storage.StringResources;
import com.telnozo.parent.storage.dao.WebUrlDao;
import com.telnozo.parent.network.ParentEncryptedCallback;
import com.telnozo.parent.network.UrlBuilder;

import java.util.List;

/**
 * @方法描述：收藏网址业务处理类
 */
public enum WebUrlControl {
    /**
     * The only constant, so mCallback and the code strings are shared process-wide by every
     * caller.
     */
    INSTANCE;

    private static final String TAG = WebUrlControl.class.getSimpleName();
    /**
     * Placed in NamePair.first so the listener can tell which operation finished; only add and
     * list failures are reported this way, while update and delete failures just show a toast.
     */
    public final String addSuccessCode = "addSuccessCode";
    public final String addFailCode = "addFailCode";
    public final String deleteSuccessCode = "deleteSuccessCode";
    public final String modifySuccessCode = "modifySuccessCode";
    public final String getSuccessCode = "getSuccessCode";
    public final String getFailCode = "getFailCode";
    /**
     * Null means no results are reported, and the success toasts of update, add and delete are
     * skipped too, since they sit inside the non-null checks.
     */
    ResultCallback mCallback;

    /**
     * Returns WebUrlDao's saveWebsite result; uploadAddWebUrl treats 0 as a failed save, while
     * getWebUrlList ignores the value.
     */
    public int addWebUrl(Context context, WebEntity entity) {
        return WebUrlDao.getInstance(context).saveWebsite(entity);
    }

    /**
     * A result of 0 is taken by uploadDeleteWebUrl to mean nothing was removed, and then no
     * success is reported.
     */
    private int deleteWebUrl(Context context, WebEntity entity) {
        return WebUrlDao.getInstance(context).deleteByWebsite(entity);
    }

    /**
     * True when at least one listed row has the same url and studentId as the entity.
     */
    private boolean hasWebEntity(Context context, WebEntity entity) {
        List<WebEntity> webEntities = queryWebEntityList(context, entity);
        return webEntities != null && webEntities.size() > 0;
    }

    /**
     * The WHERE clause is built by concatenation, with studentId and the state inserted unquoted;
     * a url of it's becomes 'it''s', and String.valueOf turns a null url into the text null.
     */
    public List<WebEntity> queryWebEntityList(Context context, WebEntity webEntity) {
        // 单引号转义，避免网址中的引号破坏查询语句
        String url = "'" + String.valueOf(webEntity.getUrl()).replace("'", "''") + "'";
        // Only sites on the list: a deleted one (status 0) synced back may be added again.
        return WebUrlDao.getInstance(context).queryByWhere("url=" + url + " AND studentId="
                + webEntity.getStudentId() + " AND status=" + WebState.WHITE.state);
    }

    /**
     * Returns the one row for stuId that sorts first by operationId descending, with no status
     * filter, or null when the student has no rows; getWebUrlList uses its operationId as the next
     * page cursor.
     */
    public WebEntity queryWebEntityListByStuId(Context context, int stuId) {
        List<WebEntity> webEntities = WebUrlDao.getInstance(context).queryWithOrder("studentId=" + stuId,
                "operationId desc", "1");
        if (webEntities != null && webEntities.size() > 0) {
            return webEntities.get(0);
        }
        return null;
    }

    /**
     * Overwrites any listener set before, for all later responses.
     */
    public void setResultListener(ResultCallback callback) {
        this.mCallback = callback;
    }

    /**
     * 修改收藏网址
     */
    public void updateWebUrl(Context context, final WebEntity data) {
        LogUtil.logError(TAG, "updateWebUrl: " + data.getUrl() + ";" + data.getTitle() + ";"
                + data.getWebsiteId() + ";" + data.getOperationId());
        try {
            // Exceptions thrown while building or sending the request are only printed, and the
            // listener hears nothing.
            HttpManager.get()
                    .setUrl(UrlBuilder.buildUrl(context.getApplicationContext(), "website/updateWebsiteVo"))
                    .setTag(this)
                    .addParam("userMobile", CommonPrefs.getAccountPhone(context))
                    .addParam("studentId", data.getStudentId())
                    .addParam("name", data.getTitle())
                    .addParam("url", data.getUrl())
                    .addParam("websiteId", data.getWebsiteId())
                    .addHeader("deviceId", DeviceIdUtil.getDeviceId(context))
                    .execute(new ParentEncryptedCallback<String>(context) {
                        @Override
                        public void onFailure(String msg, String code) {
                            Toast.makeText(context, context.getString(StringResources.update_website_failed), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onDataReceived(String result) {
                            // The raw server result is passed on unchanged as the NamePair's
                            // second value.
                            LogUtil.logError(TAG, "updateWebUrl content：" + result);
                            if (mCallback != null) {
                                LogUtil.logDebug(TAG, "setCode updateWebUrl");
                                NamePair namePair = new NamePair();
                                namePair.setFirst(modifySuccessCode);
                                namePair.setSecond(result);
                                mCallback.onResult(namePair);
                                Toast.makeText(context, context.getString(StringResources.update_website_successed), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加收藏网址
     */
    public void uploadAddWebUrl(final Context context, final WebEntity data) {
        // The duplicate check uses only the local table (same url and studentId, listed). If a match
        // exists, a toast is shown and no request is sent.
        if (hasWebEntity(context, data)) {
            Toast.makeText(context, context.getString(StringResources.add_exist_website), Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // Sends only the name, url and studentId; the server's reply is expected to describe
            // the stored website.
            HttpManager.get()
                    .setUrl(UrlBuilder.buildUrl(context.getApplicationContext(), "website/insertWebsiteVo"))
                    .setTag(this)
                    .addParam("userMobile", CommonPrefs.getAccountPhone(context))
                    .addParam("studentId", data.getStudentId())
                    .addParam("name", data.getTitle())
                    .addParam("url", data.getUrl())
                    .addHeader("deviceId", DeviceIdUtil.getDeviceId(context))
                    .execute(new ParentEncryptedCallback<String>(context) {
                        @Override
                        public void onFailure(String msg, String code) {
                            LogUtil.logError(TAG, "uploadAddWebUrl msg：" + msg);
                            if (mCallback != null) {
                                NamePair namePair = new NamePair();
                                namePair.setFirst(addFailCode);
                                namePair.setSecond(msg);
                                mCallback.onResult(namePair);
                            }
                        }

                        @Override
                        public void onDataReceived(String result) {
                            LogUtil.logError(TAG, "uploadAddWebUrl content：" + result);
                            if (!TextUtils.isEmpty(result)) {
                                // The reply is parsed as a single WebEntity, and studentId is
                                // copied from the request so the local row matches the later
                                // duplicate and list queries.
                                WebEntity entity = new Gson().fromJson(result, WebEntity.class);
                                entity.setStudentId(data.getStudentId());
                                // addWebUrl runs first, so the row is saved even with no listener,
                                // but success is reported only when the save returns nonzero.
                                if (addWebUrl(context, entity) != 0 && mCallback != null) {
                                    NamePair namePair = new NamePair();
                                    namePair.setFirst(addSuccessCode);
                                    namePair.setSecond("");
                                    mCallback.onResult(namePair);
                                    Toast.makeText(context, context.getString(StringResources.add_website_successed), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除收藏网址
     */
    public void uploadDeleteWebUrl(final Context context, final WebEntity data) {
        // Logged before sending, so the values appear even if the request later fails.
        LogUtil.logError(TAG, "uploadDeleteWebUrl: " + data.getUrl() + ";" + data.getTitle() + ";"
                + data.getWebsiteId() + ";" + data.getOperationId());
        try {
            // Deletion is a status change on the server (WebState.DELETE); the local row is
            // removed only after the server answers.
            HttpManager.get()
                    .setUrl(UrlBuilder.buildUrl(context.getApplicationContext(), "website/updateWebsiteStatus"))
                    .setTag(this)
                    .addParam("userMobile", CommonPrefs.getAccountPhone(context))
                    .addParam("studentId", data.getStudentId())
                    .addParam("status", WebState.DELETE.state)
                    .addParam("websiteId", data.getWebsiteId())
                    .addHeader("deviceId", DeviceIdUtil.getDeviceId(context))
                    .execute(new ParentEncryptedCallback<String>(context) {
                        @Override
                        public void onFailure(String msg, String code) {
                            Toast.makeText(context, context.getString(StringResources.delete_website_failed), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onDataReceived(String result) {
                            LogUtil.logError(TAG, "uploadDeleteWebUrl content：" + result);
                            // Removes the local row matching the passed entity, whatever the reply
                            // contains.
                            if (deleteWebUrl(context, data) != 0 && mCallback != null) {
                                LogUtil.logDebug(TAG, "setCode deleteSuccessCode");
                                NamePair namePair = new NamePair();
                                namePair.setFirst(deleteSuccessCode);
                                namePair.setSecond(result);
                                mCallback.onResult(namePair);
                                Toast.makeText(context, context.getString(StringResources.delete_website_successed), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取网址收藏列表，返回条数等于 pageCount 时继续拉取下一页
     */
    public void getWebUrlList(final Context context, final int stuId, Long operationId) {
        try {
            // The operationId sent acts as a cursor that tells the server where the next page
            // starts.
            HttpManager.get()
                    .setUrl(UrlBuilder.buildUrl(context.getApplicationContext(), "website/selWebsiteList"))
                    .setTag(this)
                    .addParam("userMobile", CommonPrefs.getAccountPhone(context))
                    .addParam("studentId", stuId)
                    .addParam("operationId", operationId)
                    .addHeader("deviceId", DeviceIdUtil.getDeviceId(context))
                    .execute(new ParentEncryptedCallback<String>(context) {
                        @Override
                        public void onDataReceived(String result) {
                            LogUtil.logError(TAG, "getWebUrlList content：" + result);
                            // The reply must hold webList and pageCount fields; an empty or
                            // missing webList ends handling with no callback and no next page.
                            String webList = JsonUtil.getJsonValue(result, "webList");
                            String pageCount = JsonUtil.getJsonValue(result, "pageCount");
                            if (!TextUtils.isEmpty(webList)) {
                                List<WebEntity> webEntityList = JsonUtil.fromJsonList(webList, WebEntity.class);
                                if (webEntityList != null) {
                                    // Each entity gets the requested stuId before saving; save
                                    // results are ignored, so a failed insert is not reported.
                                    for (WebEntity entity : webEntityList) {
                                        entity.setStudentId(stuId);
                                        addWebUrl(context, entity);
                                    }

                                    // getSuccessCode is delivered once per page, so a listener may
                                    // hear it several times for one call.
                                    if (mCallback != null) {
                                        NamePair namePair = new NamePair();
                                        namePair.setFirst(getSuccessCode);
                                        namePair.setSecond(result);
                                        mCallback.onResult(namePair);
                                    }
                                }
                                // A full page, where pageCount equals the list size, means more
                                // may follow: with pageCount "20" and 20 entries another request
                                // is sent, but with 13 entries paging stops.
                                if (webEntityList != null && !TextUtils.isEmpty(pageCount)) {
                                    LogUtil.logError(TAG, "pageCount:" + pageCount + "  size:" + webEntityList.size());
                                    if (Integer.parseInt(pageCount) == webEntityList.size()) {
                                        // The cursor comes from the local table (the row first by
                                        // operationId descending), which may include rows saved
                                        // before this sync; the page's last entry is used only
                                        // when no stored row exists.
                                        WebEntity webEntity = queryWebEntityListByStuId(context, stuId);
                                        if (webEntity != null) {
                                            // Each full page starts a new asynchronous request
                                            // with the same stuId, so paging runs as a chain of
                                            // callbacks, not a loop.
                                            getWebUrlList(context, stuId, webEntity.getOperationId());
                                        } else {
                                            getWebUrlList(context, stuId, webEntityList.get(webEntityList.size() - 1).getOperationId());
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(String msg, String code) {
                            LogUtil.logError(TAG, "getWebUrlList msg：" + msg + "  code:" + code);
                            // Only code U10011 reaches the listener and shows a toast; every other
                            // failure is only logged.
                            if (TextUtils.equals(code, "U10011")) {
                                if (mCallback != null) {
                                    NamePair namePair = new NamePair();
                                    namePair.setFirst(getFailCode);
                                    namePair.setSecond(code);
                                    mCallback.onResult(namePair);
                                }
                                if (!TextUtils.isEmpty(msg)) {
                                    // The server's own message is shown as is, only when it is
                                    // non-empty.
                                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
