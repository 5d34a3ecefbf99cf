/*
 * Serves a Flex client through one lazily created shared instance, offering UUIDs, the input type
 * list, the dictionary tree as XML and login handling. checkLogin and Login both return a
 * thirteen-element list that describes the session user. They build it from session attributes,
 * role lookups through the organization interface, the configured database identifiers and two
 * resource permission checks. When the license check fails, both return a placeholder list of the
 * same shape filled with empty values.
 */
package com.evtetec.designer.business;

import com.evtetec.config.ConfigurationInfoFactory;
import com.evtetec.config.info.ConfigurationInfo;
import com.evtetec.config.info.DatabaseConnectionInfo;
import com.evtetec.db.Access;
import com.evtetec.db.DBConfigInfoHelper;
import com.evtetec.designer.designer.StaticFun;
import com.evtetec.designer.designer.vo.InputTypeVO;
import com.evtetec.organization.orginterface.OrganizationCommonFactory;
import com.evtetec.organization.orginterface.OrganizationCommonSelectInterface;
import com.evtetec.permission.validate.ResValidateUtil;
import com.evtetec.util.SessionUtil;
import com.evtetec.workflow.flowengine.pub.StaticVar;

import flex.messaging.FlexContext;
import flex.messaging.io.amf.ASObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class ActionUtil {
	/**
	 * volatile makes the double-checked locking in getInstance work, so a thread that sees a
	 * non-null reference also sees a fully built instance.
	 */
	private static volatile ActionUtil singleClass = null;

	public static ActionUtil getInstance() {
		if (singleClass == null) {
			synchronized (ActionUtil.class) {
				// The second check inside the lock stops two threads that both passed the first
				// check from each creating an instance.
				if (singleClass == null) {
					singleClass = new ActionUtil();
				}
			}
		}
		return singleClass;
	}

	private ActionUtil() {

	}

	/**
	 * 获取一个新UUID
	 * 
	 * @return 新UUID
	 */
	public String getUUID() {
		return Access.getUUID();
	}

	/**
	 * 获取多个新UUID
	 * 
	 * @return 新UUID序列
	 */
	public String[] getUNID() {
		// Always returns exactly 50 ids, each from its own Access.getUUID call.
		String[] unids = new String[50];
		for (int i = 0; i < 50; i++) {
			unids[i] = Access.getUUID();
		}
		return unids;
	}

	/**
	 * 获取所有字段输入类型
	 * 
	 * @param dbIdentifier
	 *            数据库名称
	 * @return 字段输入类型列表
	 */
	public List getInputType(String dbIdentifier) {
		// Takes no parameters and returns rows ordered by orderno from the database named by
		// dbIdentifier; GFormUtil passes an empty string here.
		List lst = Access.getMultiObject(
				"select * from TF_HORIZON_Display_TYPE order by orderno", null,
				InputTypeVO.class, dbIdentifier);
		return lst;
	}

	/**
	 * 获取字典树（xml）
	 * 
	 * @param dbIdentifier
	 *            数据库名称
	 * @return 字典树（xml）
	 */
	public String getDictTree(String dbIdentifier) {
		StringBuffer xml = new StringBuffer();
		xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		xml.append("<dict label=\"字典树\">");
		// The subtree, starting from the node id root_node_id, is appended into the same buffer
		// between the opening and closing dict tags.
		StaticFun.getInstance().getDictSubTree("root_node_id", xml,
				dbIdentifier);
		xml.append("</dict>");
		return xml.toString();
	}

	/**
	 * 验证用户
	 * 
	 * @return 用户信息（用户名称,用户id，角色信息，引擎（重新）启动方式，……），未登录时返回null
	 */
	public List checkLogin() {
		// Returns null when the session has no user id. An exception is only printed, and back is
		// then returned as it stands, either null or partly filled.
		List back = null;
		try {
			// Without a valid license the placeholder is returned without reading the session. It
			// holds an empty name and id, a role list of two empty strings, style default, no
			// database identifiers, and other params of an empty identifier and two false flags.
			if (!StaticFun.checkLicense(HZDesigner.class)) {
				back = new ArrayList(2);
				back.add("");
				back.add("");

				List role = new ArrayList(2);
				role.add("");
				role.add("");
				back.add(role);

				back.add(Boolean.valueOf(StaticVar.FlowReStart));
				back.add("default");
				back.add(new ArrayList());
				back.add(Boolean.valueOf(StaticVar.WorkflowAutocephaly));
				back.add("");
				back.add("");
				back.add("");
				back.add("");
				back.add("");

				List lstOtherParam = new ArrayList();
				lstOtherParam.add("");
				lstOtherParam.add(Boolean.valueOf(false));
				lstOtherParam.add(Boolean.valueOf(false));
				back.add(lstOtherParam);
				return back;
			}

			HttpServletRequest request = FlexContext.getHttpRequest();
			HttpSession session = request.getSession();

			String userid = SessionUtil.getUserId(session);
			if (userid == null || userid.length() == 0)
				return null;
			String dbIdentifier = (String) SessionUtil.getAttribute(session,
					"appcode");
			String username = SessionUtil.getUserName(session);
			// Returned layout: 0 name, 1 id, 2 role list from getUserRole, 3 FlowReStart, 4 style,
			// 5 database identifier list, 6 WorkflowAutocephaly, 7 to 11 strings (here "", "",
			// "1", "1", "1"), and 12 the other-params list.
			back = new ArrayList(2);
			back.add(username);
			back.add(userid);
			back.add(getUserRole(userid, dbIdentifier));
			back.add(Boolean.valueOf(StaticVar.FlowReStart));
			back.add(getStyle(request));
			back.add(getDbIdentifierList());
			back.add(Boolean.valueOf(StaticVar.WorkflowAutocephaly));
			back.add("");
			back.add("");
			back.add("1");

			back.add("1");
			back.add("1");

			// Other params hold the session appcode, then whether any TEANANT_MANAGE resources
			// were granted, then whether any TEANANT_APP ones were; a null or empty list gives
			// false. The designer flag comes before the app flag even though appAuth is fetched
			// first.
			List lstOtherParam = new ArrayList();
			lstOtherParam.add(dbIdentifier);

			List appAuth = ResValidateUtil.getAuthResList(request,
					"TENANTOPER", "TEANANT_APP");
			List designerAuth = ResValidateUtil.getAuthResList(request,
					"TENANTOPER", "TEANANT_MANAGE");
			lstOtherParam.add(Boolean.valueOf((designerAuth != null)
					&& (designerAuth.size() > 0)));
			lstOtherParam.add(Boolean.valueOf((appAuth != null)
					&& (appAuth.size() > 0)));

			back.add(lstOtherParam);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return back;
	}

	/**
	 * 登录
	 * 
	 * @param loginName
	 *            用户名
	 * @param password
	 *            密码
	 * @return 用户信息（用户名称,用户id，角色信息）
	 */
	public List Login(String loginName, String password) {
		// Uses the same thirteen-element layout as checkLogin, except that indexes 7 to 11 are all
		// empty strings; null means the login was refused.
		List back = new ArrayList(2);
		if (!StaticFun.checkLicense(HZDesigner.class)) {
			back.add("");
			back.add("");

			List role = new ArrayList(2);
			role.add("");
			role.add("");
			back.add(role);

			back.add(Boolean.valueOf(StaticVar.FlowReStart));
			back.add("default");
			back.add(new ArrayList());
			back.add(Boolean.valueOf(StaticVar.WorkflowAutocephaly));
			back.add("");
			back.add("");
			back.add("");
			back.add("");
			back.add("");

			List lstOtherParam = new ArrayList();
			lstOtherParam.add("");
			lstOtherParam.add(Boolean.valueOf(false));
			lstOtherParam.add(Boolean.valueOf(false));
			back.add(lstOtherParam);

			return back;
		}
		HttpServletRequest request = FlexContext.getHttpRequest();
		HttpSession session = request.getSession();
		// appcode is read before the login call, while the user id and name are read from the
		// session only after login returns true.
		String dbIdentifier = (String) SessionUtil.getAttribute(session,
				"appcode");
		boolean isOk = LoginUtil.getInstance().login(loginName, password);
		if (isOk) {
			String userid = SessionUtil.getUserId(session);
			back.add(SessionUtil.getUserName(session));
			back.add(userid);
			back.add(getUserRole(userid, dbIdentifier));
			back.add(Boolean.valueOf(StaticVar.FlowReStart));
			back.add(getStyle(request));
			back.add(getDbIdentifierList());
			back.add(Boolean.valueOf(StaticVar.WorkflowAutocephaly));
			back.add("");
			back.add("");
			back.add("");
			back.add("");
			back.add("");
			List lstOtherParam = new ArrayList();
			lstOtherParam.add(dbIdentifier);

			List appAuth = ResValidateUtil.getAuthResList(request,
					"TENANTOPER", "TEANANT_APP");
			List designerAuth = ResValidateUtil.getAuthResList(request,
					"TENANTOPER", "TEANANT_MANAGE");
			lstOtherParam.add(Boolean.valueOf((designerAuth != null)
					&& (designerAuth.size() > 0)));
			lstOtherParam.add(Boolean.valueOf((appAuth != null)
					&& (appAuth.size() > 0)));
			back.add(lstOtherParam);
			return back;
		}
		return null;
	}

	private ArrayList getUserRole(String userid, String dbIdentifer) {
		// The result has two entries: the id of the role with code SYSTEM_ADMINISTRATOR, or "" if
		// there is none, then the user's role codes joined by commas.
		ArrayList back = new ArrayList(3);
		OrganizationCommonSelectInterface orgInt = OrganizationCommonFactory
				.getOrgSelectInstance();
		Map mapRole = orgInt.getRoleByCode("SYSTEM_ADMINISTRATOR", dbIdentifer);

		if (mapRole == null) {
			back.add("");
		} else {
			back.add(mapRole.get("id"));
		}

		List roles = orgInt.getRolesOfObject(userid, dbIdentifer);
		StringBuffer rolecode = new StringBuffer();
		int n = roles.size();
		for (int i = 0; i < n; i++) {
			Map tmp = (Map) roles.get(i);
			rolecode.append(",").append(tmp.get("roleCode"));
		}

		// Each code was added with a leading comma, so the first character is dropped: codes A and
		// B give ",A,B" and then "A,B", and a user with no roles gives "".
		if (rolecode.length() > 0) {
			rolecode.deleteCharAt(0);
			back.add(rolecode.toString());
		} else {
			back.add("");
		}

		return back;
	}

	public ArrayList getDbIdentifierList() {
		ConfigurationInfo configInfo = ConfigurationInfoFactory
				.getConfigurationInfo();
		String dbIdentifier = DBConfigInfoHelper.getDefaultDatabaseIdentifier();

		Iterator it = configInfo.getDatabaseConnectionInfoIdentifiers();
		ArrayList result = new ArrayList();
		while (it.hasNext()) {
			String s = (String) it.next();

			// The default database identifier is skipped, compared ignoring case; for example,
			// identifiers main and hr with default MAIN give only hr.
			if (s.equalsIgnoreCase(dbIdentifier)) {
				continue;
			}
			DatabaseConnectionInfo dbConnInfo = configInfo
					.getDatabaseConnectionInfo(s);
			// Each entry is an ASObject, so it reaches the Flex client as an object with label,
			// dbtype, url and username.
			ASObject obj = new ASObject();
			obj.put("label", s);
			obj.put("dbtype", dbConnInfo.getDatabaseType());
			obj.put("url", dbConnInfo.getUrl());
			obj.put("username", dbConnInfo.getUserName());
			result.add(obj);
		}
		return result;
	}

	public static String getStyle(HttpServletRequest request) {
		String style = (String) SessionUtil.getAttribute(request.getSession(),
				"HZ_SESSION_USER_STYLE");
		// A non-blank style loses one leading slash, so /blue becomes blue, and null or
		// whitespace-only gives default. The slash check runs on the untrimmed value, so " /blue"
		// keeps its slash.
		if ((style != null) && (style.trim().length() != 0)) {
			if (style.startsWith("/"))
				style = style.substring(1);
		} else
			style = "default";
		return style;
	}
}
