/*
 * Base bean holding the id, table, script, open path and storage flags that Form inherits; values
 * are stored and returned without checks.
 */
package com.evtetec.form.formstatic.vo;

public class FormBase {
	private String id;
	private String tableid;
	private String tablename;
	private String jsscript;
	private String openpath;
	/**
	 * Starts at 0 explicitly, as isflow does by the int default.
	 */
	private int issavelocal = 0;
	private int isflow;
	//如果有第三方数据库,则dbidentifier存在bean中
	private String dbidentifier;
	/**
	 * Kept as text rather than as a boolean or int flag.
	 */
	private String isthirddb;
	
	public String getDbidentifier() {
		return dbidentifier;
	}
	public void setDbidentifier(String dbidentifier) {
		this.dbidentifier = dbidentifier;
	}
	public String getIsthirddb() {
		return isthirddb;
	}
	public void setIsthirddb(String isthirddb) {
		this.isthirddb = isthirddb;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTableid() {
		return tableid;
	}
	public void setTableid(String tableid) {
		this.tableid = tableid;
	}
	public String getTablename() {
		return tablename;
	}
	public void setTablename(String tablename) {
		this.tablename = tablename;
	}
	public String getJsscript() {
		return jsscript;
	}
	public String getOpenpath() {
		return openpath;
	}
	public void setOpenpath(String openpath) {
		this.openpath = openpath;
	}
	public void setJsscript(String jsscript) {
		this.jsscript = jsscript;
	}
	/**
	 * Alias that returns the same value as getIssavelocal, so bean introspection sees both
	 * saveLocal and issavelocal as readable properties.
	 */
	public int getSaveLocal() {
		return getIssavelocal();
	}
	public int getIssavelocal() {
		return issavelocal;
	}
	public void setIssavelocal(int saveLocal) {
		this.issavelocal = saveLocal;
	}
	public int getIsflow() {
		return isflow;
	}
	public void setIsflow(int isflow) {
		this.isflow = isflow;
	}
	
}
