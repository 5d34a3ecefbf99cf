/*
 * Moves designer metadata (modules, menus, tables and forms, views, view templates and workflows)
 * out of one database as a single text package, and loads such a package back into a database. On
 * export, each exportX helper reads rows into value objects and writes them as XML, one wrapper
 * element per value-object class, into a shared StringBuffer. The result is closed in a Root
 * element and followed by a tail that carries form HTML and graphic pictures. When isChange is
 * set, the whole package is Base64-encoded. importData reverses this: it decodes the package,
 * rebuilds beans, has each bean queue its SQL into one save map, adds create-table statements and
 * grants, runs the batch, and then writes the tail into blob columns.
 */
package com.evtetec.designer.business;

import com.evtetec.db.Access;
import com.evtetec.designer.designer.DesignerAccess;
import com.evtetec.designer.designer.StaticFun;
import com.evtetec.designer.designer.vo.ImplApp;
import com.evtetec.designer.designer.vo.ImplSQL;
import com.evtetec.designer.designer.vo.app.DeptVO;
import com.evtetec.designer.designer.vo.app.ManagerVO;
import com.evtetec.designer.designer.vo.app.ModuleVO;
import com.evtetec.designer.designer.vo.app.RelationVO;
import com.evtetec.designer.designer.vo.form.DefaultFormVO;
import com.evtetec.designer.designer.vo.form.FieldDivVO;
import com.evtetec.designer.designer.vo.form.FieldMapVO;
import com.evtetec.designer.designer.vo.form.FormFieldVO;
import com.evtetec.designer.designer.vo.form.FormFieldsAuthDefineVO;
import com.evtetec.designer.designer.vo.form.FormStaticVO;
import com.evtetec.designer.designer.vo.form.GraphicFormVO;
import com.evtetec.designer.designer.vo.form.HZEventVO;
import com.evtetec.designer.designer.vo.form.HtmlFormVO;
import com.evtetec.designer.designer.vo.form.SubFormVO;
import com.evtetec.designer.designer.vo.form.TableButtonVO;
import com.evtetec.designer.designer.vo.form.TableRelationVO;
import com.evtetec.designer.designer.vo.menu.MenuVO;
import com.evtetec.designer.designer.vo.relationtable.RelationTableVO;
import com.evtetec.designer.designer.vo.serial.SerialVO;
import com.evtetec.designer.designer.vo.table.TableFieldVO;
import com.evtetec.designer.designer.vo.table.TableVO;
import com.evtetec.designer.designer.vo.template.TemplateVO;
import com.evtetec.designer.designer.vo.view.QueryVO;
import com.evtetec.designer.designer.vo.view.ViewButtonVO;
import com.evtetec.designer.designer.vo.view.ViewFieldVO;
import com.evtetec.designer.designer.vo.view.ViewVO;
import org.apache.axis.encoding.Base64;
import org.dom4j.Element;
import com.evtetec.permission.grant.AuthInitUtil;
import com.evtetec.permission.validate.ResValidateUtil;
import com.evtetec.util.StringUtil;
import com.evtetec.util.xml.bean.BeanToXml;
import com.evtetec.util.xml.bean.XmlBeanFactory;
import com.evtetec.util.xml.bean.XmlToBean;
import com.evtetec.wf.definition.tools.HZElement;
import com.evtetec.wf.definition.tools.XMLParseUtil;
import com.evtetec.designer.webflow.WorkFlow;
import com.evtetec.workflow.form.FormStaticSQL;

import flex.messaging.FlexContext;
import flex.messaging.io.amf.ASObject;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * xml转化处理类
 */
public class TransferData {
	/**
	 * Holds the single shared instance. It is volatile so the double-checked locking in
	 * getInstance never hands out a reference to an object that is only partly built.
	 */
	private volatile static TransferData singleClass = null;

	/**
	 * Lazy singleton. The first check skips the lock once the instance exists, and the second
	 * check inside the lock stops two threads that race past the first check from each creating an
	 * instance.
	 */
	public static TransferData getInstance() {
		if (singleClass == null) {
			synchronized (TransferData.class) {
				if (singleClass == null)
					singleClass = new TransferData();
			}
		}
		return singleClass;
	}

	private TransferData() {
	}

	/**
	 * When true, exportData returns the UTF-8 bytes of the package as Base64 text, and importData
	 * Base64-decodes the incoming bytes before parsing them; the two ends must agree on this flag.
	 */
	private static boolean isChange = true; // true:传输必须是字符串（标准的编码方式）, false:支持二进制

	/**
	 * Returns the type-1 module list with each ModuleVO's extlist set to that module's table VOs,
	 * which listToMap groups by appid. A module with no tables gets a null extlist. When
	 * needCheckAuth is set, only modules whose id is in the current Flex request user's authorized
	 * module list are returned.
	 */
	public List getAppTable(String dbIdentifier, boolean needCheckAuth) {
		List applist = AppUtil.getInstance().getAppModelList(1, dbIdentifier);
		List tablelist = TableUtil.getInstance().getAllTables(dbIdentifier);
		// Keyed by appid, so each module looks up its tables in one map access instead of scanning
		// tablelist once per module.
		LinkedHashMap tableMap = listToMap(tablelist);
		int n;
		if (needCheckAuth) {
			// 视图权限:根据当前登录用户进行筛选
			HttpServletRequest request = FlexContext.getHttpRequest();
			// 获取用户具有权限的模块列表
			List lstHaveAuth = ResValidateUtil.getAuthModuleList(request);
			// A new list is built for the filtered result; the modules left out are still present,
			// and some of them changed, in applist.
			List lstResult = new ArrayList();
			n = applist.size();
			for (int i = 0; i < n; i++) {
				ModuleVO mVo = (ModuleVO) applist.get(i);
				String moduleId = mVo.getId();
				// A module passes the filter by list membership of its id. An empty authorization
				// list therefore returns an empty result.
				if (lstHaveAuth.contains(moduleId)) {
					mVo.setExtlist((ArrayList) tableMap.get(mVo.getId()));
					lstResult.add(mVo);
				}
			}
			return lstResult;

		} else {
			// With no authorization check, every module is returned, including modules that have
			// no tables; those get a null extlist.
			n = applist.size();
			for (int i = 0; i < n; i++) {
				ModuleVO mVo = (ModuleVO) applist.get(i);
				mVo.setExtlist((ArrayList) tableMap.get(mVo.getId()));
			}
			return applist;
		}
	}

	/**
	 * Export variant of getAppTable: a module must own at least one table to get an extlist. In
	 * the filtered branch, a module with no tables is also dropped from the result.
	 */
	public List getAppTableExport(String dbIdentifier, boolean needCheckAuth) {
		List applist = AppUtil.getInstance().getAppModelList(1, dbIdentifier);
		List tablelist = TableUtil.getInstance().getAllTables(dbIdentifier);
		LinkedHashMap tableMap = listToMap(tablelist);
		int n;
		if (needCheckAuth) {
			// 视图权限:根据当前登录用户进行筛选
			HttpServletRequest request = FlexContext.getHttpRequest();
			// 获取用户具有权限的模块列表
			List lstHaveAuth = ResValidateUtil.getAuthModuleList(request);
			List lstResult = new ArrayList();
			n = applist.size();
			for (int i = 0; i < n; i++) {
				ModuleVO mVo = (ModuleVO) applist.get(i);
				String moduleId = mVo.getId();
				if (lstHaveAuth.contains(moduleId)) {
					List lstTableModuleMap = (ArrayList) tableMap.get(mVo
							.getId());
					// Checking for null and for an empty list keeps table-less modules out of the
					// export tree even when the user is authorized for them.
					if (lstTableModuleMap != null && lstTableModuleMap.size() > 0) {
						mVo.setExtlist((ArrayList) tableMap.get(mVo.getId()));
						lstResult.add(mVo);
					}
				}
			}
			return lstResult;
		} else {
			n = applist.size();
			for (int i = 0; i < n; i++) {
				ModuleVO mVo = (ModuleVO) applist.get(i);
				List lstTableModuleMap = (ArrayList) tableMap.get(mVo.getId());
				// Without the auth check, table-less modules stay in the returned list, but their
				// extlist is left as it was instead of being set.
				if (lstTableModuleMap != null && lstTableModuleMap.size() > 0) {
					mVo.setExtlist((ArrayList) tableMap.get(mVo.getId()));
				}
			}
			return applist;
		}
	}

	/**
	 * Tenant-scoped form of the unfiltered getAppTable branch. Both the modules and the tables
	 * come from the tenant-specific queries, and every module gets the grouped tables, or null, as
	 * its extlist.
	 */
	public List getAppTableByTenantCode(String dbIdentifier, String tenantCode) {
		List applist = AppUtil.getInstance().getAppModelListNew(tenantCode, 1,
				dbIdentifier);
		List tablelist = TableUtil.getInstance().getAllTablesByTenantCode(
				dbIdentifier, tenantCode);
		LinkedHashMap tableMap = listToMap(tablelist);
		int n = applist.size();
		for (int i = 0; i < n; i++) {
			ModuleVO mVo = (ModuleVO) applist.get(i);
			mVo.setExtlist((ArrayList) tableMap.get(mVo.getId()));
		}
		return applist;
	}

	/**
	 * Groups ImplApp items into lists keyed by getAppid, keeping the order in which each appid
	 * first appears. For example, appids A,A,B,A give {A:[1st,2nd,4th], B:[3rd]}.
	 */
	private LinkedHashMap listToMap(List alllist) {
		LinkedHashMap back = new LinkedHashMap();
		List tmpList = new ArrayList();
		String appid = "";
		int n = alllist.size();
		for (int i = 0; i < n; i++) {
			ImplApp tVo = (ImplApp) alllist.get(i);
			// Compares with the previous appid only to skip the map lookup for runs of the same
			// appid. When the appid changes, the existing list is fetched again, so input that is
			// not sorted still groups correctly.
			if (!(tVo.getAppid().equals(appid))) {
				appid = tVo.getAppid();
				// The list comes back from the map by reference, so appends after a switch back to
				// an earlier appid land in that stored list.
				tmpList = (ArrayList) back.get(appid);
				if (tmpList == null) {
					tmpList = new ArrayList();
					back.put(appid, tmpList);
				}
			}
			tmpList.add(tVo);
		}

		return back;
	}

	/**
	 * Same grouping and authorization filtering as getAppTable, but the items attached to each
	 * module are the view VOs from ViewUtil.
	 */
	public List getAppView(String dbIdentifier, boolean needCheckAuth) {
		List applist = AppUtil.getInstance().getAppModelList(1, dbIdentifier);
		List viewlist = ViewUtil.getInstance().getAllView(dbIdentifier);
		LinkedHashMap tableMap = listToMap(viewlist);
		int n;
		if (needCheckAuth) {
			// 视图权限:根据当前登录用户进行筛选
			HttpServletRequest request = FlexContext.getHttpRequest();
			// 获取用户具有权限的模块列表
			List lstHaveAuth = ResValidateUtil.getAuthModuleList(request);
			List lstResult = new ArrayList();
			n = applist.size();
			for (int i = 0; i < n; i++) {
				ModuleVO mVo = (ModuleVO) applist.get(i);
				String moduleId = mVo.getId();
				if (lstHaveAuth.contains(moduleId)) {
					mVo.setExtlist((ArrayList) tableMap.get(mVo.getId()));
					lstResult.add(mVo);
				}
			}
			return lstResult;
		} else {
			n = applist.size();
			for (int i = 0; i < n; i++) {
				ModuleVO mVo = (ModuleVO) applist.get(i);
				mVo.setExtlist((ArrayList) tableMap.get(mVo.getId()));
			}
			return applist;
		}
	}

	/**
	 * Tenant-scoped view tree: every module from the tenant's module list gets its views as
	 * extlist, with no authorization filter.
	 */
	public List getAppViewByTenantCode(String dbIdentifier, String tenantCode) {
		List applist = AppUtil.getInstance().getAppModelListNew(tenantCode, 1,
				dbIdentifier);
		List viewlist = ViewUtil.getInstance().getAllViewByTenantCode(
				dbIdentifier, tenantCode);
		LinkedHashMap tableMap = listToMap(viewlist);
		int n = applist.size();
		for (int i = 0; i < n; i++) {
			ModuleVO mVo = (ModuleVO) applist.get(i);
			mVo.setExtlist((ArrayList) tableMap.get(mVo.getId()));
		}
		return applist;
	}

	/**
	 * Returns the table VOs registered under the given appid, passed straight through from
	 * TableUtil.
	 */
	public List getPublicForm(String appid, String dbIdentifier) {
		return TableUtil.getInstance().getAllTablesByAppId(appid, dbIdentifier);
	}

	/**
	 * 导出数据 parame类型：model、menu、view、id树形结构
	 */
	public String exportData(String dType, boolean dAll, ArrayList list,
			String dbIdentifier, String tenantCode) {
		// 流程导出
		if (dType != null && dType.equals("flow")) {
			// For a flow export, only the first list entry is read, as the flow id, and the
			// workflow's own export string is returned without the Root wrapper or the Base64
			// step.
			String flowId = (String) list.get(0);
			WorkFlow workFlow = new WorkFlow();
			return workFlow.getExportFlow(flowId, dbIdentifier);
		}
		StringBuffer ids = new StringBuffer();
		StringBuffer att = new StringBuffer();
		// A partial export collects the leaf ids from the Flex tree as ",'id1','id2'", and
		// deleting the first character strips the leading comma to leave "'id1','id2'".
		if (!dAll) {
			getIdsFromList(ids, list);
			ids.deleteCharAt(0);
		}
		// Each branch leaves XML for its objects in ids; only model, modeldb and publicform set
		// att, the html#pic tail. For the other types, att stays empty, and importData then finds
		// no '#' and finishes after the SQL batch.
		if (dType.equals("model")) {
			if (dAll) {
				// A full model export is narrowed to the user's authorized modules. dAll is then
				// cleared, so exportModel runs only its id-filtered queries and never its
				// unfiltered ones.
				ids.append(getHasAuthModuleIds(FlexContext.getHttpRequest()));
				dAll = false;
				if (ids.length() == 0) {
					return "";
				}
			}
			att = exportModel(ids, dAll, dbIdentifier, tenantCode);
		} else if (dType.equals("navmenu")) {
			// For a full menu export, the authorized module ids become the appid filter; if there
			// are none, exportMenu receives an empty buffer and takes its root-menu query.
			if (dAll) {
				ids.append(getHasAuthModuleIds(FlexContext.getHttpRequest()));
			}
			exportMenu(ids, dbIdentifier, tenantCode);
		} else if (dType.equals("modeldb")) {
			if (dAll) {
				// Fills ids with the design ids of type TF_HORIZON_TABLE that belong to authorized
				// modules. If nothing matches, an empty string is returned instead of a package.
				getHasAuthTypeIds(ids, "TF_HORIZON_TABLE", dbIdentifier);
				if (ids.length() == 0) {
					return "";
				}
			}
			// The authorized module id list is passed in the tenantCode position; exportDB's
			// filter comes from ids.
			att = exportDB(ids, dbIdentifier, getHasAuthModuleIds(FlexContext.getHttpRequest()));
		} else if (dType.equals("modelview")) {
			if (dAll) {
				getHasAuthTypeIds(ids, "TF_HORIZON_VIEW", dbIdentifier);
				if (ids.length() == 0) {
					return "";
				}
			}
			exportView(ids, dbIdentifier, getHasAuthModuleIds(FlexContext.getHttpRequest()));
		} else if (dType.equals("publicform")) {
			if (dAll) {
				// 查询所有公共表单
				String sql = "select a.typeid from TSR_HORIZON_Module_Design a "
						+ "where a.app_type='TF_HORIZON_TABLE' and a.appid='HZPublicApplicationUNID000000000'";
				// Public forms are the table designs registered under the fixed public appid, with
				// no per-user authorization filter.
				getidlist(ids, sql, dbIdentifier);
				if (ids.length() == 0) {
					return "";
				}
			}
			att = exportDB(ids, dbIdentifier, "");
		} else if (dType.equals("viewdefault")) {
			if (dAll) {
				// 查询所有公共列表
				String sql = "select a.typeid from TSR_HORIZON_Module_Design a "
						+ "where a.app_type='TF_HORIZON_VIEW' and a.appid='HZPublicApplicationUNID000000000'";
				getidlist(ids, sql, dbIdentifier);
				if (ids.length() == 0) {
					return "";
				}
			}
			// Public views are exported by the view ids gathered from the same public appid.
			exportView(ids, dbIdentifier, "");
		} else if (dType.equals("viewtemplate")) {
			// In a full template export, ids stays empty, so exportViewTemplate reads every
			// template row.
			exportViewTemplate(ids, dbIdentifier);
		}
		// The object XML is closed in Root first and the attachment tail is added after it.
		// importData splits the package at the end of the closing Root tag.
		ids.insert(0, "<Root>").append("</Root>");
		ids.append(att);
		// Base64 text carries the package as a plain string; otherwise the raw XML and tail are
		// returned unchanged.
		if (isChange) {
			byte[] all = null;
			try {
				all = ids.toString().getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// UTF-8 is always supported by the JVM, so the catch is not expected to run and all
			// holds the encoded bytes.
			String allS = Base64.encode(all);
			return allS;
		} else {
			System.out.println("XML生成完毕！");
			return ids.toString();
		}
	}

	// 获取模块授权范围内id，以逗号进行分割(格式：'id','id',....)
	private String getHasAuthModuleIds(HttpServletRequest request) {
		// Builds a SQL IN-list body from the authorized module ids: ids a and b give "'a','b'",
		// and no ids give "". The separator is skipped before the last element.
		List lstHaveAuth = ResValidateUtil.getAuthModuleList(request);
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < lstHaveAuth.size(); i++) {
			String id = lstHaveAuth.get(i).toString();
			if (i != (lstHaveAuth.size() - 1)) {
				sb.append("'" + id + "',");
			} else {
				sb.append("'" + id + "'");
			}
		}
		return sb.toString();
	}

	// 获取模块授权范围内指定类型的设计对象id，追加到ids中
	private void getHasAuthTypeIds(StringBuffer ids, String appType,
			String dbIdentifier) {
		// When the user has no authorized modules, ids is left untouched, and the callers see
		// length 0 and return "".
		String authIds = getHasAuthModuleIds(FlexContext.getHttpRequest());
		if (authIds.length() == 0)
			return;
		String sql = "select a.typeid from TSR_HORIZON_Module_Design a "
				+ "where a.app_type='" + appType + "' and a.appid in ("
				+ authIds + ")";
		getidlist(ids, sql, dbIdentifier);
	}

	/**
	 * deltable 为true时删除重建表，为false时只导入基础数据，且不影响已有数据
	 */
	public String[] importDataByTenantCode(byte[] data, boolean deltable,
			String dbIdentifier, int filepos, String tenantCode, List para,
			String userId) {
		// Tenant-level import: it never deletes existing modules first, because isFirstDelModule
		// is always false here.
		return importData(data, deltable, dbIdentifier, filepos, tenantCode,
				para, userId, false);
	}

	// 通过designer中导入功能
	public String[] importDataByDesigner(byte[] data, boolean deltable,
			String dbIdentifier, int filepos, String tenantCode, List para,
			String userId, boolean isFirstDelModule) {
		// Designer import: the caller chooses whether existing copies of the imported modules are
		// removed in the same batch before they are reinserted.
		return importData(data, deltable, dbIdentifier, filepos, tenantCode,
				para, userId, isFirstDelModule);
		
	}

	/**
	 * deltable 为true时删除重建表，为false时只导入基础数据，且不影响已有数据 userId:当为空时，则不进行授权
	 * 信息添加
	 */
	private String[] importData(byte[] data, boolean deltable,
			String dbIdentifier, int filepos, String tenantCode, List para,
			String userId, boolean isFirstDelModule) {
		// Table names listed here are skipped when create-table statements are built from the
		// imported TableVOs.
		List lstViewTableNames = new ArrayList(); // 视图名称：视图不能被导入
		lstViewTableNames.add("vd_horizon_todo");
		lstViewTableNames.add("vd_horizon_havedone");
		lstViewTableNames.add("vd_horizon_todo_maxsendtime");
		lstViewTableNames.add("vm_horizon_monitor");
		lstViewTableNames.add("vm_horizon_monitor_status");
		lstViewTableNames.add("vm_horizon_flownode");
		lstViewTableNames.add("vf_horizon_auth_check");
		lstViewTableNames.add("vf_horizon_auth_check_v7");
		lstViewTableNames.add("vf_horizon_module_design");
		lstViewTableNames.add("vf_horizon_nogrant");
		lstViewTableNames.add("vf_horizon_role_member");
		lstViewTableNames.add("vd_hz_worklist");
		lstViewTableNames.add("vw_hz_work_read");

		// Result slots: [0] echoes filepos so the caller can match the reply to its file, [1] is
		// the status text, and [2] is the detail message.
		String[] result = new String[3];
		result[0] = filepos + "";
		// The database type picks the DDL dialect in createTable; -1 means the type could not be
		// read, and nothing is imported.
		int dbtype = StaticFun.getInstance().getDBType(dbIdentifier);
		if (dbtype == -1) {
			System.out.println("导入失败！(无法获取当前数据库类型)");
			result[1] = "失败";
			result[2] = "导入失败！(无法获取当前数据库类型)";
			return result;
		}
		// A para list with two or more entries means a workflow import: para[0] is the save flag
		// and para[1] the flow XML string. The data bytes are not read on this path.
		if (para != null && para.size() > 1) {// 流程
			String saveFlag = (String) para.get(0);
			HZElement workXML = XMLParseUtil.convertStringToXML((String) para
					.get(1));
			if (workXML == null) {
				System.out.println("数据格式破坏，无法还原！");
				result[1] = "失败";
				result[2] = "数据格式破坏，无法还原！";
				return result;
			}
			// saveFlow gets the DOM4J element inside the parsed HZElement, and its string result
			// decides success or failure.
			String xmlResult = com.evtetec.designer.webflow.XMLFlowUtil
					.saveFlow(workXML.getElement(), saveFlag, userId,
							dbIdentifier);
			if (xmlResult != "") {
				System.out.println("导入成功！");
				result[1] = "成功";
				result[2] = "完美导入！";
				return result;
			} else {
				System.out.println("导入失败！");
				result[1] = "失败";
				result[2] = "导入失败！(保存流程时出错)";
				return result;
			}
		}
		// Collects the TableVO and TableFieldVO beans that getXMLSQL returns, so that physical
		// tables can be created after every object's SQL has been queued.
		List tables = new ArrayList();

		// Reverses the Base64 step of exportData; the raw bytes are read as the Base64 text.
		if (isChange) {
			String allS = new String(data);
			data = Base64.decode(allS);
		}

		String dstr = "";
		try {
			dstr = new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// The package is "<Root>…</Root>" followed by the attachment tail. Cutting just after the
		// first closing Root tag gives the XML part and att, and att is "" when nothing follows.
		int pos = dstr.indexOf("</Root>") + "</Root>".length();
		String xml = dstr.substring(0, pos);
		String att = dstr.substring(pos);
		// One save map collects every statement: the bean SQL, deletes, DDL and grants. It is run
		// once, by executeMultiUpdate.
		LinkedHashMap saveMap = StaticFun.getInstance().getNewSaveMap();
		HZElement XML = XMLParseUtil.convertStringToXML(xml);
		if (XML == null) {
			System.out.println("数据格式破坏，无法还原！");
			result[1] = "失败";
			result[2] = "数据格式破坏，无法还原！";
			return result;
		}
		// 要导入模块的ID
		List lstImportModuleIds = new ArrayList();
		// Each child of Root is a wrapper named with a value-object class name, as written by
		// objectToXML.
		List<HZElement> datas = XMLParseUtil.getElementList(XML, "");
		int n = datas.size();
		for (int i = 0; i < n; i++) {
			HZElement objsXML = datas.get(i);
			// Both the bean conversion and the module-id scan read the datas child of each
			// wrapper.
			HZElement dataXML = XMLParseUtil.getElement(objsXML, "datas");
			// Besides queuing SQL into saveMap, this returns the beans only for table and field
			// wrappers; all other types return null and add nothing to tables.
			List tmpLst = getXMLSQL(saveMap, dataXML, objsXML.getName());
			if (tmpLst != null)
				tables.addAll(tmpLst);
			// 获取导入模块ID
			getImportModuleIds(dataXML, lstImportModuleIds);
		}
		// 如果是首次导入，先删除所有已存在的，然后重新导入
		if (isFirstDelModule && lstImportModuleIds != null
				&& lstImportModuleIds.size() > 0) {
			// The delete statements for each imported module id go into the delete part of the
			// same saveMap, so they run in the same batch as the inserts.
			for (int i = 0; i < lstImportModuleIds.size(); i++) {
				String moudleId = (String) lstImportModuleIds.get(i);

				LinkedHashMap singleSaveMap = new LinkedHashMap();
				delAppModel(moudleId, dbIdentifier, StaticFun.getInstance()
						.getDeleteMap(saveMap));

			}
		}
		// Maps a third-party data-source identifier to its own statement map. These maps are run
		// separately, and only after the main batch succeeds.
		LinkedHashMap otherDbSourceMap = new LinkedHashMap();
		List allTables;
		if (tables.size() > 0) {
			// Existing table names in the target database, which createTable uses to choose
			// between dropping or skipping a table and creating it.
			allTables = DesignerAccess.getTableNames(dbIdentifier);
			int n1 = tables.size();
			for (int i = 0; i < n1; i++) {
				if (!(tables.get(i) instanceof TableVO))
					continue;
				TableVO tVo = (TableVO) tables.get(i);
				String tablename = tVo.getTablename().toLowerCase();
				// A name shorter than two characters cannot pass the prefix test below and is
				// skipped.
				if (tablename.length() < 2)
					continue;
				char first = tablename.charAt(0);
				char second = tablename.charAt(1);
				// Skips names that start with 't' followed by a letter from 'a' to 'y', and the
				// listed view names. For example, "tf_x" is skipped, while "tz_x", "t_x" and "bx"
				// go on to table creation.
				if ((first == 't' && second >= 'a' && second < 'z')
						|| lstViewTableNames.contains(tablename))
					continue;
				// 表字段取自导入数据（目标库中尚无这些字段）
				List fields = new ArrayList();
				// Gathers this table's columns by scanning every imported TableFieldVO for a
				// matching tableid, so columns come from the package rather than from the target
				// database.
				for (int j = 0; j < n1; j++)
					if (tables.get(j) instanceof TableFieldVO && tVo.getId().equals(((TableFieldVO) tables.get(j)).getTableid()))
						fields.add(tables.get(j));
				if (fields != null) {
					// 判断选择可以导入到第三方还是本地数据源
					int tableIsThird = tVo.getIsthirddb();
					// A table goes to a separate data source only when it is flagged 1, names a
					// data source, and that data source differs from the import target.
					String dbThrid = tVo.getDbidentifier();
					// The third-party table list is read again for each such table, even when
					// several tables share one data source.
					if (tableIsThird == 1 && StringUtil.hasValue(dbThrid)
							&& !dbThrid.equals(dbIdentifier)) {
						// 第三方
						List allTablesThird = DesignerAccess
								.getTableNames(dbThrid);
						LinkedHashMap dataMap;
						// Tables aimed at the same data source add to one LinkedHashMap, so that
						// data source's statements run as one batch, in order.
						if (otherDbSourceMap != null
								&& otherDbSourceMap.containsKey(dbThrid)) {
							dataMap = (LinkedHashMap) otherDbSourceMap
									.get(dbThrid);
							// createTable4Third adds to the map in place; putting it back under
							// the same key changes nothing.
							createTable4Third(tablename, fields, allTablesThird,
									dbtype, dataMap, deltable);
							otherDbSourceMap.put(dbThrid, dataMap);
						} else {
							LinkedHashMap singleSaveMap = new LinkedHashMap();
							createTable4Third(tablename, fields, allTablesThird,
									dbtype, singleSaveMap, deltable);
							otherDbSourceMap.put(dbThrid, singleSaveMap);
						}
					} else {
						// 本地
						createTable(tablename, fields, allTables, dbtype,
								saveMap, deltable);
					}
				}
			}
		}
		StringBuffer backstr1 = new StringBuffer();
		StringBuffer backstr2 = new StringBuffer();
		// 给授权信息
		if (lstImportModuleIds != null && lstImportModuleIds.size() > 0
				&& StringUtil.hasValue(userId)) {
			for (int i = 0; i < lstImportModuleIds.size(); i++) {
				String id = lstImportModuleIds.get(i).toString();
				// 给相应的模块授权
				AuthInitUtil.authInit(userId, "MODULEOPER", id, StaticFun
						.getInstance().getAllSaveMap(saveMap), dbIdentifier);
			}
		}
		// The one batch for the target database holds the imported rows, the optional module
		// deletes, the DDL and the grant work. Everything that follows depends on its result.
		boolean exResult = DesignerAccess.executeMultiUpdate(StaticFun
				.getInstance().getAllSaveMap(saveMap), dbIdentifier);
		if (exResult) {
			// 执行第三方数据源建表业务(表中无第三方数据时不执行)
			if (otherDbSourceMap != null && otherDbSourceMap.size() > 0) {
				// Counts data sources whose batch failed. Any failure returns early with a success
				// status and a warning, so the html and picture tail is not applied.
				int iErrorCount = 0;
				Iterator ite = otherDbSourceMap.keySet().iterator();
				while (ite.hasNext()) {
					String key = (String) ite.next();
					LinkedHashMap tmpSaveMap = (LinkedHashMap) otherDbSourceMap
							.get(key);
					// Third-party statements run through the generic Access layer under the data
					// source's own identifier.
					boolean isOk = Access.executeMultiUpdate(tmpSaveMap, key);
					if (!isOk)
						iErrorCount++;
				}
				// 如果有建表失败,则提示
				if (iErrorCount > 0) {
					// The core data is saved, so the status stays 成功 while the message reports the
					// third-party table failure.
					result[1] = "成功";
					result[2] = "但涉及到第三方数据源建表操作错误！";
					return result;
				}
			}
			// No '#' in the tail means there are no html or picture attachments; this is the case
			// for view, menu and template exports.
			int hpos = att.indexOf("#");
			if (hpos == -1) {
				result[1] = "成功";
				result[2] = "完美导入！";
				return result;
			}
			// The tail has the form "id,b64,id,b64#id,b64,…". The standard Base64 alphabet has no
			// ',' or '#', so both can serve as separators. For example, "F1,xxxx#" gives html
			// "F1,xxxx" and an empty picture part.
			String html = att.substring(0, hpos);
			// After the split, even indexes hold form ids and odd indexes hold their Base64 html.
			String[] htmlArr = html.split(",");
			// An empty html part splits to one empty element, so this test sends html-less
			// packages to the picture-only branch.
			if (html.length() != 0 && htmlArr.length >= 2) {
				int n1 = htmlArr.length;
				// Pairs are read two at a time; the loop expects an even element count, since it
				// reads index i+1.
				for (int i = 0; i < n1; i += 2) {
					String htmlid = htmlArr[i];
					String htmldata = htmlArr[i + 1];
					byte[] bytehtml = Base64.decode(htmldata);
					try {
						// Decodes and re-encodes as UTF-8, so the bytes stored are the UTF-8 form
						// of the decoded text.
						String htmls = new String(bytehtml, "UTF-8");
						bytehtml = htmls.getBytes("UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					ByteArrayInputStream in = new ByteArrayInputStream(
							bytehtml);
					// Writes the html into the htmlcode blob of the row with that id. A false
					// return keeps the id and its data for the error report.
					boolean back = DesignerAccess.updateBlob(
							"TF_HORIZON_FORM_HTML", "htmlcode", in, htmlid,
							dbIdentifier);
					if (back == false) {
						backstr1.append("\n").append(htmlid).append(",").append(
								htmldata);
					}
				}
				// Whatever follows '#' is the picture list, which uses the same id,Base64 pairing.
				String pic = att.substring(hpos + 1);
				String picArr[] = pic.split(",");
				// With no pictures, the import result depends only on the html failures recorded
				// so far.
				if (pic.length() == 0 || picArr.length < 2) {
					// An error is reported only when the failure buffer is longer than 32
					// characters; a shorter buffer counts as a perfect import.
					if (backstr1.length() > 32) {
						backstr1.insert(0, "Html表单内容以下没有正确导入\n");
						System.out.println(backstr1.toString());
						result[1] = "失败";
						result[2] = backstr1.toString();
						return result;
					} else {
						System.out.println("导入成功！");
						result[1] = "成功";
						result[2] = "完美导入！";
						return result;
					}
				}
				int n2 = picArr.length;
				// Picture bytes are stored exactly as decoded, with no text round trip, in the
				// backpic blob of the graphic form row.
				for (int i = 0; i < n2; i += 2) {
					String picid = picArr[i];
					String picdata = picArr[i + 1];
					byte[] bytepic = Base64.decode(picdata);
					ByteArrayInputStream in = new ByteArrayInputStream(
							bytepic);
					boolean back = DesignerAccess.updateBlob(
							"TF_HORIZON_Form_Graphics", "backpic", in, picid,
							dbIdentifier);
					if (back == false) {
						backstr2.append("\n").append(picid).append(",").append(
								picdata);
					}
				}

				// When pictures failed, the html failure block is prefixed with its heading and
				// joined in front, so one message lists both kinds.
				if (backstr2.length() > 32) {
					if (backstr1.length() > 32) {
						backstr1.insert(0, "Html表单内容以下没有正确导入\n");
						backstr1.append("\n\n");
					}
					backstr2.insert(0, backstr1);
					System.out.println(backstr2.toString());
					result[1] = "失败";
					result[2] = backstr2.toString();
					return result;
				}
				System.out.println("导入成功！");
				result[1] = "成功";
				result[2] = "完美导入！";
				return result;
			} else { // 只存在图片
				System.out.println("导入成功！");
				result[1] = "成功";
				result[2] = "完美导入！";

				// 更新图片
				if (StringUtil.hasValue(att)) {
					// Picture failures are not checked here; the success result is already set and
					// is returned whatever updateBlob reports.
					String pic = att.substring(hpos + 1);
					if (StringUtil.hasValue(pic)) {
						String[] picArr = pic.split(",");
						if (picArr != null && picArr.length > 0) {
							int n1 = picArr.length;
							// Same pair walk as above: picArr[i] is the graphic form id and
							// picArr[i+1] its Base64 picture.
							for (int i = 0; i < n1; i += 2) {
								String picid = picArr[i];
								String picdata = picArr[i + 1];
								byte[] bytepic = Base64.decode(picdata);
								ByteArrayInputStream in = new ByteArrayInputStream(
										bytepic);
								DesignerAccess.updateBlob(
										"TF_HORIZON_Form_Graphics", "backpic", in,
										picid, dbIdentifier);
							}
						}
					}
				}// end 更新图片
				return result;
			}
		}
		System.out.println("导入失败！(基础数据导入失败)");
		result[1] = "失败";
		result[2] = "导入失败！(基础数据导入失败)";
		return result;
	}

	// 获取xml中导入数据的模块ID
	private void getImportModuleIds(HZElement data, List lstImportModuleIds) {
		// Finds every ModuleVO wrapper element by its class name and takes the text of its ID
		// child as the module id.
		List<HZElement> lstModuleVO = XMLParseUtil
				.getElements(data, ModuleVO.class.getName());
		if (lstModuleVO != null && lstModuleVO.size() > 0) {
			int len = lstModuleVO.size();
			for (int i = 0; i < len; i++) {
				Element moduleInfo = lstModuleVO.get(i).getElement();
				// Uses the ID child element directly, so a ModuleVO element without one would make
				// getText fail; blank ids are dropped and others are trimmed.
				Element module = moduleInfo.element("ID");
				String moduleId = module.getText();
				if (StringUtil.hasValue(moduleId)) {
					lstImportModuleIds.add(moduleId.trim());
				}
			}
		}

	}

	/*
	 * 获取拼接SQL，为表对象时返回对象列表
	 */
	private List getXMLSQL(LinkedHashMap saveMap, HZElement tmpXML, String className) {
		// Turns one wrapper element back into beans and has each one queue its own import SQL into
		// saveMap; it returns the beans only for table and field classes.
		XmlToBean xmlToBean = XmlBeanFactory.getXmlToBean(tmpXML.asXML());
		Class objClass = null;
		try {
			// The class is loaded by the wrapper's name without running its static initializer. An
			// unknown name prints the error and yields null, so that wrapper is skipped.
			objClass = Class.forName(className, false,
					TransferData.class.getClassLoader());
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
		// Only classes that implement ImplSQL can queue import statements; any other wrapper
		// contributes nothing.
		if (!ImplSQL.class.isAssignableFrom(objClass))
			return null;
		// The alias maps the element name, which is the class name, to the class, so toBeanList
		// can create instances of it.
		xmlToBean.setAlias(className, objClass);
		List objs = xmlToBean.toBeanList();
		int n = objs.size();
		for (int i = 0; i < n; i++) {
			ImplSQL tmpDBWork = (ImplSQL) objs.get(i);
			// getSQLImport adds this bean's statements to the shared map; the order of the beans
			// decides the order of their entries in the LinkedHashMap.
			tmpDBWork.getSQLImport(saveMap);
		}
		// The name is compared ignoring case against the two class names whose beans importData
		// needs for creating tables.
		if (className.equalsIgnoreCase(TableVO.class.getName()) || className.equalsIgnoreCase(TableFieldVO.class.getName()))
			return objs;
		return null;
	}

	private StringBuffer exportModel(StringBuffer ids, boolean dAll,
			String dbIdentifier, String tenantCode) {
		// Keeps the module id list before ids is cleared and refilled with XML; it is reused to
		// find the module's menus, views and tables.
		String appids = ids.toString();
		// A single quoted 32-character id is 34 characters long ("'" + 32 + "'"), so equality is
		// used; any other length uses IN. Two ids give 69 characters and IN.
		String where = (ids.length() == 34 ? " =" : " in") + "("
				+ ids.toString() + ")";
		// 应用
		String sql1 = "select t.* from TS_HORIZON_Module t ";
		// 应用部门
		String sql3 = "select b.* from TSR_HORIZON_Module_Dept b ";
		// 管理员权限
		String sql4 = "select c.* from TSR_HORIZON_Module_Admin c ";
		if (ids.length() > 0) {
			sql1 += " where t.id " + where;
			sql3 += " where b.appid " + where;
			sql4 += " where c.appid " + where;
		}
		List lst1 = DesignerAccess.getMultiObject(sql1, null, ModuleVO.class,
				dbIdentifier);
		List lst3 = DesignerAccess.getMultiObject(sql3, null, DeptVO.class,
				dbIdentifier);
		List lst4 = DesignerAccess.getMultiObject(sql4, null,
				ManagerVO.class, dbIdentifier);
		// Clears the id list and reuses the buffer for the exported XML, which goes back to
		// exportData through this same object.
		ids.delete(0, ids.length());
		objectToXML(ids, lst1, ModuleVO.class);
		objectToXML(ids, lst3, DeptVO.class);
		objectToXML(ids, lst4, ManagerVO.class);
		// exportMenu、exportView、exportDB均用ids进行的操作，所以另起StringBuffer
		StringBuffer tmpbuffer = new StringBuffer();
		// Menus are filtered by the module ids, since exportMenu treats its buffer as an appid
		// filter.
		if (appids.length() > 0) {
			// 导航菜单
			tmpbuffer.append(appids);
		}
		// With dAll false and no module ids, the unfiltered menu, view and table queries are
		// skipped, so an empty selection never exports everything.
		if (dAll || tmpbuffer.length() > 0) {// 以防当appid为null时直接把菜单表中数据都导出了
			exportMenu(tmpbuffer, dbIdentifier, tenantCode);
			ids.append(tmpbuffer);
		}
		tmpbuffer.delete(0, tmpbuffer.length());
		if (appids.length() > 0) {
			// Finds the view design ids that belong to the selected modules; these become
			// exportView's id filter.
			String sqlvw = "select a.typeid from TSR_HORIZON_Module_Design a"
					+ " where a.app_type='TF_HORIZON_VIEW' and a.appid "
					+ where;
			getidlist(tmpbuffer, sqlvw, dbIdentifier);
		}
		if (dAll || tmpbuffer.length() > 0) {// 以防当appid为null时直接把视图表中数据都导出了
			exportView(tmpbuffer, dbIdentifier, tenantCode);
			ids.append(tmpbuffer);
		}
		tmpbuffer.delete(0, tmpbuffer.length());
		if (appids.length() > 0) {
			String sqldb = "select a.typeid from TSR_HORIZON_Module_Design a"
					+ " where a.app_type='TF_HORIZON_TABLE' and a.appid "
					+ where;
			getidlist(tmpbuffer, sqldb, dbIdentifier);
		}
		StringBuffer att = new StringBuffer();
		// Table export goes last, and only it returns att, so the package's tail holds only this
		// model's form html and pictures.
		if (dAll || tmpbuffer.length() > 0) {// 以防当appid为null时直接把表中数据都导出了
			att = exportDB(tmpbuffer, dbIdentifier, tenantCode);
			ids.append(tmpbuffer);
		}
		return att;
	}

	/**
	 * Appends ",'id'" for each non-empty first column and then removes the first character. Call
	 * it with an empty buffer, or the first character of any earlier content is removed instead of
	 * the extra comma.
	 */
	private void getidlist(StringBuffer ids, String sql, String dbIdentifier) {
		List lst = DesignerAccess.getMultiList(sql, null, dbIdentifier);
		if (lst == null || lst.size() == 0)
			;
		else {
			List tmplst;
			String id;
			int n = lst.size();
			for (int i = 0; i < n; i++) {
				tmplst = (List) lst.get(i);
				// Each row is a list of column values; only the first column, typeid, is read, as
				// a String.
				id = (String) tmplst.get(0);
				if (id == null || id.length() == 0)
					continue;
				ids.append(",'").append(id).append("'");
			}
		}
		// Strips the leading comma of the first id, so typeids A and B give "'A','B'".
		if (ids.length() > 0)
			ids.deleteCharAt(0);
	}

	/**
	 * Exports table designs with their fields, number formats, forms, buttons, relations, events,
	 * html forms, graphic divs, form fields, sub-forms, static SQL, multi-table links and field
	 * permissions. It returns the html#pic attachment tail.
	 */
	private StringBuffer exportDB(StringBuffer ids, String dbIdentifier,
			String tenantCode) {
		String sql1 = "select t.* from TF_HORIZON_TABLE t ";
		String sql2 = "select a.* from TSR_HORIZON_Module_Design a ";
		String sql3 = "select b.* from TF_HORIZON_Table_Field b ";
		String sql4 = "select c.* from TF_HORIZON_Number_Format c";
		String sql51 = "select d.* from TF_HORIZON_FORM d ";
		String sql52 = "select e.* from TF_HORIZON_Form_Graphics e ";
		String sql6 = "select f.* from TF_HORIZON_Form_Button f ";
		String sql7 = "select g.* from TFR_HORIZON_Form_Table g ";
		String sql8 = "select h.* from TFR_HORIZON_Field_Form h ";
		// 事件
		String sql91 = "select i.* from TS_HORIZON_EVENT i ";
		String sql92 = "select i.* from TS_HORIZON_EVENT i ";
		// HTML表单
		String sqlA1 = "select j.* from TF_HORIZON_FORM_HTML j ";
		// 图形表单元素binding div
		String sqlA2 = "select k.* from TF_HORIZON_Form_Graphics_DIV k ";
		// 图形表单同貌字段
		String sqlB = "select l.* from TF_HORIZON_Form_Field l ";
		// 子表关系
		String sqlD = "select n.* from TFR_HORIZON_Form_Sub n ";
		// 静态SQL
		String sqlE = "select o.* from TF_HORIZON_FORM_STATIC o ";
		// 多表关联
		String sql10 = "select z.* from TF_HORIZON_FORM_MRTABLE z";
		// 表单字段授权
		String sql20 = "select p.* from TF_HORIZON_WORKFORM_FIELDAUTH p";
		// With ids, every query is limited to those table ids, either directly or through the
		// forms that belong to them. Without ids, every table design outside the public
		// application is exported.
		if (ids.length() > 0) {
			String tmpSql = "";
			// Same 34-character rule as in exportModel: one quoted id uses "=", several use IN.
			String where = (ids.length() == 34 ? " =" : " in") + "("
					+ ids.toString() + ")";
			sql1 += " where t.id " + where;
			sql2 += " where a.typeid " + where;

			sql3 += " where b.tableid " + where;
			sql4 += ",TF_HORIZON_TABLE t where c.tablename=t.tablename and t.id "
					+ where;
			sql10 += ",TF_HORIZON_TABLE t where z.tablename=t.tablename and t.id "
					+ where;
			sql20 += ",TF_HORIZON_TABLE t where p.tableid=t.id and t.id "
					+ where;

			sql51 += " where d.tableid " + where;
			sql52 += " where e.tableid " + where;
			sql6 += " where f.tableid " + where;

			// Form-level tables are read twice, once through default forms and once through
			// graphic forms, and the two halves are joined with union so both form kinds' rows
			// come out together.
			tmpSql = sql7;
			sql7 += ",TF_HORIZON_FORM d where g.formid=d.id and d.tableid "
					+ where
					+ " union "
					+ tmpSql
					+ ","
					+ "TF_HORIZON_Form_Graphics"
					+ " e where g.formid=e.id and e.tableid " + where;
			tmpSql = sql8;
			sql8 += ",TF_HORIZON_FORM d where h.formid=d.id and d.tableid "
					+ where
					+ " union "
					+ tmpSql
					+ ","
					+ "TF_HORIZON_Form_Graphics"
					+ " e where h.formid=e.id and e.tableid " + where;
			sql91 += ",TF_HORIZON_FORM d where i.objid=d.id and d.tableid "
					+ where;
			sql92 += ","
					+ "TF_HORIZON_Form_Graphics"
					+ " e where i.objid=e.id and e.tableid " + where;
			sqlA1 += ",TF_HORIZON_FORM d where j.formid=d.id and d.tableid "
					+ where;
			sqlA2 += ","
					+ "TF_HORIZON_Form_Graphics"
					+ " e where k.flowformid=e.id and e.tableid " + where;
			tmpSql = sqlB;
			sqlB += ",TF_HORIZON_FORM d where l.formid=d.id and d.tableid "
					+ where
					+ " union all "
					+ tmpSql
					+ ","
					+ "TF_HORIZON_Form_Graphics"
					+ " e where l.formid=e.id and e.tableid " + where;
			tmpSql = sqlD;
			sqlD += ",TF_HORIZON_FORM d where n.formid=d.id and d.tableid "
					+ where
					+ " union "
					+ tmpSql
					+ ","
					+ "TF_HORIZON_Form_Graphics"
					+ " e where n.formid=e.id and e.tableid " + where;
			tmpSql = sqlE;
			sqlE += ",TF_HORIZON_FORM d where o.formid=d.id and d.tableid "
					+ where
					+ " union  "
					+ tmpSql
					+ ","
					+ "TF_HORIZON_Form_Graphics"
					+ " e where o.formid=e.id and e.tableid " + where;
		} else {
			// The full export joins through the module design table and leaves out rows registered
			// under the public appid.
			String app = "and a.appid<>'HZPublicApplicationUNID000000000' ";
			String tmpSql = "";
			sql1 += ",TSR_HORIZON_Module_Design a where t.id=a.typeid  " + app;
			sql2 += " where a.app_type='TF_HORIZON_TABLE' " + app;
			sql3 += ",TSR_HORIZON_Module_Design a where b.tableid=a.typeid  "
					+ app;
			sql4 += ",TSR_HORIZON_Module_Design a,TF_HORIZON_TABLE t where c.tablename=t.tablename and t.id=a.typeid "
					+ app;
			sql10 += ",TSR_HORIZON_Module_Design a,TF_HORIZON_TABLE t where z.tablename=t.tablename and t.id=a.typeid "
					+ app;
			sql20 += ",TSR_HORIZON_Module_Design a,TF_HORIZON_TABLE t where p.tableid=t.id and t.id=a.typeid "
					+ app;
			sql51 += ",TSR_HORIZON_Module_Design a where d.tableid=a.typeid  "
					+ app;
			sql52 += ",TSR_HORIZON_Module_Design a where e.tableid=a.typeid  "
					+ app;
			sql6 += ",TSR_HORIZON_Module_Design a where f.tableid=a.typeid  "
					+ app;
			tmpSql = sql7;
			sql7 += ",TSR_HORIZON_Module_Design a,TF_HORIZON_FORM d where g.formid=d.id and d.tableid=a.typeid "
					+ app
					+ " union "
					+ tmpSql
					+ ","
					+ "TSR_HORIZON_Module_Design"
					+ " a,"
					+ "TF_HORIZON_Form_Graphics"
					+ " e where g.formid=e.id and e.tableid=a.typeid " + app;
			tmpSql = sql8;
			sql8 += ",TSR_HORIZON_Module_Design a,TF_HORIZON_FORM d where h.formid=d.id and d.tableid=a.typeid "
					+ app
					+ " union "
					+ tmpSql
					+ ","
					+ "TSR_HORIZON_Module_Design"
					+ " a,"
					+ "TF_HORIZON_Form_Graphics"
					+ " e where h.formid=e.id and e.tableid=a.typeid " + app;
			sql91 += ",TSR_HORIZON_Module_Design a,TF_HORIZON_FORM d where i.objid=d.id and d.tableid=a.typeid "
					+ app;
			sql92 += ",TSR_HORIZON_Module_Design a,TF_HORIZON_Form_Graphics e where i.objid=e.id and e.tableid=a.typeid "
					+ app;
			sqlA1 += ",TSR_HORIZON_Module_Design a,TF_HORIZON_FORM d where j.formid=d.id and d.tableid=a.typeid "
					+ app;
			sqlA2 += ",TSR_HORIZON_Module_Design a,"
					+ "TF_HORIZON_Form_Graphics"
					+ " e where k.flowformid=e.id and e.tableid=a.typeid "
					+ app;
			tmpSql = sqlB;
			sqlB += ",TSR_HORIZON_Module_Design a,TF_HORIZON_FORM d where l.formid=d.id and d.tableid =a.typeid "
					+ app
					+ " union "
					+ tmpSql
					+ ","
					+ "TSR_HORIZON_Module_Design"
					+ " a,"
					+ "TF_HORIZON_Form_Graphics"
					+ " e where l.formid=e.id and e.tableid =a.typeid " + app;
			tmpSql = sqlD;
			sqlD += ",TSR_HORIZON_Module_Design a,TF_HORIZON_FORM d where n.formid=d.id and d.tableid =a.typeid "
					+ app
					+ " union "
					+ tmpSql
					+ ","
					+ "TSR_HORIZON_Module_Design"
					+ " a,"
					+ "TF_HORIZON_Form_Graphics"
					+ " e where n.formid=e.id and e.tableid =a.typeid " + app;
			tmpSql = sqlE;
			sqlE += ",TSR_HORIZON_Module_Design a,TF_HORIZON_FORM d where o.formid=d.id and d.tableid =a.typeid "
					+ app
					+ " union "
					+ tmpSql
					+ ","
					+ "TSR_HORIZON_Module_Design"
					+ " a,"
					+ "TF_HORIZON_Form_Graphics"
					+ " e where o.formid=e.id and e.tableid =a.typeid " + app;
		}
		List lst1 = DesignerAccess.getMultiObject(sql1, null, TableVO.class,
				dbIdentifier);
		List lst2 = DesignerAccess.getMultiObject(sql2, null,
				RelationVO.class, dbIdentifier);
		List lst3 = DesignerAccess.getMultiObject(sql3, null,
				TableFieldVO.class, dbIdentifier);
		List lst4 = DesignerAccess.getMultiObject(sql4, null, SerialVO.class,
				dbIdentifier);
		List lst51 = DesignerAccess.getMultiObject(sql51, null,
				DefaultFormVO.class, dbIdentifier);
		List lst52 = DesignerAccess.getMultiObject(sql52, null,
				GraphicFormVO.class, dbIdentifier);
		List lst6 = DesignerAccess.getMultiObject(sql6, null,
				TableButtonVO.class, dbIdentifier);
		List lst7 = DesignerAccess.getMultiObject(sql7, null,
				TableRelationVO.class, dbIdentifier);
		List lst8 = DesignerAccess.getMultiObject(sql8, null, FieldMapVO.class,
				dbIdentifier);
		List lst91 = DesignerAccess.getMultiObject(sql91, null,
				HZEventVO.class, dbIdentifier);
		List lst92 = DesignerAccess.getMultiObject(sql92, null,
				HZEventVO.class, dbIdentifier);
		List lstA1 = DesignerAccess.getMultiObject(sqlA1, null,
				HtmlFormVO.class, dbIdentifier);
		List lstA2 = DesignerAccess.getMultiObject(sqlA2, null,
				FieldDivVO.class, dbIdentifier);
		List lstB = DesignerAccess.getMultiObject(sqlB, null, FormFieldVO.class,
				dbIdentifier);
		List lstD = DesignerAccess.getMultiObject(sqlD, null, SubFormVO.class,
				dbIdentifier);
		List lstE = DesignerAccess.getMultiObject(sqlE, null,
				FormStaticVO.class, dbIdentifier);
		List lst10 = DesignerAccess.getMultiObject(sql10, null,
				RelationTableVO.class, dbIdentifier);
		List lst20 = DesignerAccess.getMultiObject(sql20, null,
				FormFieldsAuthDefineVO.class, dbIdentifier);
		// The XML order here is table, design relation, fields, and then the form data. The import
		// replays wrappers in this order, and it sets the order of the queued statements.
		ids.delete(0, ids.length());
		objectToXML(ids, lst1, TableVO.class);
		objectToXML(ids, lst2, RelationVO.class);
		objectToXML(ids, lst3, TableFieldVO.class);
		objectToXML(ids, lst4, SerialVO.class);
		objectToXML(ids, lst51, DefaultFormVO.class);
		objectToXML(ids, lst52, GraphicFormVO.class);
		objectToXML(ids, lst6, TableButtonVO.class);
		objectToXML(ids, lst7, TableRelationVO.class);
		objectToXML(ids, lst8, FieldMapVO.class);
		// Events for default forms and for graphic forms are merged into one HZEventVO wrapper,
		// since both come from TS_HORIZON_EVENT.
		lst91.addAll(lst92);
		objectToXML(ids, lst91, HZEventVO.class);
		objectToXML(ids, lstA1, HtmlFormVO.class);
		objectToXML(ids, lstA2, FieldDivVO.class);
		objectToXML(ids, lstB, FormFieldVO.class);
		objectToXML(ids, lstD, SubFormVO.class);
		objectToXML(ids, lstE, FormStaticVO.class);
		objectToXML(ids, lst10, RelationTableVO.class);
		objectToXML(ids, lst20, FormFieldsAuthDefineVO.class);

		StringBuffer htmlStr = new StringBuffer();
		if (lstA1 == null || lstA1.size() == 0){
		}else {
			int n = lstA1.size();
			for (int i = 0; i < n; i++) {
				HtmlFormVO fVo = (HtmlFormVO) lstA1.get(i);
				// The html is not a column of the exported VO; it is read separately by form id
				// and carried in the tail.
				String html = FormStaticSQL.getInstance().getFormHTMLCodeById(
						fVo.getId(), dbIdentifier);
				if (html.length() == 0)
					continue;
				byte[] blob = null;
				try {
					blob = html.getBytes("UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// Each html form adds ",id,Base64(UTF-8 html)"; forms with empty html are left
				// out. The leading comma is removed after the loop.
				String result = Base64.encode(blob);
				htmlStr.append(",").append(fVo.getId()).append(",").append(result);
			}
			if (htmlStr.length() > 0) {
				htmlStr.deleteCharAt(0);
			}
		}
		StringBuffer pic = new StringBuffer();
		if (lst52 == null || lst52.size() == 0){
		}else {
			byte[] blob;
			int n = lst52.size();
			for (int i = 0; i < n; i++) {
				GraphicFormVO fVo = (GraphicFormVO) lst52.get(i);
				// The picture is read from the backpic blob by id; forms with no picture add
				// nothing to the list.
				blob = DesignerAccess.getBlobContentBytes(
						"TF_HORIZON_Form_Graphics", "backpic", "id='" + fVo.getId()
								+ "'", dbIdentifier);
				if (blob == null || blob.length == 0)
					continue;
				String result = Base64.encode(blob);
				pic.append(",").append(fVo.getId()).append(",").append(result);
			}
			if (pic.length() > 0) {
				pic.deleteCharAt(0);
			}
		}
		// The '#' is always added, so a table export without attachments still returns "#", and
		// importData takes the picture-only branch with an empty list.
		htmlStr.append("#").append(pic);
		return htmlStr;
	}

	/**
	 * 获取指定应用的所有节点
	 * 
	 * @param ids
	 * @param dbIdentifier
	 * @param tenantCode
	 */
	private void exportMenu(StringBuffer ids, String dbIdentifier, String tenantCode) {
		// Exports menus and their design relations. The buffer holds module ids used as an appid
		// filter, and on return it holds the XML.
		String sql1 = "select t.* from TS_HORIZON_MENU t ";
		String sql2 = "select a.* from TSR_HORIZON_Module_Design a ";
		// With module ids, only menus designed under those modules are read; without them, the
		// top-level menus with parent_id 'root' and every menu relation are read.
		if (ids.length() > 0) {
			String where = " a.app_type='TS_HORIZON_MENU' and a.appid "
					+ (ids.length() == 34 ? " =" : " in") + "(" + ids.toString()
					+ ")";
			sql1 += ",TSR_HORIZON_Module_Design a where t.id=a.typeid and "
					+ where;
			sql2 += ",TS_HORIZON_MENU t where t.id=a.typeid and " + where;
		} else {
			// In this case lst2 covers every menu design relation, while lst1 starts only from
			// root menus.
			sql1 += " where t.parent_id='root'";
			sql2 += " where a.app_type ='TS_HORIZON_MENU'";
		}
		List lst1 = DesignerAccess.getMultiObject(sql1, null, MenuVO.class,
				dbIdentifier);
		List lst2 = DesignerAccess.getMultiObject(sql2, null,
				RelationVO.class, dbIdentifier);

		List lst = new ArrayList();
		if (lst1 == null || lst1.size() == 0) {
		} else {
			int n = lst1.size();
			for (int i = 0; i < n; i++) {
				MenuVO mVo = (MenuVO) lst1.get(i);
				// Called with each top-level menu id and the shared list lst; what it adds is
				// appended after the top menus in lst1.
				StaticFun.getInstance().getMenuList(mVo.getId(), lst,
						dbIdentifier);
			}
		}
		lst1.addAll(lst);
		// Clears the appid filter before the menu XML is written into the same buffer.
		ids.delete(0, ids.length());
		objectToXML(ids, lst1, MenuVO.class);
		objectToXML(ids, lst2, RelationVO.class);
	}

	private void exportView(StringBuffer ids, String dbIdentifier,
			String tenantCode) {
		// Exports view designs, fields, buttons and query groups. The buffer holds view ids and is
		// replaced by their XML.
		String sql1 = "select t.* from TF_HORIZON_VIEW t";
		String sql2 = "select a.* from TSR_HORIZON_Module_Design a";
		String sql3 = "select b.* from TF_HORIZON_View_Field b";
		String sql4 = "select c.* from TF_HORIZON_View_Button c";
		String sql5 = "select d.* from TF_HORIZON_View_Group d";
		// All five queries are filtered on the view id; one quoted 34-character id uses "=".
		if (ids.length() > 0) {
			String where = (ids.length() == 34 ? " =" : " in") + "("
					+ ids.toString() + ")";
			sql1 += " where t.id " + where;
			sql2 += " where a.typeid " + where;
			sql3 += " where b.viewid " + where;
			sql4 += " where c.viewid " + where;
			sql5 += " where d.viewid " + where;
		} else {
			// A full view export joins through the module design table and skips views under the
			// public appid.
			String app = " and a.appid<>'HZPublicApplicationUNID000000000' ";
			sql1 += ",TSR_HORIZON_Module_Design a where a.typeid=t.id " + app;
			sql2 += " where a.app_type='TF_HORIZON_VIEW' " + app;
			sql3 += ",TSR_HORIZON_Module_Design a where b.viewid=a.typeid "
					+ app;
			sql4 += ",TSR_HORIZON_Module_Design a where c.viewid=a.typeid "
					+ app;
			sql5 += ",TSR_HORIZON_Module_Design a where d.viewid=a.typeid "
					+ app;
		}
		List lst1 = DesignerAccess.getMultiObject(sql1, null, ViewVO.class,
				dbIdentifier);
		List lst2 = DesignerAccess.getMultiObject(sql2, null,
				RelationVO.class, dbIdentifier);
		List lst3 = DesignerAccess.getMultiObject(sql3, null,
				ViewFieldVO.class, dbIdentifier);
		List lst4 = DesignerAccess.getMultiObject(sql4, null,
				ViewButtonVO.class, dbIdentifier);
		List lst5 = DesignerAccess.getMultiObject(sql5, null, QueryVO.class,
				dbIdentifier);
		// Views are written before their relations, fields, buttons and groups; the import follows
		// this order.
		ids.delete(0, ids.length());
		objectToXML(ids, lst1, ViewVO.class);
		objectToXML(ids, lst2, RelationVO.class);
		objectToXML(ids, lst3, ViewFieldVO.class);
		objectToXML(ids, lst4, ViewButtonVO.class);
		objectToXML(ids, lst5, QueryVO.class);
	}

	// 导出视图模板
	private void exportViewTemplate(StringBuffer ids, String dbIdentifier) {
		// Reads from the table named by TemplateVO; with ids, only the listed template ids are
		// read.
		String sql1 = "select * from " + TemplateVO.TABLENAME;
		if (ids.length() > 0) {
			String where = (ids.length() == 34 ? " =" : " in") + "("
					+ ids.toString() + ")";
			sql1 += " where id " + where;
		}
		@SuppressWarnings("unchecked")
		List lst1 = DesignerAccess.getMultiObject(sql1, null,
				TemplateVO.class, dbIdentifier);
		ids.delete(0, ids.length());
		objectToXML(ids, lst1, TemplateVO.class);
	}

	/*
	 * 类对象转化为XML，追加到ids中
	 */
	private void objectToXML(StringBuffer ids, List lst, Class objClass) {
		// Null or empty lists add nothing, so an object type with no rows is missing from the
		// package instead of appearing as an empty wrapper.
		if (lst == null || lst.size() == 0)
			return;
		BeanToXml beanToXml = XmlBeanFactory.getBeanToXml(lst);
		beanToXml.setAlias(objClass.getName(), objClass);
		// The wrapper element is named with the fully qualified class name; importData reads that
		// name back and loads the class for the beans inside.
		ids.append("<").append(objClass.getName()).append(">");
		ids.append(beanToXml.toXml());
		ids.append("</").append(objClass.getName()).append(">");
	}

	/**
	 * Walks the Flex tree depth-first and collects only the ids of leaf nodes. A node with
	 * children adds only its descendants' ids, never its own.
	 */
	private void getIdsFromList(StringBuffer ids, ArrayList list) {
		int n = list.size();
		for (int i = 0; i < n; i++) {
			ASObject tmpObj = (ASObject) list.get(i);
			String id = (String) tmpObj.get("id");
			ArrayList children = (ArrayList) tmpObj.get("children");
			if (children == null || children.size() == 0) {
				// Leaf ids that are null or shorter than 32 characters are skipped.
				if (id == null || id.length() < 32)
					;
				else {
					// 单引号转义，防止拼接SQL时被注入
					ids.append(",'").append(id.replace("'", "''")).append("'");
				}
			} else {
				// Recursion keeps appending to the same buffer, so ids from every depth end up in
				// one list with a leading comma.
				getIdsFromList(ids, children);
			}
		}
	}

	/**
	 * Queues the DDL for one imported table into saveMap: a drop when the table exists and
	 * deltable is set, creation or clearing of the companion _auth table, and the create
	 * statement. The dialect comes from dbtype, 0 to 7.
	 */
	public void createTable(String tablename, List fields, List allTables,
			int dbtype, LinkedHashMap saveMap, boolean deltable) {
		/*
		 * Oracle(0),MySQL(1),SQLServer(2),DB2(3),DM(4),Postgresql(5),GBase(6),Kingbase(7)
		 */
		StringBuffer sql = new StringBuffer();
		// TableUtil writes the column definitions into sql. A dbtype outside 0 to 7 leaves sql
		// empty, and nothing is queued.
		if (dbtype == 0)
			TableUtil.getInstance().getCreateSQLForOracl(fields, sql);
		else if (dbtype == 1)
			TableUtil.getInstance().getCreateSQLForMysql(fields, sql);
		else if (dbtype == 2)
			TableUtil.getInstance().getCreateSQLForSqlserver(fields, sql);
		else if (dbtype == 3)
			TableUtil.getInstance().getCreateSQLForDb2(fields, sql);
		else if (dbtype == 4)
			TableUtil.getInstance().getCreateSQLForDM(fields, sql);
		else if (dbtype == 5)
			TableUtil.getInstance().getCreateSQLForPostgresql(fields, sql);
		else if (dbtype == 6)
			TableUtil.getInstance().getCreateSQLForGBase(fields, sql);
		else if (dbtype == 7)
			TableUtil.getInstance().getCreateSQLForKingbase(fields, sql);
		if (sql.length() > 0) {
			// When the table already exists and deltable is false, the method returns here,
			// leaving the table, its _auth table and the column list untouched.
			if (StaticFun.getInstance().checkTableIsReady(tablename, allTables)) {
				if (deltable)
					StaticFun.getInstance().getDeleteMap(saveMap).put(
							"drop table " + tablename, null);
				else
					return;
			}
			// An existing _auth table is kept and only its rows are deleted. If there is none, it
			// is created only when the name is shorter than 26 characters, which keeps "name_auth"
			// under 31 characters.
			if (StaticFun.getInstance().checkTableIsReady(tablename + "_AUTH",
					allTables)) {
				StaticFun.getInstance().getDeleteMap(saveMap).put(
						"delete from " + tablename + "_auth", null);
			} else if (tablename.length() < 26) {
				StringBuffer auth = new StringBuffer();
				auth.append("create table ").append(tablename).append("_auth")
						.append("(");
				// Oracle (dbtype 0) uses VARCHAR2; all other types use VARCHAR, with the same six
				// columns.
				if (dbtype == 0) {
					auth.append("   ID          VARCHAR2(32),").append(
							"   DATA_ID     VARCHAR2(32),").append(
							"   OBJECT_ID   VARCHAR2(32),").append(
							"   OBJECT_TYPE VARCHAR2(32),").append(
							"   ORDER_NO    VARCHAR2(5),").append(
							"   STATUS      VARCHAR2(50)");
				} else {
					auth.append("   ID          VARCHAR(32),").append(
							"   DATA_ID     VARCHAR(32),").append(
							"   OBJECT_ID   VARCHAR(32),").append(
							"   OBJECT_TYPE VARCHAR(32),").append(
							"   ORDER_NO    VARCHAR(5),").append(
							"   STATUS      VARCHAR(50)");
				}
				auth.append(")");
				StaticFun.getInstance().getInsertMap(saveMap).put(
						auth.toString(), null);
			}

			// Drops the last character of the generated column list before it is wrapped. For
			// example, "A INT,B INT," becomes "create table t(A INT,B INT)".
			sql.deleteCharAt(sql.length() - 1);
			sql.insert(0, "create table " + tablename + "(");
			sql.append(")");
			StaticFun.getInstance().getInsertMap(saveMap).put(sql.toString(),
					null);
		}
	}

	/**
	 * Same DDL logic as createTable, but every statement goes straight into the given
	 * per-data-source map. Drops, _auth work and the create stay in insertion order in that
	 * LinkedHashMap.
	 */
	public void createTable4Third(String tablename, List fields,
			List allTables, int dbtype, LinkedHashMap saveMap, boolean deltable) {
		/*
		 * Oracle(0),MySQL(1),SQLServer(2),DB2(3),DM(4),Postgresql(5),GBase(6),Kingbase(7)
		 */
		StringBuffer sql = new StringBuffer();
		if (dbtype == 0)
			TableUtil.getInstance().getCreateSQLForOracl(fields, sql);
		else if (dbtype == 1)
			TableUtil.getInstance().getCreateSQLForMysql(fields, sql);
		else if (dbtype == 2)
			TableUtil.getInstance().getCreateSQLForSqlserver(fields, sql);
		else if (dbtype == 3)
			TableUtil.getInstance().getCreateSQLForDb2(fields, sql);
		else if (dbtype == 4)
			TableUtil.getInstance().getCreateSQLForDM(fields, sql);
		else if (dbtype == 5)
			TableUtil.getInstance().getCreateSQLForPostgresql(fields, sql);
		else if (dbtype == 6)
			TableUtil.getInstance().getCreateSQLForGBase(fields, sql);
		else if (dbtype == 7)
			TableUtil.getInstance().getCreateSQLForKingbase(fields, sql);
		if (sql.length() > 0) {
			// An existing third-party table is dropped only when deltable is set; otherwise the
			// method returns and queues nothing for that table.
			if (StaticFun.getInstance().checkTableIsReady(tablename, allTables)) {
				if (deltable)
					saveMap.put("drop table " + tablename, null);
				else
					return;
			}
			if (StaticFun.getInstance().checkTableIsReady(tablename + "_AUTH",
					allTables)) {
				// Statements for a third-party data source share one map, so each one is a key;
				// two identical statements would keep only one entry.
				saveMap.put("delete from " + tablename + "_auth", null);
			} else if (tablename.length() < 26) {
				StringBuffer auth = new StringBuffer();
				auth.append("create table ").append(tablename).append("_auth")
						.append("(");
				if (dbtype == 0) {
					auth.append("   ID          VARCHAR2(32),").append(
							"   DATA_ID     VARCHAR2(32),").append(
							"   OBJECT_ID   VARCHAR2(32),").append(
							"   OBJECT_TYPE VARCHAR2(32),").append(
							"   ORDER_NO    VARCHAR2(5),").append(
							"   STATUS      VARCHAR2(50)");
				} else {
					auth.append("   ID          VARCHAR(32),").append(
							"   DATA_ID     VARCHAR(32),").append(
							"   OBJECT_ID   VARCHAR(32),").append(
							"   OBJECT_TYPE VARCHAR(32),").append(
							"   ORDER_NO    VARCHAR(5),").append(
							"   STATUS      VARCHAR(50)");
				}
				auth.append(")");
				saveMap.put(auth.toString(), null);
			}

			// Same column-list wrapping as in createTable: the trailing character is removed and
			// the list is placed in create table name(...).
			sql.deleteCharAt(sql.length() - 1);
			sql.insert(0, "create table " + tablename + "(");
			sql.append(")");
			saveMap.put(sql.toString(), null);
		}
	}

	/**
	 * 根据当前id删除应用与模型的关系数据和模型数据 id:模块id
	 * 
	 * @param id
	 * @param singleSaveMap
	 * @param dbIdentifier
	 */
	private void delAppModel(String id, String dbIdentifier,
			LinkedHashMap singleSaveMap) {

		// Deletes of module data are queued into the given map, not run here. The caller's batch
		// runs them.
		ArrayList lst = new ArrayList();
		lst.add(id);
		// Removes the module's design relations first, then its tables, buttons, views and menus,
		// each through its own utility with the same map and module id.
		RelationVO.getDeleteSQLByAppID(singleSaveMap, lst);
		// 表管理
		TableUtil.getInstance().delTableObjByAppId(singleSaveMap, id,
				dbIdentifier);
		// 按钮维护
		ButtonUtil.getDelSQLByAppID(singleSaveMap, id, dbIdentifier);
		// 视图管理
		ViewUtil.getInstance().delViewByAppId(singleSaveMap, id, dbIdentifier);
		// 菜单管理
		MenuUtil.getInstance().delMenuByAppId(singleSaveMap, id, dbIdentifier);
	}
}
