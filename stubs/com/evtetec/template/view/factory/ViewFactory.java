package com.evtetec.template.view.factory;

import com.evtetec.context.ContextFactory;
import com.evtetec.db.Access;
import com.evtetec.template.view.service.IViewService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's platform: the template engine's view service, reading TF_HORIZON_VIEW
 * on the current tenant's data source.
 */
public class ViewFactory {

	private static final IViewService VIEW_SERVICE = new IViewService() {
		public Map getView(String viewId) {
			List para = new ArrayList(1);
			para.add(viewId);
			List rows = Access.getMultiMap("select * from TF_HORIZON_VIEW where id=?", para, ContextFactory.getContext().getTenantCode());
			return rows == null || rows.isEmpty() ? null : (Map) rows.get(0);
		}
	};

	public static IViewService getViewService() {
		return VIEW_SERVICE;
	}
}
