package com.telnozo.base.util.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用于标识操作sqlite数据库表类的注解
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, ElementType.METHOD })
@Documented
public @interface AnnotationParam {
	/** 字段是否不可为空，默认为false */
	boolean isNotNull() default false;

	/** 字段名称 */
	String name() default "";
}
