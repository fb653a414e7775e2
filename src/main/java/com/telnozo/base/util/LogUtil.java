/*
 * Thin wrappers over android.util.Log, one per level and two that take a Throwable. Each is gated
 * by a public static switch that callers may flip at runtime. When a switch is off, nothing is
 * logged and 0 is returned; otherwise Log's own result is returned. Verbose starts off and the
 * rest start on.
 */
package com.telnozo.base.util;

import android.util.Log;

public final class LogUtil {

	/**
	 * FileLogger.log echoes through logVerbose, so that echo is silent unless this is set.
	 */
	public static boolean enableVerbose = false;// 全局日志打印开关
	public static boolean enableDebug = true;// 全局日志打印开关
	public static boolean enableInfo = true;// 全局日志打印开关
	public static boolean enableWarn = true;// 全局日志打印开关
	public static boolean enableError = true;// 全局日志打印开关

	public static int logDebug(String tag, String msg) {
		if (!enableDebug)
			return 0;
		return Log.d(tag, msg);
	}

	public static int logError(String tag, String msg) {
		if (!enableError)
			return 0;
		return Log.e(tag, msg);
	}

	public static int logErrorWithThrowable(String tag, String msg,
			Throwable tr) {
		if (!enableError)
			return 0;
		return Log.e(tag, msg, tr);
	}

	public static int logInfo(String tag, String msg) {
		if (!enableInfo)
			return 0;
		return Log.i(tag, msg);
	}

	public static int logVerbose(String tag, String msg) {
		if (!enableVerbose)
			return 0;
		return Log.v(tag, msg);
	}



	public static int logWarn(String tag, String msg) {
		if (!enableWarn)
			return 0;
		return Log.w(tag, msg);
	}

	public static int logWarnWithThrowable(String tag, String msg, Throwable tr) {
		if (!enableWarn)
			return 0;
		return Log.w(tag, msg, tr);
	}


}
