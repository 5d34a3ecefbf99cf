/*
 * Loads, saves and deletes form designs kept in two table families: plain and flow forms in
 * TF_HORIZON_FORM, and graphic forms in TF_HORIZON_Form_Graphics, which are tagged with usehtml 4.
 * Most list queries run once per family and join the two results, with plain forms first.
 * getFormObj builds a full GraphicFormVO from many related tables. saveFormObj and delFormObj send
 * SQL gathered in a LinkedHashMap to DesignerAccess.executeMultiUpdate, and saveFormObj writes
 * template and picture blobs only after that update succeeds. All database work is delegated to
 * DesignerAccess, keyed by the caller's dbIdentifier.
 */
package com.evtetec.designer.business;

import com.evtetec.designer.designer.DesignerAccess;
import com.evtetec.designer.designer.StaticFun;
import com.evtetec.designer.designer.StaticVar;
import com.evtetec.designer.designer.vo.form.FieldDivVO;
import com.evtetec.designer.designer.vo.form.FormFieldVO;
import com.evtetec.designer.designer.vo.form.FormVO;
import com.evtetec.designer.designer.vo.form.GraphicFormVO;
import com.evtetec.designer.designer.vo.form.HZEventVO;
import com.evtetec.designer.designer.vo.form.TableButtonVO;
import com.evtetec.designer.designer.vo.form.TableRelationVO;
import com.evtetec.util.Tools;
import com.evtetec.workflow.form.FormStaticSQL;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FormUtil
{
    /**
     * Lazily created shared instance; volatile so the double-checked locking in getInstance never
     * hands out a half-built object to another thread.
     */
    private static volatile FormUtil singleClass = null;

    public static FormUtil getInstance()
    {
        // The unsynchronized check skips the lock once the instance exists, and the second check
        // inside the lock stops two racing threads from each creating one.
        if (null == singleClass)
        {
            synchronized (FormUtil.class)
            {
                if (null == singleClass)
                {
                    singleClass = new FormUtil();
                }
            }
        }

        return singleClass;
    }

    /**
     * Private so getInstance is the only way to obtain an instance.
     */
    private FormUtil()
    {
    }

    /**
     * 将字符串转为SQL字符串常量（单引号加倍）
     */
    private static String quoteLiteral(String value)
    {
        // Used where a condition string must be built by hand rather than bound as a parameter.
        // String.valueOf turns null into "null", so null yields 'null'; an input of O'Brien
        // becomes 'O''Brien'.
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    /**
     * 查询对应表单列表
     * 
     * @param tableid 数据表id
     * @param dbIdentifier 数据库参数
     * @return List 表单列表
     */
    public List getFormObjList(String tableid, String dbIdentifier)
    {
        // The same one-element list binds the single ? in both queries below.
        ArrayList para = new ArrayList(1);
        para.add(tableid);
        // 普通表单和流程表单
        List lst1 = DesignerAccess.getMultiObject("select t.*,t1.tablename,t1.table_name from TF_HORIZON_TABLE t1,TF_HORIZON_FORM t where t.tableid=t1.id and t1.id=? order by t.id", para, GraphicFormVO.class, dbIdentifier);
        // 图形表单
        List lst2 = DesignerAccess.getMultiObject("select 4 as usehtml,t.id,t.tableid,t1.tablename,t1.table_name,t.jsscript,t.flowformno,t.flowformname,t.width,t.height,t.filename,t.printstyle,t.serverpath from TF_HORIZON_TABLE t1,TF_HORIZON_Form_Graphics t where t.tableid=t1.id and t1.id=? order by t.id", para, GraphicFormVO.class, dbIdentifier);
        // Returns a list of two lists, not a flat list: index 0 holds plain and flow forms, and
        // index 1 holds graphic forms, whose query fixes usehtml at 4. delFormObjByTableId depends
        // on this order.
        List result = new ArrayList(2);
        result.add(lst1);
        result.add(lst2);
        return result;

    }

    /**
     * 获取数据表对应的表单列表。
     * 
     * @param tableid 数据表id
     * @param dbIdentifier 数据库参数
     * @return List 表单列表
     */
    public List getAllFormByTableId(String tableid, String dbIdentifier)
    {
        ArrayList para = new ArrayList(1);
        para.add(tableid);
        // 普通表单和流程表单
        List lst1 = DesignerAccess.getMultiObject("select a.id,a.form_name as name,a.usehtml,a.issubform as ftype,a.isflow from TF_HORIZON_FORM a  where a.tableid=?", para, FormVO.class, dbIdentifier);
        // 图形表单
        List lst2 = DesignerAccess.getMultiObject("select a.id,a.flowformname as name,'4' as usehtml,a.issubform as ftype,a.isflow from TF_HORIZON_Form_Graphics a  where a.tableid=?", para, FormVO.class, dbIdentifier);
        // Flattened result with plain and flow forms first, then graphic forms, which carry
        // usehtml '4' to mark their kind.
        List result = new ArrayList(2);
        result.addAll(lst1);
        result.addAll(lst2);
        return result;
    }

    /**
     * 获取数据表对应的主表单列表。
     * 
     * @param tableid 数据表id
     * @param dbIdentifier 数据库参数
     * @return List 主表单列表
     */
    public List getMainFormByTableId(String tableid, String dbIdentifier)
    {
        ArrayList para = new ArrayList(1);
        para.add(tableid);
        // 普通表单和流程表单
        List lst1 = DesignerAccess.getMultiObject("select a.id,a.form_name as name,a.usehtml,a.issubform as ftype,a.isflow from TF_HORIZON_FORM a  where a.tableid=? and a.ISSUBFORM!=1", para, FormVO.class, dbIdentifier);
        // 图形表单
        List lst2 = DesignerAccess.getMultiObject("select a.id,a.flowformname as name,'4' as usehtml,a.issubform as ftype,a.isflow from TF_HORIZON_Form_Graphics a  where a.tableid=? and a.ISSUBFORM!=1", para, FormVO.class, dbIdentifier);
        // Under SQL null rules, a row whose ISSUBFORM is NULL satisfies neither != 1 nor = 1, so
        // it appears in getAllFormByTableId but in neither this list nor getSubFormByTableId.
        List result = new ArrayList(2);
        result.addAll(lst1);
        result.addAll(lst2);
        return result;
    }

    /**
     * 获取数据表对应的子表单列表。
     * 
     * @param tableid 数据表id
     * @param dbIdentifier 数据库参数
     * @return List 子表单列表
     */
    public List getSubFormByTableId(String tableid, String dbIdentifier)
    {
        ArrayList para = new ArrayList(1);
        para.add(tableid);
        // 普通表单和流程表单
        List lst1 = DesignerAccess.getMultiObject("select a.id,a.form_name as name,a.usehtml,a.issubform as ftype,a.isflow from TF_HORIZON_FORM a  where a.tableid=? and a.ISSUBFORM=1", para, FormVO.class, dbIdentifier);
        // 图形表单
        List lst2 = DesignerAccess.getMultiObject("select a.id,a.flowformname as name,'4' as usehtml,a.issubform as ftype,a.isflow from TF_HORIZON_Form_Graphics a  where a.tableid=? and a.ISSUBFORM=1", para, FormVO.class, dbIdentifier);
        List result = new ArrayList(2);
        result.addAll(lst1);
        result.addAll(lst2);
        return result;
    }

    /**
     * 根据模块Id查询表单列表
     * 
     * @param appid 模块Id
     * @param dbIdentifier 数据库参数
     * @return List 表单列表
     */
    public List getFormListByAppId(String appid, String dbIdentifier)
    {
        ArrayList para = new ArrayList(1);
        para.add(appid);
        // 普通表单和流程表单
        List lst1 = DesignerAccess.getMultiObject("select a.id,a.form_name as name,'普通表单' as ftype from TF_HORIZON_FORM a,TF_HORIZON_TABLE b,TSR_HORIZON_Module_Design c  where a.tableid=b.id and b.id=c.typeid and c.appid=? order by a.form_name", para, FormVO.class, dbIdentifier);
        // 图形表单
        List lst2 = DesignerAccess.getMultiObject("select a.id,a.flowformname as name,'图形表单' as ftype from TF_HORIZON_Form_Graphics a,TSR_HORIZON_Module_Design c  where a.tableid=c.typeid and c.appid=? order by a.flowformname", para, FormVO.class, dbIdentifier);
        // Each query is sorted by name on its own and the lists are appended, so the result is not
        // sorted as a whole: every plain form comes before every graphic form.
        List result = new ArrayList();
        result.addAll(lst1);
        result.addAll(lst2);
        return result;
    }

    /**
     * 查询所有的表单列表
     * 
     * @param dbIdentifier 数据库参数
     * @return List 表单列表
     */
    public List getAllFormList(String dbIdentifier)
    {
        // UNION takes its column names from the first branch, so graphic forms aliased as name
        // still come back under the label key. UNION also drops identical rows, and subforms are
        // left out of both branches.
        List lst1 = DesignerAccess.getMultiMap("select n.* from (select a.id ,a.form_name as label,d.app_name,c.appid from TF_HORIZON_FORM a,TF_HORIZON_TABLE b,TSR_HORIZON_Module_Design c,TS_HORIZON_Module d where a.tableid=b.id and b.id=c.typeid and d.id = c.appid and a.issubform !=1 union select a.id,a.flowformname as name,d.app_name,c.appid from TF_HORIZON_Form_Graphics a,TSR_HORIZON_Module_Design c,TS_HORIZON_Module d where a.tableid=c.typeid  and d.id = c.appid and a.issubform!=1 ) n order by n.app_name", null, dbIdentifier);

        return lst1;
    }
    /**
     * 查询所有的流程定义列表
     * 
     * @param dbIdentifier 数据库参数
     * @return List 流程定义列表
     */
    public List getAllFlowList(String dbIdentifier)
    {
    	// The correlated subquery keeps only the row with the highest version for each flowid, so
    	// each flow appears once in its newest version.
    	List lst1 = DesignerAccess.getMultiMap("select t.flowid as id,t.flowname as label,t.typename as app_name from tw_horizon_flow_def t where version=(select max(version) from tw_horizon_flow_def where t.flowid=flowid)", null, dbIdentifier);
    	List lst = new ArrayList();
        // The maps from the query are changed in place and copied into a new list, so the result
        // is empty rather than null when the query returns nothing.
        if (lst1 != null && lst1.size() > 0) {
        	 for (int i = 0; i < lst1.size(); i++) {
        		 Map map = (Map) lst1.get(i);
	        	 String typeName = (String) map.get("app_name");
	        	 // An app_name that is null or empty is grouped under "未分类".
	        	 if (typeName == null || typeName.equals("")) {
	        		 map.put("app_name", "未分类");
	        	 }
	        	 lst.add(map);
	         }
        }
    	return lst;
    }
    
    /**
     * 查询所有的表单静态字串列表
     * 
     * @param isDefForm boolean true-仅非流程的静态字串 false-全部静态字串
     * @param dbIdentifier 数据库参数
     * @return List 表单字串列表
     */
    public List getAllFormStaticList(boolean isDefForm, String dbIdentifier)
    {
    	// The two queries are the same except for fs.isflow='0' in both UNION branches. The id
    	// column is built by HZSQL_CONCAT from fs.formid, '/' and fs.id, which combines both ids
    	// into one key.
    	if (isDefForm)
    	{
    		return DesignerAccess.getMultiMap("select n.* from (select HZSQL_CONCAT(fs.formid,'/',fs.id) as id ,fs.static_name as label,d.app_name,c.appid from TF_HORIZON_FORM_STATIC fs, TF_HORIZON_FORM a,TF_HORIZON_TABLE b,TSR_HORIZON_Module_Design c,TS_HORIZON_Module d where fs.isflow='0' and  fs.tableid=b.id and a.tableid=b.id and b.id=c.typeid and d.id = c.appid and a.issubform !=1 union select HZSQL_CONCAT(fs.formid,'/',fs.id) as id,fs.static_name as label,d.app_name,c.appid from TF_HORIZON_FORM_STATIC fs, TF_HORIZON_Form_Graphics a,TSR_HORIZON_Module_Design c,TS_HORIZON_Module d where fs.isflow='0' and fs.tableid=c.typeid  and d.id = c.appid and a.issubform!=1 ) n order by n.app_name", null, dbIdentifier);
    	}
    	else
    	{
    		return DesignerAccess.getMultiMap("select n.* from (select HZSQL_CONCAT(fs.formid,'/',fs.id) as id ,fs.static_name as label,d.app_name,c.appid from TF_HORIZON_FORM_STATIC fs, TF_HORIZON_FORM a,TF_HORIZON_TABLE b,TSR_HORIZON_Module_Design c,TS_HORIZON_Module d where fs.tableid=b.id and a.tableid=b.id and b.id=c.typeid and d.id = c.appid and a.issubform !=1 union select HZSQL_CONCAT(fs.formid,'/',fs.id) as id,fs.static_name as label,d.app_name,c.appid from TF_HORIZON_FORM_STATIC fs, TF_HORIZON_Form_Graphics a,TSR_HORIZON_Module_Design c,TS_HORIZON_Module d where fs.tableid=c.typeid  and d.id = c.appid and a.issubform!=1 ) n order by n.app_name", null, dbIdentifier);
    	}
    }
    /**
     * 查询所有的表单列表
     * 
     * @param dbIdentifier 数据库参数
     * @param tenantCode 租户代码（未使用）
     * @return List 表单列表
     */
    public List getAllFormListByTenantCode(String dbIdentifier, String tenantCode)
    {
        // Runs the same query as getAllFormList and returns its result unchanged.
        List lst1 = DesignerAccess.getMultiMap("select n.* from (select a.id ,a.form_name as label,d.app_name,c.appid from TF_HORIZON_FORM a,TF_HORIZON_TABLE b,TSR_HORIZON_Module_Design c,TS_HORIZON_Module d where a.tableid=b.id and b.id=c.typeid and d.id = c.appid and a.issubform !=1 union select a.id,a.flowformname as name,d.app_name,c.appid from TF_HORIZON_Form_Graphics a,TSR_HORIZON_Module_Design c,TS_HORIZON_Module d where a.tableid=c.typeid  and d.id = c.appid and a.issubform!=1 ) n order by n.app_name", null, dbIdentifier);

        return lst1;
    }
    /**
     * 查询所有的表单列表，模块名为空的归为"未分类"
     * 
     * @param dbIdentifier 数据库参数
     * @param tenantCode 租户代码（未使用）
     * @return List 表单列表
     */
    public List getAllFlowListByTenantCode(String dbIdentifier, String tenantCode)
    {
    	// Same query as getAllFormList, followed by the same "未分类" grouping of empty app_name
    	// values that getAllFlowList applies.
    	List lst1 = DesignerAccess.getMultiMap("select n.* from (select a.id ,a.form_name as label,d.app_name,c.appid from TF_HORIZON_FORM a,TF_HORIZON_TABLE b,TSR_HORIZON_Module_Design c,TS_HORIZON_Module d where a.tableid=b.id and b.id=c.typeid and d.id = c.appid and a.issubform !=1 union select a.id,a.flowformname as name,d.app_name,c.appid from TF_HORIZON_Form_Graphics a,TSR_HORIZON_Module_Design c,TS_HORIZON_Module d where a.tableid=c.typeid  and d.id = c.appid and a.issubform!=1 ) n order by n.app_name", null, dbIdentifier);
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
    /**
     * 获取表单对象
     * 
     * @param formid 表单id
     * @param dbIdentifier 数据库参数
     * @return GraphicFormVO 表单对象
     */
    public GraphicFormVO getFormObj(String formid, String dbIdentifier)
    {
        ArrayList para = new ArrayList(1);
        para.add(formid);

        // 查询普通表单
        GraphicFormVO tmpForm = (GraphicFormVO) DesignerAccess.getSingleObject(StaticVar.SQL_GetDefaultForm, para, GraphicFormVO.class, dbIdentifier);
        if (tmpForm == null)
        {
            // 查询图形表单
            tmpForm = (GraphicFormVO) DesignerAccess.getSingleObject(StaticVar.SQL_GetGraphicForm, para, GraphicFormVO.class, dbIdentifier);
            if (tmpForm == null)
            {
                // Returns null when the id is in neither table, so callers must check before using
                // the result.
                return null;
            }
            // 图形表单
            tmpForm.setUsehtml(4);
            // 获取背景图片
            byte[] pic = DesignerAccess.getBlobContentBytes("TF_HORIZON_Form_Graphics", "backpic", "id=" + quoteLiteral(formid), dbIdentifier);
            // The picture blob is stored as hex text, and saveFormObj writes it through
            // Tools.byte2hex, so this decodes it back to raw bytes.
            tmpForm.setBackpic(Tools.hexbyte2byte(pic));

            // 查询Div分组
            List tmpList = DesignerAccess.getMultiObject("SELECT * FROM TF_HORIZON_Form_Graphics_DIV WHERE flowformid=?  ORDER BY FIELDNO", para, FieldDivVO.class, dbIdentifier);
            if (tmpList == null)
            {
                tmpList = new ArrayList(0);
            }
            tmpForm.setDivfields(tmpList);
        }

        // 查询表单字段
        List result4 = DesignerAccess.getMultiObject("select t1.fieldid,t1.formid,t1.tableid,t1.map_mode,t3.tablename,t3.table_name,t5.fieldname,t2.id,t2.field_name,t2.inputtype,t2.note,t2.dictid,t2.allownull,t2.field_order,t2.selecttype,t2.defaultvalue,t2.dictname,t2.doccoderule,t2.onclick,t2.onchange,t2.onblur,t2.allownewvalue,t2.signflag,t2.encryptflag,t2.txtlinenum,t2.dictlist,t2.sieraltype,t4.serial_name from TF_HORIZON_Table_Field t5,TF_HORIZON_TABLE t3 ,TFR_HORIZON_Field_Form t1  left join TF_HORIZON_Form_Field t2 on t2.formid=t1.formid and t2.fieldid = t1.fieldid  left join TF_HORIZON_Number_Format t4 on (t2.doccoderule = t4.id or t2.doccoderule = t4.serial_no) where t5.id=t1.fieldid and t3.id = t1.tableid and t1.formid=? "
                + " order by t2.field_order", para, FormFieldVO.class, dbIdentifier);
        // This and the four lookups below each swap a null result for an empty list, so the
        // fields, tablefields, relation, buttons and events of a returned form are never null.
        if (result4 == null) {
        	result4 = new ArrayList(0);
        }
        tmpForm.setFields(result4);

        // 查询可选表字段
        List result5 = DesignerAccess.getMultiObject("select t1.formid,t1.fieldid,t2.tableid,t3.tablename,t3.table_name,t2.fieldname,t2.field_name,t2.inputtype,t2.note,t2.dictid,t2.allownull,t2.field_order,t2.selecttype,t2.defaultvalue,t2.dictname,t2.doccoderule,t2.onclick,t2.onchange,t2.onblur,t2.allownewvalue,t2.signflag,t2.encryptflag,t2.txtlinenum,t2.dictlist,t2.sieraltype,t4.serial_name from TFR_HORIZON_Field_Form t1,TF_HORIZON_TABLE t3,TF_HORIZON_Table_Field t2  left join TF_HORIZON_Number_Format t4 on (t2.doccoderule = t4.id or t2.doccoderule = t4.serial_no) where t3.id= t1.tableid and t2.id = t1.fieldid and t1.formid=? order by t2.field_order", para, FormFieldVO.class, dbIdentifier);
        if (result5 == null) {
        	result5 = new ArrayList(0);
        }
        tmpForm.setTablefields(result5);

        // 查询关联表
        List result6 = DesignerAccess.getMultiObject("select t.*,t3.table_name from TFR_HORIZON_Form_Table t,TF_HORIZON_TABLE t3 where t.tableid=t3.id and t.formid=?", para, TableRelationVO.class, dbIdentifier);
        if (result6 == null) {
        	result6 = new ArrayList(0);
        }
        tmpForm.setRelation(result6);

        // 查询按钮
        List result7 = DesignerAccess.getMultiObject("select * from TF_HORIZON_Form_Button t where formid=? order by button_order", para, TableButtonVO.class, dbIdentifier);
        if (result7 == null) {
        	result7 = new ArrayList(0);
        }
        tmpForm.setButtons(result7);
        
        // 查询事件列表
        List result8 = DesignerAccess.getMultiObject("select * from TS_HORIZON_EVENT where objid=?", para, HZEventVO.class, dbIdentifier);
        if (result8 == null) {
        	result8 = new ArrayList(0);
        }
        tmpForm.setEvents(result8);

		// These text fields are reset to empty strings first, so a form without subforms or
		// templates returns "" for them rather than a leftover or null value.
		tmpForm.setSubforms("");
		tmpForm.setFormxml("");
		tmpForm.setFormxsl("");
		tmpForm.setHtml("");
		tmpForm.setMapxml("");

		//查询子表单
		List subforms = DesignerAccess.getMultiList("select subformid from TFR_HORIZON_Form_Sub where formid=?", para, dbIdentifier);
		// Joins the first column of each row with ";". For example, rows [A] and [B] build ";A;B",
		// and removing the leading ";" gives "A;B", the format getSubFormFields splits.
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

		//取HTML模板(纯文本表单：都有HTML模板；经典表单：有xml、xsl、和字段关系映射xml；纯表单和图形化表单不必读入)
		int usehtml = tmpForm.getUsehtml();
		// Templates are read only for usehtml 1 to 3, and all three get the HTML template. Only
		// usehtml 2 also loads the XML, XSL and MAPXML documents. Values 0 and 4, plain and
		// graphic forms, keep the empty strings set above.
		if (usehtml > 0 && usehtml < 4) {
			String html = FormStaticSQL.getInstance().getFormHTMLCode(formid, "HTML", dbIdentifier);
			tmpForm.setHtml(html);
			if (usehtml == 2) {
				tmpForm.setFormxml(FormStaticSQL.getInstance().getFormHTMLCode(formid, "XML", dbIdentifier));
				tmpForm.setFormxsl(FormStaticSQL.getInstance().getFormHTMLCode(formid, "XSL", dbIdentifier));
				tmpForm.setMapxml(FormStaticSQL.getInstance().getFormHTMLCode(formid, "MAPXML", dbIdentifier));
			}
		}
		return tmpForm;
	}

	/**
	 * 查询子表单对应的字段列表。
	 * 
	 * @param para para.get(0)-分号分隔的子表单id列表串
	 * @param dbIdentifier 数据库参数
	 * @return List 子表单字段列表
	 */
    public List getSubFormFields(List para, String dbIdentifier)
    {
        // String.valueOf never returns null, so a null first element becomes "null". Its length of
        // 4 fails the check and yields an empty list.
        String subformid = String.valueOf(para.get(0));
        if (subformid != null && subformid.length() >= 32) {
        	String sql = "select t1.formid,t1.fieldid,t2.fieldname,t2.field_name from TFR_HORIZON_Field_Form t1,TF_HORIZON_Table_Field t2 "
        			+ " where t1.fieldid=t2.id and t1.formid ";
        	// 每个子表单id作为一个绑定参数
        	String[] ids = subformid.split(";", -1);
        	ArrayList sqlPara = new ArrayList(ids.length);
        	StringBuilder marks = new StringBuilder();
        	// Builds one ? per id, so that "A;B" becomes " in (?,?)" with sqlPara [A, B]. Ids are
        	// always bound, never concatenated into the SQL.
        	for (int i = 0; i < ids.length; i++) {
        		if (i > 0) {
        			marks.append(",");
        		}
        		marks.append("?");
        		sqlPara.add(ids[i]);
        	}
        	// A single id uses "=?" instead of an IN list with one entry.
        	if (ids.length == 1) {
        		sql = sql + "=?";
        	} else {
        		sql = sql + " in (" + marks + ")";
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
    
    /**
     * 保存表单对象
     * 
     * @param dFormVo 表单对象
     * @param saveMap 保存map
     * @param dbIdentifier 数据库参数
     * @return String 保存成功返回表单id，失败返回空串
     */
    public String saveFormObj(GraphicFormVO dFormVo, LinkedHashMap saveMap, String dbIdentifier)
    {
        // 获取表单更新sql
        dFormVo.getSQL(saveMap);

        // 执行保存
        if (DesignerAccess.executeMultiUpdate(StaticFun.getInstance().getAllSaveMap(saveMap), dbIdentifier))
        {
            // Blob content is written only after the row update succeeds. The graphic background
            // goes to TF_HORIZON_Form_Graphics, keyed by the form id.
            if (dFormVo.getUsehtml() == 4) {
            	//图形表单保存背景图片
                byte[] pic = dFormVo.getBackpic();
                if (pic != null && pic.length != 0) {
                	// Stored as the bytes of a hex string, which getFormObj reverses with
                	// Tools.hexbyte2byte; a null or empty picture is skipped and leaves the stored
                	// blob as it was.
                	String hexpic = Tools.byte2hex(pic);
                	ByteArrayInputStream in = new ByteArrayInputStream(hexpic.getBytes());
                    boolean back = DesignerAccess.updateBlob("TF_HORIZON_Form_Graphics", "backpic", in, dFormVo.getId(), dbIdentifier);
                    if (!back)
                    {
                        System.out.println("图形表单的背景保存失败！");
                        // The first blob that fails to save ends the method with "", and no later
                        // blobs are written.
                        return "";
                    }
                }
            } else if (dFormVo.getUsehtml() > 0) {
            	//保存HTML主模板代码
        		String html = dFormVo.getHtml();
        		if (html != null && html.length() != 0) {
        			// String.getBytes uses the platform default charset, so the stored bytes
        			// depend on the JVM's encoding setting.
        			ByteArrayInputStream in = new ByteArrayInputStream(html.getBytes());
        			boolean back = DesignerAccess.updateBlob("TF_HORIZON_FORM_HTML", "htmlcode", in, dFormVo.getHtmlid(), dbIdentifier);
        			if (!back)
        			{
        				System.out.println("HTML保存失败！");
        				return "";
        			}
        		}
        		//保存XML代码
        		String xml = dFormVo.getFormxml();
        		if (xml != null && xml.length() != 0) {
        			ByteArrayInputStream in = new ByteArrayInputStream(xml.getBytes());
        			boolean back = DesignerAccess.updateBlob("TF_HORIZON_FORM_HTML", "htmlcode", in, dFormVo.getXmlid(), dbIdentifier);
        			if (!back)
        			{
        				System.out.println("XML保存失败！");
        				return "";
        			}
        		}
        		//保存XSL代码
        		String xsl = dFormVo.getFormxsl();
        		if (xsl != null && xsl.length() != 0) {
        			ByteArrayInputStream in = new ByteArrayInputStream(xsl.getBytes());
        			boolean back = DesignerAccess.updateBlob("TF_HORIZON_FORM_HTML", "htmlcode", in, dFormVo.getXslid(), dbIdentifier);
        			if (!back)
        			{
        				System.out.println("XSL保存失败！");
        				return "";
        			}
        		}
        		//保存字段和节点对应关系代码
        		String map = dFormVo.getMapxml();
        		if (map != null && map.length() != 0) {
        			ByteArrayInputStream in = new ByteArrayInputStream(map.getBytes());
        			boolean back = DesignerAccess.updateBlob("TF_HORIZON_FORM_HTML", "htmlcode", in, dFormVo.getMapid(), dbIdentifier);
        			if (!back)
        			{
        				System.out.println("字段节点对应关系保存失败！");
        				return "";
        			}
        		}
            }
            
            // On success the form id is returned; any failure returns "", so callers test for an
            // empty string.
            return dFormVo.getId();
        }
        else
        {
            return "";
        }
    }

    /**
     * 保存表单对象
     * 
     * @param dFormVo 表单对象
     * @param dbIdentifier 数据库参数
     * @return String 保存结果
     */
    public String saveFormObj(GraphicFormVO dFormVo, String dbIdentifier)
    {
        // 保存结构定义的Map
        LinkedHashMap saveMap = StaticFun.getInstance().getNewSaveMap();
        // Starts with a fresh map from StaticFun.getNewSaveMap, so this save runs on its own
        // rather than joining statements gathered elsewhere.
        return saveFormObj(dFormVo, saveMap, dbIdentifier);
    }

    /**
     * 删除表单对象
     * 
     * @param formid 表单Id字符串
     * @param dbIdentifier 数据库参数
     * @return boolean 删除结果
     */
    public boolean delFormObj(String formid, String dbIdentifier)
    {
        // 删除定义的SQL
        LinkedHashMap saveMap = new LinkedHashMap();

        // Takes a comma-separated list of ids. Deletes for every form found are gathered into one
        // saveMap and run in a single executeMultiUpdate call.
        String[] formlist = formid.split(",");
        int n = formlist.length;
        for (int i = 0; i < n; i++)
        {
            ArrayList para = new ArrayList(1);
            para.add(formlist[i]);
            GraphicFormVO tmpForm = (GraphicFormVO) DesignerAccess.getSingleObject(StaticVar.SQL_GetDefaultForm, para, GraphicFormVO.class, dbIdentifier);
            if (tmpForm == null)
            {
                // Uses the same plain-then-graphic lookup as getFormObj, and marks graphic forms
                // with usehtml 4 before delSQL, as getFormObj does.
                tmpForm = (GraphicFormVO) DesignerAccess.getSingleObject(StaticVar.SQL_GetGraphicForm, para, GraphicFormVO.class, dbIdentifier);
                if (tmpForm == null)
                {
                    // Ids found in neither table are skipped silently rather than failing the
                    // whole call.
                    continue;
                }
                tmpForm.setUsehtml(4); // 图形表单
            }
            tmpForm.delSQL(saveMap);
        }

        // 执行删除
        if (saveMap.isEmpty())
        {
            // When no id matched, nothing is executed and false is returned, the same result as a
            // failed update.
            return false;
        }
        else
        {
            return DesignerAccess.executeMultiUpdate(saveMap, dbIdentifier);
        }
    }
    /**
     * 删除数据表下的表单
     * 
     * @param saveMap 执行Map
     * @param tableid 数据表Id
     * @param dbIdentifier 数据库参数
     */
    public void delFormObjByTableId(LinkedHashMap saveMap, String tableid, String dbIdentifier)
    {
        // Runs no SQL itself. Delete statements for every form of the table are appended to the
        // caller's saveMap, so the caller decides when to execute them along with its other
        // statements.
        List formlist = getFormObjList(tableid, dbIdentifier);

        // Index 0 holds plain and flow forms and index 1 holds graphic forms, as built by
        // getFormObjList. Both hold GraphicFormVO rows, so the same delSQL call serves each list.
        ArrayList lst1 = (ArrayList)formlist.get(0);
        if (lst1 != null)
        {
            int n = lst1.size();
            for (int i = 0; i < n; i++)
            {
                GraphicFormVO tmpForm = (GraphicFormVO) lst1.get(i);
                tmpForm.delSQL(saveMap);
            }
        }
        ArrayList lst2 = (ArrayList)formlist.get(1);
        if (lst2 != null)
        {
            int n = lst2.size();
            for (int i = 0; i < n; i++)
            {
                GraphicFormVO tmpForm = (GraphicFormVO) lst2.get(i);
                tmpForm.delSQL(saveMap);
            }
        }
    }
}
