/*
 * Represents a designed module and builds every SQL statement needed to save it together with its
 * authorised departments and administrators. getSQLImport settles the module ID and queues a
 * delete of the existing module row when the ID was already valid. It then queues the module
 * insert and deletes of the department and administrator rows for that ID. getSQL runs that first
 * and then copies the settled ID into each DeptVO and ManagerVO child before letting it add its
 * own insert, so children are written under the module's final key. Statements collect in the
 * insert and delete maps that StaticFun derives from saveMap.
 */
package com.evtetec.designer.designer.vo.app;

import com.evtetec.db.Access;
import com.evtetec.designer.designer.StaticFun;
import com.evtetec.designer.designer.vo.ImplSQL;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * <p>Title: 设计模块</p>
 *
 */
public class ModuleVO implements ImplSQL {
    /**
     * 表名
     */
    public static final String TABLENAME = "TS_HORIZON_Module";
    /**
     * The placeholders follow this column order, and getSQLImport must add its ten values in the
     * same order.
     */
    private static final String INSERT_SQL =
        "INSERT INTO "+ TABLENAME +"(id,ROWVERSION,APP_NAME,F0,DATASORTID,DESCRIPTION,CREATOR,CREATETIME,UPDATETIME,F1)"
        + " values(?,?,?,?,?,?,?,?,?,?)";


    private String ID;
    private int ROWVERSION;
    private String APP_NAME;
    private String F0;
    private String DATASORTID;
    private String DESCRIPTION;
    private String CREATOR;
    private String CREATETIME;
    private String UPDATETIME;
    private String F1;

    /**
     * 授权部门
     */
    private List Dept;
    /**
     * 管理员
     */
    private List Manager;



    /**
     * 扩展参数
     */
    private List extlist;
    /**
     * 是否新数据
     */
    private String ISNEWDATA;




    /**
     * 产生SQL语句
     * @param saveMap LinkedHashMap
     */
    public void getSQL(LinkedHashMap saveMap) {
        //用于设置sql
        getSQLImport(saveMap);

        //读写表
        if (Dept != null && Dept.size() != 0) {
            // Elements must be DeptVO instances; any other type fails the cast with a
            // ClassCastException.
            int n=Dept.size();
            for (int i=0;i<n;i++){
                DeptVO tmpDept=(DeptVO)Dept.get(i);
                // ID was settled by getSQLImport above, so each child row points to the module's
                // final key even when a fresh UUID was just generated.
                tmpDept.setAppid(ID);
                tmpDept.getSQL(saveMap);
            }
        }
        // A null or empty Manager list adds no administrator inserts.
        if (Manager != null && Manager.size() != 0) {
            int n=Manager.size();
            for (int i=0;i<n;i++){
                ManagerVO tmpManager=(ManagerVO)Manager.get(i);
                tmpManager.setAppid(ID);
                tmpManager.getSQL(saveMap);
            }
        }
    }

    public void getSQLImport(LinkedHashMap saveMap) {
        ArrayList dlst = new ArrayList();
        //设置主键id
        ArrayList lst = new ArrayList(1);
        // A missing or malformed ID means the module is new: a fresh key is made and no module
        // delete is queued, though lst still receives the new ID for the child deletes below.
        if ((ID == null) || (ID.length() != 32)) {
            ID = Access.getUUID();
            lst.add(ID);
        }else{
            // A valid 32-character ID is treated as an existing module, so its row is queued for
            // deletion before the insert, making the save an overwrite.
            lst.add(ID);
            StaticFun.getInstance().setSQLPara(StaticFun.getInstance().
                    getDeleteMap(saveMap),"DELETE FROM " + TABLENAME +
                                               " WHERE ID=?", lst);
        }
        dlst.add(ID);
        dlst.add(new Integer(ROWVERSION));
        dlst.add(APP_NAME);
        dlst.add(F0);
        dlst.add(DATASORTID);
        dlst.add(DESCRIPTION);
        dlst.add(CREATOR);
        dlst.add(CREATETIME);
        dlst.add(UPDATETIME);
        dlst.add(F1);

        StaticFun.getInstance().setSQLPara(StaticFun.getInstance().
                                           getInsertMap(saveMap), INSERT_SQL,
                                           dlst);
        //只读字表
        DeptVO.getDeleteSQL(StaticFun.getInstance().getDeleteMap(saveMap),
                                             lst);
        // Both child deletes run for new and existing modules and reuse the same one-element lst
        // holding the module ID, clearing the earlier department and administrator rows of this
        // module.
        ManagerVO.getDeleteSQL(StaticFun.getInstance().getDeleteMap(saveMap),
                                             lst);
    }

    /**
     * 产生删除SQL语句
     * @param saveMap LinkedHashMap
     * @param lst ArrayList
     */
    public static void getDeleteSQL(LinkedHashMap saveMap, ArrayList lst) {
        // Puts the statement straight into saveMap, keyed by the SQL text; because the key is
        // always this same string, a second call on the same map replaces the earlier parameter
        // list instead of adding another entry.
        saveMap.put("DELETE FROM " + TABLENAME + " WHERE ID=?", lst);
    }

    public ModuleVO() {
    }

    public void setId(String ID) {
        this.ID = ID;
    }

    public String getId() {
        return ID;
    }

    public void setRowversion(int ROWVERSION) {
        this.ROWVERSION = ROWVERSION;
    }

    public int getRowversion() {
        return ROWVERSION;
    }

    public void setAppName(String AppName) {
        APP_NAME = AppName;
    }

    public String getAppName() {
        return APP_NAME;
    }

    public void setF0(String F0) {
        this.F0 = F0;
    }

    public String getF0() {
        return F0;
    }

    public void setDatasortid(String DATASORTID) {
        this.DATASORTID = DATASORTID;
    }

    public String getDatasortid() {
        return DATASORTID;
    }

    public void setDescription(String DESCRIPTION) {
        this.DESCRIPTION = DESCRIPTION;
    }

    public String getDescription() {
        return DESCRIPTION;
    }

    public void setCreator(String CREATOR) {
        this.CREATOR = CREATOR;
    }

    public String getCreator() {
        return CREATOR;
    }

    public void setCreatetime(String CREATETIME) {
        this.CREATETIME = CREATETIME;
    }

    public String getCreatetime() {
        return CREATETIME;
    }

    public void setUpdatetime(String UPDATETIME) {
        this.UPDATETIME = UPDATETIME;
    }

    public String getUpdatetime() {
        return UPDATETIME;
    }

    public void setF1(String F1) {
        this.F1 = F1;
    }

    public String getF1() {
        return F1;
    }

    public void setDept(List dept) {
        Dept = dept;
    }

    public List getDept() {
        return Dept;
    }

    public void setManager(List Manager) {
        this.Manager = Manager;
    }

    public List getManager() {
        return Manager;
    }

    public List getExtlist() {
        return extlist;
    }

    public void setExtlist(List extList) {
        this.extlist = extList;
    }

    public String getIsnewdata() {
        return ISNEWDATA;
    }

    public void setIsnewdata(String ISNEWDATA) {
        this.ISNEWDATA = ISNEWDATA;
    }

}
