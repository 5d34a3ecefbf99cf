package com.evtetec.template.form.entity;

import java.io.Serializable;

/**
 * Stand-in for the maker's platform: the runtime form of the template engine, loaded from a TF_HORIZON_FORM row.
 */
public class Form implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String tableid;
	private String formName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTableid() {
		return tableid;
	}

	public void setTableid(String tableid) {
		this.tableid = tableid;
	}

	public String getFormName() {
		return formName;
	}

	public void setFormName(String formName) {
		this.formName = formName;
	}
}
