/*
 * A plain data holder that links a form id to a related table name and field name, plus a table
 * id. Every value is a string that is set and read through unchecked accessors, and nothing here
 * ties one field to another.
 */
package com.evtetec.form.formstatic.vo;

public class TableRelation {
	private String id;
    private String formid;
    private String rtablename;
    private String rfieldname;
    private String tableid;
    
	public String getFormid() {
		return formid;
	}
	public void setFormid(String formid) {
		this.formid = formid;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getRfieldname() {
		return rfieldname;
	}
	public void setRfieldname(String rfieldname) {
		this.rfieldname = rfieldname;
	}
	public String getRtablename() {
		return rtablename;
	}
	public void setRtablename(String rtablename) {
		this.rtablename = rtablename;
	}
	public String getTableid() {
		return tableid;
	}
	public void setTableid(String tableid) {
		this.tableid = tableid;
	}
    
}
