package com.evtetec.workflow.flowengine.pub;

import com.evtetec.db.Access;
import com.evtetec.workflow.flowengine.xmldb.XMLDBFlow;
import com.evtetec.workflow.flowengine.xmldb.XMLDBHistory;
import com.evtetec.workflow.flowengine.xmldb.XMLDBWork;
import org.dom4j.Element;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Stand-in for the maker's platform: work (flow instance) administration of the old workflow engine, on the default
 * data source. works = work ids (separated by , ; or |) or a where-expression on TW_HORIZON_INSTANCE
 * (e.g. "formid='…' and flowstatus=1"); uinfo = {userid, username, …} of the operator.
 * Each change is made on TW_HORIZON_INSTANCE / TW_HORIZON_TASK and logged in TW_HORIZON_INSTANCE_LOG;
 * the result is "" on success, else a message. FLOWSTATUS: 1–6 running, 7 ended, 9000 + status paused.
 */
public class XMLWork {

	private static final String NO_WORK = "没有可处理的流程实例！";

	/** op: "pause" (running works), "resume" (paused works) or "end" (running or paused works; their tasks go). */
	public static String changeWorksStatus(String[] uinfo, String works, String op) {
		LinkedHashMap saveMap = new LinkedHashMap();
		List status = new ArrayList();
		List ids = new ArrayList();
		for (Object o : getWorks(works)) {
			XMLDBWork w = (XMLDBWork) o;
			int s = w.getFlowstatus();
			boolean paused = s > 9000 && s < 10000;
			boolean running = s > 0 && s < 7;
			if ("pause".equals(op) && running) {
				status.add(row(Integer.valueOf(s + 9000), w.getId()));
				log(saveMap, uinfo, w, "暂停");
			} else if ("resume".equals(op) && paused) {
				status.add(row(Integer.valueOf(s - 9000), w.getId()));
				log(saveMap, uinfo, w, "恢复");
			} else if ("end".equals(op) && (running || paused)) {
				status.add(row(Integer.valueOf(7), w.getId()));
				ids.add(row(w.getId()));
				log(saveMap, uinfo, w, "终止");
			}
		}
		saveMap.put("delete from TW_HORIZON_TASK where workid=?", ids);
		saveMap.put("update TW_HORIZON_INSTANCE set flowstatus=? where id=?", status);
		return save(saveMap, status);
	}

	/** The works' open tasks (STATUS '1') get author as their author. */
	public static String replaceAuthors(String[] uinfo, String works, String author) {
		LinkedHashMap saveMap = new LinkedHashMap();
		List rows = new ArrayList();
		for (Object o : getWorks(works)) {
			XMLDBWork w = (XMLDBWork) o;
			rows.add(row(author, w.getId()));
			log(saveMap, uinfo, w, "更换办理人");
		}
		saveMap.put("update TW_HORIZON_TASK set author=? where workid=? and status='1'", rows);
		return save(saveMap, rows);
	}

	/** Moves the works, and their open tasks, to the node with this ID in the works' flow versions. */
	public static String replaceWork(String[] uinfo, String works, int nodeid) {
		LinkedHashMap saveMap = new LinkedHashMap();
		List rows = new ArrayList();
		String node = String.valueOf(nodeid);
		for (Object o : getWorks(works)) {
			XMLDBWork w = (XMLDBWork) o;
			XMLDBFlow flow = XMLFlow.getFlowByVer(w.getFlowid(), String.valueOf(w.getVersion()), null);
			Element root = flow == null || flow.getXml() == null ? null : XMLParse.getElementXML(flow.getXml());
			Element e = root == null ? null
					: XMLParse.getElement(root, "WorkflowProcesses/WorkflowProcess[@ID='" + node + "']");
			if (e == null) {
				return "流程中没有节点" + node + "！";
			}
			rows.add(row(node, XMLParse.getAttribute(e, "Name"), w.getId()));
			log(saveMap, uinfo, w, "跳转到" + XMLParse.getAttribute(e, "Name"));
		}
		saveMap.put("update TW_HORIZON_TASK set nodeid=?,nodename=? where workid=? and status='1'", rows);
		saveMap.put("update TW_HORIZON_INSTANCE set nodeid=?,nodename=? where id=?", rows);
		return save(saveMap, rows);
	}

	/** Moves the works to the newest version of their flows. */
	public static String updateWorks(String[] uinfo, String works) {
		LinkedHashMap saveMap = new LinkedHashMap();
		List rows = new ArrayList();
		for (Object o : getWorks(works)) {
			XMLDBWork w = (XMLDBWork) o;
			XMLDBFlow flow = XMLFlow.getFlow(w.getFlowid(), null);
			if (flow != null && flow.getVersion() != w.getVersion()) {
				rows.add(row(Integer.valueOf(flow.getVersion()), w.getId()));
				log(saveMap, uinfo, w, "更新到版本" + flow.getVersion());
			}
		}
		saveMap.put("update TW_HORIZON_INSTANCE set version=? where id=?", rows);
		return save(saveMap, rows);
	}

	/** Deletes the works with their tasks and XML (the log stays). */
	public static boolean deleteWorks(String works) {
		List ids = new ArrayList();
		List xmlids = new ArrayList();
		for (Object o : getWorks(works)) {
			XMLDBWork w = (XMLDBWork) o;
			ids.add(row(w.getId()));
			xmlids.add(row(w.getXmlid()));
		}
		LinkedHashMap saveMap = new LinkedHashMap();
		saveMap.put("delete from TW_HORIZON_TASK where workid=?", ids);
		saveMap.put("delete from TW_HORIZON_INSTANCE_XML where id=?", xmlids);
		saveMap.put("delete from TW_HORIZON_INSTANCE where id=?", ids);
		return !ids.isEmpty() && Access.executeMultiUpdate(saveMap, null);
	}

	private static List getWorks(String works) {
		List para = new ArrayList();
		String where;
		if (works.matches("[\\w\\-,;|]+")) {
			StringBuilder sb = new StringBuilder();
			for (String id : works.split("[,;|]")) {
				sb.append(",?");
				para.add(id);
			}
			where = "id in (" + sb.substring(1) + ")";
		} else {
			where = works;
		}
		List found = Access.getMultiObject("select * from TW_HORIZON_INSTANCE where " + where, para, XMLDBWork.class, null);
		return found == null ? new ArrayList() : found;
	}

	private static void log(LinkedHashMap saveMap, String[] uinfo, XMLDBWork w, String action) {
		XMLDBHistory h = new XMLDBHistory();
		h.setId(Access.getUUID());
		h.setWorkid(w.getId());
		h.setFlowid(w.getFlowid());
		h.setFlowname(w.getFlowname());
		h.setTitle(w.getTitle());
		h.setNodeid(w.getNodeid());
		h.setNodename(w.getNodename());
		h.setUserid(uinfo[0]);
		h.setUsername(uinfo[1]);
		h.setAction(action);
		h.setActiontime(StaticFun.getNowTime());
		h.setComments(action);
		h.setMemo("流程监控");
		h.getSQL(saveMap, "TW_HORIZON_INSTANCE_LOG", null);
	}

	static List row(Object... values) {
		List l = new ArrayList(values.length);
		for (Object v : values) {
			l.add(v);
		}
		return l;
	}

	private static String save(LinkedHashMap saveMap, List rows) {
		if (rows.isEmpty()) {
			return NO_WORK;
		}
		return Access.executeMultiUpdate(saveMap, null) ? "" : "操作失败！";
	}
}
