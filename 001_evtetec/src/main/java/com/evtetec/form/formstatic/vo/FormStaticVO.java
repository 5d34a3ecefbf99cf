/*
 * Bean for a form's field-state setting, tying a form id and table id to lists of editable,
 * checked, read-only and hidden fields plus a publish status; all values are strings held without
 * checks.
 */
package com.evtetec.form.formstatic.vo;

public class FormStaticVO {

	/**
	 * Public constant naming the table; this class never reads it itself.
	 */
	public static final String TABLENAME = "TF_HORIZON_FORM_STATIC";
	private String id;
	private String formid;
	private String staticName;
	/**
	 * isflow is a String here, while FormBase keeps its own isflow as an int.
	 */
	private String isflow;
	private String tableid;
	/**
	 * Each field list is a single string; this class neither splits it nor validates its format.
	 */
	private String editfield;
	private String checkfield;
	private String readfield;
	private String hiddenfield;
	private String publishstatus;
	/**
	 * Also a single string, with no check against the edit, check, read or hidden lists.
	 */
	private String allformfields;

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
	public String getStaticName() {
		return staticName;
	}
	public void setStaticName(String staticName) {
		this.staticName = staticName;
	}
	public String getIsflow() {
		return isflow;
	}
	public void setIsflow(String isflow) {
		this.isflow = isflow;
	}
	public String getTableid() {
		return tableid;
	}
	public void setTableid(String tableid) {
		this.tableid = tableid;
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
	public String getPublishstatus() {
		return publishstatus;
	}
	public void setPublishstatus(String publishstatus) {
		this.publishstatus = publishstatus;
	}
	public String getAllformfields() {
		return allformfields;
	}
	public void setAllformfields(String allformfields) {
		this.allformfields = allformfields;
	}
	
}
