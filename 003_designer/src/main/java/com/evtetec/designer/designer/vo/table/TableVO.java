/*
 * Builds the statements that save one table definition along with its relation entry and its field
 * rows. Each save path first queues deletes of the table row and its relation rows when the id is
 * already 32 characters long, then queues the table insert. getSQL also stamps each TableFieldVO
 * with this table's id and appends its insert. getDeleteSQL removes a table, its relation rows and
 * its fields from the map it is given.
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
 * 数据表:TF_HORIZON_TABLE
 *
 * @ClassDesc:tablename 表英文名称是唯一约束的 <br>
 */
public class TableVO implements ImplApp, ImplSQL {
    public static final String TABLENAME = "TF_HORIZON_TABLE";

    // SQL语句
    private static final String INSERT_SQL =
            "INSERT INTO " + TABLENAME +
                    "(ID,tablename,table_name,table_type,note,isthirddb,dbidentifier) values(?,?,?,?,?,?,?)";
    private String id;
    private String tablename; // 表英文名称是唯一约束的
    private String tableName; // 表中文名称
    private int tableType; // 表类型
    private String note;
    private String appid;

    /**
     * Raw list read by getSQL; every element must be a TableFieldVO, or the cast there throws
     * ClassCastException.
     */
    private List fields;
    private int isthirddb; // 0不是第三方数据库，1是第三方数据库
    private String dbidentifier; // 第三方数据库标识，对于第三方数据库用于在连接表的时候不重名，非第三方数据库这个字段作用不大

    /**
     * Order matters: getSQLImport settles the id before RelationVO and the fields read it, so all
     * rows share one table id. Example: a new table with two fields yields a table insert, a
     * delete of fields under the new id, the relation's statements, and two field inserts.
     */
    public void getSQL(LinkedHashMap saveMap) {
        getSQLImport(saveMap);

        RelationVO robj = new RelationVO();
        robj.setAppid(appid);
        robj.setAppType(TABLENAME);
        robj.setTypeid(id);
        robj.getSQL(saveMap);

        // With no fields, the table row and the relation are still saved; only the field loop is
        // skipped.
        if (fields == null || fields.size() == 0) return;

        int n = fields.size();
        for (int i = 0; i < n; i++) {
            TableFieldVO tfvo = (TableFieldVO) fields.get(i);
            // Overwrites any tableid already on the field, so it always matches this table.
            tfvo.setTableid(id);
            tfvo.getSQL(saveMap);
        }
    }

    /**
     * Saves only the table row and queues a delete of all its field rows by table id; the id is
     * ready because getSQL_Insert runs first.
     */
    @Override
    public void getSQLImport(LinkedHashMap saveMap) {

        getSQL_Insert(saveMap);

        // 同时还得添加表字段的删除
        TableFieldVO.getDeleteSQLByTableID(StaticFun.getInstance().getDeleteMap(saveMap), id);
    }

    /**
     * Unlike getSQL, it leaves the field rows alone: no field delete and no field inserts.
     */
    public void getSQLEasy(LinkedHashMap saveMap) {
        getSQL_Insert(saveMap);

        RelationVO robj = new RelationVO();
        robj.setAppid(appid);
        robj.setAppType(TABLENAME);
        robj.setTypeid(id);
        robj.getSQL(saveMap);
    }

    /**
     * A 32-character id marks a stored table, so its row and relation rows go to the delete map
     * and the id is kept; any other id is replaced with a new one and nothing is deleted.
     */
    private void getSQL_Insert(LinkedHashMap saveMap) {
        ArrayList dlst = new ArrayList();
        ArrayList lst = new ArrayList(1);
        if (id == null || id.length() != 32) {
            id = Access.getUUID();
        } else {
            lst.add(id);
            StaticFun.getInstance().setSQLPara(StaticFun.getInstance().getDeleteMap(saveMap), "DELETE FROM "+TABLENAME+" WHERE ID=?", lst);
            RelationVO.getDeleteSQLByTypeID(StaticFun.getInstance().getDeleteMap(saveMap), lst);
        }
        dlst.add(id);

        dlst.add(tablename);
        dlst.add(tableName);
        dlst.add(new Integer(tableType));
        dlst.add(note);
        dlst.add(new Integer(isthirddb));
        dlst.add(dbidentifier);
        StaticFun.getInstance().setSQLPara(StaticFun.getInstance().getInsertMap(saveMap), INSERT_SQL, dlst);
    }


    /**
     * Uses the given map directly for all three deletes, so the caller passes the delete map
     * itself; the one id serves as the relation's type id and as the fields' table id.
     */
    public static void getDeleteSQL(LinkedHashMap saveMap, String tableid) {

        ArrayList para = new ArrayList(1);
        para.add(tableid);
        StaticFun.getInstance().setSQLPara(saveMap, "DELETE FROM " + TABLENAME + " WHERE ID=?", para);
        RelationVO.getDeleteSQLByTypeID(saveMap, para);
        TableFieldVO.getDeleteSQLByTableID(saveMap, para);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTablename() {
        return tablename;
    }

    public void setTablename(String tablename) {
        this.tablename = tablename;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public int getTableType() {
        return tableType;
    }

    public void setTableType(int tableType) {
        this.tableType = tableType;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    @Override
    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public List getFields() {
        return fields;
    }

    public void setFields(List fields) {
        this.fields = fields;
    }

    public int getIsthirddb() {
        return isthirddb;
    }

    public void setIsthirddb(int isthirddb) {
        this.isthirddb = isthirddb;
    }

    public String getDbidentifier() {
        return dbidentifier;
    }

    public void setDbidentifier(String dbidentifier) {
        this.dbidentifier = dbidentifier;
    }
}
