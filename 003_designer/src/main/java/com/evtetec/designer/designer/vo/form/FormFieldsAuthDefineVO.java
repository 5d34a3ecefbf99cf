/*
 * Holds one row of a form's field-authority settings and queues the SQL that saves it. getSQL (and
 * getSQLImport, which only calls it) reuses the current id when it is exactly 32 characters and
 * queues a delete of that row first. For any other id it assigns a new one from Access.getUUID. It
 * then queues an insert of the ten stored columns. Both statements are handed to
 * StaticFun.setSQLPara, filed under the delete and insert maps it derives from the caller's
 * saveMap.
 */
package com.evtetec.designer.designer.vo.form;

import com.evtetec.db.Access;
import com.evtetec.designer.designer.StaticFun;
import com.evtetec.designer.designer.vo.ImplSQL;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 表单字段权限定义（TF_HORIZON_WORKFORM_FIELDAUTH）：一组命名的可编辑、必填、只读、隐藏字段
 */
public class FormFieldsAuthDefineVO implements ImplSQL, Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String formid;
	private String tableid;
	private String authName;	// 权限名称
	private String authCode;	// 权限编码，如 allEdit、allRead
	private String authflag;	// 1 全编辑，0 全只读，其它为自定义
	private String editfield;	// 可编辑字段，以|分隔
	private String checkfield;	// 必填字段
	private String readfield;	// 只读字段
	private String hiddenfield;	// 隐藏字段
	/**
	 * Not part of INSERT_SQL or the parameter list, so whatever is set here never reaches the
	 * table.
	 */
	private String allformfields;	// 表单所有字段（不保存）

	public static final String TABLENAME = "TF_HORIZON_WORKFORM_FIELDAUTH";

	/**
	 * The ten placeholders are bound by position to the list built in getSQL, so a column added
	 * here must be added to that list at the same place.
	 */
	private static final String INSERT_SQL = "INSERT INTO " + TABLENAME
			+ "(ID,FORMID,TABLEID,AUTH_NAME,AUTH_CODE,AUTHFLAG,EDITFIELD,CHECKFIELD,READFIELD,HIDDENFIELD)"
			+ " values(?,?,?,?,?,?,?,?,?,?)";

	/**
	 * This changes the object: when a new id is generated it is stored in the id field, and it
	 * stays there after the call.
	 */
	public void getSQL(LinkedHashMap saveMap) {
		// The length check is the only test for an existing row: null, an empty id or one such as
		// "abc" fails it and gets a fresh id with no delete queued, while any 32-character id
		// queues a delete and an insert under that same id.
		if (id != null && id.length() == 32) {
			ArrayList para = new ArrayList(1);
			para.add(id);
			StaticFun.getInstance().setSQLPara(StaticFun.getInstance().getDeleteMap(saveMap),
					"DELETE FROM " + TABLENAME + " WHERE ID=?", para);
		} else {
			id = Access.getUUID();
		}
		// Order must follow the column list in INSERT_SQL: id, formid, tableid, authName,
		// authCode, authflag, then the four field lists.
		ArrayList dlst = new ArrayList();
		dlst.add(id);
		dlst.add(formid);
		dlst.add(tableid);
		dlst.add(authName);
		dlst.add(authCode);
		dlst.add(authflag);
		dlst.add(editfield);
		dlst.add(checkfield);
		dlst.add(readfield);
		dlst.add(hiddenfield);
		StaticFun.getInstance().setSQLPara(StaticFun.getInstance().getInsertMap(saveMap), INSERT_SQL, dlst);
	}

	/**
	 * Imports take the same path, so an imported row carrying a 32-character id queues a delete of
	 * the row with that id before its own insert.
	 */
	public void getSQLImport(LinkedHashMap saveMap) {
		this.getSQL(saveMap);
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

	public String getTableid() {
		return tableid;
	}

	public void setTableid(String tableid) {
		this.tableid = tableid;
	}

	public String getAuthName() {
		return authName;
	}

	public void setAuthName(String authName) {
		this.authName = authName;
	}

	public String getAuthCode() {
		return authCode;
	}

	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}

	public String getAuthflag() {
		return authflag;
	}

	public void setAuthflag(String authflag) {
		this.authflag = authflag;
	}

	public String getEditfield() {
		return editfield;
	}

	public void setEditfield(String editfield) {
		this.editfield = editfield;
	}

	public String getCheckfield() {
		return checkfield;
	}

	public void setCheckfield(String checkfield) {
		this.checkfield = checkfield;
	}

	public String getReadfield() {
		return readfield;
	}

	public void setReadfield(String readfield) {
		this.readfield = readfield;
	}

	public String getHiddenfield() {
		return hiddenfield;
	}

	public void setHiddenfield(String hiddenfield) {
		this.hiddenfield = hiddenfield;
	}

	public String getAllformfields() {
		return allformfields;
	}

	public void setAllformfields(String allformfields) {
		this.allformfields = allformfields;
	}
}
