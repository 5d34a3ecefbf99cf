package com.evtetec.organization;

import com.evtetec.context.ContextFactory;
import com.evtetec.db.Access;
import com.evtetec.module.WorkGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's platform: organisation operations (TO_HORIZON_GROUP, TOR_HORIZON_USER_GROUP),
 * on the current tenant's data source.
 */
public class OrgOperFactory {

	private static final OrgOperFactory INSTANCE = new OrgOperFactory();

	public static OrgOperFactory getInstence() {
		return INSTANCE;
	}

	/**
	 * The work groups (WorkGroup) the user belongs to.
	 */
	public List getGroupsByUserID(String userId) {
		List para = new ArrayList(1);
		para.add(userId);
		return Access.getMultiObject("select g.id from TO_HORIZON_GROUP g,TOR_HORIZON_USER_GROUP ug where g.id=ug.group_id and ug.user_id=?",
				para, WorkGroup.class, ContextFactory.getContext().getTenantCode());
	}
}
