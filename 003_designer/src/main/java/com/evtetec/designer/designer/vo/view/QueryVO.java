/*
 * Holds one query-group row of a view for the table named by TABLENAME and turns it into one
 * parameterised insert. getSQL keeps an id of length 32 and otherwise assigns one from
 * Access.getUUID(). It then passes the nine values, in INSERT_SQL's column order, to the insert
 * map taken from saveMap, and getSQLImport does the same. No delete is queued here;
 * ViewVO.getSQLImport and ViewVO.getDelSQL queue deletes of this table by viewid.
 */
package com.evtetec.designer.designer.vo.view;

import com.evtetec.db.Access;
import com.evtetec.designer.designer.StaticFun;
import com.evtetec.designer.designer.vo.ImplSQL;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 视图查询对象
 * 
 */
public class QueryVO implements ImplSQL {
	public static final String TABLENAME = "TF_HORIZON_View_Group";
	private static final String INSERT_SQL = "INSERT INTO "
			+ TABLENAME
			+ "(ID,query_name,viewid,query_group,defaultorder,parent_groupid,parent_groupname,note,grouplevel) values(?,?,?,?,?,?,?,?,?)";
	private String id;
	private String queryName;
	private String viewid;
	private String queryGroup;
	private String defaultorder;
	private String parentGroupid;
	private String parentGroupname;
	private String note;
	private String grouplevel;

	public void getSQL(LinkedHashMap saveMap) {
		ArrayList dlst = new ArrayList();

		// The id is written back through setId, so after the call getId() returns the key used in
		// the insert.
		if (this.getId() == null || this.getId().length() != 32)
			this.setId(Access.getUUID());

		// These nine add calls pair one to one with the column names and placeholders in
		// INSERT_SQL, so adding or moving a column means changing both in the same position.
		dlst.add(id);
		dlst.add(queryName);
		dlst.add(viewid);
		dlst.add(queryGroup);
		dlst.add(defaultorder);
		dlst.add(parentGroupid);
		dlst.add(parentGroupname);
		dlst.add(note);
		dlst.add(grouplevel);

		StaticFun.getInstance().setSQLPara(
				StaticFun.getInstance().getInsertMap(saveMap), INSERT_SQL, dlst);
	}

	public void getSQLImport(LinkedHashMap saveMap) {
		this.getSQL(saveMap);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getQueryName() {
		return queryName;
	}

	public void setQueryName(String queryName) {
		this.queryName = queryName;
	}

	public String getViewid() {
		return viewid;
	}

	public void setViewid(String viewid) {
		this.viewid = viewid;
	}

	public String getQueryGroup() {
		return queryGroup;
	}

	public void setQueryGroup(String queryGroup) {
		this.queryGroup = queryGroup;
	}

	public String getDefaultorder() {
		return defaultorder;
	}

	public void setDefaultorder(String defaultorder) {
		this.defaultorder = defaultorder;
	}

	public String getParentGroupid() {
		return parentGroupid;
	}

	public void setParentGroupid(String parentGroupid) {
		this.parentGroupid = parentGroupid;
	}

	public String getParentGroupname() {
		return parentGroupname;
	}

	public void setParentGroupname(String parentGroupname) {
		this.parentGroupname = parentGroupname;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getGrouplevel() {
		return grouplevel;
	}

	public void setGrouplevel(String grouplevel) {
		this.grouplevel = grouplevel;
	}

}
