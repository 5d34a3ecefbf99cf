package com.evtetec.workflow.flowengine.pub;

import com.evtetec.util.DateUtil;

/**
 * Stand-in for the maker's platform: utilities of the old workflow engine (com.evtetec.workflow.flowengine):
 * its data-access object, the current time as the engine writes it, console log.
 */
public class StaticFun {

	private static final XMLAccess XML_ACCESS = new XMLAccess();

	public static XMLAccess getXMLAccess() {
		return XML_ACCESS;
	}

	/** Now, as 'yyyy-MM-dd HH:mm:ss' (the engine keeps times as such strings). */
	public static String getNowTime() {
		return DateUtil.getNow();
	}

	public static void println(String s) {
		System.out.println(s);
	}
}
