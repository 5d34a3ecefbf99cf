package com.evtetec.module;

/**
 * Stand-in for the maker's platform: an organisation work group (TO_HORIZON_GROUP row).
 */
public class WorkGroup extends Entity {

	private static final long serialVersionUID = 1L;
}
