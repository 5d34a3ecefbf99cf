package com.evtetec.module;

/**
 * Stand-in for the maker's platform: an organisation role (TO_HORIZON_ROLE row).
 */
public class Role extends Entity {

	private static final long serialVersionUID = 1L;
}
