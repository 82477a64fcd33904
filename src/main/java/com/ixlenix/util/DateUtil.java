/*
 * Date helpers built around one tolerant parser: parse accepts a millisecond number or any of the
 * PATTERNS, and every method that takes a string goes through it. A failed parse gives null
 * internally, and each caller turns that into its own fallback: the current time, false, an empty
 * string, or the input itself. Countdowns and elapsed times compare against
 * System.currentTimeMillis, using the default time zone that SimpleDateFormat applies.
 */
package com.ixlenix.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 类名称:DateUtil
 * 类描述:日期转换、比较与倒计时文字
 * 服务器的时间格式为yyyy-MM-dd HH:mm:ss（也接受到毫秒、到分钟、只有日期的写法）
 */
public class DateUtil {
	private static final String[] PATTERNS = { "yyyy-MM-dd HH:mm:ss.SSS",
			"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" };

	/** 解析时间字符串，不能解析时返回null */
	private static Date parse(String str) {
		if (str == null)
			return null;
		str = str.trim();
		if (str.length() == 0)
			return null;
		// A string of ten or more digits is taken as epoch milliseconds and skips the patterns;
		// shorter digit strings go to the patterns and fail there.
		if (str.matches("\\d{10,}"))// 毫秒值
			return new Date(Long.parseLong(str));
		for (int i = 0; i < PATTERNS.length; i++) {
			SimpleDateFormat sdf = new SimpleDateFormat(PATTERNS[i]);
			// Strict parsing plus the full-length check make each pattern accept only complete
			// input. A time with minutes but no seconds fails the first two patterns and matches
			// the third, and the date-only pattern stops early on longer input and fails the
			// length check.
			sdf.setLenient(false);
			ParsePosition pos = new ParsePosition(0);
			Date date = sdf.parse(str, pos);
			if (date != null && pos.getIndex() == str.length())
				return date;
		}
		return null;
	}

	/** 毫秒值转yyyy-MM-dd HH:mm:ss */
	public static String Long2datetime2String(Long time) {
		if (time == null)
			return "";
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
	}

	/** 字符串转日期，不能解析时为当前时间 */
	public static Date String2DateTime(String str) {
		Date date = parse(str);
		return date == null ? new Date() : date;
	}

	/** 日期转yyyy-MM-dd */
	public static String date2String(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	/** 日期转yyyy-MM-dd HH:mm:ss.SSS（到毫秒） */
	public static String datemillisecon2String(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(date);
	}

	/** 当前时间是否还在time之前 */
	public static boolean compareCurrentDateTime(String time) {
		return compareCurrentDateTime(time, 0L);
	}

	/** 当前时间是否还在time加上period毫秒之前 */
	public static boolean compareCurrentDateTime(String time, long period) {
		Date date = parse(time);
		if (date == null)
			return false;
		// period moves the deadline: 900000 ms means the result is true until 15 minutes after
		// time.
		return System.currentTimeMillis() < date.getTime() + period;
	}

	/** 距time的剩余时间：X天X小时X分 */
	public static String getExtraTime(String time) {
		Date date = parse(time);
		if (date == null)
			return "";
		long left = date.getTime() - System.currentTimeMillis();
		if (left < 0)
			left = 0;
		// With 90061000 ms left, this gives 1501 minutes, which splits into 1 day, 1 hour and 1
		// minute.
		long minutes = left / 60000;
		long days = minutes / (24 * 60);
		long hours = minutes / 60 % 24;
		minutes = minutes % 60;
		StringBuilder sb = new StringBuilder();
		if (days > 0)
			sb.append(days).append("天");
		// Once there are days, the hours part is always printed, even when it is 0, so one day and
		// five minutes still shows a zero-hour part.
		if (days > 0 || hours > 0)
			sb.append(hours).append("小时");
		sb.append(minutes).append("分");
		return sb.toString();
	}

	/** 下单后15分钟支付期限的剩余时间：X分XX秒 */
	public static String getExtraTimeFM(String time) {
		return getExtraTimeFM(time, 15 * 60);
	}

	/** 从time起seconds秒期限的剩余时间：X分XX秒 */
	public static String getExtraTimeFM(String time, int seconds) {
		Date date = parse(time);
		if (date == null)
			return "";
		long leftMillis = date.getTime() + seconds * 1000L - System.currentTimeMillis();
		// Partial seconds round up: 61001 ms left gives 62 s, shown as 1 minute and 02 seconds.
		long left = leftMillis <= 0 ? 0 : (leftMillis + 999) / 1000;// 不足一秒按一秒
		long sec = left % 60;
		return (left / 60) + "分" + (sec < 10 ? "0" : "") + sec + "秒";
	}

	/** 发布时间距今：刚刚、N分钟前、N小时前、N天前，30天以上显示日期 */
	public static String getAgoTime(String time) {
		Date date = parse(time);
		// Input that cannot be parsed is returned unchanged, and null becomes an empty string.
		if (date == null)
			return time == null ? "" : time;
		// A time in the future gives a negative diff, which falls into the first branch.
		long diff = (System.currentTimeMillis() - date.getTime()) / 1000;
		if (diff < 60)
			return "刚刚";
		if (diff < 3600)
			return (diff / 60) + "分钟前";
		if (diff < 24 * 3600)
			return (diff / 3600) + "小时前";
		if (diff < 30 * 24 * 3600)
			return (diff / (24 * 3600)) + "天前";
		// At 30 days or more, the date alone is shown, as yyyy-MM-dd.
		return date2String(date);
	}

	/** 当前的小时（0-23） */
	public static int getHour() {
		return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
	}
}
