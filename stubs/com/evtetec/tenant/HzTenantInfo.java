package com.evtetec.tenant;

import com.evtetec.db.Access;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's platform: the tenant registry (TS_HORIZON_TENANT on the default data source).
 * A tenant's code is the identifier of its data source.
 */
public class HzTenantInfo {

	/** the default tenant: the default data source */
	public static final String TENANT_DEFAULT_CODE = "system";

	/** the data source of the master server */
	public static final String MASTER_SERVER_DBIDENTIFIER = "system";

	public static HzTenantInfo newInstance() {
		return new HzTenantInfo();
	}

	public List<HzTenant> tenantAll() {
		return Access.getMultiObject("select * from TS_HORIZON_TENANT order by tenant_code", null, HzTenant.class);
	}

	public HzTenant tenantsByCode(String tenantCode) {
		List para = new ArrayList(1);
		para.add(tenantCode);
		return (HzTenant) Access.getSingleObject("select * from TS_HORIZON_TENANT where tenant_code=?", para, HzTenant.class);
	}
}
