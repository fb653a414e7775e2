/*
 * Runs under Robolectric with a plain Application. The helpers fill the StudentInfo table, find
 * the database file and edit that file directly, and each test then checks the DAOs or
 * DataBaseHelper against it. Tables are emptied after every test because the database outlives a
 * single test.
 */
package com.telnozo.base.util.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.telnozo.parent.lib.entity.StudentInfo;
import com.telnozo.parent.storage.dao.BaseDao;
import com.telnozo.parent.storage.dao.StudentInfoDao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/**
 * The reflective DAO and the helper under the app's tables: a model's fields stored and read back,
 * cursors handed to the caller, the open count, and schema changes of the app's database file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DataBaseDaoTest {

    /**
     * One field of each kind the reflective DAO must map: text, a boxed number that may be null,
     * raw bytes, a Drawable, and an upper-case int named LIMIT; the first test reads each one
     * back.
     */
    public static class Item extends AbstractBaseModel {
        private String label;
        private Integer amount;
        private byte[] data;
        private Drawable picture;
        private int LIMIT;
    }

    /**
     * Maps Item onto a table named "Item" in the application's database.
     */
    static class ItemDao extends BaseDao<Item> {
        ItemDao() {
            super("Item", RuntimeEnvironment.getApplication());
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Empties StudentInfo, then inserts Ann with studentId 7 and Bob with 8; each insert must
     * report a positive result, and the same DAO singleton is returned.
     */
    private StudentInfoDao storeStudents() {
        StudentInfoDao dao = StudentInfoDao.getInstance(context);
        dao.clear();
        String[] names = {"Ann", "Bob"};
        for (int i = 0; i < names.length; i++) {
            StudentInfo info = new StudentInfo();
            info.setStudentId(7 + i);
            info.setRealName(names[i]);
            assertTrue(dao.insertStudent(info) > 0);
        }
        return dao;
    }

    /** The database file behind the DAOs, with the helper's open count back at zero. */
    private String databasePath() {
        DataBaseHelper helper = DataBaseHelper.getInstance(context, null);
        SQLiteDatabase db = helper.openDatabase(context, true);
        String path = db.getPath();
        helper.closeDatabase(db);
        return path;
    }

    /**
     * Opens the file with the platform's SQLiteDatabase rather than the helper and closes it at
     * once; the tests rely on the next DAO call seeing the changed user_version or tables.
     */
    private static void onFile(String path, String... sql) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
        for (String statement : sql) {
            db.execSQL(statement);
        }
        db.close();
    }

    /**
     * Both tables are cleared so the rows of one test cannot appear in the next.
     */
    @After
    public void clearTables() {
        new ItemDao().clear();
        StudentInfoDao.getInstance(context).clear();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void everyFieldIsStoredAndReadBack() {
        Item item = new Item();
        item.label = "pens";
        item.data = new byte[]{1, 2, 3};
        item.picture = new BitmapDrawable(context.getResources(),
                Bitmap.createBitmap(2, 3, Bitmap.Config.ARGB_8888));
        item.LIMIT = 5;
        ItemDao dao = new ItemDao();
        assertTrue(dao.add(item) > 0);

        // All-null arguments read every row of the table; the single row inserted above is at
        // index 0.
        Item read = dao.query(null, null, null, null, null, null, null).get(0);
        assertEquals("pens", read.label);
        assertArrayEquals(new byte[]{1, 2, 3}, read.data);
        assertEquals(3, ((BitmapDrawable) read.picture).getBitmap().getHeight());
        assertEquals(5, read.LIMIT);

        // A null amount is stored as empty text; the columns after it are still read.
        read = dao.query(new String[]{"amount", "label"}, null, null, null, null, null, null).get(0);
        assertNull(read.amount);
        assertEquals("pens", read.label);
    }

    @Test
    public void cursorsHandedBackHoldTheirRows() {
        StudentInfoDao dao = storeStudents();
        // The text is appended to the DAO's query, so the leading space matters; ordered by name,
        // Ann comes first of the two rows.
        Cursor all = dao.getCursor(" order by realName");
        assertEquals(2, all.getCount());
        assertTrue(all.moveToFirst());
        assertEquals("Ann", all.getString(all.getColumnIndexOrThrow("REALNAME")));
        all.close();

        // Only realName is selected, so it is column 0; descending order puts Bob first.
        Cursor names = dao.statusQuery(new String[]{"realName"}, null, null, null, null, "realName desc", null);
        assertTrue(names.moveToFirst());
        assertEquals("Bob", names.getString(0));
        names.close();
    }

    @Test
    public void aSecondOpenWhileTheFirstIsHeldGetsTheDatabase() {
        storeStudents();
        DataBaseHelper helper = DataBaseHelper.getInstance(context, null);
        // The first handle is held open while a second open, with false as its flag, must still
        // get a database.
        SQLiteDatabase first = helper.openDatabase(context, true);
        SQLiteDatabase second = helper.openDatabase(context, false);
        assertNotNull(second);
        // Closing the second handle must leave the first open; only closing the first closes it.
        helper.closeDatabase(second);
        assertTrue(first.isOpen());
        helper.closeDatabase(first);
        assertFalse(first.isOpen());
    }

    @Test
    public void aNewerSchemaOnFileIsReplacedByTheAppsTables() {
        storeStudents();
        // After user_version is set to 3 on the file, the next query finds no rows, so the tables
        // were rebuilt empty; storing again must then work normally.
        onFile(databasePath(), "PRAGMA user_version = 3");
        StudentInfoDao dao = StudentInfoDao.getInstance(context);
        assertEquals(0, dao.queryByWhere(null, null).size());
        storeStudents();
        assertEquals(2, dao.queryByWhere(null, null).size());
    }

    @Test
    public void rowsSurviveAnUpgradeWhoseBackupFails() {
        storeStudents();
        String path = databasePath();
        // A backup table left by an earlier upgrade, with fewer columns than StudentInfo.
        onFile(path, "PRAGMA user_version = 1", "CREATE TABLE StudentInfo_TEMP (STUDENTID INTEGER)");
        StudentInfoDao dao = StudentInfoDao.getInstance(context);
        // This query opens the file at version 1 and so runs the upgrade path, meeting the
        // leftover backup table.
        dao.queryByWhere(null, null);

        // The leftover table is dropped, and the two students stored before the upgrade must still
        // be there, Ann first.
        onFile(path, "DROP TABLE IF EXISTS StudentInfo_TEMP");
        List<StudentInfo> students = dao.queryByWhere(null, null);
        assertEquals(2, students.size());
        assertEquals("Ann", students.get(0).getRealName());
    }
}
