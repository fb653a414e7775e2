package com.telnozo.parent.storage.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telnozo.parent.enumtype.SexType;
import com.telnozo.parent.lib.entity.StudentInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The student table the main screen reads: stored as StudentInfoControl stores the server's list,
 * the default student found by queryDefault, and the mark moved by setDefaultStudent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StudentInfoDaoTest {

    private static final String STUDENTS = "["
            + "{\"studentId\":7,\"isDefault\":0,\"realName\":\"Ann\",\"sex\":2,\"grade\":\"Grade 2\",\"age\":8},"
            + "{\"studentId\":9,\"isDefault\":1,\"realName\":\"Bob\",\"sex\":1,\"grade\":\"Grade 4\",\"age\":10,"
            + "\"relationType\":1,\"relation\":\"Son\",\"locationState\":1}]";

    private StudentInfoDao storeStudents() {
        Context context = RuntimeEnvironment.getApplication();
        List<StudentInfo> students = new Gson().fromJson(STUDENTS, new TypeToken<List<StudentInfo>>() {
        }.getType());
        StudentInfoDao dao = StudentInfoDao.getInstance(context);
        dao.clear();
        for (StudentInfo info : students) {
            info.setUserMobile("13800000000");
            assertTrue(dao.insertStudent(info) > 0);
        }
        return dao;
    }

    /**
     * The DAO and database helpers are singletons that outlive a test, and so does the table.
     */
    @After
    public void clearStudents() {
        StudentInfoDao.getInstance(RuntimeEnvironment.getApplication()).clear();
    }

    @Test
    public void defaultStudentIsFoundAndMovedBySetDefaultStudent() {
        StudentInfoDao dao = storeStudents();
        assertEquals(2, dao.queryByWhere(null, null).size());

        List<StudentInfo> defaults = dao.queryDefault();
        assertEquals(1, defaults.size());
        StudentInfo bob = defaults.get(0);
        assertEquals(9, bob.getStudentId());
        assertEquals("Bob", bob.getRealName());
        assertEquals(SexType.BOY.type, bob.getSex());
        assertEquals("Son", bob.getRelation());
        assertEquals(10, bob.getAge());
        assertEquals(1, bob.getLocationState());
        assertEquals("13800000000", bob.getUserMobile());

        dao.setDefaultStudent(7);
        defaults = dao.queryDefault();
        assertEquals(1, defaults.size());
        assertEquals(7, defaults.get(0).getStudentId());
        assertEquals("Grade 2", defaults.get(0).getGrade());
        assertEquals(2, dao.queryByWhere(null, null).size());
    }

    @Test
    public void setDefaultStudentWithAnUnknownIdLeavesNoDefault() {
        StudentInfoDao dao = storeStudents();
        dao.setDefaultStudent(42);
        assertEquals(0, dao.queryDefault().size());
        assertEquals(2, dao.queryByWhere(null, null).size());
    }
}
