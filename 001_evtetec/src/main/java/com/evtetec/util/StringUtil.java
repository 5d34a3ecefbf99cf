package com.evtetec.util;

/**
 * 字符串工具类
 */
public class StringUtil {

	private StringUtil() {
	}

	/**
	 * 是否有值（非null且去空格后不为空串）
	 * @param str
	 * @return
	 */
	public static boolean hasValue(String str) {
		return str != null && str.trim().length() > 0;
	}

	/**
	 * null转为空串
	 * @param str
	 * @return
	 */
	public static String null2Empty(String str) {
		return str == null ? "" : str;
	}

	/**
	 * 转义XML/HTML特殊字符，用于输出到属性或文本中
	 * @param str
	 * @return
	 */
	public static String encode(String str) {
		if (str == null) {
			return "";
		}
		return str.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&#39;");
	}
}
