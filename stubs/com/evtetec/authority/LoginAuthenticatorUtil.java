package com.evtetec.authority;

import com.evtetec.context.ContextFactory;
import com.evtetec.db.Access;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Stand-in for the maker's platform: sign-in. On success the user goes into the HttpSession:
 * attributes "userid", "username", "deptid", "deptname" (first department in TOR_HORIZON_USER_DEPT)
 * and "SAAS_MAP" (SAAS_TENANT_CODE = the tenant signed in to), each on its own and all together
 * as one Map under the session id (the map the request context reads).
 */
public class LoginAuthenticatorUtil {

	private LoginAuthenticator loginAuthenticator;

	private HttpServletRequest request;

	public void setLoginAuthenticator(LoginAuthenticator loginAuthenticator) {
		this.loginAuthenticator = loginAuthenticator;
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

	/** The stand-in verifies one way only: through the authenticator. */
	public void setVerifyType(String verifyType) {
	}

	public boolean login(String loginName, String password) {
		Map user = loginAuthenticator.authenticate(loginName, password);
		if (user == null) {
			return false;
		}
		String tenantCode = ContextFactory.getContext().getTenantCode();
		Map attributes = new HashMap();
		attributes.put("userid", user.get("id"));
		attributes.put("username", user.get("name"));
		List para = new ArrayList(1);
		para.add(user.get("id"));
		List depts = Access.getMultiList("select d.id,d.dept_name from TO_HORIZON_DEPT d,TOR_HORIZON_USER_DEPT ud where d.id=ud.dept_id and ud.user_id=?",
				para, tenantCode);
		if (depts != null && !depts.isEmpty()) {
			List dept = (List) depts.get(0);
			attributes.put("deptid", dept.get(0));
			attributes.put("deptname", dept.get(1));
		}
		Map saasMap = new HashMap();
		saasMap.put("SAAS_TENANT_CODE", tenantCode);
		attributes.put("SAAS_MAP", saasMap);

		HttpSession session = request.getSession();
		for (Iterator it = attributes.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			session.setAttribute((String) entry.getKey(), entry.getValue());
		}
		session.setAttribute(session.getId(), attributes);
		return true;
	}
}
