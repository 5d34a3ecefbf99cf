/*
 * Manages navigation menus that are linked to an application design. It loads a menu root and its
 * subtree as an XML string plus a node list, lists root menus, saves changed nodes, and deletes
 * roots together with all their descendants. A root is found through TSR_HORIZON_Module_Design
 * rows whose app_type is TS_HORIZON_MENU and whose typeid holds a TS_HORIZON_MENU id. Writes are
 * queued as parameterised statements in an insertion-ordered LinkedHashMap and run in one
 * DesignerAccess.executeMultiUpdate call, except delMenuByAppId, which only fills a map that the
 * caller passes in.
 */
package com.evtetec.designer.business;

import com.evtetec.designer.designer.DesignerAccess;
import com.evtetec.designer.designer.StaticFun;
import com.evtetec.designer.designer.vo.app.RelationVO;
import com.evtetec.designer.designer.vo.menu.MenuVO;
import com.evtetec.util.StringUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MenuUtil {
    /**
     * The field is volatile so that the double-checked locking in getInstance never hands out a
     * partly built instance to another thread.
     */
    private static volatile MenuUtil singleClass = null;

    public static MenuUtil getInstance() {
        // The check outside the lock skips synchronisation once the instance exists; the check
        // inside the lock stops two threads that both saw null from each building one.
        if (singleClass == null) {
            synchronized (MenuUtil.class) {
                if (singleClass == null) {
                    singleClass = new MenuUtil();
                }
            }
        }
        return singleClass;
    }

    /**
     * 构造函数
     */
    private MenuUtil() {
    }

    /**
     * 删除xml的根节点所有信息
     * 
     * @param saveMap LinkedHashMap
     * @param appid String
     * @param dbIdentifier String
     */
    public void delMenuByAppId(LinkedHashMap saveMap, String appid, String dbIdentifier) {
        // 定义保存关联关系表的数据
        ArrayList para = new ArrayList(1);
        // The appid is the only bind value for the relation lookup below.
        para.add(appid);

        // 取出xml各节点的根节点
        String sql1 = "select * from TSR_HORIZON_Module_Design where appid=? and app_type='TS_HORIZON_MENU'";
        // Each RelationVO's typeid holds the id of one root row in TS_HORIZON_MENU.
        List roots = DesignerAccess.getMultiObject(sql1, para, RelationVO.class, dbIdentifier);
        // When no relation rows match, the method returns and leaves saveMap untouched.
        if (roots == null || roots.size() == 0) {
            return;
        }
        // 删除每个根节点及其子节点
        int n = roots.size();
        for (int i = 0; i < n; i++) {
            RelationVO rVo = (RelationVO) roots.get(i);
            // For every root, the statements are queued in this order: the relation-row delete,
            // the root delete, then the descendant deletes built by StaticFun. The caller's map
            // keeps that order.
            if (rVo != null) {
                // 删除关联管理表
                rVo.getDeleteSQL(saveMap);
                // 获得每个节点的id
                String rootid = rVo.getTypeid();
                ArrayList lst = new ArrayList(1);
                lst.add(rootid);
                // 删除根节点
                StaticFun.getInstance().setSQLPara(saveMap,
                                                   "delete from TS_HORIZON_MENU where id=?",
                                                   lst);
                // 删除子节点
                StaticFun.getInstance().getDelAllMenuSQL(saveMap, rootid, dbIdentifier);
            }
        }
    }

    /**
     * 根据id删除导航菜单
     * 
     * @param rootNavMenuIds String
     * @param dbIdentifier String
     * @return boolean
     */
    public boolean delMenuByRootNav(String rootNavMenuIds, String dbIdentifier) {
        // 定义保存业务表的保存sql的map
        LinkedHashMap saveMap = new LinkedHashMap();
        // 取出导航根节点

        String sql =
            "select * from TSR_HORIZON_Module_Design a where a.app_type='TS_HORIZON_MENU' and a.typeid ";
        // 逐个绑定导航根节点id
        String[] idArr = rootNavMenuIds.split(",", -1);
        // Splitting with limit -1 keeps empty entries, so "a,b," gives three ids, one of them
        // empty, and three placeholders.
        List idPara = new ArrayList(idArr.length);
        StringBuilder marks = new StringBuilder();
        // For example, "m1,m2" gives marks "?,?" and binds m1 then m2 in the same order.
        for (int i = 0; i < idArr.length; i++) {
            if (i > 0) {
                marks.append(",");
            }
            marks.append("?");
            idPara.add(idArr[i]);
        }
        String mysql = "";
        // Two or more ids become " in (?,?)" and a single id becomes " = ?", so the placeholder
        // count always equals idPara's size.
        if (idArr.length > 1) {
            mysql += " in (" + marks + ")";
        } else {
            mysql += " = ?";
        }
        List roots;
        roots =
                DesignerAccess.getMultiObject(sql + mysql, idPara, RelationVO.class, dbIdentifier);

        // Each matched relation row yields one root whose delete statements are all queued before
        // anything is executed.
        int n = roots.size();
        for (int i = 0; i < n; i++) {
            RelationVO rVo = (RelationVO) roots.get(i);
            if (rVo != null) {
                // 获得每个节点的id
                String rootid = rVo.getTypeid();
                // The root's own menu row is queued before its descendants. getNavDelAllMenuSQL
                // deletes only the children, never the id it is given.
                ArrayList lst = new ArrayList(1);
                lst.add(rootid);
                // 删除根节点
                StaticFun.getInstance().setSQLPara(saveMap,
                                                   "delete from TS_HORIZON_MENU where id=?",
                                                   lst);
                // 删除子节点
                getNavDelAllMenuSQL(saveMap, rootid, dbIdentifier);
                // 删除关联管理表
                ArrayList relPara = new ArrayList(1);
                // The relation row is removed by its own primary key, not by typeid, so only the
                // rows matched above are deleted.
                relPara.add(rVo.getId());
                StaticFun.getInstance().setSQLPara(saveMap,
                                                   "DELETE FROM TSR_HORIZON_Module_Design WHERE ID=?",
                                                   relPara);
            }
        }
        // 执行sql
        boolean isOk = false;
        // If no roots matched, the map stays empty, nothing runs, and the method returns false.
        if (saveMap != null && saveMap.size() > 0) {
            isOk = DesignerAccess.executeMultiUpdate(saveMap, dbIdentifier);
        }
        return isOk;
    }

    /**
     * 递归生成删除所有子菜单的sql
     * 
     * @param saveMap LinkedHashMap
     * @param rootid String
     * @param dbIdentifier String
     */
    public void getNavDelAllMenuSQL(LinkedHashMap saveMap, String rootid, String dbIdentifier) {
        // Only rows whose parent_id equals rootid are fetched at each level, so the walk goes one
        // generation per recursive call.
        ArrayList rootlist = new ArrayList(1);
        rootlist.add(rootid);
        List rootTree =
                DesignerAccess.getMultiObject("select * from TS_HORIZON_MENU where parent_id=? order by order_no",
                                              rootlist, MenuVO.class, dbIdentifier);
        // A node with no children ends that branch of the recursion.
        if (rootTree == null || rootTree.size() == 0) {
            return;
        }
        //循环所有子节点
        int n = rootTree.size();
        for (int i = 0; i < n; i++) {
            MenuVO tmpMenuVo = (MenuVO) rootTree.get(i);
            //设定子节点的所有sql
            ArrayList idPara = new ArrayList(1);
            idPara.add(tmpMenuVo.getId());
            // Each child's delete is queued before its own children's deletes, giving a
            // depth-first pre-order ordered by order_no within each level.
            StaticFun.getInstance().setSQLPara(saveMap,
                                               "delete from TS_HORIZON_MENU where id=?",
                                               idPara);
            getNavDelAllMenuSQL(saveMap, tmpMenuVo.getId(), dbIdentifier);
        }

    }

    /**
     * 根据id，取原始menu对象
     * 
     * @param appid String
     * @param dbIdentifier String
     * @return Object
     */
    public MenuVO getMenuObjByAppId(String appid, String dbIdentifier) {
        // 定义前台数据
        List para = new ArrayList(1);
        // The appid filters the relation table, and the join maps its typeid to the menu row.
        para.add(appid);
        // 取出根节点信息

        MenuVO menuVo =
            (MenuVO) DesignerAccess.getSingleObject("select a.* from TS_HORIZON_MENU a,TSR_HORIZON_Module_Design b where a.id=b.typeid and b.app_type='TS_HORIZON_MENU' and b.appid=?",
                                                    para, MenuVO.class, dbIdentifier);
        // 定义xml信息
        StringBuffer xml = new StringBuffer();
        // 定义tree信息
        List menulist = new ArrayList();
        // The XML declaration is written before the single root menu element.
        xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        // With no stored root, a placeholder root is built with a fresh UUID, parentId "root" and
        // chgFlag 2, and no subtree is read.
        if (menuVo == null) {
            menuVo = new MenuVO();
            menuVo.setId(ActionUtil.getInstance().getUUID());
            menuVo.setOrderNo(0L);
            menuVo.setMenuName("导航菜单");
            menuVo.setTarget("sysmain");
            menuVo.setParentId("root");
            menuVo.setActive(1);
            menuVo.setIsPrivate(0);
            menuVo.setChgFlag(2);
            xml.append("<menu label=\"").append("导航菜单").append("\" ").append("id=\"").append(menuVo.getId()).append("\">");
        } else {
            // The stored menu name goes through StringUtil.encode before it is placed in the label
            // attribute.
            xml.append("<menu label=\"").append(StringUtil.encode(menuVo.getMenuName())).append("\" ").append("id=\"").append(menuVo.getId()).append("\">");
            // 获得菜单的子树
            StaticFun.getInstance().getMenuTree(menuVo.getId(), xml, menulist, dbIdentifier);
        }
        // The root element is closed only after getMenuTree has appended the child elements inside
        // it.
        xml.append("</menu>");
        // The root is added after the subtree nodes that getMenuTree collected, so it is always
        // the last element of menulist.
        menulist.add(menuVo);
        menuVo.setAppid(appid);
        // The finished XML and node list are stored on the returned root, along with the appid.
        menuVo.setMenuTreeStr(xml.toString());
        menuVo.setMenulist(menulist);
        return menuVo;
    }
    
    /**
     * 根据id和导航根节点id，取原始menu对象
     * @param appid
     * @param rootNavId
     * @param dbIdentifier
     * @return
     */
    public MenuVO getMenuObjByAppIdRootNav(String appid,String rootNavId, String dbIdentifier) {
        // 定义前台数据
        MenuVO menuVo = null;
        // A null or empty rootNavId skips the query, so the result is always a placeholder root in
        // that case.
        if(rootNavId!=null && !rootNavId.equals("")){
            List para = new ArrayList(2);
            String sql="select a.* from TS_HORIZON_MENU a,TSR_HORIZON_Module_Design b where a.id=b.typeid and b.app_type='TS_HORIZON_MENU' and b.appid=?";
            para.add(appid);
            // The row must match both the appid link and the given menu id, so a menu id that
            // belongs to another app yields the placeholder.
            sql+=" and a.id=?";
            para.add(rootNavId);
            // 取出根节点信息
            menuVo = (MenuVO) DesignerAccess.getSingleObject(sql, para, MenuVO.class, dbIdentifier);
        }
        // 定义xml信息
        StringBuffer xml = new StringBuffer();
        // 定义tree信息
        List menulist = new ArrayList();
        xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        if (menuVo == null) {
            menuVo = new MenuVO();
            menuVo.setId(ActionUtil.getInstance().getUUID());
            menuVo.setOrderNo(0L);
            menuVo.setMenuName("导航菜单");
            menuVo.setTarget("sysmain");
            menuVo.setParentId("root");
            menuVo.setActive(1);
            menuVo.setIsPrivate(0);
            menuVo.setChgFlag(2);
            xml.append("<menu label=\"").append("导航菜单").append("\" ").append("id=\"").append(menuVo.getId()).append("\">");
        } else {
            xml.append("<menu label=\"").append(menuVo.getMenuName()).append("\" ").append("id=\"").append(menuVo.getId()).append("\">");
            // 获得菜单的子树
            StaticFun.getInstance().getMenuTree(menuVo.getId(), xml, menulist, dbIdentifier);
        }
        xml.append("</menu>");
        menulist.add(menuVo);
        menuVo.setAppid(appid);
        menuVo.setMenuTreeStr(xml.toString());
        menuVo.setMenulist(menulist);
        return menuVo;
     }
    
    /**
     * 根据appid，取根菜单列表
     * @param appid
     * @param dbIdentifier
     * @return
     */
    public List getRootMenuListByAppId(String appid,  String dbIdentifier) {
        // 定义前台数据
        List para = new ArrayList(1);
        // Every menu row that is linked to the appid is returned, with no ordering applied.
        para.add(appid);
        // 取出根节点信息
        List lst = DesignerAccess.getMultiObject("select a.* from TS_HORIZON_MENU a,TSR_HORIZON_Module_Design b where a.id=b.typeid and b.app_type='TS_HORIZON_MENU' and b.appid=?", para,MenuVO.class, dbIdentifier);
        return lst;
     }
    
    /**
     * 
     * @param menuVo MenuVO
     * @param dbIdentifier String
     * @return String
     */
    public String saveMenuObj(MenuVO menuVo, String dbIdentifier) {

        // 定义保存业务表的保存sql的map
        LinkedHashMap saveMap = StaticFun.getInstance().getNewSaveMap();
        // 生成对应关联表的删除sql
        LinkedHashMap delMap = StaticFun.getInstance().getDeleteMap(saveMap);
        // 取出变更的menu数据
        List chglist = menuVo.getMenulist();
        // An empty or missing change list returns the root id without touching the database.
        if (chglist == null || chglist.size() == 0) {

            return menuVo.getId();
        }
        int n = chglist.size();
        for (int i = 0; i < n; i++) {
            MenuVO tmpVo = (MenuVO) chglist.get(i);
            // A chgFlag of 2, as set on placeholder roots, skips the delete. A flag of 0 skips the
            // save, and any other flag queues both, delete first. For example, a placeholder root
            // gets only getSQL.
            if (tmpVo.getChgFlag() != 2) {
                tmpVo.getDelSQL(delMap);
            }
            if (tmpVo.getChgFlag() != 0) {
                tmpVo.getSQL(saveMap);
            }
        }
        // 生成业务表sql
        if (!DesignerAccess.executeMultiUpdate(StaticFun.getInstance().getAllSaveMap(saveMap),
                                               dbIdentifier)) {

            // An empty string signals that the batch update failed; on success, the root's id is
            // returned.
            return "";
        }
        return menuVo.getId();
    }

    private List getAllRootNavById(String ids){
        // Without a limit, split drops trailing empty strings, so "a,b," gives two entries and ","
        // gives none.
        String [] rootNavMenuIds = ids.split(",");
        List lst = null;
        // The result is null only when the split yields no entries at all; otherwise it is a list,
        // possibly empty.
        if(rootNavMenuIds!=null&&rootNavMenuIds.length>0){
            lst = new ArrayList();
            for(int i=0;i<rootNavMenuIds.length;i++){
                String id = rootNavMenuIds[i];
                // Empty entries are skipped, so "a,,b" yields [a, b].
                if(id==null||id.equals("")){
                    continue;
                }
                lst.add(id);
            }
        }
        return lst;
    }
    
}
