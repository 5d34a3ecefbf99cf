/*
 * Maps one row of the view-group table and queues its INSERT, with parameters, into the insert map
 * taken from saveMap. getSQL keeps a 32-character id and replaces any other, including null, with
 * Access.getUUID(); getSQLImport does the same. No DELETE is queued for an existing id; in the
 * shown code, ViewVO removes a view's rows in this table by the viewid column.
 */
package com.evtetec.designer.designer.vo.view;

import com.evtetec.db.Access;
import com.evtetec.designer.designer.StaticFun;
import com.evtetec.designer.designer.vo.ImplSQL;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class QueryVO implements ImplSQL {
    public static final String TABLENAME = "TF_HORIZON_View_Group";
    /**
     * Nine columns and nine placeholders; the adds in getSQL follow this exact order, so a new
     * column must be added in both places at the same position.
     */
    private static final String INSERT_SQL = "INSERT INTO " + TABLENAME
            + "(ID,query_name,viewid,query_group,defaultorder,parent_groupid,parent_groupname,note,grouplevel)"
            + " values(?,?,?,?,?,?,?,?,?)";
    private String id;
    private String queryName;
    /**
     * Links the group to its view; ViewVO deletes rows of this table by this value.
     */
    private String viewid;
    private String queryGroup;
    private String defaultorder;
    private String parentGroupid;
    private String parentGroupname;
    private String note;
    private String grouplevel;

    @Override
    public void getSQL(LinkedHashMap saveMap) {
        ArrayList dlst = new ArrayList();
        // Example: an id of "abc" has length 3, so it is discarded and a new one assigned; an id
        // of exactly 32 characters is kept and its row is inserted under that id.
        if (getId() == null || getId().length() != 32) {
            setId(Access.getUUID());
        }
        dlst.add(this.id);
        dlst.add(this.queryName);
        dlst.add(this.viewid);
        dlst.add(this.queryGroup);
        dlst.add(this.defaultorder);
        dlst.add(this.parentGroupid);
        dlst.add(this.parentGroupname);
        dlst.add(this.note);
        dlst.add(this.grouplevel);
        StaticFun.getInstance().setSQLPara(StaticFun.getInstance()
                .getInsertMap(saveMap), INSERT_SQL, dlst);
    }

    @Override
    public void getSQLImport(LinkedHashMap saveMap) {
        getSQL(saveMap);
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQueryName() {
        return this.queryName;
    }

    public void setQueryName(String queryName) {
        this.queryName = queryName;
    }

    public String getViewid() {
        return this.viewid;
    }

    public void setViewid(String viewid) {
        this.viewid = viewid;
    }

    public String getQueryGroup() {
        return this.queryGroup;
    }

    public void setQueryGroup(String queryGroup) {
        this.queryGroup = queryGroup;
    }

    public String getDefaultorder() {
        return this.defaultorder;
    }

    public void setDefaultorder(String defaultorder) {
        this.defaultorder = defaultorder;
    }

    public String getParentGroupid() {
        return this.parentGroupid;
    }

    public void setParentGroupid(String parentGroupid) {
        this.parentGroupid = parentGroupid;
    }

    public String getParentGroupname() {
        return this.parentGroupname;
    }

    public void setParentGroupname(String parentGroupname) {
        this.parentGroupname = parentGroupname;
    }

    public String getNote() {
        return this.note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getGrouplevel() {
        return this.grouplevel;
    }

    public void setGrouplevel(String grouplevel) {
        this.grouplevel = grouplevel;
    }
}
