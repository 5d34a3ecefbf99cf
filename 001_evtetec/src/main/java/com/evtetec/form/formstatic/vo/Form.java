/*
 * Form definition bean that adds number, name, HTML, note, row version and savexsl values to the
 * settings it inherits from FormBase.
 */
package com.evtetec.form.formstatic.vo;

public class Form extends FormBase{
	private String formno;
	private String formname;
	private String usehtml;
	private String htmlcode;
	private String note;
	private String rowversion;
	/**
	 * An int, so it reads 0 until set.
	 */
	private int savexsl;
	/**
	 * The accessors are named FormNo and FormName although the fields are formno and formname, so
	 * bean mapping sees the properties formNo and formName.
	 */
	public String getFormNo() {
		return formno;
	}
	public void setFormNo(String formno) {
		this.formno = formno;
	}
	public String getFormName() {
		return formname;
	}
	public void setFormName(String formname) {
		this.formname = formname;
	}
	public String getUsehtml() {
		return usehtml;
	}
	public void setUsehtml(String usehtml) {
		this.usehtml = usehtml;
	}
	public String getHtmlcode() {
		return htmlcode;
	}
	public void setHtmlcode(String htmlcode) {
		this.htmlcode = htmlcode;
	}
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public String getRowversion() {
		return rowversion;
	}
	public void setRowversion(String rowversion) {
		this.rowversion = rowversion;
	}
	public int getSavexsl() {
		return savexsl;
	}
	public void setSavexsl(int savexsl) {
		this.savexsl = savexsl;
	}
	
}
