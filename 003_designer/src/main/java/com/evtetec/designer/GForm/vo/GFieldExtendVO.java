/*
 * Holds per-form settings for one extended table field, such as dictionary, code rule, serial name
 * and default value, and queues a batched insert of them into a save map. Rows from every instance
 * go into one list keyed by the insert SQL. The caller can therefore run them together after
 * deleting the form's old rows.
 */
package com.evtetec.designer.GForm.vo;

import com.evtetec.db.Access;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class GFieldExtendVO {
	private String id;
	
	private String fieldid;
	
	private String formid;
	
	private int inputtype;

	private String fieldname;
	
	private String dictid;
	
	private String doccoderule;
	
	private String dictname;
	
	private int allownewvalue;
	
	private int selecttype;

	private String serialName;
	
	private String defaultvalue;
	
	/**
	 * Carried with the object but not among the columns that getSQL writes.
	 */
	private String tablename;
	
	public static final String TABLENAME = "TF_HORIZON_FIELD_EXTEND";
	
	/**
	 * The column order here must match the order in which getSQL adds values; doccoderule comes
	 * after allownewvalue in both.
	 */
	private final String INSERT_SQL =  "INSERT INTO "+ TABLENAME + "(ID,fieldid,formid,inputtype,fieldname,dictid,dictname,allownewvalue,doccoderule,selecttype,serialName,defaultvalue) values(?,?,?,?,?,?,?,?,?,?,?,?)";
	
	/**
	 * A null id, or one that is not 32 characters long, is replaced by a new UUID and kept in the
	 * object. Integer fields are added boxed, so an unset one is written as 0.
	 */
	public void getSQL(LinkedHashMap saveMap)
	{
		ArrayList dlst = new ArrayList();
		if(id == null || id.length() != 32)
		{
			id = Access.getUUID();
		}
		dlst.add(id);
		dlst.add(fieldid);
		dlst.add(formid);
		dlst.add(new Integer(inputtype));
		dlst.add(fieldname);
		dlst.add(dictid);
		dlst.add(dictname);
		dlst.add(new Integer(allownewvalue));
		dlst.add(doccoderule);
		dlst.add(new Integer(selecttype));
		dlst.add(serialName);
		dlst.add(defaultvalue);
			
		// The first call creates the row list under this key and later calls append to it, so one
		// statement carries all the extend rows.
		ArrayList rlst = (ArrayList)saveMap.get(INSERT_SQL);
		if(rlst == null)
		{
			rlst = new ArrayList();
			saveMap.put(INSERT_SQL,rlst);
		}
		
		rlst.add(dlst);
	}

	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFieldid() {
		return fieldid;
	}

	public void setFieldid(String fieldid) {
		this.fieldid = fieldid;
	}

	public String getFormid() {
		return formid;
	}

	public void setFormid(String formid) {
		this.formid = formid;
	}

	public int getInputtype() {
		return inputtype;
	}

	public void setInputtype(int inputtype) {
		this.inputtype = inputtype;
	}

	public String getFieldname() {
		return fieldname;
	}

	public void setFieldname(String fieldname) {
		this.fieldname = fieldname;
	}

	public String getDictid() {
		return dictid;
	}

	public void setDictid(String dictid) {
		this.dictid = dictid;
	}

	public String getDoccoderule() {
		return doccoderule;
	}

	public void setDoccoderule(String doccoderule) {
		this.doccoderule = doccoderule;
	}

	public String getDictname() {
		return dictname;
	}

	public void setDictname(String dictname) {
		this.dictname = dictname;
	}

	public int getAllownewvalue() {
		return allownewvalue;
	}

	public void setAllownewvalue(int allownewvalue) {
		this.allownewvalue = allownewvalue;
	}

	public int getSelecttype() {
		return selecttype;
	}

	public void setSelecttype(int selecttype) {
		this.selecttype = selecttype;
	}

	public String getSerialname() {
		return serialName;
	}

	public void setSerialname(String serialName) {
		this.serialName = serialName;
	}

	public String getDefaultvalue() {
		return defaultvalue;
	}

	public void setDefaultvalue(String defaultvalue) {
		this.defaultvalue = defaultvalue;
	}


	public String getTablename() {
		return tablename;
	}


	public void setTablename(String tablename) {
		this.tablename = tablename;
	}
}
