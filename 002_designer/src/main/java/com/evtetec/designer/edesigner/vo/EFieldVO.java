/*
 * Table-field value object used by the simplified designer, adding a serial-number length, a view
 * name that defaults to empty, and a map mode. EFormVO copies seriallength into the serial record
 * it saves and copies mapMode into each form field.
 */
package com.evtetec.designer.edesigner.vo;

import com.evtetec.designer.designer.vo.table.TableFieldVO;

import java.io.Serializable;

public class EFieldVO extends TableFieldVO  implements Serializable{
	private static final long serialVersionUID = 1L;
	private int seriallength;//流水号长度
	private String viewname = "";
	private String mapMode;
	
	public int getSeriallength() {
		return seriallength;
	}
	public void setSeriallength(int seriallength) {
		this.seriallength = seriallength;
	}
	public String getViewname() {
		return viewname;
	}
	public void setViewname(String viewname) {
		this.viewname = viewname;
	}
	public String getMapMode() {
		return mapMode;
	}
	public void setMapMode(String mapMode) {
		this.mapMode = mapMode;
	}

}
