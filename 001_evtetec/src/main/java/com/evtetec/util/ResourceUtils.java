package com.evtetec.util;

import flex.messaging.FlexContext;

/**
 * 资源路径工具类
 */
public class ResourceUtils {

	private ResourceUtils() {
	}

	/**
	 * WEB应用根目录在磁盘上的路径：当前Flex请求的ServletContext的真实路径
	 * @return
	 */
	public static String projectPath() {
		return FlexContext.getServletContext().getRealPath("/");
	}
}
