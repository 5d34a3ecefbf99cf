/*
 * Builds, saves and deletes navigation menu trees that are linked to an app by
 * TSR_HORIZON_Module_Design rows whose app_type is TS_HORIZON_MENU. The read methods return a root
 * MenuVO carrying an XML tree string and a menulist of nodes, and substitute a placeholder root
 * when none is stored. saveMenuObj turns each listed node's change flag into SQL in ordered maps
 * run by DesignerAccess.executeMultiUpdate. The delete methods walk parent_id links recursively to
 * queue deletes for a whole tree, either into a caller's map or executed at once.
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

public class MenuUtil
{
    /**
     * Volatile for the same double-checked locking as getInstance; the class keeps no other state,
     * so the one instance serves every caller.
     */
    private static volatile MenuUtil singleClass = null;

    public static MenuUtil getInstance()
    {
        if (singleClass == null)
        {
            synchronized (MenuUtil.class)
            {
                if (singleClass == null)
                {
                    singleClass = new MenuUtil();
                }
            }
        }
        return singleClass;
    }

    private MenuUtil()
    {

    }

    /**
     * 获得一个app下的导航菜单树
     *
     * @param appid
     * @param dbIdentifier
     * @return
     */

    public MenuVO getMenuObjByAppId(String appid, String dbIdentifier)
    {
        List para = new ArrayList(1);
        para.add(appid);
        String sql = "select a.* from TS_HORIZON_MENU a,TSR_HORIZON_Module_Design b where a.id=b.typeid and b.app_type='TS_HORIZON_MENU' and b.appid=?";
        // The join keeps only menu rows linked to this app by a TS_HORIZON_MENU relation row; a
        // null result means the app has no stored menu yet.
        MenuVO menuVo = (MenuVO) DesignerAccess.getSingleObject(sql, para, MenuVO.class, dbIdentifier);
        StringBuffer xml = new StringBuffer();
        List menulist = new ArrayList();
        xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        if (menuVo == null)
        {
            menuVo = new MenuVO();
            // The placeholder root gets a fresh UUID and change flag 2, which saveMenuObj treats
            // as save-only, so a first save queues no delete for it.
            menuVo.setId(ActionUtil.getInstance().getUUID());
            menuVo.setOrderNo(0L);
            menuVo.setMenuName("导航菜单");
            menuVo.setTarget("sysmain");
            menuVo.setParentId("root");
            menuVo.setActive(1);
            menuVo.setIsPrivate(0);
            menuVo.setChgFlag(2);
            xml.append("<menu label=\"导航菜单\" id=\"").append(menuVo.getId()).append("\">");
        } else
        {
            // The stored name passes through StringUtil.encode before going into the label
            // attribute, while the id is appended unchanged.
            xml.append("<menu label=\"").append(StringUtil.encode(menuVo.getMenuName())).append("\" id=\"").append(menuVo.getId()).append("\">");
            // getMenuTree receives the same buffer and list, so whatever it appends lands inside
            // this root element and ahead of the root in menulist.
            StaticFun.getInstance().getMenuTree(menuVo.getId(), xml, menulist, dbIdentifier);
        }
        xml.append("</menu>");
        // The root is added after the nodes gathered for its tree, so it is the last entry
        // saveMenuObj walks.
        menulist.add(menuVo);
        menuVo.setAppid(appid);
        menuVo.setMenuTreeStr(xml.toString());
        menuVo.setMenulist(menulist);
        return menuVo;
    }

    /**
     * 获得一个app下的导航菜单树
     *
     * @param appid
     * @param dbIdentifier
     * @return
     */

    public MenuVO getMenuObjByAppIdRootNav(String appid, String rootNavId, String dbIdentifier)
    {
        MenuVO menuVo=null;
        // A null or empty rootNavId skips the query and falls through to the placeholder root
        // below.
        if(rootNavId !=null && !rootNavId.equals("") ){
            List para = new ArrayList(2);
            String sql = "select a.* from TS_HORIZON_MENU a,TSR_HORIZON_Module_Design b where a.id=b.typeid and b.app_type='TS_HORIZON_MENU' and b.appid=?";
            para.add(appid);
            // The id filter is appended after appid so the bind values in para stay in placeholder
            // order.
            sql +=" and a.id=?";
            para.add(rootNavId);
            menuVo = (MenuVO) DesignerAccess.getSingleObject(sql, para, MenuVO.class, dbIdentifier);
        }
        StringBuffer xml = new StringBuffer();
        List menulist = new ArrayList();
        xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        if (menuVo == null)
        {
            menuVo = new MenuVO();
            menuVo.setId(ActionUtil.getInstance().getUUID());
            menuVo.setOrderNo(0L);
            menuVo.setMenuName("导航菜单");
            menuVo.setTarget("sysmain");
            menuVo.setParentId("root");
            menuVo.setActive(1);
            menuVo.setIsPrivate(0);
            menuVo.setChgFlag(2);
            xml.append("<menu label=\"导航菜单\" id=\"").append(menuVo.getId()).append("\">");
        } else
        {
            xml.append("<menu label=\"").append(StringUtil.encode(menuVo.getMenuName())).append("\" id=\"").append(menuVo.getId()).append("\">");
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
     * 获得一个app下的导航菜单根节点list
     *
     * @param appid
     * @param dbIdentifier
     * @return
     */

    public List getRootMenuListByAppId(String appid, String dbIdentifier)
    {
        List para = new ArrayList(1);
        para.add(appid);
        String sql = "select a.* from TS_HORIZON_MENU a,TSR_HORIZON_Module_Design b where a.id=b.typeid and b.app_type='TS_HORIZON_MENU' and b.appid=?";
        // Unlike getMenuObjByAppId, every linked root row is returned, so an app with several
        // roots yields several entries.
        List lst = DesignerAccess.getMultiObject(sql, para, MenuVO.class, dbIdentifier);
        return lst;
    }

    /**
     * 保存一个app下的导航菜单树信息
     * 增加与其相关的关联信息
     *
     * @param menuVo
     * @param dbIdentifier
     * @return menuid
     */

    public String saveMenuObj(MenuVO menuVo, String dbIdentifier)
    {
        LinkedHashMap saveMap = StaticFun.getInstance().getNewSaveMap();
        // delMap is derived from saveMap through StaticFun; only getAllSaveMap(saveMap) is passed
        // to executeMultiUpdate below.
        LinkedHashMap delMap = StaticFun.getInstance().getDeleteMap(saveMap);
        List chglist = menuVo.getMenulist();
        // Nothing to write: the id is returned without touching the database.
        if (chglist == null || chglist.size() == 0)
        {
            return menuVo.getId();
        }
        MenuVO tmpVo;
        int n = chglist.size();
        for (int i = 0; i < n; i++)
        {
            tmpVo = (MenuVO) chglist.get(i);
            // Change flags decide the SQL per node: 0 queues only the delete, 2 only the save, and
            // any other value both, delete first.
            if (tmpVo.getChgFlag() != 2)
            {
                tmpVo.getDelSQL(delMap);
            }
            if (tmpVo.getChgFlag() != 0)
            {
                tmpVo.getSQL(saveMap);
            }
        }
        // On failure an empty string is returned instead of the id, so an empty result signals
        // that the update did not succeed.
        if (!DesignerAccess.executeMultiUpdate(
                StaticFun.getInstance().getAllSaveMap(saveMap), dbIdentifier))
        {
            return "";
        }
        return menuVo.getId();
    }

    /**
     * 生成删除一个app下的导航菜单的SQL，包括整个导航树
     *
     * @param delMap
     * @param appid
     * @param dbIdentifier
     */

    public void delMenuByAppId(LinkedHashMap delMap, String appid, String dbIdentifier)
    {
        // Only fills the caller's delMap and executes nothing; for each relation row it queues the
        // relation delete, the root menu delete, then its descendants via getDelAllMenuSQL.
        ArrayList para;
        para = new ArrayList(1);
        para.add(appid);
        String sql1 = "select * from TSR_HORIZON_Module_Design where appid=? and app_type='TS_HORIZON_MENU'";
        List roots = DesignerAccess.getMultiObject(sql1, para, RelationVO.class, dbIdentifier);
        // No relation rows leaves delMap unchanged.
        if (roots == null || roots.size() == 0)
        {
            return;
        }
        RelationVO rVo;
        int n = roots.size();
        for (int i = 0; i < n; i++)
        {
            rVo = (RelationVO) roots.get(i);
            if (rVo != null)
            {
                rVo.getDeleteSQL(delMap);
                String rootid = rVo.getTypeid();
                ArrayList lst = new ArrayList(1);
                lst.add(rootid);
                StaticFun.getInstance().setSQLPara(delMap, "delete from TS_HORIZON_MENU where id=?", lst);
                StaticFun.getInstance().getDelAllMenuSQL(delMap, rootid, dbIdentifier);
            }
        }
    }

    /**
     * 删除导航根菜单
     *
     * @return
     */

    public boolean delMenuByRootNav(String rootNavMenuIds, String dbIdentifier)
    {
        // Each statement is a full SQL string used as the map key with a null value; LinkedHashMap
        // keeps them in insertion order, and a repeated statement is stored once.
        LinkedHashMap saveMap = new LinkedHashMap();
        String sql = "select * from TSR_HORIZON_Module_Design a where a.app_type='TS_HORIZON_MENU' and a.typeid ";
        // one bind parameter per comma-separated id
        String[] idArr = rootNavMenuIds.split(",", -1);
        // Splitting with limit -1 keeps trailing empty items, so "a,b" gives two ids and " in
        // (?,?)", while "a" gives " = ?".
        List para = new ArrayList(idArr.length);
        StringBuffer marks = new StringBuffer();
        for (int i = 0; i < idArr.length; i++) {
            marks.append(i == 0 ? "?" : ",?");
            para.add(idArr[i]);
        }
        String mysql="";
        if(idArr.length>1)
        {
            mysql += " in ("+marks+")";
        }else {
            mysql+=" = ?";
        }
        List roots = DesignerAccess.getMultiObject(sql+mysql, para, RelationVO.class, dbIdentifier);
        RelationVO rVo;
        int n = roots.size();
        for (int i = 0; i < n; i++) {
            rVo = (RelationVO) roots.get(i);
            if (rVo != null) {
                String rootid = rVo.getTypeid();
                ArrayList lst = new ArrayList(1);
                lst.add(rootid);
                // Per root the order is the root row, then its descendants, then its relation row.
                saveMap.put("delete from TS_HORIZON_MENU where id='" + rootid + "'",null);
                getNavDelAllMenuSQL(saveMap, rootid, dbIdentifier);
                saveMap.put("DELETE FROM TSR_HORIZON_Module_Design WHERE ID='"+rVo.getId()+"'",null);
            }
        }
        boolean isOk = false;
        // When no relation row matched, no update runs and false is returned.
        if (saveMap != null && saveMap.size() > 0) {
            isOk = DesignerAccess.executeMultiUpdate(saveMap, dbIdentifier);
        }
        return isOk;
    }

    /**
     * 删除导航根菜单下的所有导航
     *
     * @param dbIdentifier
     */
    public void getNavDelAllMenuSQL(LinkedHashMap saveMap, String rootid, String dbIdentifier) {
        ArrayList rootlist = new ArrayList(1);
        rootlist.add(rootid);
        List rootTree = DesignerAccess.getMultiObject("select * from TS_HORIZON_MENU where parent_id=? order by order_no", rootlist, MenuVO.class, dbIdentifier);
        if (rootTree == null || rootTree.size() == 0) {
            return;
        }
        MenuVO tmpMenuVo;
        int n = rootTree.size();
        for (int i = 0; i < n; i++) {
            tmpMenuVo = (MenuVO) rootTree.get(i);
            saveMap.put("delete from TS_HORIZON_MENU where id='" + tmpMenuVo.getId() + "'",null);
            getNavDelAllMenuSQL(saveMap, tmpMenuVo.getId(), dbIdentifier);
        }
    }

    /**
     * Split drops trailing empty items and the loop drops inner ones, so "a,,b" gives [a, b]; a
     * lone "," splits to an empty array and null is returned, while "" gives an empty list.
     */
    private List getAllRootNavById(String ids){
        String[] rootNavMenuIds=ids.split(",");
        List lst=null;
        if (rootNavMenuIds != null && rootNavMenuIds.length > 0) {
            lst =new ArrayList();
            for (int i = 0; i < rootNavMenuIds.length; i++) {
                String id = rootNavMenuIds[i];
                if (id != null && !id.equals("")) {
                    lst.add(id);
                }
            }
        }
        return lst;
    }
}
