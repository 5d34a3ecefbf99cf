package com.evtetec.workflow.flowengine.xmldb;

/**
 * Stand-in for the maker's platform: a flow definition of the old workflow engine, one version of a flow,
 * one row of TW_HORIZON_FLOW_DEF (the definition XML in column XML).
 */
public class XMLDBFlow {

	private String id;
	private String flowid;
	private String flowname;
	private int version;
	private String type;
	private String typename;
	private String xml;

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

	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

	public String getXml() {
		return xml;
	}

	public void setXml(String xml) {
		this.xml = xml;
	}
}
