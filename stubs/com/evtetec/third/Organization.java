package com.evtetec.third;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's platform: the third-party organisation adapter (TO_HORIZON_* tables).
 * The lists hold one Map per found row: "id" and the name under "name", "dept_name", "group_name" or "position_name".
 */
public interface Organization {

	public List<Map<String, String>> getUserByIDs(String[] ids, String dbIdentifier);

	public List<Map<String, String>> getDeptsByIDs(String[] ids, String dbIdentifier);

	public List<Map<String, String>> getGroupByIDs(String[] ids, String dbIdentifier);

	public List<Map<String, String>> getPositionByIDs(String[] ids, String dbIdentifier);

	/**
	 * The user as a Map ("id", "name", "telephone"), or null.
	 */
	public Map getUserById(String userId, String dbIdentifier);

	/**
	 * The ids the user acts as, comma-separated: the user's own, then its departments, roles and groups.
	 */
	public String getAllUserids(String userId, String dbIdentifier);
}
