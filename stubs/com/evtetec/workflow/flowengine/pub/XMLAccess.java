package com.evtetec.workflow.flowengine.pub;

import com.evtetec.db.Access;
import com.evtetec.util.StringUtil;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's platform: the old workflow engine's data-access object (StaticFun.getXMLAccess()).
 * The query and update calls are those of com.evtetec.db.Access as instance methods; plus the engine's extras.
 */
public class XMLAccess {

	public String getUNID() {
		return Access.getUUID();
	}

	public List getMultiList(String sql, List params, String db) {
		return Access.getMultiList(sql, params, db);
	}

	public List getMultiMap(String sql, List params, String db) {
		return Access.getMultiMap(sql, params, db);
	}

	public List getMultiObject(String sql, List params, Class c, String db) {
		return Access.getMultiObject(sql, params, c, db);
	}

	/** First row mapped onto c, or null. */
	public Object getRsToObj(String sql, List params, Class c, String db) {
		return Access.getSingleObject(sql, params, c, db);
	}

	public int getRsCount(String sql, List params, String db) {
		return Access.getRsCount(sql, params, db);
	}

	public boolean exeSql(String sql, List params, String db) {
		return Access.executeUpdate(sql, params, db);
	}

	public boolean executeUpdate(LinkedHashMap sqlToParams, String db) {
		return Access.executeUpdate(sqlToParams, db);
	}

	public boolean executeMultiUpdate(LinkedHashMap sqlToParams, String db) {
		return Access.executeMultiUpdate(sqlToParams, db);
	}

	/** The table's columns: upper-case column name -> column metadata; null when the table does not exist. */
	public Map getTableField(String table, String db) {
		return Access.getTableColumnMsg(table, false, db);
	}

	/** Writes a long text into table.column of the row with this id; the row is added when missing. */
	public boolean saveClob(String table, String column, String id, String content, String db) {
		List para = XMLWork.row(content, id);
		if (Access.getRsCount("select id from " + table + " where id=?", XMLWork.row(id), db) > 0) {
			return Access.executeUpdate("update " + table + " set " + column + "=? where id=?", para, db);
		}
		return Access.executeUpdate("insert into " + table + " (" + column + ",id) values(?,?)", para, db);
	}

	/**
	 * Saves a bean as one row of the table: each getter whose property names a column (buttonName -> BUTTON_NAME
	 * or BUTTONNAME) gives that column's value. The row with the bean's id is replaced.
	 */
	public boolean saveObjectToDatabase(Object bean, String table, String db) {
		Map columns = getTableField(table, db);
		if (columns == null) {
			return false;
		}
		StringBuilder names = new StringBuilder();
		StringBuilder marks = new StringBuilder();
		List values = new ArrayList();
		Object id = null;
		try {
			for (Method m : bean.getClass().getMethods()) {
				String name = m.getName();
				if (!name.startsWith("get") || name.equals("getClass") || m.getParameterCount() != 0) {
					continue;
				}
				String prop = name.substring(3);
				String column = prop.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toUpperCase();
				if (!columns.containsKey(column)) {
					column = prop.toUpperCase();
				}
				if (!columns.containsKey(column)) {
					continue;
				}
				Object value = m.invoke(bean);
				if (column.equals("ID")) {
					id = value;
				}
				names.append(",").append(column);
				marks.append(",?");
				values.add(value);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		LinkedHashMap saveMap = new LinkedHashMap();
		saveMap.put("delete from " + table + " where id=?", XMLWork.row(id));
		saveMap.put("insert into " + table + " (" + names.substring(1) + ") values(" + marks.substring(1) + ")", values);
		return Access.executeMultiUpdate(saveMap, db);
	}

	/** Escapes a text for use in XML. */
	public String encode(String s) {
		return StringUtil.encode(s);
	}

	/** Days from t2 to t1 (both 'yyyy-MM-dd HH:mm:ss'), one decimal, e.g. "2.5". */
	public String getTimeDifferenceDay(String t1, String t2) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			long ms = f.parse(t1).getTime() - f.parse(t2).getTime();
			return new BigDecimal(ms).divide(new BigDecimal(86400000L), 1, RoundingMode.HALF_UP).toString();
		} catch (ParseException e) {
			e.printStackTrace();
			return "0";
		}
	}
}
