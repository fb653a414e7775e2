/*
 * Turns an object's declared fields, including static and private but not inherited ones, into a
 * name-to-value map through reflection, making each field accessible while reading it.
 */
package com.telnozo.base.util;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class ObjectMapUtil {
    /**
     * 将一个对象的属性封装成一个Map
     */
    public static Map<String, Object> toMap(Object object){
        // A HashMap, so field order is not kept; null field values are stored as null entries.
        Map<String,Object> map=new HashMap<String, Object>();
        // 反射获取对象中的每一个域
        Field[] fields = object.getClass().getDeclaredFields();
        for (Field field:fields) {
            try {
                //设置允许访问私有域
                boolean accessible = field.isAccessible();
                field.setAccessible(true);
                Object value = field.get(object);
                //往Map中添加值
                map.put(field.getName(), value);
                //还原私有域状态
                field.setAccessible(accessible);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return map;
    }
}
