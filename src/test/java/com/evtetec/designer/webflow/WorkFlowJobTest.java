/*
 * Tests flow design on the WorkFlow and HZDesigner destinations over AMF, and the outside-user
 * node settings through both XMLFlowUtil classes called directly. Flow XML is assembled by flow
 * and node, saved with saveFlow, and then read back, re-saved, checked, copied, shared and
 * exported; the results are compared with rows read through col. Most calls pass a data source
 * code such as "system" as their last argument, and col takes one as its first, "" or a tenant
 * code. Ids and flow ids get UUID prefixes so each test finds only its own rows.
 */
package com.evtetec.designer.webflow;

import static com.evtetec.db.Rows.*;
import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;

import javax.servlet.http.HttpServletRequest;

import org.junit.jupiter.api.Test;

import com.evtetec.db.Access;
import com.evtetec.designer.AmfServer;

/** Flow design over AMF on WorkFlow and HZDesigner, and the node settings for outside users. */
class WorkFlowJobTest {

	/**
	 * This forwards to Rows.column; db names the data source to query, for example "", "system" or
	 * "second".
	 */
	private static List col(String db, String sql, Object... para) {
		return column(db, sql, para);
	}

	/**
	 * This builds one WorkflowProcess with a single Author person. When to is not null it adds one
	 * router to that node; with null the node has no outgoing route, which checkXMLFlow reports.
	 */
	private static String node(String id, String type, String person, String to) {
		return "<WorkflowProcess ID='" + id + "' Type='" + type + "' Name='" + id + "'><Participants><Author MsgFlag='1'><Person>"
				+ person + "</Person><Dept/><Group/><Role/><Position/><FormField ReplaceFlag='0'/></Author></Participants>"
				+ "<MainDo><Buttons Flag='1'/></MainDo><Transitions><ToRouter>" + (to == null ? "" : "<Router ID='R" + id + "' NodeID='" + to + "'/>")
				+ "</ToRouter></Transitions></WorkflowProcess>";
	}

	/** A flow Start -> N1 [-> End]; u may start it; one save event. */
	private static String flow(String f, String u, boolean withEnd) {
		// The definition is written with Version 0; the first save answers with ^1, and the
		// fetched XML then carries Version 1.
		return "<WorkFlow id=''><TypeDeclarations><FlowID>" + f + "</FlowID><Version>0</Version><FlowName>请假</FlowName><Type ID='T" + f
				+ "'>人事</Type></TypeDeclarations><WorkflowProcesses>" + node("Start", "0", u, "N1") + node("N1", "1", u, withEnd ? "End" : null)
				+ (withEnd ? node("End", "2", u, null) : "") + "</WorkflowProcesses><MapXML><line toID='N1'/><line toID='End'/></MapXML>"
				+ "<SaveEvent><Event id='E" + f + "' name='提醒' type='1'>print(1);</Event></SaveEvent></WorkFlow>";
	}

	/**
	 * This returns the first map whose value under key equals value, or null.
	 */
	private static Map find(List rows, String key, Object value) {
		for (Object row : rows)
			if (value.equals(((Map) row).get(key)))
				return (Map) row;
		return null;
	}

	@Test
	void flowIsSavedFoundCopiedCheckedAndExported() {
		String u = "u" + Access.getUUID().substring(0, 10), f = "F" + Access.getUUID().substring(0, 10);
		String first = (String) AmfServer.call("WorkFlow.saveFlow", list("1", flow(f, u, true), u), "system");
		assertTrue(first.endsWith("^1"), first);
		String xml = (String) AmfServer.call("WorkFlow.getXMLFlow", list(f), "system");
		assertTrue(xml.contains("<Version>1</Version>"));
		// Saving in mode "1" XML that already has a version returns the same id and version. Mode
		// "2" produces version 2, which checkFlowID then reports.
		assertEquals(first, AmfServer.call("WorkFlow.saveFlow", list("1", xml, u), "system")); // same id and version: updated
		assertTrue(((String) AmfServer.call("WorkFlow.saveFlow", list("2", xml, u), "system")).endsWith("^2"));
		assertEquals("2", AmfServer.call("WorkFlow.checkFlowID", f, "system"));
		// The saving user u is recorded as the flow's Creator and gets a FLOWOPER resource right
		// on it.
		assertEquals(list(u), col("", "select object_id from TW_HORIZON_FLOW_AUTH where data_id=? and status='Creator'", f));
		assertEquals(list(f), col("", "select res_id from TS_HORIZON_RES_AUTH where object_id=? and res_type='FLOWOPER'", u));
		assertEquals("提醒", ((XMLFlowEvent) AmfServer.call("WorkFlow.getEventCode", "E" + f, "system")).getEventname());

		// The result is a pair: flows, showing each flow's version (here the latest, 2), and flow
		// types with their names.
		List lists = (List) AmfServer.call("WorkFlow.getAllFlowList", u, "system");
		assertEquals("2", String.valueOf(find((List) lists.get(0), "flowid", f).get("version")));
		assertEquals("人事", find((List) lists.get(1), "type", "T" + f).get("typename"));
		assertNotNull(find((List) ((List) AmfServer.call("WorkFlow.getAllFlowListByTenantCode", u, "system", "system")).get(0), "flowid", f));
		String exported = (String) AmfServer.call("WorkFlow.getExportFlow", f, "system");
		assertTrue(exported.contains("<Version>2</Version>"));

		// The result is a pair of fault lists, node faults and flow faults, and both are empty for
		// a complete flow.
		assertEquals(list(list(), list()), AmfServer.call("WorkFlow.checkXMLFlow", exported, "system"));
		// Without End, N1 has no outgoing router and the flow has no end node.
		List faults = (List) AmfServer.call("WorkFlow.checkXMLFlow", flow(f, u, false), "system");
		assertEquals(list("流程没有结束节点"), faults.get(1));
		assertTrue(((List) faults.get(0)).contains("N1节点没有流出路由"));

		// The target codes and the names are both ';'-separated and paired by position, and each
		// target gets one result. Two copies into "system" become f_copy_1 and f_copy_2, the one
		// into "second" becomes f_copy_1, and the copied name gets the suffix _1.
		List copied = (List) AmfServer.call("WorkFlow.copyFlow", list("system;second;system", exported, u, "甲;乙;甲"), "system");
		assertEquals(3, copied.size());
		assertTrue(((String) copied.get(1)).startsWith("second;乙;") && ((String) copied.get(1)).endsWith("^1"));
		assertEquals(list(f + "_copy_1", f + "_copy_2"), col("system", "select flowid from TW_HORIZON_FLOW_DEF where flowid like ? order by flowid", f + "_%"));
		assertEquals(list("请假_1"), col("second", "select flowname from TW_HORIZON_FLOW_DEF where flowid=?", f + "_copy_1"));
	}

	@Test
	void systemActionsAreSavedListedNamedAndDeleted() {
		String f = "F" + Access.getUUID().substring(0, 10);
		// The flow def whose flowid equals the button's action code is where the listed app name
		// comes from.
		sql("insert into TW_HORIZON_FLOW_DEF(id,flowid,flowname,version) values(?,?,?,1)", Access.getUUID(), f, "报销" + f);
		ButtonVO action = new ButtonVO();
		action.setButtonName("同意");
		action.setActionCode(f);
		String id = (String) AmfServer.call("WorkFlow.saveSysAction", action, "system");
		assertEquals(list("同意"), col("", "select button_name from TW_HORIZON_BUTTON where id=? and action_code=?", id, f));

		// The result holds two lists: buttons, with the saved one carrying the flow name as app
		// name, and a second list that also has an entry with that app name.
		List both = (List) AmfServer.call("WorkFlow.getSysAction", "", "system");
		ButtonVO listed = null;
		for (Object b : (List) both.get(0))
			if (id.equals(((ButtonVO) b).getId()))
				listed = (ButtonVO) b;
		assertEquals("报销" + f, listed.getAppName());
		assertTrue(((List) both.get(1)).stream().anyMatch(b -> ("报销" + f).equals(((ButtonVO) b).getAppName())));
		assertEquals(id + "=同意", AmfServer.call("WorkFlow.getActionName", id, "system"));

		// An empty string answers a successful delete.
		assertEquals("", AmfServer.call("WorkFlow.delSysAction", id, "system"));
		assertEquals(list(), col("", "select id from TW_HORIZON_BUTTON where id=?", id));
	}

	@Test
	void instanceIsLoadedRepairedMappedAndCounted() {
		String f = "F" + Access.getUUID().substring(0, 10), w = Access.getUUID(), x = Access.getUUID();
		AmfServer.call("WorkFlow.saveFlow", list("1", flow(f, "u", true), ""), "system");
		// The instance sits at node N1 with flowstatus 1, and its xmlid points to XML row x.
		sql("insert into TW_HORIZON_INSTANCE(id,title,flowid,flowname,version,nodeid,nodename,flowstatus,xmlid) values(?,'请假',?,'请假',1,'N1','N1',1,?)", w, f, x);
		sql("insert into TW_HORIZON_INSTANCE_XML(id,xml) values(?,?)", x, "<WorkFlow><TypeDeclarations><FlowID>" + f
				+ "</FlowID></TypeDeclarations><FlowTrack><Work><WorkID>" + w + "</WorkID><WorkVer>1</WorkVer></Work></FlowTrack></WorkFlow>");
		// The limit in 2000 has already passed, so this task is counted as EXTENDED below.
		sql("insert into TW_HORIZON_TASK(id,workid,nodeid,author,status,nodelimittime) values(?,?,'N1','u','1','2000-01-01 00:00:00')", Access.getUUID(), w);

		String work = (String) AmfServer.call("WorkFlow.getXMLWork", list(w), "system");
		assertTrue(work.contains("<WorkID>" + w + "</WorkID>"));
		// saveWork writes the edited XML back into row x and answers with the flow id and WorkVer
		// joined by "^".
		assertEquals(f + "^1", AmfServer.call("WorkFlow.saveWork", list("", work.replace("</FlowTrack>", "</FlowTrack><Note>改</Note>")), "system"));
		assertTrue(((String) col("", "select xml from TW_HORIZON_INSTANCE_XML where id=?", x).get(0)).contains("<Note>改</Note>"));

		// The flow was saved with single-quoted attributes, but the map comes back with double
		// quotes.
		assertEquals("<MapXML><line toID=\"N1\"/><line toID=\"End\"/></MapXML>", AmfServer.call("WorkFlow.getMapXMLString", w, "u", "", "", "system"));
		// NODEID, SUMNUM, NORMAL, EXTENDED (past its limit), WARN, EXCEPTION, PAUSE
		assertEquals("[[N1, 1, 0, 1, 0, 0, 0]]", String.valueOf(AmfServer.call("WorkFlow.getFlowInstanceNum", f, "system")));
	}

	@Test
	void flowIsSharedWithOtherTenants() {
		String f = "F" + Access.getUUID().substring(0, 10), tenant = "t" + Access.getUUID().substring(0, 10);
		// tenant_server 'local' shows up again in a shared flow's tenant as code@server.
		sql("insert into TS_HORIZON_TENANT(tenant_code,tenant_name,tenant_orgtype,tenant_server) values(?,'乙方','1','local')", tenant);
		List tenants = (List) AmfServer.call("WorkFlow.getAllTenant", "system");
		assertEquals("乙方", find(tenants, "tenantcode", tenant).get("tenantname"));
		assertNotNull(find(tenants, "tenantcode", "system"));

		// Each share target comes back from shareFlow as a one-element list.
		assertEquals("true", AmfServer.call("WorkFlow.saveShareFlow", f, "请假", "1", "system", list(tenant, "system")));
		List targets = (List) AmfServer.call("WorkFlow.shareFlow", f, "system");
		assertTrue(targets.contains(list(tenant)) && targets.contains(list("system")) && targets.size() == 2);
		Map shared = find((List) ((List) AmfServer.call("WorkFlow.getAllFlowList", "", "system")).get(0), "flowid", f);
		// A shared flow is listed under this fixed type id, with its tenant given as code@server.
		assertEquals("share_HZ2881e9433970cd0143397120ef0066", shared.get("type"));
		assertEquals("system@local", shared.get("tenant"));
	}

	@Test
	void designerListsAndExportsTheNewEngineFlows() {
		String f = "H" + Access.getUUID().substring(0, 10);
		// Two versions of one flowid exist. Each designer list shows the flow once, with the name
		// of version 2 and the app name 未分类, and the export returns version 2's XML.
		sql("insert into TW_HZ_FLOW_DEF(id,flowid,flowname,version,xml) values(?,?,'出差(旧)',1,'<WorkFlow v=\"1\"/>')", Access.getUUID(), f);
		sql("insert into TW_HZ_FLOW_DEF(id,flowid,flowname,version,xml) values(?,?,'出差',2,'<WorkFlow v=\"2\"/>')", Access.getUUID(), f);
		for (Object lst : list(AmfServer.call("HZDesigner.getAllFlowList", ""), AmfServer.call("HZDesigner.getAllFlowListByTenantCode", "", "system"))) {
			assertEquals(1, ((List) lst).stream().filter(m -> f.equals(((Map) m).get("id"))).count());
			assertEquals("出差", find((List) lst, "id", f).get("label"));
			assertEquals("未分类", find((List) lst, "id", f).get("app_name"));
		}
		assertEquals("<WorkFlow v=\"2\"/>", AmfServer.call("HZDesigner.getExportFlow2Design", f, ""));
	}

	@Test
	void outsideUserNodeSettingsAreSavedAndReadWithNames() throws Exception {
		String f = "F" + Access.getUUID().substring(0, 10), u = Access.getUUID();
		sql("insert into TO_HORIZON_USER(id,name) values(?,'客户甲')", u);
		// The map stands in for request parameters: nodenum gives the node count, and each node i
		// has NodeID_i, Author_i_ID, Reader_i_ID and TimeLimit_i.
		Map para = new HashMap();
		para.put("flowid", f);
		para.put("usetype", "1");
		para.put("nodenum", "2");
		para.put("NodeID_1", "N1");
		para.put("Author_1_ID", "U_" + u);
		para.put("Reader_1_ID", "");
		para.put("TimeLimit_1", "2");
		para.put("NodeID_2", "N2");
		para.put("Author_2_ID", "U_" + u);
		para.put("Reader_2_ID", "U_" + u);
		para.put("TimeLimit_2", "");
		// The proxy answers getParameter from para and returns null from every other method.
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { HttpServletRequest.class }, (p, m, a) -> "getParameter".equals(m.getName()) ? para.get(a[0]) : null);

		// The webflow class answers with a full-width exclamation mark, while the business class
		// answers 保存成功 without one.
		assertEquals("保存成功！", XMLFlowUtil.saveUserAuth(request));
		LinkedHashMap set = XMLFlowUtil.getNodeSet(f, "1");
		// Each node maps to an array: time limit, author ids, reader ids, then author and reader
		// names looked up in TO_HORIZON_USER.
		assertArrayEquals(new String[] { "2", "U_" + u, "", "客户甲", "" }, (String[]) set.get("N1"));
		assertArrayEquals(new String[] { "", "U_" + u, "U_" + u, "客户甲", "客户甲" }, (String[]) set.get("N2"));
		// ALLNODEID is compared after sorting, so its order does not matter.
		assertEquals(list("N1", "N2"), Arrays.stream((String[]) set.get("ALLNODEID")).sorted().toList());

		para.put("nodenum", "1"); // saving again replaces the flow's settings
		assertEquals("保存成功", com.evtetec.designer.business.XMLFlowUtil.saveUserAuth(request));
		// After two saves with nodenum 1 the table still holds only N1, so a save does not add
		// rows on top of earlier ones.
		assertEquals("保存成功", com.evtetec.designer.business.XMLFlowUtil.saveUserAuth(request));
		assertArrayEquals(new String[] { "2", "U_" + u, "", "客户甲", "" },
				(String[]) com.evtetec.designer.business.XMLFlowUtil.getNodeSet(f, "1", "", "system").get("N1"));
		assertEquals(list("N1"), col("", "select nodeid from TW_HZ_EXTERIOR_USER where flowid=?", f));

		AmfServer.connect().close(); // the webapp started; a page's request, on a thread outside BlazeDS, names the node types
		FutureTask<List> names = new FutureTask<>(() -> list(com.evtetec.designer.business.XMLFlowUtil.getNodeTypeCn("0"),
				com.evtetec.designer.business.XMLFlowUtil.getNodeTypeCn("9")));
		new Thread(names).start();
		// Type "0" is named 开始节点, and the unknown type "9" gives an empty string.
		assertEquals(list("开始节点", ""), names.get());
	}
}
