/*
 * Holds one administrator of a module and builds the insert for that administrator row. getSQL
 * keeps a 32-character ID or replaces any other with Access.getUUID(), lists the four values and
 * registers them with INSERT_SQL through StaticFun on the insert map derived from saveMap;
 * getSQLImport only delegates to it. The static getDeleteSQL clears every administrator row of one
 * module by APPID, and ModuleVO calls it before it re-adds its managers.
 */
package com.evtetec.designer.designer.vo.app;

import com.evtetec.db.Access;
import com.evtetec.designer.designer.StaticFun;
import com.evtetec.designer.designer.vo.ImplSQL;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * <p>Title: 管理员</p>
 *
 */
public class ManagerVO implements ImplSQL {
    /**
     * 表名
     */
    public static final String TABLENAME = "TSR_HORIZON_Module_Admin"; //表名
    /**
     * Insert语句
     */
    public static final String INSERT_SQL =
        "INSERT INTO " + TABLENAME + "(ID,APPID,USERID,USERNAME) Values(?,?,?,?)";

    /**
     * ID
     */
    private String ID;

    /**
     * 模块id
     */
    private String APPID;

    /**
    * 用户ID
    */
    private String USERID;
    /**
     * 用户名
     */
    private String USERNAME;

    public ManagerVO() {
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

    public void setUserid(String userid) {
        USERID = userid;
    }

    public String getUserid() {
        return USERID;
    }

    public void setUsername(String username) {
        USERNAME = username;
    }

    public String getUsername() {
        return USERNAME;
    }

    public void getSQL(LinkedHashMap saveMap) {
        ArrayList dlst = new ArrayList(4);

        if ( (ID == null) || (ID.length() != 32)) {
            ID = Access.getUUID();
        }
        // The list mirrors the INSERT_SQL column order ID, APPID, USERID, USERNAME and is sized to
        // 4 for its four placeholders.
        dlst.add(ID);
        dlst.add(APPID);
        dlst.add(USERID);
        dlst.add(USERNAME);
        StaticFun.getInstance().setSQLPara(StaticFun.getInstance().
                                           getInsertMap(saveMap), INSERT_SQL, dlst);
    }
    public void getSQLImport(LinkedHashMap saveMap){
        getSQL(saveMap);
    }
    /**
     * lst supplies the value for the single APPID placeholder, which ModuleVO fills with the
     * module ID.
     */
    public static void getDeleteSQL(LinkedHashMap saveMap, ArrayList lst) {
        StaticFun.getInstance().setSQLPara(saveMap,
                                           "DELETE FROM " + TABLENAME +
                                           " WHERE APPID=?", lst);
    }

}
