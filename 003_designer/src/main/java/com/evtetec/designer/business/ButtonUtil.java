/*
 * Reads, saves and deletes designer button definitions in TW_HZ_BUTTON, together with their links
 * to modules in TSR_HORIZON_Module_Design. Saving and deleting build SQL in a LinkedHashMap and
 * run it through DesignerAccess.executeMultiUpdate. getDelSQLByAppID adds its statement to a map
 * supplied by the caller, so a module delete can remove the module's buttons in the same batch.
 */
package com.evtetec.designer.business;

import com.evtetec.designer.designer.DesignerAccess;
import com.evtetec.designer.designer.StaticFun;
import com.evtetec.designer.designer.vo.button.ButtonVO;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 按钮功能的类
 */
public class ButtonUtil {
	/**
	 * 单例实例
	 */
	private static volatile ButtonUtil singleClass = null;

	/**
	 * 单例 类 初始化
	 * 
	 * @return
	 */
	public static ButtonUtil getInstance() {
		// Double-checked locking on a volatile field, so only one instance is created.
		if (singleClass == null) {
			synchronized (ButtonUtil.class) {
				if (singleClass == null) {
					singleClass = new ButtonUtil();
				}
			}
		}
		return singleClass;
	}

	/**
	 * 单例 类 初始化 构造函数
	 */
	private ButtonUtil() {
	}
	
	/**
	 * 得到已经保存了的按钮对象列表
	 * 
	 * @param appid
	 * @return
	 */
	public List getSysActionList(String appid,String dbIdentifier) {
		ArrayList para = new ArrayList(1);
		para.add(appid);
		List lst = DesignerAccess
				.getMultiObject(
						"select a.*,b.appid from TW_HZ_BUTTON a,TSR_HORIZON_Module_Design b where a.id = b.typeid and b.appid=?",
						para, ButtonVO.class,dbIdentifier);
		// An application with no buttons yields an empty list rather than null.
		if (lst == null) {
			lst = new ArrayList(0);
		}
		return lst;
	}

	/**
	 * 保存按钮功能
	 * 
	 * @param buttonVo
	 * @return
	 */
	public String saveButtonObj(ButtonVO buttonVo,String dbIdentifier) {
		LinkedHashMap saveMap = StaticFun.getInstance().getNewSaveMap();
		buttonVo.getSQL(saveMap);
		
		if (DesignerAccess.executeMultiUpdate(StaticFun.getInstance()
				.getAllSaveMap(saveMap),dbIdentifier)) {
			return buttonVo.getId();
		} else {
			return "";
		}
	}
	
	/**
	 * 删除按钮
	 * 
	 * @param id 逗号分隔的按钮ID
	 * @return
	 */
	public boolean delButtonObj(String id,String dbIdentifier) {
		String sql = "delete from TW_HZ_BUTTON where id ";
		String sqlr = "delete from TSR_HORIZON_Module_Design where typeid ";
		// Doubles single quotes, then turns each comma into a quote-comma-quote, so "a,b" becomes
		// "'a','b'".
		id = "'" + id.replace("'", "''").replaceAll(",", "','") + "'";
		String mysql = "";
		LinkedHashMap saveMap = new LinkedHashMap();
		// A quoted value longer than 34 characters uses an IN list; shorter values use equality.
		if (id.length() > 34) {
			mysql += " in (" + id + ")";
		} else {
			mysql += " = " + id;
		}

		// Each delete uses one statement with no parameters. The button rows and their module
		// links are removed in one batch.
		saveMap.put("delete from TW_HZ_BUTTON where id " + mysql, null);
		saveMap.put(
				"delete from TSR_HORIZON_Module_Design where typeid " + mysql,
				null);

		return DesignerAccess.executeMultiUpdate(saveMap,dbIdentifier);
	}
	
	/**
	 * 在删除一个应用模块的时候，删除此模块下面的按钮功能
	 * 
	 * @param saveMap
	 * @param id
	 */
	public static void getDelSQLByAppID(LinkedHashMap saveMap, String id,String dbIdentifier) {
		String sql = "select typeid from TSR_HORIZON_Module_Design where appid=? and app_type='TW_HZ_BUTTON'";

		ArrayList para = new ArrayList(1);
		para.add(id);
		List ids = DesignerAccess
				.getMultiList(
						"select typeid from TSR_HORIZON_Module_Design where appid=? and app_type='TW_HZ_BUTTON'",
						para,dbIdentifier);

		// Adds nothing when the module has no buttons, so the caller's map stays unchanged.
		if (ids == null || ids.size() == 0) {
			return;
		}

		sql = "delete from TW_HZ_BUTTON where id=? ";
		// The queried typeid rows are passed unchanged as the parameters of a single delete
		// statement in the caller's map.
		saveMap.put("delete from TW_HZ_BUTTON where id=? ", ids);

		return;
	}
}
