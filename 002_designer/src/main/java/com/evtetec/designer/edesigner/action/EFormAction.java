/*
 * Loads and saves the simplified designer's forms with their views, navigation menus and flow
 * definitions. getEFormInfo builds an EFormVO from a standard form row or, failing that, a graphic
 * form row. It then fills in fields, table relations, buttons, events, subforms, HTML, views and
 * flows. saveEForm hands EFormVO.save a fresh save map. saveView and deleteFlow only queue
 * statements into such a map's delete and insert sub-maps. saveFormObj queues the form's own
 * statements, runs the whole map in one executeMultiUpdate and then writes large objects. saveView
 * relies on EAppAction to find or create the module root and per-form parent menus.
 */
package com.evtetec.designer.edesigner.action;

import com.evtetec.authority.AuthenticationUtil;
import com.evtetec.db.Access;
import com.evtetec.designer.business.ViewUtil;
import com.evtetec.designer.designer.StaticFun;
import com.evtetec.designer.designer.StaticVar;
import com.evtetec.designer.designer.vo.app.ModuleVO;
import com.evtetec.designer.designer.vo.form.FieldDivVO;
import com.evtetec.designer.designer.vo.form.HZEventVO;
import com.evtetec.designer.designer.vo.form.HtmlFormVO;
import com.evtetec.designer.designer.vo.form.TableButtonVO;
import com.evtetec.designer.designer.vo.form.TableRelationVO;
import com.evtetec.designer.designer.vo.menu.MenuVO;
import com.evtetec.designer.designer.vo.view.ViewButtonVO;
import com.evtetec.designer.edesigner.vo.EFieldVO;
import com.evtetec.designer.edesigner.vo.EFlowVO;
import com.evtetec.designer.edesigner.vo.EFormVO;
import com.evtetec.designer.edesigner.vo.EViewFieldVO;
import com.evtetec.designer.edesigner.vo.EViewVO;
import com.evtetec.util.Tools;
import com.evtetec.workflow.form.FormStaticSQL;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EFormAction {
    /**
     * Shared instance created lazily by getInstance; volatile for the double-checked locking.
     */
    private static volatile EFormAction singleClass = null;

    public EFormAction() {
        super();
    }

    public static EFormAction getInstance() {
        if (singleClass == null) {
            synchronized (EFormAction.class) {
                if (singleClass == null) {
                    singleClass = new EFormAction();
                }
            }
        }
        return singleClass;
    }

    /**
     * Lists ordinary forms and graphic forms whose table is designed under a module of the fixed
     * category. Each row is a map with id and formname; graphic forms supply flowformname under
     * that alias. UNION also drops rows that repeat exactly.
     */
    public List getEFormList() {
        List back =
            Access.getMultiMap("select a.id,a.form_name as formname from TF_HORIZON_FORM a,TSR_HORIZON_Module_Design c,TS_HORIZON_Module d where c.typeid=a.tableid and c.appid=d.id and d.f0='" +
                               "简易版定制"+"'" +
                               " union " +
                               " select a.id,a.flowformname as formname from TF_HORIZON_Form_Graphics a,TSR_HORIZON_Module_Design c,TS_HORIZON_Module d where c.typeid=a.tableid and c.appid=d.id and d.f0='" +
                               "简易版定制"+"'", null);
        return back;
    }

    /**
     * Lists every view that has a matching view type row, aliasing its name as formname so
     * getAllViewFormList can return it like the form list.
     */
    public List getEViewList() {
        List back =
            Access.getMultiMap("select a.id,a.view_name as formname from TF_HORIZON_VIEW a,TF_HORIZON_View_type b where a.id=b.id",
                               null);
        return back;
    }

    public EFormVO getEFormInfo(String formid) {
        ArrayList para = new ArrayList(1);
        para.add(formid);
        // Standard forms are tried first; only when the id is not found there is it read as a
        // graphic form.
        EFormVO formVo = (EFormVO)Access.getSingleObject(StaticVar.SQL_GetDefaultForm, para, EFormVO.class);
        if (formVo == null) {
            formVo = (EFormVO)Access.getSingleObject(StaticVar.SQL_GetGraphicForm, para, EFormVO.class);
            if (formVo == null) {
                return null;
            }
            // Graphic forms keep their name in flowformname, so it is copied to formname. usehtml
            // is forced to 4, the value the rest of the class treats as graphic.
            formVo.setFormname(formVo.getFlowformname());
            // 图形表单
            formVo.setUsehtml(4);
            // The background is read from its blob column and decoded with Tools.hexbyte2byte, the
            // reverse of the byte2hex encoding saveFormObj uses when writing it. Single quotes in
            // formid are doubled because the id is placed inside a SQL string literal.
            byte[] pic =
                Access.getBlobContentBytes("TF_HORIZON_Form_Graphics", "backpic", "id='" + formid.replace("'", "''") + "'");
            formVo.setBackpic(Tools.hexbyte2byte(pic));
            //图形表单DIV字段
            List tmpList =
                Access.getMultiObject("SELECT * FROM TF_HORIZON_Form_Graphics_DIV WHERE flowformid=? " +
                                      " ORDER BY FIELDNO", para, FieldDivVO.class);
            if (tmpList == null) {
                tmpList = new ArrayList(0);
            }
            formVo.setDivfields(tmpList);
        } else {
            formVo.setFormname(formVo.getFormName());
        }
        String tableid = formVo.getTableid();
        // A form not yet bound to a business table yields null, the same result as an unknown id.
        if (tableid == null || tableid.length() == 0) {
            //此表单没有设计业务，请先设计业务，再设计表单！
            return null;
        }
        ArrayList tmpPara = new ArrayList(1);
        tmpPara.add(formVo.getTableid());
        // The owning module is found through the design relation whose typeid is the form's table.
        ModuleVO obj =
            (ModuleVO)Access.getSingleObject("select a.* from TS_HORIZON_Module a,TSR_HORIZON_Module_Design b where b.appid = a.id and b.typeid=?",
                                             tmpPara, ModuleVO.class);
        formVo.setAppid(obj.getId());
        formVo.setAppname(obj.getAppName());
        // Fields come from the form-field relation joined to the table and field definitions. The
        // number format is left-joined on either its id or its serial number, and rows are ordered
        // by field_order.
        List result5 =
            Access.getMultiObject("select t1.formid,t1.fieldid as id,t2.tableid,t1.map_mode,t3.tablename,t3.table_name," +
                                  "t2.fieldname,t2.field_name,t2.inputtype,t2.note,t2.dictid,t2.allownull,t2.field_order," +
                                  "t2.selecttype,t2.defaultvalue,t2.dictname,t2.doccoderule,t2.onclick,t2.onchange,t2.onblur,t2.allownewvalue," +
                                  "t2.signflag,t2.encryptflag,t2.txtlinenum,t2.dictlist,t2.sieraltype,t4.serial_name,t4.seriallength  " +
                                  "from TFR_HORIZON_Field_Form t1,TF_HORIZON_TABLE t3,TF_HORIZON_Table_Field t2  " +
                                  "left join TF_HORIZON_Number_Format t4 on (t2.doccoderule = t4.id or t2.doccoderule = " +
                                  "t4.serial_no) where t3.id= t1.tableid and t2.id = t1.fieldid and t1.formid=? " +
                                  "order by t2.field_order", para, EFieldVO.class);
        if (result5 == null) {
            result5 = new ArrayList(0);
        }
        formVo.setTmpfields(result5);
        List result6 =
            Access.getMultiObject("select t.*,t3.table_name from TFR_HORIZON_Form_Table t,TF_HORIZON_TABLE t3 where t.tableid=t3.id and t.formid=?",
                                  para, TableRelationVO.class);
        if (result6 == null) {
            result6 = new ArrayList(0);
        }
        formVo.setRelation(result6);
        List result7 =
            Access.getMultiObject("select * from TF_HORIZON_Form_Button t where formid=? order by button_order",
                                  para, TableButtonVO.class);
        if (result7 == null) {
            result7 = new ArrayList(0);
        }
        formVo.setButtons(result7);
        List result8 = Access.getMultiObject("select * from TS_HORIZON_EVENT where objid=?", para, HZEventVO.class);
        if (result8 == null) {
            result8 = new ArrayList(0);
        }
        formVo.setEvents(result8);
        // These text properties are reset to empty strings; only subforms and, for usehtml 1 to 3,
        // html are refilled below.
        formVo.setSubforms("");
        formVo.setFormxml("");
        formVo.setFormxsl("");
        formVo.setHtml("");
        formVo.setMapxml("");
        //子表单
        List subforms = Access.getMultiList("select subformid from TFR_HORIZON_Form_Sub where formid=?", para);
        if (subforms != null && subforms.size() != 0) {
            StringBuffer sb = new StringBuffer();
            int n = subforms.size();
            for (int i = 0; i < n; i++) {
                List tmpLst = (List)subforms.get(i);
                // Ids are joined with a leading separator that is then removed: ids s1 and s2 give
                // ';s1;s2', then 's1;s2'.
                sb.append(";").append(tmpLst.get(0));
            }
            if (sb.length() > 0) {
                sb.deleteCharAt(0);
            }
            formVo.setSubforms(sb.toString());
        }
        int usehtml = formVo.getUsehtml();
        // Values 1 to 3 have stored HTML and CNHTML code; 0 and the graphic value 4 skip it.
        if (usehtml > 0 && usehtml < 4) {
            String html = FormStaticSQL.getInstance().getFormHTMLCode(formid, "HTML", "");
            formVo.setHtml(html);
            String cnhtml = FormStaticSQL.getInstance().getFormHTMLCode(formid, "CNHTML", "");
            formVo.setCnhtml(cnhtml);
        }
        Map allfield = null;
        // Column names are read only if the physical table exists, each followed by a comma, so
        // columns ID and NAME give 'ID,NAME,'. Otherwise alltablefieldname stays unset.
        boolean tblIsHave = StaticFun.getInstance().checkTableIsReady(formVo.getTablename(), "");
        if (tblIsHave) {
            allfield = Access.getTableColumnMsg(formVo.getTablename(), false);
            StringBuffer sb = new StringBuffer();
            Iterator it = allfield.keySet().iterator();
            while (it.hasNext()) {
                String fieldName = (String)it.next();
                sb.append(fieldName).append(",");
            }
            formVo.setAlltablefieldname(sb.toString());
        }
        //非本表单的视图列表（设计）
        List views = getViewList(formVo.getTableid());
        formVo.setViews(views);
        //表单的视图流程列表
        formVo.setFlows(getFlowList(formVo.getId()));
        return formVo;
    }

    /**
     * A new save map is created per call, so the statements queued by EFormVO.save belong to this
     * save only; its result list is returned as is.
     */
    public ArrayList saveEForm(EFormVO formVo) {
        LinkedHashMap saveMap = StaticFun.getInstance().getNewSaveMap();
        ArrayList back = formVo.save(saveMap);
        return back;
    }

    public String saveFormObj(EFormVO dFormVo, LinkedHashMap saveMap) {
        // Form statements are queued first. For usehtml 1 to 3 a CNHTML record is also queued, and
        // its id is stored on the form so the second blob write below can target it.
        dFormVo.getSQL(saveMap);
        if (dFormVo.getUsehtml() < 4 && dFormVo.getUsehtml() > 0) {
            HtmlFormVO hVo = new HtmlFormVO();
            hVo.setDataType("CNHTML");
            hVo.setFormid(dFormVo.getId());
            hVo.getSQL(saveMap);
            dFormVo.setCnhtmlid(hVo.getId());
        }
        // All queued statements run in one multi-update. Blobs are written only afterwards because
        // they update rows that must already exist. On failure nothing else is written and an
        // empty string is returned.
        if (Access.executeMultiUpdate(StaticFun.getInstance().getAllSaveMap(saveMap))) {
            //保存大对象,只保存图形表单、HTML
            if (dFormVo.getUsehtml() == 4) {
                byte[] pic = dFormVo.getBackpic();
                if (pic != null && pic.length != 0) {
                    String hexpic = Tools.byte2hex(pic);
                    ByteArrayInputStream in = new ByteArrayInputStream(hexpic.getBytes());
                    boolean back =
                        Access.updateBlob("TF_HORIZON_Form_Graphics", "backpic", in, dFormVo.getId());
                    // A failed blob write is only printed; the form id is still returned.
                    if (!back) {
                        System.out.println("图形表单的背景保存失败！");
                    }
                }
            } else if (dFormVo.getUsehtml() > 0) {
                // HTML and CNHTML go into the same htmlcode column of separate records, identified
                // by htmlid and cnhtmlid; empty text is skipped.
                String html = dFormVo.getHtml();
                if (html != null && html.length() != 0) {
                    ByteArrayInputStream in = new ByteArrayInputStream(html.getBytes());
                    boolean back =
                        Access.updateBlob("TF_HORIZON_FORM_HTML", "htmlcode", in, dFormVo.getHtmlid());
                    if (!back) {
                        System.out.println("HTML保存失败！");
                    }
                }
                String cnhtml = dFormVo.getCnhtml();
                if (cnhtml != null && cnhtml.length() != 0) {
                    ByteArrayInputStream in = new ByteArrayInputStream(cnhtml.getBytes());
                    boolean back =
                        Access.updateBlob("TF_HORIZON_FORM_HTML", "htmlcode", in, dFormVo.getCnhtmlid());
                    if (!back) {
                        System.out.println("HTML保存失败！");
                    }              
                }
            }
            return dFormVo.getId();
        } else {
            return "";
        }
    }

    public List getViewButtonAndFields(String viewid) {
        // Returns a two-item list: the view's buttons first, then its fields ordered by
        // field_order, each an empty list rather than null.
        List result = new ArrayList(2);
        ArrayList para = new ArrayList(1);
        para.add(viewid);
        //视图按钮
        List buttons =
            Access.getMultiObject("select * from TF_HORIZON_View_Button where viewid=?", para, ViewButtonVO.class);
        if (buttons == null) {
            buttons = new ArrayList(0);
        }
        result.add(buttons);
        //视图字段
        List fields =
            Access.getMultiObject("select * from TF_HORIZON_View_Field where viewid=? order by field_order", para,
                                  EViewFieldVO.class);
        if (fields == null) {
            fields = new ArrayList(0);
        }
        result.add(fields);

        return result;
    }

    /**
     * 非本表单的视图列表（设计）
     */
    private List getViewList(String tableid) {
        // Returns every view whose view type row points at tableid, with its open, model, role,
        // sort and where settings; an empty list when none match.
        ArrayList lst = new ArrayList(1);
        lst.add(tableid);
        List result =
            Access.getMultiObject("select a.*,b.viewopen,b.viewmodel,b.viewrole,b.viewroleid,b.viewsort,b.viewwhereshow from TF_HORIZON_VIEW a,TF_HORIZON_View_type b " +
                                  "where a.id=b.id and  b.tableid=?", lst, EViewVO.class);
        if (result == null) {
            result = new ArrayList(0);
        }
        return result;
    }

    public void saveView(List views, List delviews, EFormVO formVo, LinkedHashMap saveMap) {
        // Deletions go to the save map's delete sub-map. Both UUIDs are generated up front but
        // used only when a root or parent menu has to be created.
        LinkedHashMap delMap = StaticFun.getInstance().getDeleteMap(saveMap);
        MenuVO root = EAppAction.getInstance().getRootMenu(formVo.getAppid());
        String rootid = Access.getUUID();
        String parentid = Access.getUUID();
        // There are three cases. With no root yet, both root and parent are created. With a root
        // but no parent for this form, only the parent is created. With an existing parent, it is
        // kept and every menu under it is queued for deletion so the menus can be rebuilt below.
        if (root == null) {
            //生成根目录
            EAppAction.getInstance().makeRootMenu(saveMap, rootid, formVo.getAppid());
            //生成父目录
            EAppAction.getInstance().makeParentMenu(saveMap, parentid, rootid, formVo.getId(),
                                                    formVo.getFormname());
        } else {
            rootid = root.getId();
            MenuVO parent = EAppAction.getInstance().getFormRootMenu(rootid, formVo.getId());
            if (parent == null) {
                //生成父目录
                EAppAction.getInstance().makeParentMenu(saveMap, parentid, rootid, formVo.getId(),
                                                        formVo.getFormname());
            } else {
                parentid = parent.getId();
                EAppAction.getInstance().deleteMenuByParentId(delMap, parentid);
            }
        }
        // An empty views list means the form now has no views: every view type row of the table is
        // queued for deletion and the method returns before any menus are built.
        if (views == null || views.size() == 0) {
            ArrayList lst = new ArrayList(1);
            lst.add(formVo.getTableid());
            List viewlist =
                Access.getMultiObject("select a.* from TF_HORIZON_View_type a where a.tableid=?", lst, EViewVO.class);
            if (viewlist == null) {
                return;
            }
            //则删除这些视图
            int n = viewlist.size();
            for (int i = 0; i < n; i++) {
                EViewVO tmpVo = (EViewVO)viewlist.get(i);
                tmpVo.getDelEViewSQL(delMap);
            }
            return;
        }
        // Views the caller marked as removed are queued for deletion.
        if (delviews != null && delviews.size() != 0) {
            int n = delviews.size();
            for (int i = 0; i < n; i++) {
                EViewVO eviewVo = (EViewVO)delviews.get(i);
                eviewVo.getDelEViewSQL(delMap);
            }
        }
        // Flow forms get a draft entry at order 0 linking to the form id, ahead of the view menus.
        if (formVo.getIsflow() == 1) {
            MenuVO menuVo = new MenuVO();
            menuVo.setId(Access.getUUID());
            menuVo.setOrderNo(0);
            //起草
            menuVo.setMenuName("起草");
            menuVo.setTarget("viewPage");
            menuVo.setParentId(parentid);
            menuVo.setActive(1);
            menuVo.setIsPrivate(0);
            menuVo.setChgFlag(2);
            menuVo.setLink(formVo.getId());
            menuVo.setUrltype("Flow");
            menuVo.getSQL(saveMap);
        }
        //批量生成并产生视图的导航菜单
        ArrayList menus = new ArrayList();
        int n = views.size();
        // Each view's sort and menu order are its 1-based position, so the third view gets
        // viewsort 3 and orderNo 3. Its module, table id and table name are copied from the form
        // before its SQL is queued.
        for (int i = 0; i < n; i++) {
            EViewVO eviewVo = (EViewVO)views.get(i);
            eviewVo.setViewsort(i + 1);  //加入视图排序
            eviewVo.setAppid(formVo.getAppid());
            eviewVo.setTableid(formVo.getTableid());
            eviewVo.setTablename(formVo.getTablename());
            eviewVo.getESQL(saveMap);
            ViewUtil.getInstance().getSaveViewObjSQL(eviewVo, false, saveMap);
            MenuVO menuVo = new MenuVO();
            menuVo.setId(Access.getUUID());
            menuVo.setOrderNo(i + 1);
            menuVo.setMenuName(eviewVo.getViewName());
            menuVo.setTarget("viewPage");
            menuVo.setParentId(parentid);
            menuVo.setActive(1);
            menuVo.setIsPrivate(0);
            menuVo.setChgFlag(2);
            menuVo.setLink(eviewVo.getId());
            menuVo.setUrltype("View");
            menuVo.getSQL(saveMap);
            menus.add(menuVo);
            //设定视图权限（菜单）
            String roles = eviewVo.getViewroleid();
            // Role ids are separated by semicolons, so 'r1;r2' grants the new menu to two roles
            // through the insert sub-map.
            if (roles != null && roles.length() != 0) {
                AuthenticationUtil.addMoudleMenuViewAuth(menuVo.getId(), roles.split(";"),
                                                         StaticFun.getInstance().getInsertMap(saveMap));
            }
        }
        MenuVO[] menuIds = (MenuVO[])menus.toArray(new MenuVO[menus.size()]);
    }

    public void deleteFlow(List flows, EFormVO formVo, LinkedHashMap saveMap) {
        // With no flows passed, every flow definition whose type equals the form id is queued for
        // deletion.
        if (flows == null || flows.size() == 0) {
            //表单相关的，则删除全部
            ArrayList para = new ArrayList(1);
            para.add(formVo.getId());
            StaticFun.getInstance().setSQLPara(StaticFun.getInstance().getDeleteMap(saveMap),
                                               "delete from TW_HORIZON_FLOW_DEF where type=?", para);
            return;
        }
        // Otherwise each stored flow with no counterpart in flows is deleted, matching either its
        // flowid or its id.
        List haveLst = getFlowList(formVo.getId());
        if (haveLst == null || haveLst.size() == 0) {
            return;
        }
        LinkedHashMap deleteMap = StaticFun.getInstance().getDeleteMap(saveMap);
        int n = haveLst.size(); // 已有的流程
        for (int i = 0; i < n; i++) {
            EFlowVO tmpVo = (EFlowVO)haveLst.get(i); // 还是已有的流程
            if (!getHaveFlow(tmpVo, flows)) { // 如果已有的流程不在传过来的流程中,则删除它
                ArrayList para = new ArrayList(2);
                para.add(tmpVo.getFlowid());
                para.add(tmpVo.getFlowid());
                StaticFun.getInstance().setSQLPara(deleteMap,
                                                   "delete from TW_HORIZON_FLOW_DEF where flowid=? or id=?",
                                                   para);
            }
        }
    }

    /**
     * Matches when an incoming flowid equals the stored flowid or the stored id. It then removes
     * that entry from flows so it can match only once, which changes the caller's list.
     */
    private boolean getHaveFlow(EFlowVO eVo, List flows) {
        int n = flows.size();
        for (int i = 0; i < n; i++) {
            EFlowVO tmpVo = (EFlowVO)flows.get(i);
            if (tmpVo.getFlowid().equals(eVo.getFlowid()) || tmpVo.getFlowid().equals(eVo.getId())) {
                flows.remove(i);
                return true;
            }
        }
        return false;
    }

    private List getFlowList(String formid) {
        // Flows belong to a form through their type column holding the form id; the result is an
        // empty list rather than null.
        ArrayList lst = new ArrayList(1);
        lst.add(formid);
        List result = Access.getMultiObject("select t.id,t.flowid,t.flowname,t.version,t.type " +
                " from TW_HORIZON_FLOW_DEF t where type=?", lst, EFlowVO.class);
        if (result == null) {
            result = new ArrayList(0);
        }
        return result;
    }
}
