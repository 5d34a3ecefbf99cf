package com.evtetec.context;

import com.evtetec.tenant.HzTenantInfo;

import flex.messaging.FlexContext;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Stand-in for the maker's platform: the context of the current request.
 * Its values are the session attributes the sign-in stored (a Map under the session id):
 * those of the current BlazeDS request's session, else those set on this thread through ContextSetter.
 */
public class Context implements ContextSetter {

	private static final ThreadLocal SESSION_MAP = new ThreadLocal();

	public void setSessionAttributesMap(Map sessionAttributes) {
		SESSION_MAP.set(sessionAttributes);
	}

	/**
	 * A session attribute of the current user ("userid", "username", "deptid", "deptname", "SAAS_MAP").
	 */
	public Object getAttribute(String name) {
		Map map = null;
		HttpServletRequest request = FlexContext.getHttpRequest();
		if (request != null) {
			HttpSession session = request.getSession(false);
			if (session != null) {
				map = (Map) session.getAttribute(session.getId());
			}
		}
		if (map == null) {
			map = (Map) SESSION_MAP.get();
		}
		return map == null ? null : map.get(name);
	}

	/**
	 * Tenant code (= data-source identifier) of the current user; the default tenant when there is none.
	 */
	public String getTenantCode() {
		Map saasMap = (Map) getAttribute("SAAS_MAP");
		String tenantCode = saasMap == null ? null : (String) saasMap.get("SAAS_TENANT_CODE");
		return tenantCode == null ? HzTenantInfo.TENANT_DEFAULT_CODE : tenantCode;
	}
}
