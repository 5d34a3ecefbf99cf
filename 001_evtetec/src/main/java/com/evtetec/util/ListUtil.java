package com.evtetec.util;

import java.util.List;

/**
 * 列表工具类
 */
public class ListUtil {

	private ListUtil() {
	}

	/**
	 * 列表为null或没有元素
	 * @param list
	 * @return
	 */
	public static boolean isEmpty(List list) {
		return list == null || list.isEmpty();
	}
}
