package com.evtetec.template.view.service;

import java.util.Map;

/**
 * Stand-in for the maker's platform: the template engine's view service.
 */
public interface IViewService {

	/**
	 * The runtime view: the TF_HORIZON_VIEW row as a Map (lower-case column names), or null.
	 */
	public Map getView(String viewId);
}
