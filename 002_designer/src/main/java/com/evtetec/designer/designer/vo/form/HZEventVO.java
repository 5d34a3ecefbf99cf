/*
 * Holds one event bound to an owner through objtype and objid, and adds its INSERT into
 * TS_HORIZON_EVENT to the insert map of a save map.
 */
package com.evtetec.designer.designer.vo.form;

import com.evtetec.db.Access;
import com.evtetec.designer.designer.StaticFun;
import com.evtetec.designer.designer.vo.ImplSQL;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * <p>Title:事件</p>
 * <p>Description:事件</p>
 */
public class HZEventVO implements ImplSQL 
{
	/** 数据表名 */
	public final static String TABLENAME = "TS_HORIZON_EVENT";
	/** 插入SQL语句 */
	private static final String INSERT_SQL = "INSERT INTO "+HZEventVO.TABLENAME+"(ID,objtype,objid,eventname,note,eventtype,eventcode)"
	+" values(?,?,?,?,?,?,?)";
	private String id;
	private String objtype;
	/**
	 * GraphicFormVO.getSQLImport deletes events whose objid equals the form id.
	 */
	private String objid;
	private String eventname;
	private String note;
	private String eventtype;
	private String eventcode;
	
	/**
	 * 输出事件的SQL语句
	 * @param saveMap
	 *        LinkedHashMap
	 */
	public void getSQL(LinkedHashMap saveMap) {
		ArrayList dlst = new ArrayList();
		// An id that is null or not exactly 32 characters is replaced before use, and the new id
		// stays on the object. A 32-character id is reused, so the row is inserted again under it.
		if (this.id == null || this.id.length() != 32){
			this.id = Access.getUUID();
		}
		dlst.add(this.id);
		dlst.add(this.objtype);
		dlst.add(this.objid);
		dlst.add(this.eventname);
		dlst.add(this.note);
		dlst.add(this.eventtype);
		dlst.add(this.eventcode);

		StaticFun.getInstance().setSQLPara(StaticFun.getInstance().getInsertMap(saveMap), INSERT_SQL, dlst);

	}

	/**
	 * Import adds the same INSERT as a normal save.
	 */
	public void getSQLImport(LinkedHashMap saveMap) {
		getSQL(saveMap);

	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getObjtype() {
		return objtype;
	}

	public void setObjtype(String objtype) {
		this.objtype = objtype;
	}

	public String getObjid() {
		return objid;
	}

	public void setObjid(String objid) {
		this.objid = objid;
	}

	public String getEventname() {
		return eventname;
	}

	public void setEventname(String eventname) {
		this.eventname = eventname;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getEventtype() {
		return eventtype;
	}

	public void setEventtype(String eventtype) {
		this.eventtype = eventtype;
	}

	public String getEventcode() {
		return eventcode;
	}

	public void setEventcode(String eventcode) {
		this.eventcode = eventcode;
	}

}
