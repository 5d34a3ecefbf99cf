/*
 * Records that a module is shared with a tenant, identified by tenant code and name, and emits the
 * insert for that share row. getSQL ensures a 32-character primary key, fills the values in column
 * order and registers them with INSERT_SQL via StaticFun on the insert map drawn from saveMap;
 * getSQLImport simply calls getSQL. The static getDeleteSQL drops all share rows of one module by
 * APPID.
 */
package com.evtetec.designer.designer.vo.app;

import com.evtetec.db.Access;
import com.evtetec.designer.designer.StaticFun;
import com.evtetec.designer.designer.vo.ImplSQL;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * <p>Title: 模块共享</p>
 *
 */
public class ModuleShareVO implements ImplSQL {
    /**
     * 表名
     */
    public static final String TABLENAME = "TSR_HORIZON_Module_Share"; //表名
    /**
     * Insert语句
     */
    public static final String INSERT_SQL =
        "INSERT INTO " + TABLENAME + "(ID,APPID,TENANTCODE,TENANTNAME) Values(?,?,?,?)";

    /**
     * ID
     */
    private String ID;

    /**
     * 模块id
     */
    private String APPID;

    /**
    * 租户代码
    */
    private String TENANTCODE;
    /**
     * 租户名称
     */
    private String TENANTNAME;

    public ModuleShareVO() {
    }

    public void setId(String ID) {
        this.ID = ID;
    }

    public String getId() {
        return ID;
    }

    public void setAppid(String Appid) {
        APPID = Appid;
    }

    public String getAppid() {
        return APPID;
    }

    public void setTenantcode(String tenantcode) {
        TENANTCODE = tenantcode;
    }

    public String getTenantcode() {
        return TENANTCODE;
    }

    public void setTenantname(String tenantname) {
        TENANTNAME = tenantname;
    }

    public String getTenantname() {
        return TENANTNAME;
    }

    public void getSQL(LinkedHashMap saveMap) {
        ArrayList dlst = new ArrayList(4);

        // An ID that is null or of any length other than 32 is replaced with Access.getUUID(), so
        // getId() after getSQL returns the key that was actually inserted.
        if ( (ID == null) || (ID.length() != 32)) {
            ID = Access.getUUID();
        }
        dlst.add(ID);
        dlst.add(APPID);
        dlst.add(TENANTCODE);
        dlst.add(TENANTNAME);
        StaticFun.getInstance().setSQLPara(StaticFun.getInstance().
                                           getInsertMap(saveMap), INSERT_SQL, dlst);
    }
    public void getSQLImport(LinkedHashMap saveMap){
        getSQL(saveMap);
    }
    /**
     * The delete goes through StaticFun on whichever map the caller passes; lst must hold the
     * module ID for the APPID placeholder.
     */
    public static void getDeleteSQL(LinkedHashMap saveMap, ArrayList lst) {
        StaticFun.getInstance().setSQLPara(saveMap,
                                           "DELETE FROM " + TABLENAME +
                                           " WHERE APPID=?", lst);
    }

}
