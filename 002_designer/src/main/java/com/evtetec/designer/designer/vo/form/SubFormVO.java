/*
 * Links a form to one of its sub-forms as a row in TFR_HORIZON_Form_Sub and adds the INSERT for
 * that row to a save map.
 */
package com.evtetec.designer.designer.vo.form;

import com.evtetec.db.Access;
import com.evtetec.designer.designer.StaticFun;
import com.evtetec.designer.designer.vo.ImplSQL;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * <p>Title: 子表单信息</p>
 * <p>Description: 子表单信息</p>
 */

public class SubFormVO implements ImplSQL {
	
	/** 数据表名 */
	public static final String TABLENAME = "TFR_HORIZON_Form_Sub";
	/** 子表单插入SQL语句 */
	public static final String INSERT_SQL = "INSERT INTO "+SubFormVO.TABLENAME+"(ID,formid,subformid)"+" values(?,?,?)";

	private String id;
	private String formid;
	private String subformid;
	
	public SubFormVO() {
	}

	public void getSQL(LinkedHashMap saveMap) {
		ArrayList dlst = new ArrayList();
		// A null id, or one that is not exactly 32 characters, gets a new id from
		// Access.getUUID(), which is kept on the object; a 32-character id is inserted as is.
		if (this.id == null || this.id.length() != 32) {
			this.id = Access.getUUID();
		}
		dlst.add(this.id);
		dlst.add(this.formid);
		dlst.add(this.subformid);

		StaticFun.getInstance().setSQLPara(StaticFun.getInstance().getInsertMap(saveMap), INSERT_SQL, dlst);
	}

	/**
	 * 导入子表单的SQL语句
	 * @param saveMap
	 */
	public void getSQLImport(LinkedHashMap saveMap) {
		// Import follows the same path as getSQL, so the id rule above applies to imported rows
		// too.
		getSQL(saveMap);

	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFormid() {
		return formid;
	}

	public void setFormid(String formid) {
		this.formid = formid;
	}

	public String getSubformid() {
		return subformid;
	}

	public void setSubformid(String subformid) {
		this.subformid = subformid;
	}

}
