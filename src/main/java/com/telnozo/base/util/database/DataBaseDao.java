/*
 * Maps model objects to rows of one SQLite table and back through reflection, covering plain and
 * duplicate-checked inserts, updates, deletes, counts and queries. Database methods lock on the
 * interned TAG string, open the database through DataBaseHelper, mostly run the entity's generated
 * create statement first, and close the database in a finally block. Writes turn an entity into
 * ContentValues through translateEntity2ContentValues, or a map through getContentValuesFromMap,
 * leaving primary-key fields out and storing Bitmap and Drawable values as bytes. Reads build
 * entities with one of the two getEntityFromCursor mappers, which convert each column string
 * according to the field's type. Failures are mostly printed and turned into a default such as -1,
 * 0, null or an empty list.
 */
package com.telnozo.base.util.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.telnozo.base.util.BitmapUtil;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One instance serves one table, named by tableName, and one entity class, while the lock in TAG
 * is shared by every instance.
 */
public class DataBaseDao<T extends AbstractBaseModel, PK extends Serializable>
        implements DataBaseInterface<T, PK> {

    /**
     * Also the lock object: synchronized (TAG) locks this interned string literal, so every
     * DataBaseDao instance, whatever its table, serializes through one monitor. Java monitors are
     * reentrant, which lets addNotRepeatAll, deleteAll and updateAll hold the lock while calling
     * methods that take it again.
     */
    private static final String TAG = "DataBaseDao";


    /**
     * Used verbatim in every statement, and spliced into raw SQL without quoting in getCount and
     * getCursor.
     */
    protected String tableName;
    protected DataBaseHelper dbHelper;
    /**
     * Instantiated with newInstance in createTable and in both mappers, so the class needs an
     * accessible no-argument constructor.
     */
    protected Class<T> entityClass;

    // Field types that are stored as image blobs
    private static Set<String> bitmapClasses = new HashSet<String>();

    /**
     * Passed to openDatabase on each call, and supplies the Resources when a stored blob becomes a
     * BitmapDrawable.
     */
    private Context context;

    /**
     * Only records state; no database work happens until the first operation.
     */
    public DataBaseDao(String tableName, Context context, DBConfig config) {
        super();

        try {
            // The type comes from EntityUtil.getGenericClass applied to the runtime class. If that
            // call throws, entityClass stays null, and each later createTable or mapping fails
            // inside its own catch.
            this.entityClass = (Class<T>) EntityUtil.getGenericClass(getClass());
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.tableName = tableName;
        this.context = context;
        this.dbHelper = DataBaseHelper.getInstance(context, config);
    }

    static {
        // Fully qualified names matched by EntityUtil.containClassType; a match makes the value
        // travel as bytes from BitmapUtil.bitmapToBytes and come back through BitmapFactory.
        bitmapClasses.add("android.graphics.Bitmap");
        bitmapClasses.add("android.graphics.drawable.Drawable");
        bitmapClasses.add("android.graphics.drawable.BitmapDrawable");
    }

    /**
     * Runs the create statement of a fresh instance of cls before an operation. Any failure,
     * including a throwing execSQL, is printed and ignored, so the operation goes on against
     * whatever table already exists; on a null db nothing is executed.
     */
    private void createTable(SQLiteDatabase db,
                             Class<? extends AbstractBaseModel> cls) {
        try {
            AbstractBaseModel entity = cls.newInstance();
            String createSql = entity.generateCreateSqlstatement();
            if (db != null) {
                db.execSQL(createSql);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts each entity in turn through translateEntity2ContentValues, with no transaction
     * around the loop. The count is entities.size() once the loop ends, not the number of rows
     * inserted: db.insert returns -1 for a rejected row without throwing, so three entities with
     * one rejected row still report 3. A null list or an unopened database gives 0, and an
     * exception midway gives 0 while the earlier rows stay inserted.
     */
    @Override
    public int addAll(List<T> entities) {
        int count = 0;
        synchronized (TAG) {
            SQLiteDatabase db = dbHelper.openDatabase(context, true);
            try {
                if (entities != null && isOpenDatabase(db)) {
                    createTable(db, entityClass);
                    for (int i = 0; i < entities.size(); i++) {
                        db.insert(tableName, null,
                                translateEntity2ContentValues(entities.get(i)));
                    }
                    count = entities.size();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                dbHelper.closeDatabase(db);
            }
        }
        return count;
    }

    /**
     * Pairs entities[i] with whereClauses[i] and counts only inserts that returned a row id other
     * than -1, so a row skipped because a match already existed adds nothing. The null and size
     * checks throw before the lock is taken. Exceptions inside the loop are printed and end it,
     * returning the count so far. Each element opens and closes the database on its own.
     */
    @Override
    public int addNotRepeatAll(List<T> entities, List<String> whereClauses)
            throws Exception {
        if (entities == null || whereClauses == null) {
            throw new RuntimeException("The collection should not be null");
        }

        int count = 0;
        int size = entities.size();
        if (size != whereClauses.size()) {
            throw new RuntimeException(
                    "The size of collections is not equal the size of whereClause");
        }
        try {
            synchronized (TAG) {
                for (int i = 0; i < size; i++) {
                    long result = addNotRepeat(entities.get(i), whereClauses.get(i));
                    if (result != -1) {
                        count++;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Deletes every row, since a null where clause matches all rows; the table itself remains.
     */
    @Override
    public void clear() {
        synchronized (TAG) {
            SQLiteDatabase db = dbHelper.openDatabase(context, true);
            try {
                if (isOpenDatabase(db)) {
                    createTable(db, entityClass);
                    db.delete(tableName, null, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                dbHelper.closeDatabase(db);
            }
        }
    }

    /**
     * whereClause is a bare SQLite condition without the WHERE keyword, e.g. "id = 5", and takes
     * no bound arguments; a null clause deletes every row. Returns the number of deleted rows, or
     * -1 if the database did not open or the delete threw.
     */
    @Override
    public int delete(String whereClause) throws Exception {
        int count = -1;
        synchronized (TAG) {
            SQLiteDatabase db = dbHelper.openDatabase(context, true);
            try {
                if (isOpenDatabase(db)) {
                    createTable(db, entityClass);
                    count = db.delete(tableName, whereClause, null);
                    Log.v(TAG, "delete-----deleteRow:" + count);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                dbHelper.closeDatabase(db);
            }
        }
        return count;
    }

    /**
     * Sums the results of delete, so a -1 from a failing clause lowers the total: clauses removing
     * 2 and 0 rows plus one failing clause give 2 + 0 - 1 = 1. The lock is held across the whole
     * loop, so no other instance's operation runs between the deletes.
     */
    @Override
    public int deleteAll(List<String> whereClauses) throws Exception {
        if (whereClauses == null) {
            throw new RuntimeException("The collection should not be null");
        }
        int count = 0;
        int size = whereClauses.size();
        try {
            synchronized (TAG) {
                for (int i = 0; i < size; i++) {
                    int result = delete(whereClauses.get(i));
                    count += result;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    private ContentValues getContentValuesFromMap(Map<String, Object> paramAll) {
        ContentValues values = new ContentValues();
        ArrayList<Field> primarys = EntityUtil.getFieldByAnnotation(entityClass, PrimaryKey.class);
        boolean isPrimary = false;
        for (String key : paramAll.keySet()) {
            isPrimary = false;

            // A null list from getFieldByAnnotation is treated as having no primary-key fields.
            if (primarys != null) {
                for (Field field : primarys) {
                    if (field.getName().equals(key)) {
                        isPrimary = true;
                        break;
                    }
                }
            }

            if (isPrimary) {
                continue;
            }


            Object value = paramAll.get(key);
            if (value != null) {
                // The runtime class of the value is checked here, whereas the entity path checks
                // the declared field type, so a Bitmap or Drawable under any key is converted to
                // bytes.
                String bitmaptype = EntityUtil.containClassType(bitmapClasses,
                        value.getClass());
                if (bitmaptype != null) {
                    translateBitmap2ContentValues(key, bitmaptype, values, value);
                    continue;
                }
            }

            // A null value is stored as an empty string rather than SQL NULL, the same as entity
            // writes do.
            values.put(key, paramAll.get(key) != null ? value.toString() : "");
        }
        return values;
    }

    protected ContentValues translateEntity2ContentValues(T entity)
            throws Exception {
        ContentValues values = new ContentValues();
        Field[] fields = EntityUtil.getAllFields(entityClass);
        Object object;
        for (Field field : fields) {
            PrimaryKey pk = field
                    .getAnnotation(PrimaryKey.class);
            if (pk == null) {
                // A field named as an SQLite keyword has the column generateCreateSqlstatement
                // gives it.
                String column = EntityUtil.columnName(field.getName());
                object = EntityUtil.getPrivateProperty(entity, field.getName());
                // The image check runs only for non-null values, so a null Bitmap or Drawable
                // falls through to the branch below and is stored as an empty string.
                if (object != null) {
                    String bitmaptype = EntityUtil.containClassType(bitmapClasses,
                            field.getType());
                    if (bitmaptype != null) {
                        translateBitmap2ContentValues(
                                column, bitmaptype, values, object);
                        continue;
                    }
                }

                // The value is fetched again and, when non-null, stored as the string from
                // intent.toUri(0), which getEntityFromCursor reverses with Intent.parseUri(value,
                // 0).
                if ("intent"
                        .equalsIgnoreCase(field.getType().getSimpleName())) {
                    translateIntentContentValues(
                            column,
                            field.getType().getSimpleName(),
                            values,
                            EntityUtil.getPrivateProperty(entity,
                                    field.getName()));
                } else if (object instanceof byte[]) {
                    // Kept as a blob, because toString on an array would store only its
                    // type-and-hash text.
                    values.put(column, (byte[]) object);
                } else {
                    String value = object != null ? object.toString() : "";
                    values.put(column, value);
                }
            }
        }
        return values;

    }

    /**
     * Converts according to the matched type name: a Bitmap goes straight to
     * BitmapUtil.bitmapToBytes, while a Drawable or BitmapDrawable first goes through
     * BitmapUtil.drawableToBitmap. A null object writes nothing. The result is true for the image
     * types and false for any other name.
     */
    private boolean translateBitmap2ContentValues(String key, String type,
                                                  ContentValues values, Object object) {
        if (type.equals(Bitmap.class.getName())) {
            Bitmap bitmap = (Bitmap) object;
            if (bitmap == null) {
                return true;
            }
            values.put(key, BitmapUtil.bitmapToBytes(bitmap));
            return true;
        } else if (type.equals(Drawable.class.getName())
                || type.equals(BitmapDrawable.class.getName())) {
            Drawable draw = (Drawable) object;
            if (draw == null) {
                return true;
            }
            values.put(key,
                    BitmapUtil.bitmapToBytes(BitmapUtil.drawableToBitmap(draw)));
            return true;
        }
        return false;
    }

    /**
     * Stores the Intent as its URI string from toUri(0); a null Intent adds no entry, but the
     * method still reports true for the Intent type.
     */
    private boolean translateIntentContentValues(String key, String type,
                                                 ContentValues values, Object object) {
        if (type.equals("Intent")) {
            Intent intent = (Intent) object;
            if (intent != null) {
                values.put(key, intent.toUri(0));
            }
            return true;
        }
        return false;
    }

    /**
     * Reverse of translateBitmap2ContentValues. A null blob, or bytes that decodeByteArray cannot
     * decode into a bitmap, leave the field at its constructor value. Drawable and BitmapDrawable
     * fields both receive a new BitmapDrawable built with this context's resources. Reflection
     * errors are printed, not thrown.
     */
    private void translateContentValues2Bitmap(T entity, Field field,
                                               String type, byte[] buf) {
        if (buf == null) {
            return;
        }
        try {
            if (type.equals(Bitmap.class.getName())) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(buf, 0, buf.length);
                if (bitmap != null) {
                    EntityUtil.setFieldValue(entity, field.getName(),
                            bitmap);
                }
            } else if (type.equals(Drawable.class.getName())
                    || type.equals(BitmapDrawable.class.getName())) {

                Bitmap bitmap = BitmapFactory.decodeByteArray(buf, 0, buf.length);
                if (bitmap != null) {
                    EntityUtil.setFieldValue(entity, field.getName(),
                            new BitmapDrawable(context.getResources(), bitmap));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount(String whereClause) {
        int count = 0;
        synchronized (TAG) {
            SQLiteDatabase db = dbHelper.openDatabase(context, false);
            Cursor cursor = null;
            try {
                if (isOpenDatabase(db)) {
                    createTable(db, entityClass);
                    String sql = "select * from " + tableName + whereClause;
                    cursor = db.rawQuery(sql, null);
                    count = cursor.getCount();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                dbHelper.closeDatabase(db);
            }
        }
        return count;
    }

    @Override
    public Cursor getCursor(String whereClause) {
        Cursor cursor = null;
        synchronized (TAG) {
            SQLiteDatabase db = dbHelper.openDatabase(context, false);
            try {
                if (isOpenDatabase(db)) {
                    createTable(db, entityClass);
                    String sql = "select * from " + tableName + whereClause;
                    cursor = db.rawQuery(sql, null);
                    // Reads the rows into the cursor's window while the database is open; the
                    // caller reads and closes the cursor.
                    cursor.getCount();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                dbHelper.closeDatabase(db);
            }
        }
        return cursor;
    }

    @Override
    public List<T> query(String[] columns, String selection,
                         String[] selectionArgs, String groupBy, String having,
                         String orderBy, String limit) {
        List<T> lists = new ArrayList<T>();
        synchronized (TAG) {
            SQLiteDatabase db = dbHelper.openDatabase(context, false);
            Cursor cursor = null;
            try {
                if (isOpenDatabase(db)) {
                    createTable(db, entityClass);
                    cursor = db.query(tableName, columns, selection,
                            selectionArgs, groupBy, having, orderBy,
                            limit);
                    if (columns == null) {
                        while (cursor.moveToNext()) {
                            T entity = getEntityFromCursor(cursor);
                            lists.add(entity);
                        }
                    } else {
                        while (cursor.moveToNext()) {
                            T entity = getEntityFromCursor(cursor, columns);
                            lists.add(entity);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                dbHelper.closeDatabase(db);
            }
        }
        return lists;
    }

    @Override
    public List<T> query2(String[] columns, String selection,
                          String[] selectionArgs, String groupBy, String having,
                          String orderBy, String limit) throws Exception {
        List<T> lists = new ArrayList<T>();
        synchronized (TAG) {
            SQLiteDatabase db = dbHelper.openDatabase(context, false);
            Cursor cursor = null;
            try {
                if (isOpenDatabase(db)) {
                    createTable(db, entityClass);

                    cursor = db.query(tableName, columns, selection,
                            selectionArgs, groupBy, having, orderBy,
                            limit);
                    if (columns == null) {
                        while (cursor.moveToNext()) {
                            T entity = getEntityFromCursor(cursor);
                            lists.add(entity);
                        }
                    } else {
                        while (cursor.moveToNext()) {
                            T entity = getEntityFromCursor(cursor, columns);
                            lists.add(entity);
                        }
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                dbHelper.closeDatabase(db);
            }
        }
        return lists;
    }

    @Override
    public int sqlCmd(String sql) {

        synchronized (TAG) {
            SQLiteDatabase db = null;
            try {
                db = dbHelper.openDatabase(context, false);
                if (isOpenDatabase(db)) {
                    db.execSQL(sql);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // db stays null if openDatabase itself threw, so closeDatabase is skipped.
                if (db != null) {
                    dbHelper.closeDatabase(db);
                }
            }
        }
        return 0;
    }

    /**
     * Builds one entity from the cursor's current row by walking every field from
     * EntityUtil.getAllFields. Primary keys are included, so a full-row read restores the key that
     * writes leave out. Image fields decode their blob. Other fields take the column's string,
     * skip it when null or empty so the field keeps its default, and convert it according to the
     * simple name of the field type. A bad number, a bad URI or a reflection error stops the walk,
     * as a missing column does, and the partly filled entity is returned; if instantiation fails,
     * null is returned.
     */
    private T getEntityFromCursor(Cursor cursor) {
        Field[] fields = EntityUtil.getAllFields(entityClass);
        T entity = null;
        try {
            entity = entityClass.newInstance();
            for (Field field : fields) {

                String key = field.getName();
                String fieldTypeName = field.getType().getSimpleName();
                // Columns are looked up by the field name upper-cased, e.g. field userId becomes
                // USERID, and a keyword field LIMIT becomes LIMIT_SOK. A field with no such column
                // throws here, which ends the loop, and the entity is returned with only the earlier
                // fields set.
                int index = cursor.getColumnIndexOrThrow(EntityUtil.columnName(key).toUpperCase());

                String bitmaptype = EntityUtil.containClassType(bitmapClasses,
                        field.getType());
                if (bitmaptype != null) {
                    byte[] buf = cursor.getBlob(index);
                    translateContentValues2Bitmap(entity, field, bitmaptype,
                            buf);
                    continue;
                }
                // A byte[] is stored as a blob, which getString cannot read.
                if ("byte[]".equalsIgnoreCase(fieldTypeName)
                        && cursor.getType(index) == Cursor.FIELD_TYPE_BLOB) {
                    EntityUtil.setFieldValue(entity, key, cursor.getBlob(index));
                    continue;
                }

                String value = cursor.getString(index);
                if (TextUtils.isEmpty(value)) {
                    continue;
                }

                // Because the comparison ignores case, Long, Float, Short, Boolean, Double and
                // Byte match the primitive branches below, while Integer and Character need their
                // own names because they are spelled differently.
                if ("String".equalsIgnoreCase(fieldTypeName)) {
                    EntityUtil.setFieldValue(entity, key, value);
                } else if ("int".equalsIgnoreCase(fieldTypeName)
                        || "Integer".equalsIgnoreCase(fieldTypeName)) {
                    if (!TextUtils.isEmpty(value)) {
                        EntityUtil.setFieldValue(entity, key,
                                Integer.parseInt(value));
                    }
                } else if ("long".equalsIgnoreCase(fieldTypeName)) {
                    if (!TextUtils.isEmpty(value)) {
                        EntityUtil.setFieldValue(entity, key,
                                Long.parseLong(value));
                    }
                } else if ("float".equalsIgnoreCase(fieldTypeName)) {
                    if (!TextUtils.isEmpty(value)) {
                        EntityUtil.setFieldValue(entity, key,
                                Float.parseFloat(value));
                    }
                } else if ("short".equalsIgnoreCase(fieldTypeName)) {
                    if (!TextUtils.isEmpty(value)) {
                        EntityUtil.setFieldValue(entity, key,
                                Short.parseShort(value));
                    }
                } else if ("boolean".equalsIgnoreCase(fieldTypeName)) {
                    if (!TextUtils.isEmpty(value)) {
                        // Only the text true, in any case, gives true, so a stored 1 reads back as
                        // false; values written by translateEntity2ContentValues come from
                        // toString and are true or false.
                        EntityUtil.setFieldValue(entity, key,
                                Boolean.parseBoolean(value));
                    }
                } else if ("char".equalsIgnoreCase(fieldTypeName)
                        || "Character".equals(fieldTypeName)) {
                    // Takes only the first character, so a stored "ab" becomes 'a'.
                    EntityUtil
                            .setFieldValue(entity, key, value.charAt(0));
                } else if ("double".equalsIgnoreCase(fieldTypeName)) {
                    if (!TextUtils.isEmpty(value)) {
                        EntityUtil.setFieldValue(entity, key,
                                Double.parseDouble(value));
                    }
                } else if ("byte".equalsIgnoreCase(fieldTypeName)) {
                    // A value outside -128 to 127 throws NumberFormatException, which leaves every
                    // later field unset.
                    EntityUtil.setFieldValue(entity, key, Byte.parseByte(value));
                } else if ("intent".equalsIgnoreCase(fieldTypeName)) {
                    // A malformed URI throws URISyntaxException and ends the walk.
                    EntityUtil.setFieldValue(entity, key,
                            Intent.parseUri(value, 0));
                } else if ("byte[]".equalsIgnoreCase(fieldTypeName)) {
                    // Reached for a byte[] field whose column is not stored as a blob, e.g. text;
                    // getBlob then returns the bytes of that value.
                    EntityUtil.setFieldValue(entity, key,
                            cursor.getBlob(index));
                } else {
                    // Types without a branch, e.g. Date or a nested model, are logged and left at
                    // their default.
                    Log.e(TAG, "fieldTypeName :" + fieldTypeName);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Maps only the requested columns. Each name goes through getDeclaredField, so it must be a
     * field declared on entityClass itself, not an inherited one. The column is found by the name
     * upper-cased, without the keyword renaming that the all-fields mapper applies. There are no
     * branches for double, Intent or non-blob byte[], so such fields keep their defaults. An
     * unknown name throws and ends the walk with the fields set so far.
     */
    private T getEntityFromCursor(Cursor cursor, String[] columns) {
        int length = columns.length;
        T entity = null;
        try {
            entity = entityClass.newInstance();
            for (int i = 0; i < length; i++) {
                Field baseField = entityClass.getDeclaredField(columns[i]);
                int index = cursor.getColumnIndexOrThrow(columns[i].toUpperCase());
                String fieldTypeName = baseField.getType().getSimpleName();
                String bitmaptype = EntityUtil.containClassType(bitmapClasses,
                        baseField.getType());
                if (bitmaptype != null) {
                    byte[] buf = cursor.getBlob(index);
                    translateContentValues2Bitmap(entity, baseField, bitmaptype,
                            buf);
                    continue;
                }
                if ("byte[]".equalsIgnoreCase(fieldTypeName)
                        && cursor.getType(index) == Cursor.FIELD_TYPE_BLOB) {
                    EntityUtil.setFieldValue(entity, columns[i], cursor.getBlob(index));
                    continue;
                }

                // As in the all-fields mapper, null and empty strings are skipped, so a null
                // number stored as "" keeps its default. Types without a branch below are left at
                // their default.
                String value = cursor.getString(index);
                if (!TextUtils.isEmpty(value)) {
                    if ("String".equalsIgnoreCase(fieldTypeName)) {
                        EntityUtil.setFieldValue(entity, columns[i], value);
                    } else if ("int".equalsIgnoreCase(fieldTypeName)
                            || "Integer".equalsIgnoreCase(fieldTypeName)) {

                        EntityUtil.setFieldValue(entity, columns[i],
                                Integer.parseInt(value));

                    } else if ("long".equalsIgnoreCase(fieldTypeName)) {

                        EntityUtil.setFieldValue(entity, columns[i], Long
                                .parseLong(value));

                    } else if ("float".equalsIgnoreCase(fieldTypeName)) {

                        EntityUtil.setFieldValue(entity, columns[i], Float
                                .parseFloat(value));

                    } else if ("short".equalsIgnoreCase(fieldTypeName)) {

                        EntityUtil.setFieldValue(entity, columns[i], Short
                                .parseShort(value));

                    } else if ("boolean".equalsIgnoreCase(fieldTypeName)) {

                        EntityUtil.setFieldValue(entity, columns[i], Boolean
                                .parseBoolean(value));

                    } else if ("char".equalsIgnoreCase(fieldTypeName)
                            || "Character".equals(fieldTypeName)) {

                        EntityUtil.setFieldValue(entity, columns[i], value
                                .charAt(0));

                    } else if ("byte".equalsIgnoreCase(fieldTypeName)) {

                        EntityUtil.setFieldValue(entity, columns[i], Byte
                                .parseByte(value));

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }


    @Override
    public long add(T entity) {
        long insert = -1;
        try {
            synchronized (TAG) {
                SQLiteDatabase db = dbHelper.openDatabase(context, true);
                try {
                    if (isOpenDatabase(db)) {
                        createTable(db, entityClass);
                        insert = db.insert(tableName, null,
                                translateEntity2ContentValues(entity));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    dbHelper.closeDatabase(db);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return insert;
    }


    @Override
    public long addNotRepeat(T entity, String whereClause) throws Exception {
        long insert = -1;
        synchronized (TAG) {
            boolean result = isExist(entity, whereClause);
            if (result == false) {
                SQLiteDatabase db = dbHelper.openDatabase(context, true);
                try {
                    if (isOpenDatabase(db)) {
                        createTable(db, entityClass);
                        insert = db.insert(tableName, null,
                                translateEntity2ContentValues(entity));
                        Log.v(TAG, "addOrNot----insert:" + insert);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    dbHelper.closeDatabase(db);
                }
            }
        }
        return insert;
    }

    /**
     * whereClause is passed to db.query as the selection, so it is the bare condition; a null
     * selection matches every row, so any non-empty table counts as containing a match. A failed
     * query reports false, which lets addNotRepeat go on to insert.
     */
    private boolean isExist(T entity, String whereClause) {
        boolean result = false;
        synchronized (TAG) {
            SQLiteDatabase db = dbHelper.openDatabase(context, false);
            Cursor cursor = null;
            try {
                if (isOpenDatabase(db)) {
                    createTable(db, entityClass);
                    cursor = db.query(tableName, null, whereClause, null,
                            null, null, null);
                    int count = cursor.getCount();
                    if (count > 0) {
                        result = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();

            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                dbHelper.closeDatabase(db);
            }
        }
        return result;
    }

    @Override
    public int updateAll(List<T> entities, List<String> whereClauses)
            throws Exception {
        if (entities == null || whereClauses == null) {
            throw new RuntimeException("The collection should not be null");
        }
        int count = 0;
        int size = entities.size();
        if (size != whereClauses.size()) {
            throw new RuntimeException(
                    "The size of collections is not equal the size of whereClause");
        }
        try {
            synchronized (TAG) {
                for (int i = 0; i < size; i++) {
                    int result = update(entities.get(i), whereClauses.get(i));
                    count += result;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    @Override
    public int update(T entity, String whereClause) throws Exception {
        int count = -1;
        synchronized (TAG) {
            SQLiteDatabase db = dbHelper.openDatabase(context, true);
            try {
                if (isOpenDatabase(db)) {
                    createTable(db, entityClass);
                    count = db.update(tableName,
                            translateEntity2ContentValues(entity), whereClause,
                            null);
                    Log.v(TAG, "update-----updateRow:" + count);
                }
            } catch (Exception e) {
                // The log line rebuilds the values; if that rebuild throws too, the exception
                // leaves the method after the finally closes the database.
                Log.v(TAG, "update-----entityClass:" + entityClass + "  :" + translateEntity2ContentValues(entity) + "   tableName:" + tableName + "   whereClause:" + whereClause);
                e.printStackTrace();
            } finally {
                dbHelper.closeDatabase(db);
            }
        }
        return count;
    }

    @Override
    public int update2(Map<String, Object> values, String whereClause) throws Exception {
        int count = -1;
        synchronized (TAG) {
            SQLiteDatabase db = dbHelper.openDatabase(context, true);
            try {
                if (isOpenDatabase(db)) {
                    createTable(db, entityClass);
                    count = db.update(tableName,
                            getContentValuesFromMap(values),
                            whereClause,
                            null);
                    Log.v(TAG, "update2-----updateRow:" + count);
                }
            } catch (Exception e) {
                Log.v(TAG, "update2-----entityClass:" + entityClass + "  :" + getContentValuesFromMap(values) + "   tableName:" + tableName + "   whereClause:" + whereClause);
                e.printStackTrace();
            } finally {
                dbHelper.closeDatabase(db);
            }
        }
        return count;
    }

    @Override
    public int update(Map<String, Object> values, String whereClause) {
        int count = -1;
        synchronized (TAG) {

            SQLiteDatabase db = dbHelper.openDatabase(context, true);
            try {
                if (isOpenDatabase(db) && values != null && !values.isEmpty()) {
                    createTable(db, entityClass);
                    count = db.update(tableName, getContentValuesFromMap(values), whereClause, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                dbHelper.closeDatabase(db);
            }
        }
        return count;
    }

    @Override
    public List<Map<String, Object>> query(String sql, String[] selectionArgs) {
        List<Map<String, Object>> results = new ArrayList<Map<String, Object>>();
        synchronized (TAG) {
            SQLiteDatabase db = dbHelper.openDatabase(context, false);
            Cursor cursor = null;
            try {
                if (isOpenDatabase(db)) {
                    createTable(db, entityClass);
                    cursor = db.rawQuery(sql, selectionArgs);
                    int columnCount = cursor.getColumnCount();
                    while (cursor.moveToNext()) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        for (int i = 0; i < columnCount; i++) {
                            map.put(cursor.getColumnName(i), cursor
                                    .getString(i));
                        }
                        results.add(map);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                dbHelper.closeDatabase(db);
            }
        }
        return results;
    }

    @Override
    public Cursor statusQuery(String[] columns, String selection,
                              String[] selectionArgs, String groupBy, String having,
                              String orderBy, String limit) {
        Cursor cursor = null;
        synchronized (TAG) {
            SQLiteDatabase db = dbHelper.openDatabase(context, false);
            try {
                if (isOpenDatabase(db)) {
                    createTable(db, entityClass);
                    cursor = db.query(tableName, columns, selection,
                            selectionArgs, groupBy, having, orderBy,
                            limit);
                    // As in getCursor, the caller reads and closes the filled cursor.
                    cursor.getCount();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                dbHelper.closeDatabase(db);
            }
        }
        return cursor;
    }

    /**
     * Checks only that openDatabase returned an object; it does not call isOpen.
     */
    private boolean isOpenDatabase(SQLiteDatabase db) {
        return db != null;
    }

}
