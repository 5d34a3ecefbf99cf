package com.evtetec.core;

import com.evtetec.context.ContextFactory;

/**
 * Stand-in for the maker's platform: keys of the current user's context; value() reads it.
 */
public enum HorizonCore {

	TENANT_IDENTIFIER(null), TENANT_CODE(null), USER_ID("userid"), USER_NAME("username"), DEPT_ID("deptid"), DEPT_NAME("deptname");

	/** session attribute holding the value; null for the tenant keys */
	private final String attribute;

	private HorizonCore(String attribute) {
		this.attribute = attribute;
	}

	public String value() {
		if (attribute == null) {
			return ContextFactory.getContext().getTenantCode();
		}
		return (String) ContextFactory.getContext().getAttribute(attribute);
	}
}
