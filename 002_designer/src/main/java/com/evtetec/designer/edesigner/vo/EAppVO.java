/*
 * Holds an app module record and saves it as a new TS_HORIZON_Module row together with a root
 * menu. saveObject fills a parameter list in the column order of INSERT_SQL and reads the creator
 * from the HTTP session of the current Flex request. It then lets EAppAction add root-menu
 * statements to the same save map and runs all queued statements through one
 * Access.executeMultiUpdate call. It must run while a Flex request is being handled.
 */
package com.evtetec.designer.edesigner.vo;

import com.evtetec.db.Access;
import com.evtetec.designer.designer.StaticFun;
import com.evtetec.designer.edesigner.action.EAppAction;
import com.evtetec.util.DateUtil;
import com.evtetec.util.SessionUtil;

import flex.messaging.FlexContext;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class EAppVO  {
	
	private String id;
	private String appName;	
 	private String f0;
 	
 	public final static String APPTYPE = "简易版定制";
 	/**
 	 * APPTYPE is concatenated into the text, so this query lists only modules of the
 	 * simplified-designer type.
 	 */
 	public final static String SQL_GetAppList = "select id,app_name,f0 from TS_HORIZON_Module where f0='"+APPTYPE+"'";
 	public final static String SQL_CheckAppName = "select id from TS_HORIZON_Module where app_name=?";
 	/**
 	 * Ten placeholders; saveObject adds exactly ten values in this column order.
 	 */
 	private static final String INSERT_SQL = "INSERT INTO TS_HORIZON_Module(id,ROWVERSION,APP_NAME,F0,DATASORTID,DESCRIPTION,CREATOR,CREATETIME,UPDATETIME,F1) values(?,?,?,?,?,?,?,?,?,?)";
 	public boolean saveObject(){
 		
 		LinkedHashMap saveMap = StaticFun.getInstance().getNewSaveMap();
 		ArrayList dlst = new ArrayList(10);
 		// An id that is not exactly 32 characters, including null or empty, is replaced by a fresh
 		// UUID. The field itself is updated, so makeRootMenu and the caller see the new id.
 		if (id==null || id.length()!=32){
 			id = Access.getUUID();
 		}
 		dlst.add(id);
 		// ROWVERSION starts at 0 and DATASORTID is "0".
 		dlst.add(new Integer(0));
 		dlst.add(appName);
 		dlst.add(APPTYPE);
 		dlst.add("0"); 		
 		dlst.add("由简易版定制工具自动根据业务分类创建模块"); 		
 		HttpServletRequest request = FlexContext.getHttpRequest();
 		HttpSession session = request.getSession(); 		
 		String username = SessionUtil.getUserName(session);
 		dlst.add(username); 		
 		// CREATETIME and UPDATETIME both get the current time, and F1 repeats the creator's user
 		// name.
 		dlst.add(DateUtil.getNow());
 		dlst.add(DateUtil.getNow());
 		dlst.add(username);
 		StaticFun.getInstance().getInsertMap(saveMap)
 		.put(INSERT_SQL,dlst);
 		//生成根目录菜单
 		EAppAction.getInstance().makeRootMenu(saveMap, Access.getUUID(), id);
 		// The insert and the root-menu statements run together, and the boolean result of the
 		// batch is returned.
 		return Access.executeMultiUpdate(StaticFun.getInstance().getAllSaveMap(saveMap));
 	}
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}

	public String getAppName() {
		return appName;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public String getF0() {
		return f0;
	}
	public void setF0(String f0) {
		this.f0 = f0;
	}
	
}
