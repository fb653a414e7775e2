/*
 * Static helpers that act on device state: deleting files by name, starting and closing a
 * local-only hotspot, switching the Wi-Fi access point and Bluetooth, reading a process command
 * line, launching an app, picking the first listed middleware package that passes a signature
 * check, ending a call, and switching lock task mode together with the status bar. Most methods
 * catch and print exceptions rather than throwing, and several signal failure by returning false
 * or null. openHotspot and closeHotspot share the static hotspotReservation, so closing has an
 * effect only after a start has reported success. getMiddlewarePackage caches its answer in a
 * static field.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.res.AppContextHolder;
import app.res.ResourceIds2;

import com.telnozo.base.util.DeviceIdUtil;
import com.telnozo.base.util.IntentUtil;
import com.telnozo.base.util.LogUtil;
import com.telnozo.base.util.ui.toast.ToastUtil;
import com.telnozo.lib.control.AppSignControl;
import com.telnozo.lib.machine.MachineBridge;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;

public class DeviceUtils {

    private static final String logTag = "DeviceUtils";
    /**
     * Cached result of getMiddlewarePackage. An empty string means no match has been found yet, so
     * every call rescans the list until one matches. After that the first match is returned for
     * the life of the process.
     */
    private static String middlewarePackage = "";
    /**
     * Order sets priority: getMiddlewarePackage stops at the first entry that passes the signature
     * check.
     */
    public static final String[] middlewarePackages =
            new String[]{"com.telnozo.middleware", "com.vickn.student", "com.uusafe.emm.android.helper",
                    "com.raising.agent"};

    /**
     * Written by the onStarted callback of openHotspot and cleared by closeHotspot; null whenever
     * no reservation is held.
     */
    static WifiManager.LocalOnlyHotspotReservation hotspotReservation;

    /**
     * Only regular files directly inside dir are checked, with no recursion into subfolders. The
     * match is a plain substring test: contain "tmp" deletes both "a.tmp" and "tmp_1". The result
     * of each delete is ignored.
     */
    public static void deleteFilesContaining(File dir, String contain) {
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return;
        for (File file : dir.listFiles()) {
            if (file.isFile()
                    && file.getName().contains(contain)) {
                file.delete();
            }
        }
    }

    /**
     * Starting the hotspot is asynchronous. This method returns at once, and the reservation
     * becomes available only when onStarted runs. The no-argument Handler binds the callbacks to
     * the calling thread's Looper, so the caller's thread must have one.
     */
    @SuppressLint("NewApi")
    public static void openHotspot(Context context) {
        LogUtil.logInfo(logTag, "openHotspot26 onStarted");
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifiManager.startLocalOnlyHotspot(new WifiManager.LocalOnlyHotspotCallback() {
            @Override
            public void onStarted(WifiManager.LocalOnlyHotspotReservation reservation) {
                LogUtil.logInfo(logTag, "startLocalOnlyHotspot onStarted");
                super.onStarted(reservation);
                // Kept so that closeHotspot can release the hotspot later. onFailed and onStopped
                // leave the field as it is.
                hotspotReservation = reservation;
                LogUtil.logInfo(logTag, "Wifi Hotspot is on now, " + reservation.getWifiConfiguration().SSID);
            }

            @Override
            public void onFailed(int reason) {
                super.onFailed(reason);
                LogUtil.logInfo(logTag, "startLocalOnlyHotspot onFailed" + reason);
            }

            @Override
            public void onStopped() {
                super.onStopped();
                LogUtil.logInfo(logTag, "startLocalOnlyHotspot onStopped");
            }
        }, new Handler());
    }

    /**
     * 开启关闭热点
     */
    public static boolean setWifiApEnabled(Context context, boolean enable) {
        LogUtil.logDebug(logTag, "setWifiApState start enable" + enable);
        // Calls the platform's hidden setWifiApEnabled through reflection. A true return only
        // means the invoke did not throw; it does not confirm that the access point changed state.
        // Any failure to find or invoke the method returns false.
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        try {
            Method method = WifiManager.class.getDeclaredMethod("setWifiApEnabled", WifiConfiguration.class, Boolean.TYPE);
            method.setAccessible(true);
            method.invoke(wifiManager, null, enable);//参数1、WifiConfiguration 为null将使用默认配置，参数2、是否启用
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logDebug(logTag, "setWifiApState end");
            return false;
        }
    }

    @SuppressLint("NewApi")
    public static void closeHotspot(Context context) {
        LogUtil.logInfo(logTag, "closeHotspot26 mReservation=" + hotspotReservation);
        if (hotspotReservation != null) {
            try {
                hotspotReservation.close();
                hotspotReservation = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true once enable or disable has been called on the default adapter; their own
     * boolean results are not checked. Returns false when the device has no adapter or the call
     * throws.
     */
    public static boolean setBluetoothEnabled(boolean enabled) {
        try {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (null != bluetoothAdapter) {
                if (enabled) {
                    bluetoothAdapter.enable();
                } else {
                    bluetoothAdapter.disable();
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    //读取某 PID 的命令行
    public static String readProcessCmdline(int pid) {
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader(new StringBuilder().append("/proc/").append(pid).append("/cmdline").toString()));
            String line = bufferedReader.readLine();
            return !TextUtils.isEmpty(line) ? line.trim() : line;
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        } finally {
            // The reader is closed on every path, including the early returns inside the try
            // block.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * IntentUtil.buildIntent decides which activity the package name resolves to. If starting it
     * throws, the error is printed, and a toast is shown only when the failure happens on the main
     * thread.
     */
    public static void startAppActivity(Context ctx, String packageName) {
        Intent intent = IntentUtil.buildIntent(ctx, packageName);
        try {
            ctx.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                ToastUtil.show(ctx, ctx.getString(ResourceIds2.str_unknow_file));
            }
        }
    }

    //获取固定包名的 Middleware 包
    public static String getMiddlewarePackage(Context ctx) {
        try {
            //包名尚未获取
            if (TextUtils.isEmpty(middlewarePackage)) {
                //读取固定的包名列表
                for (int i = 0; i < middlewarePackages.length; ++i) {
                    //如果是我们的包名
                    boolean installMySign = AppSignControl.INSTANCE.checkMySignApp(ctx, middlewarePackages[i]);
                    if (installMySign) {
                        LogUtil.logError(logTag, "MyMiddlewareInstalled middlewarePackage"
                                + middlewarePackages[i] + "  checkMySign:" + installMySign);
                        middlewarePackage = middlewarePackages[i];
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return middlewarePackage;
    }

    /**
     * 挂断电话
     */
    public static boolean endCall(Context ctx) {
        boolean isEndCall = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                LogUtil.logError(logTag, "endCall start1 ");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    TelecomManager tm = (TelecomManager) ctx.getSystemService(Context.TELECOM_SERVICE);
                    isEndCall = tm.endCall();
                    LogUtil.logError(logTag, "endCall TelecomManager end: " + isEndCall);
                    return isEndCall;
                }
                LogUtil.logError(logTag, "endCall end1.");
            } catch (Exception e) {
                LogUtil.logError(logTag, "endCall end1 " + e.getLocalizedMessage());
            }

        } else {
            try {

                LogUtil.logError(logTag, "endCall start1 ");
                TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
                Method method = TelephonyManager.class.getDeclaredMethod("getITelephony");
                method.setAccessible(true);
                // The object returned by reflection is cast to DeviceIdUtil. A ClassCastException
                // or any other failure is caught below and only logged.
                DeviceIdUtil telephonyService = (DeviceIdUtil) method.invoke(tm);//获取接口
                telephonyService.endCall();
                LogUtil.logError(logTag, "endCall end1.");
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.logError(logTag, "endCall end1 " + e.getLocalizedMessage());

            }
        }
        return false;
    }

    /**
     * Reads the boolean "isDisable" from the bundle; a missing key reads as false and stops lock
     * task mode. Lock task is started or stopped only when the context is an Activity. The status
     * bar call through MachineBridge runs for any context type. A null bundle throws inside the
     * try and is only printed.
     */
    public static void setLockTaskPackages(Context context, Bundle bundle) {
        try {
            boolean isLock = bundle.getBoolean("isDisable");
            LogUtil.logError(logTag, "setLockTaskPackages isLock:" + isLock + "  ctx:" + (context instanceof Activity));
            if (context instanceof Activity) {
                if (isLock) {
                    ((Activity) context).startLockTask();
                } else {
                    ((Activity) context).stopLockTask();
                }
            }
            MachineBridge.INSTANCE.setStatusBar(context, isLock);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bundle key under which mHandler looks up the text to toast.
     */
    private static String messageKey = "messageKey";
    /**
     * Handler bound to the main Looper, so the toast shows on the UI thread whatever thread posts
     * the message. msg.obj may carry a Context; otherwise AppContextHolder.getContext() is used.
     * Nothing is shown when the text is empty or no context is available.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                Context ctx = msg.obj != null ? (Context) msg.obj : null;
                ctx = ctx != null ? ctx : AppContextHolder.getContext();
                Bundle bundle = msg.getData();
                String message = bundle != null ? bundle.getString(messageKey) : "";
                if (!TextUtils.isEmpty(message) && ctx != null) {
                    ToastUtil.show(ctx, message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
