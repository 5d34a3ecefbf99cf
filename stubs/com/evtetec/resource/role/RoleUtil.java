package com.evtetec.resource.role;

import com.evtetec.context.ContextFactory;
import com.evtetec.db.Access;
import com.evtetec.module.Role;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's platform: role membership (TO_HORIZON_ROLE, TOR_HORIZON_USER_ROLE),
 * on the current tenant's data source.
 */
public class RoleUtil {

	/**
	 * The roles (Role) an object belongs to; the stand-in knows users only (objectType "U").
	 */
	public static List getObjectesOfRole(String objectId, String objectType) {
		List para = new ArrayList(1);
		para.add(objectId);
		return Access.getMultiObject("select r.id from TO_HORIZON_ROLE r,TOR_HORIZON_USER_ROLE ur where r.id=ur.role_id and ur.user_id=?",
				para, Role.class, ContextFactory.getContext().getTenantCode());
	}
}
