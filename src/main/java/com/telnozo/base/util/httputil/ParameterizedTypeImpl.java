/*
 * Minimal ParameterizedType that describes a generic type such as List<X> at runtime, as
 * JsonUtil.fromJsonList does for Gson.
 */
package com.telnozo.base.util.httputil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ParameterizedTypeImpl implements ParameterizedType {
    private final Class rawType;
    private final Type[] actualTypeArguments;

    public ParameterizedTypeImpl(Class rawType, Type[] types) {
        super();
        this.rawType = rawType;
        // A null argument array becomes an empty one, so getActualTypeArguments never returns
        // null.
        if (types == null) {
            types = new Type[]{};
        }
        this.actualTypeArguments = types;
    }

    @Override
    public Type[] getActualTypeArguments() {
        return actualTypeArguments;
    }

    @Override
    public Type getRawType() {
        return rawType;
    }

    @Override
    public Type getOwnerType() {
        return null;
    }


}
