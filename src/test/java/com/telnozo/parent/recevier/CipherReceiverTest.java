package com.telnozo.parent.recevier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;

import com.telnozo.parent.AppTestBase;
import com.telnozo.parent.lib.entity.AppEntity;
import com.telnozo.parent.lib.entity.WebEntity;
import com.telnozo.parent.storage.dao.AppDao;
import com.telnozo.parent.storage.dao.WebUrlDao;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** The maintenance codes, dialled as *#*#<code>#*#*: Android broadcasts SECRET_CODE with the code as the host. */
public class CipherReceiverTest extends AppTestBase {

    /**
     * Each receiver that the manifest names for the code gets it by its class, as the dialer sends
     * it (Robolectric's own matching of manifest receivers drops the filter's data scheme).
     */
    private void dial(String code) {
        Intent intent = new Intent("android.provider.Telephony.SECRET_CODE",
                Uri.parse("android_secret_code://" + code));
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
        assertEquals(1, receivers.size());
        app.sendBroadcast(intent.setClassName(app, receivers.get(0).activityInfo.name));
    }

    private void saveWebsite() {
        WebEntity web = new WebEntity();
        web.setWebsiteId("1");
        web.setStudentId(3);
        web.setUrl("http://example.com");
        WebUrlDao.getInstance(app).saveWebsite(web);
    }

    @Test
    public void code19731CopiesDatabaseIntoTheAppsOwnFiles() throws Exception {
        File db = app.getDatabasePath("mdmParent.db");
        if (!db.exists()) {
            // The DAOs' open helper is static and keeps the data folder of the first test that
            // opened it; stand in a file where the app's database lies on a phone.
            db.getParentFile().mkdirs();
            Files.write(db.toPath(), "SQLite format 3".getBytes());
        }
        File copy = new File(app.getFilesDir(), "mdmParent.db");
        copy.delete();
        dial("19731");
        waitFor(() -> copy.exists() && copy.length() == db.length());
        assertArrayEquals(Files.readAllBytes(db.toPath()), Files.readAllBytes(copy.toPath()));
        // Shared storage, which other apps read, gets no copy.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "mdmParent.db").exists());
    }

    @Test
    public void code19733ClearsWebsitesOnly() {
        saveWebsite();
        AppEntity appEntity = new AppEntity();
        appEntity.setStudentId(3);
        AppDao.getInstance(app).add(appEntity);
        dial("19733");
        waitFor(() -> WebUrlDao.getInstance(app).getCount("") == 0);
        assertEquals(1, AppDao.getInstance(app).getCount(""));
    }
}
