/*
 * Holds one work row as plain fields with a getter and setter each; getWorkNoXML leaves xml unset,
 * and getWork then fills it from TW_HORIZON_INSTANCE_XML using xmlid.
 */
package com.evtetec.workflow.flowengine.xmldb;

/**
 * Stand-in for the maker's platform: a work (flow instance) of the old workflow engine, one row of
 * TW_HORIZON_INSTANCE; its XML is kept in TW_HORIZON_INSTANCE_XML under xmlid.
 */
public class XMLDBWork {

	private String id;
	private String title;
	private String nodeid;
	private String nodename;
	private String authorname;
	private String starttime;
	private String flowid;
	private String flowname;
	private int flowstatus;
	private int version;
	private String xmlid;
	private String xml;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getNodeid() {
		return nodeid;
	}

	public void setNodeid(String nodeid) {
		this.nodeid = nodeid;
	}

	public String getNodename() {
		return nodename;
	}

	public void setNodename(String nodename) {
		this.nodename = nodename;
	}

	public String getAuthorname() {
		return authorname;
	}

	public void setAuthorname(String authorname) {
		this.authorname = authorname;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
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

	public int getFlowstatus() {
		return flowstatus;
	}

	public void setFlowstatus(int flowstatus) {
		this.flowstatus = flowstatus;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getXmlid() {
		return xmlid;
	}

	public void setXmlid(String xmlid) {
		this.xmlid = xmlid;
	}

	public String getXml() {
		return xml;
	}

	public void setXml(String xml) {
		this.xml = xml;
	}
}
