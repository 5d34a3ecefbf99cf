package com.evtetec.workflow.l;

/**
 * Stand-in for the maker's platform: the licence check. There is no licence here: every class is refused.
 */
public class d {

	private static final d INSTANCE = new d();

	public static d getInstance() {
		return INSTANCE;
	}

	public boolean validate(Class c) {
		return false;
	}
}
