package com.evtetec.organization.orginterface;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's platform: organisation look-ups (TO_HORIZON_* tables).
 * The lists hold one Map per found row: "id" and the name under "name", "deptName", "groupName",
 * "roleName" or "positionName". Without a data-source identifier the current tenant's is used.
 */
public interface OrganizationCommonSelectInterface {

	public List getUserByIDs(String[] ids);

	public List getUserByIDs(String[] ids, String dbIdentifier);

	public List getDeptsByIDs(String[] ids);

	public List getDeptsByIDs(String[] ids, String dbIdentifier);

	public List getGroupByIDs(String[] ids);

	public List getGroupByIDs(String[] ids, String dbIdentifier);

	public List getRoleByIDs(String[] ids);

	public List getRoleByIDs(String[] ids, String dbIdentifier);

	public List getPositionByIDs(String[] ids, String dbIdentifier);

	/**
	 * Roles of a user: Maps with "id", "role_name", "role_code".
	 */
	public List getRolesOfObject(String objectId, String dbIdentifier);

	/**
	 * The role with that code: Map with "id", "role_name", "role_code"; null when there is none.
	 */
	public Map getRoleByCode(String roleCode, String dbIdentifier);
}
