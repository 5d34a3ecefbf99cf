/*
 * Exercises the workflow home-page service over AMF. Each test seeds the engine tables through
 * Rows.sql and signs in a fresh user with worksOfU. It then calls HZWfCC methods through
 * AmfServer.call and checks the returned value objects by flattening rows into pipe-joined
 * strings. All inserted ids end in the random suffix r, so assertions only match this run's rows
 * even when the tables hold other data.
 */
package com.evtetec.designer.home;

import static com.evtetec.db.Rows.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.evtetec.db.Access;
import com.evtetec.designer.AmfServer;
import com.evtetec.designer.home.vo.ChartVO;
import com.evtetec.designer.home.vo.NavMenuVO;
import com.evtetec.designer.home.vo.ViewDataVO;
import com.evtetec.designer.home.vo.ViewShowVO;
import com.evtetec.workflow.flowengine.pub.StaticFun;

import flex.messaging.io.amf.client.AMFConnection;

/** The home page over AMF on HZWfCC, on works, tasks and history put in the engine's tables. */
class HomeJobTest {

	/**
	 * The first ten characters of a new UUID; JUnit 5 builds a new instance per test method by
	 * default, so each test gets its own r, u and f.
	 */
	private final String r = Access.getUUID().substring(0, 10);
	/**
	 * now is read once, so the inserted times and the expected strings agree exactly; statToJava
	 * later gets its first four characters as the year.
	 */
	private final String u = "u" + r, f = "F" + r, now = StaticFun.getNowTime();

	/** A signed-in user u; flow f (versions 1 and 2, nodes 1 and 2) with running works W1 (started by u) and W2. */
	private AMFConnection worksOfU() {
		// Version 1 names nodes 1 and 2, which replaceWork "2" relies on; version 2 is an empty
		// workflow that updateWork later moves works onto.
		sql("insert into TW_HORIZON_FLOW_DEF(id,flowid,flowname,version,xml) values(?,?,?,1,?)", "D1" + r, f, "请假" + r,
				"<WorkFlow><WorkflowProcesses><WorkflowProcess ID='1' Name='审批'/><WorkflowProcess ID='2' Name='复核'/></WorkflowProcesses></WorkFlow>");
		sql("insert into TW_HORIZON_FLOW_DEF(id,flowid,flowname,version,xml) values(?,?,?,2,'<WorkFlow/>')", "D2" + r, f, "请假" + r);
		// Only W1's creator is "U_" plus u, so only W1 appears in u's own list; both works start
		// at node 1 with status 1 and point to XML row "X" plus the work id.
		for (String w : new String[] { "W1" + r, "W2" + r })
			sql("insert into TW_HORIZON_INSTANCE(id,title,flowid,flowname,version,nodeid,nodename,authorname,creator,created,starttime,flowstatus,xmlid)"
					+ " values(?,?,?,?,1,'1','审批','李',?,?,?,1,?)", w, "标题" + w, f, "请假" + r, w.startsWith("W1") ? "U_" + u : "U_x", now, now, "X" + w);
		// Signing in comes after the inserts and returns the connection every later call uses.
		return AmfServer.signIn(u, "张" + r);
	}

	/**
	 * Casts to ViewDataVO, so any other row type throws; null columns print as "null", e.g. a
	 * home-list task row ends in "|null|null".
	 */
	private static String cols(Object row) {
		ViewDataVO v = (ViewDataVO) row;
		return v.getId() + "|" + v.getCol1() + "|" + v.getCol2() + "|" + v.getCol3() + "|" + v.getCol4() + "|" + v.getCol5();
	}

	/**
	 * Matches by substring over all columns and returns the first hit or null, so a missing row
	 * makes the following cols call throw and fail the test.
	 */
	private static ViewDataVO find(List rows, String part) {
		for (Object row : rows)
			if (cols(row).contains(part))
				return (ViewDataVO) row;
		return null;
	}

	/**
	 * Unlike find, the chart name must match exactly; null when absent.
	 */
	private static ChartVO chart(List charts, String name) {
		for (Object c : charts)
			if (name.equals(((ChartVO) c).getName()))
				return (ChartVO) c;
		return null;
	}

	@Test
	void homeListsChartsAndStatisticsShowTheWorks() {
		AMFConnection c = worksOfU();
		// T1 is open (status 1), flagged urgent and already past its 1900 node limit; T2 has
		// status 2, which the test expects in the read list, not the to-do list.
		sql("insert into TW_HORIZON_TASK(id,workid,nodeid,nodename,author,status,sendusername,sendtime,nodelimittime,importance)"
				+ " values(?,?,'1','审批',?,'1','李',?,'1900-01-01 00:00:00','紧急')", "T1" + r, "W1" + r, u, now);
		sql("insert into TW_HORIZON_TASK(id,workid,nodeid,nodename,author,status,sendusername,sendtime) values(?,?,'1','审批',?,'2','李',?)", "T2" + r, "W2" + r, u, now);
		// Nodes 1 and 2 both log the same minutes, so their average, the expected sortnum, equals
		// minutes; the Start entry carries no minutes.
		long minutes = System.currentTimeMillis() / 60000; // a later run ranks higher
		for (String[] log : new String[][] { { "1", "" + minutes }, { "2", "" + minutes }, { "Start", "" } })
			sql("insert into TW_HORIZON_INSTANCE_LOG(id,workid,flowid,flowname,nodeid,nodename,userid,username,action,actiontime,dotimemin)"
					+ " values(?,?,?,?,?,'审批',?,?,'提交',?,?)", Access.getUUID(), "W1" + r, f, "请假" + r, log[0], u, "张" + r, now, log[1]);

		// The result holds three lists, checked in order as to-do (T1), read (T2) and u's own
		// works (W1).
		List home = (List) AmfServer.call(c, "HZWfCC.getHomeList", u);
		assertEquals("T1" + r + "|标题W1" + r + "|李|" + now + "|null|null", cols(find((List) home.get(0), "T1" + r)));
		assertNotNull(find((List) home.get(1), "T2" + r));
		assertNotNull(find((List) home.get(2), "W1" + r));
		ViewShowVO todo = (ViewShowVO) AmfServer.call(c, "HZWfCC.getTodoList", u);
		assertEquals(1, todo.getTotalNum());
		// The to-do list adds the importance stars and colour that the plain home list leaves
		// null.
		assertEquals("T1" + r + "|标题W1" + r + "|李|" + now + "|★★★|0xFF0033", cols(todo.getDatalist().get(0)));
		assertEquals("T2" + r + "|标题W2" + r + "|李|" + now + "||", cols(((ViewShowVO) AmfServer.call(c, "HZWfCC.getReadList", u)).getDatalist().get(0)));
		assertEquals("W1" + r + "|标题W1" + r + "|审批|李|null|null", cols(((ViewShowVO) AmfServer.call(c, "HZWfCC.getMydoList", u)).getDatalist().get(0)));

		assertEquals("2", chart((List) AmfServer.call(c, "HZWfCC.getTodoPie", u), "请假" + r).getField());
		assertEquals("2", chart((List) AmfServer.call(c, "HZWfCC.getModelChart", u), "请假" + r).getField());
		assertEquals("2", chart((List) AmfServer.call(c, "HZWfCC.getAllFlowList"), "请假" + r).getField1()); // two running (status 1)
		// ranking of the last month by average minutes per handled node (col3 in days)
		ViewDataVO ranked = find(((ViewShowVO) AmfServer.call(c, "HZWfCC.getSortList")).getDatalist(), "|张" + r + "|");
		assertEquals(minutes, ranked.getSortnum());
		assertEquals("2", ranked.getCol4());
		List newest = (List) AmfServer.call(c, "HZWfCC.getNewTop10");
		// Element 0 is a heading string and element 1 the rows.
		assertEquals("==最新开始运转的流程==", newest.get(0));
		assertNotNull(find((List) newest.get(1), "W2" + r));
		List overdue = (List) ((List) AmfServer.call(c, "HZWfCC.getOverTop10")).get(1); // most overdue first
		// Other data may also be overdue, so only the cap of ten and the descending order are
		// checked.
		assertTrue(overdue.size() <= 10 && ((ViewDataVO) overdue.get(0)).getSortnum() >= ((ViewDataVO) overdue.get(overdue.size() - 1)).getSortnum());
		// With a reference time of 1900-01-03, T1's limit of 1900-01-01 is two days past, hence
		// col3 "2.0".
		overdue = (List) ((List) AmfServer.call(c, "HZWfCC.getOverTop10", "1900-01-03 00:00:00")).get(1);
		assertEquals("W1" + r + "|标题W1" + r + "|2.0|李|" + u + "|null", cols(find(overdue, "W1" + r)));

		// The condition is appended to the service's query with its parameters bound from the
		// list; both works of f match.
		ViewShowVO found = (ViewShowVO) AmfServer.call(c, "HZWfCC.searchFlowWork", " and t.flowid=?", list(f));
		assertEquals(2, found.getTotalNum());
		// an "or" condition would reach past the flows the user may see: refused
		assertThrows(IllegalStateException.class, () -> AmfServer.call(c, "HZWfCC.searchFlowWork", " or t.flowid=?", list(f)));
		// The search result is sent back as the paging request: one row per page, page 2, so one
		// row of the total two.
		found.setShowNum(1);
		found.setCurPage(2);
		ViewShowVO second = (ViewShowVO) AmfServer.call(c, "HZWfCC.viewPaging", found);
		assertEquals(1, second.getDatalist().size());
		assertEquals(2, second.getTotalNum());

		// statistics of this year: by user, and by flow status
		assertEquals("null|张" + r + "|3|1|0|2", cols(((ViewShowVO) AmfServer.call(c, "HZWfCC.statToJava", list(2, 3, now.substring(0, 4), "", "", "", "'" + u + "'"))).getDatalist().get(0)));
		assertEquals("null|请假" + r + "|0|2|0|0", cols(((ViewShowVO) AmfServer.call(c, "HZWfCC.statToJava", list(3, 3, now.substring(0, 4), "", "'" + f + "'", "", ""))).getDatalist().get(0)));
	}

	@Test
	void navigationIsBuiltFromMenusAndViewGroups() {
		AMFConnection c = worksOfU();
		// M0 is the root; M1 to M3 are its children, ordered by order_no.
		sql("insert into TS_HORIZON_MENU(id,order_no,menu_name,link,parent_id,urltype,active,target) values(?,1,'首页','','root','url',1,'main')", "M0" + r);
		// The |userid| placeholder in the link becomes u, and func go(); is wrapped in a script
		// function named fun plus the menu id.
		sql("insert into TS_HORIZON_MENU(id,order_no,menu_name,link,parent_id,urltype,active,target,func) values(?,1,'链接','/a.jsp?u=|userid|',?,'url',1,'main','go();')", "M1" + r, "M0" + r);
		// A View menu's link holds the view id, which the second submenu returns.
		sql("insert into TS_HORIZON_MENU(id,order_no,menu_name,link,parent_id,urltype,active,target) values(?,2,'视图',?,?,'View',1,'main')", "M2" + r, "V" + r, "M0" + r);
		// Inactive, so it is left out of both the menu list (two submenus) and the tree XML.
		sql("insert into TS_HORIZON_MENU(id,order_no,menu_name,link,parent_id,urltype,active) values(?,3,'停用','/x',?,'url',0)", "M3" + r, "M0" + r);
		sql("insert into TF_HORIZON_VIEW(id,view_name,view_from,view_where,grouptype) values(?,'视图','TW_HORIZON_INSTANCE t',?,0)", "V" + r, "t.flowid='" + f + "'");
		// G1 groups the view by flow name; G2 and G3 are its children by node and by status.
		sql("insert into TF_HORIZON_VIEW_GROUP(id,query_name,viewid,query_group) values(?,'按流程',?,'flowname')", "G1" + r, "V" + r);
		sql("insert into TF_HORIZON_VIEW_GROUP(id,query_name,viewid,query_group,parent_groupid) values(?,'按节点',?,'nodename',?)", "G2" + r, "V" + r, "G1" + r);
		sql("insert into TF_HORIZON_VIEW_GROUP(id,query_name,viewid,query_group,parent_groupid) values(?,'按状态',?,'flowstatus',?)", "G3" + r, "V" + r, "G1" + r);

		NavMenuVO home = (NavMenuVO) ((List) AmfServer.call(c, "HZWfCC.getHomeMenuList", "M0" + r)).get(0);
		assertEquals("首页", home.getMenuName());
		assertEquals(2, home.getSubMenus().size());
		assertEquals("V" + r, ((NavMenuVO) home.getSubMenus().get(1)).getLink());

		String tree = (String) AmfServer.call(c, "HZWfCC.getViewTreeXML", "M0" + r);
		assertTrue(tree.contains("<Menu name=\"链接\"  target=\"main\" link=\"/a.jsp?u=" + u + "\" def=\"null\" fun=\"funM1" + r + "()\""));
		assertTrue(tree.contains("cat=\"flowname\" id=\"G1" + r + "\"  type=\"Group.View\">"));
		assertTrue(tree.contains("function funM1" + r + "(){go();}") && !tree.contains("停用"));

		// The group XML lists flow f's name as a value and the two child groups under it.
		String group = (String) AmfServer.call(c, "HZWfCC.getGroup", "G1" + r, "t.nodeid~'1'");
		assertTrue(group.contains("link=\"V" + r + "\" cat=\"请假" + r + "\""));
		assertTrue(group.contains("<Menu  id=\"G2" + r + "\" type=\"group\" target=\"viewgroup\" link=\"V" + r + "\" cat=\"nodename\" name=\"按节点\" />"));
		assertTrue(group.contains("link=\"V" + r + "\" cat=\"flowstatus\" name=\"按状态\""));
	}

	@Test
	void workOperationsChangeTheInstances() {
		AMFConnection c = worksOfU();
		String w1 = "W1" + r, w2 = "W2" + r;
		for (String w : new String[] { w1, w2 }) {
			sql("insert into TW_HORIZON_INSTANCE_XML(id,xml) values(?,'<WorkFlow/>')", "X" + w);
			// Each work gets its instance XML and an open task for u, which the state query below
			// joins.
			sql("insert into TW_HORIZON_TASK(id,workid,nodeid,nodename,author,status) values(?,?,'1','审批',?,'1')", "T" + w, w, u);
		}
		// A left join, so a work whose task is gone still yields a row with null task columns.
		String state = "select i.flowstatus,i.nodeid,i.version,t.nodeid,t.author from TW_HORIZON_INSTANCE i left join TW_HORIZON_TASK t on t.workid=i.id where i.id=?";

		assertEquals("成功！", AmfServer.call(c, "HZWfCC.dowithWork", w1, "pauseWork", ""));
		assertEquals("[[9001, 1, 1, 1, " + u + "]]", rows(state, w1).toString());
		// A paused work cannot be paused again; the service answers with a message rather than
		// "成功！".
		assertEquals("没有可处理的流程实例！", AmfServer.call(c, "HZWfCC.dowithWork", w1, "pauseWork", ""));
		assertEquals("成功！", AmfServer.call(c, "HZWfCC.dowithWork", w1, "resumeWork", ""));
		assertEquals("成功！", AmfServer.call(c, "HZWfCC.dowithWork", w1, "replaceWork", "2"));
		assertEquals("成功！", AmfServer.call(c, "HZWfCC.dowithWork", w1, "replaceAuthor", "v" + r));
		assertEquals("[[1, 2, 1, 2, v" + r + "]]", rows(state, w1).toString());
		// updateWork takes a condition instead of an id and moves every matching running work to
		// flow version 2, as W2's row shows.
		assertEquals("成功！", AmfServer.call(c, "HZWfCC.dowithWork", "flowid='" + f + "' and flowstatus=1", "updateWork", ""));
		assertEquals("[[1, 1, 2, 1, " + u + "]]", rows(state, w2).toString());
		assertEquals("成功！", AmfServer.call(c, "HZWfCC.dowithWork", w1, "stopWork", ""));
		// Stopping sets status 7 and removes the task, leaving the joined task columns null.
		assertEquals("[[7, 2, 2, null, null]]", rows(state, w1).toString());
		// Deleting removes the instance, its task and its XML row, checked by the two empty
		// results below.
		assertEquals("删除成功！", AmfServer.call(c, "HZWfCC.dowithWork", w2, "delWork", ""));
		assertEquals(list(), rows(state, w2));
		assertEquals(list(), rows("select id from TW_HORIZON_INSTANCE_XML where id=?", "X" + w2));
		assertEquals(7, rows("select action from TW_HORIZON_INSTANCE_LOG where workid in (?,?)", w1, w2).size());
	}
}
