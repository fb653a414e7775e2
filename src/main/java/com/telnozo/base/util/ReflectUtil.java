package com.telnozo.base.util;

import java.lang.reflect.Method;

/**
 * Calls a method by name, hidden or not, on the target's class or one of its superclasses.
 */
public final class ReflectUtil {

    private ReflectUtil() {
    }

    public static Object invokeMethodForResult(Object target, String methodName, Class<?>[] paramTypes, Object[] args) throws Exception {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(methodName, paramTypes);
                method.setAccessible(true);
                return method.invoke(target, args);
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        throw new NoSuchMethodException(methodName);
    }

    public static void invokeMethod(Object target, String methodName, Object[] args, Class<?>[] paramTypes) throws Exception {
        invokeMethodForResult(target, methodName, paramTypes, args);
    }
}
