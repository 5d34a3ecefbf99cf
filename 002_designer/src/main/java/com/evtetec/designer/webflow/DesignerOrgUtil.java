/*
 * Turns organization ids into display names and gathers a user's role and group ids. getCNNameByID
 * and getOrgNameByID build parameterized SQL over the user, department, group and role tables and
 * read the id/name pairs through StaticFun.getXMLAccess(). getCNNameByID rewrites each id in place
 * as "id=name", while getOrgNameByID fills a map the caller supplies. getAllRolesByUserID and
 * getAllGroupsByUserID join a user's role or group ids into one "|"-separated string.
 */
package com.evtetec.designer.webflow;

import com.evtetec.module.Role;
import com.evtetec.module.WorkGroup;
import com.evtetec.organization.OrgOperFactory;
import com.evtetec.resource.role.RoleUtil;
import com.evtetec.workflow.flowengine.pub.StaticFun;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class DesignerOrgUtil {
	
	/**
	 * Each query ends at "where u.id " so that getPara can append "= ?" or " in (...)"; flags 1 to
	 * 4 select the user, department, group and role tables, in that order.
	 */
	static final String SQL1 = "select u.id,u.name  from to_horizon_user u  where u.id ";
	static final String SQL2 = "select u.id,u.dept_name  from to_horizon_dept u  where u.id ";
	static final String SQL3 = "select u.id,u.group_name  from to_horizon_group u  where u.id ";
	static final String SQL4 = "select u.id,u.role_name  from to_horizon_role u  where u.id ";
	
	/**
	 * Each call returns a new instance; the class keeps no instance fields.
	 */
	public static DesignerOrgUtil getInstance() {		
		return new DesignerOrgUtil();
	}
	
	/**
	 * Example: ids "a~b" with flag 1 splits into [a, b], runs SQL1 + " in (?,?)", and for rows (a,
	 * N1) and (b, N2) returns "a=N1~b=N2". Null, empty or "~" input, or a flag outside 1 to 4,
	 * yields "~".
	 */
	public String getCNNameByID(String ids, int flag){
		if(ids == null || ids.length() == 0 || ids.equals("~")) {
			return "~";
		}
		
		String sql;
		if(flag==1){sql = SQL1;
		}else if(flag==2){sql = SQL2;
		}else if(flag==3){sql = SQL3;
		}else if(flag==4){sql = SQL4;
		}else return "~";
		
		// Both "~" and "|" separate ids for the query, but the replacements below are applied to
		// the original ids, so the caller's separators stay in the result.
		String tmpIDs = ids.replace("~", "|");
		StringBuffer sb = new StringBuffer();
		String[] tmpArr = tmpIDs.split("\\|");
		ArrayList para = new ArrayList();
		sb.append(sql).append(getPara(tmpArr, para));
		// A null identifier is passed, so the query runs without a named database identifier.
		List result = StaticFun.getXMLAccess().getMultiList(sb.toString(), para, null);
		if(result != null) {
			int n = result.size();
			for(int i=0; i<n; i++) {
				ArrayList tmpLst = (ArrayList)result.get(i);
				String tmpID = (String)tmpLst.get(0);
				String tmpName = new StringBuilder(String.valueOf(tmpID)).append("=").append((String)tmpLst.get(1)).toString();
				ids = ids.replace(tmpID, tmpName);
			}
			
			return ids;
		}
		
		return ids;
	}

	/**
	 * Adds every id to lst as a bind value and returns the matching condition. After the leading
	 * comma is dropped, one id leaves "?" (length 1) and becomes " = ?"; two ids leave "?,?" and
	 * become " in (?,?)".
	 */
	private String getPara(String[] idArr, List lst) {
		StringBuffer sb = new StringBuffer();
		int n = idArr.length;
		for(int i=0; i<n; i++) {
			lst.add(idArr[i]);
			sb.append(",?");
		}
		
		sb.deleteCharAt(0);
		if(sb.length() > 1) {
			sb.insert(0, " in (").append(")");
		}
		else {
			sb.insert(0, " = ");
		}
		
		return sb.toString();
	}

	/**
	 * Collects the ids of the roles RoleUtil returns for id with type "U" and joins them with "|".
	 * An empty or null list gives "".
	 */
	public static String getAllRolesByUserID(String id) {
		List lst = RoleUtil.getObjectesOfRole(id, "U");
		if(lst == null || lst.size() == 0) {
			return "";
		}
		
		StringBuffer sb = new StringBuffer();
		Role r;
		int n = lst.size();
		for(int i=0; i<n; i++) {
			r = (Role)lst.get(i);
			sb.append(r.getId()).append("|");
		}
		
		if(sb.length() > 0) {
			sb.deleteCharAt(sb.length()-1);
		}		
		
		
		// Any ";" inside the joined ids is also turned into "|", so the result uses a single
		// separator.
		return sb.toString().replace(";", "|");
	}
	
	/**
	 * Works like getAllRolesByUserID, but takes its list of groups from OrgOperFactory.
	 */
	public static String getAllGroupsByUserID(String id) {
		List lst = OrgOperFactory.getInstence().getGroupsByUserID(id);
		if(lst == null || lst.size() == 0) {
			return "";
		}
		
		StringBuffer sb = new StringBuffer();
		WorkGroup g;
		int n = lst.size();
		for(int i=0; i<n; i++) {
			g = (WorkGroup)lst.get(i);
			sb.append(g.getId()).append("|");
		}
		
		if(sb.length() > 0) {
			sb.deleteCharAt(sb.length()-1);
		}		
		
		
		return sb.toString().replace(";", "|");
	}
	
	/**
	 * Fills orgmap with id to name for every non-empty ";"-separated entry of orgid, searching all
	 * four tables in one UNION query. An empty orgid leaves the map unchanged.
	 */
	public void getOrgNameByID(LinkedHashMap orgmap, String orgid) {
		if (orgid.length() == 0) {
			return;
		}
		String orgids[] = orgid.split(";");

		StringBuffer mysql = new StringBuffer();
		ArrayList para = new ArrayList();
		int k = 0;
		for (int i = 0, n = orgids.length; i < n; i++) {
			if (orgids[i].length() > 0) {
				mysql.append(",?");
				// The first two characters of each entry are dropped, and only the rest is used as
				// the id.
				para.add(orgids[i].substring(2));
				k++;
			}
		}

		if (mysql.length() > 0) {
			mysql.deleteCharAt(0);
			String parasql = mysql.toString();
			mysql.delete(0, mysql.length());

			String sql1 = "select id,name from to_horizon_user where id ";
			String sql2 = "select id,dept_name from to_horizon_dept where id ";
			String sql3 = "select id,role_name from to_horizon_role where id ";
			String sql4 = "select id,group_name from to_horizon_group where id ";

			// With exactly one id the condition is "=(?)", otherwise " in (?,...)". The same
			// placeholder list appears in each of the four selects.
			mysql.append(sql1).append(k == 1 ? "=(" : " in (").append(parasql)
					.append(") union ").append(sql2).append(k == 1 ? "=(" : " in (").append(parasql).append(") union ").append(sql3).append(k == 1 ? "=(" : " in (").append(parasql)
					.append(") union ").append(sql4).append(k == 1 ? "=(" : " in (").append(parasql).append(")");

			// The k ids are appended three more times so that there are 4k bind values in select
			// order. For example, [A, B] becomes [A, B, A, B, A, B, A, B].
			for (int j = 1; j < 4; j++) {
				for (int i = 0; i < k; i++) {
					para.add(String.valueOf(para.get(i)));
				}
			}

			List result = StaticFun.getXMLAccess().getMultiList(mysql.toString(),
					para, null);
			if (result != null) {
				for (int i = 0, n = result.size(); i < n; i++) {
					ArrayList tmpLst = (ArrayList) result.get(i);
					// Rows come back in query order, so if an id appears in more than one table,
					// the later row overwrites the earlier map entry.
					orgmap.put((String) tmpLst.get(0), (String) tmpLst.get(1));
				}
			}
		}
	}	
}
