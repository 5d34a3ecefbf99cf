package com.evtetec.util;

import flex.messaging.FlexContext;

import java.io.File;

import javax.servlet.ServletContext;

/**
 * 资源路径工具类
 */
public class ResourceUtils {

	private ResourceUtils() {
	}

	/**
	 * WEB应用根目录在磁盘上的路径（末尾不带分隔符）：
	 * 取当前Flex请求的ServletContext的真实路径；没有时取工作目录下的 src/main/webapp（mvn jetty:run 的WEB根）
	 * @return
	 */
	public static String projectPath() {
		String path = null;
		ServletContext context = FlexContext.getServletContext();
		if (context != null) {
			path = context.getRealPath("/");
		}
		if (path == null) {
			path = new File("src/main/webapp").getAbsolutePath();
		}
		if (path.endsWith("/") || path.endsWith(File.separator)) {
			path = path.substring(0, path.length() - 1);
		}
		return path;
	}
}
