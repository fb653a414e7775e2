/*
 * Base for table entity classes: SQL is derived from the fields EntityUtil.getAllFields returns,
 * and the table is named after the class's simple name. TYPES maps each field type's simple name
 * to a SQLite column type. For schema changes, generateCreateTempTableAndCopy creates a table
 * under another name with the current fields and calls generateAndExecInsertSql to copy rows from
 * the class-named table, filling in default values for columns the old table lacks. The create and
 * drop statements are returned as strings for the caller to execute.
 */
package com.telnozo.base.util.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telnozo.base.util.FileUtil;
import com.telnozo.base.util.StringUtil;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 提供一系列生成sql语句，创建删除表等操作
 */
public abstract class AbstractBaseModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private static final String INTEGER = "INTEGER";
	private static final String TEXT = "TEXT";
	private static final String BIGINT = "BIGINT";
	private static final String SMALLINT = "SMALLINT";
	private static final String FLOAT = "FLOAT";
	private static final String DOUBLE = "DOUBLE";
	private static final String CHARACTER = "CHARACTER(20)";
	private static final String BOOLEAN = "BOOLEAN";
	private static final String TIME = "TIME";

	/**
	 * Keyed by getSimpleName(), so types from different packages with the same simple name map
	 * alike. List and ArrayList fields map to TEXT. Types without an entry become NONE columns on
	 * create and are left out of the copy.
	 */
	private static Map<String, String> TYPES = new HashMap<String, String>();
	static {
		TYPES.put("date", TIME);
		TYPES.put("String", TEXT);
		TYPES.put("Integer", INTEGER);
		TYPES.put("int", INTEGER);
		TYPES.put("short", SMALLINT);
		TYPES.put("Short", SMALLINT);
		TYPES.put("long", BIGINT);
		TYPES.put("Long", BIGINT);
		TYPES.put("float", FLOAT);
		TYPES.put("Float", FLOAT);
		TYPES.put("double", DOUBLE);
		TYPES.put("Double", DOUBLE);
		TYPES.put("char", CHARACTER);
		TYPES.put("Character", CHARACTER);
		TYPES.put("boolean", BOOLEAN);
		TYPES.put("Boolean", BOOLEAN);

		TYPES.put("ArrayList", TEXT);
		TYPES.put("List", TEXT);
	}

	/**
	 * The column names come from the query's cursor, so this works on an empty table. Any failure,
	 * such as a missing table, is printed and an empty list is returned.
	 */
	private static List<String> getColumns(SQLiteDatabase db, String tableName) {
		ArrayList<String> columns = new ArrayList<String>();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("SELECT * FROM " + tableName + " limit 1", null);
			if (cursor != null) {
				columns = new ArrayList<String>(Arrays.asList(cursor.getColumnNames()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return columns;
	}

	/**
	 * Builds INSERT INTO new (cols) SELECT exprs FROM old. Example: fields id, name, age, with old
	 * columns ID and NAME, gives "INSERT INTO tmp (ID,NAME,AGE) SELECT ID,NAME,0 FROM Old;". A
	 * column that already exists is copied as-is; a missing one gets a typed literal.
	 */
	public void generateAndExecInsertSql(SQLiteDatabase sqliteDatabase,
			String oldTableName, String newTableName) {
		StringBuilder generateInsertSQLstatementsBuilder = new StringBuilder();
		generateInsertSQLstatementsBuilder.append("INSERT INTO ");
		generateInsertSQLstatementsBuilder.append(newTableName);
		generateInsertSQLstatementsBuilder.append(" (");

		Field[] allFields = EntityUtil.getAllFields(this.getClass());
		int i = 0;
		int fieldCount = allFields.length;

		StringBuilder allColumnsStringBuilder = new StringBuilder();
		StringBuilder allColumnSelectBuilder = new StringBuilder();
		while (i < fieldCount) {
			Field field = allFields[i];
			String columnName = EntityUtil.columnName(field.getName());

			List<String> oldColumnNames = getColumns(sqliteDatabase,
					oldTableName);
			// contains() is case-sensitive, so a match relies on old columns having been created
			// in upper case, as generateCreateSqlstatement does.
			if (oldColumnNames.contains(columnName.toUpperCase(Locale.CHINA))) {
				if (allColumnsStringBuilder.length() != 0) {
					allColumnsStringBuilder.append(",");
					allColumnSelectBuilder.append(",");
				}
				allColumnsStringBuilder.append(columnName
						.toUpperCase(Locale.CHINA));
				allColumnSelectBuilder.append(columnName
						.toUpperCase(Locale.CHINA));
			} else {
				// A field whose type has no TYPES entry is left out of both lists, so its column
				// in the new table stays NULL.
				String typeString = TYPES.get(field.getType()
						.getSimpleName());
				if (!StringUtil.isEmpty(typeString)) {
					if (allColumnsStringBuilder.length() != 0) {
						allColumnsStringBuilder.append(",");
						allColumnSelectBuilder.append(",");
					}
					allColumnsStringBuilder.append(columnName
							.toUpperCase(Locale.CHINA));

					// 旧表中没有的列用默认值填充
					if (typeString.equals(TEXT)) {
						allColumnSelectBuilder.append("''");
					} else if (typeString.equals(INTEGER)) {
						allColumnSelectBuilder.append(0);
					} else if (typeString.equals(SMALLINT)) {
						allColumnSelectBuilder.append(0);
					} else if (typeString.equals(BIGINT)) {
						allColumnSelectBuilder.append(0);
					} else if (typeString.equals(FLOAT)) {
						allColumnSelectBuilder.append(0);
					} else if (typeString.equals(DOUBLE)) {
						allColumnSelectBuilder.append(0);
					} else if (typeString.equals(CHARACTER)) {
						allColumnSelectBuilder.append("''");
					} else if (typeString.equals(BOOLEAN)) {
						allColumnSelectBuilder.append(0);
					} else {
						allColumnSelectBuilder.append("''");
					}
				}
			}
			i++;
		}

		// Runs only when a column was collected; with none there is nothing to copy.
		if (allColumnsStringBuilder.length() != 0) {
			generateInsertSQLstatementsBuilder
					.append(allColumnsStringBuilder.toString());
			generateInsertSQLstatementsBuilder.append(") SELECT ");
			generateInsertSQLstatementsBuilder.append(allColumnSelectBuilder
					.toString());
			generateInsertSQLstatementsBuilder.append(" FROM ");
			generateInsertSQLstatementsBuilder.append(oldTableName);
			generateInsertSQLstatementsBuilder.append(";");

			FileUtil.FileLogger.log("DataBaseHelper",
					"generateAndExecInsertSql:"
							+ generateInsertSQLstatementsBuilder.toString(),
					true);
			// Any SQL error propagates from execSQL; no transaction is opened here.
			sqliteDatabase.execSQL(generateInsertSQLstatementsBuilder
					.toString());
		}
	}

	/**
	 * 生成创建该对象对应表的表的sql语句
	 * 
	 * @return 生成的sql语句
	 */
	public String generateCreateSqlstatement() {
		// Example: class User with @PrimaryKey int id and String name gives "CREATE TABLE IF NOT
		// EXISTS User (ID INTEGER PRIMARY KEY AUTOINCREMENT ,NAME TEXT);". SQLite accepts
		// AUTOINCREMENT only on an INTEGER PRIMARY KEY, so the annotated field must map to
		// INTEGER.
		StringBuilder createTableStringBuilder = new StringBuilder();
		createTableStringBuilder.append("CREATE TABLE IF NOT EXISTS ");
		createTableStringBuilder.append(getClass().getSimpleName());
		createTableStringBuilder.append(" (");

		Field[] allFields = EntityUtil.getAllFields(getClass());
		int i = 0;
		int fieldCount = allFields.length;
		while (i < fieldCount) {
			Field field = allFields[i];
			// A comma goes before every column except the first.
			if (i != 0) {
				createTableStringBuilder.append(",");
			}
			String colName = field.getName();
			// 该字段是sqlite的关键字，需要转换
			if (EntityUtil.sqlite3Keywords.contains(colName)) {
				colName += EntityUtil.SUFFIX_OF_KEYWORD;
			}
			// A fixed locale keeps uppercasing independent of the device locale, so names match
			// those compared in generateAndExecInsertSql.
			createTableStringBuilder.append(colName.toUpperCase(Locale.CHINA));
			String typeString = TYPES.get(field.getType()
					.getSimpleName());
			if (StringUtil.isEmpty(typeString)) {
				typeString = "NONE";
			}
			createTableStringBuilder.append(" ");
			createTableStringBuilder.append(typeString);
			PrimaryKey primaryKey = field.getAnnotation(PrimaryKey.class);
			if (primaryKey != null) {
				createTableStringBuilder.append(" PRIMARY KEY AUTOINCREMENT ");
			}
			i++;
		}
		createTableStringBuilder.append(");");
		return createTableStringBuilder.toString();
	}

	/**
	 * 创建临时表，并把原表的数据复制到临时表中
	 */
	public void generateCreateTempTableAndCopy(SQLiteDatabase sqliteDatabase,
			String tmpTableName) {
		// Rows are copied from the table named after the class, the one generateCreateSqlstatement
		// creates.
		String sourceTableName = this.getClass().getSimpleName();
		StringBuilder createTableStringBuilder = new StringBuilder();
		createTableStringBuilder.append("CREATE TABLE IF NOT EXISTS ");
		createTableStringBuilder.append(tmpTableName);
		createTableStringBuilder.append(" (");

		Field[] allFields = EntityUtil.getAllFields(this.getClass());
		int i = 0;
		int fieldCount = allFields.length;
		boolean isHasField = false;
		while (i < fieldCount) {
			Field field = allFields[i];
			String columnName = EntityUtil.columnName(field.getName());

			if (i != 0) {
				createTableStringBuilder.append(",");
			}
			createTableStringBuilder.append(columnName.toUpperCase(Locale.CHINA));
			String typeString = TYPES.get(field.getType()
					.getSimpleName());

			if (StringUtil.isEmpty(typeString)) {
				typeString = "NONE";
			}
			createTableStringBuilder.append(" ");
			createTableStringBuilder.append(typeString);
			PrimaryKey primaryKey = field.getAnnotation(PrimaryKey.class);

			if (primaryKey != null) {
				createTableStringBuilder.append(" PRIMARY KEY AUTOINCREMENT ");
			}
			i++;
			isHasField = true;
		}
		createTableStringBuilder.append(");");
		FileUtil.FileLogger.log("DataBaseHelper", "createTableStringBuilder:"
				+ createTableStringBuilder.toString(), true);
		// With no fields nothing runs. Because of IF NOT EXISTS, an existing table with
		// tmpTableName is kept, and the copied rows are added to it.
		if (isHasField) {
			sqliteDatabase.execSQL(createTableStringBuilder.toString());
			generateAndExecInsertSql(sqliteDatabase, sourceTableName,
					tmpTableName);
		}
	}

	/**
	 * 生成删除该表的sql语句
	 * 
	 * @return 生成的sql语句
	 */
	public String generateDeleteSqlstatement() {
		return "DROP TABLE IF EXISTS " + this.getClass().getSimpleName();
	}
}
