package com.evtetec.permission.validate;

import com.evtetec.context.ContextFactory;
import com.evtetec.db.Access;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in for the maker's platform: permission checks of the signed-in user (session attribute "userid"),
 * answered from the grants in TS_HORIZON_RES_AUTH on the current tenant's data source.
 */
public class ResValidateUtil {

	/**
	 * RES_IDs granted to a user directly or through one of the user's roles; parameters: RES_TYPE, user id, user id.
	 */
	public static final String GRANTED_SQL = "select res_id from TS_HORIZON_RES_AUTH where res_type=? and (object_id=? or object_id in (select role_id from TOR_HORIZON_USER_ROLE where user_id=?))";

	/**
	 * Ids (String) of the modules the user may work on (MODULEOPER grants).
	 */
	public static List getAuthModuleList(HttpServletRequest request) {
		return ids(GRANTED_SQL, para("MODULEOPER", request), ContextFactory.getContext().getTenantCode());
	}

	public static boolean validateTenantManage(HttpServletRequest request) {
		return isTenantGranted(request, "TEANANT_MANAGE");
	}

	public static boolean validateTenantApp(HttpServletRequest request) {
		return isTenantGranted(request, "TEANANT_APP");
	}

	private static boolean isTenantGranted(HttpServletRequest request, String resId) {
		return ids(GRANTED_SQL, para("TENANTOPER", request), ContextFactory.getContext().getTenantCode()).contains(resId);
	}

	private static List para(String resType, HttpServletRequest request) {
		return grantedPara(resType, (String) request.getSession().getAttribute("userid"));
	}

	/**
	 * The first column of the rows of a query: the ids it selects.
	 */
	public static List ids(String sql, List para, String dbIdentifier) {
		List rows = Access.getMultiList(sql, para, dbIdentifier);
		List ids = new ArrayList();
		for (int i = 0; rows != null && i < rows.size(); i++)
			ids.add(((List) rows.get(i)).get(0));
		return ids;
	}

	/**
	 * The parameters of GRANTED_SQL.
	 */
	public static List grantedPara(String resType, String userId) {
		List para = new ArrayList(4);
		para.add(resType);
		para.add(userId);
		para.add(userId);
		return para;
	}
}
