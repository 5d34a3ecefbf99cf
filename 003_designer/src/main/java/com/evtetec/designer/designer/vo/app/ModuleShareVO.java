/*
 * Builds the parameterised SQL that records one tenant an application is shared with, as a
 * TENANTCODE and TENANTNAME pair in TSR_HORIZON_Module_Share. getSQL settles the ID and passes the
 * insert statement and its four values to StaticFun, targeting the insert map derived from the
 * caller's saveMap. The static getDeleteSQL queues removal of every share row for one APPID.
 */
package com.evtetec.designer.designer.vo.app;

import com.evtetec.db.Access;
import com.evtetec.designer.designer.StaticFun;
import com.evtetec.designer.designer.vo.ImplSQL;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ModuleShareVO implements ImplSQL {

	/**
	 * 应用系统定义的共享租户信息表
	 */
	public final static String TABLENAME = "TSR_HORIZON_Module_Share";

	public final static String INSERT_SQL = "INSERT INTO "
			+ TABLENAME
			+ "(ID,APPID,TENANTCODE,TENANTNAME) Values(?,?,?,?)";

	private String ID;

	private String APPID;

	private String TENANTCODE;

	private String TENANTNAME;

	public ModuleShareVO() {
		super();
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
	 * 设置APPID
	 * 
	 * @param appid
	 */
	public void setAppid(String appid) {
		APPID = appid;
	}

	public String getAppid() {
		return APPID;
	}

	/**
	 * 设置TENANTCODE
	 * 
	 * @param tenantcode
	 */
	public void setTenantcode(String tenantcode) {
		TENANTCODE = tenantcode;
	}

	public String getTenantcode() {
		return TENANTCODE;
	}

	/**
	 * 设置TENANTNAME
	 * 
	 * @param tenantname
	 */
	public void setTenantname(String tenantname) {
		TENANTNAME = tenantname;
	}

	public String getTenantname() {
		return TENANTNAME;
	}

	/**
	 * 拼出保存Appid对应的VO相关信息的SQL
	 * 
	 */
	public void getSQL(LinkedHashMap saveMap) {
		// Values must stay in the placeholder order ID, APPID, TENANTCODE, TENANTNAME.
		ArrayList dlst = new ArrayList(4);
		// Example: a null ID or "t1" is replaced by Access.getUUID(); only an ID exactly 32
		// characters long is kept as given.
		if (ID == null || ID.length() != 32)
			ID = Access.getUUID();
		dlst.add(ID);
		dlst.add(APPID);
		dlst.add(TENANTCODE);
		dlst.add(TENANTNAME);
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
		// lst supplies the single APPID value for the placeholder.
		String deleteSql = "DELETE FROM " + TABLENAME + " WHERE APPID=?";
		StaticFun.getInstance().setSQLPara(saveMap, deleteSql, lst);
	}
}
