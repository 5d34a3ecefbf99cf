package com.evtetec.db;

import static com.evtetec.db.Rows.list;
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.evtetec.db.xconnection.ConnectionFactory;
import com.evtetec.db.xconnection.InvalidIdentifierException;

/** The data-access rules the designer's jobs rest on, against the MariaDB of scripts/db.sh. */
class AccessTest {
	static final String T = "HZ_ACCESS_" + Access.getUUID().substring(0, 8);

	public static class Row {
		private String id;
		private String appName;
		private String tablename;
		private int rowversion;

		public void setId(String id) { this.id = id; }
		public void setAppName(String appName) { this.appName = appName; }
		public void setTablename(String tablename) { this.tablename = tablename; }
		public void setRowversion(int rowversion) { this.rowversion = rowversion; }
	}

	@BeforeAll
	static void createTable() {
		assertTrue(Access.executeUpdate("create table " + T + "(ID varchar(32) primary key, APP_NAME varchar(100), TABLENAME varchar(100), ROWVERSION int, PIC longblob)", null, ""));
	}

	@AfterAll
	static void dropTable() {
		Access.executeUpdate("drop table " + T, null, "");
	}

	@Test
	void rowsAreMappedOntoBeansAndPaged() {
		LinkedHashMap map = new LinkedHashMap();
		map.put("insert into " + T + "(ID,APP_NAME,TABLENAME,ROWVERSION) values(?,?,?,?)",
				list(list("m1", "模块一", "T_ONE", 1), list("m2", "模块二", "T_TWO", 2), list("m3", "模块三", "T_THREE", 3)));
		assertTrue(Access.executeMultiUpdate(map, ""));

		Row r = (Row) Access.getSingleObject("select * from " + T.toLowerCase() + " where id=?", list("m2"), Row.class, "");
		assertEquals("模块二", r.appName);
		assertEquals("T_TWO", r.tablename);
		assertEquals(2, r.rowversion);

		List page = Access.getPagingObject("select * from " + T + " where id like 'm%' order by rowversion", null, 2, 2, Row.class);
		assertEquals(1, page.size());
		assertEquals("m3", ((Row) page.get(0)).id);
		assertEquals(3, Access.getRsCount("select * from " + T + " where id like 'm%'", null));

		Map m = (Map) Access.getMultiMap("select ID, HZSQL_CONCAT(APP_NAME, '/', TABLENAME) as NAME from " + T + " where id=?", list("m1")).get(0);
		assertEquals("模块一/T_ONE", m.get("name"));
		assertEquals(Arrays.asList("1"), Access.getSingleList("select ROWVERSION from " + T + " where id=?", list("m1")));
	}

	@Test
	void aFailingStatementLeavesNothingWritten() {
		LinkedHashMap map = new LinkedHashMap();
		map.put("insert into " + T + "(ID,APP_NAME) values(?,?)", list("x1", "first"));
		map.put("insert into HZ_NO_SUCH_TABLE(ID) values(?)", list("x2"));
		assertFalse(Access.executeMultiUpdate(map, ""));
		assertEquals(0, Access.getRsCount("select * from " + T + " where id='x1'", null, ""));
	}

	@Test
	void blobsRoundTrip() {
		assertTrue(Access.executeUpdate("insert into " + T + "(ID) values(?)", list("b1"), ""));
		byte[] pic = { 0, 1, 2, (byte) 255 };
		assertTrue(Access.updateBlob(T, "PIC", new ByteArrayInputStream(pic), "b1", ""));
		assertArrayEquals(pic, Access.getBlobContentBytes(T, "PIC", "id='b1'", ""));
		assertTrue(Access.getTableColumnMsg(T.toLowerCase(), false).containsKey("APP_NAME"));
	}

	@Test
	void anUnknownIdentifierIsRefused() {
		assertThrows(InvalidIdentifierException.class, () -> ConnectionFactory.getConnection("nosuchdb"));
		assertThrows(InvalidIdentifierException.class, () -> DBConfigInfoHelper.getDatabaseType("nosuchdb"));
		assertNull(Access.getMultiList("select 1", null, "nosuchdb"));
		assertEquals(32, Access.getUUID().length());
	}
}
