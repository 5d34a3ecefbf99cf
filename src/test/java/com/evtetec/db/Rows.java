package com.evtetec.db;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The tests' own rows, on the default datasource. */
public final class Rows {

	private Rows() {
	}

	public static List list(Object... values) {
		// A mutable copy: Arrays.asList alone is fixed-size, and add() below inserts the ID at the
		// front of it.
		return new ArrayList(Arrays.asList(values));
	}

	/** An insert, update or delete that must succeed. */
	public static void sql(String sql, Object... values) {
		assertTrue(Access.executeUpdate(sql, list(values), ""));
	}

	/** The rows of a query, each the list of its column values. */
	public static List rows(String sql, Object... values) {
		return Access.getMultiList(sql, list(values), "");
	}

	/** The first column of a query's rows, on datasource db. */
	public static List column(String db, String sql, Object... values) {
		List column = new ArrayList();
		for (Object row : Access.getMultiList(sql, list(values), db))
			column.add(((List) row).get(0));
		return column;
	}

	/** A row of table with a new ID and the values of cols ("A,B,..."); returns the ID. */
	public static String add(String table, String cols, Object... values) {
		String id = Access.getUUID();
		List para = list(values);
		para.add(0, id);
		// One placeholder for the ID plus one per value; two values give values(?,?,?).
		assertTrue(Access.executeUpdate("insert into " + table + "(ID," + cols + ") values(?" + ",?".repeat(values.length) + ")", para, ""));
		return id;
	}
}
