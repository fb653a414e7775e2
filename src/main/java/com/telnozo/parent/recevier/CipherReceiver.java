/*
 * Handles Android's secret-code broadcast, sent when a code is dialed in the *#*#code#*#* form,
 * and runs one maintenance action chosen by that code. The work runs on a new thread rather than
 * in onReceive, which the platform calls on the main thread. A code is the prefix followed by one
 * digit: 1 copies the database file, 2 and 3 clear the app and web url stores, and 4 and 5 request
 * fresh app and web url lists for the stored student id. Any other code does nothing.
 */
package com.telnozo.parent.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;

import com.telnozo.base.util.FileUtil;
import com.telnozo.base.util.LogUtil;
import com.telnozo.parent.storage.CommonPrefs;
import com.telnozo.parent.storage.dao.AppDao;
import com.telnozo.parent.storage.dao.WebUrlDao;
import com.telnozo.parent.lib.control.AppControl;
import com.telnozo.parent.lib.control.WebUrlControl;

import java.io.File;

public class CipherReceiver extends BroadcastReceiver {

    private String tag = CipherReceiver.class.getSimpleName();
    /**
     * Base name of the database; the copy step appends .db to both the source path and the backup
     * file name.
     */
    String dbName = "mdmParent";
    String secretPrefix = "1973";

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (intent.getAction().equals(Telephony.Sms.Intents.SECRET_CODE_ACTION)) {

            // The secret code's host selects a maintenance action
            new Thread() {
                @Override
                public void run() {

                    // The dialed code arrives as the host of the intent's data uri.
                    String host = intent.getData().getHost();
                    LogUtil.logError(tag, "host:" + host);

                    // Hosts are compared exactly, so the host must be the prefix plus the digit,
                    // for example "1973" + "1" gives "19731"; a longer or shorter code matches no
                    // branch.
                    if (host.equals(secretPrefix + "1")) {
                        // Copy the database into the app's own files folder, which other apps cannot read
                        File dbFile = new File(context.getDatabasePath(dbName) + ".db");
                        File backupFile = new File(context.getFilesDir(), dbName + ".db");
                        LogUtil.logError(tag, "db数据库路径：" + dbFile.getPath() + "  复制到：" + backupFile.getPath());
                        FileUtil.copyFile(dbFile, backupFile, true);
                    } else if (host.equals(secretPrefix + "2")) {

                        AppDao.getInstance(context).clear();
                    } else if (host.equals(secretPrefix + "3")) {

                        WebUrlDao.getInstance(context).clear();
                    } else if (host.equals(secretPrefix + "4")) {

                        AppControl.INSTANCE.requestAppList(context, CommonPrefs.getStudentId(context));
                    } else if (host.equals(secretPrefix + "5")) {

                        WebUrlControl.INSTANCE.getWebUrlList(context,CommonPrefs.getStudentId(context),0L);
                    }
                }
            }.start();
        }
    }
}
