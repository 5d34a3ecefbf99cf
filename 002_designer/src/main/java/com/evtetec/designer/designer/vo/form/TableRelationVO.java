/*
 * Links a form to a related table through the relation table name, its foreign-key field and the
 * table id. It adds its INSERT into TFR_HORIZON_Form_Table to a save map;
 * GraphicFormVO.getSQLImport clears these rows by FORMID.
 */
package com.evtetec.designer.designer.vo.form;

import com.evtetec.db.Access;
import com.evtetec.designer.designer.StaticFun;
import com.evtetec.designer.designer.vo.ImplSQL;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Title: 表单表关联信息
 */

public class TableRelationVO implements ImplSQL {
	/** 数据表名 */
	public final static String TABLENAME = "TFR_HORIZON_Form_Table";
	/** 插入SQL语句 */
	private static final String INSERT_SQL = "INSERT INTO "+TableRelationVO.TABLENAME+"(ID,formid,rtablename,rfieldname,tableid) values(?,?,?,?,?)";
	
	private String id;
	/** 表单的ID */
	private String formid;
	/** 关系表的名称 */
	private String rtablename;
	/** 关系表的外健字段 */
	private String rfieldname;
	/** 关联表的ID */
	private String tableid;
	/** 关联表的名称 */
	private String tableName;

	public TableRelationVO() {
	}

	public void getSQL(LinkedHashMap saveMap) {
		ArrayList dlst = new ArrayList();
		// A null id, or one not exactly 32 characters long, is replaced by Access.getUUID() and
		// kept on the object; otherwise the given id is inserted.
		if (this.id == null || this.id.length() != 32) {
			this.id = Access.getUUID();
		}
		// Five parameters match INSERT_SQL's columns. tableName is not among them, so it is held
		// in memory only.
		dlst.add(this.id);
		dlst.add(this.formid);
		dlst.add(this.rtablename);
		dlst.add(this.rfieldname);
		dlst.add(this.tableid);

		StaticFun.getInstance().setSQLPara(StaticFun.getInstance().getInsertMap(saveMap), INSERT_SQL, dlst);
	}

	/**
	 * 导入表单表关联的SQL语句
	 * @param saveMap
	 */
	public void getSQLImport(LinkedHashMap saveMap) {
		// Import adds the same single INSERT as getSQL.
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

	public String getRtablename() {
		return rtablename;
	}

	public void setRtablename(String rtablename) {
		this.rtablename = rtablename;
	}

	public String getRfieldname() {
		return rfieldname;
	}

	public void setRfieldname(String rfieldname) {
		this.rfieldname = rfieldname;
	}

	public String getTableid() {
		return tableid;
	}

	public void setTableid(String tableid) {
		this.tableid = tableid;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
}
