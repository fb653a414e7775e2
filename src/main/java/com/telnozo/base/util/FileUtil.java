/*
 * Writes per-tag, per-day log lines to external storage on a background executor and prunes old
 * logs on each write; also offers file copy, recursive delete and external-directory helpers.
 * FileLogger.log strips colons from the tag, can echo to LogUtil, and queues writeLog. writeLog
 * deletes old tag logs, records today in logDay, cleans the log root, then appends a timestamped
 * line to today/tag.log. logDay is shared static state that oldDirFilter reads, so it must be set
 * before cleanLogDir runs. Log paths resolve through getExternalDir, which returns null when
 * external storage is not mounted.
 */
package com.telnozo.base.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public class FileUtil {
	public static class FileLogger {
		/**
		 * getExternalDir splits this on "/" and creates it one level at a time under external
		 * storage.
		 */
		public static String LOG_DIR = "telnozo/log";

		private static FileLogger INSTANCE;
		private static boolean enabled = true;
		private BlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();
		/**
		 * The pool has a core size of one and an unbounded queue, so it never grows past one
		 * thread and tasks run one at a time in submission order. The keep-alive applies only to
		 * threads above the core size.
		 */
		private ThreadPoolExecutor executor = new ThreadPoolExecutor(1,
				Integer.MAX_VALUE, 120, TimeUnit.SECONDS, queue);

		private FileLogger() {
		}

		/**
		 * Deletes every .log file directly in the log root, not in subfolders, then recursively
		 * removes the folders oldDirFilter accepts.
		 */
		private static void cleanLogDir(File logDir) {
			if (logDir != null && logDir.exists()) {
				File[] files = logDir.listFiles(logFileFilter);
				if (files != null) {
					for (File file : files) {
						file.delete();
					}
				}

				File[] dirs = logDir.listFiles(oldDirFilter);
				if (dirs != null) {
					for (File dir : dirs) {
						deleteRecursive(dir);
					}
				}
			}
		}

		/**
		 * With a tag, it lists root entries named tag + "(". With a null tag, it lists names
		 * matching the date .log pattern. Each name's extracted date outside 6 days of today is
		 * deleted. A null listing counts as zero logs.
		 */
		private static void deleteOldLogs(String tag) {
			File logDir = getLogDir();
			if (logDir == null) {
				return;
			}

			File[] logs = null;
			int logCount = 0;

			logs = logDir.listFiles(new LogNameFilter(tag));
			logCount = logs == null ? 0 : logs.length;

			if (logCount > 0) {
				String today = DateUtil.formatNow("yyyy-MM-dd");
				for (int i = 0; i < logCount; i++) {
					String theDate = StringUtil.extractDate(logs[i].getName());
					if (!DateUtil.isWithinDayRange(theDate, today, 6)) {
						if (logs[i].exists()) {
							logs[i].delete();
						}

					}
				}
			}
		}

		/**
		 * Directory names lose their dashes and are read as yyyyMMdd numbers, with non-numeric
		 * names parsing to 0. A directory before today is removed once its date is more than 7
		 * days back, counted in days across month and year boundaries, or is not a date.
		 */
		private static FileFilter oldDirFilter = new FileFilter() {
			public boolean accept(File file) {
				if (file.isDirectory()) {
					String dirName = file.getName().replace("-", "");
					if (!StringUtil.isEmpty(dirName)) {
						int dirDay = StringUtil.parseInt(dirName, 0);
						// While logDay is still 0, no folder passes dirDay < logDay, so nothing is
						// removed.
						return dirDay < logDay && !DateUtil.isWithinDayRange(file.getName(),
								DateUtil.formatNow("yyyy-MM-dd"), 7);
					}
				}
				return false;
			}
		};

		private static FilenameFilter logFileFilter = new FilenameFilter() {
			public boolean accept(File dir, String filename) {
				return filename.endsWith(".log");
			}
		};

		/**
		 * Holds today as a yyyyMMdd integer. writeLog sets it on the executor thread and
		 * oldDirFilter reads it; it starts at 0.
		 */
		private static int logDay;

		private static class LogNameFilter implements FilenameFilter {
			private String prefix;

			private boolean matchesLogName(String name) {
				// Matches optional repeated "txtw", a date with a four-digit year and one- or
				// two-digit month and day, then ".log"; the whole name must match.
				String pattern = "(txtw)*(\\d{4}-\\d{1,2}-\\d{1,2})(\\.log)";
				return Pattern.matches(pattern, name);
			}

			@Override
			public boolean accept(File dir, String filename) {
				if (prefix != null) {
					// With a prefix, only prefix + "(" is checked and the date pattern is skipped.
					return filename.startsWith(prefix + "(");
				}
				return matchesLogName(filename);
			}

			private LogNameFilter(String prefix) {
				this.prefix = prefix;
			}
		}

		/**
		 * Creates the single instance lazily, checking again inside the class lock so two racing
		 * threads do not both construct it.
		 */
		public static FileLogger getInstance() {
			if (INSTANCE == null) {
				synchronized (FileLogger.class) {
					if (INSTANCE == null) {
						INSTANCE = new FileLogger();
					}
				}
			}
			return INSTANCE;
		}

		/**
		 * Returns null when storage is unmounted; creates missing folders as a side effect.
		 */
		public static File getLogDir() {

				return getExternalDir(LOG_DIR);
		}

		private ThreadPoolExecutor getExecutor() {
			// A shut-down or terminating pool is replaced by a fresh queue and pool; the
			// replacement uses a 30-second keep-alive.
			if (executor == null || executor.isShutdown()
					|| executor.isTerminated() || executor.isTerminating()) {
				queue = new LinkedBlockingQueue<Runnable>();
				executor = new ThreadPoolExecutor(1, Integer.MAX_VALUE, 30,
						TimeUnit.SECONDS, queue);
			}
			return executor;
		}

		public static void log(final String tag, final String msg,
				final boolean... printLog) {
			try {
				
				// Both ASCII and full-width colons are removed because the tag becomes a path
				// segment. A null tag throws here and is swallowed by the catch, so nothing is
				// logged.
				final String cleanedTag = tag.replaceAll(":", "").replaceAll("：","");

				// Echoes to the console only when the first flag is true, and logVerbose itself
				// stays silent unless enableVerbose is set.
				if (printLog.length > 0 && printLog[0]) {
					LogUtil.logVerbose(cleanedTag, msg);
				}

				getInstance().getExecutor().execute(new Runnable() {

					@Override
					public void run() {
						writeLog(cleanedTag, msg, printLog);
					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}
		}


		private static void writeLog(String tag, String msg,
				boolean... printLog) {
			try {
				if (enabled) {
					if (isSdCardMounted()) {
						String today = DateUtil.formatNow("yyyy-MM-dd");
						// A tag gives logDir/date/tag.log; a null tag gives logDir/date.log.
						String logPath = tag == null ? today : today + "/" + tag;

						deleteOldLogs(tag);

						// Must precede cleanLogDir, since oldDirFilter compares folder dates
						// against logDay.
						logDay = StringUtil.parseInt(today.replace("-", ""), 0);

						cleanLogDir(getExternalDir(LOG_DIR));

						String time = DateUtil.getCurrentTimeOfDay();
						writeToFile(logPath, time + "    " + msg);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Appends, creating parent folders first. Each entry is followed by "\n" and newLine(),
		 * which on Android is also "\n", so entries are separated by a blank line.
		 */
		private static void writeToFile(String fileName, String content) {
			File file = null;
			File logDir = getExternalDir(LOG_DIR);

			if (logDir != null) {
				file = new File(logDir, fileName + ".log");
			}

			if (file != null) {

				FileWriter fileWriter = null;
				BufferedWriter bufWriter = null;
				try {
					if (!file.getParentFile().exists()) {
						file.getParentFile().mkdirs();
					}
					fileWriter = new FileWriter(file, true);
					bufWriter = new BufferedWriter(fileWriter);

					bufWriter.write(content);
					bufWriter.write("\n");
					bufWriter.newLine();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (bufWriter != null) {
						try {
							// Closing the BufferedWriter flushes it and closes the underlying
							// FileWriter.
							bufWriter.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}
			}
		}

	}



	/**
	 * Returns silently when src is missing, not a regular file, or unreadable, or when des exists
	 * and overwrite is false. overwrite is unboxed only when des exists.
	 */
	public static void copyFile(File src, File des, Boolean overwrite) {
		if (!src.exists()) {
			return;
		}

		if (!src.isFile())
			return;

		if (!src.canRead())
			return;

		// The parent of des is created even when the copy is then skipped.
		if (!des.getParentFile().exists()) {
			des.getParentFile().mkdirs();
		}

		if (des.exists() && !overwrite)
			return;

		if (des.exists() && overwrite) {

			des.delete();
		}
		FileInputStream is = null;
		FileOutputStream os = null;
		try {
			is = new FileInputStream(src);
			os = new FileOutputStream(des);
			byte[] bytes = new byte[1024];
			int len;
			// read returns -1 at end of stream, which stops the loop via the > 0 test.
			while ((len = is.read(bytes)) > 0) {
				os.write(bytes, 0, len);
			}

		} catch (Exception e) {

			Log.e("readfile", e.getMessage());
			e.printStackTrace();
		} finally {
			try {
				if (is != null)
					is.close();
				if (os != null)
					os.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}



	/**
	 * Children are deleted first because File.delete fails on a non-empty directory. Child results
	 * are ignored, and the result is whether the top entry was deleted. A missing path returns
	 * false.
	 */
	private static boolean deleteRecursive(File file) {
		if (!file.exists())
			return false;

		if (file.isFile()) {
			return file.delete();
		}

		if (file.isDirectory()) {
			File[] list = file.listFiles();
			if (list != null && list.length != 0) {
				for (File child : list) {
					deleteRecursive(child);
				}
			}
			return file.delete();
		}

		return false;
	}

	public static boolean deleteDir(Context context, File dir) {
		return deleteRecursive(dir);
	}

	public static boolean deleteFile(File file) {
		return deleteRecursive(file);
	}

	
	/**
	 * Each segment is created with mkdir in turn: "telnozo/log" makes sdcard/telnozo, then
	 * sdcard/telnozo/log. mkdir results are not checked, so the returned File may not exist.
	 */
	public static File getExternalDir(String subPath) {
		File result = null;

		if (isSdCardMounted()) {
			File sdcard = Environment.getExternalStorageDirectory();
			String[] pathItems = subPath.split("/");

			File root = sdcard;
			for (String item : pathItems) {
				root = new File(root, item);
				if (!root.exists()) {
					root.mkdir();
				}
			}

			result = root;
		}

		return result;
	}

	public static boolean isSdCardMounted() {
		// A read-only mount does not equal MEDIA_MOUNTED, so it counts as not mounted.
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

}
