/*
 * Holds one flow event's id, name, type, code and object id, with a getter and setter for each,
 * and is what WorkFlow.getEventCode returns. The property names come from the accessors, which
 * differ in case from the fields.
 */
package com.evtetec.designer.webflow;


public class XMLFlowEvent {
		
	private String ID;
	
	private String EventName;
	
	private String EventType;
	
	private String EventCode;
	
	private String ObjId;

	public String getId() {
		return ID;
	}

	public void setId(final String id) {
		this.ID = id;
	}

	public String getEventname() {
		return EventName;
	}

	public void setEventname(final String eventname) {
		this.EventName = eventname;
	}

	public String getEventtype() {
		return EventType;
	}

	public void setEventtype(final String eventtype) {
		this.EventType = eventtype;
	}

	public String getEventcode() {
		return EventCode;
	}

	public void setEventcode(final String eventcode) {
		this.EventCode = eventcode;
	}

	public String getObjid() {
		return ObjId;
	}

	public void setObjid(final String objId) {
		this.ObjId = objId;
	}
	
}
