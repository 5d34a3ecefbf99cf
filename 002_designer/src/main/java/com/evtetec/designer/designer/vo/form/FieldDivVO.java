/*
 * Builds one insert into TF_HORIZON_Form_Graphics_DIV for a div on a form, holding its position,
 * size, linked field and table settings. getSQL fills in the id when needed, boxes the int fields
 * and hands the thirteen parameters, with the insert map from saveMap, to StaticFun.setSQLPara.
 * getSQLImport delegates to it. Unlike ButtonVO, no delete is handed over, so a kept id is
 * inserted again exactly as it stands.
 */
package com.evtetec.designer.designer.vo.form;

import com.evtetec.db.Access;
import com.evtetec.designer.designer.StaticFun;
import com.evtetec.designer.designer.vo.ImplSQL;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class FieldDivVO implements ImplSQL, Serializable {
	private static final long serialVersionUID = 1L;
	public static final String TABLENAME = "TF_HORIZON_Form_Graphics_DIV";
	/**
	 * There are thirteen placeholders, bound in this column order by the list that getSQL builds.
	 */
	private static final String INSERT_SQL = "INSERT INTO " + TABLENAME
			+ "(ID,fieldno,flowformid,divname,divtop,divleft,width,height," +
					"note,fieldid,tablesql,tablestyle,tablerownum) values(?,?,?,?,?,?,?,?,?,?,?,?,?)";
	private String id;
	private String fieldno;
	private String flowformid;
	private String divname;
	private int divtop;
	private int divleft;
	private int width;
	private int height;
	private String note;
	private String fieldid;
	private String tablesql;
	private String tablestyle;
	private int tablerownum = 0;

	@Override
	public void getSQL(LinkedHashMap saveMap) {
		ArrayList dlst = new ArrayList();
		// Only an id of exactly 32 characters is kept. Null, shorter or longer ids get a new UUID,
		// so a 36-character id is swapped out and the row is saved under the new key.
		if (id == null || id.length() != 32) {
			id = Access.getUUID();
		}
		dlst.add(id);
		dlst.add(fieldno);
		dlst.add(flowformid);
		dlst.add(divname);
		// The int fields are boxed so the untyped list holds objects. divtop, divleft, width and
		// height are added in that order to line up with their columns, and tablerownum binds 0
		// unless it is set.
		dlst.add(new Integer(divtop));
		dlst.add(new Integer(divleft));
		dlst.add(new Integer(width));
		dlst.add(new Integer(height));
		dlst.add(note);
		dlst.add(fieldid);
		dlst.add(tablesql);
		dlst.add(tablestyle);
		dlst.add(new Integer(tablerownum));

		StaticFun.getInstance().setSQLPara(StaticFun.getInstance().getInsertMap(saveMap), INSERT_SQL, dlst);
	}

	@Override
	public void getSQLImport(LinkedHashMap saveMap) {
		// Import and ordinary save build the same single insert, with the same id rule.
		getSQL(saveMap);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFieldno() {
		return fieldno;
	}

	public void setFieldno(String fieldno) {
		this.fieldno = fieldno;
	}

	public String getFlowformid() {
		return flowformid;
	}

	public void setFlowformid(String flowformid) {
		this.flowformid = flowformid;
	}

	public String getDivname() {
		return divname;
	}

	public void setDivname(String divname) {
		this.divname = divname;
	}

	public int getDivtop() {
		return divtop;
	}

	public void setDivtop(int divtop) {
		this.divtop = divtop;
	}

	public int getDivleft() {
		return divleft;
	}

	public void setDivleft(int divleft) {
		this.divleft = divleft;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getFieldid() {
		return fieldid;
	}

	public void setFieldid(String fieldid) {
		this.fieldid = fieldid;
	}

	public String getTablesql() {
		return tablesql;
	}

	public void setTablesql(String tablesql) {
		this.tablesql = tablesql;
	}

	public String getTablestyle() {
		return tablestyle;
	}

	public void setTablestyle(String tablestyle) {
		this.tablestyle = tablestyle;
	}

	public int getTablerownum() {
		return tablerownum;
	}

	public void setTablerownum(int tablerownum) {
		this.tablerownum = tablerownum;
	}

}
