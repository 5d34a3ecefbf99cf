package com.evtetec.wf.entity.db;

/**
 * Stand-in for the maker's platform: a stored flow definition of the new workflow engine (TW_HZ_FLOW_DEF), its XML.
 */
public class DBFlow {

	private String xml;

	public String getXml() {
		return xml;
	}

	public void setXml(String xml) {
		this.xml = xml;
	}
}
