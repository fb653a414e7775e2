/*
 * Holds one partial wake lock for the whole process and offers two screen checks. acquireWakeLock
 * creates and acquires the lock only while none is stored. releaseWakeLock frees it and clears the
 * field, so the two must be paired before another acquire takes effect.
 */
package com.telnozo.base.util;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;

/**
 * 管理 PowerManager 的唤醒锁
 */
public enum PowerManagerWakeLockUtil {
    INSTANCE;

    private PowerManager.WakeLock wakeLock = null;

    /**
     * 创建 WakeLock
     */
    public void acquireWakeLock(Context ctx) {
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
                    PowerManagerWakeLockUtil.class.getCanonicalName());
            if (wakeLock != null) wakeLock.acquire();
        }
    }

    /**
     * 屏幕是否关闭
     */
    public boolean isScreenOff(Context ctx) {
        KeyguardManager keyguardManager = (KeyguardManager) ctx
                .getSystemService(Context.KEYGUARD_SERVICE);
        // Reports whether the keyguard restricts input, not the display's power state.
        return keyguardManager.inKeyguardRestrictedInputMode();
    }

    /**
     * 屏幕是否打开
     */
    public boolean isScreenOn(Context ctx) {
        PowerManager powerManager = (PowerManager) ctx
                .getSystemService(Context.POWER_SERVICE);
        return powerManager.isInteractive();
    }

    /**
     * 释放 WakeLock
     */
    public void releaseWakeLock() {
        // A lock that is stored but no longer held is left in place, so a later acquireWakeLock
        // does nothing.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }
}
