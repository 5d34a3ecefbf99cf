/*
 * Builds one insert into TFR_HORIZON_Field_Form that links a table and field to a form under a map
 * mode. getSQL and getSQLImport do the same thing: each hands the five parameters, with the insert
 * map taken from saveMap, to StaticFun.setSQLPara.
 */
package com.evtetec.designer.designer.vo.form;

import com.evtetec.db.Access;
import com.evtetec.designer.designer.StaticFun;
import com.evtetec.designer.designer.vo.ImplSQL;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class FieldMapVO implements ImplSQL {
	public static final String TABLENAME = "TFR_HORIZON_Field_Form";
	private static final String INSERT_SQL = "INSERT INTO "
			+ TABLENAME
			+ "(ID,tableid,fieldid,map_mode,formid) values(?,?,?,?,?)";
	private String id;
	private String tableid;
	private String fieldid;
	private String mapMode;
	private String formid;

	@Override
	public void getSQL(LinkedHashMap saveMap) {
		ArrayList dlst = new ArrayList();
		// A null id, or one not exactly 32 characters long, is replaced with a new UUID before
		// binding. No delete is handed over for a kept id.
		if (id == null || id.length() != 32) {
			id = Access.getUUID();
		}
		// The parameter order matches the column list: id, tableid, fieldid, mapMode, formid.
		dlst.add(id);
		dlst.add(tableid);
		dlst.add(fieldid);
		dlst.add(mapMode);
		dlst.add(formid);
		StaticFun.getInstance().setSQLPara(
				StaticFun.getInstance().getInsertMap(saveMap), INSERT_SQL, dlst);
	}

	@Override
	public void getSQLImport(LinkedHashMap saveMap) {
		getSQL(saveMap);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTableid() {
		return tableid;
	}

	public void setTableid(String tableid) {
		this.tableid = tableid;
	}

	public String getFieldid() {
		return fieldid;
	}

	public void setFieldid(String fieldid) {
		this.fieldid = fieldid;
	}

	public String getMapMode() {
		return mapMode;
	}

	public void setMapMode(String mapMode) {
		this.mapMode = mapMode;
	}

	public String getFormid() {
		return formid;
	}

	public void setFormid(String formid) {
		this.formid = formid;
	}
}
