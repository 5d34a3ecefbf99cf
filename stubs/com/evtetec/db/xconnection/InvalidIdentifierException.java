package com.evtetec.db.xconnection;

/**
 * Stand-in for the maker's data-access library: an unknown datasource identifier.
 */
public class InvalidIdentifierException extends Exception {
	public InvalidIdentifierException(String identifier) {
		super("无效的数据源标识: " + identifier);
	}
}
