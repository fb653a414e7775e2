package com.telnozo.base.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

	private static final Pattern DATE = Pattern.compile("\\d{4}-\\d{2}-\\d{2}");

	/**
	 * null and "" are empty; a string of spaces is not.
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * Also true for a string of whitespace only.
	 */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * Reads a decimal int, or gives defaultValue when str is not one.
	 */
	public static int parseInt(String str, int defaultValue) {
		try {
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}

	/**
	 * The first yyyy-MM-dd date in a name (a log file's name), or null.
	 */
	public static String extractDate(String str) {
		if (str == null) {
			return null;
		}
		Matcher matcher = DATE.matcher(str);
		return matcher.find() ? matcher.group() : null;
	}
}
