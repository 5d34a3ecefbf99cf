/*
 * Loads, saves, copies and deletes view designs, stored as a view row plus child rows for buttons,
 * fields and query groups, all through DesignerAccess against the database named by dbIdentifier.
 * getViewObj assembles a ViewVO with its three child lists. Saving goes through getSaveViewObjSQL,
 * which uses the view's change flags to pick the parts to rewrite, collects statements in
 * StaticFun's split INSERT/DELETE map, and then runs them in a single executeMultiUpdate call with
 * the deletes ordered first. Copying reloads a view, clears its ids and sets every change flag, so
 * the whole tree is written out as a new view.
 */
package com.evtetec.designer.business;

import com.evtetec.designer.designer.DesignerAccess;
import com.evtetec.designer.designer.StaticFun;
import com.evtetec.designer.designer.StaticVar;
import com.evtetec.designer.designer.vo.view.QueryVO;
import com.evtetec.designer.designer.vo.view.ViewButtonVO;
import com.evtetec.designer.designer.vo.view.ViewFieldVO;
import com.evtetec.designer.designer.vo.view.ViewTableField;
import com.evtetec.designer.designer.vo.view.ViewVO;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * @resp 视图设计工具类，实现了视图设计的增删改查的接口
 */

public class ViewUtil {
	/**
	 * Volatile so that the double-checked locking in getInstance hands other threads a fully
	 * constructed instance.
	 */
	private volatile static ViewUtil singleClass = null;
	
	public static ViewUtil getInstance() {
		if(singleClass == null) {
			synchronized (ViewUtil.class) {
				// The second check inside the lock stops two threads that both saw null from each
				// creating an instance.
				if(singleClass == null) {
					singleClass = new ViewUtil();
				}
			}
		}
		return singleClass;
	}
	
	private ViewUtil() {
		
	}
	
	/**
	 * @resp 查询APPID对应的视图对象的列表
	 * @param appid TF_HORIZON_APP.id
	 * @return 返回值类型：List<ViewVO>
	 */
	public List getViewList(String appid,String dbIdentifier){
		// The only bind parameter is the app id for StaticVar.SQL_GetViewList; the sort is
		// appended here, so that query must end where an order by clause can follow.
		ArrayList lst = new ArrayList(1);
		lst.add(appid);
		String sql = StaticVar.SQL_GetViewList + " order by a.view_name";
		List result = DesignerAccess.getMultiObject(sql,lst,ViewVO.class,dbIdentifier);
		// A null from DesignerAccess becomes an empty list, so callers such as delViewByAppId can
		// call size() without a null check.
		if(result == null)result = new ArrayList(0);
		return result;		
	}
	
	/**
	 * @resp 查询viewid对应的视图对象
	 * @param viewid TF_HORIZON_View.id
	 * @return 返回值类型：ViewVO
	 */
	public ViewVO getViewObj(String viewid,String dbIdentifier){
		//读取视图对象
		ArrayList para = new ArrayList(1);
		para.add(viewid);
		// The same one-element parameter list holding the view id is reused for the view row and
		// all three child queries.
		ViewVO viewVo = (ViewVO)DesignerAccess.getSingleObject(StaticVar.SQL_GetViewObj,para,ViewVO.class,dbIdentifier);
		// A missing view returns null before any child table is read; copyview and
		// createViewFromTemplate turn that into false.
		if(viewVo == null)return null;
		//读取视图按钮列表
		List buttons = DesignerAccess.getMultiObject("select * from TF_HORIZON_View_Button where viewid=?",para,ViewButtonVO.class,dbIdentifier);
		if(buttons==null)buttons = new ArrayList(0);
		viewVo.setButtons(buttons);
		//读取视图字段列表
		List fields = DesignerAccess.getMultiObject("select * from TF_HORIZON_View_Field where viewid=? order by field_order",para,ViewFieldVO.class,dbIdentifier);
		if(fields==null)fields = new ArrayList(0);
		viewVo.setFields(fields);
		//读取视图查询字段
		List querylist = DesignerAccess.getMultiObject("select * from TF_HORIZON_View_Group where viewid=?",para,QueryVO.class,dbIdentifier);
		if(querylist==null)querylist = new ArrayList(0);
		viewVo.setQuerylist(querylist);

		return viewVo;
	}
	
	/**
	 * @resp 保存视图对象
	 * @param viewVo 视图对象的数据
	 * @param dbIdentifier 数据库唯一标识
	 * @return 返回值类型：保存成功返回视图id，失败返回空字符串
	 */
	public String saveViewObj(ViewVO viewVo,String dbIdentifier){		
		return saveViewObj(viewVo,false,dbIdentifier);
	}
	
	/**
	 * Returns the view's id, read after the SQL has been generated, when the multi-update
	 * succeeds, or an empty string when it reports failure.
	 */
	private String saveViewObj(ViewVO viewVo,boolean isClear,String dbIdentifier){
		LinkedHashMap saveMap = StaticFun.getInstance().getNewSaveMap();
		getSaveViewObjSQL(viewVo,isClear,saveMap);
		//返回所有sql
		boolean result = DesignerAccess.executeMultiUpdate(StaticFun.getInstance().getAllSaveMap(saveMap),dbIdentifier);
		if(result){
			return viewVo.getId();
		}
		return "";
	}
	
	/**
	 * @resp 保存视图对象的sql
	 */
	public void getSaveViewObjSQL(ViewVO viewVo,boolean isClear,LinkedHashMap saveMap){
		//保存视图属性
		if(viewVo.isChgViewPro()){
			viewVo.getSQL(saveMap);
			viewVo.setChgViewPro(false);
		}
		
		// Reads the view id only after viewVo.getSQL has run; the same list is stored as one
		// parameter row under each of the three DELETE statements.
		ArrayList para = new ArrayList(1);
		para.add(viewVo.getId());
		//保存视图按钮
		if(viewVo.isChgButtons()){
			StaticFun.getInstance().setSQLPara(StaticFun.getInstance().getDeleteMap(saveMap),"DELETE FROM TF_HORIZON_View_Button WHERE viewid=?",para);			
			List buttons = viewVo.getButtons();
			int n = buttons.size();
			for(int i=0;i<n;i++){
				ViewButtonVO tmpVB = (ViewButtonVO)buttons.get(i);
				tmpVB.setViewid(viewVo.getId());
				if(isClear) {
					tmpVB.setId(null);
				}
				tmpVB.getSQL(saveMap);				
			}
			viewVo.setChgButtons(false);
		}			
		//保存视图字段
		if(viewVo.isChgFields()){
			StaticFun.getInstance().setSQLPara(StaticFun.getInstance().getDeleteMap(saveMap),"DELETE FROM TF_HORIZON_View_Field WHERE viewid=?",para);			
			List fields = viewVo.getFields();
			int n = fields.size();
			for(int i=0;i<n;i++){
				ViewFieldVO tmpVB = (ViewFieldVO)fields.get(i);
				// Renumbers fields by list position, so a reordered list is saved as 0, 1, 2 and
				// reloads in that order through getViewObj's order by field_order.
				tmpVB.setFieldOrder(i);
				tmpVB.setViewid(viewVo.getId());
				if(isClear) {
					tmpVB.setId(null);
				}
				tmpVB.getSQL(saveMap);
			}
			viewVo.setChgFields(false);
		}
		//保存查询字段
		if(viewVo.isChgQuery()){
			StaticFun.getInstance().setSQLPara(StaticFun.getInstance().getDeleteMap(saveMap),"DELETE FROM TF_HORIZON_View_Group WHERE viewid=?",para);
			List querys = viewVo.getQuerylist();
			int n = querys.size();
			for(int i=0;i<n;i++){
				QueryVO tmpVB = (QueryVO)querys.get(i);
				tmpVB.setViewid(viewVo.getId());		
				if(isClear) {
					tmpVB.setId(null);
				}
				tmpVB.getSQL(saveMap);
			}
			viewVo.setChgQuery(false);
		}	
	}
	
	/**
	 * @resp 删除视图对象的方法
	 * @param viewid 视图id列表，多个视图id间以“,”号隔开
	 * @return true：成功，false：失败
	 */
	public boolean delViewObj(String viewid,String dbIdentifier){
		// A plain map is enough here because only ViewVO.getDelSQL statements go in; an id string
		// "a,b" gives two getDelSQL calls, for a and for b.
		LinkedHashMap saveMap = new LinkedHashMap();
		String list[] = viewid.split(",");
		int n = list.length;
		for(int i=0;i<n;i++){
			ViewVO.getDelSQL(saveMap, list[i]);
		}
		boolean result = DesignerAccess.executeMultiUpdate(saveMap,dbIdentifier);
		return result;
	}
	
	/**
	 * @resp 根据APPID删除其对应的所有视图实例。这些sql将存入到传入的saveMap中<br>
	 * 调用示例：<br>
	 * LinkedHashMap saveMap …………<br>
	 * delViewByAppId(saveMap,appid);<br>
	 * ……………………<br>
	 * sqlengine.execute(saveMap);
	 * 需要调用方执行对saveMap中sql的执行。
	 * @param saveMap sql集合：(sqlstr,list<para>)
	 * @param appid TF_HORIZON_APP的id
	 */
	public void delViewByAppId(LinkedHashMap saveMap,String appid,String dbIdentifier){
		ViewVO tmpVo;
		// Only adds delete statements for each of the app's views to saveMap and runs nothing; an
		// app with no views leaves the map unchanged.
		List viewlist = getViewList(appid,dbIdentifier);
		//先删除应用下的viewid对象
		int n = viewlist.size();
		for(int i=0;i<n;i++){
			tmpVo = (ViewVO)viewlist.get(i);
			ViewVO.getDelSQL(saveMap, tmpVo.getId());
		}		
	}
	
	/**
	 * @resp 根据表名获得所有字段的列表
	 * @param tablename TF_HORIZON_Table.tablename
	 * @return 返回值类型：List<ViewTableField>
	 */
	public List getTableFieldByName(String tablename,String dbIdentifier){
		ArrayList lst = new ArrayList(1);
		lst.add(tablename);
		String sql = "select a.id,a.tableid,a.fieldname,a.field_name  from TF_HORIZON_Table_Field a,TF_HORIZON_TABLE b "
				+ " where b.id = a.tableid and b.tablename=? order by a.field_order";
		// Rows come back in field_order; a table name with no match gives an empty list.
		List result = DesignerAccess.getMultiObject(sql,lst,ViewTableField.class,dbIdentifier);
		if(result == null)result = new ArrayList(0);
		return result;		
	}
	
	//以模板视图为模板生成新的视图实例
	public boolean createViewFromTemplate(String viewid,String tablename,String appid,String dbIdentifier) {
		ViewVO oldView = getViewObj(viewid,dbIdentifier);		
		if(oldView == null)return false;
		oldView.setAppid(appid);
		// Clearing the id makes the save write a new view, and the four flags set below force
		// every part, including all child lists, to be written under it.
		oldView.setId(null);
		oldView.setViewName(oldView.getViewName()+"(视图)");
		//将from和where中的表名替换成实际实例的临时ETABLE
		oldView.setViewFrom(oldView.getViewFrom().replaceAll("\\|TABLENAME\\|", tablename));
		oldView.setViewWhere(oldView.getViewWhere().replaceAll("\\|TABLENAME\\|", tablename));
		oldView.setChgViewPro(true);
		oldView.setChgButtons(true);
		oldView.setChgFields(true);
		oldView.setChgQuery(true);
		String newviewid = saveViewObj(oldView,true,dbIdentifier);
		// Success means the returned id is 32 characters long; the empty string from a failed
		// update gives false.
		if(newviewid.length()==32)return true;
	
		return false;
	}
	
	/**
	 * @resp 复制视图
	 * @param viewid	原视图id
	 * @return	true：成功，false：失败
	 */
	public boolean copyview(String viewid,String dbIdentifier){
		ViewVO oldView = getViewObj(viewid,dbIdentifier);
		if(oldView == null)return false;
		oldView.setId(null);
		// Unlike createViewFromTemplate, the copy keeps the original appid and leaves the from and
		// where clauses as they are.
		oldView.setViewName(oldView.getViewName()+"(复制)");
		oldView.setChgViewPro(true);
		oldView.setChgButtons(true);
		oldView.setChgFields(true);
		oldView.setChgQuery(true);
		String newviewid = saveViewObj(oldView,true,dbIdentifier);
		if(newviewid.length()==32)return true;
		return false;
	}
	
	public List getAllView(String dbIdentifier){
		// Joins each view to its module design row on TYPEID to fill appid; DesignerAccess's
		// result is returned unchanged, null included.
		String sql = "select a.appid,b.* from TF_HORIZON_VIEW b,TSR_HORIZON_Module_Design a where b.id = a.TYPEID order by a.appid";
		List lst = DesignerAccess.getMultiObject(sql,null,ViewVO.class,dbIdentifier);
		return lst;
	}
	
	public List getAllViewByTenantCode(String dbIdentifier,String tenantCode){
		String sql = "select a.appid,b.* from TF_HORIZON_VIEW b,TSR_HORIZON_Module_Design a where b.id = a.TYPEID order by a.appid";
		List lst = DesignerAccess.getMultiObject(sql,null,ViewVO.class,dbIdentifier);
		return lst;
	}
	
	public int ckSQL(String sql,String dbIdentifier){
		// Returns -1 when DesignerAccess returns null and 0 otherwise, including for an empty
		// result list.
		List result = DesignerAccess.getMultiList(sql,null,dbIdentifier);
		if(result == null)return -1;
		return 0;
	}
}
