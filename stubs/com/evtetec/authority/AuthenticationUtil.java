package com.evtetec.authority;

import com.evtetec.authority.authentication.Authentication;
import com.evtetec.context.ContextFactory;
import com.evtetec.db.Access;
import com.evtetec.designer.designer.StaticFun;
import com.evtetec.permission.grant.AuthInitUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in for the maker's platform: user roles, the current user's authentication, and menu view rights
 * (MENUVIEW grants in TS_HORIZON_RES_AUTH, written through the caller's save map).
 */
public class AuthenticationUtil {

	private static final String DELETE_MENU_AUTH_SQL = "delete from TS_HORIZON_RES_AUTH where res_type='MENUVIEW' and res_id=?";

	/**
	 * Whether the user has the role with that ROLE_CODE (TO_HORIZON_ROLE, TOR_HORIZON_USER_ROLE).
	 */
	public static boolean validateUserRole(String userId, String roleCode) {
		List para = new ArrayList(2);
		para.add(userId);
		para.add(roleCode);
		return Access.getRsCount("select r.id from TO_HORIZON_ROLE r,TOR_HORIZON_USER_ROLE ur where r.id=ur.role_id and ur.user_id=? and r.role_code=?",
				para, ContextFactory.getContext().getTenantCode()) > 0;
	}

	/**
	 * The authentication of the signed-in user (session attribute "userid").
	 */
	public static Authentication getAuthentication(HttpServletRequest request) {
		return new Authentication((String) request.getSession().getAttribute("userid"));
	}

	/**
	 * Grants the view of menu menuId to each of objectIds (role or user ids), into saveMap.
	 */
	public static void addMoudleMenuViewAuth(String menuId, String[] objectIds, LinkedHashMap saveMap) {
		for (int i = 0; i < objectIds.length; i++) {
			AuthInitUtil.authInit(objectIds[i], "MENUVIEW", menuId, saveMap, null);
		}
	}

	/**
	 * Removes every view grant of the menus menuIds, into saveMap.
	 */
	public static void removeModelMenuAuth(String[] menuIds, LinkedHashMap saveMap) {
		for (int i = 0; i < menuIds.length; i++) {
			ArrayList para = new ArrayList(1);
			para.add(menuIds[i]);
			StaticFun.getInstance().setSQLPara(saveMap, DELETE_MENU_AUTH_SQL, para);
		}
	}
}
