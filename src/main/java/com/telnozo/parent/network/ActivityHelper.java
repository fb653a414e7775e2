/*
 * Static helpers for common Android UI steps. They hide the soft keyboard, check an APK before
 * asking the system to install it, open a URL through an app chooser, and start a background
 * download after deleting older files whose names contain the same stem. The activity launchers
 * use shared Bundle keys: "activityFlag" holds a string flag and "activityParame" holds one value
 * stored by its runtime type, so the receiving activity must read it with the matching getter. No
 * state is kept between calls.
 */
package com.telnozo.parent.network;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.telnozo.base.util.ActivityUtil;
import com.telnozo.base.util.FileUtil;
import com.telnozo.base.util.LogUtil;
import com.telnozo.base.util.StringUtil;
import com.telnozo.base.util.app.VersionUtil;
import com.telnozo.base.util.download.DownloadManager;
import com.telnozo.parent.lib.entity.StudentInfo;
import com.telnozo.parent.storage.StringResources;
import com.telnozo.parent.storage.dao.StudentInfoDao;
import app.dialog.DeviceUtils;

import java.io.File;
import java.io.Serializable;
import java.util.List;

/**
 * 跳转工具类
 */
public class ActivityHelper {
    private static final String TAG = "ActivityHelper";

    /**
     * 隐藏键盘
     */
    public static void hideKeyboard(Activity activity) {
        // peekDecorView returns null until the window's decor view exists, so the check avoids
        // asking for a token from a window not yet laid out; flag 0 hides the keyboard
        // unconditionally.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (activity.getWindow().peekDecorView() != null) {
            imm.hideSoftInputFromWindow(activity.getWindow().peekDecorView().getWindowToken(), 0);
        }
    }

    /**
     * 安装一个APK文件
     */
    public static boolean installApk(Context context, String apkFilePath) {
        // Checks run in order and each failure logs and returns false: empty path, missing file,
        // wrong extension, then unreadable version name.
        if (StringUtil.isEmpty(apkFilePath)) {
            LogUtil.logDebug(TAG, "apkFilePath isEmpty");
            return false;
        }
        File apkFile = new File(apkFilePath);
        // 判断apk文件是否存在
        if (!apkFile.exists()) {
            LogUtil.logDebug(TAG, "not exists");
            return false;
        }
        // 判断apk文件结尾是否是.apk结尾
        if (!apkFilePath.endsWith(".apk")) {
            LogUtil.logDebug(TAG, "not endsWith apk");
            return false;
        }
        // 读取apk文件的版本名
        String version = VersionUtil.getArchiveVersionName(context, apkFilePath);
        if (StringUtil.isEmpty(version)) {
            LogUtil.logDebug(TAG, ("versionName:" + version));
            return false;
        }

        // The install screen is only launched while the screen is on, but the method still returns
        // true when it is off. A true result therefore means the file passed every check, not that
        // installation started.
        boolean isScreenOn =
                ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isScreenOn();
        FileUtil.FileLogger.log(TAG, "install app isScreenOn:" + isScreenOn + "  apkFilePath:" + apkFilePath, true);
        LogUtil.logDebug(TAG, "isOpen:" + isScreenOn);
        if (isScreenOn) {
            DeviceUtils.startAppActivity(context, apkFilePath);
        }
        return true;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this run from a non-Activity context such as a service or the
     * application context.
     */
    public static void openInBrowser(Context context, String downloadUrl) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(downloadUrl));

        // resolveActivity returns null when no installed app handles the URI. In that case a toast
        // asks the user to get a browser instead of starting an activity that would fail.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            ComponentName componentName = intent.resolveActivity(context.getPackageManager());
            LogUtil.logDebug(TAG, "componentName = " + componentName.getClassName());
            // Wrapping in a chooser lets the user pick which browser opens the link rather than
            // using a default handler.
            context.startActivity(Intent.createChooser(intent, context.getString(StringResources.select_browser)));
        } else {
            Toast.makeText(context, context.getString(StringResources.download_browser), Toast.LENGTH_SHORT).show();
        }
    }

    public static void downloadApk(final Context context, final String downloadUrl) {
        String lastSegment = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
        String fileName = lastSegment.contains(".") ? lastSegment.substring(0, lastSegment.lastIndexOf(".")) : lastSegment;

        // 删除已存在的安装包
        DeviceUtils.deleteFilesContaining(new File(DownloadManager.getAllDownloadFileDir(context)),
                fileName);

        // The delete runs synchronously before the thread starts, so the new download cannot race
        // it. The download itself runs off the caller's thread, which may be the UI thread.
        new Thread() {
            @Override
            public void run() {
                DownloadManager.getInstance().download(context, downloadUrl);
            }
        }.start();
    }

    /**
     * 跳转到当前Activity以及参数，可以再次跳转新的Activity
     *
     * @param activity  窗体activity实例
     * @param nextClass 要跳转到的class
     * @param activityFlag activity标识
     * @param param     要传递的参数
     */
    public static void startActivityForResultWithParam(Activity activity, Class nextClass,
                                                       int requestCode, String activityFlag, Object param) {
        // The result comes back to the given activity's onActivityResult with requestCode. A null
        // param, or a value of none of the listed types, leaves "activityParame" out of the
        // Bundle.
        Bundle bundle = new Bundle();
        bundle.putString("activityFlag", activityFlag);
        if (param instanceof Serializable) {
            bundle.putSerializable("activityParame", (Serializable) param);
        } else if (param instanceof Integer) {
            bundle.putInt("activityParame", (int) param);
        } else if (param instanceof String) {
            bundle.putString("activityParame", (String) param);
        } else if (param instanceof Boolean) {
            bundle.putBoolean("activityParame", (boolean) param);
        }
        ActivityUtil.startActivityForResult(activity, nextClass, requestCode, bundle);
    }

    /**
     * 完善学生信息
     *
     * @param studentId 学生ID
     */
    public static void startStudentInfoActivity(Context context, Class nextClass, int studentId) {
        // Looks up the stored record for this student id and checks only the first row returned.
        StudentInfoDao studentInfoDao = StudentInfoDao.getInstance(context);
        String studentIdWhere = studentInfoDao.buildStudentIdWhere(studentId);
        List<StudentInfo> studentInfos = studentInfoDao.queryByWhere(studentIdWhere, "1");
        // A relation type above 0 means the student is already bound, so only a hint is shown. A
        // null or empty result, or a type of 0 or less, prompts the user to complete the
        // information and opens nextClass with "studentId".
        if (studentInfos != null && studentInfos.size() > 0
                && studentInfos.get(0).getRelationType() > 0) {
            Toast.makeText(context, context.getString(StringResources.binded_hint),
                    Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, context.getString(StringResources.improve_student_info),
                    Toast.LENGTH_SHORT).show();
            Bundle bundle = new Bundle();
            bundle.putInt("studentId", studentId);
            ActivityUtil.startActivity(context, nextClass, bundle);
        }
    }

    /**
     * Passes only "activityFlag"; the receiver finds no "activityParame" entry.
     */
    public static void startActivityWithFlag(Context context, Class nextClass, final String activityFlag) {
        Bundle bundle = new Bundle();
        bundle.putString("activityFlag", activityFlag);
        ActivityUtil.startActivity(context, nextClass, bundle);
    }

    /**
     * 跳转到当前Activity以及参数，可以再次跳转新的Activity
     */
    public static void startActivityWithParam(Context context, Class nextClass, String activityFlag,
                                              Object param) {
        // Builds the same Bundle as startActivityForResultWithParam but starts the activity from
        // any Context without expecting a result.
        Bundle bundle = new Bundle();
        bundle.putString("activityFlag", activityFlag);
        if (param instanceof Serializable) {
            bundle.putSerializable("activityParame", (Serializable) param);
        } else if (param instanceof Integer) {
            bundle.putInt("activityParame", (int) param);
        } else if (param instanceof String) {
            bundle.putString("activityParame", (String) param);
        } else if (param instanceof Boolean) {
            bundle.putBoolean("activityParame", (boolean) param);
        }
        ActivityUtil.startActivity(context, nextClass, bundle);
    }

    public static void startPicActivity(Context context, Class nextClass, String picUrl, String title) {
        // The target activity reads the "picUrl" and "title" keys.
        Bundle bundle = new Bundle();
        bundle.putString("picUrl", picUrl);
        bundle.putString("title", title);
        ActivityUtil.startActivity(context, nextClass, bundle);
    }

}
