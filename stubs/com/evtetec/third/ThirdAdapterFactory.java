package com.evtetec.third;

import com.evtetec.db.Access;
import com.evtetec.organization.orginterface.OrganizationCommonFactory;
import com.evtetec.permission.validate.FlowResAuthValidate;
import com.evtetec.permission.validate.ResValidateUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's platform: the configured third-party adapters. The stand-in has one of each,
 * answering from the platform's own tables (see FlowResAuthValidate and OrganizationCommonFactory).
 */
public class ThirdAdapterFactory {

	private static final Authority AUTHORITY = new Authority() {
		public List getFlowDesignList(String userId, String dbIdentifier) {
			return FlowResAuthValidate.getFlowDesignList(userId, dbIdentifier);
		}

		public List getFlowStartList(String userId, String dbIdentifier) {
			return FlowResAuthValidate.getFlowStartList(userId, dbIdentifier);
		}

		public List getFlowManageList(String userId, String dbIdentifier) {
			return FlowResAuthValidate.getFlowManageList(userId, dbIdentifier);
		}
	};

	private static final Organization ORGANIZATION = new Organization() {
		public List<Map<String, String>> getUserByIDs(String[] ids, String dbIdentifier) {
			return OrganizationCommonFactory.getByIDs("TO_HORIZON_USER", "name", "name", ids, dbIdentifier);
		}

		public List<Map<String, String>> getDeptsByIDs(String[] ids, String dbIdentifier) {
			return OrganizationCommonFactory.getByIDs("TO_HORIZON_DEPT", "dept_name", "dept_name", ids, dbIdentifier);
		}

		public List<Map<String, String>> getGroupByIDs(String[] ids, String dbIdentifier) {
			return OrganizationCommonFactory.getByIDs("TO_HORIZON_GROUP", "group_name", "group_name", ids, dbIdentifier);
		}

		public List<Map<String, String>> getPositionByIDs(String[] ids, String dbIdentifier) {
			return OrganizationCommonFactory.getByIDs("TO_HORIZON_POSITION", "position_name", "position_name", ids, dbIdentifier);
		}

		public Map getUserById(String userId, String dbIdentifier) {
			List para = new ArrayList(1);
			para.add(userId);
			List rows = Access.getMultiMap("select id,name,telephone from TO_HORIZON_USER where id=?", para, dbIdentifier);
			return rows == null || rows.isEmpty() ? null : (Map) rows.get(0);
		}

		public String getAllUserids(String userId, String dbIdentifier) {
			List para = new ArrayList(3);
			para.add(userId);
			para.add(userId);
			para.add(userId);
			List ids = ResValidateUtil.ids("select dept_id from TOR_HORIZON_USER_DEPT where user_id=?"
					+ " union all select role_id from TOR_HORIZON_USER_ROLE where user_id=?"
					+ " union all select group_id from TOR_HORIZON_USER_GROUP where user_id=?", para, dbIdentifier);
			StringBuffer sb = new StringBuffer(String.valueOf(userId));
			for (int i = 0; i < ids.size(); i++) {
				sb.append(",").append(ids.get(i));
			}
			return sb.toString();
		}
	};

	public static Authority getAuthorityInstance(String tenantCode) {
		return AUTHORITY;
	}

	public static Organization getOrganizationInstance(String dbIdentifier) {
		return ORGANIZATION;
	}
}
