/*
 * Holds one data dictionary record as a serializable bean: one private field per column, and a
 * getter and setter for each, with no logic in between.
 */
package com.evtetec.dict;

import java.io.Serializable;

/**
 * 数据字典（ts_horizon_dictionary）的完整记录
 */
public class DictBean implements Serializable {

	/**
	 * Fixed at 1 so that serialized instances stay readable after recompiling, as long as the
	 * field layout stays compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String parentId;
	private String dictName;
	private String dictType;
	private String dictCode;
	private String dictValue;
	private String dictPinyin;
	private String dictJianpin;
	private String isCategory;
	/**
	 * A primitive int, so a freshly built bean reports 0 here until it is set.
	 */
	private int active;	// 1 启用，0 停用，-1 删除
	/**
	 * Also a primitive, so an unset sort number reads as 0 rather than null.
	 */
	private int orderNo;
	private String dictSql;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getDictName() {
		return dictName;
	}

	public void setDictName(String dictName) {
		this.dictName = dictName;
	}

	public String getDictType() {
		return dictType;
	}

	public void setDictType(String dictType) {
		this.dictType = dictType;
	}

	public String getDictCode() {
		return dictCode;
	}

	public void setDictCode(String dictCode) {
		this.dictCode = dictCode;
	}

	public String getDictValue() {
		return dictValue;
	}

	public void setDictValue(String dictValue) {
		this.dictValue = dictValue;
	}

	public String getDictPinyin() {
		return dictPinyin;
	}

	public void setDictPinyin(String dictPinyin) {
		this.dictPinyin = dictPinyin;
	}

	public String getDictJianpin() {
		return dictJianpin;
	}

	public void setDictJianpin(String dictJianpin) {
		this.dictJianpin = dictJianpin;
	}

	public String getIsCategory() {
		return isCategory;
	}

	public void setIsCategory(String isCategory) {
		this.isCategory = isCategory;
	}

	public int getActive() {
		return active;
	}

	public void setActive(int active) {
		this.active = active;
	}

	public int getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(int orderNo) {
		this.orderNo = orderNo;
	}

	public String getDictSql() {
		return dictSql;
	}

	public void setDictSql(String dictSql) {
		this.dictSql = dictSql;
	}
}
