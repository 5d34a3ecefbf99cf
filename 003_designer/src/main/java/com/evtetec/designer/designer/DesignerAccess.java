/*
 * Forwards each static call to the method of the same name in Access, passing the arguments
 * through unchanged. Designer code can therefore reach the database through one class.
 */
package com.evtetec.designer.designer;

import java.io.ByteArrayInputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.evtetec.db.Access;

/**
 * 设计器数据访问：平台Access接口，数据源标识(dbIdentifier)作为最后一个参数，空串为默认数据源
 */
public class DesignerAccess {

	/**
	 * The only method without a data source argument, because Access.getUUID takes none.
	 */
	public static String getUUID() {
		return Access.getUUID();
	}

	public static List getMultiObject(String sql, List para, Class c, String dbIdentifier) {
		return Access.getMultiObject(sql, para, c, dbIdentifier);
	}

	public static Object getSingleObject(String sql, List para, Class c, String dbIdentifier) {
		return Access.getSingleObject(sql, para, c, dbIdentifier);
	}

	public static List getMultiList(String sql, List para, String dbIdentifier) {
		return Access.getMultiList(sql, para, dbIdentifier);
	}

	public static List getSingleList(String sql, List para, String dbIdentifier) {
		return Access.getSingleList(sql, para, dbIdentifier);
	}

	public static List getMultiMap(String sql, List para, String dbIdentifier) {
		return Access.getMultiMap(sql, para, dbIdentifier);
	}

	public static boolean executeUpdate(String sql, List para, String dbIdentifier) {
		return Access.executeUpdate(sql, para, dbIdentifier);
	}

	/**
	 * The overload that takes a map passes a whole group of SQL statements in one call, instead of
	 * a single statement with its parameters.
	 */
	public static boolean executeUpdate(LinkedHashMap sqlMap, String dbIdentifier) {
		return Access.executeUpdate(sqlMap, dbIdentifier);
	}

	public static boolean executeMultiUpdate(LinkedHashMap sqlMap, String dbIdentifier) {
		return Access.executeMultiUpdate(sqlMap, dbIdentifier);
	}

	/**
	 * The where clause is passed as finished text, so the caller builds the whole condition
	 * itself.
	 */
	public static byte[] getBlobContentBytes(String table, String column, String where, String dbIdentifier) {
		return Access.getBlobContentBytes(table, column, where, dbIdentifier);
	}

	/**
	 * The stream is handed to Access as is; nothing here resets or closes it.
	 */
	public static boolean updateBlob(String table, String column, ByteArrayInputStream in, String id, String dbIdentifier) {
		return Access.updateBlob(table, column, in, id, dbIdentifier);
	}

	public static List getTableNames(String dbIdentifier) {
		return Access.getTableNames(dbIdentifier);
	}

	public static Map getTableColumnMsg(String table, boolean flag, String dbIdentifier) {
		return Access.getTableColumnMsg(table, flag, dbIdentifier);
	}
}
