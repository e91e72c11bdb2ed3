package com.jalsalor.hponline.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtils {

	/** 接口返回的时间格式 */
	private static final String SERVER_PATTERN = "yyyyMMddHHmmss";

	/**
	 * Indexed by Calendar.DAY_OF_WEEK - 1, so Sunday (1) comes first.
	 */
	private static final String[] WEEK_DAYS = { "日", "一", "二", "三", "四", "五", "六" };

	private static Date parse(String date, String pattern) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
			// Strict parsing: month 13 or February 30 throws instead of rolling over into the next
			// month.
			sdf.setLenient(false);
			return sdf.parse(date);
		} catch (ParseException e) {
			// changeDateFormat and daysBetween catch exactly this exception type to fall back.
			throw new IllegalArgumentException("\"" + date + "\" is not " + pattern, e);
		}
	}

	private static String format(Date date, String pattern) {
		// A new SimpleDateFormat is made per call because the class is not thread-safe.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/**
	 * 解析接口返回的时间：取其中的数字，按yyyyMMdd、yyyyMMddHHmm或yyyyMMddHHmmss解析，
	 * 秒之后的数字不计（如"20240315103000"、"2024-03-15 10:30:00"或"2024-03-15 10:30:00.0"）
	 */
	private static Date parseServerTime(String date) {
		// Null becomes empty and then fails the length check. "2024-03-15 10:30:00.0" gives 15
		// digits, which are cut to 14.
		String digits = date == null ? "" : date.replaceAll("\\D", "");
		if (digits.length() > 14) {
			digits = digits.substring(0, 14);
		}
		// Only 8, 12 or 14 digits match a prefix of the pattern: yyyyMMdd, yyyyMMddHHmm,
		// yyyyMMddHHmmss.
		if (digits.length() != 8 && digits.length() != 12 && digits.length() != 14) {
			throw new IllegalArgumentException("\"" + date + "\" is not a date");
		}
		// The pattern prefix is as long as the digits, e.g. 12 digits use yyyyMMddHHmm.
		return parse(digits, SERVER_PATTERN.substring(0, digits.length()));
	}

	/**
	 * 当前日期 yyyy-MM-dd
	 */
	public static String getCurrentDate() {
		return getCurrentDate("yyyy-MM-dd");
	}

	/**
	 * 按指定格式取当前日期
	 */
	public static String getCurrentDate(String pattern) {
		return format(new Date(), pattern);
	}

	/**
	 * 把接口返回的时间转为指定格式
	 * @throws IllegalArgumentException 不是时间时
	 */
	public static String format(String date, String pattern) {
		return format(parseServerTime(date), pattern);
	}

	/**
	 * 日期格式转换；为null时返回空串，不能按原格式解析时原样返回
	 * @param fromPattern 原格式
	 * @param toPattern 目标格式
	 * @param date 日期
	 */
	public static String changeDateFormat(String fromPattern, String toPattern, String date) {
		if (date == null) {
			return "";
		}
		try {
			// A bad pattern also throws IllegalArgumentException, so it too returns the input
			// unchanged.
			return format(parse(date, fromPattern), toPattern);
		} catch (IllegalArgumentException e) {
			return date;
		}
	}

	/**
	 * 从现在到结束时间的剩余时间，如"3天5小时20分"；结束时间不是时间时返回空串
	 */
	public static String daysBetween(String endTime) {
		try {
			return remaining(new Date(), parseServerTime(endTime));
		} catch (IllegalArgumentException e) {
			return "";
		}
	}

	/**
	 * 从当前时间到结束时间的剩余时间，如"3天5小时20分"（两者均为接口返回的时间）
	 */
	public static String daysBetween(String curTime, String endTime) {
		try {
			return remaining(parseServerTime(curTime), parseServerTime(endTime));
		} catch (IllegalArgumentException e) {
			return "";
		}
	}

	/** 剩余时间，已过期为"0天0小时0分" */
	private static String remaining(Date cur, Date end) {
		// Whole minutes, truncated; an end time in the past clamps to 0. E.g. 4,640 minutes gives
		// 3天5小时20分.
		long minutes = Math.max(0, (end.getTime() - cur.getTime()) / 60000L);
		return (minutes / (24 * 60)) + "天" + (minutes / 60 % 24) + "小时" + (minutes % 60) + "分";
	}

	/**
	 * 周岁：按开头的年(4位)、月(2位)算到今天
	 * @param birth 出生日期，如"1990031"或"19900315"
	 */
	public static int yearBetween(String birth) {
		// Only the first six characters are read. Shorter input throws
		// StringIndexOutOfBoundsException, and non-digits throw NumberFormatException.
		int year = Integer.parseInt(birth.substring(0, 4));
		int month = Integer.parseInt(birth.substring(4, 6));
		Calendar now = Calendar.getInstance();
		int age = now.get(Calendar.YEAR) - year;
		// Calendar.MONTH is 0-based, hence +1. The day is ignored, so anywhere in the birth month
		// the birthday counts as passed.
		if (now.get(Calendar.MONTH) + 1 < month) {
			age--;
		}
		return age;
	}

	/**
	 * 所在月的第一天
	 * @param date 日期
	 * @param fromPattern date的格式
	 * @param toPattern 返回值的格式
	 */
	public static String MothFristday(String date, String fromPattern, String toPattern) {
		Calendar c = Calendar.getInstance();
		c.setTime(parse(date, fromPattern));
		// The time of day from the parsed date is kept; only the day changes.
		c.set(Calendar.DAY_OF_MONTH, 1);
		return format(c.getTime(), toPattern);
	}

	/**
	 * 所在月的最后一天
	 * @param date 日期
	 * @param fromPattern date的格式
	 * @param toPattern 返回值的格式
	 */
	public static String MothEndday(String date, String fromPattern, String toPattern) {
		Calendar c = Calendar.getInstance();
		c.setTime(parse(date, fromPattern));
		// The maximum follows the parsed month and year, e.g. 29 for February 2024.
		c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
		return format(c.getTime(), toPattern);
	}

	/**
	 * 上一个月，格式同入参
	 */
	public static String getLastMonth(String month, String pattern) {
		return addMonth(month, pattern, -1);
	}

	/**
	 * 下一个月，格式同入参
	 */
	public static String getNextMonth(String month, String pattern) {
		return addMonth(month, pattern, 1);
	}

	private static String addMonth(String month, String pattern, int amount) {
		Calendar c = Calendar.getInstance();
		c.setTime(parse(month, pattern));
		// Calendar.add clamps the day to the target month, e.g. 2024-03-31 minus one month gives
		// 2024-02-29.
		c.add(Calendar.MONTH, amount);
		return format(c.getTime(), pattern);
	}

	/**
	 * 日期是当月的第几天，如"20240305"得"5"
	 */
	public static String getDay(String date, String pattern) {
		Calendar c = Calendar.getInstance();
		c.setTime(parse(date, pattern));
		return String.valueOf(c.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * 星期几：日、一、二、三、四、五、六
	 */
	public static String DatetoWeek(String date, String pattern) {
		Calendar c = Calendar.getInstance();
		c.setTime(parse(date, pattern));
		return WEEK_DAYS[c.get(Calendar.DAY_OF_WEEK) - 1];
	}
}
