/*
 * Builds the seven-day date strip for booking, starting today. Each day becomes a DateBean holding
 * the full date, a short month-day label and the weekday name.
 */
package com.ixlenix.util;

import com.ixlenix.bean.DateBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 类名称:WeekDateUnit
 * 类描述:从今天起一周的日期（场地预订的日期栏）
 */
public class WeekDateUnit {
	/**
	 * Ordered to match Calendar.DAY_OF_WEEK, which runs from 1 for Sunday to 7 for Saturday.
	 */
	private static final String[] WEEKS = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	/** 今天，格式yyyy-MM-dd */
	public static String getTodate() {
		return DateUtil.date2String(Calendar.getInstance().getTime());
	}

	/** 从今天开始的7天：date为yyyy-MM-dd，datetext为MM-dd，week为周几 */
	public static List<DateBean> getWeekDate() {
		// Both formats use the device's default time zone and are made on each call, not shared.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat textFormat = new SimpleDateFormat("MM-dd");
		List<DateBean> list = new ArrayList<DateBean>();
		Calendar calendar = Calendar.getInstance();
		for (int i = 0; i < 7; i++) {
			DateBean bean = new DateBean();
			bean.setDate(dateFormat.format(calendar.getTime()));
			bean.setDatetext(textFormat.format(calendar.getTime()));
			// Subtracting 1 turns the 1-based day of week into an array index, so Sunday (1) maps
			// to index 0.
			bean.setWeek(WEEKS[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
			list.add(bean);
			// Calendar.add carries over month and year ends, so a strip that starts near the end
			// of a month goes on into the next.
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		return list;
	}
}
