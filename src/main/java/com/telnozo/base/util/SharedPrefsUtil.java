/*
 * Wraps Android SharedPreferences with static typed getters and setters that choose a store from a
 * preferences name and a key. Each getter first checks whether a file named after the key exists
 * in the app's shared_prefs directory, then reads either the named or default store or the store
 * named after the key. Each setter writes through getPrefsOrDefault, so an empty preferences name
 * stores the value in a store named after its key, which the getters then find on disk. A null
 * context makes getters return false, 0 or "" and setters do nothing. Stores are opened with
 * MODE_MULTI_PROCESS and writes use commit().
 */
package com.telnozo.base.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.File;

/**
 * sp保存工具
 */
public class SharedPrefsUtil {

	/**
	 * Only prefName is used: the result is true when shared_prefs/<prefName>.xml exists, and false
	 * for a null context, a missing directory or a missing file; prefsName plays no part.
	 */
	public static boolean prefFileExists(Context context, String prefsName,
			String prefName) {
		return getSharedPrefsFile(context, prefName) != null;
	}

	/**
	 * Passes the key as the file name, so the readers ask whether a store named after the key is
	 * already on disk.
	 */
	private static boolean hasSharedPrefFile(Context context,
			String prefsName, String key) {
		return prefFileExists(context, prefsName, key);
	}

	public static boolean getBoolean(Context context, String prefsName,
			String key, boolean defaultValue) {
		return getBooleanInMode(context, prefsName, key, defaultValue, Context.MODE_MULTI_PROCESS);
	}

	/**
	 * A null context yields false, not defaultValue. Otherwise the store comes from getPrefsByName
	 * when no <key>.xml exists, and from getPrefsOrDefault when it does. Both branches give the
	 * same store for a non-empty prefsName; they differ only when prefsName is empty.
	 */
	public static boolean getBooleanInMode(Context context,
			String prefsName, String key,
			boolean defaultValue, int mode) {
		boolean value = false;
		if (context == null) {
			value = false;
		} else {
			// Example: prefsName empty, key "token". If shared_prefs/token.xml exists, the value
			// is read from the store named "token"; if not, getPrefsByName is used instead, which
			// opens the default store for a null name.
			if (!hasSharedPrefFile(context, prefsName, key))
				value = getPrefsByName(context, prefsName, key,
						Context.MODE_MULTI_PROCESS).getBoolean(key, defaultValue);
			else {
				value = getPrefsOrDefault(context, prefsName,
						key, Context.MODE_MULTI_PROCESS).getBoolean(key, defaultValue);
			}
		}
		return value;
	}

	/**
	 * A null name selects the app's default preferences; any other name, even an empty one, opens
	 * the store of that name. The key does not affect the choice.
	 */
	private static SharedPreferences getPrefsByName(Context context,
			String prefsName, String key, int mode) {
		SharedPreferences settings;
		if (prefsName == null)
			settings = PreferenceManager.getDefaultSharedPreferences(context);
		else {
			settings = context.getSharedPreferences(prefsName, Context.MODE_MULTI_PROCESS);
		}
		return settings;
	}

	public static int getInt(Context context, String prefsName, String key,
			int defaultValue) {
		return getIntInMode(context, prefsName, key, defaultValue, Context.MODE_MULTI_PROCESS);
	}

	public static int getIntInMode(Context context, String prefsName,
			String key, int defaultValue, int mode) {
		int value = 0;
		if (context == null) {
			value = 0;
		} else {
			if (!hasSharedPrefFile(context, prefsName, key))
				value = getPrefsByName(context, prefsName, key, Context.MODE_MULTI_PROCESS)
						.getInt(key, defaultValue);
			else {
				value = getPrefsOrDefault(context, prefsName, key,
						Context.MODE_MULTI_PROCESS).getInt(key, defaultValue);
			}
		}
		return value;
	}

	public static long getLong(Context context, String prefsName, String key,
			long defaultValue) {
		return getLongInMode(context, prefsName, key, defaultValue, Context.MODE_MULTI_PROCESS);
	}

	public static long getLongInMode(Context context, String prefsName,
			String key, long defaultValue, int mode) {
		long value = 0L;
		if (context == null) {
			value = 0L;
		} else {
			if (!hasSharedPrefFile(context, prefsName, key))
				value = getPrefsByName(context, prefsName, key, Context.MODE_MULTI_PROCESS)
						.getLong(key, defaultValue);
			else {
				value = getPrefsOrDefault(context, prefsName, key,
						Context.MODE_MULTI_PROCESS).getLong(key, defaultValue);
			}
		}
		return value;
	}

	/**
	 * The shared_prefs folder sits beside the files folder under the app's data directory; null is
	 * returned when it does not exist yet or when building the path throws.
	 */
	public static File getSharedPrefsDir(Context context) {
		if (context == null)
			return null;

		File prefsDir = null;
		try {
			prefsDir = new File(context.getFilesDir().getParent(), "shared_prefs");
			if (!prefsDir.exists())
				prefsDir = null;

			return prefsDir; // null when the sp directory does not exist
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The name gets ".xml" appended, so "token" maps to shared_prefs/token.xml; null is returned
	 * when the directory or the file is missing.
	 */
	public static File getSharedPrefsFile(Context context,
			String fileName) {
		File prefsFile = null;
		try {
			File dataDir = getSharedPrefsDir(context);
			if (dataDir == null)
				return null;

			prefsFile = new File(dataDir, fileName + ".xml");
			if (!prefsFile.exists())
				prefsFile = null;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return prefsFile;
	}

	public static SharedPreferences getPrefsOrDefault(Context context,
			String prefsName, String key, int mode) {
		// When StringUtil.isEmpty accepts prefsName, the key becomes the store name, so each such
		// key lives in its own file.
		if (StringUtil.isEmpty(prefsName))
			prefsName = key;

		SharedPreferences prefs = null;
		if (prefsName == null)
			prefs = PreferenceManager
					.getDefaultSharedPreferences(context);
		else
			prefs = context.getSharedPreferences(
					prefsName, Context.MODE_MULTI_PROCESS);

		return prefs;
	}

	/**
	 * Passes a null preferences name, so the store is chosen by the same rules as for an empty
	 * name.
	 */
	public static String getDefaultString(Context context, String key,
			String defaultValue) {
		return getStringInMode(context, null, key, defaultValue, Context.MODE_MULTI_PROCESS);
	}

	public static String getString(Context context, String prefsName,
			String key, String defaultValue) {
		return getStringInMode(context, prefsName, key, defaultValue, Context.MODE_MULTI_PROCESS);
	}

	public static String getStringInMode(Context context,
			String prefsName, String key, String defaultValue,
			int mode) {
		// A null context gives "", not defaultValue.
		String value = "";
		if (context == null) {
			value = "";
		} else {
			SharedPreferences sp;
			if (!hasSharedPrefFile(context, prefsName, key)) {
				sp = getPrefsByName(context, prefsName, key, Context.MODE_MULTI_PROCESS);
			} else {
				sp = getPrefsOrDefault(context, prefsName, key,
						Context.MODE_MULTI_PROCESS);
			}
			value = sp.getString(key, defaultValue);
		}
		return value;
	}

	public static void putBoolean(Context context, String preferenceName,
			String key, boolean value) {
		putBooleanInMode(context, preferenceName, key, value, Context.MODE_MULTI_PROCESS);
	}

	/**
	 * Writes go through getPrefsOrDefault, so an empty prefsName creates or updates <key>.xml,
	 * which hasSharedPrefFile later detects when reading. commit() writes synchronously; its
	 * boolean result is not used.
	 */
	public static void putBooleanInMode(Context context,
			String prefsName, String key, boolean value,
			int mode) {
		if (context != null) {
			SharedPreferences.Editor editor = getPrefsOrDefault(context,
					prefsName, key, Context.MODE_MULTI_PROCESS).edit();
			editor.putBoolean(key, value);
			editor.commit();
		}
	}

	public static void putDefaultBoolean(Context context, String key,
			boolean value) {
		putBooleanInMode(context, null, key, value, Context.MODE_MULTI_PROCESS);
	}

	public static void putInt(Context context, String preferenceName,
			String key, int value) {
		putIntInMode(context, preferenceName, key, value, Context.MODE_MULTI_PROCESS);
	}

	/**
	 * Same store selection and synchronous commit as putBooleanInMode.
	 */
	public static void putIntInMode(Context context, String prefsName,
			String key, int value, int mode) {
		if (context != null) {
			SharedPreferences.Editor editor = getPrefsOrDefault(context,
					prefsName, key, Context.MODE_MULTI_PROCESS).edit();
			editor.putInt(key, value);
			editor.commit();
		}
	}

	public static void putLong(Context context, String preferenceName,
			String key, long value) {
		putLongInMode(context, preferenceName, key, value, Context.MODE_MULTI_PROCESS);
	}

	/**
	 * Same store selection and synchronous commit as putBooleanInMode.
	 */
	public static void putLongInMode(Context context,
			String prefsName, String key, long value,
			int mode) {
		if (context != null) {
			SharedPreferences.Editor editor = getPrefsOrDefault(context,
					prefsName, key, Context.MODE_MULTI_PROCESS).edit();
			editor.putLong(key, value);
			editor.commit();
		}
	}

	public static void putDefaultString(Context context, String key,
			String value) {
		putStringInMode(context, null, key, value, Context.MODE_MULTI_PROCESS);
	}

	public static void putString(Context context, String preferenceName,
			String key, String value) {
		putStringInMode(context, preferenceName, key, value, Context.MODE_MULTI_PROCESS);
	}

	/**
	 * Same store selection and synchronous commit as putBooleanInMode; putDefaultString reaches
	 * here with a null name.
	 */
	public static void putStringInMode(Context context,
			String prefsName, String key, String value,
			int mode) {
		if (context != null) {
			SharedPreferences.Editor editor = getPrefsOrDefault(context,
					prefsName, key, Context.MODE_MULTI_PROCESS).edit();
			editor.putString(key, value);
			editor.commit();
		}
	}
}
