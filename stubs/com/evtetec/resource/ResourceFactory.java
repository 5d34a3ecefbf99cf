package com.evtetec.resource;

import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in for the maker's platform: request-scoped resource accessors (e.g. MenuAccess),
 * made through their (HttpServletRequest) constructor.
 */
public class ResourceFactory {

	public static Object getNewInstance(HttpServletRequest request, Class accessClass) {
		try {
			return accessClass.getConstructor(new Class[] { HttpServletRequest.class }).newInstance(new Object[] { request });
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
