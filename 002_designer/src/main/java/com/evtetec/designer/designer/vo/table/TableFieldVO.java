/*
 * Turns one designer field definition into parameterised SQL statements queued in a save map that
 * StaticFun splits into delete and insert sub-maps. getSQL always queues one insert; getSQLEasy
 * and getSQLUpdate first queue a delete of the row with the same id when the id already has 32
 * characters, so the pair acts as a replace, while getSQLImport inserts only. The static delete
 * helpers let TableVO remove one field by id or every field of a table by tableid. The inherited
 * FieldInputVO properties supply most of the inserted columns.
 */
package com.evtetec.designer.designer.vo.table;

import com.evtetec.db.Access;
import com.evtetec.designer.designer.StaticFun;
import com.evtetec.designer.designer.vo.ImplSQL;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
  <Pre>
 表字段数据对象
  </Pre>
 */
public class TableFieldVO extends FieldInputVO implements ImplSQL, Serializable {
    private static final long serialVersionUID = 1L;
    public static final String TABLENAME = "TF_HORIZON_Table_Field";
    private static final String INSERT_SQL = "INSERT INTO " + TABLENAME + "(ID,tableid,fieldname,datatype,isrealfield,length,field_name,inputtype,note,dictid,allownull,field_order,selecttype,defaultvalue,dictname,doccoderule,onclick,onchange,onblur,allownewvalue,signflag,encryptflag,dictlist,sieraltype,txtlinenum)values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    /**
     * Single-parameter delete used by getSQLUpdate; getDeleteSQLByID builds the same statement
     * inline.
     */
    private static final String DEL_SQL = "delete from " + TABLENAME + " where id=?";

    private String id; // 唯一标识
    private String tableid; // 表标识
    /**
     * Column name; it is written to column fieldname, while the inherited getFieldName() readable
     * name goes to field_name.
     */
    private String fieldname;// 字段名
    private int datatype = 0; // 字段类型
    /**
     * 1 for a real column, 0 for a virtual one, per the field comment; defaults to real.
     */
    private int isrealfield = 1;//是否真实字段，1：真实，0：虚拟
    private int length = 1000; // 长度


    /**
     * An id that is null or not exactly 32 characters, such as "f1", is replaced by a new UUID
     * before the insert, so any row stored under "f1" is left untouched.
     */
    public void getSQL(LinkedHashMap saveMap) {
        ArrayList dlst = new ArrayList();
        if (this.id == null || this.id.length() != 32) {
            this.id = Access.getUUID();
        }
        // The 25 values must stay in the same order as the column list in INSERT_SQL, because the
        // parameters are bound by position.
        dlst.add(this.id);
        dlst.add(this.tableid);
        dlst.add(this.fieldname);
        dlst.add(new Integer(this.datatype));
        dlst.add(new Integer(this.isrealfield));
        dlst.add(new Integer(this.length));
        dlst.add(this.getFieldName());
        dlst.add(new Integer(this.getInputtype()));

        dlst.add(this.getNote());
        dlst.add(this.getDictid());
        dlst.add(new Integer(this.getAllownull()));
        dlst.add(new Integer(this.getFieldOrder()));
        dlst.add(new Integer(this.getSelecttype()));
        dlst.add(this.getDefaultvalue());
        dlst.add(this.getDictname());
        dlst.add(this.getDoccoderule());
        dlst.add(getOnclick());
        dlst.add(getOnchange());
        dlst.add(getOnblur());
        dlst.add(new Integer(getAllownewvalue()));
        dlst.add(new Integer(getSignflag()));
        dlst.add(new Integer(getEncryptflag()));
        dlst.add(getDictlist());
        dlst.add(new Integer(getSieraltype()));
        dlst.add(new Integer(getTxtlinenum()));
        StaticFun.getInstance().setSQLPara(StaticFun.getInstance().getInsertMap(saveMap), INSERT_SQL, dlst);
    }

    public void getSQLEasy(LinkedHashMap saveMap) {
        // Only an id of exactly 32 characters is taken as an existing row to delete first; a
        // shorter id falls through to getSQL, which assigns a fresh one.
        if (this.id != null && this.id.length() == 32) {
            ArrayList lst = new ArrayList(1);
            lst.add(this.id);
            getDeleteSQLByID(StaticFun.getInstance().getDeleteMap(saveMap), lst);
        }
        getSQL(saveMap);
    }

    /**
     * Adds no delete; TableVO.getSQLImport queues a delete of all fields of the table by tableid,
     * and getSQL then inserts the fields afresh.
     */
    public void getSQLImport(LinkedHashMap saveMap) {
        getSQL(saveMap);
    }

    public void getSQLUpdate(LinkedHashMap saveMap) {
        if (this.id != null && this.id.length() == 32) {
            ArrayList dlst = new ArrayList(1);
            dlst.add(this.id);
            StaticFun.getInstance().setSQLPara(StaticFun.getInstance().getDeleteMap(saveMap), DEL_SQL, dlst);
        } else {
            // The new id is set here, but getSQL applies its own length check again before
            // inserting.
            this.id = Access.getUUID();
        }
        getSQL(saveMap);
    }

    /**
     * The caller supplies the parameter list, whose only element must be the field id.
     */
    public static void getDeleteSQLByID(LinkedHashMap saveMap, ArrayList lst) {
        StaticFun.getInstance().setSQLPara(saveMap, "DELETE FROM " + TABLENAME + " WHERE ID=?", lst);
    }

    /**
     * Wraps the table id in a one-element list so all fields of that table are removed with one
     * statement.
     */
    public static void getDeleteSQLByTableID(LinkedHashMap saveMap, String tableid) {
        ArrayList lst = new ArrayList(1);
        lst.add(tableid);
        getDeleteSQLByTableID(saveMap, lst);
    }

    public static void getDeleteSQLByTableID(LinkedHashMap saveMap, ArrayList lst) {
        StaticFun.getInstance().setSQLPara(saveMap, "DELETE FROM " + TABLENAME + " WHERE TABLEID=?", lst);
    }

    /**
     * @Method: setId
     * @Description: 唯一标识子类
     * @param id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @Method: getId
     * @Description: 唯一标识子类
     * @return
     */
    public String getId() {
        return id;
    }

    /**
     * @Method: getTableid
     * @Description: 表标识子类
     * @return
     */
    public String getTableid() {
        return tableid;
    }

    /**
     * @Method: setTableid
     * @Description:表标识子类
     * @param tableid
     */
    public void setTableid(String tableid) {
        this.tableid = tableid;
    }

    /**
     * @Method: getFieldname
     * @Description: 字段名子类
     * @return
     */
    public String getFieldname() {
        return fieldname;
    }

    /**
     * @Method:  setFieldname
     * @Description: 字段名子类
     * @param fieldname
     */
    public void setFieldname(String fieldname) {
        this.fieldname = fieldname;
    }

    /**
     * @return the isrealfield
     */
    public int getIsrealfield() {
        return isrealfield;
    }

    /**
     * @param isrealfield the isrealfield to set
     */
    public void setIsrealfield(int isrealfield) {
        // Written as-is into isrealfield; no range check is applied.
        this.isrealfield = isrealfield;
    }

    /**
     * @Method: getDatatype
     * @Description: 字段类型子类
     * @return
     */
    public int getDatatype() {
        return datatype;
    }

    /**
     * @Method: setDatatype
     * @Description:字段类型子类
     * @param datatype
     */
    public void setDatatype(int datatype) {
        this.datatype = datatype;
    }

    /**
     * @Method: getLength
     * @Description: 长度子类
     * @return
     */
    public int getLength() {
        return length;
    }

    /**
     * @Method:setLength
     * @Description:长度子类
     * @param length
     */
    public void setLength(int length) {
        // Stored as-is and inserted into the length column; the default is 1000.
        this.length = length;
    }


}
