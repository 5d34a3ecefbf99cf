/*
 * Serializable holder for one form list entry, with id, name, type, HTML type and flow flag all
 * kept as strings and no logic or checks.
 */
package com.evtetec.designer.designer.vo.form;

import java.io.Serializable;

/**
 * 表单列表项（TF_HORIZON_FORM / TF_HORIZON_Form_Graphics）：ID、名称、类型（子表单标志或类型名称）、HTML类型、是否流程表单
 */
public class FormVO implements Serializable {

	/**
	 * Fixed so serialized instances stay readable across builds as long as the fields do not
	 * change.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String ftype;
	private String usehtml;
	private String isflow;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFtype() {
		return ftype;
	}

	public void setFtype(String ftype) {
		this.ftype = ftype;
	}

	public String getUsehtml() {
		return usehtml;
	}

	public void setUsehtml(String usehtml) {
		this.usehtml = usehtml;
	}

	public String getIsflow() {
		return isflow;
	}

	public void setIsflow(String isflow) {
		this.isflow = isflow;
	}
}
