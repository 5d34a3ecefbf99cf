/*
 * Holds one department authorised for a module and turns it into a parameterised insert into
 * TABLENAME. getSQL settles the primary key, then passes INSERT_SQL and an ordered value list to
 * StaticFun against the insert map taken from saveMap; getSQLImport does exactly the same. The
 * static getDeleteSQL removes all department rows for one module by APPID, and ModuleVO queues it
 * before its children are re-inserted.
 */
package com.evtetec.designer.designer.vo.app;

import com.evtetec.db.Access;
import com.evtetec.designer.designer.StaticFun;
import com.evtetec.designer.designer.vo.ImplSQL;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * <p>Title: 模块授权部门</p>
 *
 */
public class DeptVO implements ImplSQL {
    /**
     * 表名
     */
    public static final String TABLENAME = "TSR_HORIZON_Module_Dept"; //表名
    /**
     * Insert语句
     */
    public static final String INSERT_SQL =
        "INSERT INTO " + TABLENAME + "(ID,APPID,DEPTID,DEPTNAME) Values(?,?,?,?)";

    /**
     * 主键
     */
    private String ID;

    /**
     * 模块id
     */
    private String APPID;
    /**
     * 部门id
     */
    private String DEPTID;
    /**
     * 机构名称
     */
    private String DEPTNAME;

    public DeptVO() {
    }

    public void setId(String ID) {
        this.ID = ID;
    }

    public String getId() {
        return ID;
    }

    public void setAppid(String APPID) {
        this.APPID = APPID;
    }

    public String getAppid() {
        return APPID;
    }

    public void setDeptid(String DEPTID) {
        this.DEPTID = DEPTID;
    }

    public String getDeptid() {
        return DEPTID;
    }

    public void setDeptname(String DEPTNAME) {
        this.DEPTNAME = DEPTNAME;
    }

    public String getDeptname() {
        return DEPTNAME;
    }

    public void getSQL(LinkedHashMap saveMap) {
        ArrayList dlst = new ArrayList();

        // An ID that is null or not 32 characters long is replaced by Access.getUUID(); a
        // 32-character ID is kept as it is.
        if ( (ID == null) || (ID.length() != 32)) {
            ID = Access.getUUID();
        }
        // The order must match the INSERT_SQL columns ID, APPID, DEPTID, DEPTNAME, or values bind
        // to the wrong columns.
        dlst.add(ID);
        dlst.add(APPID);
        dlst.add(DEPTID);
        dlst.add(DEPTNAME);
        StaticFun.getInstance().setSQLPara(StaticFun.getInstance().
                                           getInsertMap(saveMap), INSERT_SQL, dlst);
    }
    public void getSQLImport(LinkedHashMap saveMap){
        getSQL(saveMap);
    }
    public static void getDeleteSQL(LinkedHashMap saveMap, ArrayList lst) {
        StaticFun.getInstance().setSQLPara(saveMap,
                                           "DELETE FROM " + TABLENAME +
                                           " WHERE APPID=?", lst);
    }
}
