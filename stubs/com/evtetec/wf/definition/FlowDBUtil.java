package com.evtetec.wf.definition;

import com.evtetec.db.Access;
import com.evtetec.wf.entity.db.DBFlow;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's platform: flow definitions of the new workflow engine (TW_HZ_FLOW_DEF, one row per
 * version of a flow, the newest version is the current one).
 */
public class FlowDBUtil {

	/** The newest version of the flow, or null. */
	public static DBFlow getFlow(String flowid, String db) {
		List para = new ArrayList(1);
		para.add(flowid);
		return (DBFlow) Access.getSingleObject("select xml from TW_HZ_FLOW_DEF where flowid=? order by version desc", para,
				DBFlow.class, db);
	}
}
