/*
 * Stores one named static setting of a form, with its table, a flow flag and the editfield,
 * checkfield, readfield and hiddenfield strings, and queues the SQL to save it. getSQL treats a
 * 32-character id as an existing record and queues a delete by id into StaticFun's delete map
 * before the insert. Any other id is replaced with a new one, and only the insert is queued.
 * getSQLImport runs the same logic.
 */
package com.evtetec.designer.designer.vo.form;

import com.evtetec.db.Access;
import com.evtetec.designer.designer.StaticFun;
import com.evtetec.designer.designer.vo.ImplSQL;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class FormStaticVO implements ImplSQL , Serializable
{
    private static final long serialVersionUID = 1L;
    
    public static final String TABLENAME="TF_HORIZON_FORM_STATIC";
    
    /**
     * Nine columns and nine placeholders, filled in getSQL in this order.
     */
    private static final String INSERT_SQL = "INSERT INTO "+TABLENAME+"(ID,FORMID,STATIC_NAME,TABLEID,ISFLOW,EDITFIELD,CHECKFIELD,READFIELD,HIDDENFIELD)"
                                             +" values(?,?,?,?,?,?,?,?,?)";
    
    private String id;
    private String formid;
    private String staticName;
    private String isflow;
    private String tableid;
    private String editfield;
    private String checkfield;
    private String readfield;
    private String hiddenfield;
    private String publishstatus;
    private String allformfields;
    
    
    public String getAllformfields() {
        return allformfields;
    }

    public void setAllformfields(String allformfields) {
        this.allformfields = allformfields;
    }

    public String getPublishstatus() {
        return publishstatus;
    }

    public void setPublishstatus(String publishstatus) {
        this.publishstatus = publishstatus;
    }

    public void getSQL(LinkedHashMap saveMap)
    {
        ArrayList dlst=new ArrayList();
        
        // Delete and insert go into separate maps drawn from saveMap, so the old row with this id
        // is removed and the insert writes the current values back under the same id. For example,
        // a 32-character id gives one delete and one insert, while a null id gives a new id and an
        // insert only.
        if( id != null && id.length()==32 )
        {
            ArrayList para = new ArrayList(1);
            para.add(id);
            StaticFun.getInstance().setSQLPara(StaticFun.getInstance().getDeleteMap(saveMap), "DELETE FROM " + TABLENAME + " WHERE ID=?", para);
        }else{
            id=Access.getUUID();
        }
        
        dlst.add(id);
        dlst.add(formid);
        dlst.add(staticName);
        dlst.add(tableid);
        // isflow is held as text but written as a number; Integer.parseInt throws
        // NumberFormatException if it is null, empty or not a whole number. By then any delete for
        // this id has already been queued.
        dlst.add(Integer.parseInt(isflow));
        dlst.add(editfield);
        dlst.add(checkfield);
        dlst.add(readfield);
        dlst.add(hiddenfield);
        
        StaticFun.getInstance().setSQLPara(StaticFun.getInstance().getInsertMap(saveMap), INSERT_SQL, dlst);
        
    }

    public void getSQLImport(LinkedHashMap saveMap)
    {
        // Same path as getSQL, including the delete for a reused id.
        this.getSQL(saveMap);
    }
    
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFormid() {
        return formid;
    }

    public void setFormid(String formid) {
        this.formid = formid;
    }

    public String getStaticName() {
        return staticName;
    }

    public void setStaticName(String staticName) {
        this.staticName = staticName;
    }

    public String getIsflow() {
        return isflow;
    }

    public void setIsflow(String isflow) {
        this.isflow = isflow;
    }

    public String getTableid() {
        return tableid;
    }

    public void setTableid(String tableid) {
        this.tableid = tableid;
    }

    public String getEditfield() {
        return editfield;
    }

    public void setEditfield(String editfield) {
        this.editfield = editfield;
    }

    public String getCheckfield() {
        return checkfield;
    }

    public void setCheckfield(String checkfield) {
        this.checkfield = checkfield;
    }

    public String getReadfield() {
        return readfield;
    }

    public void setReadfield(String readfield) {
        this.readfield = readfield;
    }

    public String getHiddenfield() {
        return hiddenfield;
    }

    public void setHiddenfield(String hiddenfield) {
        this.hiddenfield = hiddenfield;
    }
    
}
