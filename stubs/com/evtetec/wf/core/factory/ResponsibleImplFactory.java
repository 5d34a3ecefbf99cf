package com.evtetec.wf.core.factory;

import com.evtetec.wf.core.db.DBAccess;

/**
 * Stand-in for the maker's platform: the new workflow engine's (com.evtetec.wf) factory; gives its data-access object.
 */
public class ResponsibleImplFactory {

	private static final DBAccess DB_ACCESS = new DBAccess();

	public static DBAccess getDBAccess() {
		return DB_ACCESS;
	}
}
