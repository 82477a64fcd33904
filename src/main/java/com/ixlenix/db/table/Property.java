/*
 * Descriptor FinalDb builds per stored field; setField must run first, since getDataType and
 * getValue both read the field.
 */
package com.ixlenix.db.table;

import java.lang.reflect.Field;

/**
 * 实体的一个字段与表中一列的对应：字段、列名、类型和默认值
 */
public class Property {
	private Field field;
	private String column;
	private String defaultValue;

	public Field getField() {
		return field;
	}

	public void setField(Field field) {
		this.field = field;
		// Made accessible once here so getValue can read private entity fields.
		this.field.setAccessible(true);
	}

	public Class<?> getDataType() {
		return field.getType();
	}

	public String getColumn() {
		return column;
	}

	public void setColumn(String column) {
		this.column = column;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	/** 读取实体中这个字段的值 */
	public Object getValue(Object entity) {
		try {
			return field.get(entity);
		} catch (IllegalAccessException e) {
			// Wrapped as unchecked so callers such as FinalDb.save need no throws clause.
			throw new RuntimeException(e);
		}
	}
}
