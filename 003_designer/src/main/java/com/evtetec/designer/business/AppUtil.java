/*
 * Manages designer application modules stored in TS_HORIZON_Module and its relation tables. It
 * loads one module with its departments and administrators, and lists modules filtered by the
 * request's module permissions. Edit locks are held in column f2: taking a lock releases the
 * previous module and broadcasts a Tick through FlexMessageUtil. Saves and deletes collect SQL
 * into a LinkedHashMap, including statements from the table, button, view and menu helpers, and
 * run it in a single executeMultiUpdate call.
 */
package com.evtetec.designer.business;

import com.evtetec.designer.designer.DesignerAccess;
import com.evtetec.designer.designer.StaticFun;
import com.evtetec.designer.designer.vo.Tick;
import com.evtetec.designer.designer.vo.app.DeptVO;
import com.evtetec.designer.designer.vo.app.ManagerVO;
import com.evtetec.designer.designer.vo.app.ModuleVO;
import com.evtetec.designer.designer.vo.app.RelationVO;
import com.evtetec.permission.grant.AuthInitUtil;
import com.evtetec.permission.validate.ResValidateUtil;

import flex.messaging.FlexContext;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * 应用的类
 */
public class AppUtil {
	/**
	 * 单例实例
	 */
	private static volatile AppUtil singleClass = null;

	/**
	 * 单例 类 初始化
	 * 
	 * @return
	 */
	public static AppUtil getInstance() {
		// Double-checked locking on a volatile field, so only one instance is created.
		if (singleClass == null) {
			synchronized (AppUtil.class) {
				if (singleClass == null) {
					singleClass = new AppUtil();
				}
			}
		}
		return singleClass;
	}

	/**
	 * 单例 类 初始化 构造函数
	 */
	private AppUtil() {
	}
	
	/**
	 * 加锁 解锁
	 * 
	 * @param username
	 * @param newId
	 * @param oldId
	 * @param fId
	 * @return
	 */
	public String lock(String username, String newId, String oldId, String fId,String dbIdentifier) {
		String sql = "select f2,app_name from TS_HORIZON_Module where id=?";

		ArrayList para = new ArrayList(1);
		para.add(newId);
		// getSingleList returns the row's columns in select order, so index 0 is the lock holder
		// in f2 and index 1 is app_name.
		List result = DesignerAccess.getSingleList(sql, para,dbIdentifier);
		if (result != null && result.size() != 0) {
			String f2 = (String) result.get(0);
			// The module is considered locked only when f2 names another user. An empty holder, or
			// the same user, lets the lock pass to this user.
			if (f2 != null && !f2.equals("") && !f2.equals(username)) {
				return result.get(1) + " 被 【" + f2 + "】锁定。";
			}
		}
		// Moves the lock here. The update result is not checked, so success is reported as ""
		// either way.
		unlock(username, newId, oldId, fId,dbIdentifier);
		return "";
	}

	/**
	 * 解锁 加锁
	 * 
	 * @param username
	 * @param newId
	 * @param oldId
	 * @param fId
	 * @return
	 */
	public boolean unlock(String username, String newId, String oldId, String fId,String dbIdentifier) {
		String sql = "update TS_HORIZON_Module set f2=? where id=?";
		ArrayList upara = new ArrayList(2);
		ArrayList para = new ArrayList(2);
		para.add(username);
		para.add(newId);
		// Both parameter sets share one statement. The first sets f2 to the user on newId, the
		// second clears f2 on oldId, so one call moves the lock.
		upara.add(para);

		para = new ArrayList(2);
		para.add("");
		para.add(oldId);
		upara.add(para);

		Tick tick = new Tick();

		java.util.LinkedHashMap map = new java.util.LinkedHashMap();
		map.put("oldId", oldId);
		map.put("username", username);
		map.put("newId", newId);
		map.put("fId", fId);

		tick.setObj(map);
		// Listeners are notified with the old id, user, new id and fId before the database update
		// runs, whatever its outcome.
		FlexMessageUtil.getInstance().sendMessage(tick);

		java.util.LinkedHashMap saveMap = new java.util.LinkedHashMap();
		saveMap.put(sql, upara);
		return DesignerAccess.executeMultiUpdate(saveMap,dbIdentifier);
	}
	
	/**
	 * 得到一个模块的信息
	 * 
	 * @param id
	 * @return
	 */
	public ModuleVO getAppModel(String id,String dbIdentifier) {
		ModuleVO obj = new ModuleVO();
		ArrayList para = new ArrayList(1);
		para.add(id);

		// The empty ModuleVO created above is replaced here, so an id with no row yields whatever
		// getSingleObject returns for a missing row.
		obj = (ModuleVO) DesignerAccess.getSingleObject(
				"select * from TS_HORIZON_Module where id=?", para,
				ModuleVO.class,dbIdentifier);

		if (obj != null) {
			List deptlist = DesignerAccess
					.getMultiObject(
							"select * from TSR_HORIZON_Module_Dept  where appid=?",
							para, DeptVO.class,dbIdentifier);
			// Missing relations become empty lists, so callers get a list rather than null for
			// departments and administrators.
			if (deptlist == null) {
				deptlist = new ArrayList(0);
			}
			obj.setDept(deptlist);

			List maglist = DesignerAccess
					.getMultiObject(
							"select * from TSR_HORIZON_Module_Admin  where appid=?",
							para, ManagerVO.class,dbIdentifier);
			if (maglist == null) {
				maglist = new ArrayList(0);
			}
			obj.setManager(maglist);
		}

		return obj;
	}
	
	/**
	 * 得到模块列表
	 * 
	 * @param role
	 * @return
	 */
	public List getAppModelList(int role,String dbIdentifier) {
		String sql = "select distinct a.* from TS_HORIZON_Module a  order by a.f0,a.rowversion";

		List lst = DesignerAccess
				.getMultiObject(sql, null, ModuleVO.class,dbIdentifier);
		
		
		if(lst!=null&&lst.size()>0){
			//根据用户权限过滤，裁减不能访问的模块
			HttpServletRequest request=FlexContext.getHttpRequest();
			// The permitted module ids come from the current Flex request. A null list yields an
			// empty result; an empty list filters everything out.
			List lstHaveAuth = ResValidateUtil.getAuthModuleList(request);
			if(lstHaveAuth!=null){
				//保存
				List lstResult = new ArrayList();
				// The loop keeps the SQL order by f0 then rowversion, dropping modules whose id is
				// not in the permitted list.
				for(int i=0;i<lst.size();i++){
					ModuleVO vo=(ModuleVO)lst.get(i);
					String id= vo.getId();
					if(lstHaveAuth.contains(id)){
						lstResult.add(vo);
					}
				}
				
				return lstResult;
			}
			
		}
			
		
		return new ArrayList(0);
		
	}
	
	/**
	 * 得到模块列表---首页应用面板从权限调用
	 * 
	 * @param role
	 * @return
	 */
	public List getAppModelListNew(String tenantCode,int role,String dbIdentifier) {
		String sql = "select distinct a.* from TS_HORIZON_Module a  order by a.f0,a.rowversion";

		List lst = DesignerAccess.getMultiObject(sql, null,
				ModuleVO.class,dbIdentifier);
		
		if(lst!=null&&lst.size()>0){
			//根据用户权限过滤，裁减不能访问的模块
			HttpServletRequest request=FlexContext.getHttpRequest();
			List lstHaveAuth = ResValidateUtil.getAuthModuleList(request);
			// Here a null or empty permission list goes straight to the empty result.
			if(lstHaveAuth!=null&&lstHaveAuth.size()!=0){
				//保存
				List lstResult = new ArrayList();
				for(int i=0;i<lst.size();i++){
					ModuleVO vo=(ModuleVO)lst.get(i);
					String id= vo.getId();
					if(lstHaveAuth.contains(id)){
						lstResult.add(vo);
					}
				}
				
				return lstResult;
			}
			
		}
		
		return new ArrayList(0);
		
	}
	
	/**
	 * 得到所有模块分组名称
	 * 
	 * @return
	 */
	public List getModeNameList(String dbIdentifier) {
		int dbType = 0;
		dbType = StaticFun.getInstance().getDBType(dbIdentifier);

		String sql = "select distinct F0 from TS_HORIZON_Module where f0 is not null";
		// Adds a length check in the dialect of the database type: type 2 uses len(), type 1 uses
		// length(), and other types get no length filter.
		if (dbType == 2) {
			sql += " and len(f0)>0";
		}
		if (dbType == 1) {
			sql += " and length(f0)>0";
		}
		List lst = DesignerAccess
				.getMultiObject(sql, null, ModuleVO.class,dbIdentifier);
		if (lst == null) {
			lst = new ArrayList(0);
		}
		return lst;
	}
	
	/**
	 * 得到所有模块分组名称---首页应用面板从权限调用
	 * 
	 * @return
	 */
	public List getModeNameListNew(String tenecode,String dbIdentifier) {
		int dbType = 0;
		dbType = StaticFun.getInstance().getDBType(dbIdentifier);

		String sql = "select distinct F0 from TS_HORIZON_Module where f0 is not null";
		if (dbType == 2) {
			sql += " and len(f0)>0";
		}
		if (dbType == 1) {
			sql += " and length(f0)>0";
		}
		List lst = DesignerAccess.getMultiObject(sql, null,
				ModuleVO.class,dbIdentifier);
		if (lst == null) {
			lst = new ArrayList(0);
		}
		return lst;
	}
	
	
	/**
	 * 保存模块
	 * 
	 * @param modelVo
	 * @return
	 */
	public String saveAppModel(ModuleVO modelVo,String dbIdentifier) {
		LinkedHashMap saveMap = StaticFun.getInstance().getNewSaveMap();
		// The value object writes its own insert or update statements into the map.
		modelVo.getSQL(saveMap);

		// 初始化系统权限
		if (modelVo.getIsnewdata().equals("1")) {
			AuthInitUtil.authInit(modelVo.getCreator(), "MODULEOPER",
					modelVo.getId(), StaticFun.getInstance().getAllSaveMap(
							saveMap),dbIdentifier);
		}

		if (DesignerAccess.executeMultiUpdate(StaticFun.getInstance()
				.getAllSaveMap(saveMap),dbIdentifier)) {
			// Returns the module id on success and "" when the batch fails.
			return modelVo.getId();
		} else {
			return "";
		}
	}
	
	/**
	 * 删除一个模块
	 * 
	 * @param id
	 * @return
	 */
	public boolean delAppModel(String id,String dbIdentifier) {
		LinkedHashMap saveMap = new LinkedHashMap();

		ArrayList lst = new ArrayList(1);
		lst.add(id);

		// All deletes go into one ordered map and run in the single call at the end: module,
		// departments, administrators, relations, then tables, buttons, views and menus.
		ModuleVO.getDeleteSQL(saveMap, lst);

		DeptVO.getDeleteSQL(saveMap, lst);

		ManagerVO.getDeleteSQL(saveMap, lst);

		RelationVO.getDeleteSQLByAppID(saveMap, lst);

		// 删除表对象
		TableUtil.getInstance().delTableObjByAppId(saveMap, id,dbIdentifier);

		// 删除按钮对象
		ButtonUtil.getDelSQLByAppID(saveMap, id,dbIdentifier);

		// 删除视图版面
		ViewUtil.getInstance().delViewByAppId(saveMap, id,dbIdentifier);

		// 删除菜单
		MenuUtil.getInstance().delMenuByAppId(saveMap, id,dbIdentifier);

		return DesignerAccess.executeMultiUpdate(saveMap,dbIdentifier);
	}

}
