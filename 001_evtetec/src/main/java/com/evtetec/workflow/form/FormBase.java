package com.evtetec.workflow.form;

/**
 * FormBase class.
 *
 */
public class FormBase {

    /** Form id. */
    private String id;

    /** Form Tableid. */
    private String tableid;

    /** Form Tablename. */
    private String tablename;

    /** Form Javascript. */
    private String jsscript;

    /** Form Openpath. */
    private String openpath;

    /** 默认为 0. */
    private int issavelocal = 0;

    /**
     * dbidentifier and isthirddb have no default and stay null until set; isthirddb is a String,
     * not a boolean.
     */
    private String dbidentifier;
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

    /**
     * Gets id.
     *
     * @return id.
     */
    public String getId() {
        return id;
    }

    /**
     * Sets id.
     *
     * @param id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Gets Table id.
     *
     * @return Table id.
     */
    public String getTableid() {
        return tableid;
    }

    /**
     * Sets Table id.
     *
     * @param tableid
     */
    public void setTableid(String tableid) {
        this.tableid = tableid;
    }

    /**
     * Gets table name.
     *
     * @return table name.
     */
    public String getTablename() {
        return tablename;
    }

    /**
     * Sets table name.
     *
     * @param tablename
     */
    public void setTablename(String tablename) {
        this.tablename = tablename;
    }

    /**
     * Gets form javascript.
     *
     * @return form javascript.
     */
    public String getJsscript() {
        return jsscript;
    }

    public String getOpenpath() {
        return openpath;
    }

    public void setOpenpath(String openpath) {
        this.openpath = openpath;
    }

    /**
     * Sets form javascript.
     */
    public void setJsscript(String jsscript) {
        this.jsscript = jsscript;
    }

    /**
     * get IssaveLocal.
     *
     * @return issavelocal
     */
    public int getSaveLocal() {
        // getSaveLocal is an alias for getIssavelocal; both read the same field, so a change to
        // one is seen through the other.
        return this.getIssavelocal();
    }

    /**
     * issavelocal starts at 0 and holds whatever int was last set, with no range check.
     */
    public int getIssavelocal() {
        return issavelocal;
    }

    /**
     * set IssaveLocal.
     */
    public void setIssavelocal(int saveLocal) {
        // The parameter is named saveLocal, but it sets issavelocal.
        this.issavelocal = saveLocal;
    }
}
