package com.evtetec.third;

import java.util.List;

/**
 * Stand-in for the maker's platform: the third-party authority adapter (flow ids a user or role may
 * design / start / manage, on a data source).
 */
public interface Authority {

	public List getFlowDesignList(String userId, String dbIdentifier);

	public List getFlowStartList(String userId, String dbIdentifier);

	public List getFlowManageList(String userId, String dbIdentifier);
}
