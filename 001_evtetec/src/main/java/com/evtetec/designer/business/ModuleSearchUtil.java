/*
 * Builds and runs a keyword search over designer artifacts the current user may see: tables, views
 * and forms of authorised modules, and the latest version of authorised workflows. moudleSearch
 * fetches the user's authorised module and flow ids and concatenates them into quoted id lists. It
 * then calls queryByTable, queryByView and queryByForm; each one completes a base query's module
 * filter, appends LIKE clauses and pushes one bound pattern per placeholder into a shared para
 * list. The pieces are joined with union and run once through DesignerAccess, so the order in
 * which the pieces are appended must match the order their parameters were added.
 */
package com.evtetec.designer.business;

import com.evtetec.common.collect.Lists;
import com.evtetec.core.HorizonCore;
import com.evtetec.designer.designer.DesignerAccess;
import com.evtetec.designer.designer.vo.app.SearchResultVO;
import com.evtetec.platform.constants.permission.ResourceAuthEnum;
import com.evtetec.platform.constants.permission.ResourceAuthGroupEnum;
import com.evtetec.platform.permission.service.api.ResourceAuthValidate;

import flex.messaging.FlexContext;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class ModuleSearchUtil {
	/**
	 * Lazily created singleton; the volatile field with double-checked locking publishes the one
	 * instance to all threads once it is built.
	 */
	private static volatile ModuleSearchUtil singleClass = null;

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
	 * Returns null unless searchFlag is 1, and otherwise the matched SearchResultVO rows. The
	 * moduleId argument is replaced by the user's authorised modules, and hasModulePri and
	 * hasWorkflowPri decide which union parts are included.
	 */
	public List moudleSearch(String moduleId, String searchScope,String condition,String dbIdentifier , int searchFlag,String tenantCode, String userId,boolean hasModulePri,boolean hasWorkflowPri) {
		// Each base query ends in an open "and r.appid", so a query helper must append the module
		// condition right after it; every row carries a fixed type literal plus its module name
		// and id.
		String sql_table = " select distinct t.id,t.tablename as resultname,'库表' as resulttype,mo.APP_NAME as resultmname,r.appid as resultmoudle from TF_HORIZON_TABLE t "
			+" left join TF_HORIZON_Table_Field tf on t.id=tf.tableid,"
			+"TSR_HORIZON_Module_Design r,TS_HORIZON_Module mo "
			+" where r.app_type='TF_HORIZON_TABLE' and r.typeid=t.id and mo.id=r.appid "
			+" and r.appid";
		String sql_view = " select distinct v.id,v.view_name as resultname,'视图' as resulttype,mo.APP_NAME as resultmname,r.appid as resultmoudle from TF_HORIZON_VIEW  v "
			+" left join TF_HORIZON_View_Button vbu on v.id=vbu.viewid"
			+" left join TF_HORIZON_View_Field vf on v.id=vf.viewid"
			+" left join tf_horizon_view_group vg on v.id=vg.viewid,"
			+"TSR_HORIZON_Module_Design r,TS_HORIZON_Module mo "
			+" where r.app_type='TF_HORIZON_VIEW' and r.typeid=v.id and mo.id=r.appid "
			+" and r.appid";
		// Forms are tied to a module through their table's design relation, so the join goes via
		// TF_HORIZON_TABLE rather than the form itself.
		String sql_form = " select distinct f.id,f.form_name as resultname,'表单' as resulttype,mo.APP_NAME as resultmname,r.appid as resultmoudle from TF_HORIZON_FORM f"
			+" left join TF_HORIZON_Form_Button fb on f.id = fb.formid"
			+" left join TF_HORIZON_Form_Field ff on f.id = ff.formid ,"
			+"TF_HORIZON_TABLE tt,TSR_HORIZON_Module_Design r,TS_HORIZON_Module mo "
			+" where tt.id = f.tableid and  r.app_type='TF_HORIZON_TABLE' and r.typeid=tt.id and mo.id=r.appid and r.appid ";
		StringBuffer sbSqlFlow = new StringBuffer();
		List<String> resGroups = Lists.newArrayList();
		resGroups.add(ResourceAuthGroupEnum.FLOWOPER.getCode());
		// Ids of flows the current user holds design authority over in the flow-operation group;
		// getHasAuthModuleIds does the same lookup for the module group.
		List<String> lstAuthFlow = ResourceAuthValidate.findUserResourceAuthList(HorizonCore.USER_ID.value(), ResourceAuthEnum.DESIGN.getCode(), resGroups);
		// The correlated subquery keeps only the row with the highest VERSION for each FLOWID, so
		// each flow appears once, in its latest form.
		sbSqlFlow.append("select distinct def.ID,def.flowname as resultname,'流程' as resulttype, def.typename as resultmname,def.ID as resultmoudle ")
			.append("from TW_HZ_Flow_Def def ")
			.append("where VERSION =")
			.append("(SELECT MAX(VERSION) FROM TW_HZ_Flow_Def WHERE FLOWID = def.FlowID)");
		StringBuffer sbFlowCon = new StringBuffer();
		if (null != lstAuthFlow && lstAuthFlow.size() > 0) {
			// Quotes and comma-joins the ids, e.g. [a,b] becomes 'a','b', which is then placed
			// inside the in (...) list below.
			for (int i=0;i<lstAuthFlow.size();i++) {
				String id = lstAuthFlow.get(i).toString();
				if (i != lstAuthFlow.size() - 1){
					sbFlowCon.append("'"+id+"',");
				} else {
					sbFlowCon.append("'"+id+"'");
				}
			}
		}
		// 无授权流程时为 in('')，不匹配任何流程
		sbSqlFlow.append(" and def.flowid in ("+(sbFlowCon.length()==0?"''":sbFlowCon.toString())+")");
		String sql_flow = sbSqlFlow.toString();
		if(searchFlag==1){
			StringBuffer sb = new StringBuffer();
			// Shared parameter list that every helper appends to in placeholder order, keeping the
			// union text and para aligned: 5 table values, 6 view, 6 form, then 3 flow.
			ArrayList para=new ArrayList();
			HttpServletRequest request = FlexContext.getHttpRequest();
			moduleId = getHasAuthModuleIds(request);
			if(moduleId.length()==0) moduleId="null";//无授权模块时不匹配任何模块
			if( hasModulePri ){
				sb.append(queryByTable(moduleId,sql_table,condition,dbIdentifier,para));
				sb.append(" union ");
				sb.append(queryByView(moduleId,sql_view,condition,dbIdentifier,para));
				sb.append(" union ");
				sb.append(queryByForm(moduleId,sql_form,condition,dbIdentifier,para));
			}
			// The union keyword goes between the module block and the flow block only when both
			// are present, so the SQL stays valid for every combination of flags.
			if( hasModulePri && hasWorkflowPri ){
				sb.append(" union ");
			}
			if( hasWorkflowPri ){
				sb.append(sql_flow);
				// The trimmed condition is wrapped in % so matching is a substring search; e.g. "
				// abc " binds as "%abc%".
				sb.append(" and (def.flowname like ?");
				para.add("%"+condition.trim()+"%");
				sb.append(" or def.id like ?");
				para.add("%"+condition.trim()+"%");
				sb.append(" or def.flowid like ?");
				para.add("%"+condition.trim()+"%");
				sb.append(")");
			}
			
			 List lst = new ArrayList(0);
			 // With neither privilege the builder stays empty, no query runs and the empty list is
			 // returned.
			 if(sb!=null && sb.length()>0){
				 lst = DesignerAccess.getMultiObject(sb.toString(), para,SearchResultVO.class,dbIdentifier);
			 }
			return lst;
		}
			return null;
	}
	
	/**
	 * Returns the user's authorised module ids as a quoted, comma-separated list such as
	 * 'm1','m2', or an empty string when the list has no entries.
	 */
	public String getHasAuthModuleIds(HttpServletRequest request) {
		List<String> resGroups = Lists.newArrayList();
		resGroups.add(ResourceAuthGroupEnum.MODULEOPER.getCode());
		List<String> lstHaveAuth = ResourceAuthValidate.findUserResourceAuthList(HorizonCore.USER_ID.value(), ResourceAuthEnum.DESIGN.getCode(), resGroups);
		StringBuffer sb = new StringBuffer();
		for (int i=0;i<lstHaveAuth.size();i++) {
			String id = lstHaveAuth.get(i).toString();
			if (i != lstHaveAuth.size() - 1){
				sb.append("'"+id+"',");
			} else {
				sb.append("'"+id+"'");
			}
		}
		return sb.toString();
	}
	
	
	/**
	 * Completes the view base query with the module filter and an OR of LIKE tests over view name,
	 * id, field names and query name, adding one pattern to para per placeholder, six in all.
	 */
	public String queryByView(String moduleId,String sql,String condition,String dbIdentifier,ArrayList para){
		StringBuffer sb = new StringBuffer();
		sb.append(sql);
		String where = "";
		// A value of exactly 34 characters is compared with =, any other length with in; both wrap
		// it in parentheses, so 'a','b' yields " in('a','b')" after "r.appid". A null or empty
		// moduleId adds nothing.
		if(moduleId!=null && !moduleId.equals("")){
			where=(moduleId.length()==34?" =":" in")
				+"("+moduleId.toString()+")";
		}
		
		sb.append(where);
		sb.append(" and (v.view_name like ?");
		para.add("%"+condition.trim()+"%");
		sb.append(" or v.id like ?");
		para.add("%"+condition.trim()+"%");
		sb.append(" or vf.fieldname like ?");
		para.add("%"+condition.trim()+"%");
		sb.append(" or vf.field_name like ?");
		para.add("%"+condition.trim()+"%");
		sb.append(" or vg.query_name like ?");
		para.add("%"+condition.trim()+"%");
		sb.append(" or vg.query_name like ?");
		para.add("%"+condition.trim()+"%");
		sb.append(")");
		
		return sb.toString();
	}
	/**
	 * Same shape as queryByView, for tables: matches table names, id and field names with five
	 * placeholders.
	 */
	public String queryByTable(String moduleId,String sql,String condition,String dbIdentifier,ArrayList para){
		StringBuffer sb = new StringBuffer();
		sb.append(sql);
		String where = "";
		if(moduleId!=null && !moduleId.equals("")){
			where=(moduleId.length()==34?" =":" in")
				+"("+moduleId.toString()+")";
		}
		sb.append(where);
		sb.append(" and (t.tablename like ?");
		para.add("%"+condition.trim()+"%");
		sb.append(" or t.id like ?");
		para.add("%"+condition.trim()+"%");
		sb.append(" or t.table_name like ?");
		para.add("%"+condition.trim()+"%");
		sb.append(" or  tf.fieldname like ?");
		para.add("%"+condition.trim()+"%");
		sb.append(" or  tf.field_name like ?");
		para.add("%"+condition.trim()+"%");
		sb.append(")");
		return sb.toString();
	}
	
	/**
	 * Same shape as queryByView, for forms: matches form name and id, button name and id, and
	 * field name and id with six placeholders.
	 */
	public String queryByForm(String moduleId,String sql,String condition,String dbIdentifier,ArrayList para){
		StringBuffer sb = new StringBuffer();
		sb.append(sql);
		String where = "";
		if(moduleId!=null && !moduleId.equals("")){
			where=(moduleId.length()==34?" =":" in")
				+"("+moduleId.toString()+")";
		}
		
		sb.append(where);
		sb.append(" and (f.form_name like ?");
		para.add("%"+condition.trim()+"%");
		sb.append(" or f.id like ?");
		para.add("%"+condition.trim()+"%");
		sb.append(" or fb.button_name like ?");
		para.add("%"+condition.trim()+"%");
		sb.append(" or fb.id like ?");
		para.add("%"+condition.trim()+"%");
		sb.append(" or ff.field_name like ?");
		para.add("%"+condition.trim()+"%");
		sb.append(" or ff.fieldid like ?");
		para.add("%"+condition.trim()+"%");
		sb.append(")");
		
		return sb.toString();
	}
}
