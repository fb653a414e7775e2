package com.telnozo.parent.storage.dao;

import android.content.Context;

import com.telnozo.base.util.LogUtil;
import com.telnozo.parent.lib.entity.AppEntity;
import com.telnozo.parent.lib.enumtype.BrowserType;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : App表数据操作
 * </pre>
 */
public class AppDao extends BaseDao<AppEntity> {

    private static final String TABLE_NAME = AppEntity.class.getSimpleName();
    private static volatile AppDao instance = null;
    private final String logTag = AppDao.class.getSimpleName();


    private AppDao(Context context) {
        super(TABLE_NAME, context);
    }

    /**
     * Lazily creates one shared instance under a class lock. Only the first caller's context is
     * used; contexts passed on later calls are ignored.
     */
    public static AppDao getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDao.class) {
                if (instance == null) {
                    LogUtil.logDebug("AppDao", "new AppDao");
                    instance = new AppDao(context);
                }
            }
        }
        return instance;
    }

    /**
     * 插入或者更新应用数据
     *
     * @param appEntity 应用数据
     * @return 插入行的索引，-1插入错误 0更新成功
     */
    public int insertOrUpdate(AppEntity appEntity) {
        int result = 0;
        try {// 判断数据是否存在
            // A row counts as existing when it matches both studentId and packageName. One row is
            // enough to decide, hence limit "1".
            List<AppEntity> existing = queryByWhere(buildPackageWhere(appEntity), "1");
            if (existing == null || existing.size() == 0) {
                // 插入
                result += (int) add(appEntity);
            } else {  // 更新
                if (updateEntity(appEntity) < 0) {
                    result = -1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = -1;
        }
        // On insert this is the new row id, cast to int. On update it stays 0, and a failed update
        // or a caught exception gives -1.
        return result;
    }

    /**
     * 根据WHERE条件删除数据
     *
     * @param whereStr 删除条件
     * @return 影响记录的数量 -1 删除数据库失败
     */
    public int deleteByWhere(String whereStr) {
        int result = 0;
        try {
            // whereStr is passed through unchanged. Returns 0 if the delete throws.
            result = delete(whereStr);
        } catch (Exception e) {
            LogUtil.logErrorWithThrowable(logTag, e.toString(), e);
        }
        return result;
    }

    /**
     * <p>查询最新operationId</p>
     */
    public long getLatestOperationId(int studentId) {
        try {
            // Sorts the student's rows by operationId, highest first, and reads only the top one.
            // Returns 0 when there are no rows, when the top value is not positive, or when the
            // query fails.
            List<AppEntity> latest = query(null, "studentId = " + studentId, null, null,
                    null, "operationId desc", "1");
            if (latest != null && latest.size() > 0 && latest.get(0).getOperationId() > 0) {
                return latest.get(0).getOperationId();
            }
        } catch (Exception e) {
            LogUtil.logErrorWithThrowable(logTag, e.toString(), e);
        }
        return 0L;
    }

    /**
     * 学生id和应用状态条件
     *
     * @param studentId 学生id
     * @param status    应用状态
     * @return
     */
    public String buildStudentStatusWhere(int studentId, int status) {
        return "studentId = " + studentId + " and status = " + status;
    }

    /**
     * 学生id、应用状态和非浏览器应用条件
     *
     * @param studentId 学生id
     * @param status    应用状态
     * @return
     */
    public String buildStudentStatusBrowserWhere(int studentId, int status) {
        return "studentId = " + studentId + " and status = " + status +
                " and isBrowser = " + BrowserType.NORMAL.type;
    }

    /**
     * 学生id条件
     *
     * @param studentId 学生id
     * @return
     */
    public String buildStudentWhere(int studentId) {
        return "studentId = " + studentId;
    }

    /**
     * 包名条件
     *
     * @param appEntity 包名
     * @return
     */
    public String buildPackageWhere(AppEntity appEntity) {
        // 转义单引号，防止SQL注入
        // Single quotes are doubled. Example: studentId 5 with package a'b gives: studentId = 5
        // and packageName = 'a''b'. A null package name becomes the text null.
        return "studentId = " + appEntity.getStudentId() + " " +
                "and packageName = '" + String.valueOf(appEntity.getPackageName()).replace("'", "''") + "'";
    }

    /**
     * 根据自定义where条件查询数据
     *
     * @param whereStr 自定义条件
     * @param limit    返回条数
     * @return 查询出应用数据
     */
    public List<AppEntity> queryByWhere(String whereStr, String limit) {
        List<AppEntity> apps = new ArrayList<>();
        try {
            // If query throws, the empty list created above is returned, so callers see no rows
            // instead of an error.
            apps = query(null, whereStr, null, null, null, null, limit);
        } catch (Exception e) {
            LogUtil.logErrorWithThrowable(logTag, e.toString(), e);
        }
        return apps;
    }

    /**
     * 更新应用数据
     *
     * @param appEntity 更新数据
     * @return 返回影响多少行 -1 更新数据库 0 数据库不存在
     */
    public int updateEntity(AppEntity appEntity) {
        int result = 0;
        try {
            // Uses the same studentId and packageName match as insertOrUpdate, so only that
            // package for that student changes. Returns 0 on an exception.
            result = update(appEntity, buildPackageWhere(appEntity));
        } catch (Exception e) {
            LogUtil.logErrorWithThrowable(logTag, e.toString(), e);
        }
        return result;
    }


}
