/*
 * Collects the members of a class that carry AnnotationParam and wraps each with its annotation,
 * name and type, returning them sorted by name. Fields come from getDeclaredFields, so any
 * visibility but only the class itself; methods come from getMethods, so only public ones,
 * inherited ones included. Field entries keep their Field, while method entries hold the method
 * name and return type and leave the field null.
 */
package com.telnozo.base.util.annotation;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 对操作注解的表类的wrapper
 */
public class AnnotationObj {
	private AnnotationParam meta;
	private String name;
	private Class<?> type;
	private Field field;

	public AnnotationObj() {
	}

	/**
	 * 解析类标识的AnnotationParam的内容
	 * 
	 * @param clazz
	 * @return AnnotationObj列表
	 */
	public static List<AnnotationObj> init(Class clazz) {
		// A null class gives an empty list rather than null.
		List<AnnotationObj> annotations = new ArrayList<AnnotationObj>();
		if (clazz != null) {
			Field[] fields = clazz.getDeclaredFields();
			AnnotationParam meta = null;
			for (Field field : fields) {
				meta = field.getAnnotation(AnnotationParam.class);
				if (meta == null)
					continue;

				annotations.add(new AnnotationObj(meta, field));
			}

			// For annotated methods the return type stands in as the member's type.
			Method[] methods = clazz.getMethods();
			for (Method method : methods) {
				meta = method.getAnnotation(AnnotationParam.class);
				if (meta == null)
					continue;

				annotations.add(new AnnotationObj(meta, method.getName(),
						method.getReturnType()));
			}
			// Fields and methods are interleaved in one name order; Collections.sort is stable, so
			// equal names keep their field-before-method order.
			Collections.sort(annotations, new Comparator<AnnotationObj>() {
				@Override
				public int compare(AnnotationObj lhs, AnnotationObj rhs) {
					return lhs.getName().compareTo(rhs.getName());
				}
			});
		}
		return annotations;
	}

	/**
	 * Null for entries built from a method.
	 */
	public Field getField() {
		return field;
	}

	public AnnotationParam getMeta() {
		return meta;
	}

	public String getName() {
		return name;
	}

	public Class<?> getType() {
		return type;
	}

	public void setField(Field field) {
		this.field = field;
	}

	public void setMeta(AnnotationParam meta) {
		this.meta = meta;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(Class<?> type) {
		this.type = type;
	}

	public AnnotationObj(AnnotationParam meta, Field field) {
		super();
		this.meta = meta;
		this.field = field;
		this.name = field.getName();
		this.type = field.getType();
	}

	/**
	 * Leaves field unset; used for annotated methods.
	 */
	public AnnotationObj(AnnotationParam meta, String name, Class<?> type) {
		super();
		this.meta = meta;
		this.name = name;
		this.type = type;
	}
}
