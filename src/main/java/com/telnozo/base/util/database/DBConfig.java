/*
 * Holds the database name, version and list of table classes. The constructor goes through the
 * setters, so the same checks apply at construction and later: an empty name (by
 * StringUtil.isEmpty) or a version below 1 throws IllegalArgumentException. The table list is
 * stored as the given reference, unchecked.
 */
package com.telnozo.base.util.database;

import com.telnozo.base.util.StringUtil;

import java.util.ArrayList;

/**
 * 数据库配置信息类
 * 
 */
public class DBConfig {

	private String dbName;
	private int dbVersion;
	private ArrayList<Class<? extends AbstractBaseModel>> dbTables;

	/**
	 * 创建一个数据库配置类的时候， 需要指定数据库名字，数据库版本号和数据库表类列表。
	 * 
	 * @param dbName
	 *            数据库名字
	 * @param dbVersion
	 *            数据库版本号
	 * @param dbTables
	 *            数据库表类列表
	 */
	public DBConfig(String dbName, int dbVersion,
			ArrayList<Class<? extends AbstractBaseModel>> dbTables) {
		// The name is checked first, so a bad name throws before the version is looked at.
		setDbName(dbName);
		setDbVersion(dbVersion);
		setDbTables(dbTables);
	}

	public String getDbName() {
		return dbName;
	}

	public ArrayList<Class<? extends AbstractBaseModel>> getDbTables() {
		return dbTables;
	}

	public int getDbVersion() {
		return dbVersion;
	}

	public void setDbName(final String dbName) {
		if (StringUtil.isEmpty(dbName)) {
			throw new IllegalArgumentException("db name can't be null or \"\"");
		}
		this.dbName = dbName;
	}

	public void setDbTables(
			ArrayList<Class<? extends AbstractBaseModel>> dbTables) {
		// No check; null is accepted, and later changes to the caller's list are visible here.
		this.dbTables = dbTables;
	}

	public void setDbVersion(int dbVersion) {
		// Example: 0 throws with "db Version must be >= 1, was 0".
		if (dbVersion < 1) {
			throw new IllegalArgumentException(
					"db Version must be >= 1, was " + dbVersion);
		}
		this.dbVersion = dbVersion;
	}
}
