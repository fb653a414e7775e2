/*
 * Renders a Throwable's stack trace into a String, returning null for null input.
 */
package com.telnozo.base.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class StackTraceUtil {
	public static String getStackTraceString(final Throwable tr) {
		if (tr == null) {
			return null;
		}
		String trace = null;
		StringWriter sw = new StringWriter();
		PrintWriter pw = null;
		try {
			pw = new PrintWriter(sw);
			tr.printStackTrace(pw);
			Throwable cause = tr.getCause();
			// After the top trace, walks the cause chain and prints each cause's full trace in
			// turn.
			while (cause != null) {
				cause.printStackTrace(pw);
				cause = cause.getCause();
			}
			trace = sw.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (pw != null) {
				pw.close();
			}
		}

		return trace;
	}

}
