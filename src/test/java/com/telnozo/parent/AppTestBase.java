package com.telnozo.parent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.telnozo.parent.lib.control.BindDeviceControl;
import com.telnozo.parent.lib.control.LoginControl;
import com.telnozo.parent.lib.entity.NamePair;
import com.telnozo.parent.storage.CommonPrefs;
import com.telnozo.parent.storage.dao.AppDao;
import com.telnozo.parent.storage.dao.StudentInfoDao;
import com.telnozo.parent.storage.dao.WebUrlDao;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import appserver.AppServer;

/**
 * Job tests run the app under Robolectric against the server stand-in, started in-process on the
 * address and port the app's settings name.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected AppServer server;
    protected Application app;

    @Before
    public void startServer() throws IOException {
        app = RuntimeEnvironment.getApplication();
        // The DAOs are singletons over one database that outlives a test: start from empty tables.
        StudentInfoDao.getInstance(app).clear();
        AppDao.getInstance(app).clear();
        WebUrlDao.getInstance(app).clear();
        server = AppServer.start(AppServer.PORT, "stubs/appserver/data.json");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds: the replies come from OkHttp's threads. */
    /** Picks the grade at the position in the grade dialog just opened, and confirms it. */
    public static void pickGrade(int position) {
        Dialog grades = ShadowDialog.getLatestDialog();
        RecyclerView list = grades.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        grades.findViewById(R.id.tv_confirm_dialog).performClick();
    }

    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Logs in through LoginControl as LoginActivity does, and stores the account phone. */
    protected void logIn(String phone) {
        List<Object> results = new ArrayList<>();
        LoginControl.INSTANCE.setResultListener(results::add);
        LoginControl.INSTANCE.sendCode(app, phone);
        waitFor(() -> results.size() == 1);
        LoginControl.INSTANCE.toLogin(app, phone, server.smsCode(phone));
        waitFor(() -> results.size() == 2);
        LoginControl.INSTANCE.setResultListener(null);
        assertEquals("C10000", ((NamePair) results.get(1)).getSecond());
        CommonPrefs.setAccountPhone(app, phone);
    }

    /** Binds a child's phone by the text of its QR code, as the scan hands it on; gives the studentId. */
    protected int bindChild(String qrText) {
        List<Object> results = new ArrayList<>();
        BindDeviceControl.INSTANCE.setResultListener(results::add);
        BindDeviceControl.INSTANCE.submitBindDevice(app, qrText);
        waitFor(() -> results.size() == 1);
        BindDeviceControl.INSTANCE.setResultListener(null);
        return JsonParser.parseString((String) results.get(0)).getAsJsonObject().get("studentId").getAsInt();
    }
}
