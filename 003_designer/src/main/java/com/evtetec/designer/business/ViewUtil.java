/*
 * Reads, saves, copies and deletes view definitions, each made of a base row plus button, field
 * and query-scheme rows keyed by viewid. Saves collect statements into a save map through
 * getSaveViewObjSQL, whose per-part change flags decide which parts are rewritten, and then run
 * them in one multi-update. After a successful save or delete, clearViewCache evicts the affected
 * view ids from the shared cache and reloads those flagged with check type 1 through the view
 * service. copyview and createViewFromTemplate load a view, mark every part changed and save it
 * with ids cleared.
 */
package com.evtetec.designer.business;

import com.evtetec.cache.CacheFactory;
import com.evtetec.cache.ICache;
import com.evtetec.designer.designer.DesignerAccess;
import com.evtetec.designer.designer.StaticFun;
import com.evtetec.designer.designer.StaticVar;
import com.evtetec.designer.designer.vo.view.QueryVO;
import com.evtetec.designer.designer.vo.view.ViewButtonVO;
import com.evtetec.designer.designer.vo.view.ViewFieldVO;
import com.evtetec.designer.designer.vo.table.TableFieldVO;
import com.evtetec.designer.designer.vo.view.ViewVO;
import com.evtetec.template.view.factory.ViewFactory;
import com.evtetec.template.view.service.IViewService;
import com.evtetec.util.StringUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ViewUtil {
	/**
	 * Volatile for the same double-checked lazy creation used in getInstance.
	 */
	private static volatile ViewUtil singleClass = null;

	public static ViewUtil getInstance() {
		if (singleClass == null) {
			synchronized (ViewUtil.class) {
				if (singleClass == null) {
					singleClass = new ViewUtil();
				}
			}
		}
		return singleClass;
	}

	private ViewUtil() {
		super();
	}

	/**
	 * 根据应用模块id获取当前应用模块下所有视图
	 * 
	 * @param appid
	 *            String
	 * @return List
	 */
	public List getViewList(String appid, String clientNum) {
		ArrayList lst = new ArrayList(1);
		lst.add(appid);
		// The app id is the only bound parameter, and results come back sorted by view name.
		String sql = StaticVar.SQL_GetViewList + " order by a.view_name";
		List result = DesignerAccess.getMultiObject(sql, lst, ViewVO.class,
				clientNum);
		if (result == null) {
			result = new ArrayList(0);
		}
		return result;

	}

	/**
	 * 根据视图id获取视图对象
	 * 
	 * @param viewid
	 * @return ViewVO
	 */
	public ViewVO getViewObj(String viewid, String clientNum) {
		ArrayList para = new ArrayList(1);
		para.add(viewid);
		// 读取视图基本信息
		ViewVO viewVo = (ViewVO) DesignerAccess.getSingleObject(
				StaticVar.SQL_GetViewObj, para, ViewVO.class, clientNum);
		// With no base row, no child query runs and null is returned. Otherwise each of the three
		// parts gets a non-null list, empty when its query returns null.
		if (viewVo == null) {
			return null;
		}
		// 读取按钮定义
		List buttons = DesignerAccess.getMultiObject(
				"select * from TF_HORIZON_View_Button where viewid=?", para,
				ViewButtonVO.class, clientNum);
		if (buttons == null) {
			buttons = new ArrayList(0);
		}
		viewVo.setButtons(buttons);
		// 读取视图字段
		List fields = DesignerAccess.getMultiObject(
				"select * from TF_HORIZON_View_Field where viewid=? order by field_order",
				para, ViewFieldVO.class, clientNum);
		if (fields == null) {
			fields = new ArrayList(0);
		}
		viewVo.setFields(fields);
		// 读取查询方案
		List querylist = DesignerAccess.getMultiObject(
				"select * from TF_HORIZON_View_Group where viewid=?", para,
				QueryVO.class, clientNum);
		if (querylist == null) {
			querylist = new ArrayList(0);
		}
		viewVo.setQuerylist(querylist);

		return viewVo;
	}

	/**
	 * 保存视图对象
	 * 
	 * @param viewVo
	 *            ViewVO
	 * @return String
	 */
	public String saveViewObj(ViewVO viewVo, String clientNum) {
		return saveViewObj(viewVo, false, clientNum);
	}

	/**
	 * isClear is true only on the copy paths, where it strips child ids. The public overload
	 * passes false.
	 */
	private String saveViewObj(ViewVO viewVo, boolean isClear, String clientNum) {
		java.util.LinkedHashMap saveMap = StaticFun.getInstance()
				.getNewSaveMap();
		getSaveViewObjSQL(viewVo, isClear, saveMap);
		boolean result = DesignerAccess.executeMultiUpdate(StaticFun
				.getInstance().getAllSaveMap(saveMap), clientNum);

		if (result) {
			String viewIds[] = new String[1];
			int[] isSaveLocal = new int[1];
			viewIds[0] = viewVo.getId();
			// An empty check type counts as 0. The parsed number picks the cache action: 1 evicts
			// and reloads the view, and any other number only evicts it. A non-numeric value makes
			// new Integer throw NumberFormatException.
			String checkType = viewVo.getChecktype();
			if (!StringUtil.hasValue(checkType)) {
				checkType = "0";
			}
			isSaveLocal[0] = new Integer(checkType).intValue();
			clearViewCache(viewIds, isSaveLocal);
			return viewVo.getId();
		} else {
			return "";
		}
	}

	/**
	 * 获取保存视图的各个表sql语句
	 * 
	 * @param viewVo
	 *            ViewVO
	 * @param isClear
	 *            boolean
	 * @param saveMap
	 *            LinkedHashMap
	 */
	public void getSaveViewObjSQL(ViewVO viewVo, boolean isClear,
			java.util.LinkedHashMap saveMap) {
		// Each part is written only when its change flag is set, and the flag is reset afterwards,
		// so a second call on the same object adds nothing for parts already handled.
		if (viewVo.isChgViewPro()) {
			viewVo.getSQL(saveMap);
			viewVo.setChgViewPro(false);
		}
		ArrayList para = new ArrayList(1);
		para.add(viewVo.getId());
		// 处理按钮
		if (viewVo.isChgButtons()) {
			// A part is replaced, not patched. A delete of all existing rows for this view id goes
			// into the save map's delete section, then every row in the current list adds its own
			// statements through getSQL.
			StaticFun
					.getInstance()
					.setSQLPara(
							StaticFun.getInstance().getDeleteMap(saveMap),
							"DELETE FROM TF_HORIZON_View_Button WHERE viewid=?",
							para);
			// 设置按钮的sql
			List buttons = viewVo.getButtons();
			int n = buttons.size();
			ViewButtonVO tmpVB;
			for (int i = 0; i < n; i++) {
				tmpVB = (ViewButtonVO) buttons.get(i);
				// Each child is tied to the view's current id, which is read after the view's own
				// getSQL has run.
				tmpVB.setViewid(viewVo.getId());
				if (isClear) { // 复制时清空id
					tmpVB.setId(null);
				}
				tmpVB.getSQL(saveMap);
			}
			viewVo.setChgButtons(false);
		}
		// 处理视图字段
		if (viewVo.isChgFields()) {
			StaticFun
					.getInstance()
					.setSQLPara(
							StaticFun.getInstance().getDeleteMap(saveMap),
							"DELETE FROM TF_HORIZON_View_Field WHERE viewid=?",
							para);
			// 设置视图字段sql
			List fields = viewVo.getFields();
			int n = fields.size();
			ViewFieldVO tmpVB;
			for (int i = 0; i < n; i++) {
				tmpVB = (ViewFieldVO) fields.get(i);
				// Field order is rewritten to the list position, 0 to n-1, so getViewObj, which
				// sorts by field_order, returns the fields in the order they were saved.
				tmpVB.setFieldOrder(i);
				tmpVB.setViewid(viewVo.getId());
				if (isClear) { // 复制时清空id
					tmpVB.setId(null);
				}
				tmpVB.getSQL(saveMap);
			}
			viewVo.setChgFields(false);
		}
		// 处理查询方案
		if (viewVo.isChgQuery()) {
			StaticFun
					.getInstance()
					.setSQLPara(
							StaticFun.getInstance().getDeleteMap(saveMap),
							"DELETE FROM TF_HORIZON_View_Group WHERE viewid=?",
							para);
			// 设置查询方案sql
			List querys = viewVo.getQuerylist();
			int n = querys.size();
			QueryVO tmpVB;
			for (int i = 0; i < n; i++) {
				tmpVB = (QueryVO) querys.get(i);
				tmpVB.setViewid(viewVo.getId());
				if (isClear) { // 复制时清空id
					tmpVB.setId(null);
				}
				tmpVB.getSQL(saveMap);
			}
			viewVo.setChgQuery(false);
		}
	}

	/**
	 * 根据视图Id删除视图
	 * 
	 * @param viewid
	 *            String
	 * @return boolean
	 */
	public boolean delViewObj(String viewid, String clientNum) {
		java.util.LinkedHashMap saveMap = new java.util.LinkedHashMap();
		// Example: "v1,v2" adds delete statements for both views to one map, run as a single
		// multi-update. Every flag is 0, so on success both ids are only evicted from the cache.
		String[] list = viewid.split(",");
		int[] isSaveLocal = new int[list.length];
		int n = list.length;
		for (int i = 0; i < n; i++) {
			ViewVO.getDelSQL(saveMap, list[i]);
			isSaveLocal[i] = 0;
		}
		boolean isOk = DesignerAccess.executeMultiUpdate(saveMap, clientNum);
		if (isOk) {
			clearViewCache(list, isSaveLocal);
		}
		return isOk;
	}

	/**
	 * 根据应用模块Id删除视图
	 * 
	 * @param saveMap
	 *            LinkedHashMap
	 * @param appid
	 *            String
	 */
	public void delViewByAppId(java.util.LinkedHashMap saveMap, String appid,
			String clientNum) {
		// Only adds delete statements to the caller's map. Nothing is executed here and the cache
		// is not touched.
		List viewlist = getViewList(appid, clientNum);
		int n = viewlist.size();
		ViewVO tmpVo;
		for (int i = 0; i < n; i++) {
			tmpVo = (ViewVO) viewlist.get(i);
			ViewVO.getDelSQL(saveMap, tmpVo.getId());
		}
	}

	/**
	 * 根据表名获取表字段
	 * 
	 * @param tablename
	 *            String
	 * @return List
	 */
	public List getTableFieldByName(String tablename, String clientNum) {
		ArrayList lst = new ArrayList(1);
		lst.add(tablename);
		// Joins field rows to their table by table id, filters on the table name and orders by
		// field_order.
		List result = DesignerAccess.getMultiObject(
				"select a.id,a.tableid,a.fieldname,a.field_name  "
						+ "from TF_HORIZON_Table_Field a,TF_HORIZON_TABLE b "
						+ " where b.id = a.tableid and b.tablename=? order by a.field_order",
				lst, TableFieldVO.class, clientNum);
		if (result == null) {
			result = new ArrayList(0);
		}
		return result;
	}

	/**
	 * 根据模板视图为表创建一个视图
	 * 
	 * @param viewid
	 *            String
	 * @param tablename
	 *            String
	 * @param appid
	 *            String
	 * @return boolean
	 */
	public boolean createViewFromTemplate(String viewid, String tablename,
			String appid, String clientNum) {
		// 读取视图定义对象
		ViewVO oldView = getViewObj(viewid, clientNum);
		// 设置视图信息
		oldView.setAppid(appid);
		oldView.setId(null);
		oldView.setViewName(oldView.getViewName() + "(视图)");
		// Replaces every |TABLENAME| marker in the from and where clauses with the given table
		// name. The pipes are escaped because replaceAll takes a regular expression.
		oldView.setViewFrom(oldView.getViewFrom().replaceAll("\\|TABLENAME\\|",
				tablename));
		oldView.setViewWhere(oldView.getViewWhere().replaceAll(
				"\\|TABLENAME\\|", tablename));
		oldView.setChgViewPro(true);
		oldView.setChgButtons(true);
		oldView.setChgFields(true);
		oldView.setChgQuery(true);
		String newviewid = saveViewObj(oldView, true, clientNum);
		// True only when the returned id has 32 characters. A failed save returns the empty string
		// and so gives false.
		return newviewid.length() == 32;
	}

	/**
	 * 复制视图
	 * 
	 * @param viewid
	 *            String
	 * @return boolean
	 */
	public boolean copyview(String viewid, String clientNum) {
		// 读取视图定义对象
		ViewVO oldView = getViewObj(viewid, clientNum);
		// 设置视图信息
		oldView.setId(null);
		// Unlike the template path, this keeps the app id and the from and where clauses, and only
		// the name gets a suffix.
		oldView.setViewName(oldView.getViewName() + "(复制)");
		oldView.setChgViewPro(true);
		oldView.setChgButtons(true);
		oldView.setChgFields(true);
		oldView.setChgQuery(true);
		String newviewid = saveViewObj(oldView, true, clientNum);
		return newviewid.length() == 32;
	}

	/**
	 * 获取所有视图
	 * 
	 * @return List
	 */
	public List getAllView(String clientNum) {

		// Joins views to module design rows through TYPEID so each view carries its app id. A null
		// result is passed through unchanged.
		List lst = DesignerAccess
				.getMultiObject(
						"select a.appid,b.* from TF_HORIZON_VIEW b,TSR_HORIZON_Module_Design a where b.id = a.TYPEID order by a.appid",
						null, ViewVO.class, clientNum);
		return lst;

	}

	/**
	 * 获取所有视图（未按租户编码过滤）
	 * 
	 * @return List
	 */
	public List getAllViewByTenantCode(String clientNum, String tenantcode) {

		List lst = DesignerAccess
				.getMultiObject(
						"select a.appid,b.* from TF_HORIZON_VIEW b,TSR_HORIZON_Module_Design a where b.id = a.TYPEID order by a.appid",
						null, ViewVO.class, clientNum);
		return lst;

	}

	/**
	 * 校验sql语句
	 * 
	 * @param sql
	 *            String
	 * @return int
	 */
	public int ckSQL(String sql, String clientNum) {
		// Runs the given statement and returns -1 when the result is null, otherwise 0, even when
		// no rows come back.
		List result = DesignerAccess.getMultiList(sql, null, clientNum);
		if (result == null) {
			return -1;
		} else {
			return 0;
		}
	}

	/**
	 * 清除界面缓存
	 * 
	 * @param viewIds
	 *            String[]
	 * @param isSaveLocal
	 *            int[]
	 */
	private void clearViewCache(String[] viewIds, int[] isSaveLocal) {
		ICache cache = CacheFactory.getCache();
		// Flags are read by the same index, so isSaveLocal must be at least as long as viewIds.
		if (viewIds != null && viewIds.length > 0) {
			for (int i = 0; i < viewIds.length; i++) {
				String viewId = viewIds[i];
				int iSaveLocal = isSaveLocal[i];
				cache.remove(viewId);
				// With flag 1, a freshly built view is put back under the same id after eviction;
				// any other value leaves the entry evicted.
				if (iSaveLocal == 1) {
					IViewService v = ViewFactory.getViewService();
					cache.put(viewId, v.getView(viewId));
				}
			}
		}
	}
}
