package com.telnozo.lib.machine.command;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;

import com.telnozo.base.util.LogUtil;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

/**
 * Runs a command by the method of the same name declared below, and puts what it returns under
 * "result". Names not declared here go to dispatchOtherCommand.
 */
public abstract class MachineCommandDispatcher implements CommandInvoker {

    private static final String TAG = "MachineCommandDispatcher";

    @Override
    public Bundle dispatchCommand(Context context, String command, Bundle param) {
        Method method = findCommand(command);
        if (method == null) {
            return dispatchOtherCommand(context, command, param);
        }
        Bundle reply = new Bundle();
        try {
            Object result = method.getParameterTypes().length == 1
                    ? method.invoke(this, context) : method.invoke(this, context, param);
            if (result instanceof Boolean) {
                reply.putBoolean("result", (Boolean) result);
            } else if (result instanceof Integer) {
                reply.putInt("result", (Integer) result);
            } else if (result instanceof String) {
                reply.putString("result", (String) result);
            } else if (result instanceof ArrayList) {
                reply.putStringArrayList("result", (ArrayList<String>) result);
            } else if (result instanceof Parcelable) {
                reply.putParcelable("result", (Parcelable) result);
            }
        } catch (ReflectiveOperationException e) {
            LogUtil.logErrorWithThrowable(TAG, "command " + command, e);
        }
        return reply;
    }

    private static Method findCommand(String command) {
        for (Method method : MachineCommandDispatcher.class.getDeclaredMethods()) {
            if (method.getName().equals(command) && Modifier.isAbstract(method.getModifiers())
                    && !command.equals("dispatchOtherCommand")) {
                return method;
            }
        }
        return null;
    }

    public abstract void setLockTaskPackages(Context context, Bundle bundle);
    public abstract void stopLockTaskPackages(Context context, Bundle bundle);
    public abstract void setBluetoothOpen(Context context, Bundle bundle);
    public abstract void hangupCalling(Context context, Bundle bundle);
    public abstract boolean setWifiOpen(Context context, Bundle bundle);
    public abstract void setPermissionGrantState(Context context, Bundle bundle);
    public abstract boolean setHotspotOpenLower26(Context context, Bundle bundle);
    public abstract void setHotspotOpenAfter26(Context context, Bundle bundle);
    public abstract void setPermittedInputMethods(Context context, Bundle bundle);
    public abstract void setGlobalSetting(Context context, Bundle bundle);
    public abstract void setStatusBarDisabled(Context context, Bundle bundle);
    public abstract Bitmap captureScreen(Context context);
    public abstract void uninstallPackage(Context context, Bundle bundle);
    public abstract void installPackage(Context context, Bundle bundle);
    public abstract boolean isUninstallBlocked(Context context, Bundle bundle);
    public abstract void setAutoTimeRequired(Context context, Bundle bundle);
    public abstract void setUninstallBlocked(Context context, Bundle bundle);
    public abstract void setApplicationHidden(Context context, Bundle bundle);
    public abstract void disableScreen(Context context, Bundle bundle);
    public abstract void disableCamera(Context context, Bundle bundle);
    public abstract void addUserRestriction(Context context, Bundle bundle);
    public abstract void clearUserRestriction(Context context, Bundle bundle);
    public abstract void setSecureSetting(Context context, Bundle bundle);
    public abstract boolean connectWifi(Context context, Bundle bundle);
    public abstract void removeWifiNetwork(Context context, Bundle bundle);
    public abstract void clearSysUnlockPassword(Context context, Bundle bundle);
    public abstract void clearDeviceOwnerApp(Context context, Bundle bundle);
    public abstract void resetFactoryDevice(Context context, Bundle bundle);
    public abstract void setApplicationRestrictionsManagingPackage(Context context, Bundle bundle);
    public abstract void setAdbDisabled(Context context, Bundle bundle);
    public abstract void turnOnGPS(Context context, Bundle bundle);
    public abstract boolean isGPSTurnOn(Context context);
    public abstract int getAdbApp(Context context);
    public abstract void clearProfileOwnerApp(Context context);
    public abstract void setVoiceDisabled(Context context, Bundle bundle);
    public abstract void setMasterVolumeMuted(Context context, Bundle bundle);
    public abstract void setPackagesSuspended(Context context, Bundle bundle);
    public abstract String getSubscriberId(Context context, Bundle bundle);
    public abstract ArrayList getIMSIList(Context context, Bundle bundle);
    public abstract String getMiddlePackageName(Context context);
    public abstract Bundle dispatchOtherCommand(Context context, String action, Bundle bundle);
}
