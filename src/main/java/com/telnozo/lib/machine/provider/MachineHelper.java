/*
 * Sends named device-management requests and packs their Bundles. call() first asks
 * MachineCallHelper for a CommandInvoker and returns its answer when there is one. Otherwise it
 * runs a local DeviceUtils action picked by the method name, then hands the request to
 * callProvider(). callProvider() goes through ContentResolver.call and, when the provider seems
 * absent, starts OnePiexlActivity and tries once more. The put* helpers write fixed keys into
 * request Bundles, and the get*Result helpers read "result" back with non-null defaults.
 */
package com.telnozo.lib.machine.provider;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import app.dialog.DeviceUtils;

import com.telnozo.base.util.ActivityUtil;
import com.telnozo.base.util.FileUtil;
import com.telnozo.base.util.LogUtil;
import com.telnozo.lib.guard.activity.OnePiexlActivity;
import com.telnozo.lib.machine.command.CommandInvoker;
import com.telnozo.lib.machine.command.MachineCallHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Routes machine calls to a command invoker or to the middleware content provider.
 */
public enum MachineHelper {
    /**
     * Enum singleton, so the JVM creates exactly one instance and every caller shares it.
     */
    INSTANCE;

    private static final String TAG = "MachineHelper";
    /**
     * callProvider also matches exception messages against this same authority text, so the two
     * must change together.
     */
    private final Uri machineProviderUri = Uri.parse("content://com.telnozo.middleware.provider.machine.call");

    /**
     * A null context gives an empty Bundle rather than null. Otherwise the provider is called with
     * no arg string, and any exception reaches the caller, which decides whether to restart the
     * middleware.
     */
    private Bundle callMiddle(Context ctx, String methodName, Bundle param) {
        if (ctx == null) {
            LogUtil.logError(TAG, "machine call ctx:" + ctx);
            return new Bundle();
        }
        return ctx.getContentResolver().call(machineProviderUri,
                methodName, null, param);
    }

    /**
     * Starts OnePiexlActivity with "parame"="middleware", then retries the call once and returns
     * its result; an exception is swallowed and gives null.
     */
    private Bundle resetMiddleByException(Context ctx, String name, Bundle param) {
        try {
            LogUtil.logError(TAG, "start middleware");
            Bundle bundle = new Bundle();
            bundle.putString("parame", "middleware");
            // startActivity returns before the activity runs, so the retry straight after it may
            // still find no provider. That failure is caught below and gives null.
            ActivityUtil.startActivity(ctx, OnePiexlActivity.class, bundle);
            return callMiddle(ctx, name, param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A null context gives an empty Bundle. When an invoker exists, its result is returned and
     * neither the DeviceUtils actions nor the provider run.
     */
    public Bundle call(Context ctx, String methodName, Bundle param) {
        if (ctx == null) {
            LogUtil.logError(TAG, "machine call ctx:" + ctx);
            return new Bundle();
        }

        FileUtil.FileLogger.log(TAG, "call method=" + methodName);

        CommandInvoker machineCall = MachineCallHelper.createInvoker(ctx);
        LogUtil.logError(TAG, "machine machineCall:" + machineCall + "  method:" + methodName);
        if (machineCall != null) {
            return machineCall.dispatchCommand(ctx, methodName, param);
        }

        // Substring match, not equality, so any name containing "setLockTaskPackages" or
        // "hangupCalling" triggers the local action.
        if (methodName.contains("setLockTaskPackages")) {
            DeviceUtils.setLockTaskPackages(ctx, param);
        } else if (methodName.contains("hangupCalling")) {
            DeviceUtils.endCall(ctx);
        }

        // The request still reaches the provider after a local action, so setLockTaskPackages and
        // hangupCalling are handled both locally and by the middleware.
        return callProvider(ctx, methodName, param);
    }

    /**
     * Calls the middleware provider; if the provider is missing, starts the middleware and calls again.
     *
     * @param ctx
     * @param methodName
     * @param param
     * @return
     */
    public Bundle callProvider(Context ctx, String methodName, Bundle param) {
        // Returns null on any failure, unless the restart retry answers. The get*Result helpers
        // turn null into false, an empty list or "".
        try {
            return callMiddle(ctx, methodName, param);
        } catch (IllegalArgumentException  e) {
            // ContentResolver.call reports an unknown authority with IllegalArgumentException, so
            // this branch treats it as a missing middleware.
            return resetMiddleByException(ctx, methodName, param);
        } catch (Exception e1) {
            e1.printStackTrace();
            try {
                LogUtil.logError(TAG, "Exception:" + e1.getMessage());
                // Other exceptions cause a restart only when the message names the unknown URI or
                // the authority. A null message throws inside this try, the inner catch swallows
                // it, and the method returns null.
                if (e1.getMessage().contains("Unknown URI content:") || e1.getMessage().contains("com.telnozo.middleware.provider.machine.call")) {
                    return resetMiddleByException(ctx, methodName, param);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return null;
    }

    private static final List<String> METHOD_LIST = new ArrayList<>();
    static {
        METHOD_LIST.add("installPackage");
        METHOD_LIST.add("setSecureSetting");
        METHOD_LIST.add("clearUserRestriction");
        METHOD_LIST.add("getAdbApp");
        METHOD_LIST.add("setUninstallBlocked");
        METHOD_LIST.add("uninstallPackage");
        METHOD_LIST.add("setSuperTrustListForHwSystemManger");
    }

    /**
     * Request keys written by the put* helpers below. Changing a value changes the key the
     * provider receives.
     */
    protected static final String KEY_REQUEST_IS_SET_ADMIN = "isActiveAdmin";//设置管理者权限
    protected static final String KEY_REQUEST_CLASS_NAME = "className";//管理器类名
    protected static final String KEY_REQUEST_CLEARUSERRESTRICTION = "clearUserRestrictionKey";//解除用户限制
    protected static final String KEY_REQUEST_ADDUSERRESTRICTION = "addUserRestrictionKey";//增加用户限制
    protected static final String KEY_REQUEST_IS_DISABLE = "isDisable";//停用
    protected static final String KEY_REQUEST_PACKAGENAMES = "packageNames";//包列表名
    protected static final String KEY_REQUEST_OPEN_ORCLOSE = "isOpen";//关闭打开
    protected static final String KEY_REQUEST_PACKAGENAME = "packageName";//包名

    /**
     * Bundle.getBoolean gives false for a missing or non-boolean "result", so a null response, an
     * absent key and a real false all look the same.
     */
    public Boolean getBooleanResult(Bundle response) {
        if (response != null) {
            return response.getBoolean("result");
        }
        return false;
    }

    public Bundle getBundle() {
        return new Bundle();
    }

    /**
     * A null response or a missing "result" gives a new empty list, so callers never get null.
     */
    public List<String> getListResult(Bundle response) {
        List<String> result = null;
        if (response != null) {
            result = response.getStringArrayList("result");
        }
        if (result == null) {
            result = new ArrayList<>();
        }
        return result;
    }

    /**
     * A null response, a missing key and an empty string all become "", so the result is never
     * null.
     */
    public String getStringResult(Bundle response) {
        String result;
        if (response == null) {
            result = "";
        } else {
            result = response.getString("result");
            if (TextUtils.isEmpty(result)) {
                result = "";
            }
        }
        return result;
    }

    public void putAddUserRestriction(Bundle request, String restriction) {
        request.putString(KEY_REQUEST_ADDUSERRESTRICTION, restriction);
    }

    public void putClassName(Bundle request, String className) {
        request.putString(KEY_REQUEST_CLASS_NAME, className);
    }

    public void putClearUserRestriction(Bundle request, String restriction) {
        request.putString(KEY_REQUEST_CLEARUSERRESTRICTION, restriction);
    }

    public void putIsActiveAdmin(Bundle request, boolean isActiveAdmin) {
        request.putBoolean(KEY_REQUEST_IS_SET_ADMIN, isActiveAdmin);
    }

    public void putIsDisable(Bundle request, boolean isDisable) {
        request.putBoolean(KEY_REQUEST_IS_DISABLE, isDisable);
    }

    public void putIsOpen(Bundle request, boolean isOpen) {
        request.putBoolean(KEY_REQUEST_OPEN_ORCLOSE, isOpen);
    }

    /**
     * Each putOnly* method builds a fresh Bundle that holds a single key, for requests that take
     * just one argument.
     */
    public Bundle putOnlyAddUserRestriction(String restriction) {
        Bundle request = getBundle();
        putAddUserRestriction(request, restriction);
        return request;
    }

    public Bundle putOnlyClearUserRestriction(String restriction) {
        Bundle request = getBundle();
        putClearUserRestriction(request, restriction);
        return request;
    }

    public Bundle putOnlyIsDisable(boolean isDisable) {
        Bundle request = getBundle();
        putIsDisable(request, isDisable);
        return request;
    }

    public Bundle putOnlyIsOpen(boolean isOpen) {
        Bundle request = getBundle();
        putIsOpen(request, isOpen);
        return request;
    }

    public Bundle putOnlyPackageName(String packageName) {
        Bundle request = getBundle();
        putPackageName(request, packageName);
        return request;
    }

    public Bundle putOnlyPackageNames(List<String> packageNames) {
        Bundle request = getBundle();
        putPackageNames(request, packageNames);
        return request;
    }

    public void putPackageName(Bundle request, String packageName) {
        request.putString(KEY_REQUEST_PACKAGENAME, packageName);
    }

    public void putPackageNames(Bundle request, List<String> packageNames) {
        // Because of the cast, the caller must pass an ArrayList; any other List implementation
        // throws ClassCastException here.
        request.putStringArrayList(KEY_REQUEST_PACKAGENAMES, (ArrayList<String>) packageNames);
    }

}
