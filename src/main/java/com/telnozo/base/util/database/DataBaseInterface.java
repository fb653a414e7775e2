package com.telnozo.base.util.database;

import android.database.Cursor;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 数据库操作通用接口
 */
public interface DataBaseInterface<T, PK extends Serializable> {
    /**
     * Interface fields are implicitly public static final. These hold the words "and" and "or" for
     * joining conditions.
     */
    static final String OPERATION_AND = "and";
    static final String OPERATION_OR = "or";

    /**
     * 清空数据
     */
    void clear();

    /**
     * 添加数据
     *
     * @param entity 需要添加的数据
     * @return
     * @throws Exception
     */
    public long add(T entity) throws Exception;

    /**
     * 不允许重复加入数据
     *
     * @param entity    待添加的数据
     * @param condition 已存在的条件
     * @return
     * @throws Exception
     */
    public long addNotRepeat(T entity, String condition) throws Exception;

    /**
     * 批量添加非重复数据
     *
     * @param entities  待添加数据
     * @param condition 已存在的条件
     * @return
     * @throws Exception
     */
    public int addNotRepeatAll(List<T> entities, List<String> condition) throws Exception;

    /**
     * 批量添加数据
     *
     * @param entities 待添加数据
     * @return
     * @throws Exception
     */
    public int addAll(List<T> entities) throws Exception;

    /**
     * 根据条件删除数据
     *
     * @param condition 删除条件
     * @return
     * @throws Exception
     */
    public int delete(String condition) throws Exception;

    /**
     * 批量根据条件删除数据
     *
     * @param condition 删除条件
     * @return
     * @throws Exception
     */
    public int deleteAll(List<String> condition) throws Exception;

    /**
     * 更新数据
     *
     * @param entity    新的数据
     * @param condition 更新条件
     * @return
     * @throws Exception
     */
    public int update(T entity, String condition) throws Exception;

    /**
     * 更新数据
     *
     * @param values
     * @param condition 更新条件
     * @return
     * @throws Exception
     */
    public int update2(Map<String, Object> values, String condition) throws Exception;

    /**
     * 更新数据
     *
     * @param values    更新内容
     * @param condition 更新条件
     * @return
     */
    int update(Map<String, Object> values, String condition);

    /**
     * 批量更新数据
     *
     * @param entities   新的数据
     * @param conditions 更新条件集合
     * @return
     * @throws Exception
     */
    public int updateAll(List<T> entities, List<String> conditions) throws Exception;

    /**
     * 查询数据
     *
     * @return
     * @throws Exception
     */
    public List<T> query2(String[] columns, String selection,
                          String[] selectionArgs, String groupBy, String having,
                          String orderBy, String limit) throws Exception;

    /**
     * 查询数据
     *
     * @param columns       返回字段名
     * @param selection     查询条件
     * @param selectionArgs 参数
     * @param groupBy       分组
     * @param having        分组条件
     * @param orderBy       排序
     * @param limit         限制查询的数量
     * @return
     */
    public List<T> query(String[] columns, String selection,
                         String[] selectionArgs, String groupBy, String having,
                         String orderBy, String limit);

    /**
     * Takes only a selection string, with no separate argument array.
     */
    public Cursor getCursor(String selection);

    /**
     * 状态查询
     *
     * @param columns       需要查询的字段
     * @param selection     查询条件
     * @param selectionArgs 查询条件对应的参数
     * @param groupBy       分组
     * @param having        分组条件
     * @param orderBy       排序
     * @param limit         限制条数
     * @return
     */
    public Cursor statusQuery(String[] columns, String selection,
                              String[] selectionArgs, String groupBy, String having,
                              String orderBy, String limit);

    /**
     * 查询数据
     *
     * @param sql           sql语句
     * @param selectionArgs 查询条件
     * @return
     */
    public List<Map<String, Object>> query(String sql, String[] selectionArgs);

    /**
     * 补充
     */
    int sqlCmd(String sql);

    /**
     * Counts rows matching the given selection.
     */
    public int getCount(String selection);
}
