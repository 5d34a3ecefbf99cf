package com.evtetec.organization.orginterface;

import com.evtetec.context.ContextFactory;
import com.evtetec.db.Access;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's platform: the organisation selection service, reading
 * TO_HORIZON_USER / _DEPT / _GROUP / _ROLE / _POSITION and TOR_HORIZON_USER_ROLE.
 */
public class OrganizationCommonFactory {

	private static final OrganizationCommonSelectInterface INSTANCE = new OrgSelect();

	public static OrganizationCommonSelectInterface getOrgSelectInstance() {
		return INSTANCE;
	}

	/**
	 * Rows of table whose id is one of ids, each as a Map: "id" and nameKey (the value of nameColumn).
	 */
	public static List getByIDs(String table, String nameColumn, String nameKey, String[] ids, String dbIdentifier) {
		StringBuffer sql = new StringBuffer("select id,").append(nameColumn).append(" from ").append(table).append(" where id in (");
		List para = new ArrayList(ids.length);
		for (int i = 0; i < ids.length; i++) {
			sql.append(i == 0 ? "?" : ",?");
			para.add(ids[i]);
		}
		sql.append(")");
		List rows = Access.getMultiList(sql.toString(), para, dbIdentifier);
		List result = new ArrayList();
		if (rows != null) {
			for (int i = 0; i < rows.size(); i++) {
				List row = (List) rows.get(i);
				Map map = new HashMap();
				map.put("id", row.get(0));
				map.put(nameKey, row.get(1));
				result.add(map);
			}
		}
		return result;
	}

	private static class OrgSelect implements OrganizationCommonSelectInterface {

		private String tenant() {
			return ContextFactory.getContext().getTenantCode();
		}

		public List getUserByIDs(String[] ids) {
			return getUserByIDs(ids, tenant());
		}

		public List getUserByIDs(String[] ids, String dbIdentifier) {
			return getByIDs("TO_HORIZON_USER", "name", "name", ids, dbIdentifier);
		}

		public List getDeptsByIDs(String[] ids) {
			return getDeptsByIDs(ids, tenant());
		}

		public List getDeptsByIDs(String[] ids, String dbIdentifier) {
			return getByIDs("TO_HORIZON_DEPT", "dept_name", "deptName", ids, dbIdentifier);
		}

		public List getGroupByIDs(String[] ids) {
			return getGroupByIDs(ids, tenant());
		}

		public List getGroupByIDs(String[] ids, String dbIdentifier) {
			return getByIDs("TO_HORIZON_GROUP", "group_name", "groupName", ids, dbIdentifier);
		}

		public List getRoleByIDs(String[] ids) {
			return getRoleByIDs(ids, tenant());
		}

		public List getRoleByIDs(String[] ids, String dbIdentifier) {
			return getByIDs("TO_HORIZON_ROLE", "role_name", "roleName", ids, dbIdentifier);
		}

		public List getPositionByIDs(String[] ids, String dbIdentifier) {
			return getByIDs("TO_HORIZON_POSITION", "position_name", "positionName", ids, dbIdentifier);
		}

		public List getRolesOfObject(String objectId, String dbIdentifier) {
			List para = new ArrayList(1);
			para.add(objectId);
			return Access.getMultiMap("select r.id,r.role_name,r.role_code from TO_HORIZON_ROLE r,TOR_HORIZON_USER_ROLE ur where r.id=ur.role_id and ur.user_id=?", para, dbIdentifier);
		}

		public Map getRoleByCode(String roleCode, String dbIdentifier) {
			List para = new ArrayList(1);
			para.add(roleCode);
			List rows = Access.getMultiMap("select id,role_name,role_code from TO_HORIZON_ROLE where role_code=?", para, dbIdentifier);
			return rows == null || rows.isEmpty() ? null : (Map) rows.get(0);
		}
	}
}
