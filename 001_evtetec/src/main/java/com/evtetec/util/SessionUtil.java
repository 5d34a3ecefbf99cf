/*
 * Reads session attributes; each getter casts what is stored, so a missing attribute gives null
 * and a non-String value throws ClassCastException.
 */
package com.evtetec.util;

import javax.servlet.http.HttpSession;

/**
 * 会话工具类：读取登录用户信息（登录时写入会话属性 userid、username）及其它会话属性
 */
public class SessionUtil {

	private SessionUtil() {
	}

	public static String getUserId(HttpSession session) {
		return (String) session.getAttribute("userid");
	}

	public static String getUserName(HttpSession session) {
		return (String) session.getAttribute("username");
	}

	public static Object getAttribute(HttpSession session, String name) {
		return session.getAttribute(name);
	}
}
