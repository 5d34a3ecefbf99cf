/*
 * Plain bean for one search hit: six string fields, each read and written only through its getter
 * and setter, with no checks or defaults, so a field never set reads as null.
 */
package com.evtetec.designer.designer.vo.app;

/**
 * 得到搜索的结果的VO
 * 
 */
public class SearchResultVO {
	
	//模块编号
	private String id;
	
	//模块名称
	private String resultname;
	
	//模块类型
	private String resulttype;
	
	//结果所属模块
	private String resultmoudle;
	
	//模块真实名称
	private String resultmname;
	
	//未分配的数据
	private String undisid;

	public String getUndisid() {
		return undisid;
	}

	public void setUndisid(String undisid) {
		this.undisid = undisid;
	}

	public String getResultmname() {
		return resultmname;
	}

	public void setResultmname(String resultmname) {
		this.resultmname = resultmname;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
	
	public String getResultname() {
		return resultname;
	}

	public void setResultname(String resultname) {
		this.resultname = resultname;
	}

	public String getResulttype() {
		return resulttype;
	}

	public void setResulttype(String resulttype) {
		this.resulttype = resulttype;
	}

	public String getResultmoudle() {
		return resultmoudle;
	}

	public void setResultmoudle(String resultmoudle) {
		this.resultmoudle = resultmoudle;
	}

}
