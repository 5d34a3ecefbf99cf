/*
 * Builds the SQL for rows of TSR_HORIZON_Module_Design that tie a module appid to an appType and
 * typeid. getSQL settles the ID and queues a four-value insert through the insert map StaticFun
 * derives from saveMap. The delete helpers queue removal by this object's id, or by a caller-given
 * ID, typeid, app type or appid. Every helper except the static getDeleteSQL passes its statement
 * through StaticFun.setSQLPara.
 */
package com.evtetec.designer.designer.vo.app;

import com.evtetec.db.Access;
import com.evtetec.designer.designer.StaticFun;
import com.evtetec.designer.designer.vo.ImplSQL;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 
 * 模块与设计器模块关联表的Bean RelationVo TSR_HORIZON_Module_Design
 */
public class RelationVO implements ImplSQL {

	public final static String TABLENAME = "TSR_HORIZON_Module_Design";

	private final static String INSERT_SQL = "INSERT INTO " + TABLENAME
			+ "(ID,appid,app_type,typeid) values(?,?,?,?)";

	private String id;

	private String appid;

	private String appType;

	private String typeid;

	public RelationVO() {
		super();
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppType(String appType) {
		this.appType = appType;
	}

	public String getAppType() {
		return appType;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

	public String getTypeid() {
		return typeid;
	}

	/**
	 * 拼出保存Appid对应的VO相关信息的SQL
	 * 
	 */
	public void getSQL(LinkedHashMap saveMap) {
		// Values follow the placeholder order ID, appid, app_type, typeid.
		ArrayList dlst = new ArrayList(4);
		// A null id or one like "r9" is replaced by Access.getUUID(); only a 32-character id is
		// kept.
		if (this.id == null || this.id.length() != 32)
			this.id = Access.getUUID();
		dlst.add(this.id);
		dlst.add(this.appid);
		dlst.add(this.appType);
		dlst.add(this.typeid);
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
	 * 根据当前ID删除关联表中对应的内容
	 * 
	 */
	public void getDeleteSQL(LinkedHashMap saveMap) {
		String deleteSql = "DELETE FROM " + TABLENAME + " WHERE ID=?";
		ArrayList lst = new ArrayList(1);
		// Binds the field as it stands; unlike getSQL it creates no ID, so a null id is passed on
		// as the parameter.
		lst.add(this.id);
		StaticFun.getInstance().setSQLPara(saveMap, deleteSql, lst);
	}

	/**
	 * 根据ID删除关联表中对应的内容
	 * 
	 * @param saveMap
	 * @param lst
	 */
	public static void getDeleteSQL(LinkedHashMap saveMap, ArrayList lst) {
		String deleteSql = "DELETE FROM " + TABLENAME + " WHERE ID=?";
		// Puts straight into saveMap keyed by the SQL text, so a later call with a different list
		// replaces the earlier one rather than adding a statement.
		saveMap.put(deleteSql, lst);
	}

	/**
	 * 根据typeid删除数据库关联表对应的内容
	 * 
	 * @param saveMap
	 * @param lst
	 */
	public static void getDeleteSQLByTypeID(LinkedHashMap saveMap,
			ArrayList lst) {
		String deleteSql = "DELETE FROM " + TABLENAME + " WHERE TYPEID=?";
		// lst holds the single typeid value for the placeholder; the app-type and appid helpers
		// below expect one value in the same way.
		StaticFun.getInstance().setSQLPara(saveMap, deleteSql, lst);
	}

	/**
	 * 根据应用系统类型,删除数据库中关联信息
	 * 
	 * @param saveMap
	 * @param lst
	 */
	public static void getDeleteSQLByAppType(LinkedHashMap saveMap,
			ArrayList lst) {
		String deleteSql = "DELETE FROM " + TABLENAME + " WHERE App_TYPE=?";
		StaticFun.getInstance().setSQLPara(saveMap, deleteSql, lst);
	}

	/**
	 * 根据应用id,删除数据库中关联信息
	 * 
	 * @param saveMap
	 * @param lst
	 */
	public static void getDeleteSQLByAppID(LinkedHashMap saveMap, ArrayList lst) {
		String deleteSql = "DELETE FROM " + TABLENAME + " WHERE APPID=?";
		StaticFun.getInstance().setSQLPara(saveMap, deleteSql, lst);
	}
}
