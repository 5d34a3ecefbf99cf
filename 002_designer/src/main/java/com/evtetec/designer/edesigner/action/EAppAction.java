/*
 * Manages the designer's business modules and their navigation menus. Module listing and creation
 * query the database directly. The menu builders only append SQL to a caller-supplied save map, so
 * nothing is written until that map runs elsewhere. Menus form a tree: a root per module, then one
 * parent per form, found again by its menu code, then entries beneath it. deleteMenuByParentId
 * clears those entries by walking the tree recursively through getMenuId.
 */
package com.evtetec.designer.edesigner.action;

import com.evtetec.authority.AuthenticationUtil;
import com.evtetec.db.Access;
import com.evtetec.designer.designer.StaticFun;
import com.evtetec.designer.designer.vo.menu.MenuVO;
import com.evtetec.designer.edesigner.vo.EAppVO;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class EAppAction {
    /**
     * Shared instance created lazily; volatile so the double-checked locking in getInstance
     * publishes a fully built object.
     */
    private static volatile EAppAction singleClass = null;

    public EAppAction() {
        super();
    }

    public static EAppAction getInstance() {
        if (singleClass == null) {
            synchronized (EAppAction.class) {
                if (singleClass == null) {
                    singleClass = new EAppAction();
                }
            }
        }
        return singleClass;
    }

    /**
     * Lists only modules whose f0 holds the fixed category text; a null result becomes an empty
     * list.
     */
    public List getEAppList() {
        List back =
            Access.getMultiObject("select id,app_name,f0 from TS_HORIZON_Module where f0='简易版定制'", null,
                                  EAppVO.class);
        if (back == null) {
            back = new ArrayList();
        }
        return back;
    }

    public String addEAppName(String appname) {
        ArrayList para = new ArrayList(1);
        para.add(appname);
        // The duplicate check spans every module row, not just the fixed category.
        int count = Access.getRsCount("select id from TS_HORIZON_Module where app_name=?", para);
        if (count > 0) {
            //业务名称已存在，请更改
            return "业务名称已存在,请更改！";
        }
        EAppVO eAppVo = new EAppVO();
        eAppVo.setAppName(appname);
        if (eAppVo.saveObject()) {
            //返回业务主键id
            return eAppVo.getId();
        } else {
            //保存失败！
            return "保存业务名称失败！";
        }
    }

    /**
     * Queues the root menu insert into saveMap without executing it; its parent id is the literal
     * root.
     */
    public void makeRootMenu(LinkedHashMap saveMap, String id, String appid) {
        MenuVO menuVo = new MenuVO();
        menuVo.setId(id);
        menuVo.setOrderNo(0);
        //导航菜单
        menuVo.setMenuName("导航菜单");
        menuVo.setTarget("sysmain");
        menuVo.setParentId("root");
        menuVo.setActive(1);
        menuVo.setIsPrivate(0);
        menuVo.setChgFlag(2);
        menuVo.setAppid(appid);
        menuVo.getSQL(saveMap);
    }

    public void makeParentMenu(LinkedHashMap saveMap, String id, String parentid, String formid, String formName) {
        MenuVO menuVo = new MenuVO();
        menuVo.setId(id);
        menuVo.setOrderNo(0);
        menuVo.setMenuName(formName);
        menuVo.setTarget("sysmain");
        menuVo.setParentId(parentid);
        menuVo.setActive(1);
        menuVo.setIsPrivate(0);
        menuVo.setChgFlag(2);
        // Storing the form id as menu code lets getFormRootMenu find this parent again under its
        // root.
        menuVo.setMenuCode(formid);
        menuVo.getSQL(saveMap);
    }

    /**
     * Finds the module's root menu through the design relation table; saveView treats null as no
     * root yet.
     */
    public MenuVO getRootMenu(String appid) {
        List para = new ArrayList(1);
        para.add(appid);
        MenuVO menuVo =
            (MenuVO)Access.getSingleObject("select a.* from TS_HORIZON_MENU a,TSR_HORIZON_Module_Design b where a.id=b.typeid and b.app_type='TS_HORIZON_MENU' and b.appid=?",
                                           para, MenuVO.class);
        return menuVo;
    }

    public MenuVO getFormRootMenu(String rootid, String formid) {
        List para = new ArrayList(1);
        para.add(rootid);
        para.add(formid);
        MenuVO menuVo =
            (MenuVO)Access.getSingleObject("select a.* from TS_HORIZON_MENU a where a.parent_id=? and a.menu_code=?",
                                           para, MenuVO.class);
        return menuVo;
    }

    /**
     * Deletes every descendant of parentid, not parentid itself. The ids are gathered recursively
     * and one delete per id is queued. The same ids are passed on so their menu permissions are
     * removed. With no children nothing is queued.
     */
    public void deleteMenuByParentId(LinkedHashMap saveMap, String parentid) {
        String sql = "delete from TS_HORIZON_MENU where id=?";
        ArrayList para = new ArrayList();
        ArrayList menuId = new ArrayList();
        // 传递菜单ID到删除语句中。
        getMenuId(para, parentid, menuId);
        if (para.size() == 0) {
            return;
        }
        StaticFun.getInstance().setSQLParaAdd(saveMap, sql, para);
        String[] menuIds = (String[])menuId.toArray(new String[menuId.size()]);
        AuthenticationUtil.removeModelMenuAuth(menuIds, saveMap);
    }

    /**
     * Depth-first: each child is added before its own children, so for A with children B and C,
     * where B has child D, the order is B, D, C. para gets the raw rows and menuId the id strings.
     */
    public void getMenuId(ArrayList para, String parentid, ArrayList menuId) {
        String sql = "select id from TS_HORIZON_MENU where parent_id=?";
        ArrayList sqlPara = new ArrayList(1);
        sqlPara.add(parentid);
        List result = Access.getMultiList(sql, sqlPara);
        if (result == null || result.size() == 0) { //没有下级菜单
            return;
        }
        int n = result.size();
        for (int i = 0; i < n; i++) {
            List tmp = (List)result.get(i);
            String menuid = (String)tmp.get(0);
            para.add(tmp);
            menuId.add(menuid);
            getMenuId(para, menuid, menuId);
        }
    }

}
