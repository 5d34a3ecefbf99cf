/*
 * Carries one display type record as a plain serializable bean with a getter and setter per field.
 */
package com.evtetec.designer.designer.vo;

import java.io.Serializable;

/**
 * 字段录入/显示类型（TF_HORIZON_Display_TYPE）
 */
public class InputTypeVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;	// 类型名称
	/**
	 * A primitive int, so an unset sort order reads as 0.
	 */
	private int orderno;	// 排序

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

	public int getOrderno() {
		return orderno;
	}

	public void setOrderno(int orderno) {
		this.orderno = orderno;
	}
}
