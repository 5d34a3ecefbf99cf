/*
 * Builds the save SQL for one main/sub table relation row in TF_HORIZON_FORM_MRTABLE and queues it
 * in a caller-supplied save map through StaticFun, without running it. An id of at least 32
 * characters is treated as an existing row. In that case a delete by that id goes into the map's
 * delete part and the same id is inserted again, so a save replaces the row. Shorter or missing
 * ids are swapped for a new UUID, so only an insert is queued. An import follows exactly the same
 * path as a normal save.
 */
package com.evtetec.designer.designer.vo.relationtable;

import com.evtetec.db.Access;
import com.evtetec.designer.designer.StaticFun;
import com.evtetec.designer.designer.vo.ImplSQL;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class RelationTableVO implements ImplSQL {
	public static final String TABLENAME = "TF_HORIZON_FORM_MRTABLE";
	private static final String INSERT_SQL = "INSERT INTO "+TABLENAME+"(id,Relation_title,tablename,Rtable_name,Subtable_name, mRField,subRField,mPKField,subPKField,note, F0,F1,F2,F3,F4) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

	private String id;
	private String relationTitle;
	private String rtableName;
	private String subtableName;
	private String mrfield;
	private String subrfield;
	private String mpkfield;
	private String subpkfield;
	private String tablename;
	private String note;

	private String f0;
	private String f1;
	private String f2;
	private String f3;
	private String f4;
	
	public void getSQL(LinkedHashMap saveMap) {
		ArrayList para=new ArrayList(7);
		// Example: the id "abc" (3 characters) fails this check and is overwritten by a new UUID,
		// and no delete is queued; the caller sees the new id through getId.
		if(id!=null&&id.length()>=32){
			ArrayList lst=new ArrayList(1);
			lst.add(id);
			StaticFun.getInstance().setSQLPara(StaticFun.getInstance().getDeleteMap(saveMap),"DELETE FROM "+TABLENAME+" WHERE ID=?",lst);
		}
		else{
			id=Access.getUUID();
		}
		// Fifteen values in the exact column order of INSERT_SQL; the list grows past its initial
		// capacity of 7.
		para.add(id);
		para.add(relationTitle);
		// The main and sub table names are trimmed and upper-cased before storing, so both must be
		// non-null; for example " tf_order " is stored as "TF_ORDER". rtableName and the field
		// names go in unchanged.
		para.add(tablename.trim().toUpperCase());
		para.add(rtableName);
		para.add(subtableName.trim().toUpperCase());
		para.add(mrfield);
		para.add(subrfield);
		para.add(mpkfield);
		para.add(subpkfield);
		para.add(note);
		para.add(f0);
		para.add(f1);
		para.add(f2);
		para.add(f3);
		para.add(f4);
		StaticFun.getInstance().setSQLPara(StaticFun.getInstance().getInsertMap(saveMap),INSERT_SQL,para);
	}
	
	/**
	 * Delegates fully to getSQL, so an imported relation is replaced by id in the same way as an
	 * edited one.
	 */
	public void getSQLImport(LinkedHashMap saveMap){
		getSQL(saveMap);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getTablename() {
		return tablename;
	}

	public void setTablename(String tablename) {
		this.tablename = tablename;
	}

	public String getRelationTitle() {
		return relationTitle;
	}

	public void setRelationTitle(String relationTitle) {
		this.relationTitle = relationTitle;
	}

	public String getRtableName() {
		return rtableName;
	}

	public void setRtableName(String rtableName) {
		this.rtableName = rtableName;
	}

	public String getSubtableName() {
		return subtableName;
	}

	public void setSubtableName(String subtableName) {
		this.subtableName = subtableName;
	}

	public String getMrfield() {
		return mrfield;
	}

	public void setMrfield(String mrfield) {
		this.mrfield = mrfield;
	}

	public String getSubrfield() {
		return subrfield;
	}

	public void setSubrfield(String subrfield) {
		this.subrfield = subrfield;
	}

	public String getMpkfield() {
		return mpkfield;
	}

	public void setMpkfield(String mpkfield) {
		this.mpkfield = mpkfield;
	}

	public String getSubpkfield() {
		return subpkfield;
	}

	public void setSubpkfield(String subpkfield) {
		this.subpkfield = subpkfield;
	}

	public String getF0() {
		return f0;
	}

	public void setF0(String f0) {
		this.f0 = f0;
	}

	public String getF1() {
		return f1;
	}

	public void setF1(String f1) {
		this.f1 = f1;
	}

	public String getF2() {
		return f2;
	}

	public void setF2(String f2) {
		this.f2 = f2;
	}

	public String getF3() {
		return f3;
	}

	public void setF3(String f3) {
		this.f3 = f3;
	}

	public String getF4() {
		return f4;
	}

	public void setF4(String f4) {
		this.f4 = f4;
	}
}
