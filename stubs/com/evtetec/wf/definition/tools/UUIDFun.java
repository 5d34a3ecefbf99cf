package com.evtetec.wf.definition.tools;

import com.evtetec.db.Access;

/**
 * Stand-in for the maker's platform: the new workflow engine's id maker.
 */
public class UUIDFun {

	/** A new 32-character id. */
	public static String getUnid() {
		return Access.getUUID();
	}
}
