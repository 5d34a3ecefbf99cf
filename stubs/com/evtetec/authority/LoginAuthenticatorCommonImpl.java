package com.evtetec.authority;

import com.evtetec.context.ContextFactory;
import com.evtetec.db.Access;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's platform: the default sign-in strategy, a plain comparison with
 * TO_HORIZON_USER.LOGIN_NAME / PASSWORD.
 */
public class LoginAuthenticatorCommonImpl implements LoginAuthenticator {

	public Map authenticate(String loginName, String password) {
		List para = new ArrayList(2);
		para.add(loginName);
		para.add(password);
		List rows = Access.getMultiMap("select id,name from TO_HORIZON_USER where login_name=? and password=?", para,
				ContextFactory.getContext().getTenantCode());
		return rows == null || rows.isEmpty() ? null : (Map) rows.get(0);
	}
}
