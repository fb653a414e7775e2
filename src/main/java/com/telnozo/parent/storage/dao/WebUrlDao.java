/*
 * Stores WebEntity website rows per student in the shared database, behind a lazily created
 * singleton. saveWebsite looks up a row by websiteId and studentId, then adds it if absent or
 * updates it if present. Deletes go either by websiteId alone or by a caller-supplied where text.
 * Reads go through queryByWhere or queryWithOrder, which return an empty list when the query
 * throws. countByStudent counts a student's rows whose status equals the white-state value. Text
 * placed into where clauses goes through quoteValue, which wraps it in single quotes and doubles
 * any quote inside.
 */
package com.telnozo.parent.storage.dao;

import android.content.Context;

import com.telnozo.base.util.LogUtil;
import com.telnozo.parent.lib.entity.WebEntity;
import com.telnozo.parent.lib.enumtype.WebState;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 网站表
 * </pre>
 */
public class WebUrlDao extends BaseDao<WebEntity> {

    private static final String TABLE_NAME = WebEntity.class.getSimpleName();
    private static WebUrlDao instance = null;
    private final String logTag = WebUrlDao.class.getSimpleName();


    private WebUrlDao(Context context) {
        super(TABLE_NAME, context);
    }

    /**
     * The first caller's context builds the instance, and every later call returns that same
     * object.
     */
    public static WebUrlDao getInstance(Context context) {
        if (instance == null) {
            synchronized (WebUrlDao.class) {
                if (instance == null) {
                    LogUtil.logDebug("WebUrlDao", "new WebUrlDao");
                    instance = new WebUrlDao(context);
                }
            }
        }
        return instance;
    }

    /**
     * 保存网站
     * @param webEntity 网站信息
     * @return 影响行数
     */
    public int saveWebsite(WebEntity webEntity) {
        int result = 0;
        try {// 判断数据是否存在
            String queryStr = buildWebsiteWhere(webEntity);
            // A limit of "1" is enough, because only whether a matching row exists decides between
            // insert and update.
            List<WebEntity> checkList = queryWithOrder(queryStr, null, "1");
            LogUtil.logDebug(logTag, "queryStr:" + queryStr
                    + "  checkList.size():" + checkList.size());
            if (checkList == null || checkList.size() == 0) {
                // 插入
                result = (int) add(webEntity);
            } else {  // 更新
                // The update reuses the lookup's where text, so it overwrites every row matching
                // both ids and returns the rows changed. The insert path returns the new row id
                // cast to int, and any exception leaves the result at 0.
                result = update(webEntity, queryStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private String buildWebsiteWhere(WebEntity webEntity) {
        // For example, websiteId 12 and studentId 4 give websiteId='12' AND studentId=4, so the
        // website id is compared as quoted text.
        return "websiteId=" + quoteValue(webEntity.getWebsiteId())
                + " AND studentId=" + webEntity.getStudentId();
    }

    private static String quoteValue(Object value) {
        // For example, a'b becomes 'a''b'. A null value becomes 'null', because String.valueOf
        // turns null into that text.
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    /**
     * 删除网站
     * @param webEntity 网站
     * @return 影行数
     */
    public int deleteByWebsite(WebEntity webEntity) {
        int result = 0;
        try {
           // Matches on websiteId only, so the website's rows are removed for every student, not
           // just one.
           result = delete("websiteId = " + quoteValue(webEntity.getWebsiteId()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 删除网站
     * @param whereStr 条件
     * @return 影行数
     */
    public int deleteByWhere(String whereStr) {
        int result = 0;
        try {
            // whereStr is used unchanged. Returns 0 if the delete throws.
            result = delete(whereStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 根据学生ID查询白名单网站数量
     * @param studentId 学生id
     * @return 网站数量
     */
    public int countByStudent(int studentId) {
        try {
            // The count is the size of the full result list, and 0 is returned if the query
            // throws.
            List<WebEntity> websites = query(null,
                    buildWhiteStatusWhere(studentId),
                    null, null, null, null, null);
            return websites.size();
        } catch (Exception e) {
            LogUtil.logErrorWithThrowable(logTag, e.toString(), e);
            return 0;
        }
    }

    /**
     * 构建白名单状态where
     */
    public String buildWhiteStatusWhere(int studentId) {
        // For example, studentId 4 gives studentId=4 AND status= followed by the WHITE state
        // value.
        return "studentId"+"=" + studentId
                + " AND " + "status=" + WebState.WHITE.state;
    }

    public String buildStudentWhere(int studentId) {
        // Matches all of a student's websites whatever their status, unlike buildWhiteStatusWhere.
        return "studentId = "  + studentId;
    }

    /**
     * 根据自定义条件获取网站
     * @param whereStr 条件
     * @return 查询出网站
     */
    public List<WebEntity> queryByWhere(String whereStr) {
        List<WebEntity> websites = new ArrayList<>();
        try {
            websites = query(null, whereStr,
                    null, null, null, null, null);
        } catch (Exception e) {
            LogUtil.logErrorWithThrowable(logTag, e.toString(), e);
        }
        return websites;
    }

    /**
     * 查询网站排序
     * @param whereStr 条件
     * @param orderStr 排序条件
     * @param limit 限制条数
     * @return 查询出网站
     */
    public List<WebEntity> queryWithOrder(String whereStr, String orderStr, String limit) {
        List<WebEntity> websites = new ArrayList<>();
        try {
            // A null orderStr leaves the row order to the database, and a null limit returns every
            // match.
            websites = query(null, whereStr,
                    null, null, null, orderStr, limit);
        } catch (Exception e) {
            LogUtil.logErrorWithThrowable(logTag, e.toString(), e);
        }
        return websites;
    }
}
