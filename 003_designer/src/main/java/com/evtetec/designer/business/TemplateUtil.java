/*
 * Template data access as a lazily created singleton: it lists templates for a client, saves one
 * template through a batched save map, and deletes one or more templates by a comma-separated id
 * string. Each database call goes through DesignerAccess with the clientNum passed along.
 */
package com.evtetec.designer.business;

import com.evtetec.designer.designer.DesignerAccess;
import com.evtetec.designer.designer.StaticFun;
import com.evtetec.designer.designer.StaticVar;
import com.evtetec.designer.designer.vo.template.TemplateVO;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class TemplateUtil {
	/**
	 * Volatile, so the double-checked creation in getInstance hands other threads a fully built
	 * instance.
	 */
	private static volatile TemplateUtil singleClass = null;

	public static TemplateUtil getInstance() {
		if (singleClass == null) {
			synchronized (TemplateUtil.class) {
				if (singleClass == null) {
					singleClass = new TemplateUtil();
				}
			}
		}
		return singleClass;
	}

	private TemplateUtil() {
		super();
	}

	/**
	 * 获取模板列表
	 * 
	 * @param clientNum
	 *            String
	 * @return List
	 */
	public List getTemplateList(String clientNum) {
		List result = DesignerAccess.getMultiObject(
				StaticVar.SQL_GetTemplateList, null, TemplateVO.class, clientNum);
		// A null query result becomes an empty list, so callers can iterate without a null check.
		if (result == null) {
			result = new ArrayList(0);
		}
		return result;
	}

	/**
	 * 保存模板
	 * 
	 * @param obj
	 *            TemplateVO
	 * @param clientNum
	 *            String
	 * @return String
	 */
	public String saveTemplateObj(TemplateVO obj, String clientNum) {
		LinkedHashMap saveMap = StaticFun.getInstance()
				.getNewSaveMap();
		// The template writes its own statements into the fresh save map, and the whole map runs
		// as one multi-update. On failure the empty string is returned in place of the id.
		obj.getSQL(saveMap);
		boolean isOk = DesignerAccess.executeMultiUpdate(StaticFun
				.getInstance().getAllSaveMap(saveMap), clientNum);
		if (isOk) {
			return obj.getId();
		} else {
			return "";
		}
	}

	/**
	 * 根据模板Id删除模板
	 * 
	 * @param id
	 *            String
	 * @return boolean
	 */
	public boolean delTemplateObj(String id, String clientNum) {
		String mysql = "delete from " + TemplateVO.TABLENAME + " where id ";
		// 多个id以逗号分隔，按参数绑定
		String[] ids = id.split(",");
		ArrayList para = new ArrayList(ids.length);
		StringBuilder marks = new StringBuilder();
		for (int i = 0; i < ids.length; i++) {
			if (i > 0) {
				marks.append(",");
			}
			marks.append("?");
			para.add(ids[i]);
		}
		// Example: id "a,b" gives "... where id  in (?,?)" with params [a, b], and id "a" gives
		// "... where id  = ?" with [a].
		if (ids.length > 1) {
			mysql += " in (" + marks + ")";
		} else {
			mysql += " = ?";
		}
		return DesignerAccess.executeUpdate(mysql, para, clientNum);
	}
}
