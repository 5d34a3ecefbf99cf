/*
 * Resolves the web application's root directory on disk through the servlet context of the Flex
 * MessageBroker.
 */
package com.evtetec.util;

import flex.messaging.MessageBroker;

/**
 * 资源路径工具类
 */
public class ResourceUtils {

	private ResourceUtils() {
	}

	/**
	 * WEB应用根目录在磁盘上的路径：WEB应用启动的MessageBroker的ServletContext的真实路径（Flex请求之外也可用）
	 * @return
	 */
	public static String projectPath() {
		return MessageBroker.getMessageBroker(null).getServletContext().getRealPath("/");
	}
}
