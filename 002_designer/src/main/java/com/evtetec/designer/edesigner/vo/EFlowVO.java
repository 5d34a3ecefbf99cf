/*
 * Carries one flow definition record as a plain serializable bean, with a getter and setter per
 * field and no logic.
 */
package com.evtetec.designer.edesigner.vo;

import java.io.Serializable;

/**
 * 表单的审批流程（TW_HORIZON_FLOW_DEF）
 */
public class EFlowVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String flowid;
	private String flowname;
	/**
	 * A primitive int, so a bean whose version was never set reports 0.
	 */
	private int version;
	private String type;	// 表单ID

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFlowid() {
		return flowid;
	}

	public void setFlowid(String flowid) {
		this.flowid = flowid;
	}

	public String getFlowname() {
		return flowname;
	}

	public void setFlowname(String flowname) {
		this.flowname = flowname;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
