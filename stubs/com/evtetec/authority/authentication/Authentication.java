package com.evtetec.authority.authentication;

import com.evtetec.authority.grant.AuthResource;
import com.evtetec.context.ContextFactory;
import com.evtetec.permission.validate.ResValidateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's platform: the authentication of one user and the menus the user was granted
 * (MENUVIEW rows of TS_HORIZON_RES_AUTH, to the user or one of the user's roles).
 */
public class Authentication {

	private final String userId;

	public Authentication(String userId) {
		this.userId = userId;
	}

	/**
	 * The granted menus (AuthResource, bizId = menu id) below menu menuId in TS_HORIZON_MENU, at any depth.
	 */
	public List getModuleViewList(String menuId) {
		List para = ResValidateUtil.grantedPara("MENUVIEW", userId);
		para.add(0, menuId);
		List ids = ResValidateUtil.ids("with recursive sub(id) as (select id from TS_HORIZON_MENU where parent_id=?"
				+ " union all select m.id from TS_HORIZON_MENU m,sub where m.parent_id=sub.id) "
				+ ResValidateUtil.GRANTED_SQL + " and res_id in (select id from sub)", para, ContextFactory.getContext().getTenantCode());
		List result = new ArrayList();
		for (int i = 0; i < ids.size(); i++) {
			AuthResource res = new AuthResource();
			res.setBizId((String) ids.get(i));
			result.add(res);
		}
		return result;
	}
}
