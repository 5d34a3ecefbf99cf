package com.evtetec.authority;

import java.util.Map;

/**
 * Stand-in for the maker's platform: a sign-in strategy.
 */
public interface LoginAuthenticator {

	/**
	 * The user (Map with "id", "name") whose credentials these are, or null.
	 */
	public Map authenticate(String loginName, String password);
}
