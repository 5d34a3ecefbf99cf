package com.evtetec.tenant;

/**
 * Stand-in for the maker's platform: a tenant (TS_HORIZON_TENANT row).
 */
public class HzTenant {

	private String tenantCode;
	private String tenantName;
	/** '0' = an ordinary tenant */
	private String tenantOrgtype;
	private String tenantServer;

	public String getTenantCode() {
		return tenantCode;
	}

	public void setTenantCode(String tenantCode) {
		this.tenantCode = tenantCode;
	}

	public String getTenantName() {
		return tenantName;
	}

	public void setTenantName(String tenantName) {
		this.tenantName = tenantName;
	}

	public String getTenantOrgtype() {
		return tenantOrgtype;
	}

	public void setTenantOrgtype(String tenantOrgtype) {
		this.tenantOrgtype = tenantOrgtype;
	}

	public String getTenantServer() {
		return tenantServer;
	}

	public void setTenantServer(String tenantServer) {
		this.tenantServer = tenantServer;
	}
}
