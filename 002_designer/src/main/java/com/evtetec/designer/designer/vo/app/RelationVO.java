/*
 * Links a module to one of its design definitions by module ID, module type and design type ID,
 * and emits the insert and several delete statements for that link table. getSQL assigns a key
 * when needed and registers the insert through StaticFun on the insert map from saveMap;
 * getSQLImport does the same work. The delete helpers differ in the column they filter on, which
 * is ID, TYPEID, App_TYPE or APPID. Callers can therefore clear links per row, per design, per
 * module type or per module.
 */
package com.evtetec.designer.designer.vo.app;

import com.evtetec.db.Access;
import com.evtetec.designer.designer.StaticFun;
import com.evtetec.designer.designer.vo.ImplSQL;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * <p>Title: 定义的类型与应用的关系</p>
 *
 */
public class RelationVO  implements ImplSQL{
    public static final String TABLENAME = "TSR_HORIZON_Module_Design";
    private static final String INSERT_SQL =
          "INSERT INTO "+TABLENAME+"(ID,appid,app_type,typeid) values(?,?,?,?)";


    /**
     * ID
     */
    private String id;

    /**
     * 模块ID
     */
    private String appid;

    /**
     * 模块类别（编目、列表、查询）
     */
    private String appType;

    /**
     * 模块设计类别Id（编目区域、列表设计、查询设计）
     */
    private String typeid;

    public RelationVO() {
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getAppType() {
        return appType;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public String getTypeid() {
        return typeid;
    }

    public void getSQL(LinkedHashMap saveMap) {
        ArrayList dlst = new ArrayList(4);

        // This follows the same key rule as the other records: an id that is null or not 32
        // characters long is replaced by Access.getUUID().
        if ( (id == null) || (id.length() != 32)) {
            id = Access.getUUID();
        }
        dlst.add(id);
        dlst.add(appid);
        dlst.add(appType);
        dlst.add(typeid);
        StaticFun.getInstance().setSQLPara(StaticFun.getInstance().
                                           getInsertMap(saveMap), INSERT_SQL, dlst);
    }
    public void getSQLImport(LinkedHashMap saveMap){
        this.getSQL(saveMap);
    }

    /**
     * Uses the current id, so it should be called once the id is set or after getSQL has assigned
     * one; a null id is put into the list as it is.
     */
    public void getDeleteSQL(LinkedHashMap saveMap){
         ArrayList lst = new ArrayList(1);
         lst.add(id);
         StaticFun.getInstance().setSQLPara(saveMap,
                                           "DELETE FROM "+TABLENAME+" WHERE ID=?", lst);
    }

    public static void getDeleteSQL(LinkedHashMap saveMap, ArrayList lst){
         // Unlike the other delete helpers, this one bypasses StaticFun and stores the SQL text as
         // the map key, so repeated calls on one map keep only the last list.
         saveMap.put("DELETE FROM "+TABLENAME+" WHERE ID=?", lst);
    }

    /**
     * 根据类型ID删除数据
     * @param saveMap LinkedHashMap
     * @param lst ArrayList
     */
    public static void getDeleteSQLByTypeID(LinkedHashMap saveMap, ArrayList lst){
          StaticFun.getInstance().setSQLPara(saveMap,
                                           "DELETE FROM "+TABLENAME+" WHERE TYPEID=?", lst);
    }
    /**
     * 根据类型Type删除数据
     * @param saveMap LinkedHashMap
     * @param lst ArrayList
     */
    public static void getDeleteSQLByAppType(LinkedHashMap saveMap, ArrayList lst){
          StaticFun.getInstance().setSQLPara(saveMap,
                                           "DELETE FROM "+TABLENAME+" WHERE App_TYPE=?", lst);
    }
    /**
     * 根据APPID删除数据
     * @param saveMap LinkedHashMap
     * @param lst ArrayList
     */
    public static void getDeleteSQLByAppID(LinkedHashMap saveMap, ArrayList lst){
          StaticFun.getInstance().setSQLPara(saveMap,
                                           "DELETE FROM "+TABLENAME+" WHERE APPID=?", lst);
    }
}
