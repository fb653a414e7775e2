/*
 * Static helpers for parsing, comparing and formatting dates and times, mostly through
 * SimpleDateFormat in the default time zone and locale. Several methods accept a 10-digit seconds
 * timestamp and scale it to milliseconds. The day-range check relies on parseDate's fixed
 * yyyy-MM-dd pattern and its null result on bad input.
 */
package com.telnozo.base.util;

import android.text.format.DateUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 日期时间处理
 *
 */
public class DateUtil {

	/**
	 * 判断给定时间是否在某时间段内
	 *
	 * @param startTime ：时间段开始时间
	 * @param endTime  ：时间段结束时间
	 */
	public static boolean isBetween(String format, String startTime, String endTime, String date) {
		DateFormat df = new SimpleDateFormat(format);
		try {
			Date start = df.parse(startTime);
			Date end = df.parse(endTime);
			Date time = df.parse(date);
			// Both bounds are exclusive, so a time equal to start or end gives false, as does any
			// parse failure.
			if (time.getTime() >start.getTime() && end.getTime() > time.getTime()){
				return true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 判断前后两个日期，相对于第一个日期，在 day 日期内，适用正倒序
	 * @param strDateBase 要验证的基准日期
	 * @param strDateComp 要比较的日期
	 * @param day 天数，正数为倒序，负数为正序
	 */
	public static boolean isWithinDayRange(String strDateBase,
										   String strDateComp,
										   int day){
		// Zero counts as positive, so day = 0 accepts only a difference of zero whole days.
		boolean bPositive = (Math.abs(day) == day) ? true : false;
		Date dBaseDate = DateUtil.parseDate(strDateBase);
		Date dCompDate = DateUtil.parseDate(strDateComp);
		if(dBaseDate != null && dCompDate != null){
			long differ =dCompDate.getTime()
					- dBaseDate.getTime();
			// Milliseconds are truncated to whole days. For example, comp three days after base
			// gives 3, which passes for day = 5, while day = -5 accepts only -5 through 0 and so
			// rejects it.
			int diffDays = (int) (differ / 1000 / 60 / 60 / 24);
			if(bPositive){
				return (diffDays < 0 || diffDays > day) ? false : true;
			}else {
				return (diffDays < day || diffDays > 0) ? false : true;
			}

		}
		return false;
	}

	/**
	 * 将10位数的时间戳转换为时间
	 *
	 * @param timestamp 时间戳,10位数
	 * @param format 时间格式，具体参照 SimpleDateFormat.
	 */
	public static String formatTimestamp(long timestamp, String format) {
		Date date = new Date();
		date.setTime(timestamp);
		String digits = timestamp + "";
		System.out.print("length:" + digits.length());
		// A 10-digit value is read as seconds and multiplied by 1000, and any other length is used
		// as milliseconds.
		if (digits.length() == 10) {
			timestamp *= 1000;
			date.setTime(timestamp);
		}
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		try {
			return sdf.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Description:比较两个时间(年月日)，date1早于date2时返回true
	 *
	 * @param date1 ：开始时间
	 * @param date2  ：结束时间
	 * @param format ：时间的形式
	 * @return Boolean
	 */
	public static boolean isBeforeDate(String date1, String date2, String format) {
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern(format);
		LocalDate ld1 = LocalDate.parse(date1, formatter);
		LocalDate ld2 = LocalDate.parse(date2, formatter);
		// The comparison is strict, so equal dates give false, and unparseable input throws
		// DateTimeParseException instead of returning false.
		if (ld1.isBefore(ld2))
			return true;
		return false;
	}

	/**
	 * 生成 `HH:mm` 的字符串格式
	 */
	public static String formatHourMinute(int hour, int minute) {
		StringBuilder sb = new StringBuilder();
		// Pads single digits only, so (7, 5) becomes "07:05".
		if (hour < 10) sb.append(0);
		sb.append(hour);
		sb.append(":");
		if ((minute < 10)) sb.append(0);
		sb.append(minute);
		return sb.toString();
	}

	/**
	 * 获取当前系统时间，按照format达式输出系统时间
	 *
	 * @param format ：完整时间的显示格式，例如："yyyy年MM月dd日 HH时mm分ss秒"或"yyyy-MM-dd
	 *               HH:mm:ss"等日期格式
	 * @return String
	 */
	public static String formatNow(String format) {
		SimpleDateFormat simpleDate = new SimpleDateFormat(format);
		Date date = new Date(System.currentTimeMillis());
		return simpleDate.format(date);
	}

	/**
	 * 通过Calendar.getInstance()方法，获取当前年份
	 *
	 * @return int
	 */
	public static int getCurrentYear() {
		Calendar calendar = Calendar.getInstance();
		return calendar.get(Calendar.YEAR);
	}

	/**
	 * 获取当前一天中的时间 HH:MM:SS
	 */
	public static String getCurrentTimeOfDay() {
		Date date = new Date();
		return formatTimeOfDay(date);
	}

	/**
	 * 格式化一个Date为 HH:MM:SS
	 */
	public static String formatTimeOfDay(Date date) {
		return "" + new SimpleDateFormat("HH:mm:ss").format(date);
	}

	/**
	 * 得到当天结束毫秒值
	 *
	 * @return Long
	 */
	public static Long getTodayEnd() {
		// 当前系统时间
		long nowTime = System.currentTimeMillis();
		// 按本地时区计算的天数
		long days = (nowTime + TimeZone.getDefault().getOffset(nowTime)) / DateUtils.DAY_IN_MILLIS;
		// 减去时区偏差，todayEndTime=当天最后一毫秒的时间戳
		long todayEndTime = (days) * DateUtils.DAY_IN_MILLIS
				- TimeZone.getDefault().getOffset(nowTime) + DateUtils.DAY_IN_MILLIS
				- 1;
		// Adding the zone offset before dividing by DAY_IN_MILLIS floors to the local day. For
		// example, with a +8h offset, local midnight is days*DAY_IN_MILLIS minus 8h, and the end
		// is one day later minus 1 ms.
		return todayEndTime;
	}

	/**
	 * 获取当天开始毫秒值
	 *
	 * @return Long
	 */
	public static Long getTodayStart() {
		// 当前系统时间
		long nowTime = System.currentTimeMillis();
		// 按本地时区计算的天数
		long days = (nowTime + TimeZone.getDefault().getOffset(nowTime)) / DateUtils.DAY_IN_MILLIS;
		// 减去时区偏差，todayStartTime=当天零点的时间戳
		long todayStartTime = (days) * DateUtils.DAY_IN_MILLIS
				- TimeZone.getDefault().getOffset(nowTime) + 0;
		// Uses the same local-day arithmetic as getTodayEnd without the extra day, and the offset
		// is sampled at the current instant.
		return todayStartTime;
	}

	/**
	 * 判断当前时间是否与给出的时间戳位于同一天
	 *
	 * @param  timestamp 给出的时间戳(10位或者13位)
	 * @return boolean
	 */
	public static boolean isToday(long timestamp) {
		String digits = timestamp + "";
		if (digits.length() == 10) {
			timestamp *= 1000;
		}
		Calendar today = Calendar.getInstance();
		// 今天零点
		today.setTimeInMillis(System.currentTimeMillis());
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		// 给出的时间减去今天零点
		final long sinceMidnight = timestamp - today.getTimeInMillis();
		// True only for instants strictly after today's local midnight and less than 24 hours
		// later, so exactly midnight counts as not today.
		if (sinceMidnight < DateUtils.DAY_IN_MILLIS && sinceMidnight > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Parses the fixed yyyy-MM-dd pattern and returns null, after printing the stack trace, when
	 * the text does not match.
	 */
	public static Date parseDate(String dateStr) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;

		try {
			date = sdf.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return date;
	}

}
