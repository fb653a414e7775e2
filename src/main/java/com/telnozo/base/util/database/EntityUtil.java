/*
 * Static reflection helpers for model classes: they list declared fields with SQLite keywords
 * renamed by a suffix, find and set fields up the class hierarchy, read a superclass's generic
 * type arguments and pick fields by annotation. The keyword list and SUFFIX_OF_KEYWORD feed both
 * getAllFiled and columnName, so field names and column names agree. toFieldMap is the only
 * instance method and reads getter names of the concrete subclass.
 */
package com.telnozo.base.util.database;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class EntityUtil {


    /**
     * Public and mutable, and filled only with LIMIT in the static block below. Matching is
     * case-sensitive, so a field named limit is not renamed.
     */
    public static List<String> sqlite3Keywords = new ArrayList<String>();// sqlite3 关键字


    static {
        sqlite3Keywords.add("LIMIT");


    }

    /**
     * Walks from cls up the superclass chain and returns the first class name found in set, or
     * null once past Object. Implemented interfaces are never checked.
     */
    public static String containClassType(Set<String> set, Class<?> cls) {
        if (cls == null)
            return null;
        if (!set.contains(cls.getName())) {
            return containClassType(set, cls.getSuperclass());
        } else {
            return cls.getName();
        }

    }

    /**
     * 取Field[]
     */
    public static Field[] getAllFields(Class<?> cls) {
        // Returns only fields declared on cls itself, static ones included, with no inherited
        // fields and no guaranteed order.
        return cls.getDeclaredFields();
    }

    /**
     * 该方法保证name为属性名 type为属性类型
     */
    public static HashMap<Object, Object> getAllFiled(Class<?> cls) {
        // Returns two parallel arrays under the keys fieldName (String[]) and fieldType (Class[]),
        // where index i in both describes the same field. For example, a field LIMIT of type int
        // gives LIMIT_sok and int.
        HashMap<Object, Object> result = new HashMap<Object, Object>();
        Field[] fields = cls.getDeclaredFields();
        String[] names = new String[fields.length];
        Class[] types = new Class[fields.length];
        for (int i = 0; i < fields.length; i++) {

            String nameStr = fields[i].getName();

            if (sqlite3Keywords.contains(nameStr)) {
                nameStr += SUFFIX_OF_KEYWORD;
            }
            names[i] = nameStr;
            types[i] = fields[i].getType();


        }
        result.put("fieldName", names);
        result.put("fieldType", types);
        return result;
    }

    public static Object convertStringToObject(String value, Class<?> cls) {
        return null;
    }

    public static Field getDeclaredField(Object object, String propertyName) {
        Class cls = object.getClass();
        while (cls != Object.class) // 循环向上转型，获取对象的DeclaredField
        {
            try {
                return cls.getDeclaredField(propertyName);
            } catch (NoSuchFieldException e) {
                // Field不在当前类定义,继续向上转型
            }
            cls = cls.getSuperclass();
        }
        return null;
    }

    protected static void makeAccessible(Field field) {
        // setAccessible is called only when either the field or its declaring class is not public.
        if (!Modifier.isPublic(field.getModifiers())
                || !Modifier.isPublic(field.getDeclaringClass().getModifiers())) {
            field.setAccessible(true);
        }
    }

    /**
     * 通过反射,直接设置对象object中字段propertyName的值为value
     */
    public static void setFieldValue(Object object, String propertyName,
                                     Object value) {
        // Unlike setPrivateProperty, this also finds inherited fields. A missing field throws
        // IllegalArgumentException, while an IllegalAccessException from set is swallowed and the
        // value stays unset.
        Field field = getDeclaredField(object, propertyName);
        if (field == null) {
            throw new IllegalArgumentException("Could not find field ["
                    + propertyName + "] on target [" + object + "]");
        }

        makeAccessible(field);// 强制转换为public

        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
        }
    }

    /**
     * 取private属性的值
     *
     * @param object
     * @param propertyName
     * @return
     * @throws IllegalAccessException
     * @throws NoSuchFieldException
     */
    public static Object getPrivateProperty(Object object, String propertyName)
            throws IllegalAccessException, NoSuchFieldException {
        // Looks only at fields declared on the runtime class, so an inherited field throws
        // NoSuchFieldException here; setPrivateProperty behaves the same.
        Field field = object.getClass().getDeclaredField(propertyName);
        field.setAccessible(true);
        return field.get(object);

    }

    /**
     * 设置私有属性
     *
     * @param object
     * @param propertyName
     * @param value
     * @throws NoSuchFieldException
     * @throws IllegalAccessException
     */
    public static void setPrivateProperty(Object object, String propertyName,
                                          Object value) throws IllegalAccessException, NoSuchFieldException {
        Field field = object.getClass().getDeclaredField(propertyName);
        field.setAccessible(true);
        field.set(object, value);

    }

    public Map<String, String> toFieldMap() {
        Map<String, String> map = new HashMap<String, String>();
        // getMethods includes inherited public methods, so superclass getters are listed too. A
        // getter getUserName returning String gives the entry UserName -> String.
        Method[] methods = getClass().getMethods();
        try {
            for (Method method : methods) {
                String name = method.getName();
                if ((!name.startsWith("get")) || (name.equalsIgnoreCase("getClass"))
                        || (name.equalsIgnoreCase("get")))
                    continue;
                String type = method.getReturnType().getSimpleName();
                map.put(name.substring(3), type);
            }

        } catch (Exception e) {
        }
        return map;
    }

    public Set<String> toFieldSet() {
        return toFieldMap().keySet();

    }

    public static final String SUFFIX_OF_KEYWORD="_sok";

    /** The column a field is stored under: its name, with SUFFIX_OF_KEYWORD after an SQLite keyword. */
    public static String columnName(String fieldName) {
        return sqlite3Keywords.contains(fieldName) ? fieldName + SUFFIX_OF_KEYWORD : fieldName;
    }

    /**
     * 返回泛型类型
     *
     * @param clazz
     * @return
     */
    public static Class<?> getGenericClass(Class<?> clazz) {
        return getGenericClass(clazz, 0);
    }

    /**
     * 返回泛型类型
     *
     * @param clazz
     * @param index 索引
     * @return
     */
    public static Class<?> getGenericClass(Class<?> clazz, int index) {
        try {
            // For TestDao, which extends DataBaseDao<AbstractBaseModel, Integer>, index 0 gives
            // AbstractBaseModel and index 1 gives Integer. A non-generic superclass gives
            // Object.class.
            Type genType = clazz.getGenericSuperclass();

            if (!(genType instanceof ParameterizedType)) {
                return Object.class;
            }

            Type[] params = ((ParameterizedType) genType)
                    .getActualTypeArguments();

            // An out-of-range index is only printed. The array access below then throws and the
            // catch returns null, as it also does when the argument is not a plain Class, such as
            // a type variable.
            if (index >= params.length || index < 0) {
                System.out.println("Index: " + index
                        + ", Size of Parameterized Type: " + params.length);
            }

            return (Class<?>) params[index];
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 取带有指定注解的Field
     */
    public static ArrayList<Field> getFieldByAnnotation(Class<?> cls, Class<? extends java.lang.annotation.Annotation> mark) {
        Field[] fields = getAllFields(cls);
        ArrayList<Field> fieldList = new ArrayList<Field>();
        for (Field field : fields) {
            // getAnnotation sees only annotations retained at runtime, such as PrimaryKey.
            if (field.getAnnotation(mark) != null) {
                fieldList.add(field);
            }
        }
        return fieldList;
    }
}
