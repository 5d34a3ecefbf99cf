/*
 * Drives the designer's table, serial-number and relation-table services end to end through
 * AmfServer.call on HZDesigner. Each test builds its value objects locally, saves them, reads them
 * back and checks the answers. The first test also has the service create the physical table and
 * inspects the result in MariaDB's information_schema through columns(). Names get a uniq() suffix
 * so runs can share one database. The physical tables of the first test are dropped in a finally
 * block, whatever the assertions did.
 */
package com.evtetec.designer.business;

import static com.evtetec.db.Rows.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.evtetec.db.Access;
import com.evtetec.designer.AmfServer;
import com.evtetec.designer.designer.vo.relationtable.RelationTableVO;
import com.evtetec.designer.designer.vo.serial.SerialVO;
import com.evtetec.designer.designer.vo.table.TableFieldVO;
import com.evtetec.designer.designer.vo.table.TableVO;

/** Tables, serial numbers, relation tables: over AMF on HZDesigner, default datasource (MariaDB, 'mysql'). */
class TableJobTest {

	/**
	 * Eight upper-case characters from the head of a fresh Access.getUUID(), used as a name suffix
	 * so tables of different runs do not collide.
	 */
	static String uniq() {
		return Access.getUUID().substring(0, 8).toUpperCase();
	}

	/**
	 * Builds one design field whose display title is the column name plus a fixed suffix; the
	 * first test reads that title back to check it round-trips. A field with isreal 0 is the one
	 * the first test finds without a database column.
	 */
	static TableFieldVO field(String name, int datatype, int length, int isreal, int order) {
		TableFieldVO f = new TableFieldVO();
		f.setFieldname(name);
		f.setFieldName(name + "标题");
		f.setDatatype(datatype);
		f.setLength(length);
		f.setIsrealfield(isreal);
		f.setFieldOrder(order);
		return f;
	}

	/** a table of a module: varchar, number, clob, blob real fields and one virtual field */
	static TableVO table(String name, String appid) {
		// The first test expects datatype codes 0, 1, 7 and 4 to come out as varchar(200), int,
		// longtext and longblob columns; V is the only field with isreal 0.
		TableVO t = new TableVO();
		t.setTablename(name);
		t.setTableName("测试表");
		t.setAppid(appid);
		t.setFields(list(field("TITLE", 0, 200, 1, 1), field("AMT", 1, 0, 1, 2), field("BODY", 7, 0, 1, 3),
				field("PIC", 4, 0, 1, 4), field("V", 0, 50, 0, 5)));
		return t;
	}

	/**
	 * Reduces a list of TableVO or TableFieldVO to comparable keys: a table's id, or a field's
	 * column name. Any element that is not a TableVO is cast to TableFieldVO, so other element
	 * types throw ClassCastException.
	 */
	static List ids(Object vos) {
		List out = new ArrayList();
		for (Object vo : (List) vos)
			out.add(vo instanceof TableVO ? ((TableVO) vo).getId() : ((TableFieldVO) vo).getFieldname());
		return out;
	}

	/** column -> type of a table, from MariaDB's own metadata */
	static Map columns(String table) {
		// Lower-cases the table name for the lookup and upper-cases column names, so keys match
		// the upper-case field names saved by the test; values are MariaDB's column_type text,
		// e.g. varchar(200). table_schema=database() limits the search to the current schema.
		Map out = new HashMap();
		for (Object row : Access.getMultiList("select upper(column_name),column_type from information_schema.columns where table_schema=database() and table_name=?",
				list(table.toLowerCase())))
			out.put(((List) row).get(0), ((List) row).get(1));
		return out;
	}

	@Test
	void designATableAndCreateItInTheDatabase() {
		// A fresh appid lets getAllTablesByAppId be expected to return exactly this one table.
		String name = "T_TJ_" + uniq(), appid = Access.getUUID();
		// Returns the new table's id, a 32-character string on success.
		String id = (String) AmfServer.call("HZDesigner.saveTableObj", table(name, appid), "");
		assertEquals(32, id.length());
		// From here on the physical tables may exist, so the finally block drops them even if an
		// assertion fails.
		try {
			TableVO saved = (TableVO) AmfServer.call("HZDesigner.getTableObj", id, "");
			assertEquals(name, saved.getTablename());
			assertEquals(appid, saved.getAppid());
			// Fields come back in the fieldOrder given (1 to 5), and the virtual field is
			// included.
			assertEquals(list("TITLE", "AMT", "BODY", "PIC", "V"), ids(saved.getFields()));
			TableFieldVO title = (TableFieldVO) saved.getFields().get(0);
			assertEquals("TITLE标题", title.getFieldName());
			assertEquals(200, title.getLength());
			assertEquals(0, ((TableFieldVO) saved.getFields().get(4)).getIsrealfield());

			assertTrue(ids(AmfServer.call("HZDesigner.getAllTables", "")).contains(id));
			assertEquals(list(id), ids(AmfServer.call("HZDesigner.getAllTablesByAppId", appid, "")));
			assertTrue(ids(AmfServer.call("HZDesigner.getAllTablesByDbSource", "", id)).contains(id));

			// createTable answers "2", which the test takes as success, before the columns are
			// checked.
			assertEquals("2", AmfServer.call("HZDesigner.createTable", saved, ""));
			Map cols = columns(name);
			assertEquals(4, cols.size()); // the virtual field V is no column
			assertEquals("varchar(200)", cols.get("TITLE"));
			// Only the prefix is checked, so both int and int with a display width pass.
			assertTrue(((String) cols.get("AMT")).startsWith("int"));
			assertEquals("longtext", cols.get("BODY"));
			assertEquals("longblob", cols.get("PIC"));
			// Besides the table, createTable makes a companion <name>_auth table with six fixed
			// columns; copying the keys into a TreeSet sorts them, so the comparison does not
			// depend on HashMap order.
			assertEquals(Arrays.asList("DATA_ID", "ID", "OBJECT_ID", "OBJECT_TYPE", "ORDER_NO", "STATUS"),
					new ArrayList(new java.util.TreeSet(columns(name + "_auth").keySet())));
			assertEquals(Boolean.TRUE, AmfServer.call("HZDesigner.tableIsReady", name, ""));
			List physical = ids(AmfServer.call("HZDesigner.getAllFieldsByTableID", id, name, ""));
			// containsAll tolerates any further columns in the returned list.
			assertTrue(physical.containsAll(list("TITLE", "AMT", "BODY", "PIC")));

			// After delTableObj the design is gone and no field rows point at it any more.
			assertEquals(Boolean.TRUE, AmfServer.call("HZDesigner.delTableObj", id, ""));
			assertNull(AmfServer.call("HZDesigner.getTableObj", id, ""));
			assertEquals(0, Access.getRsCount("select id from TF_HORIZON_TABLE_FIELD where tableid=?", list(id)));
		} finally {
			// if exists lets the cleanup run even when an assertion failed before createTable.
			Access.executeUpdate("drop table if exists " + name + "," + name + "_auth", null, "");
		}
	}

	@Test
	void aSecondTableOfTheSameNameIsRefused() {
		String name = "T_TJ_" + uniq();
		String id = (String) AmfServer.call("HZDesigner.saveTableObj", table(name, Access.getUUID()), "");
		try {
			// With an empty id, validTableRepeat reports that the name is taken (TRUE); with the
			// table's own id it answers FALSE, so re-saving a table under its own name is allowed.
			assertEquals(Boolean.TRUE, AmfServer.call("HZDesigner.validTableRepeat", "", name, ""));
			assertEquals(Boolean.FALSE, AmfServer.call("HZDesigner.validTableRepeat", id, name, ""));
			// A second design under the same name gets a marker string instead of an id, and the
			// count below shows that no second row was inserted.
			assertEquals("saveTableRepeat", AmfServer.call("HZDesigner.saveTableObj", table(name, Access.getUUID()), ""));
			assertEquals(1, Access.getRsCount("select id from TF_HORIZON_TABLE where tablename=?", list(name)));
		} finally {
			AmfServer.call("HZDesigner.delTableObj", id, "");
		}
	}

	@Test
	void serialNumberFormatsOfATable() {
		String table = "T_TJ_" + uniq();
		SerialVO serial = new SerialVO();
		serial.setSerialNo("HT");
		serial.setSerialName("合同号");
		// The style is only checked to be stored and returned unchanged.
		serial.setSerialStyle("HT{yyyy}{0000}");
		serial.setSeriallength(4);
		serial.setTablename(table);
		String id = (String) AmfServer.call("HZDesigner.saveSerialObj", serial, "");
		assertEquals(32, id.length());

		// The lookup uses the lower-case table name yet finds the serial saved under upper case,
		// so the match here does not depend on case.
		List found = (List) AmfServer.call("HZDesigner.getSerialList", table.toLowerCase(), "");
		assertEquals(1, found.size());
		assertEquals("HT{yyyy}{0000}", ((SerialVO) found.get(0)).getSerialStyle());
		assertEquals(1, ((List) AmfServer.call("HZDesigner.getSerialListByTablename", table.toLowerCase(), "")).size());
		// The GFormUtil destination is given the name as saved and returns the same serial.
		assertEquals(id, ((SerialVO) ((List) AmfServer.call("GFormUtil.getSerialList", table)).get(0)).getId());

		SerialVO got = (SerialVO) AmfServer.call("HZDesigner.getSerialObj", id, "");
		assertEquals("合同号", got.getSerialName());
		assertEquals(4, got.getSeriallength());
		got.setSerialName("合同编号");
		// Saving an object that already has an id updates it and returns that same id.
		assertEquals(id, AmfServer.call("HZDesigner.saveSerialObj", got, ""));
		assertEquals("合同编号", ((SerialVO) AmfServer.call("HZDesigner.getSerialObj", id, "")).getSerialName());

		assertEquals(Boolean.TRUE, AmfServer.call("HZDesigner.delSerialObj", id, ""));
		assertEquals(0, ((List) AmfServer.call("HZDesigner.getSerialList", table, "")).size());
	}

	@Test
	void relationTablesOfATable() {
		// Names are given in lower case; the read-back below expects them upper case.
		String main = "t_tj_" + uniq().toLowerCase(), sub = "t_tj_" + uniq().toLowerCase();
		RelationTableVO rel = new RelationTableVO();
		rel.setRelationTitle("合同-明细");
		rel.setTablename(main);
		rel.setRtableName("T_HT_REL");
		rel.setSubtableName(sub);
		rel.setMrfield("HTID");
		rel.setSubrfield("MXID");
		rel.setMpkfield("ID");
		rel.setSubpkfield("ID");
		String id = (String) AmfServer.call("HZDesigner.saveRelationtableObj", rel, "");
		assertEquals(32, id.length());

		List found = (List) AmfServer.call("HZDesigner.getRelationTableList", main, "");
		assertEquals(1, found.size());
		RelationTableVO got = (RelationTableVO) found.get(0);
		assertEquals(id, got.getId());
		assertEquals(main.toUpperCase(), got.getTablename());
		assertEquals(sub.toUpperCase(), got.getSubtableName());
		assertEquals("HTID", got.getMrfield());
		// getRelationTableObj returns the same record by id that the list call found by main
		// table.
		assertEquals("MXID", ((RelationTableVO) AmfServer.call("HZDesigner.getRelationTableObj", id, "")).getSubrfield());

		assertEquals(Boolean.TRUE, AmfServer.call("HZDesigner.delRelationtableObj", id, ""));
		// After deletion, reading by id gives null.
		assertNull(AmfServer.call("HZDesigner.getRelationTableObj", id, ""));
	}
}
