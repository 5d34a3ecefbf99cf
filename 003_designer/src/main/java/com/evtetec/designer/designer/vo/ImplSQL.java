/*
 * Contract letting a value object add its import SQL to a caller-supplied map.
 */
package com.evtetec.designer.designer.vo;

import java.util.LinkedHashMap;

/**
 * 
 * 拼出保存Appid相关信息的SQL
 */
public abstract interface ImplSQL {
	public abstract void getSQLImport(LinkedHashMap saveMap);
}
