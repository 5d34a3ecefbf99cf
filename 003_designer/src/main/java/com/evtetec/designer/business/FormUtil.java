/*
 * Loads, lists, saves and deletes form designer definitions kept in two families of tables,
 * ordinary forms and graphic forms, and keeps the form cache in step with the writes. Reads go
 * through DesignerAccess with the form, table or app id as a bound parameter. Graphic-form rows
 * are given usehtml 4 so callers can tell the two kinds apart. getFormObj assembles a full
 * GraphicFormVO with its fields, relations, buttons, events, subform ids and stored HTML/XML text,
 * and saveFormObj and delFormObj call it to read the flags of a subform's parent forms. Their
 * successful paths end in clearFormCache, which drops cache entries and reloads those flagged as
 * saved locally.
 */
package com.evtetec.designer.business;

import com.evtetec.cache.CacheFactory;
import com.evtetec.cache.ICache;
import com.evtetec.db.Access;
import com.evtetec.designer.designer.DesignerAccess;
import com.evtetec.designer.designer.StaticFun;
import com.evtetec.designer.designer.StaticVar;
import com.evtetec.designer.designer.vo.form.FieldDivVO;
import com.evtetec.designer.designer.vo.form.FormFieldVO;
import com.evtetec.designer.designer.vo.form.FormFieldsAuthDefineVO;
import com.evtetec.designer.designer.vo.form.FormStaticVO;
import com.evtetec.designer.designer.vo.form.FormVO;
import com.evtetec.designer.designer.vo.form.GraphicFormVO;
import com.evtetec.designer.designer.vo.form.HZEventVO;
import com.evtetec.designer.designer.vo.form.TableButtonVO;
import com.evtetec.designer.designer.vo.form.TableRelationVO;
import com.evtetec.template.form.entity.Form;
import com.evtetec.template.form.factory.FormFactory;
import com.evtetec.template.form.service.IFormService;
import com.evtetec.util.StringUtil;
import com.evtetec.util.Tools;
import com.evtetec.workflow.form.Button;
import com.evtetec.workflow.form.FormStaticSQL;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Holds no state except the singleton. Database methods take the target database identifier as a
 * parameter, so one instance can serve several databases.
 */
public class FormUtil {

    /**
     * Marked volatile so that a thread seeing a non-null reference in the unlocked check also sees
     * a fully constructed object.
     */
    private static volatile FormUtil singleClass = null;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check inside the class lock stops two racing threads from each creating one.
     */
    public static FormUtil getInstance() {
        if (singleClass == null) {
            synchronized (FormUtil.class) {
                if (singleClass == null) {
                    singleClass = new FormUtil();
                }
            }
        }
        return singleClass;
    }

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private FormUtil() {
    }

    //取表单到VO中
    public List getFormObjList(String tableid, String dbIdentifier) {
        // Returns a two-element list: index 0 holds the table's ordinary forms with every
        // TF_HORIZON_FORM column, and index 1 holds its graphic forms, whose usehtml is fixed to 4
        // by the query. delFormObjByTableId reads the two entries by position, so this order must
        // be kept.
        ArrayList para = new ArrayList(1);
        para.add(tableid);
        List lst1 = DesignerAccess.getMultiObject("select t.*,t1.tablename,t1.table_name from TF_HORIZON_TABLE t1,TF_HORIZON_FORM t where t.tableid=t1.id and t1.id=? order by t.id", para, GraphicFormVO.class, dbIdentifier);
        List lst2 = DesignerAccess.getMultiObject("select 4 as usehtml,t.id,t.tableid,t1.tablename,t1.table_name,t.jsscript,t.flowformno,t.flowformname,t.width,t.height,t.filename,t.printstyle,t.serverpath from TF_HORIZON_TABLE t1,TF_HORIZON_Form_Graphics t where t.tableid=t1.id and t1.id=? order by t.id", para, GraphicFormVO.class, dbIdentifier);
        List result = new ArrayList(2);
        result.add(lst1);
        result.add(lst2);
        return result;

    }

    /**
     * Concatenates the table's ordinary forms and graphic forms into one flat FormVO list, with
     * ordinary forms first. Graphic rows get the string '4' as usehtml so they stay
     * distinguishable, and issubform is exposed as ftype.
     */
    public List getAllFormByTableId(String tableid, String dbIdentifier) {
        ArrayList para = new ArrayList(1);
        para.add(tableid);

        //从主表单列表中加载（主表单和子表单）
        List lst1 = DesignerAccess.getMultiObject("select a.id,a.form_name as name,a.usehtml,a.issubform as ftype,a.isflow from TF_HORIZON_FORM a  where a.tableid=?", para, FormVO.class, dbIdentifier);
        List lst2 = DesignerAccess.getMultiObject("select a.id,a.flowformname as name,'4' as usehtml,a.issubform as ftype,a.isflow from TF_HORIZON_Form_Graphics a  where a.tableid=?", para, FormVO.class, dbIdentifier);
        List result = new ArrayList(2);
        result.addAll(lst1);
        result.addAll(lst2);
        return result;
    }

    /**
     * Same shape as getAllFormByTableId, but keeps only rows whose ISSUBFORM is not 1. In SQL a
     * NULL ISSUBFORM fails both the != 1 test and the = 1 test, so such rows appear neither here
     * nor in getSubFormByTableId.
     */
    public List getMainFormByTableId(String tableid, String dbIdentifier) {
        ArrayList para = new ArrayList(1);
        para.add(tableid);

        //从主表单列表中加载
        List lst1 = DesignerAccess.getMultiObject("select a.id,a.form_name as name,a.usehtml,a.issubform as ftype,a.isflow from TF_HORIZON_FORM a  where a.tableid=? and a.ISSUBFORM!=1", para, FormVO.class, dbIdentifier);
        List lst2 = DesignerAccess.getMultiObject("select a.id,a.flowformname as name,'4' as usehtml,a.issubform as ftype,a.isflow from TF_HORIZON_Form_Graphics a  where a.tableid=? and a.ISSUBFORM!=1", para, FormVO.class, dbIdentifier);
        List result = new ArrayList(2);
        result.addAll(lst1);
        result.addAll(lst2);
        return result;
    }

    /**
     * Counterpart of getMainFormByTableId: takes only rows with ISSUBFORM=1 from both tables,
     * ordinary forms first.
     */
    public List getSubFormByTableId(String tableid, String dbIdentifier) {
        ArrayList para = new ArrayList(1);
        para.add(tableid);

        //从子表单列表中加载
        List lst1 = DesignerAccess.getMultiObject("select a.id,a.form_name as name,a.usehtml,a.issubform as ftype,a.isflow from TF_HORIZON_FORM a  where a.tableid=? and a.ISSUBFORM=1", para, FormVO.class, dbIdentifier);
        List lst2 = DesignerAccess.getMultiObject("select a.id,a.flowformname as name,'4' as usehtml,a.issubform as ftype,a.isflow from TF_HORIZON_Form_Graphics a  where a.tableid=? and a.ISSUBFORM=1", para, FormVO.class, dbIdentifier);
        List result = new ArrayList(2);
        result.addAll(lst1);
        result.addAll(lst2);
        return result;
    }

    //获取某个应用下的所有表单
    public List getFormListByAppId(String appid, String dbIdentifier) {
        // Finds forms through the module design link, whose typeid is the table id, for the given
        // appid. Here ftype carries a fixed label naming the kind of form rather than the
        // issubform flag. Each query sorts by name on its own, so all ordinary forms come before
        // all graphic ones.
        ArrayList para = new ArrayList(1);
        para.add(appid);
        List lst1 = DesignerAccess.getMultiObject("select a.id,a.form_name as name,'普通表单' as ftype from TF_HORIZON_FORM a,TF_HORIZON_TABLE b,TSR_HORIZON_Module_Design c  where a.tableid=b.id and b.id=c.typeid and c.appid=? order by a.form_name", para, FormVO.class, dbIdentifier);
        List lst2 = DesignerAccess.getMultiObject("select a.id,a.flowformname as name,'图形表单' as ftype from TF_HORIZON_Form_Graphics a,TSR_HORIZON_Module_Design c  where a.tableid=c.typeid and c.appid=? order by a.flowformname", para, FormVO.class, dbIdentifier);
        List result = new ArrayList();
        result.addAll(lst1);
        result.addAll(lst2);
        return result;
    }

    //表单列表（用于调出）
    public List getAllFormList(String dbIdentifier) {
        //表单列表，按应用分组
        //只从主表单列表中加载，去除子表单数据
        List lst1 = DesignerAccess.getMultiMap("select n.* from (select a.id ,a.form_name as label,d.app_name,c.appid,a.openpath,m.template_path from TF_HORIZON_FORM a left join TF_HORIZON_Template m on a.openpath=m.id,TF_HORIZON_TABLE b,TSR_HORIZON_Module_Design c,TS_HORIZON_Module d where a.tableid=b.id and b.id=c.typeid and d.id = c.appid and a.issubform !=1 union select a.id,a.flowformname as name,d.app_name,c.appid,a.openpath,m.template_path from TF_HORIZON_Form_Graphics a  left join TF_HORIZON_Template m on a.openpath=m.id,TSR_HORIZON_Module_Design c,TS_HORIZON_Module d where a.tableid=c.typeid  and d.id = c.appid and a.issubform!=1 ) n order by n.app_name", null, dbIdentifier);
        // The UNION takes its column names from its first branch, so graphic-form names come back
        // under label even though that branch aliases them as name; UNION also drops identical
        // rows. Subforms are excluded. The template path comes from a left join, so forms without
        // a template still appear. Rows are sorted only by app name.
        return lst1;
    }

    //流程列表（用于调出）
    public List getAllFlowList(String dbIdentifier) {
        // The correlated subquery keeps only the highest version of each flowid; for example,
        // versions 1, 2 and 3 of one flow yield just the version 3 row.
        List lst1 = DesignerAccess.getMultiMap("select t.flowid as id,t.flowname as label,t.typename as app_name from tw_hz_flow_def t where version=(select max(version) from tw_hz_flow_def where t.flowid=flowid)", null, dbIdentifier);
        List lst = new ArrayList();
        // A null query result yields an empty list. The row maps are modified in place and then
        // added to the new list.
        if (lst1 != null && lst1.size() > 0) {
            for (int i = 0; i < lst1.size(); i++) {
                Map map = (Map) lst1.get(i);
                String typeName = (String) map.get("app_name");
                // Flows whose typename is null or empty are grouped under the fixed unclassified
                // label, so every row has an app_name to group by.
                if (typeName == null || typeName.equals("")) {
                    map.put("app_name", "未分类");
                }
                lst.add(map);
            }
        }
        return lst;
    }

    //表单片段列表（用于调出）
    //isDefForm为true时只列出非流程的表单片段
    public List getAllFormStaticList(boolean isDefForm, String dbIdentifier) {
        List lst = null;
        // When isDefForm is true, fs.isflow='0' is added to both UNION branches. Otherwise
        // fragments of flow forms are listed as well. In both queries the id column is built by
        // HZSQL_CONCAT from formid, '/' and the fragment id.
        if (isDefForm) {
            lst = DesignerAccess.getMultiMap("select n.* from (select HZSQL_CONCAT(fs.formid,'/',fs.id) as id ,fs.static_name as label,d.app_name,c.appid from TF_HORIZON_FORM_STATIC fs, TF_HORIZON_FORM a,TF_HORIZON_TABLE b,TSR_HORIZON_Module_Design c,TS_HORIZON_Module d where fs.isflow='0' and  fs.tableid=b.id and a.tableid=b.id and b.id=c.typeid and d.id = c.appid and a.issubform !=1 union select HZSQL_CONCAT(fs.formid,'/',fs.id) as id,fs.static_name as label,d.app_name,c.appid from TF_HORIZON_FORM_STATIC fs, TF_HORIZON_Form_Graphics a,TSR_HORIZON_Module_Design c,TS_HORIZON_Module d where fs.isflow='0' and fs.tableid=c.typeid  and d.id = c.appid and a.issubform!=1 ) n order by n.app_name", null, dbIdentifier);
        } else {
            lst = DesignerAccess.getMultiMap("select n.* from (select HZSQL_CONCAT(fs.formid,'/',fs.id) as id ,fs.static_name as label,d.app_name,c.appid from TF_HORIZON_FORM_STATIC fs, TF_HORIZON_FORM a,TF_HORIZON_TABLE b,TSR_HORIZON_Module_Design c,TS_HORIZON_Module d where fs.tableid=b.id and a.tableid=b.id and b.id=c.typeid and d.id = c.appid and a.issubform !=1 union select HZSQL_CONCAT(fs.formid,'/',fs.id) as id,fs.static_name as label,d.app_name,c.appid from TF_HORIZON_FORM_STATIC fs, TF_HORIZON_Form_Graphics a,TSR_HORIZON_Module_Design c,TS_HORIZON_Module d where fs.tableid=c.typeid  and d.id = c.appid and a.issubform!=1 ) n order by n.app_name", null, dbIdentifier);
        }
        return lst;
    }

    //列出某租户代码下所有表单
    public List getAllFormListByTenantCode(String dbIdentifier, String tenantCode) {
        //所有表单，按应用分组
        //只从主表单列表中加载，去除子表单数据
        List lst1 = DesignerAccess.getMultiMap("select n.* from (select a.id ,a.form_name as label,d.app_name,c.appid,a.openpath,m.template_path from TF_HORIZON_FORM a left join TF_HORIZON_Template m on a.openpath=m.id,TF_HORIZON_TABLE b,TSR_HORIZON_Module_Design c,TS_HORIZON_Module d where a.tableid=b.id and b.id=c.typeid and d.id = c.appid and a.issubform !=1 union select a.id,a.flowformname as name,d.app_name,c.appid,a.openpath,m.template_path from TF_HORIZON_Form_Graphics a  left join TF_HORIZON_Template m on a.openpath=m.id,TSR_HORIZON_Module_Design c,TS_HORIZON_Module d where a.tableid=c.typeid  and d.id = c.appid and a.issubform!=1 ) n order by n.app_name", null, dbIdentifier);
        // Returns the same rows as getAllFormList.
        return lst1;
    }

    //列出某租户代码下所有流程
    public List getAllFlowListByTenantCode(String dbIdentifier, String tenantCode) {
        //暂时没有做租户隔离
        List lst1 = DesignerAccess.getMultiMap("select t.flowid as id,t.flowname as label,t.typename as app_name from tw_hz_flow_def t where version=(select max(version) from tw_hz_flow_def where t.flowid=flowid)", null, dbIdentifier);
        // Same latest-version flow list and unclassified fallback as getAllFlowList.
        List lst = new ArrayList();
        if (lst1 != null && lst1.size() > 0) {
            for (int i = 0; i < lst1.size(); i++) {
                Map map = (Map) lst1.get(i);
                String typeName = (String) map.get("app_name");
                if (typeName == null || typeName.equals("")) {
                    map.put("app_name", "未分类");
                }
                lst.add(map);
            }
        }
        return lst;
    }


    //取表单到VO中
    public GraphicFormVO getFormObj(String formid, String dbIdentifier) {

        ArrayList para = new ArrayList(1);
        para.add(formid);
        // Tries the ordinary-form query first and falls back to the graphic-form query only when
        // the first returns null. A null from both ends the method with null before any field data
        // is loaded.
        GraphicFormVO tmpForm = (GraphicFormVO) DesignerAccess.getSingleObject(StaticVar.SQL_GetDefaultForm, para, GraphicFormVO.class, dbIdentifier);
        if (tmpForm == null) {
            tmpForm = (GraphicFormVO) DesignerAccess.getSingleObject(StaticVar.SQL_GetGraphicForm, para, GraphicFormVO.class, dbIdentifier);
            if (tmpForm == null) {
                return null;
            } else {
                //历史图形表单都属于4类
                tmpForm.setUsehtml(4);
                // The id is placed inside a quoted SQL literal, so each single quote is doubled;
                // for example, a'b becomes 'a''b'. The background is stored as hex text, which
                // hexbyte2byte turns back into bytes, reversing the byte2hex used in saveFormObj.
                byte[] pic = DesignerAccess.getBlobContentBytes("TF_HORIZON_Form_Graphics", "backpic", "id='" + formid.replace("'", "''") + "'", dbIdentifier);
                tmpForm.setBackpic(Tools.hexbyte2byte(pic));
                //加载字段分组信息
                List tmpList = DesignerAccess.getMultiObject("SELECT * FROM TF_HORIZON_Form_Graphics_DIV WHERE flowformid=?  ORDER BY FIELDNO", para, FieldDivVO.class, dbIdentifier);
                if (tmpList == null) {
                    tmpList = new ArrayList(0);
                }
                tmpForm.setDivfields(tmpList);
            }
        }
        //取表单中的所有字段信息
        String sql = "select A.*,t4.serial_name as serial_name,t6.Relation_title as relation_title  from " +
                "(select t1.fieldid as fieldid,t1.formid as formid,t1.tableid as tableid,t1.map_mode as map_mode,t3.tablename as tablename,t3.table_name as table_name,t5.fieldname as fieldname," +
                "t2.id as id,t2.field_name as field_name, t2.inputtype,t2.note,t2.dictid,t2.allownull,t2.field_order,t2.selecttype," +
                "t2.defaultvalue,t2.dictname,t2.doccoderule, t2.onclick,t2.onchange,t2.onblur,t2.allownewvalue,t2.signflag,t2.encryptflag,t2.txtlinenum,t2.sieraltype," +
                "t2.ISDEFRELATION, t2.RFIELDID,t2.RFIELDNAME,t2.FIELDDBSOURCE,t2.SQLVALUE,t2.f0,t2.f1,t2.f2,t2.f3,t2.f4,t2.dictlist" +
                " from TF_HORIZON_Table_Field t5,TF_HORIZON_TABLE t3 , TFR_HORIZON_Field_Form t1" +
                "  left join TF_HORIZON_Form_Field t2 on t2.formid=t1.formid  and t2.fieldid = t1.fieldid  where t5.id=t1.fieldid and t3.id = t1.tableid and t1.formid=?  order by t2.field_order" +
                ") A  " +
                "left join TF_HORIZON_Number_Format t4 on  (" +
                " A.doccoderule = t4.serial_no or A.doccoderule = t4.id)" +
                " left join TF_HORIZON_FORM_MRTABLE t6 on (A.RFIELDID = t6.id)";
        // Loads fields as configured on this form. The inner query starts from the form-field
        // binding table and left joins the per-form settings in TF_HORIZON_Form_Field, so a bound
        // field without settings still appears with null setting columns. The numbering rule name
        // is found by matching doccoderule against either serial_no or id.
        List result4 = DesignerAccess.getMultiObject(sql, para, FormFieldVO.class, dbIdentifier);
        // This result and the ones below are replaced by empty lists when null, so users of the VO
        // can iterate fields, table fields, relations, buttons and events without null checks.
        if (result4 == null) {
            result4 = new ArrayList(0);
        }
        tmpForm.setFields(result4);

        //流程参数表单使用，获得表单中所有字段的信息，包括未设置字段
        //注意，编号规则实行向前兼容
        List result5 = DesignerAccess.getMultiObject("select t1.formid,t1.fieldid,t2.tableid,t3.tablename,t3.table_name,t2.fieldname," +
                "t2.field_name,t2.inputtype,t2.note,t2.dictid,t2.allownull,t2.field_order,t2.selecttype," +
                "t2.defaultvalue,t2.dictname,t2.doccoderule,t2.onclick,t2.onchange,t2.onblur,t2.allownewvalue,t2.signflag,t2.encryptflag,t2.txtlinenum,t2.dictlist,t2.sieraltype," +
                "t2.ISDEFRELATION,t2.RFIELDID,t2.RFIELDNAME,t2.FIELDDBSOURCE,t2.SQLVALUE," +
                "t2.f0,t2.f1,t2.f2,t2.f3,t2.f4,t4.serial_name,t6.Relation_title from " +
                "TFR_HORIZON_Field_Form t1,TF_HORIZON_TABLE t3,TF_HORIZON_Table_Field t2 " +
                " left join TF_HORIZON_Number_Format t4 on (t2.doccoderule = t4.id or t2.doccoderule = t4.serial_no)" +
                " left join TF_HORIZON_FORM_MRTABLE t6 on (t2.RFIELDID = t6.id)" +
                " where t3.id= t1.tableid and t2.id = t1.fieldid and t1.formid=? order by t2.field_order", para, FormFieldVO.class, dbIdentifier);
        // Unlike result4, these setting columns come from the table-level definitions in
        // TF_HORIZON_Table_Field. Every field bound to the form is listed with the settings of its
        // table field, ordered by that field_order.
        if (result5 == null) {
            result5 = new ArrayList(0);
        }
        tmpForm.setTablefields(result5);

        //设置表单的关联关系集合
        List result6 = DesignerAccess.getMultiObject("select t.*,t3.table_name from TFR_HORIZON_Form_Table t,TF_HORIZON_TABLE t3 where t.tableid=t3.id and t.formid=?", para, TableRelationVO.class, dbIdentifier);
        // Loads the tables related to this form together with their physical table_name. Like the
        // buttons and events below, they are looked up by the same formid parameter.
        if (result6 == null) {
            result6 = new ArrayList(0);
        }
        tmpForm.setRelation(result6);

        //加载表单按钮
        List result7 = DesignerAccess.getMultiObject("select * from TF_HORIZON_Form_Button t where formid=? order by button_order", para, TableButtonVO.class, dbIdentifier);
        if (result7 == null) {
            result7 = new ArrayList(0);
        }
        tmpForm.setButtons(result7);
        //加载动作事件
        List result8 = DesignerAccess.getMultiObject("select * from TS_HORIZON_EVENT where objid=?", para, HZEventVO.class, dbIdentifier);
        if (result8 == null) {
            result8 = new ArrayList(0);
        }
        tmpForm.setEvents(result8);
        // The text members start as empty strings, so a form with no stored code returns "" rather
        // than null. The usehtml branch below overwrites only the texts that its value says exist.
        tmpForm.setSubforms("");
        tmpForm.setFormxml("");
        tmpForm.setFormxsl("");
        tmpForm.setHtml("");
        tmpForm.setMapxml("");
        // Each row is a one-column list. The ids are joined with ';': rows s1 and s2 give
        // ";s1;s2", and removing the first character leaves "s1;s2", which is the format
        // getSubFormFields splits.
        List subforms = DesignerAccess.getMultiList("select subformid from TFR_HORIZON_Form_Sub where formid=?", para, dbIdentifier);
        if (subforms != null && subforms.size() != 0) {
            StringBuffer sb = new StringBuffer();
            int n = subforms.size();
            for (int i = 0; i < n; i++) {
                List tmpLst = (List) subforms.get(i);
                sb.append(";").append(tmpLst.get(0));
            }
            if (sb.length() > 0) {
                sb.deleteCharAt(0);
            }
            tmpForm.setSubforms(sb.toString());
        }
        //判断usehtml的编号
        int usehtml = tmpForm.getUsehtml();
        // usehtml values 1 to 3 load the HTML text, and 2 also loads the XML, XSL and field
        // mapping text. Graphic forms (4) and any other value load none of these.
        if (usehtml > 0 && usehtml < 4) {
            //获取HTML的内容
            String html = FormStaticSQL.getInstance().getFormHTMLCode(formid, "HTML", dbIdentifier);
            tmpForm.setHtml(html);
            if (usehtml == 2) {
                //获取FORMXML，XSL，MAP的内容
                tmpForm.setFormxml(FormStaticSQL.getInstance().getFormHTMLCode(formid, "XML", dbIdentifier));
                tmpForm.setFormxsl(FormStaticSQL.getInstance().getFormHTMLCode(formid, "XSL", dbIdentifier));
                tmpForm.setMapxml(FormStaticSQL.getInstance().getFormHTMLCode(formid, "MAPXML", dbIdentifier));
            }
        }
        return tmpForm;
    }

    //取主表单的子表单的所有字段信息（含隐藏）
    //参数para的第一项为以分号分隔的subformid
    public List getSubFormFields(List para, String dbIdentifier) {
        // para holds the ';'-joined id string built by getFormObj. A string shorter than 32
        // characters, including the text "null" that String.valueOf gives for a null entry,
        // returns an empty list without querying.
        String subformid = String.valueOf(para.get(0));
        if (subformid != null && subformid.length() >= 32) {
            String sql = "select t1.formid,t1.fieldid,t2.fieldname,t2.field_name from TFR_HORIZON_Field_Form t1,TF_HORIZON_Table_Field t2 " +
                    " where t1.fieldid=t2.id and t1.formid ";
            //每个子表单ID作为绑定参数传入
            String[] subformIds = subformid.split(";", -1);
            // Splitting with limit -1 keeps trailing empty strings, so "a;b;" yields three ids,
            // the third bound as an empty parameter. One placeholder is added per id: "a;b" ends
            // the SQL in " in (?,?)", while a single id uses "=?".
            List sqlPara = new ArrayList(subformIds.length);
            StringBuffer marks = new StringBuffer();
            for (int i = 0; i < subformIds.length; i++) {
                sqlPara.add(subformIds[i]);
                marks.append(i == 0 ? "?" : ",?");
            }
            if (subformIds.length == 1) {
                sql += "=?";
            } else {
                sql += " in (" + marks + ")";
            }
            List result = DesignerAccess.getMultiObject(sql, sqlPara, FormFieldVO.class, dbIdentifier);
            if (result == null) {
                result = new ArrayList(0);
            }
            return result;
        } else {
            return new ArrayList(0);
        }
    }

    //保存表单
    public String saveFormObj(GraphicFormVO dFormVo, LinkedHashMap saveMap, String dbIdentifier) {
        // getSQL writes this form's statements into saveMap, and the map is passed through
        // StaticFun.getAllSaveMap into one batch. The cache and stored-text steps run only when
        // the batch succeeds; otherwise "" is returned.
        dFormVo.getSQL(saveMap);
        if (DesignerAccess.executeMultiUpdate(StaticFun.getInstance().getAllSaveMap(saveMap), dbIdentifier)) {
            //检验是否为子表单，首先得到所有主表单ID,根据ID清除缓存
            if (dFormVo.getIssubform() == 1) {
                // A saved subform affects its parent forms. Each parent found in
                // TFR_HORIZON_Form_Sub is loaded through getFormObj to read its issavelocal flag,
                // and its cache entry is then cleared with that flag.
                String sqlSubForm = "select formid from TFR_HORIZON_Form_Sub where subformid=?";
                List subPara = new ArrayList(1);
                subPara.add(dFormVo.getId());
                List lstFormIds = DesignerAccess.getMultiList(sqlSubForm, subPara, dbIdentifier);
                if (lstFormIds != null && !lstFormIds.isEmpty()) {
                    String[] mainformIds = new String[lstFormIds.size()];
                    int[] mainisSaveLocal = new int[lstFormIds.size()];
                    for (int i = 0; i < lstFormIds.size(); i++) {
                        // Each row from getMultiList is a list whose first element is the parent
                        // formid.
                        String mainFormId = (String) ((List) lstFormIds.get(i)).get(0);
                        GraphicFormVO mainFormVo = FormUtil.getInstance().getFormObj(mainFormId, dbIdentifier);
                        mainformIds[i] = mainFormId;
                        mainisSaveLocal[i] = mainFormVo.getIssavelocal();
                    }
                    clearFormCache(mainformIds, mainisSaveLocal);
                }
            }
            //保存数据库
            boolean back = true;//返回是否保存成功
            //如果是图形表单则保存背景图到备份中
            if (dFormVo.getUsehtml() == 4) {
                byte[] pic = dFormVo.getBackpic();
                if (pic == null || pic.length == 0) {
                    //目前没有保存
                } else {
                    // Encoded with Tools.byte2hex before the upload; getFormObj reverses it with
                    // hexbyte2byte.
                    String hexpic = Tools.byte2hex(pic);
                    ByteArrayInputStream in = new ByteArrayInputStream(hexpic.getBytes());
                    back = DesignerAccess.updateBlob("TF_HORIZON_Form_Graphics", "backpic", in, dFormVo.getId(), dbIdentifier);
                    if (!back) {
                        System.out.println("图形表单的背景保存失败！");
                        return "";
                    }
                }
            } else if (dFormVo.getUsehtml() > 0) {
                // For usehtml above 0 other than 4, the HTML, XML, XSL and mapping texts all go
                // into the htmlcode column of TF_HORIZON_FORM_HTML, each under its own row id
                // taken from the VO. Null or empty text leaves the stored row as it is.
                String html = dFormVo.getHtml();
                if (html == null || html.length() == 0) {
                    //目前没有保存
                } else {
                    byte[] bytehtml = null;
                    try {
                        // HTML is encoded as UTF-8, whereas the XML, XSL and mapping texts below
                        // use the JVM default charset.
                        bytehtml = html.getBytes("UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    ByteArrayInputStream in = new ByteArrayInputStream(bytehtml);
                    back = DesignerAccess.updateBlob("TF_HORIZON_FORM_HTML", "htmlcode", in, dFormVo.getHtmlid(), dbIdentifier);
                    if (!back) {
                        System.out.println("HTML保存失败！");
                        return "";
                    }
                }
                String xml = dFormVo.getFormxml();
                if (xml == null || xml.length() == 0) {
                    //目前没有保存
                } else {
                    ByteArrayInputStream in = new ByteArrayInputStream(xml.getBytes());
                    back = DesignerAccess.updateBlob("TF_HORIZON_FORM_HTML", "htmlcode", in, dFormVo.getXmlid(), dbIdentifier);
                    if (!back) {
                        System.out.println("XML保存失败！");
                        return "";
                    }
                }
                String xsl = dFormVo.getFormxsl();
                if (xsl == null || xsl.length() == 0) {
                    //目前没有保存
                } else {
                    ByteArrayInputStream in = new ByteArrayInputStream(xsl.getBytes());
                    back = DesignerAccess.updateBlob("TF_HORIZON_FORM_HTML", "htmlcode", in, dFormVo.getXslid(), dbIdentifier);
                    if (!back) {
                        System.out.println("XSL保存失败！");
                        return "";
                    }
                }
                String map = dFormVo.getMapxml();
                if (map == null || map.length() == 0) {
                    //目前没有保存
                } else {
                    ByteArrayInputStream in = new ByteArrayInputStream(map.getBytes());
                    back = DesignerAccess.updateBlob("TF_HORIZON_FORM_HTML", "htmlcode", in, dFormVo.getMapid(), dbIdentifier);
                    if (!back) {
                        System.out.println("字段节点对应关系保存失败！");
                        return "";
                    }
                }

            }
            // The saved form's own entry is cleared last, so any reload for a locally saved form
            // happens after all writes above.
            String[] formIds = new String[1];
            int[] isSaveLocal = new int[1];
            formIds[0] = dFormVo.getId();
            isSaveLocal[0] = dFormVo.getIssavelocal();
            clearFormCache(formIds, isSaveLocal);
            return dFormVo.getId();
        } else
            return "";//错误

    }

    //保存表单
    public String saveFormObj(GraphicFormVO dFormVo, String dbIdentifier) {
        // Convenience overload that starts from a fresh save map obtained from StaticFun.
        LinkedHashMap saveMap = StaticFun.getInstance().getNewSaveMap();
        return saveFormObj(dFormVo, saveMap, dbIdentifier);
    }

    //删除表单
    //formid中用逗号分隔
    public boolean delFormObj(String formid, String dbIdentifier) {
        // All delete statements go into this one map and run as a single batch after the loop.
        LinkedHashMap saveMap = new LinkedHashMap();
        // Ids are split on ',' without trimming; for example, "a, b" looks up "a" and " b".
        String[] formlist = formid.split(",");
        String[] formIds = new String[formlist.length];
        int[] isSaveLocal = new int[formlist.length];
        List mainformIds = new ArrayList();
        List mainisSaveLocal = new ArrayList();
        int n = formlist.length;
        for (int i = 0; i < n; i++) {
            ArrayList para = new ArrayList(1);
            para.add(formlist[i]);
            // Uses the same lookup order as getFormObj. An id found in neither table is skipped,
            // and the remaining ids are still processed.
            GraphicFormVO tmpForm = (GraphicFormVO) DesignerAccess.getSingleObject(StaticVar.SQL_GetDefaultForm, para, GraphicFormVO.class, dbIdentifier);
            if (tmpForm == null) {
                tmpForm = (GraphicFormVO) DesignerAccess.getSingleObject(StaticVar.SQL_GetGraphicForm, para, GraphicFormVO.class, dbIdentifier);
                if (tmpForm == null) {
                    //找不到的表单跳过，不影响其他表单
                    continue;
                } else {
                    //历史图形表单都属于4类
                    tmpForm.setUsehtml(4);
                }
            }
            formIds[i] = formlist[i];
            // Deleted forms are passed to clearFormCache with flag 0, so their entries are only
            // removed, never reloaded.
            isSaveLocal[i] = 0;
            //检验是否为子表单，首先得到所有主表单ID,根据ID清除缓存
            if (tmpForm.getIssubform() == 1) {
                String sqlSubForm = "select formid from TFR_HORIZON_Form_Sub where subformid=?";
                // para still holds this form's id, so it serves as the subformid parameter when
                // looking up the parent forms.
                List lstFormIds = DesignerAccess.getMultiList(sqlSubForm, para, dbIdentifier);
                if (lstFormIds != null && !lstFormIds.isEmpty()) {
                    for (int j = 0; j < lstFormIds.size(); j++) {
                        String mainFormId = (String) ((List) lstFormIds.get(j)).get(0);
                        GraphicFormVO mainFormVo = FormUtil.getInstance().getFormObj(mainFormId, dbIdentifier);
                        mainformIds.add(mainFormId);
                        // The parent flags are stored boxed in this list and turned back into ints
                        // before the cache is cleared.
                        mainisSaveLocal.add(mainFormVo.getIssavelocal());
                    }
                }
            }
            // delSQL appends this form's delete statements to the shared map.
            tmpForm.delSQL(saveMap);
        }
        // An empty map means no id matched a form, so false is returned without touching the
        // database or the cache.
        if (saveMap.isEmpty()) {
            return false;
        } else {
            boolean isOk = DesignerAccess.executeMultiUpdate(saveMap, dbIdentifier);
            if (isOk) {
                // Cache entries are cleared only after the batch succeeds: first the deleted
                // forms, then the parents of deleted subforms, which are reloaded when their
                // issavelocal is 1.
                clearFormCache(formIds, isSaveLocal);
                if (mainformIds != null && !mainformIds.isEmpty()) {
                    int[] iSubSaveLocal = new int[mainisSaveLocal.size()];
                    for (int i = 0; i < mainisSaveLocal.size(); i++) {
                        // String.valueOf followed by parseInt turns each boxed flag back into an
                        // int for the parallel array.
                        iSubSaveLocal[i] = Integer.parseInt(String.valueOf(mainisSaveLocal.get(i)));
                    }
                    clearFormCache((String[]) mainformIds.toArray(new String[mainformIds.size()]), iSubSaveLocal);
                }
            }
            return isOk;
        }
    }

    //删除某表的所有表单
    public void delFormObjByTableId(LinkedHashMap saveMap, String tableid, String dbIdentifier) {
        // Only appends delete statements to the caller's saveMap and runs nothing. The caller must
        // execute the map and clear the caches. Index 0 holds the ordinary forms and index 1 the
        // graphic forms.
        List formlist = getFormObjList(tableid, dbIdentifier);
        ArrayList lst1 = (ArrayList) formlist.get(0);
        if (lst1 != null) {
            int n = lst1.size();
            for (int i = 0; i < n; i++) {
                GraphicFormVO tmpForm = (GraphicFormVO) lst1.get(i);
                tmpForm.delSQL(saveMap);
            }
        }
        ArrayList lst2 = (ArrayList) formlist.get(1);
        if (lst2 != null) {
            int n = lst2.size();
            for (int i = 0; i < n; i++) {
                GraphicFormVO tmpForm = (GraphicFormVO) lst2.get(i);
                tmpForm.delSQL(saveMap);
            }
        }
    }

    //获取数据表单与流程表单
    private List getAllFlowFormList(int iFlag, String identifier) {
        //列出所有启用流程的普通表单与图形表单
        String SQL1 = "select a.id,a.form_name,b.tablename,c.app_name,c.id from tf_horizon_form a  inner join tf_horizon_table b on a.isflow=1 and a.tableid=b.id  " +
                "left join tsr_horizon_module_design d on d.typeid = b.id  " +
                "left join ts_horizon_module c on c.id = d.appid  " +
                "order by c.id";
        // Ordinary forms use an inner join with isflow=1 in its condition and left joins to the
        // module, so flow forms without a module still appear. Graphic forms need a module link to
        // appear.
        String SQL2 = "select a.id,a.flowformname,a.tablename ,c.app_name,c.id as app_id from tf_horizon_form_graphics a  ," +
                "ts_horizon_module c, tsr_horizon_module_design d where a.isflow=1 and c.id = d.appid and d.typeid = a.tableid order by c.id";
        // Both queries run on every call. iFlag 1 returns [ordinary rows], 2 returns [graphic
        // rows], and any other value returns both in that order; each row is a list of column
        // values.
        List result = new ArrayList();
        List html = DesignerAccess.getMultiList(SQL1, null, identifier);
        List map = DesignerAccess.getMultiList(SQL2, null, identifier);
        if (iFlag == 1) {
            result.add(html);
        } else if (iFlag == 2) {
            result.add(map);
        } else {
            result.add(html);
            result.add(map);
        }
        return result;
    }

    //获得默认表单的流程表单
    public List getDefaultFormList(String formid, String identifier) {
        List para = new ArrayList();
        // Takes the single entry of the iFlag 1 result: the rows of flow-enabled ordinary forms.
        return (List) this.getAllFlowFormList(1, identifier).get(0);
    }

    //获得图形表单的流程表单
    public List getGraphicFormList(String formid, String identifier) {
        // Takes the single entry of the iFlag 2 result: the rows of flow-enabled graphic forms.
        return (List) this.getAllFlowFormList(2, identifier).get(0);
    }

    /**
     * 取得字段权限定义的数据对象
     */
    public List<FormFieldsAuthDefineVO> getFormFieldsAuthByFormId(String formid, String identifier) {
        // Delegates to FormFieldsAuthDefineUtil with the same form id and database identifier.
        return FormFieldsAuthDefineUtil.getInstance().getFormFieldAuthDefineList(formid, identifier);
    }

    /**
     * 按表单ID取得表单的按钮
     *
     * @param formid
     * @param identifier
     * @return
     */
    public List<Button> getFormButtonListByFormId(String formid, String identifier) {
        List lstParam = new ArrayList();
        lstParam.add(formid);
        // Unlike the button query in getFormObj, this one has no ORDER BY, and its rows map to the
        // workflow Button class.
        String sql = "select * from tf_horizon_form_button t where t.formid=?";
        List lst = DesignerAccess.getMultiObject(sql, lstParam, Button.class, identifier);
        return lst;
    }

    /**
     * 按表单ID取得表单片段
     *
     * @param formid
     * @param identifier
     * @return
     */
    public static List<FormStaticVO> getFormsStaticListByFormId(HttpServletRequest request, String formid,
                                                                String identifier) {
        // Static, unlike the other public methods; it delegates to FormStaticUtil and passes the
        // request through.
        return FormStaticUtil.getInstance().getFormStaticFileList(formid, identifier, request);
    }

    /**
     * 通过表单ID及模式判断是否存在字段权限定义
     *
     * @param formid
     * @param identifier
     * @param flag
     * @return
     */
    public FormFieldsAuthDefineVO getFieldAuthByFormId(String formid, String identifier, String flag) {
        String sql = "select id from TF_HORIZON_WORKFORM_FIELDAUTH where formid=? and authflag=?";
        List lstConditions = new ArrayList();
        lstConditions.add(formid);
        lstConditions.add(flag);
        // Counts matching rows first and loads one only when the count is positive; with no row
        // for this formid and authflag, the result is null. Only the id column is selected into
        // the returned VO.
        if (Access.getRsCount(sql, lstConditions, identifier) > 0) {
            return (FormFieldsAuthDefineVO) Access.getSingleObject(sql, lstConditions, FormFieldsAuthDefineVO.class, identifier);
        } else {
            return null;
        }
    }

    /**
     * 返回非只读字段(以"|"分隔)
     *
     * @param allformfield
     * @return
     */
    public String getReadFormFieldsAuth(String allformfield) {
        // Splits the input on '|' and keeps the part of each entry before its first '=', rejoined
        // with '|'; for example, "a=1|b=2|c" gives "a|b|c". When StringUtil.hasValue rejects the
        // input, the result is "".
        StringBuffer sb = new StringBuffer();
        if (StringUtil.hasValue(allformfield)) {
            String strTmpA[] = allformfield.split("\\|");
            if (strTmpA != null && strTmpA.length > 0) {
                for (int i = 0; i < strTmpA.length; i++) {
                    String strKey[] = strTmpA[i].split("=");
                    sb.append(strKey[0]);
                    if (i != strTmpA.length - 1) {
                        sb.append("|");
                    }
                }
            }
        }
        return sb.toString();
    }

    /**
     * 在对表单保存、更新、删除时，需要同步更新缓存数据
     * 重新加载更新保存表单VO对象
     * <p>
     * 1.如果保存到本地：删除失效的缓存 并尝试重新加载
     * 2.保存到服务器：删除失效的缓存
     *
     * @param formIds
     */
    public void clearFormCache(String[] formIds, int[] isSaveLocal) {
        // formIds and isSaveLocal are parallel arrays, and isSaveLocal must be at least as long as
        // formIds. Each id is removed from the cache, and only flag 1 reloads it from the form
        // service and caches the first Form returned, keyed by the form id. A null or empty
        // formIds changes nothing.
        ICache cache = CacheFactory.getCache();
        if (formIds != null && formIds.length > 0) {
            for (int i = 0; i < formIds.length; i++) {
                String formId = formIds[i];
                int iSaveLocal = isSaveLocal[i];
                //移除缓存
                cache.remove(formId);
                //如果保存到本地，重新加载至缓存
                if (iSaveLocal == 1) {
                    IFormService f = FormFactory.getFormService();
                    List<Form> forms = f.getForms(new String[]{formId});
                    if (null != forms && !forms.isEmpty()) {
                        cache.put(formId, forms.get(0));
                    }
                }
            }
        }
    }
}
