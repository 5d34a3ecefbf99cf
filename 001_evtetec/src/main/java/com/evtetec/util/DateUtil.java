package com.evtetec.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具类
 */
public class DateUtil {

	private DateUtil() {
	}

	/**
	 * 当前时间，格式 yyyy-MM-dd HH:mm:ss
	 * @return
	 */
	public static String getNow() {
		return formatDateTime(getNowDate(), "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * 当前时间
	 * @return
	 */
	public static Date getNowDate() {
		return new Date();
	}

	/**
	 * 日期加减月数
	 * @param date
	 * @param months 负数为减
	 * @return
	 */
	public static Date addDateMonth(Date date, int months) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(Calendar.MONTH, months);
		return c.getTime();
	}

	/**
	 * 按格式输出日期
	 * @param date
	 * @param pattern 如 yyyy-MM-dd
	 * @return
	 */
	public static String formatDateTime(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}
}
