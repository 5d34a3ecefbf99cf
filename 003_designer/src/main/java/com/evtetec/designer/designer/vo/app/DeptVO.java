/*
 * Builds the parameterised SQL that stores one department link of an application in
 * TSR_HORIZON_Module_Dept. After the setters fill the four columns, getSQL settles the ID and
 * hands the insert statement and its values to StaticFun, targeting the insert map derived from
 * the caller's saveMap. The static getDeleteSQL queues removal of the rows for one APPID.
 */
package com.evtetec.designer.designer.vo.app;

import com.evtetec.db.Access;
import com.evtetec.designer.designer.StaticFun;
import com.evtetec.designer.designer.vo.ImplSQL;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class DeptVO implements ImplSQL {

	public final static String TABLENAME = "TSR_HORIZON_Module_Dept";

	public final static String INSERT_SQL = "INSERT INTO " + TABLENAME
			+ "(ID,APPID,DEPTID,DEPTNAME) Values(?,?,?,?)";

	private String ID;

	private String APPID;

	private String DEPTID;

	private String DEPTNAME;

	public DeptVO() {
		super();
	}

	public void setId(String id) {
		ID = id;
	}

	public String getId() {
		return ID;
	}

	public void setAppid(String appid) {
		APPID = appid;
	}

	public String getAppid() {
		return APPID;
	}

	public void setDeptid(String deptid) {
		DEPTID = deptid;
	}

	public String getDeptid() {
		return DEPTID;
	}

	public void setDeptname(String deptname) {
		DEPTNAME = deptname;
	}

	public String getDeptname() {
		return DEPTNAME;
	}

	/**
	 * 拼出保存Appid对应的VO相关信息的SQL
	 * 
	 */
	public void getSQL(LinkedHashMap saveMap) {
		ArrayList dlst = new ArrayList();
		// A null ID, or one of any length but 32, is replaced: "d1" (length 2) becomes a new
		// Access.getUUID() value, kept in the field for later calls.
		if (ID == null || ID.length() != 32)
			ID = Access.getUUID();
		// Values follow the placeholder order of INSERT_SQL; reordering them would store data in
		// the wrong columns.
		dlst.add(ID);
		dlst.add(APPID);
		dlst.add(DEPTID);
		dlst.add(DEPTNAME);
		StaticFun.getInstance().setSQLPara(
				(StaticFun.getInstance().getInsertMap(saveMap)), INSERT_SQL,
				dlst);
	}

	/**
	 * 导入时,拼出保存Appid对应的VO相关信息的SQL
	 * 
	 */
	public void getSQLImport(LinkedHashMap saveMap) {
		getSQL(saveMap);
	}

	/**
	 * 删除数据库中Appid对应的内容
	 * 
	 */
	public static void getDeleteSQL(LinkedHashMap saveMap, ArrayList lst) {
		// lst must hold exactly the one APPID value bound to the placeholder.
		String deleteSql = "DELETE FROM " + TABLENAME + " WHERE APPID=?";
		StaticFun.getInstance().setSQLPara(saveMap, deleteSql, lst);
	}
}
