/*
 * Turns a 1-based page number and size into [offset, end]: page 3 of size 20 gives [40, 60], where
 * end is pageNo * pageSize, not a count.
 */
package com.telnozo.base.util.database;

public class PageUtil {

    /**
     * 根据当前页和每页记录数转换limit
     *
     * @param pageNo
     * @param pageSize
     * @return
     */
    public static int[] getlimit(int pageNo, int pageSize) {
        int[] limit = new int[2];
        if (pageNo == 1) {
            limit[0] = 0;
        } else {
            limit[0] = (pageNo - 1) * pageSize;
        }
        limit[1] = pageNo * pageSize;
        return limit;
    }


}
