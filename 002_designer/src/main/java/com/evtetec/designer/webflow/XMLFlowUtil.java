/*
 * Reads and writes workflow-designer data: flow definitions and their versions, form fields and
 * buttons, actions, events, start permissions, external-user node settings, flow sharing between
 * tenants, and tenant lists. Every database call goes through the access object from
 * StaticFun.getXMLAccess(), and the dbIdentifier argument picks the tenant database. Most queries
 * start from one of the SQL constants below and append a "= ?" or "in (?,...)" clause whose
 * placeholders line up with a parameter list built at the same time. Writes are collected in a
 * LinkedHashMap from SQL text to its parameters and run by executeMultiUpdate, so insertion order
 * decides statement order. Form information comes back as delimited text: ',' between forms, '~'
 * after a form id, '=' between key and label, and '|' after each pair.
 */
package com.evtetec.designer.webflow;

import com.evtetec.config.ConfigurationInfoFactory;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import com.evtetec.organization.orginterface.OrganizationCommonFactory;
import com.evtetec.organization.orginterface.OrganizationCommonSelectInterface;
import com.evtetec.permission.grant.AuthInitUtil;
import com.evtetec.permission.validate.FlowResAuthValidate;
import com.evtetec.tenant.HzTenant;
import com.evtetec.tenant.HzTenantInfo;
import com.evtetec.util.StringUtil;
import com.evtetec.workflow.flowengine.pub.StaticFun;
import com.evtetec.workflow.flowengine.pub.StaticVar;
import com.evtetec.workflow.flowengine.pub.XMLFlow;
import com.evtetec.workflow.flowengine.pub.XMLParse;
import com.evtetec.workflow.flowengine.xmldb.XMLDBFlow;
import com.evtetec.workflow.flowengine.xmldb.XMLDBHistory;
import com.evtetec.workflow.flowengine.xmldb.XMLDBWork;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

/**
 * Has no instance state; every method is static, and the overloads without dbIdentifier pass null
 * through to the full versions.
 */
public class XMLFlowUtil {

	// 根据表单ID取得表单元素(元素列表、按扭列表)
	static final String SQL51 = "select b.formid as id,a.fieldname,a.field_name,a.field_order,a.inputtype,a.defaultvalue from tf_horizon_table_field a,tfr_horizon_field_form b where a.id = b.fieldid  and b.formid ";

	/**
	 * Returns the same columns as SQL51, but for the fields of subforms found through
	 * tfr_horizon_form_sub, labelled with the parent form id c.formid. A union with SQL51
	 * therefore gives one field list per main form; both strings end open so the caller appends "=
	 * ?" or "in(...)".
	 */
	static final String SQL52 = "select c.formid as id,a.fieldname,a.field_name,a.field_order,a.inputtype,a.defaultvalue from tf_horizon_table_field a,tfr_horizon_field_form b,tfr_horizon_form_sub c where a.id = b.fieldid  and b.formid = c.subformid and c.formid ";

	/**
	 * Returns button rows (form id, button id, name, order) for the main forms; the id clause is
	 * appended by the caller.
	 */
	static final String SQL61 = "select a.formid,a.id,a.button_name,a.button_order from tf_horizon_form_button a where a.formid ";

	/**
	 * Returns buttons that belong to subforms and reports them under the parent form id, so they
	 * merge into the parent's button list.
	 */
	static final String SQL62 = "select c.formid,a.id,a.button_name,a.button_order from tf_horizon_form_button a,tfr_horizon_form_sub c where a.formid = c.subformid and c.formid ";

	// 查询所有表单ID
	static final String SQL71 = "select a.id,a.form_name,b.tablename,c.app_name,c.id from tf_horizon_form a  inner join tf_horizon_table b on a.isflow=1 and a.tableid=b.id  left join tsr_horizon_module_design d on d.typeid = b.id  left join ts_horizon_module c on c.id = d.appid  order by c.id";

	/**
	 * Returns graphical forms flagged isflow=1 with their module; used as the second list of
	 * getFormList.
	 */
	static final String SQL72 = "select a.id,a.flowformname,a.tablename ,c.app_name,c.id as app_id from tf_horizon_form_graphics a  ,ts_horizon_module c, tsr_horizon_module_design d where a.isflow=1 and c.id = d.appid and d.typeid = a.tableid order by c.id";

	// 依操作人员ID取得流程清单
	static final String SQL8 = "select a.flowid,a.flowname,a.version,a.type from TW_HORIZON_Flow_Def a   where a.version=(select max(version) from TW_HORIZON_Flow_Def where flowid=a.flowid) ";

	/**
	 * Like SQL8, keeps only the row whose version equals the highest version stored for its
	 * flowid, which gives one row per flow.
	 */
	static final String SQL8_byten = "select a.flowid,a.flowname,a.version,a.type from TW_HORIZON_Flow_Def a  where a.version=(select max(version) from TW_HORIZON_Flow_Def where flowid=a.flowid) ";
	
	// 取得流程列表(for管理平台)
	static final String SQL81 = "select a.id, a.flowid,a.flowname,a.version from TW_HORIZON_Flow_Def a  left join TW_HORIZON_Flow_Auth b on a.flowid=b.data_id where a.version=(select max(version) from TW_HORIZON_Flow_Def where flowid=a.flowid) ";

	// 根据事件ID,取得事件
	static final String SQLD = "select * from ts_horizon_event where id=?";

	// 查询动作
	static final String SQLAA = "select distinct a.*,c.flowname as app_name  from tw_horizon_button a left join TW_HORIZON_Flow_Def c on a.action_code=c.flowid  where 1=1 ";

	// 查询动作分类
	static final String SQLAB = "select  distinct c.flowname  as app_name from tw_horizon_button a left join TW_HORIZON_Flow_Def c on a.action_code=c.flowid where 1=1 ";

	// 查询定义的动作
	static final String SQLA = "SELECT Button_Name,ID FROM TW_HORIZON_BUTTON ";

	// 查询流程主键值
	static final String SQLB = "select id from TW_HORIZON_Flow_Def where flowid=?";

	// 查询流程类别
	static final String SQLC = "select distinct a.type,a.typename from TW_HORIZON_Flow_Def a  where 1=1  ";

	/**
	 * Category query left-joined to TW_HORIZON_Flow_Auth on data_id, so conditions on b.object_id
	 * can follow the open "where 1=1".
	 */
	static final String SQLC_byten = "select distinct a.type,a.typename from TW_HORIZON_Flow_Def a left join TW_HORIZON_Flow_Auth b on a.flowid=b.data_id where 1=1 ";

	// 查询模块
	static final String SQLG = "select ID,App_Name from TS_HORIZON_Module";

	// 保存用户权限
	static final String SQLDelFlowAuth = "delete from TW_HORIZON_Flow_Auth where data_id=? and STATUS<>'Designer'";

	/**
	 * Works with SQLDelFlowAuth, which removes a flow's rows except those whose STATUS is
	 * 'Designer'. A save therefore rewrites only the non-Designer grants. The five placeholders
	 * take the rows built by setListForInsert: new id, flow id, object id, one-letter type and
	 * status.
	 */
	static final String SQLAddFlowAuth = "INSERT INTO TW_HORIZON_Flow_Auth (ID,DATA_ID,OBJECT_ID,OBJECT_TYPE,STATUS) VALUES(?,?,?,?,?)";

	/**
	 * Runs once per one-element row collected from the event lists, before SQLF inserts, so an
	 * event that is saved again replaces its old row.
	 */
	static final String SQLE = "DELETE FROM ts_horizon_event where id=?";

	/**
	 * The column order matches the five-item rows built in getSaveEventSQL: id, name attribute,
	 * type attribute, element text, flow id.
	 */
	static final String SQLF = "INSERT INTO ts_horizon_event (ID,EventName,EventType,EventCode,OBJID) Values(?,?,?,?,?)";

	/**
	 * Reads the external-user node settings for one flow and user type; getNodeSet consumes the
	 * rows as maps.
	 */
	static final String SQLH = "select * from TW_HORIZON_Exterior_User where flowid=? and usetype=?";

	/**
	 * Returns a new unique id from the access object; it is used for history rows.
	 */
	public static String getUnid() {
		return StaticFun.getXMLAccess().getUNID();
	}

	/**
	 * 根据所选单据ID取得相应单据的元素数据
	 * 
	 * @param para -
	 *            参数0表示主表单数据;参数1表示子表单数据;参数2表示该流程关联单据
	 * @return String - 返回元素信息(单据格式)
	 * 
	 */
	public static String getFormInfoByID(List para) {
		return getFormInfoByID(para, null);
	}

	/**
	 * 根据所选单据ID取得相应单据的元素数据
	 * 
	 * @param para -
	 *            参数0表示主表单数据;参数1表示子表单数据;参数2表示该流程关联单据
	 * @param dbIdentifier -
	 *            表示租户id
	 * @return String - 返回元素信息(单据格式)
	 * 
	 */
	public static String getFormInfoByID(List para, String dbIdentifier) {
		// para must hold at least three strings: index 0 is '|'-separated main form ids, index 1
		// is '|'-separated related form ids, and index 2 is the matching '|'-separated table
		// names.
		String[] iForms = getIFormInfoByID((String) para.get(0), dbIdentifier);
		String[] oForms = getOtherFormInfoByID((String) para.get(1), (String) para.get(2), dbIdentifier);

		// Result is main-form buttons, '^', main-form fields, ',', related-form fields. Example:
		// iForms = {"F1~B1=Save|", "F1~name=Name|"} and oForms[1] = "F2~X=X|" give
		// "F1~B1=Save|^F1~name=Name|,F2~X=X|". oForms[0] is never filled by getOtherFormInfoByID.
		StringBuilder sbO = new StringBuilder(iForms[0]).append("^").append(iForms[1]).append(",").append(
				oForms[1]);
		return sbO.toString();
	}

	// 根据表单ID取得表单元素(元素列表、按扭列表)
	private static String[] getIFormInfoByID(String ids, String dbIdentifier) {
		// result[0] receives the button text and result[1] the field text. Both start as "" so
		// callers can concatenate them after empty input or a failure.
		String[] result = new String[2];
		result[0] = "";
		result[1] = "";
		if (ids == null || ids.length() == 0) {
			return result;
		}

		try {
			StringBuffer sb = new StringBuffer();
			ArrayList para = new ArrayList();
			// 表单ID以|分隔
			String tmpArr[] = ids.split("\\|");

			// fieldMap: 表单ID -> (字段名=字段描述)，actionMap: 表单ID -> (按扭ID=按扭名)
			LinkedHashMap fieldMap = new LinkedHashMap();
			LinkedHashMap actionMap = new LinkedHashMap();

			// Blank ids are skipped. Each kept id adds one placeholder and gets empty ordered
			// maps, so the later puts keyed by form id find a map. A duplicated id adds two
			// placeholders but shares one map entry.
			int n = tmpArr.length;
			for (int i = 0; i < n; i++) {
				if (tmpArr[i].trim().length() != 0) { // 数据不能为空
					sb.append(",").append("?");
					para.add(tmpArr[i]);
					fieldMap.put(tmpArr[i], new LinkedHashMap());
					actionMap.put(tmpArr[i], new LinkedHashMap());
				}
			}

			// 没有找到数据
			if (para.size() == 0) {
				return result;
			}

			// 重新生成sql语句
			sb.deleteCharAt(0);
			// One id gives "=?" and several give "in(?,?)". For example, "A|B" builds ",?,?",
			// drops the first comma and becomes "in(?,?)".
			if (para.size() == 1) {// 单个查询
				sb.insert(0, "=");
			} else {
				// 多个查询
				sb.insert(0, "in(").append(")");
			}
			String idsql = sb.toString();

			// union 的两段查询各需要一组参数
			para.addAll(para);
			// idsql appears in both halves of the union, so the parameter list was doubled just
			// above: "A|B" binds [A, B, A, B]. UNION also removes duplicate rows, and the merged
			// main and subform fields are sorted by FIELD_ORDER.
			String sql5 = new StringBuilder("select * from (").append(SQL51).append(idsql).append(" union ")
					.append(SQL52).append(idsql).append(") z order by FIELD_ORDER").toString();
			// Fills fieldMap in place: field name becomes the key and its description the value.
			getFieldByFormId(sql5, para, fieldMap, dbIdentifier);

			// 生成按扭的sql语句
			String sql6 = new StringBuilder("select * from (").append(SQL61).append(idsql).append(" union ")
					.append(SQL62).append(idsql).append(") z order by Button_ORDER").toString();
			// Reuses the doubled parameter list because the button union also contains idsql
			// twice.
			List result1 = StaticFun.getXMLAccess().getMultiList(sql6, para, dbIdentifier);// 查询所有表单关联的按钮

			if (result1 != null) {
				int n1 = result1.size();

				for (int i = 0; i < n1; i++) {
					ArrayList tmpLst = (ArrayList) result1.get(i);
					// Column 0 is the form id, which for subform buttons is already the parent id
					// from SQL62, so it always falls into a map created in the loop above. The
					// button id is stored as a string key; a repeated id overwrites the earlier
					// name.
					String formID = (String) tmpLst.get(0);
					((LinkedHashMap) actionMap.get(formID)).put(String.valueOf(tmpLst.get(1)), tmpLst.get(2));
				}
			}

			// 组织按扭数据
			sb.delete(0, sb.length());
			String fieldName;
			LinkedHashMap tmpMap;
			String id;
			// A form with no buttons still emits "formId~" with nothing after it, e.g.
			// "A~B1=OK|,B~".
			Iterator it = actionMap.keySet().iterator();
			while (it.hasNext()) {
				fieldName = (String) it.next();
				sb.append(",").append(fieldName).append("~"); // 表单ID~
				tmpMap = (LinkedHashMap) actionMap.get(fieldName);
				Iterator it1 = tmpMap.keySet().iterator();
				while (it1.hasNext()) {
					id = (String) it1.next();
					sb.append(id).append("=").append(tmpMap.get(id)).append("|");// 按扭ID=按扭名
				}
			}

			// The buffer is non-empty whenever at least one id was kept, because every form writes
			// ",id~" even with no buttons.
			if (sb.length() > 0) {
				sb.deleteCharAt(0); // 删除第一个逗号
				result[0] = sb.toString();
				sb.delete(0, sb.length());
			}
			// 组织字段数据
			Iterator it1 = fieldMap.keySet().iterator();
			while (it1.hasNext()) {
				fieldName = (String) it1.next();
				sb.append(",").append(fieldName).append("~"); // 表单ID~
				tmpMap = (LinkedHashMap) fieldMap.get(fieldName);
				Iterator it11 = tmpMap.keySet().iterator();
				while (it11.hasNext()) {
					id = (String) it11.next();
					sb.append(id).append("=").append(tmpMap.get(id)).append("|");// 表单字段的意义
				}
			}

			if (sb.length() > 0) {
				sb.deleteCharAt(0); // 删除第一个逗号
				result[1] = sb.toString();
			}
			return result;
		} catch (Exception e) {
			return result;
		}
	}

	// 该流程关联单据
	private static String[] getOtherFormInfoByID(String ids, String tableid, String dbIdentifier) {
		// Only result[1] is ever filled here; result[0] stays "".
		String[] result = new String[2];
		result[0] = "";
		result[1] = "";

		if (ids == null || ids.length() == 0) {
			return result;
		}

		try {
			StringBuffer sb = new StringBuffer();
			ArrayList para = new ArrayList();

			// Table names are read by the same index as form ids, so both strings must list their
			// entries in the same order. A missing table entry raises an exception that the catch
			// below turns into an empty result.
			String tmptableArr[] = tableid.split("\\|");

			String tmpidArr[] = ids.split("\\|");

			int n = tmpidArr.length;
			List fields;
			TableFieldVO fVo;
			for (int i = 0; i < n; i++) {
				// Field choices saved in TW_HORIZON_FORM_FIELD take priority; each gives
				// fieldid=fieldname.
				fields = getFieldsByFormID(tmpidArr[i], dbIdentifier);
				if (fields != null && fields.isEmpty() == false) {
					sb.append(",").append(tmpidArr[i]).append("~");
					int m = fields.size();
					for (int j = 0; j < m; j++) {
						fVo = (TableFieldVO) fields.get(j);
						sb.append(fVo.getFieldid()).append("=").append(fVo.getFieldname()).append("|");
					}
				} else {
					// 按单据主表取字段
					if (tmptableArr[i].trim().length() != 0) { // 数据不能为空
						// 取表结构
						Map map = StaticFun.getXMLAccess().getTableField(tmptableArr[i], dbIdentifier);
						// Fallback: every column of the form's table is used as both key and
						// label, e.g. "F2~NAME=NAME|AGE=AGE|". An id with no saved fields and a
						// blank table name is left out entirely.
						if (map != null) {
							Set<String> key = map.keySet();
							sb.append(",").append(tmpidArr[i]).append("~");
							for (Iterator it = key.iterator(); it.hasNext();) {
								String s = (String) it.next();
								sb.append(s).append("=").append(s).append("|");
							}
						}
					}
				}
			}

			// Drops the leading comma, so one form gives "F2~..." without a separator.
			if (sb.length() > 0) {
				sb.deleteCharAt(0); // 删除第一个逗号
				result[1] = sb.toString();
			}

			return result;
		} catch (Exception e) {
			return result;
		}
	}

	/**
	 * The SQL returns id, fieldname, field_name, field_order, inputtype, defaultvalue. fieldMap
	 * must already hold a map for each form id in the results. Rows whose inputtype is null or ""
	 * are skipped; key and value go through String.valueOf, so a null name is stored as "null".
	 */
	private static void getFieldByFormId(String sql, ArrayList para, LinkedHashMap fieldMap,
			String dbIdentifier) {
		// 查询所有表单关联字段
		List result = StaticFun.getXMLAccess().getMultiList(sql, para, dbIdentifier);
		if (result != null) {
			int n = result.size();

			for (int i = 0; i < n; i++) {
				List tmpLst = (List) result.get(i);
				String formID = (String) tmpLst.get(0);
				Object inputstr = tmpLst.get(4);
				if (inputstr == null || inputstr.equals("")) {
					continue;
				}
				((LinkedHashMap) fieldMap.get(formID)).put(String.valueOf(tmpLst.get(1)), String.valueOf(tmpLst
						.get(2)));
			}
		}
	}

	/*
	 * 对type=34（附表）的处理 flag =1 展开附表字段 =0 不展开 34 类型
	 */
	private static String getFieldByFormId(String sql, ArrayList para, LinkedHashMap fieldMap, int flag) {
		StringBuffer sb = new StringBuffer();
		StringBuffer action = new StringBuffer();

		ArrayList subpara = new ArrayList();

		// 查询所有表单关联字段
		List result = StaticFun.getXMLAccess().getMultiList(sql, para, null);
		if (result != null) {
			int n = result.size();

			for (int i = 0; i < n; i++) {
				List tmpLst = (List) result.get(i);
				String formID = (String) tmpLst.get(0);// 单据id

				Object inputstr = tmpLst.get(4);
				if (inputstr == null || inputstr.equals("")) {
					continue;
				}

				// inputtype must be numeric here; any other text throws NumberFormatException, and
				// this method does not catch it.
				int inputtype = Integer.parseInt(String.valueOf(inputstr));
				if (inputtype == 34 && flag == 1) {

					String subformid = (String) tmpLst.get(5);
					// Only 32-character values are treated as subform ids. A type-34 row without
					// one is neither expanded nor stored as a field.
					if (subformid != null && subformid.length() == 32) {
						sb.append(" union ");

						sb
								.append("(select '")
								.append(formID)
								.append(
										"' as id,a.fieldname,a.field_name,a.field_order,a.inputtype,a.defaultvalue ")
								.append("from tf_horizon_table_field a,tfr_horizon_field_form b where a.id = b.fieldid  and b.formid=?)");
						// One parameter per union part keeps the subform ids in the same order as
						// the "?" markers in sb.
						subpara.add(subformid);

						// Every button part starts with " union ", so the returned text can be
						// appended directly after another button query.
						action.append(" union ").append("(select '")
								.append(formID).append(
										"' as formid,a.id,a.button_name,a.button_order from "
												+ "tf_horizon_form_button a ").append(" where a.formid='")
								.append(subformid).append("')");
					}

				} else {
					((LinkedHashMap) fieldMap.get(formID))
							.put(String.valueOf(tmpLst.get(1)), String.valueOf(tmpLst.get(2)));

				}

			}
		}

		// 如果有34 类型的附表单再查一遍，并把该类型整理到返回数据中
		if (sb.length() > 0) {
			// Removes " union" (six characters), leaving a leading space before the first
			// "(select".
			sb.delete(0, 6);// 删除开头的" union"

			sb.insert(0, "select * from(").append(") order by field_order");
			// flag 0 stores type-34 rows of the subforms as ordinary fields; the button text
			// returned by this inner call is discarded.
			getFieldByFormId(sb.toString(), subpara, fieldMap, 0);
		}
		// Returns "" when no type-34 row was expanded.
		return action.toString();
	}

	/**
	 * 取得单据列表
	 * 
	 * @param userids -
	 *            操作人员ID
	 * @return ArrayList list.get(0):表单格式单据列表 list.get(1):图形单据列表
	 */
	public static ArrayList getFormList(String userids, String tanCode) {
		return getFormList(userids, tanCode, null);
	}

	/**
	 * 取得单据列表
	 * 
	 * @param userids -
	 *            操作人员ID
	 * @param dbIdentifier -
	 *            表示租户id
	 * @return ArrayList list.get(0):表单格式单据列表 list.get(1):图形单据列表
	 */
	public static ArrayList getFormList(String userids, String tanCode, String dbIdentifier) {
		// Always returns two entries, even on failure.
		ArrayList result = new ArrayList(2);

		try {
			// With no tenant given, tanCode is used as the tenant identifier.
			if (dbIdentifier == null) {
				dbIdentifier = tanCode;
			}

			// 取得表单列表
			List html = StaticFun.getXMLAccess().getMultiList(SQL71,
					null, dbIdentifier);

			// 取得图形单据列表
			List map = StaticFun.getXMLAccess().getMultiList(SQL72,
					null, dbIdentifier);

			// Entry 0 holds form rows (form id, form name, table, module name, module id), entry 1
			// the graphical form rows in the same layout.
			result.add(html);

			result.add(map);
		} catch (Exception e) {
			// On failure the caller receives two null entries instead of lists.
			result.add(null);
			result.add(null);
		}
		return result;
	}

	/**
	 * 取得单据列表
	 * 
	 * @param userids -
	 *            操作人员ID
	 * @param dbIdentifier -
	 *            表示租户id
	 * @return ArrayList list.get(0):表单格式单据列表 list.get(1):图形单据列表
	 */
	public static ArrayList getFormsStaticList(String userids, String dbIdentifier) {
		// Unlike getFormList, there is no try block, so query failures propagate to the caller.
		ArrayList result = new ArrayList(2);
		// Each row is a static view joined to its form; the last column is the underlying form id,
		// and rows are ordered by module id.
		String sql1 = "select e.id,e.static_name,b.tablename,c.app_name,c.id,a.id from TF_HORIZON_FORM_STATIC e,tf_horizon_form a  inner join tf_horizon_table b on a.isflow=1 and a.tableid=b.id  left join tsr_horizon_module_design d on d.typeid = b.id  left join ts_horizon_module c on c.id = d.appid  where a.id = e.formid  order by c.id";
		String sql2 = "select e.id,e.static_name,a.tablename ,c.app_name,c.id as app_id,a.ID from TF_HORIZON_FORM_STATIC e,tf_horizon_form_graphics a  ,ts_horizon_module c, tsr_horizon_module_design d where a.isflow=1 and c.id = d.appid and d.typeid = a.tableid and e.formid = a.id  order by c.id";
		List html = StaticFun.getXMLAccess().getMultiList(sql1, null, dbIdentifier);
		List map = StaticFun.getXMLAccess().getMultiList(sql2, null, dbIdentifier);
		result.add(html);
		result.add(map);
		return result;
	}

	/**
	 * 根据ID取得人，部门，组，角色的中文描述
	 * 
	 * @param ids -
	 *            多ID值，以~分隔 可包含|，如果是岗位：格式为:岗位ID:人员ID,两个ID之间用符号":"隔开
	 * @param flag -
	 *            1为人；2为部门；3为组；4为角色；5为岗位，返回时每个ID替换为【id=中文名】
	 */
	public static String getCNNameByID(String ids, int flag, String dbIdentifier) {
		// Null, empty or "~" input returns "~" without a lookup.
		if (ids == null || ids.length() == 0 || ids.equals("~")) {
			return "~";
		}

		OrganizationCommonSelectInterface org = OrganizationCommonFactory.getOrgSelectInstance();
		
		// 以~分隔的每段中可能包含以|分隔的多个ID
		String [] idsArr1 = ids.split("~");
		List arrayList = new ArrayList();
		if (idsArr1.length>0){
			for(int k=0;k<idsArr1.length;k ++){
				if (idsArr1[k].indexOf("|")>-1){
					arrayList.addAll((Collection) Arrays.asList(idsArr1[k].split("\\|")));
				}else{
					arrayList.add(idsArr1[k]);
				}
			}
		}
		

		
		String[] idsArr = new String[arrayList.size()];
		int index = 0;
		for (Object o : arrayList) {
			idsArr[index++] = o.toString();
		}
		List list = null;
		// flag selects the lookup; a value outside 1 to 5 returns ids unchanged.
		switch (flag) {
		case 1:
			list = org.getUserByIDs(idsArr, dbIdentifier);
			if (list == null) {
				break;
			}

			int n = list.size();
			for (int i = 0; i < n; i++) {
				Map t = (Map) list.get(i);
				String tmpID = (String) t.get("id");
				// id=名字
				String tmpName = new StringBuilder(tmpID).append("=").append((String) t.get("name"))
						.toString();
				// Works on the original string, so separators stay in place: "U1|U2~U3" becomes
				// "U1=Ann|U2=Bob~U3=Cy" when all are found. Ids not returned by the lookup stay
				// bare.
				ids = ids.replace(tmpID, tmpName);
			}
			break;

		case 2:
			list = org.getDeptsByIDs(idsArr, dbIdentifier);
			if (list == null) {
				break;
			}

			int n1 = list.size();
			for (int i = 0; i < n1; i++) {
				Map t = (Map) list.get(i);
				String tmpID = (String) t.get("id");
				String tmpName = new StringBuilder(tmpID).append("=").append((String) t.get("deptName"))
						.toString();

				ids = ids.replace(tmpID, tmpName);
			}
			break;

		case 3:
			list = org.getGroupByIDs(idsArr, dbIdentifier);
			if (list == null) {
				break;
			}

			int n2 = list.size();
			for (int i = 0; i < n2; i++) {
				Map t = (Map) list.get(i);
				String tmpID = (String) t.get("id");
				String tmpName = new StringBuilder(tmpID).append("=").append((String) t.get("groupName"))
						.toString();

				ids = ids.replace(tmpID, tmpName);
			}
			break;

		case 4:
			list = org.getRoleByIDs(idsArr, dbIdentifier);
			if (list == null) {
				break;
			}

			int n3 = list.size();
			for (int i = 0; i < n3; i++) {
				Map t = (Map) list.get(i);
				String tmpID = (String) t.get("id");
				String tmpName = new StringBuilder(tmpID).append("=").append((String) t.get("roleName"))
						.toString();
				ids = ids.replace(tmpID, tmpName);
			}
			break;

		case 5:
			// Position entries look like "posId:userId"; only posId is looked up. Because the
			// replace runs on the original text, "P1:U9" becomes "P1=Name:U9".
			for (int i = 0; i < idsArr.length; i++) {
				if (idsArr[i].indexOf(":") > -1) {
					idsArr[i] = idsArr[i].substring(0, idsArr[i].indexOf(":"));
				}
			}
			list = org.getPositionByIDs(idsArr, dbIdentifier);
			if (list == null) {
				break;
			}

			int n4 = list.size();
			for (int i = 0; i < n4; i++) {
				Map t = (Map) list.get(i);
				String tmpID = (String) t.get("id");
				String tmpName = new StringBuilder(tmpID).append("=").append((String) t.get("positionName"))
						.toString();
				ids = ids.replace(tmpID, tmpName);
			}
			break;
		}

		list = null;
		org = null;
		return ids;
	}

	/*********************************************************************************
	 * 流程类
	 ********************************************************************************/

	/**
	 * 取得流程列表
	 * 
	 * @param userids -
	 *            操作人员ID
	 */
	public static ArrayList getFlowList(String userids) {
		return getFlowList(userids, null);
	}

	/**
	 * 取得流程列表
	 * 
	 * @param userids -
	 *            操作人员ID
	 */
	public static ArrayList getFlowList(String userids, String dbIdentifier) {
		// A user's flows are the union of the flows they may design, start or manage; ids that
		// appear in more than one list are kept more than once, each with its own placeholder.
		ArrayList flowlis = new ArrayList();
		StringBuilder sb = new StringBuilder();
		sb.append(XMLFlowUtil.SQL8);

		if (userids != null && userids.length() != 0) {
			// 格式：id,role1,role2;id
			// 下面是查询该操作人员拥有权限的流程
			String[] tmpArr = userids.split(",");
			for (String tmp : tmpArr) {
				// Each comma-separated entry of userids is checked on its own, and the results are
				// appended in order.
				flowlis.addAll(FlowResAuthValidate.getFlowDesignList(tmp, dbIdentifier));
				flowlis.addAll(FlowResAuthValidate.getFlowStartList(tmp, dbIdentifier));
				flowlis.addAll(FlowResAuthValidate.getFlowManageList(tmp, dbIdentifier));
			}

			// A user with no permitted flows gets an empty list without a query. Null or empty
			// userids instead return every flow, because no filter is added.
			if (flowlis.isEmpty()) {
				return flowlis;
			}

			StringBuilder sb2 = new StringBuilder();
			int n = flowlis.size();
			for (int i = 0; i < n; i++) {
				sb2.append(",").append("?");
			}
			sb2.deleteCharAt(0);
			// After the leading comma is removed, a single id leaves just "?" (length 1) and gets
			// " = ?"; more ids get " in (?,?,...)".
			if (sb2.length() > 1) {
				sb2.insert(0, " in (").append(")");
			} else {
				sb2.insert(0, " = ");
			}

			// With two permitted ids the SQL gains " and (a.flowid  in (?,?) )"; the ids in
			// flowlis bind in the same order.
			sb.append(" and (").append("a.flowid ").append(sb2).append(" )");
		}

		// 无操作人员ID时返回所有流程数据
		return (ArrayList) StaticFun.getXMLAccess().getMultiList(sb.toString(), flowlis, dbIdentifier);
	}

	/**
	 * 取得流程列表
	 * 
	 * @param userids -
	 *            操作人员ID
	 */
	public static ArrayList getAllFlowMap(String userids) {
		return getAllFlowMap(userids, null);
	}

	/**
	 * 取得流程列表
	 * 
	 * @param userids -
	 *            操作人员ID
	 */
	public static ArrayList getAllFlowMap(String userids, String dbIdentifier) {
		// Applies the same permission filter as getFlowList but returns each row as a column-keyed
		// map through getMultiMap.
		ArrayList lst = new ArrayList();
		StringBuilder sb = new StringBuilder();
		sb.append(XMLFlowUtil.SQL8);

		if (userids != null && userids.length() != 0) {
			// 格式：id,role1,role2;id
			// 所有流程需要按照流程权限筛选
			String[] tmpArr = userids.split(",");
			for (String tmp : tmpArr) {
				lst.addAll(FlowResAuthValidate.getFlowDesignList(tmp, dbIdentifier));
				lst.addAll(FlowResAuthValidate.getFlowStartList(tmp, dbIdentifier));
				lst.addAll(FlowResAuthValidate.getFlowManageList(tmp, dbIdentifier));
			}

			if (lst.isEmpty()) {
				return lst;
			}

			StringBuilder sb2 = new StringBuilder();
			int n = lst.size();
			for (int i = 0; i < n; i++) {
				sb2.append(",").append("?");
			}
			sb2.deleteCharAt(0);
			if (sb2.length() > 1) {
				sb2.insert(0, " in (").append(")");
			} else {
				sb2.insert(0, " = ");
			}

			sb.append(" and (").append("a.flowid ").append(sb2).append(" )");
		}
		return (ArrayList) StaticFun.getXMLAccess().getMultiMap(sb.toString(), lst, dbIdentifier);
	}

	/**
	 * 取得流程列表
	 * 
	 * @param userids -
	 *            操作人员ID
	 * @param cat -
	 *            流程分类
	 */
	public static ArrayList getFlowListByCat(String userids, String cat) {
		return getFlowListByCat(userids, cat, null);
	}

	/**
	 * 取得流程列表
	 * 
	 * @param userids -
	 *            操作人员ID
	 * @param cat -
	 *            流程分类
	 * @param dbIdentifier -
	 *            表示租户id
	 */
	public static ArrayList getFlowListByCat(String userids, String cat, String dbIdentifier) {
		// A null or empty category falls back to the unfiltered-by-category getFlowList.
		if (cat == null || cat.length() == 0) {
			return XMLFlowUtil.getFlowList(userids, dbIdentifier);
		}

		ArrayList lst = new ArrayList();
		StringBuilder sb = new StringBuilder();
		sb.append(XMLFlowUtil.SQL8);

		if (userids != null && userids.length() != 0) {
			// 格式：id,role1,role2;id
			// 所有流程需要按照流程权限筛选
			String[] tmpArr = userids.split(",");
			for (String tmp : tmpArr) {
				lst.addAll(FlowResAuthValidate.getFlowDesignList(tmp, dbIdentifier));
				lst.addAll(FlowResAuthValidate.getFlowStartList(tmp, dbIdentifier));
				lst.addAll(FlowResAuthValidate.getFlowManageList(tmp, dbIdentifier));
			}

			if (lst.isEmpty()) {
				return lst;
			}

			StringBuilder sb2 = new StringBuilder();
			int n = lst.size();
			for (int i = 0; i < n; i++) {
				sb2.append(",").append("?");
			}
			sb2.deleteCharAt(0);
			if (sb2.length() > 1) {
				sb2.insert(0, " in (").append(")");
			} else {
				sb2.insert(0, " = ");
			}
			sb.append(" and (").append("a.flowid ").append(sb2).append(" )");
		}

		// "未分类" selects flows whose Type is null or empty. Any other value binds cat as the last
		// parameter, after the flow ids, matching the order of the "?" markers.
		if (cat.equals("未分类")) {
			sb.append(" And (Type is null OR Type='')");
		} else {
			sb.append(" And Type=? ");
			lst.add(cat);
		}

		return (ArrayList) StaticFun.getXMLAccess().getMultiList(sb.toString(), lst, dbIdentifier);

	}

	/**
	 * 依据操作人员ID,找到流程列表
	 * 
	 * @param userids -
	 *            以逗号分隔的操作人员ID
	 */
	public static ArrayList getAllFlowList(String userids) {
		return getAllFlowList(userids, null);
	}

	/**
	 * 依据操作人员ID,找到流程列表
	 * 
	 * @param userids -
	 *            以逗号分隔的操作人员ID
	 * @param dbIdentifier -
	 *            表示租户id
	 */
	public static ArrayList getAllFlowList(String userids, String dbIdentifier) {
		ArrayList lst = new ArrayList();
		StringBuilder sb = new StringBuilder();
		sb.append(XMLFlowUtil.SQL81);

		if (userids != null && userids.length() != 0) {
			// getPara splits userids on commas, adds the non-blank ids to lst and returns the
			// matching "= ?" or "in (...)" clause.
			String rs = getPara(userids, lst);

			// Keeps flows with an auth row whose object_id matches one of the ids, and flows with
			// no auth row at all. A flow can appear once per matching auth row.
			sb.append(" and (").append("b.object_id ").append(rs).append(" or b.object_id is null)");
		}

		return (ArrayList) StaticFun.getXMLAccess().getMultiList(sb.toString(), lst, dbIdentifier);
	}

	/*********************************************************************************
	 * 事件 类
	 ********************************************************************************/

	/**
	 * 根据事件ID取得事件信息
	 * 
	 * @param id -
	 *            事件ID
	 */
	public static XMLFlowEvent getEventByID(String id) {
		return getEventByID(id, null);
	}

	/**
	 * 根据事件ID取得事件信息
	 * 
	 * @param id -
	 *            事件ID
	 * @param dbIdentifier -
	 *            表示租户id
	 */
	public static XMLFlowEvent getEventByID(String id, String dbIdentifier) {
		XMLFlowEvent xEvent = new XMLFlowEvent();

		ArrayList list = new ArrayList(1);
		list.add(id);

		// The object created above is replaced by whatever getRsToObj returns for the id.
		xEvent = (XMLFlowEvent) StaticFun.getXMLAccess().getRsToObj(XMLFlowUtil.SQLD, list,
				XMLFlowEvent.class, dbIdentifier);

		return xEvent;
	}

	/*********************************************************************************
	 * 动作 类
	 ********************************************************************************/

	/**
	 * 取得动作表中的数据
	 * 
	 * @param userids -
	 *            操作人员ID
	 */
	public static ArrayList getActionList(String userids) {
		return getActionList(userids, null);
	}

	/**
	 * 取得动作表中的数据
	 * 
	 * @param userids -
	 *            操作人员ID
	 * @param dbIdentifier -
	 *            表示租户id
	 */
	public static ArrayList getActionList(String userids, String dbIdentifier) {
		ArrayList lst = new ArrayList();
		StringBuilder sb = new StringBuilder();
		sb.append(XMLFlowUtil.SQLAA);

		// Runs SQLAA with no extra conditions; each button row is mapped to a ButtonVO, with the
		// linked flow's name in app_name.
		return (ArrayList) StaticFun.getXMLAccess().getMultiObject(sb.toString(), lst, ButtonVO.class,
				dbIdentifier);
	}

	/**
	 * 取得动作属组
	 * 
	 * @param userids -
	 *            操作人员ID
	 */
	public static ArrayList getActionCatList(String userids) {
		return getActionList(userids, null);
	}

	/**
	 * 取得动作属组
	 * 
	 * @param userids -
	 *            操作人员ID
	 * @param dbIdentifier -
	 *            表示租户id
	 */
	public static ArrayList getActionCatList(String userids, String dbIdentifier) {
		ArrayList lst = new ArrayList();
		StringBuilder sb = new StringBuilder();
		sb.append(XMLFlowUtil.SQLAB);

		// Returns distinct flow names of the actions, each wrapped in a ButtonVO that carries only
		// app_name.
		return (ArrayList) StaticFun.getXMLAccess().getMultiObject(sb.toString(), lst, ButtonVO.class,
				dbIdentifier);
	}

	/**
	 * 删除操作
	 * 
	 * @param id -
	 *            以逗号分格的操作主键ID
	 * @param dbIdentifier -
	 *            表示租户id
	 */
	public static String delSysAction(String id, String dbIdentifier) {

		String sql = "delete from tw_horizon_button where id ";

		ArrayList lst = new ArrayList();
		// id is comma-separated; getPara appends " = ?" or " in (?,...)" and fills lst. The method
		// returns "" on success and the failure message otherwise.
		boolean result = StaticFun.getXMLAccess().exeSql(sql + getPara(id, lst), lst, dbIdentifier);
		if (result) {
			return "";
		} else {
			return "删除失败!";
		}
	}

	/**
	 * 保存动作
	 * 
	 * @param bVo -
	 *            动作VO
	 * @param dbIdentifier -
	 *            表示租户id
	 */
	public static String saveSysAction(ButtonVO bVo, String dbIdentifier) {
		// A VO without an id gets a new one before saving, so the returned id is the one written.
		// The method returns "" when the save fails.
		if (bVo.getId() == null || bVo.getId().length() == 0) {
			bVo.setId(StaticFun.getXMLAccess().getUNID());
		}

		if (StaticFun.getXMLAccess().saveObjectToDatabase(bVo, "tw_horizon_button", dbIdentifier)) {
			return bVo.getId();
		} else {
			return "";
		}
	}

	/**
	 * 根据ID取得动作名称
	 * 
	 * @param ids -
	 *            以|分隔的动作ID
	 * @return String 返回动作ID与名称键值对，以|分隔多个键值对
	 */
	public static String getActionName(String ids) {
		return getActionName(ids, null);
	}

	/**
	 * 根据ID取得动作名称
	 * 
	 * @param ids -
	 *            以|分隔的动作ID
	 * @param dbIdentifier -
	 *            表示租户id
	 * @return String 返回动作ID与名称键值对，以|分隔多个键值对
	 */
	public static String getActionName(String ids, String dbIdentifier) {
		// Empty input returns "^" rather than an empty pair list.
		if (ids.length() == 0) {
			return "^";
		}

		StringBuilder sb = new StringBuilder();
		String tmpArr[] = ids.split("\\|");

		sb.append(XMLFlowUtil.SQLA);
		ArrayList lst = new ArrayList();

		// Needs at least one non-blank id, because getPara removes the first character of its
		// placeholder list.
		String rs = getPara(tmpArr, lst);
		sb.append(" where  id ").append(rs);

		ArrayList result = (ArrayList) StaticFun.getXMLAccess().getMultiList(sb.toString(), lst,
				dbIdentifier);
		sb.delete(0, sb.length());

		if (result != null) {
			int n = result.size();
			for (int i = 0; i < n; i++) {
				ArrayList tmpLst = (ArrayList) result.get(i);
				// SQLA selects Button_Name before ID, so column 1 is the id and column 0 the name.
				// The result looks like "b1=Save|b2=Back".
				String tmpID = (String) tmpLst.get(1);
				String tmpName = (String) tmpLst.get(0);
				sb.append("|").append(tmpID).append("=").append(tmpName);
			}
		}

		return sb.length() > 0 ? sb.substring(1) : "";
	}

	/*******************************************************************************
	 * 流程设计 类
	 ******************************************************************************/

	/**
	 * 检查流程ID是否存在
	 * 
	 * @param flowID -
	 *            流程ID
	 * @return
	 */
	public static int checkFlowIDNum(String flowID) {
		return checkFlowIDNum(flowID, null);
	}

	/**
	 * 检查流程ID是否存在
	 * 
	 * @param flowID -
	 *            流程ID
	 * @param dbIdentifier -
	 *            表示租户id
	 * @return
	 */
	public static int checkFlowIDNum(String flowID, String dbIdentifier) {
		ArrayList lst = new ArrayList(1);
		lst.add(flowID);

		// Counts definition rows with this flowid, one per stored version; 0 means the id is still
		// free.
		return StaticFun.getXMLAccess().getRsCount(XMLFlowUtil.SQLB, lst, dbIdentifier);
	}

	/**
	 * 获取流程分类列表
	 * 
	 * @param userids -
	 *            流程处理人 例:1,2,3
	 */
	public static ArrayList getFlowCat(String userids) {
		return getFlowCat(userids, null);
	}

	/**
	 * 获取流程分类列表
	 * 
	 * @param userids -
	 *            流程处理人 例:1,2,3
	 * @param dbIdentifier -
	 *            表示租户id
	 */
	public static ArrayList getFlowCat(String userids, String dbIdentifier) {
		// Uses the same permission filter as getFlowList over distinct type and typename pairs. A
		// user with no permitted flows gets an empty list.
		ArrayList lst = new ArrayList();
		StringBuilder sb = new StringBuilder();
		sb.append(XMLFlowUtil.SQLC);

		if (userids != null && userids.length() != 0) {
			// 格式：id,role1,role2;id
			// 下面是查询该操作人员拥有权限的流程
			String[] tmpArr = userids.split(",");
			for (String tmp : tmpArr) {
				lst.addAll(FlowResAuthValidate.getFlowDesignList(tmp, dbIdentifier));
				lst.addAll(FlowResAuthValidate.getFlowStartList(tmp, dbIdentifier));
				lst.addAll(FlowResAuthValidate.getFlowManageList(tmp, dbIdentifier));
			}
			if (lst.isEmpty()) {
				return lst;
			}

			StringBuilder sb2 = new StringBuilder();
			int n = lst.size();
			for (int i = 0; i < n; i++) {
				sb2.append(",").append("?");
			}
			sb2.deleteCharAt(0);
			if (sb2.length() > 1) {
				sb2.insert(0, " in (").append(")");
			} else {
				sb2.insert(0, " = ");
			}

			sb.append(" and (").append("a.flowid ").append(sb2).append(" )");
		}

		return (ArrayList) StaticFun.getXMLAccess().getMultiList(sb.toString(), lst, dbIdentifier);
	}

	public static ArrayList getFlowCatMap(String userids) {
		return getFlowCatMap(userids, null);
	}

	/**
	 * Same as getFlowCat, but each category row comes back as a column-keyed map.
	 */
	public static ArrayList getFlowCatMap(String userids, String dbIdentifier) {
		ArrayList lst = new ArrayList();
		StringBuilder sb = new StringBuilder();
		sb.append(XMLFlowUtil.SQLC);

		if (userids != null && userids.length() != 0) {
			// 格式：id,role1,role2;id
			// 下面是查询该操作人员拥有权限的流程
			String[] tmpArr = userids.split(",");
			for (String tmp : tmpArr) {
				lst.addAll(FlowResAuthValidate.getFlowDesignList(tmp, dbIdentifier));
				lst.addAll(FlowResAuthValidate.getFlowStartList(tmp, dbIdentifier));
				lst.addAll(FlowResAuthValidate.getFlowManageList(tmp, dbIdentifier));
			}

			if (lst.isEmpty()) {
				return lst;
			}

			StringBuilder sb2 = new StringBuilder();
			int n = lst.size();
			for (int i = 0; i < n; i++) {
				sb2.append(",").append("?");
			}
			sb2.deleteCharAt(0);
			if (sb2.length() > 1) {
				sb2.insert(0, " in (").append(")");
			} else {
				sb2.insert(0, " = ");
			}

			sb.append(" and (").append("a.flowid ").append(sb2).append(" )");
		}

		return (ArrayList) StaticFun.getXMLAccess().getMultiMap(sb.toString(), lst, dbIdentifier);
	}

	/*********************************************************************************
	 * 模块 类
	 ********************************************************************************/

	/**
	 * 取得模块表中的数据
	 * 
	 * @param userids -
	 *            操作人员ID
	 */
	public static ArrayList getModelList(String userids) {
		return getModelList(userids, null);
	}

	/**
	 * 取得模块表中的数据
	 * 
	 * @param userids -
	 *            操作人员ID
	 * @param dbIdentifier -
	 *            表示租户id
	 */
	public static ArrayList getModelList(String userids, String dbIdentifier) {

		// Returns every module as a map with ID and App_Name.
		ArrayList result = (ArrayList) StaticFun.getXMLAccess().getMultiMap(SQLG, null, dbIdentifier);

		return result;
	}

	/*********************************************************************************
	 * 普通 类
	 ********************************************************************************/

	private static String getPara(String ids, List lst) {
		String tmpArr[] = ids.split(",");
		return getPara(tmpArr, lst);
	}

	/**
	 * Adds each non-blank id to lst and returns the clause: ["a", " ", "b"] gives " in (?,?)" with
	 * lst [a, b], and ["a"] gives " = ?". With no non-blank id the buffer is empty and
	 * deleteCharAt(0) throws StringIndexOutOfBoundsException.
	 */
	private static String getPara(String idArr[], List lst) {
		StringBuffer sb = new StringBuffer();

		int n = idArr.length;
		for (int i = 0; i < n; i++) {
			if (idArr[i].trim().length() != 0) { // 数据不能为空
				lst.add(idArr[i]);
				sb.append(",").append("?");
			}
		}
		sb.deleteCharAt(0);
		// A length above 1 means more than one "?" remains after the leading comma is removed.
		if (sb.length() > 1) {
			sb.insert(0, " in (").append(")");
		} else {
			sb.insert(0, " = ");
		}

		return sb.toString();
	}

	/**
	 * 取得指定ID流程的最新版本
	 * 
	 * @param flowid -
	 *            流程ID
	 * @return
	 */
	public static XMLDBFlow getMaxFlow(String flowid) {
		return XMLFlow.getFlow(flowid);
	}

	/**
	 * 取得指定ID流程的最新版本
	 * 
	 * @param flowid -
	 *            流程ID
	 * @param dbIdentifier -
	 *            表示租户id
	 * @return
	 */
	public static XMLDBFlow getMaxFlow(String flowid, String dbIdentifier) {
		return XMLFlow.getFlow(flowid, dbIdentifier);
	}

	/**
	 * 保存流程设计
	 * 
	 * @param workXML -
	 *            流程XML，不包含iFlow、WorkList等节点
	 * @param saveFlag -
	 *            保存标识，2表示另存为新流程
	 * @return 返回当前保存的流程主键ID和版本，格式：主键ID^版本
	 */
	public static String saveFlow(Element workXML, String saveFlag) {
		return saveFlow(workXML, saveFlag, null);
	}

	/**
	 * 保存流程设计
	 * 
	 * @param workXML -
	 *            流程XML，不包含iFlow、WorkList等节点
	 * @param saveFlag -
	 *            保存标识，2表示另存为新流程
	 * @param dbIdentifier -
	 *            租户id
	 * @return
	 */
	public static String saveFlow(Element workXML, String saveFlag, String dbIdentifier) {
		return saveFlow(workXML, saveFlag, null, dbIdentifier);
	}

	/**
	 * 保存流程设计
	 * 
	 * @param workXML -
	 *            流程XML，不包含iFlow、WorkList等节点
	 * @param saveFlag -
	 *            保存标识，2表示另存为新流程
	 * @param vendorid -
	 *            流程创建者id(第一次保存生效)
	 * @param dbIdentifier -
	 *            租户id
	 * @return 返回当前保存的流程主键ID和版本，格式：主键ID^版本
	 */
	public static String saveFlow(Element workXML, String saveFlag, String vendorid, String dbIdentifier) {
		// The license check runs before any XML is read or any database work is done.
		com.evtetec.designer.designer.StaticFun.checkLicense(XMLFlowUtil.class);
		boolean isNew = false;

		LinkedHashMap saveMap = new LinkedHashMap();

		// The key comes from the root "id" attribute. Version must be integer text, otherwise
		// NumberFormatException is thrown before anything is saved.
		String unid = XMLParse.getAttribute(workXML, "id");
		String flowid = XMLParse.getTextTrim(workXML, "TypeDeclarations/FlowID");
		int nowver = Integer.parseInt(XMLParse.getTextTrim(workXML, "TypeDeclarations/Version"));
		int maxver = 0;

		// Without a FlowID nothing is saved and "" is returned.
		if (flowid.length() == 0) {
			return "";
		}

		// 获得最大版本流程
		XMLDBFlow xFlow = XMLFlowUtil.getMaxFlow(flowid, dbIdentifier);

		// No stored flow: a new record starts at version 0 under the given key, and isNew makes
		// the creator's initial permissions run later.
		if (xFlow == null) {
			// 流程没有找到，新建流程
			xFlow = new XMLDBFlow();
			xFlow.setId(unid);
			xFlow.setVersion(0);
			xFlow.setFlowid(flowid);

			isNew = true;
		}

		// No key in the XML: a new key is generated and the version becomes the stored maximum
		// plus one. A stored maximum of 3 gives 4; a new flow gives 1.
		if (unid.length() == 0) { // 找不到流程主键ID

			// 生成主键ID,分情况处理。可能为新建流程，也可能为存在流程但传入、传出表中没有数据
			unid = StaticFun.getXMLAccess().getUNID();

			nowver = xFlow.getVersion();
			if (nowver == 0) {
				nowver = 1;

			} else {

				nowver = nowver + 1;
			}

		} else {
			// 找到流程，检察流程版本
			maxver = xFlow.getVersion();

			// 处理另存为新流程
			if (saveFlag.equals("2")) {
				unid = StaticFun.getXMLAccess().getUNID();

				nowver = maxver + 1;

			} else if (maxver == nowver) {
				if (xFlow.getId().equals(unid)) {
					// ID与版本都相同时，认为是更新操作
				} else {
					unid = StaticFun.getXMLAccess().getUNID();

					nowver = maxver + 1;
				}
			} else {
				// Any other version, older or newer than the stored maximum, also becomes a new
				// row. For example, maximum 3 and XML version 2 give a new key with version 4.
				unid = StaticFun.getXMLAccess().getUNID();

				nowver = maxver + 1;
			}
		}

		xFlow.setId(unid);
		xFlow.setVersion(nowver);
		xFlow.setFlowname(XMLParse.getTextTrim(workXML, "TypeDeclarations/FlowName"));
		// The category id is read from the ID attribute of Type, and its display name from Type's
		// text.
		xFlow.setType(XMLParse.getAttribute(workXML, "TypeDeclarations/Type", "ID"));
		xFlow.setTypename(XMLParse.getTextTrim(workXML, "TypeDeclarations/Type"));
		// Left empty until the events have been removed from the tree below.
		xFlow.setXml("");
		// Writes the chosen key and version back into the XML, so the stored document matches its
		// row.
		XMLParse.setAttribute(workXML, "id", xFlow.getId());
		XMLParse.setText(workXML, "TypeDeclarations/Version", String.valueOf(nowver));

		// 保存流程初始人员
		ArrayList authlist = new ArrayList();
		// Each child of the start node's Author (Person, Dept, Group, Role, Position) holds
		// '|'-separated ids. They become grant rows typed U, D, G, R and P with status "Creator".
		String startNodeAuth = XMLParse.getText(workXML,
				"WorkflowProcesses/WorkflowProcess[@ID='Start']/Participants/Author/Person");

		setListForInsert(authlist, startNodeAuth, flowid, "U", "Creator");

		startNodeAuth = XMLParse.getText(workXML,
				"WorkflowProcesses/WorkflowProcess[@ID='Start']/Participants/Author/Dept");
		setListForInsert(authlist, startNodeAuth, flowid, "D", "Creator");

		startNodeAuth = XMLParse.getText(workXML,
				"WorkflowProcesses/WorkflowProcess[@ID='Start']/Participants/Author/Group");
		setListForInsert(authlist, startNodeAuth, flowid, "G", "Creator");

		startNodeAuth = XMLParse.getText(workXML,
				"WorkflowProcesses/WorkflowProcess[@ID='Start']/Participants/Author/Role");
		setListForInsert(authlist, startNodeAuth, flowid, "R", "Creator");

		startNodeAuth = XMLParse.getText(workXML,
				"WorkflowProcesses/WorkflowProcess[@ID='Start']/Participants/Author/Position");
		setListForInsert(authlist, startNodeAuth, flowid, "P", "Creator");

		// 拼删除该流程发起授权的sql
		ArrayList dellist = new ArrayList(1);
		dellist.add(flowid);
		// The delete is queued first, so it runs before the inserts. It is always queued, so
		// emptying the start participants removes the old grants. Grants are keyed by flowid, not
		// by the version key.
		saveMap.put(SQLDelFlowAuth, dellist);
		if (authlist.size() > 0) {
			saveMap.put(SQLAddFlowAuth, authlist);
		}
		// 新建流程用户初始化权限
		if (isNew && vendorid != null && vendorid.length() > 0) {
			// Only for a newly created flow with a creator id; authInit receives saveMap so its
			// statements run in the same batch.
			AuthInitUtil.authInit(vendorid, "FLOWOPER", flowid, saveMap, dbIdentifier);
		}
		// 事件
		ArrayList delEventList = new ArrayList();
		ArrayList addEventList = new ArrayList();

		// Each container's event ids get delete rows, but only AllEvent and SaveEvent add insert
		// rows, so DelEvent entries are only removed. Each container is also taken out of the XML
		// tree.
		getSaveEventSQL(workXML, addEventList, delEventList, "AllEvent", flowid, false);
		getSaveEventSQL(workXML, addEventList, delEventList, "SaveEvent", flowid, false);
		getSaveEventSQL(workXML, addEventList, delEventList, "DelEvent", flowid, true);
		if (delEventList != null && delEventList.size() != 0) {
			// SQLE enters the map before SQLF, so all event deletes run before the inserts.
			saveMap.put(XMLFlowUtil.SQLE, delEventList);
		}

		if (addEventList != null && addEventList.size() != 0) {
			saveMap.put(XMLFlowUtil.SQLF, addEventList);
		}

		// 保存流程定义XML
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		/*
		 * 生成流程XML
		 */
		sb.append(workXML.asXML());
		xFlow.setXml(sb.toString());

		StaticFun.println("保存流程...");
		// The definition row is saved first. Only when XMLFlow.saveFlow returns the flow id is the
		// batch run, and only then is "key^version" returned, e.g. "abc^4". "0" is passed back as
		// is; any other outcome, including a failed batch after a saved definition, gives "".
		String result = XMLFlow.saveFlow(xFlow, dbIdentifier);

		if (result.equals(xFlow.getFlowid())) {
			if (StaticFun.getXMLAccess().executeMultiUpdate(saveMap, dbIdentifier)) {
				return new StringBuilder(xFlow.getId()).append("^").append(xFlow.getVersion()).toString();
			}
		} else if ("0".equals(result)) {
			return result;
		}

		return "";
	}

	private static void getSaveEventSQL(Element workXML, ArrayList addEventList, ArrayList delEventList,
			String flag, String flowid, boolean delflag) {
		// flag names the container element; every child element is one event whose "id" attribute
		// is its key.
		Element EventXML = XMLParse.getElement(workXML, flag);
		if (EventXML != null) {
			// Logs which container is being handled: import, save or delete.
			StaticFun.println("========>"
					+ (flag.equals("AllEvent") ? "导入流程事件" : flag.equals("SaveEvent") ? "保存事件"
							: "删除事件"));
			List eventList = XMLParse.getElementList(EventXML, "");
			int lenEvent = eventList.size();
			if (lenEvent > 0) {
				for (int i = 0; i < lenEvent; i++) {
					Element tmpEvent = (Element) eventList.get(i);
					String tmpID = XMLParse.getAttribute(tmpEvent, "id");

					ArrayList tmpDelList = new ArrayList(1);
					tmpDelList.add(tmpID);
					delEventList.add(tmpDelList);

					// Insert rows follow the SQLF column order; delete-only containers contribute
					// only to delEventList.
					if (!delflag) {
						ArrayList tmpList = new ArrayList(5);
						tmpList.add(tmpID);
						tmpList.add(XMLParse.getAttribute(tmpEvent, "name"));
						tmpList.add(XMLParse.getAttribute(tmpEvent, "type"));
						tmpList.add(XMLParse.getText(tmpEvent));
						tmpList.add(flowid);

						addEventList.add(tmpList);
					}
				}
			}

			// 节点解析完毕后，将树上删除
			XMLParse.removeNode(workXML, EventXML);
		}
	}

	private static void setListForInsert(ArrayList authlist, String tmpMagr, String flowid,
			String shortType, String authType) {
		// Blank input adds no rows. Otherwise each non-blank '|' part becomes [new id, flowid,
		// part, shortType, authType], matching the SQLAddFlowAuth placeholders; "u1|u2" gives two
		// rows.
		if (tmpMagr.trim().length() == 0) {
			return;
		}

		String[] magr = tmpMagr.split("\\|");
		int n = magr.length;
		for (int i = 0; i < n; i++) {
			if (magr[i].trim().length() != 0) { // 数据不能为空
				ArrayList tmpList = new ArrayList(4);
				tmpList.add(StaticFun.getXMLAccess().getUNID());
				tmpList.add(flowid);
				tmpList.add(magr[i]);
				tmpList.add(shortType);
				tmpList.add(authType);

				authlist.add(tmpList);
			}
		}
	}

	/**
	 * 拷贝流程
	 * 
	 * @param para -
	 *            para.get(0):租户编码,多个以";"分开;para.get(1):流程XML;para.get(2):创建者ID,第一次保存生效;para.get(3):租户名称,多个以";"分开;
	 * @return 每个租户一项，格式：租户编码;租户名称;保存结果
	 */
	public static List copyFlow(List para, String dbIdentifier) {
		// Tenant codes and names are ';'-separated and paired by index, so the name list needs at
		// least as many entries as the code list.
		String[] tenantCode = ((String) para.get(0)).split(";");// 可以有多个租户编码
		Element workXML = XMLParse.getElementXML((String) para.get(1));

		// 新建流程用户初始化权限
		String vendorid = (String) para.get(2);
		String[] tenantName = ((String) para.get(3)).split(";");// 可以有多个租户名称

		List rs = new ArrayList(tenantCode.length);
		String flowid = XMLParse.getTextTrim(workXML, "TypeDeclarations/FlowID");
		String flowName = XMLParse.getTextTrim(workXML, "TypeDeclarations/FlowName");
		String sql;
		List tmpCount;
		int flowNum;
		for (int i = 0; i < tenantCode.length; i++) {
			// flowNum is one more than the number of rows whose FLOWID matches flowid + "_copy_%":
			// two matching rows give "_copy_3" and a flow name with suffix "_3".
			sql = " select id FROM TW_HORIZON_Flow_Def where FLOWID like ?";
			List likePara = new ArrayList(1);
			likePara.add(flowid + "_copy_%");
			tmpCount = StaticFun.getXMLAccess().getMultiList(sql, likePara, tenantCode[i]);
			// Each tenant gets a fresh key. The same element is reused across tenants, and
			// saveFlow edits it (events removed, id and version rewritten), so each later tenant
			// works on the already edited tree.
			XMLParse.setAttribute(workXML, "id", StaticFun.getXMLAccess().getUNID());
			flowNum = 1;
			if (tmpCount != null && tmpCount.size() > 0) {
				flowNum = tmpCount.size() + 1;
			}
			XMLParse.setText(workXML, "TypeDeclarations/FlowID", flowid + "_copy_"
					+ flowNum);// 另存流程节点时，修改流程标识
			XMLParse.setText(workXML, "TypeDeclarations/FlowName", flowName + "_"
					+ flowNum);// 另存流程节点时，修改流程名称

			// Each entry is "code;name;result", where result is "key^version", "0" or "" as
			// returned by saveFlow.
			rs.add((tenantCode[i] + ";" + tenantName[i] + ";" + XMLFlowUtil.saveFlow(workXML, "1", vendorid,
					tenantCode[i])));
		}

		return rs;
	}

	/*********************************************************************************
	 * 用户权限设置-外部用户 类
	 ********************************************************************************/

	/**
	 * 保存用户权限设置
	 * 
	 * @param request
	 * @return
	 */
	public static String saveUserAuth(HttpServletRequest request) {
		String flowid = request.getParameter("flowid");
		String usetype = request.getParameter("usetype");
		// nodenum must be integer text. Nodes are read from the request parameters NodeID_i,
		// Author_i_ID, Reader_i_ID and TimeLimit_i for i from 1 to nodenum.
		int nodenum = Integer.parseInt(request.getParameter("nodenum"));
		String identifier = request.getParameter("identifier");

		LinkedHashMap saveMap = new LinkedHashMap();
		List para = new ArrayList(2);
		para.add(flowid);
		para.add(usetype);

		// Removes all settings for this flow and user type first; the map order makes the delete
		// run before the inserts.
		saveMap.put("delete from TW_HORIZON_Exterior_User where flowid=? and usetype=?", para);
		List tmplist = null;
		String sql = "insert into TW_HORIZON_Exterior_User (id,flowid,usetype,nodeid,author,reader,limittime) values(";
		for (int i = 1; i <= nodenum; i++) {
			tmplist = new ArrayList(6);
			tmplist.add(flowid);
			tmplist.add(usetype);
			tmplist.add(request.getParameter("NodeID_" + i));
			tmplist.add(request.getParameter("Author_" + i + "_ID"));
			tmplist.add(request.getParameter("Reader_" + i + "_ID"));
			tmplist.add(request.getParameter("TimeLimit_" + i));

			// A new id is embedded in each insert's SQL text, so every node gets a distinct map
			// key. With a shared SQL text, later rows would replace earlier ones in the map.
			saveMap.put(sql + "'" + StaticFun.getXMLAccess().getUNID() + "',?,?,?,?,?,?)", tmplist);
		}
		// Returns one StaticVar message when the batch succeeds and another when it fails.
		if (StaticFun.getXMLAccess().executeMultiUpdate(saveMap, identifier)) {
			return StaticVar.getInstance().WF_00197();
		} else {
			return StaticVar.getInstance().WF_00181();
		}

	}

	/**
	 * 用户权限设置-外部用户
	 * 
	 * @param flowid -
	 *            流程ID
	 * @param usetype -
	 *            用户类型:1为客户;2为供应商
	 * @return
	 */
	public static LinkedHashMap getNodeSet(String flowid, String usetype) {
		return getNodeSet(flowid, usetype, null);
	}

	/**
	 * 用户权限设置-外部用户
	 * 
	 * @param flowid -
	 *            流程ID
	 * @param usetype -
	 *            用户类型:1为客户;2为供应商
	 * @param dbIdentifier -
	 *            表示租户id
	 * @return
	 */
	public static LinkedHashMap getNodeSet(String flowid, String usetype, String dbIdentifier) {
		// Maps each node id to String[5]: [0] time limit, [1] author ids, [2] reader ids, [3]
		// author names, [4] reader names. The key "ALLNODEID" holds the node id array, which is
		// null when no settings exist.
		LinkedHashMap hashMap = new LinkedHashMap();

		// 组织机构ID -> 名称
		LinkedHashMap orgMap = new LinkedHashMap();

		StringBuffer allUser = new StringBuffer();

		String[] nodeids = null;

		ArrayList para = new ArrayList(2);
		para.add(flowid);
		para.add(usetype);

		List nodes = StaticFun.getXMLAccess().getMultiMap(XMLFlowUtil.SQLH, para, dbIdentifier);
		if (nodes != null && nodes.size() != 0) {
			nodeids = new String[nodes.size()];
			int n = nodes.size();
			for (int i = 0; i < n; i++) {
				HashMap tmpMap = (HashMap) nodes.get(i);
				String[] setPar = new String[5];
				// A repeated nodeid overwrites its earlier map entry but still appears twice in
				// nodeids.
				String nodeid = String.valueOf(tmpMap.get("nodeid"));
				nodeids[i] = nodeid;

				// 可见时限
				setPar[0] = StringUtil.null2Empty((String) tmpMap.get("limittime"));
				// 主办人
				String nodeuser = StringUtil.null2Empty((String) tmpMap.get("author"));
				if (nodeuser.length() > 0) {
					// Collects every author and reader id, ';'-separated, so each organization
					// type is looked up once for all nodes.
					allUser.append(";").append(nodeuser);
				}
				setPar[1] = nodeuser;

				// 读者
				nodeuser = StringUtil.null2Empty((String) tmpMap.get("reader"));
				if (nodeuser.length() > 0) {
					allUser.append(";").append(nodeuser);
				}
				setPar[2] = nodeuser;

				hashMap.put(nodeid, setPar);
			}

			// 取人得组织机构
			OrganizationCommonSelectInterface org = OrganizationCommonFactory.getOrgSelectInstance();
			// 去掉ID的类型前缀(U_、D_、R_、G_、P_)
			String[] idsArr = allUser.toString().split(";");
			// Ids carry a two-character type prefix, so "U_123" is looked up as "123". Because
			// allUser starts with ';', the first array entry is "".
			for (int i = 0; i < idsArr.length; i++) {
				if (idsArr[i].startsWith("U_") || idsArr[i].startsWith("D_") || idsArr[i].startsWith("R_")
						|| idsArr[i].startsWith("G_") || idsArr[i].startsWith("P_")) {
					idsArr[i] = idsArr[i].substring(2);
				}
			}

			// Every organization type is queried with the same id list, and all results are merged
			// into orgMap by id; a later type overwrites an earlier one for the same id.
			List dlist = org.getDeptsByIDs(idsArr);
			Map t;
			int n1 = dlist.size();
			for (int i = 0; i < n1; i++) {
				t = (Map) dlist.get(i);
				orgMap.put(t.get("id"), t.get("deptName"));
			}

			List rlist = org.getRoleByIDs(idsArr);
			int n2 = rlist.size();
			for (int i = 0; i < n2; i++) {
				t = (Map) rlist.get(i);
				orgMap.put(t.get("id"), t.get("roleName"));
			}

			List ulist = org.getUserByIDs(idsArr);
			int n3 = ulist.size();
			for (int i = 0; i < n3; i++) {
				t = (Map) ulist.get(i);
				orgMap.put(t.get("id"), t.get("name"));
			}

			List glist = org.getGroupByIDs(idsArr);
			int n4 = glist.size();
			for (int i = 0; i < n4; i++) {
				t = (Map) glist.get(i);
				orgMap.put(t.get("id"), t.get("groupName"));
			}

			List plist = org.getPositionByIDs(idsArr, dbIdentifier);
			int n5 = plist.size();
			for (int i = 0; i < n5; i++) {
				t = (Map) plist.get(i);
				orgMap.put(t.get("id"), t.get("positionName"));
			}

			// 组装map
			String[] node;
			int n6 = nodeids.length;
			for (int i = 0; i < n6; i++) {
				node = (String[]) hashMap.get(nodeids[i]);

				// 主办人名称
				node[3] = getOrgNameFromMap(orgMap, node[1]);

				// 读者名称
				node[4] = getOrgNameFromMap(orgMap, node[2]);

				hashMap.put(nodeids[i], node);
			}

		}

		hashMap.put("ALLNODEID", nodeids);

		return hashMap;
	}

	private static String getOrgNameFromMap(LinkedHashMap hashMap, String org) {
		// Each ';'-separated entry loses its two-character prefix before lookup: "U_1;D_2" becomes
		// "Ann;Sales". An id missing from the map appends the text "null".
		if (org.length() == 0) {
			return "";
		}

		String[] orgs = org.split(";");

		StringBuffer sb = new StringBuffer();

		int n = orgs.length;
		for (int i = 0; i < n; i++) {
			sb.append(";").append(hashMap.get(orgs[i].substring(2)));
		}

		return sb.substring(1).toString();
	}

	/**
	 * 保存流程数据
	 * 
	 * @param workXML -
	 *            流程XML，不包含iFlow、WorkList等节点
	 * @param saveFlag -
	 *            保存标识
	 * @param dbIdentifier -
	 *            表示租户id
	 * @return 返回流程ID和版本，格式：flowid^版本
	 */
	public static String saveWork(Element workXML, String saveFlag, String dbIdentifier) {

		// 工作主键
		String workid = XMLParse.getTextTrim(workXML, "FlowTrack/Work/WorkID");
		// The instance is found by FlowTrack/Work/WorkID; if it is missing, "" is returned without
		// saving.
		String flowid = XMLParse.getTextTrim(workXML, "TypeDeclarations/FlowID");
		String nowver = XMLParse.getTextTrim(workXML, "FlowTrack/Work/WorkVer");

		// 查询流程实例
		XMLDBWork xWork = XMLFlow.getWorkNoXML(workid, dbIdentifier);

		if (xWork == null) {
			return "";
		}

		LinkedHashMap saveMap = new LinkedHashMap();

		// 日志
		XMLDBHistory newHistory = new XMLDBHistory();

		// Adds a history row marked as a manual edit, with node and title from the stored instance
		// and the user from UpdateID/Update; getSQL puts its insert into saveMap.
		String memo = "手动修改";
		newHistory.setId(getUnid());
		newHistory.setAction(memo);
		newHistory.setActiontime(StaticFun.getNowTime());
		newHistory.setComments(memo);
		newHistory.setFlowid(flowid);
		newHistory.setFlowname(XMLParse.getTextTrim(workXML, "TypeDeclarations/FlowName"));
		newHistory.setMemo(memo);
		newHistory.setNodeid(xWork.getNodeid());
		newHistory.setNodename(xWork.getNodename());
		newHistory.setTitle(xWork.getTitle());
		newHistory.setUserid(XMLParse.getTextTrim(workXML, "TypeDeclarations/UpdateID"));
		newHistory.setUsername(XMLParse.getTextTrim(workXML, "TypeDeclarations/Update"));
		newHistory.setWorkid(workid);

		newHistory.getSQL(saveMap, "TW_HORIZON_Instance_Log", dbIdentifier);

		// 事件
		ArrayList addEventList = new ArrayList();
		ArrayList delEventList = new ArrayList();

		// Instances handle only SaveEvent and DelEvent, keyed by each event's "oldid".
		getSaveInstanceEventSQL(workXML, addEventList, delEventList, "SaveEvent", flowid, false);
		getSaveInstanceEventSQL(workXML, addEventList, delEventList, "DelEvent", flowid, true);
		if (delEventList != null && delEventList.size() != 0) {
			saveMap.put(XMLFlowUtil.SQLE, delEventList);
		}

		if (addEventList != null && addEventList.size() != 0) {
			saveMap.put(XMLFlowUtil.SQLF, addEventList);
		}

		// 保存流程实例XML
		StringBuffer sb = new StringBuffer();

		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		/*
		 * 生成流程XML
		 */
		sb.append(workXML.asXML());

		// The instance XML is written first and read back with checkXMLData. A failed check
		// returns "" before the batch. A failed write skips the check but still runs the batch.
		if (StaticFun.getXMLAccess().saveClob("TW_HORIZON_Instance_XML", "XML", xWork.getXmlid(), sb
				.toString(), dbIdentifier)) {

			StaticFun.println(xWork.getXmlid() + ":XML数据更新....成功!");

			if (XMLFlow.checkXMLData(xWork.getXmlid(), dbIdentifier) == false) {
				StaticFun.println(xWork.getXmlid() + ":XML数据没有真正写入数据库中");
				return "";
			} else {
				StaticFun.println(xWork.getXmlid() + ":XML数据已经真实写入数据库中");
			}

		}

		if (StaticFun.getXMLAccess().executeMultiUpdate(saveMap, dbIdentifier)) {
			// Returns the flow id and the WorkVer text, e.g. "leave^2", not the instance key.
			return new StringBuilder(flowid).append("^").append(nowver).toString();
		} else {
			return "";
		}

	}

	/**
	 * Like getSaveEventSQL, but events without an "oldid" are skipped, so events created at run
	 * time produce no rows.
	 */
	private static void getSaveInstanceEventSQL(Element workXML, ArrayList addEventList, ArrayList delEventList,
			String flag, String flowid, boolean delflag) {
		Element EventXML = XMLParse.getElement(workXML, flag);

		if (EventXML != null) {
			// 事件节点
			StaticFun.println("========>"
					+ (flag.equals("AllEvent") ? "导入流程事件" : flag.equals("SaveEvent") ? "保存事件"
							: "删除事件"));
			List eventList = XMLParse.getElementList(EventXML, "");
			int lenEvent = eventList.size();
			if (lenEvent > 0) {

				for (int i = 0; i < lenEvent; i++) {
					Element tmpEvent = (Element) eventList.get(i);
					// 定义事件ID
					String tmpID = XMLParse.getAttribute(tmpEvent, "oldid");

					if (tmpID.length() == 0) { // 运行时事件，没有历史值，无需处理
						continue;
					}

					ArrayList tmpDelList = new ArrayList(1);
					tmpDelList.add(tmpID);
					delEventList.add(tmpDelList);

					if (!delflag) {
						ArrayList tmpList = new ArrayList(5);
						tmpList.add(tmpID);
						tmpList.add(XMLParse.getAttribute(tmpEvent, "name"));
						tmpList.add(XMLParse.getAttribute(tmpEvent, "type"));
						tmpList.add(XMLParse.getText(tmpEvent));
						tmpList.add(flowid);

						addEventList.add(tmpList);
					}
				}
			}

			// 节点解析完毕后，将树上删除
			XMLParse.removeNode(workXML, EventXML);
		}
	}

	/**
	 * 检查流程正确性
	 * 
	 * @param xml -
	 *            流程XML
	 * @return
	 */

	public static List checkXMLFlow(String xml, String dbIdentifier) {
		// Returns [warnings, errors]; a parse error is only printed.
		List rs = new ArrayList(2);

		boolean hasEndNodes = false;

		Element workXML = null;
		try {
			workXML = DocumentHelper.parseText(xml).getRootElement();
		} catch (DocumentException de) {
			de.printStackTrace();
		} catch (Exception ex) {

			ex.printStackTrace();
		}

		// 结果警告列表
		List<String> warnList = new ArrayList<String>();
		// 结果错误列表
		List<String> errorList = new ArrayList<String>();
		// As the messages show, Type "0" marks the start node and Type "2" an end node; a missing
		// start node is an error.
		Element tempElement = (Element) workXML
				.selectSingleNode("WorkflowProcesses/WorkflowProcess[@Type='0']");
		// 是否有开始路由
		if (tempElement == null) {
			errorList.add("流程没有开始节点");
		}
		// 是否有结束路由
		List elementNodes = workXML.selectNodes("WorkflowProcesses/WorkflowProcess");
		for (Iterator iter = elementNodes.iterator(); iter.hasNext();) {
			Element elementNode = (Element) iter.next();
			if (!hasEndNodes) {
				if (elementNode.attribute("Type").getStringValue().equals("2")) {
					hasEndNodes = true;
				}
			}

			// 是否有流入路由
			tempElement = (Element) workXML.selectSingleNode("MapXML/line[@toID='"
					+ elementNode.attribute("ID").getStringValue() + "']");

			if (tempElement == null && !"0".equals(elementNode.attribute("Type").getStringValue())) {// 开始节点不判断
				warnList.add(elementNode.attribute("Name").getStringValue() + "节点没有流入路由");
			}
			// 是否有流出路由
			List toRouter = elementNode.selectNodes("Transitions/ToRouter/Router[@ID]");
			if (toRouter == null
					|| (toRouter.isEmpty() && !elementNode.attribute("Type").getStringValue().equals("2"))) {// 结束节点不判断
				warnList.add(elementNode.attribute("Name").getStringValue() + "节点没有流出路由");
			}
			// 主办人是否有选择操作
			tempElement = (Element) elementNode.selectSingleNode("MainDo/Buttons");
			// The first character of the Flag attribute on MainDo/Buttons must be "1" (submit
			// ticked) for every node except end nodes.
			if (!"1".equals(tempElement.attribute("Flag").getText().substring(0, 1))
					&& !elementNode.attribute("Type").getStringValue().equals("2")) {// 结束节点不判断
				warnList.add(elementNode.attribute("Name").getStringValue() + "节点主办人没有勾选提交操作");
			}

			// 判断上一路由是否有办理人为多选
			tempElement = (Element) elementNode.selectSingleNode("Participants/Author/FormField");

			// When this node's FormField has ReplaceFlag "1", every node routing to it with an
			// Author whose ReplaceFlag is "1" is checked. If all of that Author's children are
			// empty and no "Custome" child has a ClassName, one warning is added per such router.
			if ("1".equals(tempElement.attribute("ReplaceFlag").getText())) {// 多选
				List nodes = workXML.selectNodes("WorkflowProcesses/WorkflowProcess");
				if (nodes != null && nodes.isEmpty() == false) {
					Element eNode = null;
					Iterator t = nodes.iterator();
					while (t.hasNext()) {
						eNode = (Element) t.next();
						// 找出与之有关的那个节点
						Element Router = (Element) eNode
								.selectSingleNode("Transitions/ToRouter/Router[@NodeID='"
										+ elementNode.attribute("ID").getStringValue() + "']");
						if (Router == null)
							continue;

						Element Author = (Element) Router.selectSingleNode("Author[@ReplaceFlag='1']");
						if (Author == null)
							continue;

						List<Element> ch = Author.elements();
						boolean hasValue = false;
						if (ch != null) {
							for (int i = 0; i < ch.size(); i++) {
								if (!"".equals(ch.get(i).getStringValue())) {
									hasValue = true;
									break;
								}
								if ("Custome".equals(ch.get(i).getName())
										&& !"".equals(ch.get(i).attribute("ClassName").getText())) {
									hasValue = true;
									break;
								}

							}

							if (!hasValue) {
								warnList.add(elementNode.attribute("Name").getStringValue()
										+ "节点上一路由办理人选交集时，办理人为空，导致该节点选不到人");
							}

						}
					}
				}

			}

			// 是否主办没有任何消息通知方式
			tempElement = (Element) elementNode.selectSingleNode("Participants/Author");
			// An empty MsgFlag on the node's Author adds a warning.
			if ("".equals(tempElement.attribute("MsgFlag").getText())) {
				warnList.add(elementNode.attribute("Name").getStringValue() + "节点主办没有任何消息通知方式");
			}
			// 读取主办人的组、部门、角色(结果未使用)
			String tmpMagr = tempElement.selectSingleNode("Group").getStringValue();
			tmpMagr = tempElement.selectSingleNode("Dept").getStringValue();
			tmpMagr = tempElement.selectSingleNode("Role").getStringValue();

		}
		// 结束路由
		if (!hasEndNodes) {
			// No node of Type "2" at all is an error.
			errorList.add("流程没有结束节点");
		}

		rs.add(warnList);
		rs.add(errorList);
		return rs;
	}

	/**
	 * 获取所有的租户信息
	 * 
	 * @param dbIdentifier -
	 *            当前租户id
	 * @return 返回租户信息列表，每项为包含tenantcode、tenantname、tenantserver的Map
	 **/
	public static List getAllTenantLis(String dbIdentifier) {
		HzTenant tenantObj = HzTenantInfo.newInstance().tenantsByCode(dbIdentifier);
		// The default tenant and tenants whose orgtype is not "0" get the list. Other tenants get
		// an empty list.
		if (HzTenantInfo.TENANT_DEFAULT_CODE.equals(dbIdentifier) || !"0".equals(tenantObj.getTenantOrgtype())) {
			List<HzTenant> allTenantLis = HzTenantInfo.newInstance().tenantAll();
			List rs = new ArrayList(allTenantLis.size());
			try {
				Map m;
				for (HzTenant t : allTenantLis) {
					// Skips tenants with orgtype "0" except the default tenant and the master
					// server identifier. Each kept tenant becomes a map with tenantcode,
					// tenantname and tenantserver.
					if ("0".equals(t.getTenantOrgtype()) && !HzTenantInfo.TENANT_DEFAULT_CODE.equals(t.getTenantCode())
							&& !HzTenantInfo.MASTER_SERVER_DBIDENTIFIER.equals(t.getTenantCode())) {
						continue;
					}
					m = new HashMap();
					m.put("tenantcode", t.getTenantCode());
					m.put("tenantname", t.getTenantName());
					m.put("tenantserver", t.getTenantServer());
					rs.add(m);
				}
			} catch (Exception e) {
			}
			return rs;
		} else {
			// orgtype为0的非默认租户返回空列表
			return new ArrayList();
		}
	}

	/**
	 * 获取共享流程序目标租户id
	 * 
	 * @param flowid -
	 *            共享流程主键id
	 **/
	public static List getShareFlowId(String flowid, String dbIdentifier) {
		String serverCode = null;
		serverCode = HzTenantInfo.newInstance().tenantsByCode(dbIdentifier).getTenantServer();
		// The "system" tenant is stored with its server appended, e.g. "system@s1", so the lookup
		// uses that form.
		if ("system".equals(dbIdentifier)) {
			dbIdentifier = dbIdentifier + "@" + serverCode;
		}
		String sql = "select TARGET_TENANT from TWR_HORIZON_SHAREFLOW where flowid = ? and SRC_TENANT = ? and SRC_SERVER = ?";
		ArrayList para = new ArrayList(2);
		para.add(flowid);
		para.add(dbIdentifier);
		para.add(serverCode);
		// Share records live in the master server's database, named by the configured
		// "identifier", or "system" when it is not set.
		String mstTenant = ConfigurationInfoFactory.getConfigurationInfo().getMasterServerInfo(
				"identifier");
		if (mstTenant == null) {
			mstTenant = "system";
		}
		return StaticFun.getXMLAccess().getMultiList(sql, para, mstTenant);
	}

	/**
	 * 获取共享给当前租户的流程信息
	 */
	public static List getShareFlowInfoMap(String dbIdentifier) {
		String serverCode = null;
		serverCode = HzTenantInfo.newInstance().tenantsByCode(dbIdentifier).getTenantServer();
		String dbIdentifier2 = dbIdentifier;
		// Rows addressed to either the qualified or the plain tenant code match, on this tenant's
		// server.
		if ("system".equals(dbIdentifier)) {
			dbIdentifier = dbIdentifier + "@" + serverCode;
		}
		// Every row gets the same fixed value in its type column, plus the source tenant and
		// source server.
		String sql = "select flowid,flowname,'share_HZ2881e9433970cd0143397120ef0066' as type,SRC_TENANT as tenant,SRC_SERVER as srcserver from TWR_HORIZON_SHAREFLOW where (TARGET_TENANT = ? or TARGET_TENANT = ?) and TARGET_SERVER = ?";
		ArrayList para = new ArrayList(1);
		para.add(dbIdentifier);
		para.add(dbIdentifier2);
		para.add(serverCode);
		String mstTenant = ConfigurationInfoFactory.getConfigurationInfo().getMasterServerInfo(
				"identifier");
		if (mstTenant == null) {
			mstTenant = "system";
		}
		return StaticFun.getXMLAccess().getMultiMap(sql, para, mstTenant);
	}
	
	/**
	 * 保存流程共享设置
	 * 
	 * @param flowid -
	 *            流程主键id
	 * @param flowname -
	 *            流程名称
	 * @param version -
	 *            流程版本
	 * @param dbIdentifier -
	 *            源租户id
	 * @param tencodeList -
	 *            目标租户id列表
	 */
	public static String saveShareFlow(String flowid, String flowname, String version, String dbIdentifier,
			List tencodeList) {
		LinkedHashMap saveMap = new LinkedHashMap();
		String src_serverCode = null;
		String target_serverCode = null;
		// Existing share rows for this flow and source are deleted before the inserts, so the list
		// replaces the previous targets.
		src_serverCode = HzTenantInfo.newInstance().tenantsByCode(dbIdentifier).getTenantServer();
		if ("system".equals(dbIdentifier)) {
			dbIdentifier = dbIdentifier + "@" + src_serverCode;
		}
		String sql1 = "delete from TWR_HORIZON_SHAREFLOW where FLOWID=? and SRC_TENANT = ?";
		ArrayList para_sql1 = new ArrayList(2);
		para_sql1.add(flowid);
		para_sql1.add(dbIdentifier);
		saveMap.put(sql1, para_sql1);
		for (int i = 0; i < tencodeList.size(); i++) {
			List para_sql2 = new ArrayList(5);
			para_sql2.add(flowid);
			para_sql2.add(flowname);
			para_sql2.add(version);
			para_sql2.add(dbIdentifier);
			para_sql2.add(tencodeList.get(i));

			// A target such as "t1@s2" sets the target server to s2, while the full "t1@s2" is
			// stored as the target tenant; without '@' the source server is used.
			String temStr = tencodeList.get(i).toString();
			if (temStr.indexOf("@") > -1) {// 目标租户带"@服务器"后缀时取该服务器
				target_serverCode = temStr.substring(temStr.indexOf("@") + 1);
			} else {
				target_serverCode = src_serverCode;
			}
			para_sql2.add(src_serverCode);
			para_sql2.add(target_serverCode);

			// A new id in each insert's SQL text keeps the map keys distinct, one per target.
			saveMap
					.put(
							("INSERT INTO TWR_HORIZON_SHAREFLOW(ID,FLOWID,FLOWNAME,FLOWVERSION,SRC_TENANT,TARGET_TENANT,SRC_SERVER,TARGET_SERVER) VALUES ('"
									+ StaticFun.getXMLAccess().getUNID() + "',?,?,?,?,?,?,?)"),
							para_sql2);
		}
		String mstTenant = ConfigurationInfoFactory.getConfigurationInfo().getMasterServerInfo(
				"identifier");
		if (mstTenant == null) {
			mstTenant = "system";
		}
		// The result of executeUpdate is returned as its string form.
		return StaticFun.getXMLAccess().executeUpdate(saveMap, mstTenant) + "";
	}
	

	/**
	 * 根据formid取出其下字段信息列表
	 * 
	 * @param formid -
	 * 
	 * @return
	 **/
	public static List getFieldsByFormID(String formid, String dbIdentifier) {
		// Returns the saved field choices of one form as TableFieldVO objects.
		String sql = "select * from TW_HORIZON_FORM_FIELD where FORMID=?";
		ArrayList lstConditions = new ArrayList(1);
		lstConditions.add(formid);
		List list = StaticFun.getXMLAccess().getMultiObject(sql, lstConditions, TableFieldVO.class,
				dbIdentifier);
		return list;
	}

	/**
	 * 根据单据id保存单据中的字段信息列表
	 * 
	 * @param fieldList -
	 *            单据中要保存的字段信息列表
	 * 
	 * @return
	 **/
	public static boolean saveOutFormField(List fieldList, String dbIdentifier) {
		String intsql = "insert into TW_HORIZON_FORM_FIELD(id,formid,fieldid,fieldname,tableid,flowid) values(?,?,?,?,?,?)";
		List paraList = new ArrayList();
		TableFieldVO tmpObj;
		String formid = "";
		// formid is taken from the last element, so all elements are expected to share one form
		// id. With a null or empty list formid stays "" and only the delete runs.
		if (fieldList != null && fieldList.size() != 0) {
			int j = fieldList.size();
			for (int i = 0; i < j; i++) {
				tmpObj = (TableFieldVO) fieldList.get(i);
				formid = tmpObj.getFormid();

				List tmpList = new ArrayList(5);
				tmpList.add(StaticFun.getXMLAccess().getUNID());
				tmpList.add(formid);
				tmpList.add(tmpObj.getFieldid());
				tmpList.add(tmpObj.getFieldname());
				tmpList.add(tmpObj.getTableid());
				tmpList.add(tmpObj.getFlowid());
				paraList.add(tmpList);
			}
		}

		LinkedHashMap paraMap = new LinkedHashMap();
		String delsql = "delete from TW_HORIZON_FORM_FIELD where formid=?";
		List lstConditions = new ArrayList(1);
		lstConditions.add(formid);
		// Deletes the form's old field rows before inserting the new ones, so the list replaces
		// the previous choice.
		paraMap.put(delsql, lstConditions);
		if (paraList.size() > 0) {
			paraMap.put(intsql, paraList);
		}

		return StaticFun.getXMLAccess().executeMultiUpdate(paraMap, dbIdentifier);
	}

	/**
	 * 根据tableid取出表中全部字段列表
	 * 
	 * @param TableID -以";"分割
	 * @param formid
	 * @return
	 **/
	public static List getAllFieldsByTableID(String TableID, String formid, String dbIdentifier) {
		List allList = new ArrayList();
		// Table names are ';'-separated. If any table returns no field map, null is returned and
		// fields gathered from earlier tables are dropped.
		String[] tables = TableID.split(";");
		Iterator it;
		String fieldName;
		TableFieldVO tmpObj;
		int j = tables.length;
		for (int i = 0; i < j; i++) {
			// 添加表全部字段
			Map allfield = StaticFun.getXMLAccess().getTableField(tables[i], dbIdentifier);
			if (allfield == null) {
				return null;
			}
			for (it = allfield.keySet().iterator(); it.hasNext();) {
				fieldName = (String) it.next();
				tmpObj = new TableFieldVO();
				tmpObj.setId("");
				tmpObj.setFormid(formid);
				tmpObj.setTableid(tables[i]);
				// Field id and name are both the upper-cased column name; id and flowid stay ""
				// because the objects are not yet saved.
				tmpObj.setFieldid(fieldName.toUpperCase());
				tmpObj.setFieldname(fieldName.toUpperCase());
				tmpObj.setFlowid("");
				allList.add(tmpObj);
			}
		}

		return allList;
	}

}
