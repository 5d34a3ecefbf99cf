package com.evtetec.context;

import java.util.Map;

/**
 * Stand-in for the maker's platform: the writable side of the request context.
 */
public interface ContextSetter {

	/**
	 * Sets the session attributes (the map the sign-in keeps in the HttpSession under the session id)
	 * as the context of the current thread.
	 */
	public void setSessionAttributesMap(Map sessionAttributes);
}
