/*
 * Backs the designer's application module screens: per-user edit locks on TS_HORIZON_Module rows,
 * loading a module with its owner departments and admins, listing modules the user may design, and
 * saving or deleting a module. Locks live in column f2, which holds the editing user's name. lock
 * checks that column, then unlock moves the mark from the old module to the new one and broadcasts
 * a Tick through FlexMessageUtil. Writes are gathered as SQL-to-parameters entries in a
 * LinkedHashMap, which keeps insertion order, and are handed to DesignerAccess.executeMultiUpdate.
 * One shared instance is reached through getInstance.
 */
package com.evtetec.designer.business;

import com.evtetec.common.collect.Lists;
import com.evtetec.core.HorizonCore;
import com.evtetec.designer.designer.DesignerAccess;
import com.evtetec.designer.designer.StaticFun;
import com.evtetec.designer.designer.vo.Tick;
import com.evtetec.designer.designer.vo.app.DeptVO;
import com.evtetec.designer.designer.vo.app.ManagerVO;
import com.evtetec.designer.designer.vo.app.ModuleVO;
import com.evtetec.designer.designer.vo.app.RelationVO;
import com.evtetec.platform.constants.permission.ResourceAuthEnum;
import com.evtetec.platform.constants.permission.ResourceAuthGroupEnum;
import com.evtetec.platform.permission.service.api.ResourceAuthGrant;
import com.evtetec.platform.permission.service.api.ResourceAuthValidate;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class AppUtil {
	/**
	 * Declared volatile so the double-checked locking in getInstance publishes a fully built
	 * instance.
	 */
	private static volatile AppUtil singleClass = null;

	/**
	 * @return
	 */
	public static AppUtil getInstance() {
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
	 * 构造函数
	 * 
	 */
	private AppUtil() {
		super();
	}



	/**
	 * @param username
	 *            正在使用的用户名
	 * @param newId
	 *            新ID
	 * @param oldId
	 *            原ID
	 * @param fId
	 *            所属应用顶点ID
	 * @return
	 */
	public String lock(String username, String newId, String oldId,String fId ,String dbIdentifier) {
		// f2 holds the name of the user editing the module, and app_name is read only for the
		// refusal message.
		String sql = "select f2,app_name from TS_HORIZON_Module where id=?";
		ArrayList para = new ArrayList(1);
		para.add(newId);
		List result = DesignerAccess.getSingleList(sql, para,dbIdentifier);
		if (result != null && result.size() != 0) {
			String f2 = (String) result.get(0);
			// Refused only when another user holds the lock, e.g. f2 = "userA" and username =
			// "userB" returns "<app_name> 被 【userA】锁定。" and writes nothing; a missing row or an
			// empty, null or own lock falls through.
			if (f2 != null && !f2.equals("") && !f2.equals(username)) {
				return result.get(1) + " 被 【" + f2 + "】锁定。";
			}
		}
		// Taking the new lock and releasing the old one both happen in unlock; the empty string
		// signals success.
		unlock(username, newId, oldId,fId ,dbIdentifier);
		return "";
	}

	/**
	 * @param username
	 *            正在使用的用户名
	 * @param newId
	 *            新ID
	 * @param oldId
	 *            原ID
	 * @param fId
	 *            所属应用顶点ID
	 * @return
	 */
	public boolean unlock(String username, String newId, String oldId,String fId,String dbIdentifier) {
		// One statement run with two parameter rows: the first marks newId with username, the
		// second clears f2 on oldId.
		String sql = "update TS_HORIZON_Module set f2=? where id=?";
		ArrayList upara = new ArrayList(2);
		ArrayList para = new ArrayList(2);

		para.add(username);
		para.add(newId);
		upara.add(para);

		para = new ArrayList(2);
		para.add("");
		para.add(oldId);
		upara.add(para);
		// 发送同步消息
		Tick tick = new Tick();
		// The Tick carries oldId, username, newId and fId, and it is sent before the update batch
		// runs, whatever that batch returns.
		LinkedHashMap map = new LinkedHashMap();
		map.put("oldId", oldId);
		map.put("username", username);
		map.put("newId", newId);
		map.put("fId", fId);
		tick.setObj(map);
		FlexMessageUtil.getInstance().sendMessage(tick);

		LinkedHashMap saveMap = new LinkedHashMap();
		saveMap.put(sql, upara);
		// Returns whether the update batch succeeded.
		return DesignerAccess.executeMultiUpdate(saveMap,dbIdentifier);
	}

	/**
	 * 根据id获取应用实体
	 * 
	 * @param id
	 * @return
	 */
	public ModuleVO getAppModel(String id,String dbIdentifier) {
		ModuleVO obj = new ModuleVO();
		ArrayList para = new ArrayList(1);
		para.add(id);
		// Null when no module has this id, in which case the department and admin lookups are
		// skipped and null is returned.
		obj = (ModuleVO) DesignerAccess.getSingleObject(
				"select * from TS_HORIZON_Module where id=?", para,
				ModuleVO.class,dbIdentifier);
		if (obj != null) {
			// 获取拥有者部门
			List deptlist = DesignerAccess
					.getMultiObject(
							"select * from TSR_HORIZON_Module_Dept  where appid=?",
							para, DeptVO.class,dbIdentifier);
			// Null lookup results become empty lists so the VO always holds a list for departments
			// and managers.
			if (deptlist == null)
				deptlist = new ArrayList(0);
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
	
	public List getAppModelList(int role,String dbIdentifier)
	{
		String sql = "select distinct a.* from TS_HORIZON_Module a "
				+ " order by a.f0,a.rowversion";
		// All modules from the given data source, ordered by f0 then rowversion.
		List lst = DesignerAccess.getMultiObject(sql,null,ModuleVO.class,dbIdentifier);
		
	
		if (lst != null && lst.size() > 0)
		{	
			List<String> resGroups = Lists.newArrayList();
			resGroups.add(ResourceAuthGroupEnum.MODULEOPER.getCode());
			// Ids of modules on which the current user holds the DESIGN right within the
			// MODULEOPER group.
			List<String> lstHaveAuth = ResourceAuthValidate.findUserResourceAuthList(HorizonCore.USER_ID.value(), ResourceAuthEnum.DESIGN.getCode(),resGroups);
			
			if (lstHaveAuth != null)
			{
				 
				List lstResult = new ArrayList();
				for (int i = 0; i < lst.size(); i++) 
				{
					ModuleVO vo = (ModuleVO)lst.get(i);
					String id   = vo.getId();
	
					// Keeps the query order, e.g. modules A, B, C with rights on C and A yield A,
					// C.
					if (lstHaveAuth.contains(id) )
						lstResult.add(vo);
					
				}//end for i
			
				return lstResult;
			}
			
		}
		
		// No modules or a null rights list gives an empty list.
		return new ArrayList(0);
	}
	
	public List getAppModelListNew(String tenantCode,int role,String dbIdentifier)
	{
		String sql = "select distinct a.* from TS_HORIZON_Module a "
				+ " order by a.f0,a.rowversion";
		List lst = DesignerAccess.getMultiObject(sql,null,ModuleVO.class,dbIdentifier);
		
	
		if (lst != null && lst.size() > 0)
		{	
			List<String> resGroups = Lists.newArrayList();
			resGroups.add(ResourceAuthGroupEnum.MODULEOPER.getCode());
			List<String> lstHaveAuth = ResourceAuthValidate.findUserResourceAuthList(HorizonCore.USER_ID.value(), ResourceAuthEnum.DESIGN.getCode(),resGroups);
			
			// Unlike getAppModelList, an empty rights list also short-circuits here, though
			// filtering against it would give the same empty result.
			if (lstHaveAuth != null && lstHaveAuth.size() !=0)
			{
				 
				List lstResult = new ArrayList();
				for (int i = 0; i < lst.size(); i++) 
				{
					ModuleVO vo = (ModuleVO)lst.get(i);
					String id   = vo.getId();
	
					if (lstHaveAuth.contains(id) )
						lstResult.add(vo);
					
				}//end for i
			
				return lstResult;
			}
			
		}
		
		return new ArrayList(0);
		
	}
	/**
	 * 获取应用模块名称列表
	 * 
	 * @return 模块列表
	 */
	public List getModeNameList(String dbIdentifier)
	{
		int dbType = 0;
		dbType = StaticFun.getInstance().getDBType(dbIdentifier);
		
		
		// Selects distinct non-null F0 values, each mapped into a ModuleVO.
		String sql = "select distinct F0 from TS_HORIZON_Module where f0 is not null";

		// Filtering out empty F0 depends on the database type: type 2 adds a len condition, type 1
		// a length condition, and any other type adds none.
		if (dbType==2)
			sql = sql + " and len(f0)>0";
		if (dbType==1)
			sql = sql +" and length(f0)>0";
		List lst = DesignerAccess.getMultiObject(sql, null,ModuleVO.class,dbIdentifier);
		if (lst == null)
			lst = new ArrayList(0);
		return lst;

	}
	
	
	public List getModeNameListNew(String tenecode,String dbIdentifier)
	{
		int dbType = 0;
		dbType = StaticFun.getInstance().getDBType(dbIdentifier);
		
		
		String sql = "select distinct F0 from TS_HORIZON_Module where f0 is not null";

		// Same query and type-specific filter as getModeNameList.
		if (dbType==2)
			sql = sql + " and len(f0)>0";
		if (dbType==1)
			sql = sql +" and length(f0)>0";
		List lst = DesignerAccess.getMultiObject(sql, null,ModuleVO.class,dbIdentifier);
		if (lst == null)
			lst = new ArrayList(0);
		return lst;

	}	
	/**
	 * 更新或者增加一个应用
	 * 
	 * @param modelVo
	 *            模型vo对象
	 * @return 成功时返回应用id，否则返回空串
	 */
	public String saveAppModel(ModuleVO modelVo,String dbIdentifier) {
		LinkedHashMap saveMap = StaticFun.getInstance().getNewSaveMap();
		// 获取要修改的sql
		modelVo.getSQL(saveMap);
		// isnewdata must be non-null; "1" marks a new module, whose id gets its MODULEOPER
		// resource rights set up before the save runs.
		if (modelVo.getIsnewdata().equals("1")) {
			//新增时自动添加权限
			List<String> bizIds = Lists.newArrayList();
			bizIds.add(modelVo.getId());
			Boolean isOk = ResourceAuthGrant.resourceAuthInit(bizIds, ResourceAuthGroupEnum.MODULEOPER.getCode());
		}
		// 获取完整树节点的sql
		if (DesignerAccess.executeMultiUpdate(StaticFun.getInstance().getAllSaveMap(saveMap),dbIdentifier))
			return modelVo.getId();
		else
			return "";

	}

	/**
	 * 根据模块id删除所有相关信息和表信息
	 * 
	 * @param id
	 * @return boolean true成功
	 */
	public boolean delAppModel(String id,String dbIdentifier)
	{
		
		
		// Entries go in the order module, departments, admins, table relations, tables, buttons,
		// views and menus, and all are passed to one executeMultiUpdate call whose result is
		// returned.
		LinkedHashMap saveMap = new LinkedHashMap();
		ArrayList lst = new ArrayList(1);
		// The VO delete helpers take a list of ids, here holding only this module id, while the
		// util helpers below take the id directly.
		lst.add(id);
		//获取删除模块sql
		ModuleVO.getDeleteSQL(saveMap, lst);
		// 删除所有授权部门
		DeptVO.getDeleteSQL(saveMap, lst);
		// 删除所有管理员
		ManagerVO.getDeleteSQL(saveMap, lst);
		// 删除引用表与模块关联
		RelationVO.getDeleteSQLByAppID(saveMap, lst);
		// 删除所有属于该模块的表
		TableUtil.getInstance().delTableObjByAppId(saveMap, id,dbIdentifier);
		//按钮删除
		ButtonUtil.getDelSQLByAppID(saveMap,id,dbIdentifier);
		// 删除所有视图
		ViewUtil.getInstance().delViewByAppId(saveMap, id,dbIdentifier);
		// 删除所有菜单及其相关资源
		MenuUtil.getInstance().delMenuByAppId(saveMap, id,dbIdentifier);
				
		return DesignerAccess.executeMultiUpdate(saveMap,dbIdentifier);
	}

}
