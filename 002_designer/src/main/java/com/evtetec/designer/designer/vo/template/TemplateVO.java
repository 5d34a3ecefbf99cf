/*
 * Holds one template record and turns it into parameterized SQL that is queued in a
 * caller-supplied saveMap rather than run. getSQL decides by the id: a 32-character id queues a
 * DELETE of that row into the delete map and then a fresh INSERT, while any other id is replaced
 * by Access.getUUID() and only an INSERT is queued. getSQLImport takes the same path, and the
 * static getDelSQL queues a lone DELETE.
 */
package com.evtetec.designer.designer.vo.template;

import com.evtetec.db.Access;
import com.evtetec.designer.designer.StaticFun;
import com.evtetec.designer.designer.vo.ImplSQL;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class TemplateVO implements ImplSQL {
    private String id;
    private String templateName;
    private String templatePath;
    private String templateNote;
    private String templateNo;
    private String templateType;

    /**
     * Not final, so it can be reassigned; INSERT_SQL below is built once at class load, while both
     * DELETE strings read this field on every call.
     */
    public static String TABLENAME = "TF_HORIZON_Template";
    /**
     * The six placeholders line up with the order in which getSQL adds values to its list: id,
     * name, path, note, no, type.
     */
    private static final String INSERT_SQL = new StringBuilder().append(
            "INSERT INTO ").append(TABLENAME).append(
            "(ID,template_name,template_path,template_note,template_no,template_type)")
            .append("values(?,?,?,?,?,?)").toString();

    @Override
    public void getSQL(LinkedHashMap saveMap) {
        ArrayList dlst = new ArrayList();
        // a 32-character id marks an existing record: delete it before inserting again
        if (this.id != null && this.id.length() == 32) {
            ArrayList para = new ArrayList(1);
            para.add(this.id);
            StaticFun.getInstance().setSQLPara(StaticFun.getInstance().getDeleteMap(saveMap), new StringBuilder().append("DELETE FROM ").append(TABLENAME).append(" WHERE ID=?").toString(), para);
        } else {
            // The new id is stored on the object, so callers can read it back through getId after
            // the insert has been queued.
            this.id = Access.getUUID();
        }
        dlst.add(this.id);
        dlst.add(this.templateName);
        dlst.add(this.templatePath);
        dlst.add(this.templateNote);
        dlst.add(this.templateNo);
        dlst.add(this.templateType);
        StaticFun.getInstance().setSQLPara(StaticFun.getInstance().getInsertMap(saveMap), INSERT_SQL, dlst);
    }

    @Override
    public void getSQLImport(LinkedHashMap saveMap) {
        getSQL(saveMap);
    }

    /**
     * Writes straight into the given map, not into getDeleteMap(saveMap) as getSQL does, so the
     * caller chooses the target; the row removed is the one whose ID equals viewid.
     */
    public static void getDelSQL(LinkedHashMap saveMap, String viewid) {
        ArrayList para = new ArrayList(1);
        para.add(viewid);
        StaticFun.getInstance().setSQLPara(saveMap, new StringBuilder().append("DELETE FROM ").append(TABLENAME).append(" WHERE ID=?").toString(), para);
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTemplateName() {
        return this.templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getTemplatePath() {
        return this.templatePath;
    }

    public void setTemplatePath(String templatePath) {
        this.templatePath = templatePath;
    }

    public String getTemplateNote() {
        return this.templateNote;
    }

    public void setTemplateNote(String templateNote) {
        this.templateNote = templateNote;
    }

    public String getTemplateNo() {
        return this.templateNo;
    }

    public void setTemplateNo(String templateNo) {
        this.templateNo = templateNo;
    }

    public String getTemplateType() {
        return this.templateType;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }
}
