/*
 * Records one content entry of a form: its own id, the owning form id and a data type
 * (GraphicFormVO sets HTML, XML, XSL or MAPXML). It adds the INSERT for that row to a save map.
 */
package com.evtetec.designer.designer.vo.form;

import com.evtetec.db.Access;
import com.evtetec.designer.designer.StaticFun;
import com.evtetec.designer.designer.vo.ImplSQL;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Title: 自由表单录入模型
 */

public class HtmlFormVO implements ImplSQL {

	public static final String TABLENAME = "TF_HORIZON_FORM_HTML";
	/** 插入SQL语句 */
	private static final String INSERT_SQL = "INSERT INTO " + "TF_HORIZON_FORM_HTML(id,formid,data_type) "
			+ "values (?,?,?)";
	/**
	 * These fields are public as well as reachable through accessors. INSERT_SQL stores only these
	 * three values, not the content.
	 */
	public String id;
	public String formid;
	public String dataType;

	public HtmlFormVO() {
	}

	/**
	 * 得到修改的SQL语名
	 * 
	 * @param saveMap
	 */
	public void getSQL(LinkedHashMap saveMap) {
		ArrayList dlst = new ArrayList();
		// A missing or non-32-character id is replaced here, which is why callers read getId only
		// after getSQL.
		if (this.id == null || this.id.length() != 32) {
			this.id = Access.getUUID();
		}
		dlst.add(this.id);
		dlst.add(this.formid);
		dlst.add(this.dataType);

		StaticFun.getInstance().setSQLPara(StaticFun.getInstance().getInsertMap(saveMap), INSERT_SQL, dlst);
	}

	public void getSQLImport(LinkedHashMap saveMap) {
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

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}
}
