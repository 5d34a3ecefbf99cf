/*
 * Searches the design resources of the modules the current request is authorized for (tables,
 * views, forms, workflow definitions and menus) for a text condition, and returns SearchResultVO
 * rows. moudleSearch builds one parameterized SQL union from the queryBy* helpers. Each helper
 * appends its LIKE placeholders and the matching values to a shared parameter list, so the values
 * must be added in the order the placeholders are appended. Menus are loaded separately: the root
 * menus of authorized modules and all their descendants are fetched recursively, then filtered in
 * memory against the condition. The class is a lazily created singleton that keeps no search state
 * between calls.
 */
package com.evtetec.designer.business;

import com.evtetec.designer.designer.DesignerAccess;
import com.evtetec.designer.designer.vo.app.SearchResultVO;
import com.evtetec.designer.designer.vo.menu.MenuVO;
import com.evtetec.module.Menu;
import com.evtetec.organization.orginterface.OrganizationCommonFactory;
import com.evtetec.organization.orginterface.OrganizationCommonSelectInterface;
import com.evtetec.permission.validate.FlowResAuthValidate;
import com.evtetec.permission.validate.ResValidateUtil;
import com.evtetec.util.ListUtil;
import com.evtetec.util.StringUtil;
import com.evtetec.util.tree.Tree;
import com.evtetec.util.tree.TreeFactory;

import flex.messaging.FlexContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class ModuleSearchUtil {

	/**
	 * volatile lets the double-checked locking in getInstance publish a fully built instance to
	 * other threads.
	 */
	private static volatile ModuleSearchUtil singleClass = null;
	
	
	/**
	 * Creates the instance on the first call; the second null check inside the lock stops two
	 * racing threads from each building one.
	 */
	public static ModuleSearchUtil getInstance() {
		
		if (singleClass == null) {
			
			synchronized (ModuleSearchUtil.class) {
				
				if (singleClass == null) {
					
					singleClass = new ModuleSearchUtil();
				}
			}
		}
		
		return singleClass;
	}
	
	private ModuleSearchUtil() {
		
	}
	/**
	 * Appends userId and each role id from getRolesOfObject as quoted entries, each preceded by a
	 * comma, then drops the first character. This gives "'u','r1','r2'" only when ids starts
	 * empty, because otherwise the dropped character is not that leading comma.
	 */
	private void getidlist(String userId,StringBuffer ids,String dbIdentifier)
	{
		OrganizationCommonSelectInterface orgInt=OrganizationCommonFactory.getOrgSelectInstance();
		ids.append(",").append("'").append(userId).append("'");
		List	lstMap=orgInt.getRolesOfObject( userId,dbIdentifier);
		if(lstMap!=null&&lstMap.size()>0)
		{
			for(int i=0;i<lstMap.size();i++)
			{
				String id=String.valueOf(((Map)lstMap.get(i)).get("id"));
				// Entries whose id string is empty are skipped.
				if(id==null || id.length()==0)continue;				
				ids.append(",").append("'").append(id).append("'");
			}
		}
		if(ids.length()>0)
		{
			ids.deleteCharAt(0);
		}
	}
	/**
	 * Runs only when searchFlag is 1 and returns null otherwise. hasModulePri adds the table,
	 * view, form and menu searches, and hasWorkflowPri adds the workflow search; with neither, an
	 * empty list is returned. The moduleId argument is overwritten with the request's authorized
	 * module ids.
	 */
	public List moudleSearch(String moduleId,String searchScope,String condition,String dbIdentifier,int searchFlag,
	        String tenantCode, String userId, boolean hasModulePri, boolean hasWorkflowPri)
	{		
		// Each base query ends in "r.appid" so that the queryBy* helpers can append an "=" or "in"
		// module clause directly after it.
		String sql_table=" select distinct t.id,t.tablename as resultname,'库表' as resulttype,mo.APP_NAME as resultmname,r.appid as resultmoudle from TF_HORIZON_TABLE t "+
		" left join TF_HORIZON_Table_Field tf on t.id=tf.tableid,TSR_HORIZON_Module_Design r,TS_HORIZON_Module mo "+
		" where r.app_type='TF_HORIZON_TABLE' and r.typeid=t.id and mo.id=r.appid  and r.appid";
		String sql_view=" select distinct v.id,v.view_name as resultname,'视图' as resulttype,mo.APP_NAME as resultmname,r.appid as resultmoudle from TF_HORIZON_VIEW "+
		" v  left join TF_HORIZON_View_Button vbu on v.id=vbu.viewid left join TF_HORIZON_View_Field vf on v.id=vf.viewid left join tf_horizon_view_group vg on v.id=vg.viewid,"+
		" TSR_HORIZON_Module_Design r,TS_HORIZON_Module mo "+
		" where r.app_type='TF_HORIZON_VIEW' and r.typeid=v.id and mo.id=r.appid  and r.appid";
		
		// Forms are reached through the module design row of their table, so a form is found only
		// in modules whose design includes its underlying table.
		String sql_form=" select distinct f.id,f.form_name as resultname,'表单' as resulttype,mo.APP_NAME as resultmname,"+
		" r.appid as resultmoudle from TF_HORIZON_FORM f left join TF_HORIZON_Form_Button fb "+
		" on f.id = fb.formid left join TF_HORIZON_Form_Field ff on f.id = ff.formid "+
		" ,TF_HORIZON_TABLE tt,TSR_HORIZON_Module_Design r,TS_HORIZON_Module mo "+
		" where tt.id = f.tableid and  r.app_type='TF_HORIZON_TABLE' and r.typeid=tt.id and mo.id=r.appid and r.appid ";
		StringBuffer sbSqlFlow = new StringBuffer();
		// Workflow ids the user may design; they restrict the flow query below.
		List lstAuthFlow = FlowResAuthValidate.getFlowDesignList(userId, dbIdentifier);
		// The correlated subquery keeps only the highest VERSION of each FLOWID, so each workflow
		// yields its latest definition.
		sbSqlFlow.append("select distinct def.ID,def.flowname as resultname,'流程' as resulttype, def.typename as resultmname,def.ID as resultmoudle ")
				.append("from TW_HORIZON_Flow_Def def ")
			.append("where VERSION =").append("(SELECT MAX(VERSION) FROM TW_HORIZON_Flow_Def WHERE FLOWID = def.FlowID)");
		StringBuffer sbFlowCon = new StringBuffer();
		// Builds "'id1','id2'" with no trailing comma by treating the last index separately.
		if(lstAuthFlow != null && lstAuthFlow.size() > 0) {
			for(int i = 0; i < lstAuthFlow.size(); i++) {
				String id = lstAuthFlow.get(i).toString();
				if(i != lstAuthFlow.size() - 1) {
					sbFlowCon.append("'" + id + "',");	
				} else {
					sbFlowCon.append("'" + id + "'");
				}
			}
		}
		// 无授权流程时为 in('')，不匹配任何流程
		sbSqlFlow.append(" and def.flowid in (").append(sbFlowCon.length()==0?"''":sbFlowCon.toString()).append(")");
		String sql_flow = sbSqlFlow.toString();
		if(searchFlag==1){
		StringBuffer sb=new StringBuffer();
        ArrayList para=new ArrayList();
        
		String where="";
		HttpServletRequest request = FlexContext.getHttpRequest();
		// Example: authorized ids a and b give "'a','b'". An empty authorization list gives "",
		// which the next line turns into null, so the module clause becomes " in(null)" and
		// matches no row.
		moduleId = getHasAuthModuleIds(request);
		if(moduleId.length()==0) moduleId="null";//无授权模块时不匹配任何模块
		
		// Parameters are added in placeholder order: 5 for tables, 6 for views and 6 for forms,
		// then 3 for workflows, so holding both privileges gives 20 values.
		if(hasModulePri) {
			sb.append(queryByTable(moduleId,sql_table,condition,dbIdentifier,para));//库表
			sb.append(" union ");
			sb.append(queryByView(moduleId,sql_view,condition,dbIdentifier,para));//视图
			sb.append(" union ");
			sb.append(queryByForm(moduleId,sql_form,condition,dbIdentifier,para));//表单
		} 
		
		// The union keyword is inserted only when both halves are present, which keeps the SQL
		// valid when just one privilege is held.
		if(hasModulePri && hasWorkflowPri) {
		    sb.append(" union ");
		}
		
		if(hasWorkflowPri) {
		    sb.append(sql_flow);//流程
			// Workflows match on name, definition id or flow id, each compared with the trimmed
			// condition wrapped in % for a substring match.
			sb.append(" and (def.flowname like ?");
			para.add("%"+ condition.trim() +"%");
			sb.append(" or def.id like ?");
			para.add("%"+ condition.trim() +"%");
			sb.append(" or def.flowid like ?");
			para.add("%"+ condition.trim() +"%");
			sb.append(")");
		}
		List lst=new ArrayList(0);
		// With neither privilege sb stays empty and no query runs, so the empty list is kept.
		if(sb!=null&&sb.length()>0){
			lst=DesignerAccess.getMultiObject(sb.toString(),para,SearchResultVO.class,dbIdentifier);
		}
		
		
		  //支持对菜单进行搜索
		  
		  if(hasModulePri) {
		      // Root menus are those with parent_id 'root' that a module design row links to one
		      // of the authorized modules.
		      StringBuffer sbMenu=new StringBuffer();
		      sbMenu.append("select t.*  from ").append("TS_HORIZON_MENU").append(" t").
			append(" where t.parent_id = 'root'").
			append("  and t.id in (select md.typeid").
			append(" from tsr_horizon_module_design md").
			append(" where md.app_type = 'TS_HORIZON_MENU' ");
		      where="";
		      // Same choice as in queryBy*: a module id string exactly 34 characters long uses
		      // "=", and any other length uses "in".
		      if(moduleId!=null&&!moduleId.equals(""))
		      {
			where=(moduleId.length()==34?" =":" in")+"("+moduleId.toString()+")";
		      }
		      sbMenu.append(" and md.appid ").append(where).append(")");
		      String sql1=sbMenu.toString();
		      List lst1=DesignerAccess.getMultiObject(sql1,null,MenuVO.class,dbIdentifier);
		      List lstMenu=null;
		      // Without root menus, the SQL results are returned unchanged.
		      if(lst1==null||lst1.size()==0)
		      {
			return		lst;
		      }
		      else
		      {
			lstMenu=new ArrayList();
			int n=lst1.size();
			for(int i=0;i<n;i++)
			{
			  MenuVO mVo=(MenuVO)lst1.get(i);
			  // Each root records its own id as the navigation root, so its descendants and the
			  // later result row can point back to it.
			  mVo.setRootNavId(mVo.getId());
			  mVo.setAppName(mVo.getAppName());
			  mVo.setAppid(mVo.getAppid());
			  // Collects every descendant of this root into lstMenu, each stamped with the root's
			  // id, module name and module id.
			  getSearchMenuList(mVo.getId(),lstMenu,dbIdentifier, mVo.getAppName(), mVo.getAppid(),mVo.getId());
			}
			// Roots and descendants are then filtered together in one pass.
			lst1.addAll(lstMenu);
		      }
		      if(lst1!=null){	
			for(int i=0;i<lst1.size();i++){
			  MenuVO menu = (MenuVO)lst1.get(i);
			  String menuId = menu.getId();
			  String menuName = menu.getMenuName();
			  String menuCode = menu.getMenuCode();
			  boolean bId = false;
			  boolean bName = false;
			  boolean bCode = false;
			  // Menus are matched in Java with indexOf against the untrimmed condition, which is
			  // case-sensitive, not through the SQL LIKE used above.
			  if(StringUtil.hasValue(menuId)){
			    if(menuId.indexOf(condition) != -1){
			      bId = true;
			    }
			  }
			  if(StringUtil.hasValue(menuName)){
			    if(menuName.indexOf(condition) != -1){
			      bName = true;
			    }
			  }
			  if(StringUtil.hasValue(menuCode)){
			    if(menuCode.indexOf(condition) != -1){
			      bCode = true;
			    }
			  }
			  // A menu that matches on id, name or code becomes a 菜单 result, and undisid carries
			  // its root menu id.
			  if(bId || bName || bCode){
			    SearchResultVO vo = new SearchResultVO();
			    vo.setId(menuId);
			    vo.setResultname(menuName);
			    vo.setResulttype("菜单");
			    vo.setResultmoudle(menu.getAppid());
			    vo.setResultmname(menu.getAppName());
			    vo.setUndisid(menu.getRootNavId());
			    lst.add(vo);
			  }
			}
			return lst;
		      }
			return lst;
		  }
		  return lst;
		}
		return null;
	}
	
	
	/**
	 * Turns the authorized module list from ResValidateUtil into a quoted, comma-separated string;
	 * an empty list gives "".
	 */
	private String getHasAuthModuleIds(HttpServletRequest request)
    {
         List lstHaveAuth = ResValidateUtil.getAuthModuleList(request);
		StringBuffer sb = new StringBuffer();
		for(int i = 0; i < lstHaveAuth.size(); i++) {
			String id = lstHaveAuth.get(i).toString();
			if(i != lstHaveAuth.size() - 1) {
				sb.append("'" + id + "',");	
			} else {
				sb.append("'" + id + "'");
			}
		}
		return sb.toString();
    }
	
	
	/**
	 * 在模块菜单树中查找匹配的菜单
	 */
	private List getSearchMenuList(List lst, String moduleId, String dbIdentifier, String condition) {
		// Builds the menu tree of one module and adds a 菜单 result for each node whose id, name or
		// code contains condition. lst is created if it is null and nodes exist, and it is
		// returned as passed when no tree is found.
		Tree tree = getModuleTree(moduleId,dbIdentifier);
		if(tree != null) {
			List lstAllNode = tree.getAllNodes();
			if(lstAllNode != null && lstAllNode.size() > 0) {
				if(lst == null) {
					lst = new ArrayList();
				}
				for(int i = 0; i < lstAllNode.size(); i++) {
					Menu menu = (Menu)lstAllNode.get(i);
					String menuId = menu.getId();
					String menuName = menu.getMenuName();
					String menuCode = menu.getMenuCode();
					boolean bId = false;
					boolean bName = false;
					boolean bCode = false;
					if(StringUtil.hasValue(menuId)){
						if(menuId.indexOf(condition) != -1){
							bId = true;
						}
					}
					if(StringUtil.hasValue(menuName)){
						if(menuName.indexOf(condition) != -1){
							bName = true;
						}
					}
					if(StringUtil.hasValue(menuCode)){
						if(menuCode.indexOf(condition) != -1){
							bCode = true;
						}
					}
					if(bId || bName || bCode){
						SearchResultVO vo = new SearchResultVO();
						vo.setId(menuId);
						vo.setResultname(menuName);
						vo.setResulttype("菜单");
						vo.setResultmoudle(moduleId);
						// deptName holds the module name that createTree stamped on every node.
						vo.setResultmname(menu.getDeptName());
						lst.add(vo);
					}
				}
				return lst;
			}
		}
		return lst;
	}
	
	/**
	 * 拼接视图的搜索条件
	 */
	private String queryByView(String moduleId,String sql,String condition,String dbIdentifier,ArrayList para){
		// Appends the module clause, then six LIKE alternatives over view name, view id, view
		// field names and group query name, adding one parameter per placeholder to para.
		StringBuffer sb=new StringBuffer();
		sb.append(sql);
		String where="";
		// A moduleId of exactly 34 characters gets "=", and any other length gets "in"; for
		// example "'a','b'" yields " in('a','b')".
		if(moduleId!=null&&!moduleId.equals(""))
		{
			where=(moduleId.length()==34?" =":" in")+"("+moduleId.toString()+")";
		}
		sb.append(where);
		sb.append(" and (v.view_name like ?");
		para.add("%"+ condition.trim() +"%");
		sb.append(" or v.id like ?");
		para.add("%"+ condition.trim() +"%");
		
		sb.append(" or vf.fieldname like ?");
		para.add("%"+ condition.trim() +"%");
		
		sb.append(" or vf.field_name like ?");
		para.add("%"+ condition.trim() +"%");
		
		sb.append(" or vg.query_name like ?");
		para.add("%"+ condition.trim() +"%");
		
		sb.append(" or vg.query_name like ?");
		para.add("%"+ condition.trim() +"%");
		
		sb.append(")");
		return sb.toString();
	}
	
	/**
	 * 拼接库表的搜索条件
	 */
	private String queryByTable(String moduleId,String sql,String condition,String dbIdentifier,ArrayList para){
		// Five alternatives cover table name, id, physical table name and field names; through the
		// field join, a match on any one field returns its table, and distinct collapses the
		// repeats.
		StringBuffer sb=new StringBuffer();
		sb.append(sql);
		String where="";
		if(moduleId!=null&&!moduleId.equals(""))
		{
			where=(moduleId.length()==34?" =":" in")+"("+moduleId.toString()+")";
		}
		sb.append(where);
		sb.append(" and (t.tablename like ?");
		para.add("%"+ condition.trim() +"%");
		sb.append(" or t.id like ?");
		para.add("%"+ condition.trim() +"%");
		sb.append(" or t.table_name like ?");
		para.add("%"+ condition.trim() +"%");
		sb.append(" or  tf.fieldname like ?");
		para.add("%"+ condition.trim() +"%");
		sb.append(" or  tf.field_name like ?");
		para.add("%"+ condition.trim() +"%");
		sb.append(")");
		return sb.toString();
	}
	
	
	/**
	 * 拼接表单的搜索条件
	 */
	private String queryByForm(String moduleId,String sql,String condition,String dbIdentifier,ArrayList para){
		// Six alternatives cover form name and id, button name and id, and field name and field
		// id, each with its own parameter.
		StringBuffer sb=new StringBuffer();
		sb.append(sql);
		String where="";
		if(moduleId!=null&&!moduleId.equals(""))
		{
			where=(moduleId.length()==34?" =":" in")+"("+moduleId.toString()+")";
		}
		sb.append(where);
		sb.append(" and (f.form_name like ?");
		para.add("%"+ condition.trim() +"%");
		sb.append(" or f.id like ?");
		para.add("%"+ condition.trim() +"%");
		sb.append(" or fb.button_name like ?");
		para.add("%"+ condition.trim() +"%");
		sb.append(" or fb.id like ?");
		para.add("%"+ condition.trim() +"%");
		sb.append(" or ff.field_name like ?");
		para.add("%"+ condition.trim() +"%");
		sb.append(" or ff.fieldid like ?");
		para.add("%"+ condition.trim() +"%");
		sb.append(")");
		return sb.toString();
	}
	/**
	 * 拼接流程的搜索条件
	 */
	private String queryByFlow(String sql,String condition,String dbIdentifier,ArrayList para){
		// Appends alternatives on workflow name and id, adding two parameters in that order.
		StringBuffer sb=new StringBuffer();
		sb.append(sql);
		sb.append(" and (def.flowname like ?");
		para.add("%"+ condition.trim() +"%");
		sb.append(" or def.id like ?");
		para.add("%"+ condition.trim() +"%");
		sb.append(")");
		return sb.toString();
	}
	
	private Tree getModuleTree(String appId,String dbIdentifier)
	{
		
		Tree tree=null;
		// Finds the menu linked to the module through a TS_HORIZON_MENU design row, along with the
		// module's name and id.
		String sql="SELECT M.ID ,APP_.APP_NAME, APP_.ID AS APPID "+
				" FROM TS_HORIZON_Module APP_ INNER JOIN TSR_HORIZON_Module_Design APP_R "+
				" ON APP_.ID=APP_R.APPID INNER JOIN TS_HORIZON_Menu M ON APP_R.TYPEID=M.ID "+
				" WHERE APP_R.APP_TYPE='TS_HORIZON_MENU'";
		List lstCondition=new ArrayList(1);
		// Without an appId the module filter is dropped, and the menu rows of every module
		// qualify.
		if(StringUtil.hasValue(appId))
		{		
			sql+="  and APP_.ID=?";
			lstCondition.add(appId);
		}
		List lstSingle=DesignerAccess.getSingleList(sql, lstCondition, dbIdentifier);
		if(ListUtil.isEmpty(lstSingle)||lstSingle.size()!=1)
		{	
			return tree;
		}
	
		String menuId=(String)lstSingle.get(0);
		tree=createTree(menuId,dbIdentifier,(String)lstSingle.get(1));
		return tree;
	}
	/**
	 * 创建树
	 * 
	 * @param menuId
	 * @return
	 */
	private Tree createTree(String menuId,String dbIdentifier,String moduleName) {
		
		// Puts the root menu first, then all its descendants, each with deptName set to the module
		// name, so TreeFactory.buildTree can hang them under the root id; a missing root menu
		// gives null.
		List lstAllMenu = new ArrayList();
		Menu menu = getSingleMenu(menuId, dbIdentifier);
		if(menu!=null)
		{
			menu.setDeptName(moduleName);
			lstAllMenu.add(menu);
			getChildrenMenu(menu.getId(),lstAllMenu,dbIdentifier,moduleName);
			return TreeFactory.buildTree(lstAllMenu, menu.getId());
		}		
		return null;
	}
	
	/**
	 * 获取所有子菜单
	 * 
	 * @param parentId
	 * @param lstAllMenu
	 */
	private void getChildrenMenu(String parentId,List lstAllMenu,String dbIdentifier,String moduleName) {
		
		// Depth-first: each child is added and its whole subtree collected before the next
		// sibling, in order_no order; recursion stops at menus that have no children.
		List lstChildrenNode = getChildrenMenu(parentId,dbIdentifier,moduleName);
		
		if(ListUtil.isEmpty(lstChildrenNode)) {
			return;
		}
		
		Iterator it = lstChildrenNode.iterator();
		
		while(it.hasNext()) {
			
			Menu menu = (Menu)it.next();
			menu.setDeptName(moduleName);
			lstAllMenu.add(menu);
			getChildrenMenu(menu.getId(),lstAllMenu,dbIdentifier,moduleName);
		}
	}
	
	/**
	 * 根据父节点获取所有子节点
	 * 
	 * @param parentId
	 * @return
	 */
	private List getChildrenMenu(String parentId,String dbIdentifier,String moduleName) 
	{
		// Children come back sorted by order_no, which fixes the sibling order in the tree.
		String mysql = "select * from TS_HORIZON_Menu t where parent_id=? order by order_no asc";
		List param=new ArrayList();
		param.add(parentId);
	
		List result = DesignerAccess.getMultiObject(mysql,param,Menu.class,dbIdentifier);
	
		return result;
	}
	
	public Menu getSingleMenu(String menuId,String dbIdentifier)
	{
		// Looks up one menu by its id.
		String mysql="select * from TS_HORIZON_Menu t where id=? order by order_no asc";
		List param=new ArrayList();
		param.add(menuId);
		
		Menu menu=(Menu)DesignerAccess.getSingleObject(mysql,param,Menu.class,dbIdentifier);
		
		return menu;
	}
	
	/**
	 * Adds all children of rootid first and then recurses into each, so the siblings of a level
	 * appear before their descendants. Every added MenuVO gets the same rootNavId, appName and
	 * appid, and recursion stops at nodes with no children.
	 */
	private void getSearchMenuList(String rootid, List menulist,String dbIdentifier,String appName,String appid,String rootNavId) 
	{
		ArrayList rootlist = new ArrayList(1);	
		rootlist.add(rootid);
		List rootTree = DesignerAccess.getMultiObject("select * from TS_HORIZON_MENU where parent_id=? order by order_no",
				rootlist,MenuVO.class,dbIdentifier);
		if (rootTree == null || rootTree.size() == 0) {
			return;
		} else {
			
			int n=rootTree.size();
			for (int j = 0; j < n; j++) 
			{
				MenuVO tmpMenuVo = (MenuVO) rootTree.get(j);
				tmpMenuVo.setRootNavId(rootNavId);
				tmpMenuVo.setAppName(appName);
				tmpMenuVo.setAppid(appid);
				menulist.add(tmpMenuVo);
			}
			for (int i = 0,n1=rootTree.size(); i < n1; i++) 
			{
				MenuVO tmpMenuVo = (MenuVO) rootTree.get(i);
				getSearchMenuList(tmpMenuVo.getId(), menulist,dbIdentifier,appName,appid,rootNavId);
			}			
		}
	}

}
