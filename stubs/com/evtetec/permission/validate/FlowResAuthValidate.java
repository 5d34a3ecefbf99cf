package com.evtetec.permission.validate;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's platform: flow ids (FLOWID) a user or role may design, manage or start.
 * Design and manage: FLOWOPER grants (TS_HORIZON_RES_AUTH); start: the flow's start participants
 * saved by the flow designer (TW_HORIZON_FLOW_AUTH, STATUS 'Creator').
 */
public class FlowResAuthValidate {

	public static List getFlowDesignList(String userId, String dbIdentifier) {
		return ResValidateUtil.ids(ResValidateUtil.GRANTED_SQL, ResValidateUtil.grantedPara("FLOWOPER", userId), dbIdentifier);
	}

	public static List getFlowManageList(String userId, String dbIdentifier) {
		return getFlowDesignList(userId, dbIdentifier);
	}

	public static List getFlowStartList(String userId, String dbIdentifier) {
		List para = new ArrayList(2);
		para.add(userId);
		para.add(userId);
		return ResValidateUtil.ids("select distinct data_id from TW_HORIZON_FLOW_AUTH where status='Creator' and (object_id=? or object_id in (select role_id from TOR_HORIZON_USER_ROLE where user_id=?))",
				para, dbIdentifier);
	}
}
