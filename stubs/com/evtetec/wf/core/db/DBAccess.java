package com.evtetec.wf.core.db;

import com.evtetec.db.Access;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's platform: the new workflow engine's (com.evtetec.wf) data-access object
 * (ResponsibleImplFactory.getDBAccess()): the calls of com.evtetec.db.Access as instance methods.
 */
public class DBAccess {

	public List getMultiList(String sql, List params, String db) {
		return Access.getMultiList(sql, params, db);
	}

	public List getMultiMap(String sql, List params, String db) {
		return Access.getMultiMap(sql, params, db);
	}

	public List getSingleList(String sql, List params, String db) {
		return Access.getSingleList(sql, params, db);
	}

	/** All statements in one transaction, in the map's order. */
	public boolean executeMultiUpdate(Map sqlToParams, String db) {
		return Access.executeMultiUpdate(new LinkedHashMap(sqlToParams), db);
	}
}
