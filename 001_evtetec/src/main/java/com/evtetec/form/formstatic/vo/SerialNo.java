/*
 * A plain data holder for a serial-number definition. It carries an id, number, name, style,
 * length, field map, note and table name, all as strings. Each value is read and written through a
 * matching getter and setter, with no checks, defaults or conversion.
 */
package com.evtetec.form.formstatic.vo;

public class SerialNo {
	private String id;
    private String serialNo;
    private String serialName;
    private String serialStyle;
    /**
     * The length is held as text, and the setter takes any string without a numeric check.
     */
    private String seriallength;
    private String fieldmap;
    private String note;
    private String tablename;
	public String getFieldmap() {
		return fieldmap;
	}
	public void setFieldmap(String fieldmap) {
		this.fieldmap = fieldmap;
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
	public String getSerialName() {
		return serialName;
	}
	public void setSerialName(String serialName) {
		this.serialName = serialName;
	}
	public String getSerialNo() {
		return serialNo;
	}
	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}
	public String getSerialStyle() {
		return serialStyle;
	}
	public void setSerialStyle(String serialStyle) {
		this.serialStyle = serialStyle;
	}
	public String getSeriallength() {
		return seriallength;
	}
	public void setSeriallength(String seriallength) {
		this.seriallength = seriallength;
	}
	public String getTablename() {
		return tablename;
	}
	public void setTablename(String tablename) {
		this.tablename = tablename;
	}
    
}
