/*
 * Builds the SQL that saves a designer table definition, its link to an application and its fields
 * into a save map shared with RelationVO and TableFieldVO. getSQL_Insert settles the table id
 * first, queuing deletes of the old table row and relation rows when the id has 32 characters, and
 * the other methods then use that id. getSQL writes the table, its relation and every field;
 * getSQLImport writes the table and clears its fields; getSQLEasy writes the table and relation
 * but leaves fields alone. getDeleteSQL removes a table together with its relation rows and
 * fields.
 */
package com.evtetec.designer.designer.vo.table;

import com.evtetec.db.Access;
import com.evtetec.designer.designer.StaticFun;
import com.evtetec.designer.designer.vo.ImplApp;
import com.evtetec.designer.designer.vo.ImplSQL;
import com.evtetec.designer.designer.vo.app.RelationVO;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
  <Pre>
 表数据对象
  </Pre>
 */
public class TableVO implements ImplApp, ImplSQL {
    public static final String TABLENAME = "TF_HORIZON_TABLE";
    private static final String INSERT_SQL = "INSERT INTO " + TABLENAME + "(ID,tablename,table_name,table_type,note) values(?,?,?,?,?)";

    private String id; // 表标识
    private String tablename;// 数据库表名
    private String tableName;// 表名
    private int tableType; // 类型
    private String note;// 表的说明

    private String appid; // 所属应用标识
    /**
     * Expected to hold TableFieldVO objects; any other element type fails the cast in getSQL.
     */
    private List fields;

    public void getSQL(LinkedHashMap saveMap) {
        // Runs first so this.id is final before the relation and the fields are given it as their
        // key.
        getSQLImport(saveMap);
        RelationVO robj = new RelationVO();
        robj.setAppid(this.appid);
        robj.setAppType(TableVO.TABLENAME);
        robj.setTypeid(this.id);
        robj.getSQL(saveMap);
        // An empty or null list still saves the table and its relation, while the field delete
        // queued by getSQLImport removes the stored fields.
        if (this.fields == null || this.fields.size() == 0) {
            return;
        }
        int n = this.fields.size();
        for (int i = 0; i < n; i++) {
            TableFieldVO tfvo = (TableFieldVO) this.fields.get(i);
            // Overwrites each field's tableid, so fields moved from another table are stored under
            // this one.
            tfvo.setTableid(this.id);
            tfvo.getSQL(saveMap);
        }
    }

    public void getSQLImport(LinkedHashMap saveMap) {
        getSQL_Insert(saveMap);
        // Queued after getSQL_Insert because that call may replace the id; with the id "t1" a new
        // UUID is made and the delete targets that UUID instead.
        TableFieldVO.getDeleteSQLByTableID(StaticFun.getInstance().getDeleteMap(saveMap), this.id);
    }

    public void getSQLEasy(LinkedHashMap saveMap) {
        getSQL_Insert(saveMap);
        RelationVO robj = new RelationVO();
        robj.setAppid(this.appid);
        robj.setAppType(TableVO.TABLENAME);
        robj.setTypeid(this.id);
        robj.getSQL(saveMap);
    }

    private void getSQL_Insert(LinkedHashMap saveMap) {
        ArrayList dlst = new ArrayList();
        ArrayList lst = new ArrayList(1);
        // A 32-character id means a stored table: its row and relation rows are queued for
        // deletion, and the insert that follows recreates them.
        if (this.id != null && this.id.length() == 32) {
            lst.add(this.id);
            StaticFun.getInstance().setSQLPara(StaticFun.getInstance().getDeleteMap(saveMap), "DELETE FROM " + TABLENAME + " WHERE ID=?", lst);
            // Reuses the same one-element list as the row delete, binding the table id as the
            // relation type id.
            RelationVO.getDeleteSQLByTypeID(StaticFun.getInstance().getDeleteMap(saveMap), lst);
        } else {
            this.id = Access.getUUID();
        }
        dlst.add(this.id);
        dlst.add(this.tablename);
        dlst.add(this.tableName);
        dlst.add(new Integer(this.tableType));
        dlst.add(this.note);
        StaticFun.getInstance().setSQLPara(StaticFun.getInstance().getInsertMap(saveMap), INSERT_SQL, dlst);
    }


    /**
     * All three deletes go into the given map directly, not its delete sub-map, and all bind the
     * same table id list.
     */
    public static void getDeleteSQL(LinkedHashMap saveMap, String tableid) {
        ArrayList para = new ArrayList(1);
        para.add(tableid);
        StaticFun.getInstance().setSQLPara(saveMap, "DELETE FROM " + TABLENAME + " WHERE ID=?", para);
        RelationVO.getDeleteSQLByTypeID(saveMap, para);
        // Removes every field row of the table through its tableid column.
        TableFieldVO.getDeleteSQLByTableID(saveMap, para);
    }

    /**
     * @Method: getId
     * @Description: 表标识子类
     * @return
     */
    public String getId() {
        return id;
    }

    /**
     * @Method: setId
     * @Description:  表标识子类
     * @param id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @Method: getTablename
     * @Description: 数据库表名子类
     * @return
     */
    public String getTablename() {
        return tablename;
    }

    /**
     * @Method:setTablename
     * @Description: 数据库表名子类
     * @param tablename
     */
    public void setTablename(String tablename) {
        this.tablename = tablename;
    }

    /**
     * @Method: getTableName
     * @Description:  表名子类
     * @return
     */
    public String getTableName() {
        return tableName;
    }

    /**
     * @Method: setTableName
     * @Description: 表名子类
     * @param tableName
     */
    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    /**
     * @Method: getTableType
     * @Description:  类型子类
     * @return
     */
    public int getTableType() {
        return tableType;
    }

    /**
     * @Method: setTableType
     * @Description:类型子类
     * @param tableType
     */
    public void setTableType(int tableType) {
        this.tableType = tableType;
    }

    /**
     * @Method:  getNote
     * @Description: 表的说明子类
     * @return
     */
    public String getNote() {
        return note;
    }

    /**
     * @Method:setNote
     * @Description: 表的说明子类
     * @param note
     */
    public void setNote(String note) {
        this.note = note;
    }

    /**
     * @Method: getAppid
     * @Description: 获得应用ID子类
     *
     * @return
     *
     */
    public String getAppid() {
        return appid;
    }

    /**
     * @Method: setAppid
     * @Description: 设置应用ID子类
     *
     * @param appid
     *
     */
    public void setAppid(String appid) {
        this.appid = appid;
    }

    /**
     * @Method: getFields
     * @Description: 字段数组子类
     *
     * @return
     *
     */
    public List getFields() {
        return fields;
    }

    /**
     * @Method: setFields
     * @Description: 字段数组子类
     *
     * @param fields
     *
     */
    public void setFields(List fields) {
        // The list is kept by reference and read only when getSQL runs.
        this.fields = fields;
    }
}
