/*
 * Produces a per-device identifier and keeps it in three stores: a cache list under "uuid",
 * default SharedPreferences under "DeviceId", and the last line of id.txt in a .project folder on
 * external storage. getDeviceId consults the cache first, then preferences, then the file. Only
 * when none holds a value, or on any exception, does it call generateDeviceId, which builds an id
 * from the model, the Android ID and a serial read from system properties. The class also carries
 * small file, digit and phone-pattern helpers, and a reflective call-ending method that acts on an
 * instance field.
 */
package com.telnozo.base.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import com.telnozo.base.util.cache.CacheUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * 此类用来获取deviceid
 */

public class DeviceIdUtil {


    /**
     * getDeviceId appends this straight onto the external storage path and then adds a trailing
     * slash, so ID_FILE_NAME can be concatenated directly.
     */
    public static String ANDROID_PROJECT_DIR = "/.project";


    public static String ID_FILE_NAME = "id.txt";
    /**
     * While false, getDeviceId skips every store and returns a fixed constant string.
     */
    public static boolean useDeviceId;

    /**
     * endCall does anything only when this holds an object whose own class declares a no-argument
     * endCall method.
     */
    private Object telephony;


    /**
     * Read through the application context's resolver; generateDeviceId treats an empty result as
     * having no Android ID.
     */
    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 读文件最后一行
     */
    public static String readLastLine(File file) {
        // Returns "" for a directory or a name not ending in "txt". Otherwise it keeps overwriting
        // last with each UTF-8 line, so the final line wins. For a file written as "abc\r\n",
        // readLine yields only "abc", so "abc" is returned. A read failure returns whatever was
        // read so far.
        String last = "";
        if (file.isDirectory()) {
            return last;
        }

        if (!file.getName().endsWith("txt"))
            return last;

        try {
            InputStream input = new FileInputStream(file);
            InputStreamReader inputreader = new InputStreamReader(input, "UTF-8");
            BufferedReader bufreader = new BufferedReader(inputreader);
            String line;
            while ((line = bufreader.readLine()) != null)
                last = line;

            input.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return last;
    }

    private static String getSerialNumber() {
        String serial = "";
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            // invoke receives the Class object as its receiver; for this static method the
            // receiver is ignored.
            serial = (String) get.invoke(c, "gsm.sn1");
            if (TextUtils.isEmpty(serial))
                serial = (String) get.invoke(c, "ril.serialnumber");


            if (TextUtils.isEmpty(serial))
                serial = (String) get.invoke(c, "ro.serialno");

            if (TextUtils.isEmpty(serial))
                serial = (String) get.invoke(c, "sys.serialnumber");


            // Four property keys are tried in order, stopping at the first non-empty one, before
            // falling back to Build.SERIAL.
            if (TextUtils.isEmpty(serial)) {
                serial = Build.SERIAL;
                LogUtil.logDebug("orchid","serialNumber="+serial);
            }
            if (TextUtils.isEmpty(serial))
                serial = "";
            else {
                // The match is case-insensitive, so "UNKNOWN" or "Unknown" also becomes "". Any
                // reflection failure yields "" as well.
                if (serial.toLowerCase().equals("unknown")) {
                    serial = "";
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            serial = "";
        }
        return serial;
    }

    /**
     * 生成设备ID
     */
    public static String getDeviceId(Context context) {

        // Returns on the fast path: a fixed constant while disabled, or the cached id. Otherwise
        // it reads or creates the id in preferences and the file.
        if (!useDeviceId)
            return "11111111";

        String deviceId = "";
        try {
            //第一步先判断是否已经获取到设备ID，如果获取到了直接将缓存中的值返回，没有获取到进行第二

            String sdcardPath = Environment.getExternalStorageDirectory()
                    + ANDROID_PROJECT_DIR + "/";

            String filePath = sdcardPath + ID_FILE_NAME;

            List<String> uuidList = new ArrayList<>();
            uuidList.clear();
            String uuid = null;

            // If the first cached element is non-empty it is returned at once, without touching
            // preferences or storage.
            uuidList = CacheUtil.INSTACNCE.getCacheList(context, "uuid", String.class);
            if (uuidList != null && uuidList.size() > 0) {
                uuid = uuidList.get(0);
                if (uuid != null && uuid.length() > 0) return uuid;
            }

            //将没有获取到设备ID或没有获取到缓存数据进行第二步操作，先从SharedPreferences中拿出生成的设备ID，

            // 创建设备文件夹
            if (!DeviceIdUtil.fileExists(sdcardPath)) {
                // The folder is created before any write, so writeIdFile has a parent to write
                // into.
                File fileProject = new File(sdcardPath);
                fileProject.mkdirs();
            }

            // An empty default here means no id has been stored in preferences yet.
            deviceId = SharedPrefsUtil.getDefaultString(
                    context,
                    "DeviceId", "");

            //第二步如果SharedPreferences也没获取到设备ID就到外部存储的ID文件中找
            if (deviceId.length() == 0) {

                // If the file exists but its last line is empty, a fresh id is generated and saved
                // to both preferences and the file.
                if (DeviceIdUtil.fileExists(filePath)) {
                    deviceId = DeviceIdUtil.readLastLine(new File(filePath));
                    if (deviceId != null && deviceId.length() > 0) {
                        // A file id is copied back into preferences, so later calls stop at the
                        // preferences step.
                        SharedPrefsUtil.putDefaultString(
                                context,
                                "DeviceId", deviceId);
                    } else {
                        deviceId = generateDeviceId(context);
                        SharedPrefsUtil.putDefaultString(
                                context,
                                "DeviceId", deviceId);
                        writeIdFile(deviceId, sdcardPath, ID_FILE_NAME);
                    }
                } else {
                    deviceId = generateDeviceId(context);
                    SharedPrefsUtil.putDefaultString(
                            context,
                            "DeviceId", deviceId);
                    writeIdFile(deviceId, sdcardPath, ID_FILE_NAME);
                }
                // Only this branch refreshes the cache list. When the id came from preferences,
                // the cache is left as it was.
                uuidList.add(deviceId);

                CacheUtil.INSTACNCE.setCacheList(context, "uuid", uuidList);


            } else {
                // Recreates the file from the preferences value when storage was cleared, keeping
                // the two stores in step.
                if (!DeviceIdUtil.fileExists(filePath)) {
                    writeIdFile(deviceId, sdcardPath, ID_FILE_NAME);
                }
            }

        } catch (Exception e) {
            // The id generated here is not saved to any store.
            e.printStackTrace();
            //出错时直接生成设备ID
            deviceId = generateDeviceId(context);
        }
        return deviceId;
    }

    /**
     * 生成设备ID
     */

    public static String generateDeviceId(Context context) {
        // Without an Android ID, a random UUID with its dashes stripped is returned, turning 36
        // characters into 32 hex characters. Otherwise the result is the model, then the Android
        // ID, then the serial. The last replaceAll keeps only ASCII letters, digits and
        // U+4E00–U+9FA5, so model "Pixel 7", Android ID "abcd" and serial "" give "Pixel7abcd".
        String androidId = getAndroidId(context);

        if (TextUtils.isEmpty(androidId))
            return UUID.randomUUID().toString().replaceAll("[^a-zA-Z0-9\\u4E00-\\u9FA5]", "");
        else {
            String serial = getSerialNumber();
            LogUtil.logDebug("orchid", "serial="+serial);
            String id = androidId + serial;

            // When the combined value equals this fixed constant, a random UUID replaces it; that
            // UUID gets no model prefix, and its dashes are removed by the final replaceAll.
            if (id.equals("0000000000000000"))
                id = UUID.randomUUID().toString();
            else
                id = PhoneInfo.getModel() + id;

            return id.replaceAll("[^a-zA-Z0-9\\u4E00-\\u9FA5]", "");
        }
    }

    /**
     * Returns true for directories as well as files.
     */
    public static boolean fileExists(String path) {
        File file = new File(path);
        if (file.exists()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Null, empty or whitespace-only input returns false. trim is used only for that test, so "
     * 12" fails the all-digits match.
     */
    public static boolean isDigits(String num) {
        if (num != null && !"".equals(num.trim())) {
            return num.matches("^[0-9]*$");
        } else {
            return false;
        }
    }

    /**
     * Pattern.matches requires the whole string to match, e.g. "13812345678" passes. A null
     * argument throws.
     */
    public static boolean isPhoneNumber(String mobiles) {
        return Pattern.matches("(1[0-9][0-9]|15[0-9]|18[0-9])\\d{8}", mobiles);
    }

    /**
     * folderPath must end with a separator because it is concatenated directly with fileName.
     * Failures are only printed, and the File is still returned.
     */
    private static File createFile(String folderPath, String fileName) {
        makeDirs(folderPath);
        File file = null;
        try {
            file = new File(folderPath + fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    private static void makeDirs(String filePath) {
        try {
            File folder = new File(filePath);
            if (!folder.exists()) {
                folder.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*** 将ID写入文件开头 */
    public static void writeIdFile(String id, String sdcardPath, String fileName) {
        // createFile already makes the folder and file; the existence check below repeats that if
        // it failed. The "rwd" mode writes content and metadata synchronously, starting at offset
        // 0 without truncating. getBytes uses the platform default charset.
        createFile(sdcardPath, fileName);
        String filePath = sdcardPath + fileName;
        String line = id + "\r\n";

        try {
            File file = new File(filePath);
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            RandomAccessFile raf = new RandomAccessFile(file, "rwd");
            raf.write(line.getBytes());
            raf.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up endCall only among methods declared on the runtime class itself, not inherited
     * ones. A missing method or an invocation failure is only printed.
     */
    public void endCall(){

        if (telephony == null)
            return;
        try {
            Class<?> c = telephony.getClass();
            Method endcall = c.getDeclaredMethod("endCall");
            endcall.invoke(telephony);
        } catch (Exception e) {//没有拿到endcall方法或者没有挂断电话。两者都会走到这里
            e.printStackTrace();
        }
    }


}
