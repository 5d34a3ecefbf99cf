package com.evtetec.db;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.evtetec.db.module.TableColumn;
import com.evtetec.db.xconnection.ConnectionFactory;

/**
 * Stand-in for the maker's data-access library (JDBC facade): queries to beans, maps and lists,
 * paging and counts, updates in one transaction, blobs and clobs, table metadata and ids.
 * A blank dbIdentifier means the default datasource (DBConfigInfoHelper).
 */
public class Access {

	/** 行处理 */
	private interface RowReader {
		Object read(ResultSet rs, ResultSetMetaData md) throws Exception;
	}

	public static String getUUID() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	/* ---------------- 查询 ---------------- */

	public static List getMultiObject(String sql, List params, Class c) {
		return getMultiObject(sql, params, c, "");
	}

	public static List getMultiObject(String sql, List params, final Class c, String dbIdentifier) {
		return query(sql, params, dbIdentifier, new RowReader() {
			public Object read(ResultSet rs, ResultSetMetaData md) throws Exception {
				return toBean(rs, md, c);
			}
		});
	}

	public static Object getSingleObject(String sql, List params, Class c) {
		return getSingleObject(sql, params, c, "");
	}

	public static Object getSingleObject(String sql, List params, Class c, String dbIdentifier) {
		List lst = getMultiObject(sql, params, c, dbIdentifier);
		return lst == null || lst.isEmpty() ? null : lst.get(0);
	}

	public static List getPagingObject(String sql, List params, int page, int pageSize, Class c) {
		return getMultiObject(sql + " limit " + ((page - 1) * pageSize) + "," + pageSize, params, c, "");
	}

	/** 每行一个值列表 */
	public static List getMultiList(String sql, List params) {
		return getMultiList(sql, params, "");
	}

	public static List getMultiList(String sql, List params, String dbIdentifier) {
		return query(sql, params, dbIdentifier, new RowReader() {
			public Object read(ResultSet rs, ResultSetMetaData md) throws Exception {
				ArrayList row = new ArrayList(md.getColumnCount());
				for (int i = 1; i <= md.getColumnCount(); i++)
					row.add(value(rs, i));
				return row;
			}
		});
	}

	/** 第一行的各列值（无行时为空列表） */
	public static List getSingleList(String sql, List params) {
		return getSingleList(sql, params, "");
	}

	public static List getSingleList(String sql, List params, String dbIdentifier) {
		List rows = getMultiList(sql, params, dbIdentifier);
		return rows == null || rows.isEmpty() ? rows : (List) rows.get(0);
	}

	/** 每行一个Map，键为小写列名 */
	public static List getMultiMap(String sql, List params) {
		return getMultiMap(sql, params, "");
	}

	public static List getMultiMap(String sql, List params, String dbIdentifier) {
		return query(sql, params, dbIdentifier, new RowReader() {
			public Object read(ResultSet rs, ResultSetMetaData md) throws Exception {
				HashMap row = new HashMap();
				for (int i = 1; i <= md.getColumnCount(); i++)
					row.put(md.getColumnLabel(i).toLowerCase(), value(rs, i));
				return row;
			}
		});
	}

	public static int getRsCount(String sql, List params) {
		return getRsCount(sql, params, "");
	}

	public static int getRsCount(String sql, List params, String dbIdentifier) {
		List lst = getSingleList("select count(*) from (" + sql + ") hz_count", params, dbIdentifier);
		return lst == null || lst.isEmpty() ? 0 : Integer.parseInt(String.valueOf(lst.get(0)));
	}

	/* ---------------- 更新 ---------------- */

	public static boolean executeUpdate(String sql, List params, String dbIdentifier) {
		LinkedHashMap map = new LinkedHashMap();
		map.put(sql, params);
		return executeMultiUpdate(map, dbIdentifier);
	}

	public static boolean executeUpdate(LinkedHashMap sqlMap, String dbIdentifier) {
		return executeMultiUpdate(sqlMap, dbIdentifier);
	}

	public static boolean executeMultiUpdate(LinkedHashMap sqlMap) {
		return executeMultiUpdate(sqlMap, "");
	}

	/**
	 * 在一个事务中执行：键为SQL，值为null（执行一次）、参数列表（执行一次）或参数列表的列表（每个执行一次）；出错全部回滚
	 */
	public static boolean executeMultiUpdate(LinkedHashMap sqlMap, String dbIdentifier) {
		if (sqlMap == null)
			return false;
		Connection conn = null;
		String sql = null;
		try {
			conn = ConnectionFactory.getConnection(dbIdentifier);
			conn.setAutoCommit(false);
			Iterator it = sqlMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry e = (Map.Entry) it.next();
				sql = (String) e.getKey();
				List params = (List) e.getValue();
				if (isBatch(params)) {
					for (int i = 0; i < params.size(); i++)
						update(conn, sql, (List) params.get(i));
				} else if (params != null && params.isEmpty() && sql.indexOf('?') >= 0) {
					continue;
				} else {
					update(conn, sql, params);
				}
			}
			conn.commit();
			return true;
		} catch (Exception e) {
			System.err.println("Access: " + e.getMessage() + " [" + sql + "]");
			if (conn != null) {
				try {
					conn.rollback();
				} catch (SQLException e1) {
				}
			}
			return false;
		} finally {
			close(conn);
		}
	}

	private static boolean isBatch(List params) {
		if (params == null || params.isEmpty())
			return false;
		for (int i = 0; i < params.size(); i++)
			if (!(params.get(i) instanceof List))
				return false;
		return true;
	}

	private static void update(Connection conn, String sql, List params) throws Exception {
		try (PreparedStatement ps = conn.prepareStatement(toDialect(sql))) {
			bind(ps, params);
			ps.executeUpdate();
		}
	}

	/* ---------------- 大字段 ---------------- */

	public static byte[] getBlobContentBytes(String table, String column, String where) {
		return getBlobContentBytes(table, column, where, "");
	}

	public static byte[] getBlobContentBytes(String table, String column, String where, String dbIdentifier) {
		List lst = getSingleList("select " + column + " from " + table + " where " + where, null, dbIdentifier);
		return lst == null || lst.isEmpty() ? null : (byte[]) lst.get(0);
	}

	public static String getClobContent(String table, String column, String where, String dbIdentifier) {
		List lst = getSingleList("select " + column + " from " + table + " where " + where, null, dbIdentifier);
		return lst == null || lst.isEmpty() || lst.get(0) == null ? null : String.valueOf(lst.get(0));
	}

	public static boolean updateBlob(String table, String column, ByteArrayInputStream in, String id) {
		return updateBlob(table, column, in, id, "");
	}

	public static boolean updateBlob(String table, String column, ByteArrayInputStream in, String id, String dbIdentifier) {
		ArrayList para = new ArrayList(2);
		para.add(in == null ? null : in.readAllBytes());
		para.add(id);
		return executeUpdate("update " + table + " set " + column + "=? where id=?", para, dbIdentifier);
	}

	/* ---------------- 元数据 ---------------- */

	public static List getTableNames(String dbIdentifier) {
		Connection conn = null;
		try {
			conn = ConnectionFactory.getConnection(dbIdentifier);
			List names = new ArrayList();
			try (ResultSet rs = conn.getMetaData().getTables(conn.getCatalog(), null, "%", new String[] { "TABLE", "VIEW" })) {
				while (rs.next())
					names.add(rs.getString("TABLE_NAME"));
			}
			return names;
		} catch (Exception e) {
			System.err.println("Access: " + e.getMessage());
			return null;
		} finally {
			close(conn);
		}
	}

	public static Map getTableColumnMsg(String table, boolean flag) {
		return getTableColumnMsg(table, flag, "");
	}

	/** 物理表的列：键为大写列名，值为TableColumn；表不存在时返回null */
	public static Map getTableColumnMsg(String table, boolean flag, String dbIdentifier) {
		Connection conn = null;
		try {
			conn = ConnectionFactory.getConnection(dbIdentifier);
			DatabaseMetaData md = conn.getMetaData();
			LinkedHashMap cols = new LinkedHashMap();
			try (ResultSet rs = md.getColumns(conn.getCatalog(), null, table.toLowerCase(), "%")) {
				while (rs.next())
					cols.put(rs.getString("COLUMN_NAME").toUpperCase(), new TableColumn(rs.getInt("COLUMN_SIZE")));
			}
			return cols.isEmpty() ? null : cols;
		} catch (Exception e) {
			System.err.println("Access: " + e.getMessage());
			return null;
		} finally {
			close(conn);
		}
	}

	/* ---------------- 内部 ---------------- */

	private static List query(String sql, List params, String dbIdentifier, RowReader reader) {
		Connection conn = null;
		try {
			conn = ConnectionFactory.getConnection(dbIdentifier);
			try (PreparedStatement ps = conn.prepareStatement(toDialect(sql))) {
				bind(ps, params);
				try (ResultSet rs = ps.executeQuery()) {
					ResultSetMetaData md = rs.getMetaData();
					List result = new ArrayList();
					while (rs.next())
						result.add(reader.read(rs, md));
					return result;
				}
			}
		} catch (Exception e) {
			System.err.println("Access: " + e.getMessage() + " [" + sql + "]");
			return null;
		} finally {
			close(conn);
		}
	}

	/** HZSQL_CONCAT(a, b, ...) 转为数据库的字符串连接 */
	static String toDialect(String sql) {
		return sql.replaceAll("(?i)HZSQL_CONCAT\\s*\\(", "CONCAT(");
	}

	private static void bind(PreparedStatement ps, List params) throws SQLException {
		if (params == null)
			return;
		for (int i = 0; i < params.size(); i++)
			ps.setObject(i + 1, params.get(i));
	}

	/** 列值：二进制以外转为字符串 */
	private static Object value(ResultSet rs, int i) throws SQLException {
		Object v = rs.getObject(i);
		if (v == null || v instanceof byte[])
			return v;
		if (v instanceof BigDecimal)
			return ((BigDecimal) v).toPlainString();
		return String.valueOf(v);
	}

	/** 列名转属性名：小写，"_x" 转为 "X" */
	static String toProperty(String column) {
		String s = column.toLowerCase();
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			if (ch == '_' && i + 1 < s.length() && i > 0)
				sb.append(Character.toUpperCase(s.charAt(++i)));
			else
				sb.append(ch);
		}
		return sb.toString();
	}

	private static Object toBean(ResultSet rs, ResultSetMetaData md, Class c) throws Exception {
		Object bean = c.getDeclaredConstructor().newInstance();
		for (int i = 1; i <= md.getColumnCount(); i++) {
			String prop = toProperty(md.getColumnLabel(i));
			Method setter = findSetter(c, "set" + Character.toUpperCase(prop.charAt(0)) + prop.substring(1));
			if (setter == null)
				continue;
			Object v = convert(value(rs, i), setter.getParameterTypes()[0]);
			if (v != null || !setter.getParameterTypes()[0].isPrimitive())
				setter.invoke(bean, v);
		}
		return bean;
	}

	private static Method findSetter(Class c, String name) {
		Method found = null;
		Method[] ms = c.getMethods();
		for (int i = 0; i < ms.length; i++) {
			if (ms[i].getParameterTypes().length != 1 || !ms[i].getName().startsWith("set"))
				continue;
			if (ms[i].getName().equals(name))
				return ms[i];
			if (ms[i].getName().equalsIgnoreCase(name))
				found = found == null ? ms[i] : found;
		}
		return found;
	}

	private static Object convert(Object v, Class t) {
		if (v == null || t.isInstance(v))
			return v;
		if (v instanceof byte[] && t == String.class)
			return new String((byte[]) v, java.nio.charset.StandardCharsets.UTF_8);
		String s = String.valueOf(v).trim();
		if (s.length() == 0)
			return null;
		if (t == int.class)
			return Integer.valueOf(new BigDecimal(s).intValue());
		if (t == long.class)
			return Long.valueOf(new BigDecimal(s).longValue());
		return null;
	}

	private static void close(Connection conn) {
		if (conn != null) {
			try {
				conn.close();
			} catch (SQLException e) {
			}
		}
	}
}
