/*
 * Tests HZDesigner's view, module-button, navigation-menu and template services against a module
 * and a design table that moduleAndTable() writes straight into the database once, before any
 * test. The tests reach these rows through the static APP, TABLE and TABLENAME. Each test saves
 * objects with AmfServer.call and checks them by reading back over AMF or by counting rows. It
 * then deletes them and asserts that the linked rows are gone too.
 */
package com.evtetec.designer.business;

import static com.evtetec.db.Rows.list;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.evtetec.db.Access;
import com.evtetec.designer.AmfServer;
import com.evtetec.designer.designer.vo.button.ButtonVO;
import com.evtetec.designer.designer.vo.menu.MenuVO;
import com.evtetec.designer.designer.vo.table.TableFieldVO;
import com.evtetec.designer.designer.vo.template.TemplateVO;
import com.evtetec.designer.designer.vo.view.QueryVO;
import com.evtetec.designer.designer.vo.view.ViewButtonVO;
import com.evtetec.designer.designer.vo.view.ViewFieldVO;
import com.evtetec.designer.designer.vo.view.ViewVO;

import flex.messaging.io.amf.ASObject;
import flex.messaging.io.amf.client.AMFConnection;

/** Views, module buttons, navigation menus, templates: over AMF on HZDesigner, on a module and table of the test's own. */
class ViewMenuJobTest {
	/**
	 * Run suffix shared by every name this class creates.
	 */
	static final String S = Access.getUUID().substring(0, 8).toUpperCase();
	/**
	 * Fixed once per class load, so every test works in the same module and table.
	 */
	static final String APP = Access.getUUID(), TABLE = Access.getUUID(), TABLENAME = "T_VM" + S;

	@BeforeAll
	static void moduleAndTable() {
		// LinkedHashMap keeps the statements in insertion order for executeMultiUpdate.
		LinkedHashMap m = new LinkedHashMap();
		m.put("insert into TS_HORIZON_MODULE(ID,APP_NAME) values(?,?)", list(APP, "views " + S));
		m.put("insert into TF_HORIZON_TABLE(ID,TABLENAME,TABLE_NAME) values(?,?,?)", list(TABLE, TABLENAME, "table " + S));
		m.put("insert into TSR_HORIZON_MODULE_DESIGN(ID,APPID,APP_TYPE,TYPEID) values(?,?,'TF_HORIZON_TABLE',?)", list(Access.getUUID(), APP, TABLE));
		// The nested list supplies two parameter rows for the same statement, giving TITLE order 0
		// and AMOUNT order 1.
		m.put("insert into TF_HORIZON_TABLE_FIELD(ID,TABLEID,FIELDNAME,FIELD_NAME,FIELD_ORDER) values(?,?,?,?,?)",
				list(list(Access.getUUID(), TABLE, "TITLE", "标题", 0), list(Access.getUUID(), TABLE, "AMOUNT", "金额", 1)));
		assertTrue(Access.executeMultiUpdate(m, ""));
	}

	@Test
	void viewSavedReadCopiedAndDeleted() {
		ViewVO v = new ViewVO();
		v.setAppid(APP);
		v.setViewName("list " + S);
		// |TABLENAME| is a placeholder: the view made from a template below gets it replaced with
		// the real table name, while the plain copy keeps it.
		v.setViewFrom("|TABLENAME|");
		v.setViewWhere("|TABLENAME|.ID is not null");
		ViewFieldVO f = new ViewFieldVO();
		f.setFieldname("TITLE");
		f.setIsadvancedsearch(1);
		ViewButtonVO b = new ViewButtonVO();
		b.setButtonName("新建");
		QueryVO q = new QueryVO();
		q.setQueryName("按标题");
		v.setFields(list(f));
		v.setButtons(list(b));
		v.setQuerylist(list(q));
		v.setChgViewPro(true);
		v.setChgFields(true);
		v.setChgButtons(true);
		v.setChgQuery(true);
		String id = (String) AmfServer.call("HZDesigner.saveViewObj", v, "");
		assertEquals(32, id.length());

		// read and saved back as the Flex client does: untyped on the client, the flag under the name the table has
		AMFConnection c = AmfServer.connect();
		// Each request on this connection returns ASObject maps instead of typed value objects.
		c.setInstantiateTypes(false);
		ASObject got = (ASObject) AmfServer.call(c, "HZDesigner.getViewObj", id, "");
		c.close();
		assertEquals("新建", ((Map) ((List) got.get("buttons")).get(0)).get("buttonName"));
		assertEquals("按标题", ((Map) ((List) got.get("querylist")).get(0)).get("queryName"));
		Map field = (Map) ((List) got.get("fields")).get(0);
		assertEquals(1, ((Number) field.get("isadvancedsearch")).intValue());
		// Dropping the asearch key leaves the flag only under isadvancedsearch; the count below
		// shows it was stored.
		field.remove("asearch");
		// chgFields is set on the map so that the field list is sent as changed.
		got.put("chgFields", Boolean.TRUE);
		assertEquals(id, AmfServer.call("HZDesigner.saveViewObj", got, ""));
		assertEquals(1, Access.getRsCount("select * from TF_HORIZON_VIEW_FIELD where VIEWID=? and ISADVANCEDSEARCH=1", list(id)));

		List fields = (List) AmfServer.call("HZDesigner.getTableFieldByName", TABLENAME, "");
		assertEquals("TITLE", ((TableFieldVO) fields.get(0)).getFieldname());
		assertEquals("AMOUNT", ((TableFieldVO) fields.get(1)).getFieldname());
		// createViewFromTemplate adds a view named with "(视图)" and the placeholders replaced;
		// copyview adds one named with "(复制)".
		assertEquals(Boolean.TRUE, AmfServer.call("HZDesigner.createViewFromTemplate", id, TABLENAME, APP, ""));
		assertEquals(Boolean.TRUE, AmfServer.call("HZDesigner.copyview", id, ""));
		List views = (List) AmfServer.call("HZDesigner.getViewList", APP, "");
		// Three views: the original, its copy and the template view; ordering by name gives the
		// sequence checked below.
		assertEquals(3, views.size());
		String sql = "select VIEW_NAME, VIEW_FROM, VIEW_WHERE from TF_HORIZON_VIEW v, TSR_HORIZON_MODULE_DESIGN d where d.TYPEID=v.ID and d.APPID=? order by VIEW_NAME";
		assertEquals(list(list("list " + S, "|TABLENAME|", "|TABLENAME|.ID is not null"),
				list("list " + S + "(复制)", "|TABLENAME|", "|TABLENAME|.ID is not null"),
				list("list " + S + "(视图)", TABLENAME, TABLENAME + ".ID is not null")), Access.getMultiList(sql, list(APP)));
		// ckSQL returns 0 for a query that runs and -1 when the table does not exist.
		assertEquals(0, ((Number) AmfServer.call("HZDesigner.ckSQL", "select * from TF_HORIZON_VIEW where ID='" + id + "'", "")).intValue());
		assertEquals(-1, ((Number) AmfServer.call("HZDesigner.ckSQL", "select * from NO_TABLE_" + S, "")).intValue());

		List ids = new ArrayList();
		for (Object each : views)
			ids.add(((ViewVO) each).getId());
		// The three views have three group rows between them.
		assertEquals(3, Access.getRsCount("select * from TF_HORIZON_VIEW_GROUP where VIEWID in (?,?,?)", ids));
		// delViewObj takes ids joined by commas and removes the views with their design links,
		// fields, buttons and groups.
		assertEquals(Boolean.TRUE, AmfServer.call("HZDesigner.delViewObj", String.join(",", ids), ""));
		for (String t : new String[] { "TF_HORIZON_VIEW where ID", "TSR_HORIZON_MODULE_DESIGN where TYPEID", "TF_HORIZON_VIEW_FIELD where VIEWID",
				"TF_HORIZON_VIEW_BUTTON where VIEWID", "TF_HORIZON_VIEW_GROUP where VIEWID" })
			assertEquals(0, Access.getRsCount("select * from " + t + " in (?,?,?)", ids), t);
	}

	@Test
	void buttonSavedListedAndDeleted() {
		ButtonVO b = new ButtonVO();
		b.setButtonName("提交" + S);
		b.setButtonOrder(1);
		b.setFunc("doSubmit()");
		b.setAppid(APP);
		String id = (String) AmfServer.call("HZDesigner.saveButtonObj", b, "");
		// The module has no other buttons, so exactly one is listed.
		List listed = (List) AmfServer.call("HZDesigner.getSysActionList", APP, "");
		assertEquals(1, listed.size());
		assertEquals("doSubmit()", ((ButtonVO) listed.get(0)).getFunc());
		assertEquals(id, ((ButtonVO) listed.get(0)).getId());
		assertEquals(Boolean.TRUE, AmfServer.call("HZDesigner.delButtonObj", id, ""));
		// Deleting removes both the button row and its module link.
		assertEquals(0, Access.getRsCount("select * from TW_HZ_BUTTON where ID=?", list(id)));
		assertEquals(0, Access.getRsCount("select * from TSR_HORIZON_MODULE_DESIGN where TYPEID=?", list(id)));
	}

	@Test
	void menuTreeSavedReadAndDeleted() {
		// The module has no menu yet, and the answer is a root menu with chgFlag 2 and an empty
		// tree.
		MenuVO root = (MenuVO) AmfServer.call("HZDesigner.getMenuObjByAppId", APP, "");
		assertEquals(2, root.getChgFlag());
		assertEquals("<?xml version=\"1.0\" encoding=\"utf-8\"?><menu label=\"导航菜单\" id=\"" + root.getId() + "\"></menu>", root.getMenuTreeStr());
		MenuVO child = new MenuVO();
		child.setId(Access.getUUID());
		child.setMenuName("子" + S);
		child.setParentId(root.getId());
		child.setChgFlag(2);
		child.setAppid(APP);
		MenuVO grandchild = new MenuVO();
		grandchild.setMenuName("孙&" + S);
		// The grandchild is sent without an id and is linked to the child by parentId only.
		grandchild.setParentId(child.getId());
		grandchild.setChgFlag(2);
		grandchild.setAppid(APP);
		// Both new entries go into the root's flat menulist; the tree is built from the parentId
		// links.
		root.getMenulist().add(child);
		root.getMenulist().add(grandchild);
		assertEquals(root.getId(), AmfServer.call("HZDesigner.saveMenuObj", root, ""));

		MenuVO read = (MenuVO) AmfServer.call("HZDesigner.getMenuObjByAppIdRootNav", APP, root.getId(), "");
		// The child element encloses the grandchild, and & in the name is written as &amp;.
		assertTrue(read.getMenuTreeStr().contains("<menu label=\"子" + S + "\" id=\"" + child.getId() + "\"><menu label=\"孙&amp;" + S + "\""), read.getMenuTreeStr());
		assertEquals(3, read.getMenulist().size());
		List roots = (List) AmfServer.call("HZDesigner.getRootMenuListByAppId", APP, "");
		assertEquals(root.getId(), ((MenuVO) roots.get(0)).getId());

		// Deleting by the root removes every menu of the module and the module's menu link.
		assertEquals(Boolean.TRUE, AmfServer.call("HZDesigner.delMenuByRootNav", root.getId(), ""));
		assertEquals(0, Access.getRsCount("select * from TS_HORIZON_MENU where APPID=?", list(APP)));
		assertEquals(0, Access.getRsCount("select * from TSR_HORIZON_MODULE_DESIGN where APP_TYPE='TS_HORIZON_MENU' and APPID=?", list(APP)));
	}

	@Test
	void templateSavedListedAndDeleted() {
		TemplateVO t = new TemplateVO();
		t.setTemplateName("列表" + S);
		t.setTemplatePath("/tpl/list" + S + ".jsp");
		t.setTemplateNo("7");
		String id = (String) AmfServer.call("HZDesigner.saveTemplateObj", t, "");
		TemplateVO listed = null;
		// The list holds all templates, so this one is picked out by id; if it is missing, listed
		// stays null and the next line fails.
		for (Object each : (List) AmfServer.call("HZDesigner.getTemplateList", ""))
			if (id.equals(((TemplateVO) each).getId()))
				listed = (TemplateVO) each;
		assertEquals("/tpl/list" + S + ".jsp", listed.getTemplatePath());
		assertEquals("7", listed.getTemplateNo());
		assertEquals(Boolean.TRUE, AmfServer.call("HZDesigner.delTemplateObj", id, ""));
		assertEquals(0, Access.getRsCount("select * from TF_HORIZON_TEMPLATE where ID=?", list(id)));
	}
}
