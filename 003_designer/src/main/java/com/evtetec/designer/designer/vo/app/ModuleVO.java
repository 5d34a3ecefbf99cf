/*
 * Builds the SQL that saves one application module row in TS_HORIZON_Module along with its
 * department and manager links. getSQLImport settles the module ID and, when the ID was already
 * set, queues a delete of the row with that ID. It also queues the module insert and deletes of
 * the Dept and Manager link rows for that ID. getSQL runs getSQLImport first and then inserts each
 * child in the Dept and Manager lists under the settled ID. Statements are collected in maps
 * derived from the caller's saveMap through StaticFun rather than executed here.
 */
package com.evtetec.designer.designer.vo.app;

import com.evtetec.db.Access;
import com.evtetec.designer.designer.StaticFun;
import com.evtetec.designer.designer.vo.ImplSQL;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 
 * 应用的数据结构
 */
public class ModuleVO implements ImplSQL {

	/**
	 * 模块
	 */
	public final static String TABLENAME = "TS_HORIZON_Module";

	/**
	 * 插入模块信息的SQL
	 */
	private final static String INSERT_SQL = "INSERT INTO " + TABLENAME
			+ "(id,ROWVERSION,APP_NAME,F0,DATASORTID,DESCRIPTION,CREATOR,CREATETIME,UPDATETIME,F1) values(?,?,?,?,?,?,?,?,?,?)";

	private String ID;

	private int ROWVERSION;

	private String APP_NAME;

	private String F0;

	private String DATASORTID;

	private String DESCRIPTION;

	private String CREATOR;

	private String CREATETIME;

	private String UPDATETIME;

	private String F1;

	private List Dept;

	private List Manager;

	private List extlist;

	private String ISNEWDATA;

	public ModuleVO() {
		super();
	}

	/**
	 * 拼出保存Appid对应的VO相关信息的SQL
	 * 
	 */
	public void getSQL(LinkedHashMap saveMap) {
		// This must run first: it may replace ID with a new UUID, and each child below takes its
		// APPID from that final ID.
		this.getSQLImport(saveMap);
		if (Dept != null && Dept.size() != 0) {
			int n = Dept.size();
			for (int i = 0; i < n; i++) {
				// Each element must be a DeptVO; any other type throws ClassCastException, and the
				// same holds for ManagerVO below.
				DeptVO tmpDept = (DeptVO) Dept.get(i);
				// Overwrites whatever APPID the child held, so every link follows this module's
				// ID.
				tmpDept.setAppid(ID);
				tmpDept.getSQL(saveMap);
			}
		}
		if (Manager != null && Manager.size() != 0) {
			int n = Manager.size();
			for (int i = 0; i < n; i++) {
				ManagerVO tmpManager = (ManagerVO) Manager.get(i);
				tmpManager.setAppid(ID);
				tmpManager.getSQL(saveMap);
			}
		}
	}

	/**
	 * 导入时,拼出保存Appid对应的VO相关信息的SQL
	 * 
	 */
	public void getSQLImport(LinkedHashMap saveMap) {
		ArrayList dlst = new ArrayList();
		ArrayList lst = new ArrayList(1);
		// Example: a 32-character ID queues "DELETE ... WHERE ID=?" so the insert below replaces
		// the stored row. An ID such as "m1" or null is discarded for a fresh UUID, and no module
		// delete is queued.
		if (ID != null && ID.length() == 32) {
			lst.add(ID);
			StaticFun.getInstance().setSQLPara(
					StaticFun.getInstance().getDeleteMap(saveMap),
					("DELETE FROM " + TABLENAME + " WHERE ID=?"), lst);
		} else {
			ID = Access.getUUID();
			// lst still gets the new ID so the link-row deletes below bind to it.
			lst.add(ID);
		}
		dlst.add(ID);
		dlst.add(Integer.valueOf(ROWVERSION));
		dlst.add(APP_NAME);
		dlst.add(F0);
		// DATASORTID is held as text but bound as an Integer; null or non-numeric text such as
		// "a1" makes Integer.valueOf throw NumberFormatException before the insert is queued.
		dlst.add(Integer.valueOf(DATASORTID));
		dlst.add(DESCRIPTION);
		dlst.add(CREATOR);
		dlst.add(CREATETIME);
		dlst.add(UPDATETIME);
		dlst.add(F1);
		StaticFun.getInstance().setSQLPara(
				StaticFun.getInstance().getInsertMap(saveMap), INSERT_SQL,
				dlst);
		// Both link deletes reuse lst, whose only element is the module ID, as their APPID
		// parameter.
		DeptVO.getDeleteSQL(StaticFun.getInstance().getDeleteMap(saveMap), lst);
		ManagerVO.getDeleteSQL(StaticFun.getInstance().getDeleteMap(saveMap),
				lst);
	}

	/**
	 * 删除数据库中Appid对应的内容
	 * 
	 */
	public static void getDeleteSQL(LinkedHashMap saveMap, ArrayList lst) {
		String deleteSql = "DELETE FROM " + TABLENAME + " WHERE ID=?";
		// Writes straight into saveMap keyed by the SQL text, so a second call replaces the
		// earlier parameter list instead of queueing another statement.
		saveMap.put(deleteSql, lst);
	}

	/**
	 * 设置ID
	 * 
	 * @param id
	 */
	public void setId(String id) {
		ID = id;
	}

	public String getId() {
		return ID;
	}

	/**
	 * 设置ROWVERSION
	 * 
	 * @param rowversion
	 */
	public void setRowversion(int rowversion) {
		ROWVERSION = rowversion;
	}

	public int getRowversion() {
		return ROWVERSION;
	}

	/**
	 * 设置APP_NAME
	 * 
	 * @param APPNAME
	 */
	public void setAppName(String APPNAME) {
		APP_NAME = APPNAME;
	}

	public String getAppName() {
		return APP_NAME;
	}

	/**
	 * 设置F0
	 * 
	 * @param f0
	 */
	public void setF0(String f0) {
		F0 = f0;
	}

	public String getF0() {
		return F0;
	}

	/**
	 * 设置DATASORTID
	 * 
	 * @param datasortid
	 */
	public void setDatasortid(String datasortid) {
		DATASORTID = datasortid;
	}

	public String getDatasortid() {
		return DATASORTID;
	}

	/**
	 * 设置DESCRIPTION
	 * 
	 * @param description
	 */
	public void setDescription(String description) {
		DESCRIPTION = description;
	}

	public String getDescription() {
		return DESCRIPTION;
	}

	/**
	 * 设置CREATOR
	 * 
	 * @param creator
	 */
	public void setCreator(String creator) {
		CREATOR = creator;
	}

	public String getCreator() {
		return CREATOR;
	}

	/**
	 * 设置CREATETIME
	 * 
	 * @param createtime
	 */
	public void setCreatetime(String createtime) {
		CREATETIME = createtime;
	}

	public String getCreatetime() {
		return CREATETIME;
	}

	/**
	 * 设置UPDATETIME
	 * 
	 * @param updatetime
	 */
	public void setUpdatetime(String updatetime) {
		UPDATETIME = updatetime;
	}

	public String getUpdatetime() {
		return UPDATETIME;
	}

	/**
	 * 设置F1
	 * 
	 * @param f1
	 */
	public void setF1(String f1) {
		F1 = f1;
	}

	public String getF1() {
		return F1;
	}

	/**
	 * 设置Dept
	 * 
	 * @param dept
	 */
	public void setDept(List dept) {
		Dept = dept;
	}

	public List getDept() {
		return Dept;
	}

	/**
	 * 设置Manager
	 * 
	 * @param Manager
	 */
	public void setManager(List Manager) {
		this.Manager = Manager;
	}

	public List getManager() {
		return Manager;
	}

	/**
	 * 得到ExtList
	 * 
	 * @return
	 */
	public List getExtlist() {
		return extlist;
	}

	/**
	 * 设置extList
	 * 
	 * @param extList
	 */
	public void setExtlist(List extList) {
		this.extlist = extList;
	}

	public String getIsnewdata() {
		return ISNEWDATA;
	}

	public void setIsnewdata(String isnewdata) {
		this.ISNEWDATA = isnewdata;
	}
}
