/*
 * Plain bean for a form button: every property is a String with a matching getter and setter, and
 * no method checks or converts any value.
 */
package com.evtetec.form.formstatic.vo;

public class Button {
	private String id;
	private String tableid;
	private String buttonName;
	private String buttonLink;
	private String func;
	private String script;
	/**
	 * Order is kept as text; compared as strings, "10" sorts before "9", so numeric ordering needs
	 * a conversion.
	 */
	private String buttonOrder;
	/**
	 * Ids of the owning form and table are held as plain text; nothing here verifies that they
	 * exist.
	 */
	private String formid;
	private String buttonType;
	private String rowversion;
	/**
	 * Only holds a markup string; nothing in this class builds or escapes it.
	 */
	private String buttonHtml;
	public String getButtonHtml() {
		return buttonHtml;
	}
	public void setButtonHtml(String buttonHtml) {
		this.buttonHtml = buttonHtml;
	}
	public String getButtonLink() {
		return buttonLink;
	}
	public void setButtonLink(String buttonLink) {
		this.buttonLink = buttonLink;
	}
	public String getButtonName() {
		return buttonName;
	}
	public void setButtonName(String buttonName) {
		this.buttonName = buttonName;
	}
	public String getButtonOrder() {
		return buttonOrder;
	}
	public void setButtonOrder(String buttonOrder) {
		this.buttonOrder = buttonOrder;
	}
	public String getButtonType() {
		return buttonType;
	}
	public void setButtonType(String buttonType) {
		this.buttonType = buttonType;
	}
	public String getFormid() {
		return formid;
	}
	public void setFormid(String formid) {
		this.formid = formid;
	}
	public String getFunc() {
		return func;
	}
	public void setFunc(String func) {
		this.func = func;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getRowversion() {
		return rowversion;
	}
	public void setRowversion(String rowversion) {
		this.rowversion = rowversion;
	}
	public String getScript() {
		return script;
	}
	public void setScript(String script) {
		this.script = script;
	}
	public String getTableid() {
		return tableid;
	}
	public void setTableid(String tableid) {
		this.tableid = tableid;
	}
	
	
}
