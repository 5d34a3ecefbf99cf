/*
 * Carries one external field record of a flow document as a plain serializable bean. Each field
 * has a getter and setter, and the form, table and flow are referenced only by their id strings.
 */
package com.evtetec.designer.webflow;

import java.io.Serializable;

/**
 * 流程单据的外部字段（TW_HORIZON_FORM_FIELD）
 */
public class TableFieldVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String formid;
	/**
	 * A reference to a field by its id, while fieldname carries the display text; the two are set
	 * independently.
	 */
	private String fieldid;
	private String fieldname;
	private String tableid;
	private String flowid;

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

	public String getFieldid() {
		return fieldid;
	}

	public void setFieldid(String fieldid) {
		this.fieldid = fieldid;
	}

	public String getFieldname() {
		return fieldname;
	}

	public void setFieldname(String fieldname) {
		this.fieldname = fieldname;
	}

	public String getTableid() {
		return tableid;
	}

	public void setTableid(String tableid) {
		this.tableid = tableid;
	}

	public String getFlowid() {
		return flowid;
	}

	public void setFlowid(String flowid) {
		this.flowid = flowid;
	}
}
