/*
 * Mutable holder pairing a seqNo and messageCN string with a LinkedHashMap obj; getObj returns the
 * stored map itself, so callers share and can change it.
 */
package com.evtetec.designer.designer.vo;

import java.util.LinkedHashMap;

public class Tick {
	private String seqNo;
	private String messageCN;
	private LinkedHashMap obj;

	public String getMessageCN() {
		return messageCN;
	}

	public void setMessageCN(String messageCN) {
		this.messageCN = messageCN;
	}

	public String getSeqNo() {
		return seqNo;
	}

	public void setSeqNo(String seqNo) {
		this.seqNo = seqNo;
	}

	public LinkedHashMap getObj() {
		return obj;
	}

	public void setObj(LinkedHashMap obj) {
		this.obj = obj;
	}
}
