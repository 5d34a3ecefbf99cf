package com.evtetec.workflow.flowengine.xmldb;

import com.evtetec.designer.designer.StaticFun;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Stand-in for the maker's platform: a history (log) entry of a work of the old workflow engine, one row of
 * TW_HORIZON_INSTANCE_LOG; getSQL adds its insert to a save map.
 */
public class XMLDBHistory {

	private String id;
	private String workid;
	private String flowid;
	private String flowname;
	private String title;
	private String nodeid;
	private String nodename;
	private String userid;
	private String username;
	private String action;
	private String actiontime;
	private String comments;
	private String memo;

	/**
	 * Adds "insert into table" with this entry to saveMap (SQL -> list of parameter lists, so several entries
	 * share one key). db: data source of the save (same SQL for every one here).
	 */
	public void getSQL(LinkedHashMap saveMap, String table, String db) {
		String sql = "insert into " + table
				+ " (ID,WORKID,FLOWID,FLOWNAME,TITLE,NODEID,NODENAME,USERID,USERNAME,ACTION,ACTIONTIME,COMMENTS,MEMO)"
				+ " values(?,?,?,?,?,?,?,?,?,?,?,?,?)";
		ArrayList para = new ArrayList(13);
		para.add(id);
		para.add(workid);
		para.add(flowid);
		para.add(flowname);
		para.add(title);
		para.add(nodeid);
		para.add(nodename);
		para.add(userid);
		para.add(username);
		para.add(action);
		para.add(actiontime);
		para.add(comments);
		para.add(memo);
		StaticFun.getInstance().setSQLPara(saveMap, sql, para);
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setWorkid(String workid) {
		this.workid = workid;
	}

	public void setFlowid(String flowid) {
		this.flowid = flowid;
	}

	public void setFlowname(String flowname) {
		this.flowname = flowname;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setNodeid(String nodeid) {
		this.nodeid = nodeid;
	}

	public void setNodename(String nodename) {
		this.nodename = nodename;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setActiontime(String actiontime) {
		this.actiontime = actiontime;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}
}
