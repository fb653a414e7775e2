/*
 * Stores StudentInfo rows in the shared database and marks one student as the default. A lazily
 * created singleton wraps the inherited add, delete, update, update2 and query calls. Each caught
 * exception is printed or logged, and the method returns 0 or an empty list instead of throwing.
 * Rows are matched on studentId through buildStudentIdWhere. setDefaultStudent clears isDefault on
 * all other students and then sets it on the chosen one, and queryDefault reads back the rows that
 * carry the selected value.
 */
package com.telnozo.parent.storage.dao;

import android.content.Context;

import com.telnozo.base.util.LogUtil;
import com.telnozo.parent.lib.entity.StudentInfo;
import com.telnozo.parent.lib.enumtype.DefaultType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 *     desc   : 学生信息表数据操作
 * </pre>
 */
public class StudentInfoDao extends BaseDao<StudentInfo> {

    private static final String TABLE_NAME = StudentInfo.class.getSimpleName();
    private static StudentInfoDao instance = null;
    private final String logTag = StudentInfoDao.class.getSimpleName();

   private StudentInfoDao(Context context) {
        super(TABLE_NAME, context);
    }

    /**
     * Double-checked creation under the class lock: the first caller's context builds the single
     * instance, and later contexts are ignored.
     */
    public static StudentInfoDao getInstance(Context context) {
        if (instance == null) {
            synchronized (StudentInfoDao.class) {
                if (instance == null) {
                    LogUtil.logDebug("StudentInfoDao", "new StudentInfoDao");
                    instance = new StudentInfoDao(context);
                }
            }
        }
        return instance;
    }

    /**
     * 新增数据
     *
     * @param info 学生信息
     * @return 返回结果 -1 表示插入数据库失败
     */
    public int insertStudent(StudentInfo info) {
        int result = 0;
        try {
            // The row id from add is cast to int. If add throws, the stack trace is printed and
            // the method returns 0.
            result = (int) add(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 删除学生信息
     *
     * @param info 删除的学生id
     * @return 影响记录的数量
     */
    public int deleteStudent(StudentInfo info) {
        int result = 0;
        try {
            // Deletes every row with this student's id and returns how many went, or 0 if delete
            // throws.
            result = delete(buildStudentIdWhere(info.getStudentId()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 根据学生ID构建where条件
     *
     * @param studentId 学生id
     * @return where语句
     */
    public String buildStudentIdWhere(int studentId) {
        return "studentId = " + studentId;
    }

    /**
     * 根据ID选择除外的条件
     *
     * @param studentId 学生id
     * @return where语句
     */
    public String buildOtherStudentWhere(int studentId) {
        // Matches every student except the given one. setDefaultStudent uses it to clear their
        // flag.
        return "studentId != " + studentId;
    }

    /**
     * 查询默认数据
     *
     * @return 查询结果
     */
    public List<StudentInfo> queryDefault() {
        List<StudentInfo> studentList = new ArrayList<>();
        try {
            // No limit is passed, so all rows flagged as selected are returned. After
            // setDefaultStudent(7), these are exactly the rows whose studentId is 7.
            studentList = query(null,
                    buildDefaultWhere(),
                    null, null, null, null, null);
        } catch (Exception e) {
            LogUtil.logErrorWithThrowable(logTag, e.toString(), e);
        }
        return studentList;
    }

    /**
     * 根据自定义where条件查询学生信息
     *
     * @param whereStr where条件求即可
     * @param limit    限制查询条数 默认不限制
     * @return 查询结果
     */
    public List<StudentInfo> queryByWhere(String whereStr, String limit) {
        List<StudentInfo> studentList = new ArrayList<>();
        try {
            // A null limit returns every match; a limit of "1" returns at most one row.
            studentList = query(null, whereStr,
                    null, null, null, null, limit);
        } catch (Exception e) {
            LogUtil.logErrorWithThrowable(logTag, e.toString(), e);
        }
        return studentList;
    }

    /**
     * 更新学生信息
     *
     * @param info 学生信息
     * @return 大于0表示更新成功 -1 更新信息失败
     */
    public int updateStudent(StudentInfo info) {
        int result = 0;
        try {
            // Every row with the info's studentId is overwritten. The result is the number of rows
            // changed, or 0 on an exception.
            result = update(info, buildStudentIdWhere(info.getStudentId()));
        } catch (Exception e) {
            LogUtil.logErrorWithThrowable(logTag, e.toString(), e);
        }
        return result;
    }

    /**
     * 学生选中
     *
     * @param studentId 学生id
     */
    public void setDefaultStudent(int studentId) {
        try {
            // The order matters: the other students are cleared first and the chosen one is set
            // second, so afterwards only that id is selected. If the id has no row, every student
            // ends up unselected. If the second update2 throws, the others are already cleared and
            // the error is only logged.
            Map<String, Object> unselectMap = new HashMap<>();
            unselectMap.put("isDefault", DefaultType.UNSELECT.type);
            update2(unselectMap, buildOtherStudentWhere(studentId));

            Map<String, Object> selectMap = new HashMap<>();
            selectMap.put("isDefault", DefaultType.SELECT.type);
            update2(selectMap, buildStudentIdWhere(studentId));

        } catch (Exception e) {
            LogUtil.logErrorWithThrowable(logTag, e.toString(), e);
        }
    }

    /**
     * 选中状态
     *
     * @return 条件
     */
    private String buildDefaultWhere() {
        // Compares isDefault with the value that setDefaultStudent writes for the chosen student.
        return "isDefault = " + DefaultType.SELECT.type;
    }

}
