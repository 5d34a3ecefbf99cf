/*
 * Queues the SQL that saves one number-format definition in TF_HORIZON_Number_Format into a
 * caller-supplied save map via StaticFun. An id of 32 or more characters queues a delete of that
 * row in the map's delete part and keeps the id for the new insert. A shorter or null id is
 * replaced with a new UUID, and the row is only inserted.
 */
package com.evtetec.designer.designer.vo.serial;

import com.evtetec.db.Access;
import com.evtetec.designer.designer.StaticFun;
import com.evtetec.designer.designer.vo.ImplSQL;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class SerialVO implements ImplSQL {
	public static final String TABLENAME = "TF_HORIZON_Number_Format";
	private static final String INSERT_SQL = "INSERT INTO "+TABLENAME+"(id,serial_no,serial_name,serial_style,seriallength,note,tablename) values(?,?,?,?,?,?,?)";

	private String id;
	private String serialNo;
	private String serialName;
	private String serialStyle;
	private int seriallength;
	private String note;
	private String tablename;

	public void getSQL(LinkedHashMap saveMap) {
		ArrayList para=new ArrayList(7);
		if(id!=null&&id.length()>=32){
			ArrayList lst=new ArrayList(1);
			lst.add(id);
			StaticFun.getInstance().setSQLPara(StaticFun.getInstance().getDeleteMap(saveMap),"DELETE FROM "+TABLENAME+" WHERE ID=?",lst);
		}
		else{
			id=Access.getUUID();
		}
		// Seven values matching the INSERT_SQL column order; the int length is boxed as an
		// Integer.
		para.add(id);
		para.add(serialNo);
		para.add(serialName);
		para.add(serialStyle);
		para.add(new Integer(seriallength));
		para.add(note);
		para.add(tablename);
		StaticFun.getInstance().setSQLPara(StaticFun.getInstance().getInsertMap(saveMap),INSERT_SQL,para);
	}
	
	/**
	 * An import reuses getSQL unchanged, so an existing id is deleted and inserted again just as
	 * in a normal save.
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

	public String getSerialNo() {
		return serialNo;
	}

	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}

	public String getSerialName() {
		return serialName;
	}

	public void setSerialName(String serialName) {
		this.serialName = serialName;
	}

	public String getSerialStyle() {
		return serialStyle;
	}

	public void setSerialStyle(String serialStyle) {
		this.serialStyle = serialStyle;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public int getSeriallength() {
		return seriallength;
	}

	public void setSeriallength(int seriallength) {
		this.seriallength = seriallength;
	}

	public String getTablename() {
		return tablename;
	}

	public void setTablename(String tablename) {
		this.tablename = tablename;
	}

}
