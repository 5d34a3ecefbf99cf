/*
 * Exercises module search, design export and import, and module copy on HZDesigner. Each test
 * starts from a fresh Module fixture, which signs in a new user and builds a module with a
 * physical table, an HTML form with one event, a view and a root menu. Model exports come back as
 * Base64 text; tests either decode it to inspect the XML or pass it as bytes to the import calls
 * aimed at the "second" datasource. Results on the target are checked directly in its tables
 * through one(), html() and tableIn(), each taking a datasource name. Nothing is cleaned up, so
 * every name carries a random word to keep runs apart.
 */
package com.evtetec.designer.business;

import static com.evtetec.db.Rows.list;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Random;

import org.junit.jupiter.api.Test;

import com.evtetec.db.Access;
import com.evtetec.db.Rows;
import com.evtetec.designer.AmfServer;
import com.evtetec.designer.designer.vo.app.ModuleVO;
import com.evtetec.designer.designer.vo.app.SearchResultVO;
import com.evtetec.designer.designer.vo.form.GraphicFormVO;
import com.evtetec.designer.designer.vo.form.HZEventVO;
import com.evtetec.designer.designer.vo.form.TableRelationVO;
import com.evtetec.designer.designer.vo.menu.MenuVO;
import com.evtetec.designer.designer.vo.table.TableFieldVO;
import com.evtetec.designer.designer.vo.table.TableVO;
import com.evtetec.designer.designer.vo.view.ViewFieldVO;
import com.evtetec.designer.designer.vo.view.ViewVO;

import flex.messaging.io.amf.ASObject;
import flex.messaging.io.amf.client.AMFConnection;

/** Module search, export / import / copy of designs, over AMF on HZDesigner ("second" is the second datasource). */
class TransferJobTest {

	/** A signed-in designer with a module of a table (with its fields), a form with an HTML body, a view and a menu. */
	static class Module {
		/**
		 * A random base-36 word that goes into every name and text of the module, so that search
		 * and the queries on the target find only this run's designs.
		 */
		String word = "ZQ" + Integer.toString(new Random().nextInt(1 << 30), 36).toUpperCase();
		/**
		 * tableid, eventid and uid are chosen here and sent with the objects; appid, formid and
		 * viewid are taken from the answers of the save calls.
		 */
		String uid = Access.getUUID(), eventid = Access.getUUID(), appid, tableid = Access.getUUID(), formid, viewid, menuid;
		String tablename = "T_" + word, html = "<p>" + word + "</p>";
		/**
		 * Connection of the signed-in user; call() sends every request on it.
		 */
		AMFConnection c;

		Module() {
			// Sign-in must come first, since every later call uses this connection.
			c = AmfServer.signIn(uid, word);

			ModuleVO m = new ModuleVO();
			m.setAppName("模块" + word);
			m.setDatasortid("0");
			m.setCreator(uid);
			m.setIsnewdata("1");
			appid = (String) call("saveAppModel", m, "");

			TableVO t = new TableVO();
			t.setId(tableid);
			t.setAppid(appid);
			t.setTablename(tablename);
			t.setTableName("库表" + word);
			t.setFields(list(field("ID", 32), field(word + "_TITLE", 200)));
			// No separate save precedes this, yet the exports and listings below find the table
			// design by this tableid, and the physical table is made too.
			assertEquals("2", call("createTable", t, ""));

			GraphicFormVO f = new GraphicFormVO();
			f.setTableid(tableid);
			f.setFormName("表单" + word);
			f.setUsehtml(1);
			f.setHtml(html);
			f.setChgFormPro(true);
			f.setEvents(list(event(eventid)));
			f.setChgEvents(true);
			formid = (String) call("saveFormObj", f, "");

			ViewVO v = new ViewVO();
			v.setAppid(appid);
			v.setViewName("视图" + word);
			v.setViewFrom(tablename);
			v.setChgViewPro(true);
			ViewFieldVO vf = new ViewFieldVO();
			vf.setFieldname(word + "_TITLE");
			vf.setFieldName("标题");
			v.setFields(list(vf));
			v.setChgFields(true);
			viewid = (String) call("saveViewObj", v, "");

			MenuVO root = new MenuVO();
			menuid = Access.getUUID();
			root.setId(menuid);
			root.setParentId("root");
			root.setMenuName("菜单" + word);
			root.setAppid(appid);
			// A menu is saved as a list held by a wrapper MenuVO; parent "root" makes this entry
			// the module's root menu.
			root.setChgFlag(2);
			MenuVO menus = new MenuVO();
			menus.setMenulist(list(root));
			call("saveMenuObj", menus, "");
			// All four ids must be 32-character strings, which shows that every save returned an
			// id.
			assertEquals(4, Arrays.asList(appid, formid, viewid, menuid).stream().filter(s -> s != null && s.length() == 32).count());
		}

		TableFieldVO field(String name, int length) {
			TableFieldVO tf = new TableFieldVO();
			tf.setFieldname(name);
			tf.setFieldName(name);
			tf.setLength(length);
			return tf;
		}

		HZEventVO event(String id) {
			HZEventVO e = new HZEventVO();
			e.setId(id);
			e.setEventname("onload");
			e.setEventcode("alert('" + word + "')");
			return e;
		}

		/**
		 * Prefixes the HZDesigner destination and sends on the user's connection.
		 */
		Object call(String method, Object... args) {
			return AmfServer.call(c, "HZDesigner." + method, args);
		}
	}

	/**
	 * Export selection as the Flex client sends it: a list of untyped AMF objects, each with only
	 * an id key.
	 */
	static ArrayList ids(String... ids) {
		ArrayList l = new ArrayList();
		for (String id : ids) {
			ASObject o = new ASObject();
			o.put("id", id);
			l.add(o);
		}
		return l;
	}

	/**
	 * Returns the first element from getSingleList on the named datasource as a string, or null
	 * when the list is null or empty; a null element becomes the text "null" through
	 * String.valueOf.
	 */
	static String one(String sql, String db, Object... para) {
		List l = Access.getSingleList(sql, list(para), db);
		return l == null || l.isEmpty() ? null : String.valueOf(l.get(0));
	}

	/**
	 * True only when the list holds this module and one of its extlist entries is the fixture's
	 * table or, for any entry that is not a TableVO, its view. Entries of other modules are
	 * skipped.
	 */
	static boolean listed(List modules, Module m) {
		for (Object o : modules)
			if (m.appid.equals(((ModuleVO) o).getId()))
				for (Object x : ((ModuleVO) o).getExtlist())
					if (x instanceof TableVO ? m.tableid.equals(((TableVO) x).getId()) : m.viewid.equals(((ViewVO) x).getId()))
						return true;
		return false;
	}

	static String html(String db, String formid) {
		// Form bodies are stored as a blob in a separate row keyed by formid: the row id is looked
		// up first, then the blob is read by it and decoded as UTF-8.
		String id = one("select id from TF_HORIZON_FORM_HTML where formid=?", db, formid);
		return new String(Access.getBlobContentBytes("TF_HORIZON_FORM_HTML", "htmlcode", "id='" + id + "'", db), StandardCharsets.UTF_8);
	}

	static boolean tableIn(String db, String name) {
		// Table names are compared ignoring case.
		return Access.getTableNames(db).stream().anyMatch(n -> name.equalsIgnoreCase((String) n));
	}

	@Test
	void moduleSearchFindsTheModulesDesignsByAWord() {
		Module m = new Module();
		// The word matches every design of the module; hits of other modules are skipped by their
		// resultmoudle.
		List hits = (List) m.call("moduleSearch", "", "", m.word, "", 1, "", m.uid, true, false);
		assertNotNull(hits);
		StringBuilder found = new StringBuilder();
		for (Object o : hits) {
			SearchResultVO h = (SearchResultVO) o;
			if (m.appid.equals(h.getResultmoudle()))
				found.append(h.getResulttype()).append(':').append(h.getId()).append(':').append(h.getResultmname()).append(' ');
		}
		// Each hit became "type:id:name " so that each contains check below pins a design's kind
		// and id, and for the menu also the module name it reports.
		String s = found.toString();
		assertTrue(s.contains("库表:" + m.tableid), s);
		assertTrue(s.contains("视图:" + m.viewid), s);
		assertTrue(s.contains("表单:" + m.formid), s);
		assertTrue(s.contains("菜单:" + m.menuid + ":模块" + m.word), s);
		// With 0 in the same argument position, the service returns null instead of a list.
		assertNull(m.call("moduleSearch", "", "", m.word, "", 0, "", m.uid, true, false));
		// a user without modules or flows finds none of them
		String other = Access.getUUID();
		AMFConnection none = AmfServer.signIn(other, "N" + m.word);
		assertEquals(Arrays.asList(), AmfServer.call(none, "HZDesigner.moduleSearch", "", "", m.word, "", 1, "", other, true, false));
		// A flow definition carrying the word is added, so the flow search has something to match;
		// the other user still gets an empty list.
		Rows.sql("insert into TW_HZ_FLOW_DEF(id,flowid,flowname,version) values(?,?,?,1)", Access.getUUID(), "F" + m.word, "流程" + m.word);
		assertEquals(Arrays.asList(), AmfServer.call(none, "HZDesigner.moduleSearch", "", "", m.word, "", 1, "", other, false, true));
		// nor exports them all
		for (String type : new String[] { "model", "modeldb" })
			assertEquals("", AmfServer.call(none, "HZDesigner.exportData", type, true, new ArrayList(), "", ""), type);
	}

	@Test
	void exportedModuleAndTableSetImportIntoTheSecondDatasource() {
		Module m = new Module();
		// what can be exported: the user's modules, each with its tables or views
		for (String list : new String[] { "getAppTable", "getAppTableExport", "getAppView", "getAppViewExport" })
			assertTrue(listed((List) m.call(list, ""), m), list);
		for (String list : new String[] { "getAppTableByTenantCode", "getAppViewByTenantCode" })
			assertTrue(listed((List) m.call(list, "", "system"), m), list);

		// false with an id list exports only the listed table; the last test passes true and an
		// empty list to export all tables.
		String db = (String) m.call("exportData", "modeldb", false, ids(m.tableid), "", "");
		// The export text goes in as bytes; the first element of the answer echoes the type
		// argument (1 here), followed by the status texts.
		List r = (List) m.call("importDataByTenantCode", db.getBytes(), true, "second", 1, "", null, m.uid);
		assertEquals(Arrays.asList("1", "成功", "完美导入！"), r);
		// The design row and both physical tables now exist in the second datasource.
		assertEquals(m.tablename, one("select tablename from TF_HORIZON_TABLE where id=?", "second", m.tableid));
		assertTrue(tableIn("second", m.tablename) && tableIn("second", m.tablename + "_auth"));

		String model = (String) m.call("exportData", "model", false, ids(m.appid), "", "");
		// The model export is MIME Base64 of an XML document whose root starts with the ModuleVO.
		String xml = new String(Base64.getMimeDecoder().decode(model), StandardCharsets.UTF_8);
		assertTrue(xml.startsWith("<Root><com.evtetec.designer.designer.vo.app.ModuleVO>"), xml);
		// Type 0 imports a whole module package: the module row, both fields, the form with its
		// body, the view and menu links, the user's right and the tables are checked below.
		r = (List) m.call("importDataByDesigner", model.getBytes(), true, "second", 0, "", null, m.uid, false);
		assertEquals(Arrays.asList("0", "成功", "完美导入！"), r);
		assertEquals("模块" + m.word, one("select app_name from TS_HORIZON_Module where id=?", "second", m.appid));
		assertEquals("2", one("select count(*) from TF_HORIZON_Table_Field where tableid=?", "second", m.tableid));
		assertEquals(m.formid, one("select id from TF_HORIZON_FORM where tableid=?", "second", m.tableid));
		assertEquals(m.html, html("second", m.formid));
		assertEquals(m.viewid, one("select typeid from TSR_HORIZON_Module_Design where appid=? and app_type='TF_HORIZON_VIEW'", "second", m.appid));
		assertEquals(m.menuid, one("select typeid from TSR_HORIZON_Module_Design where appid=? and app_type='TS_HORIZON_MENU'", "second", m.appid));
		// The importing user is granted the module as a MODULEOPER right with the user as object.
		assertEquals(m.appid, one("select res_id from TS_HORIZON_RES_AUTH where object_id=? and res_type='MODULEOPER'", "second", m.uid));
		assertTrue(tableIn("second", m.tablename) && tableIn("second", m.tablename + "_auth"));

		// the flow part of a package goes through the workflow engine

		String flow = "<WorkFlow id=\"\"><TypeDeclarations><FlowID>F_" + m.word + "</FlowID><FlowName>流程" + m.word
				+ "</FlowName><Version>1</Version><Type ID=\"t\">类别</Type></TypeDeclarations></WorkFlow>";
		// The flow must be saved in the workflow engine before it can be exported by its flow id.
		AmfServer.call(m.c, "WorkFlow.saveFlow", list("1", flow, m.uid), "");
		flow = (String) m.call("exportData", "flow", false, list("F_" + m.word), "", "");
		// Type 2 imports only the flow part, which is passed as a list, so the byte payload is
		// empty.
		r = (List) m.call("importDataByDesigner", new byte[0], true, "second", 2, "", list("1", flow), m.uid, false);
		assertEquals(Arrays.asList("2", "成功", "完美导入！"), r);
		assertEquals("流程" + m.word, one("select flowname from TW_HORIZON_FLOW_DEF where flowid=?", "second", "F_" + m.word));
	}

	@Test
	void copiedModuleHasNewIdsTablesAndFormBodies() {
		Module m = new Module();
		// The first copy goes into second, where the original formid and table name are then
		// looked up directly.
		assertEquals("拷贝成功!", m.call("CopyData", copy(m, "second", "复制")));
		// into a datasource without the module: the same ids and names
		assertEquals(m.html, html("second", m.formid));
		assertTrue(tableIn("second", m.tablename) && tableIn("second", m.tablename + "_auth"));
		// within one datasource, and again into the second one (the module is there now): new ids, new table names,
		// free where the tables are created
		assertEquals("拷贝成功!", m.call("CopyData", copy(m, "system", "复制")));
		// Within system the original table name is taken, so the copy's table ends in 1.
		assertCopy(m, "system", "复制" + m.word, m.tablename + "1");
		assertEquals("拷贝成功!", m.call("CopyData", copy(m, "second", "再复制")));
		// second now holds the first copy's table under the original name, so this copy's table
		// also ends in 1.
		assertCopy(m, "second", "再复制" + m.word, m.tablename + "1");
		assertEquals("拷贝成功!", m.call("CopyData", copy(m, "second", "三复制")));
		// With both names taken in second, the third copy counts on to 2.
		assertCopy(m, "second", "三复制" + m.word, m.tablename + "2");
	}

	static List copy(Module m, String to, String name) {
		// Source module and datasource system, then the target and fixed options, then the new
		// name; the name carries the word so assertCopy can find the copy by it.
		return list(m.appid, "system", to, "2", name + m.word, "1", "1", "", "", m.uid);
	}

	static void assertCopy(Module m, String db, String name, String tablename) {
		// The copy is found by its unique name, then its parts through the module-design links.
		String appid = one("select id from TS_HORIZON_Module where app_name=?", db, name);
		String design = "select typeid from TSR_HORIZON_Module_Design where appid=? and app_type=?";
		String tableid = one(design, db, appid, "TF_HORIZON_TABLE");
		String formid = one("select id from TF_HORIZON_FORM where tableid=?", db, tableid);
		String[][] oldNew = { { m.appid, appid }, { m.tableid, tableid }, { m.formid, formid },
				{ m.viewid, one(design, db, appid, "TF_HORIZON_VIEW") }, { m.menuid, one(design, db, appid, "TS_HORIZON_MENU") } };
		// Every part must exist and have an id different from the original.
		for (String[] ids : oldNew)
			assertTrue(ids[1] != null && !ids[1].equals(ids[0]), name);
		assertEquals(tablename, one("select tablename from TF_HORIZON_TABLE where id=?", db, tableid));
		assertTrue(tableIn(db, tablename) && tableIn(db, tablename + "_auth"));
		assertEquals(m.html, html(db, formid));
	}

	@Test
	void exportOfAllTablesHasEachFormPartOnce() {
		Module m = new Module();
		GraphicFormVO g = new GraphicFormVO();
		g.setTableid(m.tableid);
		g.setFlowformname("图形表单" + m.word);
		g.setUsehtml(4);
		g.setChgFormPro(true);
		String gEvent = Access.getUUID(), gRelation = Access.getUUID();
		g.setEvents(list(m.event(gEvent)));
		g.setChgEvents(true);
		TableRelationVO rel = new TableRelationVO();
		rel.setId(gRelation);
		rel.setRtablename(m.tablename);
		rel.setRfieldname("ID");
		g.setRelation(list(rel));
		g.setChgRelation(true);
		// A second form on the same table, with its own event and a relation to the table, is
		// saved before the export.
		assertEquals(32, ((String) m.call("saveFormObj", g, "")).length());

		// true with an empty selection exports every table; the result is decoded so that the XML
		// text can be searched.
		String all = new String(Base64.getMimeDecoder().decode((String) m.call("exportData", "modeldb", true, new ArrayList(), "", "")), StandardCharsets.UTF_8);
		// Splitting with limit -1 gives one piece more than the number of occurrences, so each
		// event and relation id must appear exactly once, although both forms belong to the same
		// table.
		for (String id : new String[] { m.eventid, gEvent, gRelation })
			assertEquals(1, all.split("<id>" + id + "</id>", -1).length - 1, id);
	}
}
