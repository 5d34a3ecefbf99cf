/*
 * Reads, saves and deletes form definitions for the designer, covering normal forms in
 * TF_HORIZON_FORM and graphic forms in TF_HORIZON_Form_Graphics. The list methods query both
 * tables and combine the results, with normal forms first. getFormObj builds a complete
 * GraphicFormVO from many tables: fields, table fields, relations, buttons, events, sub-form ids
 * and the HTML/XML/XSL content. The save and delete methods first let the VO fill an ordered map
 * of SQL statements and run it as one batch. Only after that do they write blob content and call
 * clearFormCache for the form and for any parent forms that embed it as a sub-form.
 */
package com.evtetec.designer.business;

import com.evtetec.cache.CacheFactory;
import com.evtetec.cache.ICache;
import com.evtetec.common.base.Objects;
import com.evtetec.common.collect.Lists;
import com.evtetec.db.Access;
import com.evtetec.db.DBConfigInfoHelper;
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
import com.evtetec.platform.constants.permission.ResourceAuthGroupEnum;
import com.evtetec.platform.permission.service.api.ResourceAuthGrant;
import com.evtetec.template.form.entity.Form;
import com.evtetec.template.form.factory.FormFactory;
import com.evtetec.template.form.service.IFormService;
import com.evtetec.util.Tools;
import com.evtetec.utils.StringUtil;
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
 * Stateless singleton: every method works only on its arguments and the database, so the one
 * shared instance holds no data between calls.
 */
public class FormUtil {
	/**
	 * volatile is needed for the double-checked locking in getInstance, so that another thread
	 * never sees a half-built instance through this field.
	 */
	private static volatile FormUtil singleClass = null;
	public static FormUtil getInstance() {
		// The first check skips locking once the instance exists; the second check inside the lock
		// stops two threads that both saw null from each creating an instance.
		if (singleClass == null) {
			synchronized (FormUtil.class) {
				if (singleClass == null) singleClass = new FormUtil();
			}
		}
		return singleClass;
	}

	/**
	 * The private constructor makes getInstance the only way to get an object.
	 */
	private FormUtil() {
	};

	//得到tableid下的表单对象列表（普通表单、图形表单）
	public List getFormObjList(String tableid, String dbIdentifier) {
		// A one-element parameter list bound to the single '?' in both queries below.
		ArrayList para = new ArrayList(1);
		para.add(tableid);
		// Normal forms for the table, mapped onto GraphicFormVO with the table's names joined in.
		List lst1 = (List) DesignerAccess.getMultiObject("select t.*,t1.tablename,t1.table_name from TF_HORIZON_TABLE t1,TF_HORIZON_FORM t where t.tableid=t1.id and t1.id=? order by t.id", para, GraphicFormVO.class, dbIdentifier);
		// Graphic forms; the literal 4 in the usehtml column is the marker for graphic forms that
		// getFormObj and saveFormObj test for.
		List lst2 = (List) DesignerAccess.getMultiObject(
				"select 4 as usehtml,t.id,t.tableid,t1.tablename,t1.table_name,t.jsscript,t.flowformno,t.flowformname,t.width,t.height,t.filename,t.printstyle,t.serverpath from TF_HORIZON_TABLE t1,TF_HORIZON_Form_Graphics t where t.tableid=t1.id and t1.id=? order by t.id", para, GraphicFormVO.class, dbIdentifier);
		// Returns a list of two lists: index 0 holds normal forms and index 1 holds graphic forms;
		// delFormObjByTableId depends on this order.
		List result = new ArrayList(2);
		result.add(lst1);
		result.add(lst2);
		return result;
	}
	
	//得到tableid下的所有表单
	public List getAllFormByTableId(String tableid, String dbIdentifier) {
		ArrayList para = new ArrayList(1);
		para.add(tableid);
		// Normal forms keep their stored usehtml, while the second query sets it to the string '4'
		// to mark graphic forms.
		List lst1 = (List) DesignerAccess.getMultiObject("select a.id,a.form_name as name,a.usehtml,a.issubform as ftype,a.isflow from TF_HORIZON_FORM a  where a.tableid=?", para, FormVO.class, dbIdentifier);
		List lst2 = (List) DesignerAccess.getMultiObject("select a.id,a.flowformname as name,'4' as usehtml,a.issubform as ftype,a.isflow from TF_HORIZON_Form_Graphics a  where a.tableid=?", para, FormVO.class, dbIdentifier);
		List result = new ArrayList(2);
		// addAll flattens both results into one list with normal forms first; an empty result from
		// either query just adds nothing.
		result.addAll(lst1);
		result.addAll(lst2);
		return result;
	}
	//得到所有的主表单
	public List getMainFormByTableId(String tableid, String dbIdentifier) {
		ArrayList para = new ArrayList(1);
		para.add(tableid);
		// ISSUBFORM!=1 keeps main forms only; under SQL three-valued logic a row whose ISSUBFORM
		// is NULL does not match either.
		List lst1 = (List) DesignerAccess.getMultiObject("select a.id,a.form_name as name,a.usehtml,a.issubform as ftype,a.isflow from TF_HORIZON_FORM a  where a.tableid=? and a.ISSUBFORM!=1", para, FormVO.class, dbIdentifier);
		List lst2 = (List) DesignerAccess.getMultiObject("select a.id,a.flowformname as name,'4' as usehtml,a.issubform as ftype,a.isflow from TF_HORIZON_Form_Graphics a  where a.tableid=? and a.ISSUBFORM!=1", para, FormVO.class, dbIdentifier);
		List result = new ArrayList(2);
		result.addAll(lst1);
		result.addAll(lst2);
		return result;
	}
	//得到所有的子表单
	public List getSubFormByTableId(String tableid, String dbIdentifier) {
		ArrayList para = new ArrayList(1);
		para.add(tableid);
		// The exact complement of getMainFormByTableId for non-null ISSUBFORM: only rows flagged
		// 1.
		List lst1 = (List) DesignerAccess.getMultiObject("select a.id,a.form_name as name,a.usehtml,a.issubform as ftype,a.isflow from TF_HORIZON_FORM a  where a.tableid=? and a.ISSUBFORM=1", para, FormVO.class, dbIdentifier);
		List lst2 = (List) DesignerAccess.getMultiObject("select a.id,a.flowformname as name,'4' as usehtml,a.issubform as ftype,a.isflow from TF_HORIZON_Form_Graphics a  where a.tableid=? and a.ISSUBFORM=1", para, FormVO.class, dbIdentifier);
		List result = new ArrayList(2);
		result.addAll(lst1);
		result.addAll(lst2);
		return result;
	}
	//得到一个模块的所有表单
	public List getFormListByAppId(String appid, String dbIdentifier) {
		ArrayList para = new ArrayList(1);
		para.add(appid);
		// Here ftype holds a fixed label string for the form kind rather than the sub-form flag,
		// and each query sorts by name on its own.
		List lst1 = (List) DesignerAccess.getMultiObject(
				"select a.id,a.form_name as name,'普通表单' as ftype from TF_HORIZON_FORM a,TF_HORIZON_TABLE b,TSR_HORIZON_Module_Design c  where a.tableid=b.id and b.id=c.typeid and c.appid=? order by a.form_name", para, FormVO.class, dbIdentifier);
		// Graphic forms are linked to the module through their tableid directly, without the
		// TF_HORIZON_TABLE join used for normal forms.
		List lst2 = (List) DesignerAccess.getMultiObject(
				"select a.id,a.flowformname as name,'图形表单' as ftype from TF_HORIZON_Form_Graphics a,TSR_HORIZON_Module_Design c  where a.tableid=c.typeid and c.appid=? order by a.flowformname", para, FormVO.class, dbIdentifier);
		// The combined list is not re-sorted, so all normal forms come before all graphic forms.
		List result = new ArrayList();
		result.addAll(lst1);
		result.addAll(lst2);
		return result;
	}
	//得到所有表单列表 for designer
	public List getAllFormList(String dbIdentifier) {
		// A UNION of main normal forms and main graphic forms, each with module name, module id
		// and template path; the left join keeps forms that have no template. The UNION takes its
		// column names from the first select, so graphic rows also come back under label.
		List lst1 = (List) DesignerAccess.getMultiMap(
				"select n.* from (select a.id ,a.form_name as label,d.app_name,c.appid,a.openpath,m.template_path from TF_HORIZON_FORM a left join TF_HORIZON_Template m on a.openpath=m.id,TF_HORIZON_TABLE b,TSR_HORIZON_Module_Design c,TS_HORIZON_Module d where a.tableid=b.id and b.id=c.typeid and d.id = c.appid and a.issubform !=1 union select a.id,a.flowformname as name,d.app_name,c.appid,a.openpath,m.template_path from TF_HORIZON_Form_Graphics a  left join TF_HORIZON_Template m on a.openpath=m.id,TSR_HORIZON_Module_Design c,TS_HORIZON_Module d where a.tableid=c.typeid  and d.id = c.appid and a.issubform!=1 ) n order by n.app_name",
				null, dbIdentifier);
		return lst1;
	}
	//得到所有流程列表 for designer
	public List getAllFlowList(String dbIdentifier) {
		// The correlated subquery keeps only the row with the highest version for each flowid,
		// giving one entry per flow.
		List lst1 = (List) DesignerAccess.getMultiMap(
				"select t.flowid as id,t.flowname as label,t.typename as app_name from tw_hz_flow_def t where version=(select max(version) from tw_hz_flow_def where t.flowid=flowid)",
				null, dbIdentifier);
		List lst = new ArrayList();
		// A null or empty query result gives an empty list, not null.
		if ((lst1 != null) && (lst1.size() > 0)) {
			for (int i = 0; i < lst1.size(); i++) {
				Map map = (Map) lst1.get(i);
				String typeName = (String) map.get("app_name");
				// A blank or missing type name is replaced with a fixed fallback label, so every
				// entry can be grouped by app_name; the row map is changed in place.
				if ((typeName == null) || (typeName.equals(""))) map.put("app_name", "未分类");
				lst.add(map);
			}
		}
		return lst;
	}
        //得到所有表单静态文件列表 for designer
        public List getAllFormStaticList(boolean isDefForm,String dbIdentifier) {
		// Both branches build the id from the static file's formid, '/' and its own id; with
		// isDefForm true, only static files with isflow='0' are listed.
		if(isDefForm)
                    return
			DesignerAccess
						.getMultiMap(
								"select n.* from (select HZSQL_CONCAT(fs.formid,'/',fs.id) as id ,fs.static_name as label,d.app_name,c.appid from TF_HORIZON_FORM_STATIC fs, TF_HORIZON_FORM a,TF_HORIZON_TABLE b,TSR_HORIZON_Module_Design c,TS_HORIZON_Module d where fs.isflow='0' and  fs.tableid=b.id and a.tableid=b.id and b.id=c.typeid and d.id = c.appid and a.issubform !=1 union select HZSQL_CONCAT(fs.formid,'/',fs.id) as id,fs.static_name as label,d.app_name,c.appid from TF_HORIZON_FORM_STATIC fs, TF_HORIZON_Form_Graphics a,TSR_HORIZON_Module_Design c,TS_HORIZON_Module d where fs.isflow='0' and fs.tableid=c.typeid  and d.id = c.appid and a.issubform!=1 ) n order by n.app_name",
        							null, dbIdentifier);
                else
                    return
                    DesignerAccess
						.getMultiMap(
								"select n.* from (select HZSQL_CONCAT(fs.formid,'/',fs.id) as id ,fs.static_name as label,d.app_name,c.appid from TF_HORIZON_FORM_STATIC fs, TF_HORIZON_FORM a,TF_HORIZON_TABLE b,TSR_HORIZON_Module_Design c,TS_HORIZON_Module d where fs.tableid=b.id and a.tableid=b.id and b.id=c.typeid and d.id = c.appid and a.issubform !=1 union select HZSQL_CONCAT(fs.formid,'/',fs.id) as id,fs.static_name as label,d.app_name,c.appid from TF_HORIZON_FORM_STATIC fs, TF_HORIZON_Form_Graphics a,TSR_HORIZON_Module_Design c,TS_HORIZON_Module d where fs.tableid=c.typeid  and d.id = c.appid and a.issubform!=1 ) n order by n.app_name",
        							null, dbIdentifier);
			}
	//得到所有表单列表 for designer
	public List getAllFormListByTenantCode(String dbIdentifier,String tenantCode) {
		// Runs the same query as getAllFormList, so it returns the same rows.
		List lst1 = (List) DesignerAccess.getMultiMap("select n.* from (select a.id ,a.form_name as label,d.app_name,c.appid,a.openpath,m.template_path from TF_HORIZON_FORM a left join TF_HORIZON_Template m on a.openpath=m.id,TF_HORIZON_TABLE b,TSR_HORIZON_Module_Design c,TS_HORIZON_Module d where a.tableid=b.id and b.id=c.typeid and d.id = c.appid and a.issubform !=1 union select a.id,a.flowformname as name,d.app_name,c.appid,a.openpath,m.template_path from TF_HORIZON_Form_Graphics a  left join TF_HORIZON_Template m on a.openpath=m.id,TSR_HORIZON_Module_Design c,TS_HORIZON_Module d where a.tableid=c.typeid  and d.id = c.appid and a.issubform!=1 ) n order by n.app_name", null, dbIdentifier);
		return lst1;
	}
	//得到所有流程列表 for designer
	public List getAllFlowListByTenantCode(String dbIdentifier,String tenantCode) {
		// The same latest-version flow query and blank-type fallback as getAllFlowList.
		List lst1 = (List) DesignerAccess.getMultiMap(
				"select t.flowid as id,t.flowname as label,t.typename as app_name from tw_hz_flow_def t where version=(select max(version) from tw_hz_flow_def where t.flowid=flowid)",
				null, dbIdentifier);
		List lst = new ArrayList();
		if ((lst1 != null) && (lst1.size() > 0)) {
			for (int i = 0; i < lst1.size(); i++) {
				Map map = (Map) lst1.get(i);
				String typeName = (String) map.get("app_name");
				if ((typeName == null) || (typeName.equals(""))) map.put("app_name", "未分类");
				lst.add(map);
			}
		}
		return lst;
	}
	//得到formid为传入参数的表单对象
	public GraphicFormVO getFormObj(String formid, String dbIdentifier) {
		ArrayList para = new ArrayList(1);
		para.add(formid);
		// The normal-form table is tried first, and the graphic-form table only when no normal
		// form has this id.
		GraphicFormVO tmpForm = (GraphicFormVO) DesignerAccess.getSingleObject(StaticVar.SQL_GetDefaultForm, para, GraphicFormVO.class, dbIdentifier);
		if (tmpForm == null) {
			tmpForm = (GraphicFormVO) DesignerAccess.getSingleObject(StaticVar.SQL_GetGraphicForm, para, GraphicFormVO.class, dbIdentifier);
			// Returns null when neither table has the id.
			if (tmpForm == null) return null;
			tmpForm.setUsehtml(4);
			// The id is put straight into the where clause, so single quotes are doubled. The
			// background is stored as hex text (see saveFormObj's byte2hex), and hexbyte2byte
			// turns it back into raw bytes.
			byte[] pic = DesignerAccess.getBlobContentBytes("TF_HORIZON_Form_Graphics", "backpic", "id='" + String.valueOf(formid).replace("'", "''") + "'", dbIdentifier);
			tmpForm.setBackpic(Tools.hexbyte2byte(pic));
			// The positioned field boxes of the graphic form, ordered by field number; a null
			// result becomes an empty list.
			List tmpList = (List) DesignerAccess.getMultiObject("SELECT * FROM TF_HORIZON_Form_Graphics_DIV WHERE flowformid=?  ORDER BY FIELDNO", para, FieldDivVO.class, dbIdentifier);
			if (tmpList == null) tmpList = new ArrayList(0);
			tmpForm.setDivfields(tmpList);
		}
		// Kingbase variant: selects the field rows in a derived table first, then left-joins
		// number-format names and relation titles onto it.
		String sql = "select A.*,t4.serial_name as serial_name,t6.Relation_title as relation_title  from (select t1.fieldid as fieldid,t1.formid as formid,t1.tableid as tableid,t1.map_mode as map_mode,t3.tablename as tablename,t3.table_name as table_name,t5.fieldname as fieldname,t2.id as id,t2.field_name as field_name, t2.inputtype,t2.note,t2.dictid,t2.allownull,t2.field_order,t2.selecttype,t2.defaultvalue,t2.dictname,t2.doccoderule, t2.onclick,t2.onchange,t2.onblur,t2.allownewvalue,t2.signflag,t2.encryptflag,t2.txtlinenum,t2.sieraltype,t2.ISDEFRELATION, t2.RFIELDID,t2.RFIELDNAME,t2.FIELDDBSOURCE,t2.SQLVALUE,t2.dictlist from TF_HORIZON_Table_Field t5,TF_HORIZON_TABLE t3 , TFR_HORIZON_Field_Form t1  left join TF_HORIZON_Form_Field t2 on t2.formid=t1.formid  and t2.fieldid = t1.fieldid  where t5.id=t1.fieldid and t3.id = t1.tableid and t1.formid=?  order by t2.field_order) A  left join TF_HORIZON_Number_Format t4 on  ( A.doccoderule = t4.serial_no or A.doccoderule = t4.id) left join TF_HORIZON_FORM_MRTABLE t6 on (A.RFIELDID = t6.id)";
		String dbType = DBConfigInfoHelper.getDatabaseType(dbIdentifier);
		// All other database types use one flat query with the same columns and the same left
		// joins, ordered by field_order.
		if (!dbType.equalsIgnoreCase("kingbase") && !dbType.equalsIgnoreCase("kingbase8")) {
			sql = "select t1.fieldid,t1.formid,t1.tableid,t1.map_mode,t3.tablename,t3.table_name,t5.fieldname,t2.id,t2.field_name,t2.inputtype,t2.note,t2.dictid,t2.dictlist,t2.allownull,t2.field_order,t2.selecttype,t2.defaultvalue,t2.dictname,t2.doccoderule,t2.onclick,t2.onchange,t2.onblur,t2.allownewvalue,t2.signflag,t2.encryptflag,t2.txtlinenum,t2.sieraltype,t2.ISDEFRELATION,t2.RFIELDID,t2.RFIELDNAME,t2.FIELDDBSOURCE,t2.SQLVALUE,t4.serial_name,t6.Relation_title from TF_HORIZON_Table_Field t5,TF_HORIZON_TABLE t3 ,TFR_HORIZON_Field_Form t1  left join TF_HORIZON_Form_Field t2 on t2.formid=t1.formid and t2.fieldid = t1.fieldid  left join TF_HORIZON_Number_Format t4 on (t2.doccoderule = t4.id or t2.doccoderule = t4.serial_no) left join TF_HORIZON_FORM_MRTABLE t6 on (t2.RFIELDID = t6.id) where t5.id=t1.fieldid and t3.id = t1.tableid and t1.formid=?  order by t2.field_order";
		}
		// Form-level field settings; the left join on TF_HORIZON_Form_Field keeps mapped fields
		// that have no form-specific settings row.
		List result4 = (List) DesignerAccess.getMultiObject(sql, para, FormFieldVO.class, dbIdentifier);
		if (result4 == null) result4 = new ArrayList(0);
		tmpForm.setFields(result4);
		// The same fields as defined on the table itself, stored separately as tablefields, so the
		// designer gets both the table defaults and the form overrides.
		List result5 = (List) DesignerAccess
				.getMultiObject(
						"select t1.formid,t1.fieldid,t2.tableid,t3.tablename,t3.table_name,t2.fieldname,t2.field_name,t2.inputtype,t2.note,t2.dictid,t2.allownull,t2.field_order,t2.selecttype,t2.defaultvalue,t2.dictname,t2.doccoderule,t2.onclick,t2.onchange,t2.onblur,t2.allownewvalue,t2.signflag,t2.encryptflag,t2.txtlinenum,t2.dictlist,t2.sieraltype,t2.ISDEFRELATION,t2.RFIELDID,t2.RFIELDNAME,t2.FIELDDBSOURCE,t2.SQLVALUE,t4.serial_name,t6.Relation_title " +
								"from TFR_HORIZON_Field_Form t1,TF_HORIZON_TABLE t3,TF_HORIZON_Table_Field t2  " +
								"left join TF_HORIZON_Number_Format t4 on (t2.doccoderule = t4.id or t2.doccoderule = t4.serial_no) left join TF_HORIZON_FORM_MRTABLE t6 on (t2.RFIELDID = t6.id) " +
								"where t3.id= t1.tableid and t2.id = t1.fieldid and t1.formid=? " +
								"order by t2.field_order",
						para, FormFieldVO.class, dbIdentifier);
		if (result5 == null) result5 = new ArrayList(0);
		tmpForm.setTablefields(result5);
		// Each related list below falls back to an empty list, so callers never get null from
		// these getters.
		List result6 = (List) DesignerAccess.getMultiObject("select t.*,t3.table_name from TFR_HORIZON_Form_Table t,TF_HORIZON_TABLE t3 where t.tableid=t3.id and t.formid=?", para, TableRelationVO.class, dbIdentifier);
		if (result6 == null) result6 = new ArrayList(0);
		tmpForm.setRelation(result6);
		List result7 = (List) DesignerAccess.getMultiObject("select * from TF_HORIZON_Form_Button t where formid=? order by button_order", para, TableButtonVO.class, dbIdentifier);
		if (result7 == null) result7 = new ArrayList(0);
		tmpForm.setButtons(result7);
		List result8 = (List) DesignerAccess.getMultiObject("select * from TS_HORIZON_EVENT where objid=?", para, HZEventVO.class, dbIdentifier);
		if (result8 == null) result8 = new ArrayList(0);
		tmpForm.setEvents(result8);
		//关联表单部分
		tmpForm.setSubforms("");
		tmpForm.setFormxml("");
		tmpForm.setFormxsl("");
		tmpForm.setHtml("");
		tmpForm.setMapxml("");
		// Each row holds one sub-form id in column 0; the ids are joined with ';'. For example,
		// rows A and B give ";A;B", and removing the first character gives "A;B".
		List subforms = DesignerAccess.getMultiList("select subformid from TFR_HORIZON_Form_Sub where formid=?", para, dbIdentifier);
		if ((subforms == null) || (subforms.size() == 0)) { //没找到
		} else { //找到了
			StringBuffer sb = new StringBuffer();
			int n = subforms.size();
			for (int i = 0; i < n; i++) {
				List tmpLst = (List) subforms.get(i);
				sb.append(";").append(tmpLst.get(0));
			}
			if (sb.length() > 0) sb.deleteCharAt(0);
			tmpForm.setSubforms(sb.toString());
		}
		// HTML / XML / XSL
		int usehtml = tmpForm.getUsehtml();
		// usehtml 1 to 3 load the HTML blob, and only 2 also loads XML, XSL and the field map.
		// Graphic forms (4) and 0 load no content.
		if (usehtml > 0 && usehtml < 4) { // HTML表单
			String html = FormStaticSQL.getInstance().getFormHTMLCode(formid, "HTML" ,dbIdentifier);
			tmpForm.setHtml(html);
			if (usehtml == 2) {
				tmpForm.setFormxml(FormStaticSQL.getInstance().getFormHTMLCode(formid, "XML" ,dbIdentifier));
				tmpForm.setFormxsl(FormStaticSQL.getInstance().getFormHTMLCode(formid, "XSL" ,dbIdentifier));
				tmpForm.setMapxml(FormStaticSQL.getInstance().getFormHTMLCode(formid, "MAPXML" ,dbIdentifier));
			}
		}
		return tmpForm;
	}

	//得到Subform表单的字段
	//param: 0     Subform
	public List getSubFormFields(List para, String dbIdentifier) {
		// Element 0 is a ';'-separated string of sub-form ids, as produced by getFormObj's
		// setSubforms.
		String subformid = String.valueOf(para.get(0));
		// Strings shorter than 32 characters return an empty list without running a query.
		if (subformid == null || subformid.length() < 32) {
			return new ArrayList(0);
		}
		String sql = "select t1.formid,t1.fieldid,t2.fieldname,t2.field_name from TFR_HORIZON_Field_Form t1,TF_HORIZON_Table_Field t2  where t1.fieldid=t2.id and t1.formid ";
		// 多个子表单id以;分隔
		String[] subformids = subformid.split(";", -1);
		List sqlPara = new ArrayList(subformids.length);
		StringBuffer marks = new StringBuffer();
		// One placeholder per id; for three ids, marks becomes "?,?,?".
		for (int i = 0; i < subformids.length; i++) {
			sqlPara.add(subformids[i]);
			marks.append(i == 0 ? "?" : ",?");
		}
		// A single id uses "=?" and several use "in (...)"; both bind the same sqlPara list.
		if (subformids.length == 1) {
			sql = sql + "=?";
		} else {
			sql = sql + " in (" + marks + ")";
		}
		List result = (List) DesignerAccess.getMultiObject(sql, sqlPara, FormFieldVO.class, dbIdentifier);
		if (result == null) {
			result = new ArrayList(0);
		}
		return result;
	}

	//保存formid为传入参数的表单对象
	public String saveFormObj(GraphicFormVO dFormVo, LinkedHashMap saveMap, String dbIdentifier) {
		// getSQL puts the insert/update statements for the form and its parts into saveMap, and
		// getAllSaveMap shapes the map for the batch run below.
		dFormVo.getSQL(saveMap); // 保存数据库字段等信息
		// When the batch fails, "" is returned and no blob is written and no cache is cleared.
		if (DesignerAccess.executeMultiUpdate(StaticFun.getInstance().getAllSaveMap(saveMap),dbIdentifier)) {
			// A saved sub-form is embedded in parent forms, so each parent is found through
			// TFR_HORIZON_Form_Sub and reloaded with getFormObj to read its issavelocal flag. The
			// parents' cache entries are then cleared or reloaded.
			if(dFormVo.getIssubform()==1){
				String sqlSubForm = "select formid from TFR_HORIZON_Form_Sub where subformid=?";
				ArrayList subPara = new ArrayList(1);
				subPara.add(dFormVo.getId());
				List lstFormIds = DesignerAccess.getMultiList(sqlSubForm, subPara, dbIdentifier);
				if (lstFormIds != null && !lstFormIds.isEmpty()) {
					String[] mainformIds = new String[lstFormIds.size()];
					int[] mainisSaveLocal = new int[lstFormIds.size()];
					for (int i = 0; i < lstFormIds.size(); i++) {
						String mainFormId = (String)((List)lstFormIds.get(i)).get(0);
						GraphicFormVO mainFormVo = FormUtil.getInstance().getFormObj(mainFormId, dbIdentifier);
						mainformIds[i] = mainFormId;
						mainisSaveLocal[i] = mainFormVo.getIssavelocal();
					}
					FormUtil.getInstance().clearFormCache(mainformIds, mainisSaveLocal);
				}
			}
			// The graphic-form background is stored hex-encoded in the backpic blob; getFormObj
			// decodes it again. An empty or null picture leaves the stored blob untouched.
			if (dFormVo.getUsehtml() == 4) { // 保存图形表单的背景
				byte[] pic = dFormVo.getBackpic();
				if (pic == null || pic.length == 0) {
				} else {
					String hexpic = Tools.byte2hex(pic);
					ByteArrayInputStream in = new ByteArrayInputStream(hexpic.getBytes());
					boolean back = DesignerAccess.updateBlob("TF_HORIZON_Form_Graphics", "backpic", in, dFormVo.getId(),dbIdentifier);
					// Returns "" right after the batch above has already run; the cache clearing
					// at the end of the method is then skipped.
					if (!back) { //保存背景失败
						System.out.println("图形表单的背景保存失败！");
						return "";
					}
				}
			} else if (dFormVo.getUsehtml() > 0) { // 保存HTML
				// HTML is written as UTF-8 into TF_HORIZON_FORM_HTML under its own htmlid; UTF-8
				// support is required of every Java platform, so the catch is not reached in
				// practice.
				String html = dFormVo.getHtml();
				if (html == null || html.length() == 0) {
				} else {
					byte[] bytehtml = null;
					try {
						bytehtml = html.getBytes("UTF-8");
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
					ByteArrayInputStream in = new ByteArrayInputStream(bytehtml);
					boolean back = DesignerAccess.updateBlob("TF_HORIZON_FORM_HTML", "htmlcode", in, dFormVo.getHtmlid(),dbIdentifier);
					if (!back) { //保存HTML失败
						System.out.println("HTML保存失败！");
						return "";
					}
				}
				// form xml
				String xml = dFormVo.getFormxml();
				if (xml == null || xml.length() == 0) {
				} else {
					ByteArrayInputStream in = new ByteArrayInputStream(xml.getBytes());
					boolean back = DesignerAccess.updateBlob("TF_HORIZON_FORM_HTML", "htmlcode", in, dFormVo.getXmlid(),dbIdentifier);
					if (!back) { //保存XML失败
						System.out.println("XML保存失败！");
						return "";
					}
				}
				// HTML xsl
				String xsl = dFormVo.getFormxsl();
				if (xsl == null || xsl.length() == 0) {
				} else {
					ByteArrayInputStream in = new ByteArrayInputStream(xsl.getBytes());
					boolean back = DesignerAccess.updateBlob("TF_HORIZON_FORM_HTML", "htmlcode", in, dFormVo.getXslid(),dbIdentifier);
					if (!back) { //保存XSL失败
						System.out.println("XSL保存失败！");
						return "";
					}
				}
				// DATA MAP
				String map = dFormVo.getMapxml();
				if (map == null || map.length() == 0) {
				} else {
					ByteArrayInputStream in = new ByteArrayInputStream(map.getBytes());
					boolean back = DesignerAccess.updateBlob("TF_HORIZON_FORM_HTML", "htmlcode", in, dFormVo.getMapid(),dbIdentifier);
					if (!back) { //保存字段节点对应关系失败
						System.out.println("字段节点对应关系保存失败！");
						return "";
					}
				}
			}
			// After all writes succeed, this form's cache entry is removed and reloaded if its
			// issavelocal is 1.
			String[] formIds = new String[1];
			int[] isSaveLocal = new int[1];
			formIds[0] = dFormVo.getId();
			isSaveLocal[0] = dFormVo.getIssavelocal();
			FormUtil.getInstance().clearFormCache(formIds, isSaveLocal);
			// The form id is the success signal; the two-argument overload compares the result
			// with it.
			return dFormVo.getId();
		} else {
			return "";
		}
	}
	

	// 保存formid为传入参数的表单对象
	public String saveFormObj(GraphicFormVO dFormVo, String dbIdentifier) {
		// Main-form ids and button ids are collected before saving, so that afterwards new forms
		// and new buttons can be told apart from existing ones.
		LinkedHashMap saveMap = StaticFun.getInstance().getNewSaveMap();

		List<FormVO> formList = getMainFormByTableId(dFormVo.getTableid(), dbIdentifier);
		List<String> formIdList = Lists.newArrayList();

		List<Button> buttonList = getFormButtonListByFormId(dFormVo.getId(), dbIdentifier);
		List<String> buttonIdList = Lists.newArrayList();

		for (FormVO form : formList) {
			formIdList.add(form.getId());
		}
		for(Button button : buttonList){
			buttonIdList.add(button.getId());
		}

		String result = saveFormObj(dFormVo, saveMap, dbIdentifier);
		// Resource permissions for the form are initialised only when the save succeeded and the
		// id was not already among the table's main forms.
		if (Objects.equal(result, dFormVo.getId()) && !formIdList.contains(dFormVo.getId())) {
			List<String> bizIds = Lists.newArrayList();
			bizIds.add(dFormVo.getId());
			ResourceAuthGrant.resourceAuthInit(bizIds, ResourceAuthGroupEnum.MODULETABLE.getCode());
		}
		List<TableButtonVO> formButtons = dFormVo.getButtons();

		// Only buttons whose ids did not exist before the save get permission records; when none
		// are new, no call is made.
		if (Objects.equal(result, dFormVo.getId())
				&& !formButtons.isEmpty()) {
			List<String> bizIds = Lists.newArrayList();
			for (TableButtonVO button : formButtons) {
				if (!buttonIdList.contains(button.getId())) {
					bizIds.add(button.getId());
				}
			}
			if (!bizIds.isEmpty())
				ResourceAuthGrant.resourceAuthInit(bizIds, ResourceAuthGroupEnum.FORMBUTTON.getCode());
		}
		return result;
	}

	//删除formid的表单
	public boolean delFormObj(String formid, String dbIdentifier) {
		// formid may hold several ids separated by commas; the delete statements for all of them
		// go into one map and run as one batch.
		LinkedHashMap saveMap = new LinkedHashMap();
		String[] formlist = formid.split(",");
		String[] formIds = new String[formlist.length];
		int[] isSaveLocal = new int[formlist.length];
		List mainformIds = new ArrayList();
		List mainisSaveLocal = new ArrayList();
		// Each id is looked up first as a normal form and then as a graphic form; an id found in
		// neither table is skipped.
		for (int i = 0, n = formlist.length; i < n; i++) { //取得formid对应的formobj
			ArrayList para = new ArrayList(1);
			para.add(formlist[i]);
			GraphicFormVO tmpForm = (GraphicFormVO) DesignerAccess.getSingleObject(StaticVar.SQL_GetDefaultForm, para, GraphicFormVO.class, dbIdentifier);
			if (tmpForm == null) {
				tmpForm = (GraphicFormVO) DesignerAccess.getSingleObject(StaticVar.SQL_GetGraphicForm, para, GraphicFormVO.class, dbIdentifier);
				if (tmpForm == null) continue;
				tmpForm.setUsehtml(4);
			}
			formIds[i] = formlist[i];
			// A deleted form's cache entry should only be removed, not reloaded, so its flag is
			// set to 0.
			isSaveLocal[i] = 0;
			// For a deleted sub-form, its parent forms are collected with their issavelocal flags,
			// so their cached copies can be refreshed after the delete.
			if (tmpForm.getIssubform() == 1) {
				String sqlSubForm = "select formid from TFR_HORIZON_Form_Sub where subformid=?";
				List lstFormIds = DesignerAccess.getMultiList(sqlSubForm, para, dbIdentifier);
				if (lstFormIds != null && !lstFormIds.isEmpty()) {
					for (int j = 0; j < lstFormIds.size(); j++) {
						String mainFormId = (String)((List)lstFormIds.get(j)).get(0);
						GraphicFormVO mainFormVo = FormUtil.getInstance().getFormObj(mainFormId, dbIdentifier);
						mainformIds.add(mainFormId);
						mainisSaveLocal.add(mainFormVo.getIssavelocal());
					}
				}
			}
			tmpForm.delSQL(saveMap);
		}
		// When no id matched a form, false is returned without touching the database.
		if (saveMap.isEmpty()) {
			return false;
		}
		boolean isOk = DesignerAccess.executeMultiUpdate(saveMap, dbIdentifier);
		if (isOk) {
			// The cache is cleared only after the batch succeeded, first for the deleted forms and
			// then for their parents.
			FormUtil.getInstance().clearFormCache(formIds, isSaveLocal);
			if (mainformIds != null && !mainformIds.isEmpty()) {
				int[] iSubSaveLocal = new int[mainisSaveLocal.size()];
				for (int i = 0; i < mainisSaveLocal.size(); i++) {
					// The flags were collected as objects and are turned back into ints through
					// their string form.
					iSubSaveLocal[i] = Integer.parseInt(String.valueOf(mainisSaveLocal.get(i)));
				}
				FormUtil.getInstance().clearFormCache((String[])mainformIds.toArray(new String[mainformIds.size()]), iSubSaveLocal);
			}
		}
		return isOk;
	}

	//删除tableid下的所有表单
	public void delFormObjByTableId(LinkedHashMap saveMap, String tableid, String dbIdentifier) {
		// Uses the two-list shape of getFormObjList: index 0 for normal forms, index 1 for graphic
		// forms.
		List formlist = getFormObjList(tableid, dbIdentifier);
		ArrayList lst1 = (ArrayList) formlist.get(0);
		if (lst1 != null) {
			for (int i = 0, n = lst1.size(); i < n; i++) { //取得formid对应的formobj
				GraphicFormVO tmpForm = (GraphicFormVO) lst1.get(i);
				// Only adds delete statements to the caller's saveMap; running the batch is left
				// to the caller.
				tmpForm.delSQL(saveMap);
			}
		}
		ArrayList lst2 = (ArrayList) formlist.get(1);
		if (lst2 != null) {
			for (int i = 0, n = lst2.size(); i < n; i++) { //取得formid对应的formobj
				GraphicFormVO tmpForm = (GraphicFormVO) lst2.get(i);
				tmpForm.delSQL(saveMap);
			}
		}
	}

	/**
	 * @param iFlag =1 返回普通表单 =2 返回图形表单 其他 返回全部
	 * @param identifier
	 * @return List(0)=普通表单，List(1)=图形表单
	 */
	@SuppressWarnings("unchecked")
	private List getAllFlowFormList(int iFlag, String identifier) {
		// Flow normal forms; the left joins keep forms that have no module link, and those rows
		// carry null module columns.
		String SQL1 = 
			"select a.id,a.form_name,b.tablename,c.app_name,c.id" +
			" from tf_horizon_form a " +
			" inner join tf_horizon_table b on a.isflow=1 and a.tableid=b.id" +
			"  left join tsr_horizon_module_design d on d.typeid = b.id" +
			"  left join ts_horizon_module c on c.id = d.appid" +
			"  order by c.id";
		// Flow graphic forms; these inner joins drop graphic forms that have no module link.
		String SQL2 =
			"select a.id,a.flowformname,a.tablename ,c.app_name,c.id as app_id from tf_horizon_form_graphics a " +
			" ,ts_horizon_module c, tsr_horizon_module_design d " +
			"where a.isflow=1 and c.id = d.appid and d.typeid = a.tableid " +
			"order by c.id";
		List result = new ArrayList();
		// Both queries always run, whatever the flag is.
		List htmlForms = DesignerAccess.getMultiList(SQL1, null, identifier);
		List graphicForms = DesignerAccess.getMultiList(SQL2, null, identifier);
		// Flag 1 gives a one-element list holding the normal forms, flag 2 a one-element list
		// holding the graphic forms, and any other value gives both in that order.
		if (iFlag == 1) result.add(htmlForms);
		else if (iFlag == 2) result.add(graphicForms);
		else {
			result.add(htmlForms);
			result.add(graphicForms);
		}
		return result;
	}

	// 获取流程普通表单列表
	@SuppressWarnings("unchecked")
	public List getDefaultFormList(String formid, String identifier) {
		List result = new ArrayList();
		// With flag 1, index 0 is the normal-form list.
		result = (List) this.getAllFlowFormList(1, identifier).get(0);
		return result;
	}

	// 获取流程图形表单列表
	@SuppressWarnings("unchecked")
	public List getGraphicFormList(String formid, String identifier) {
		// With flag 0, both lists are returned, and index 1 is the graphic-form list.
		return (List) this.getAllFlowFormList(0, identifier).get(1);
	}

	/***************************************************************************
	 * 获取所选表单字段权限
	 **************************************************************************/
	public List<FormFieldsAuthDefineVO> getFormFieldsAuthByFormId(String formid, String identifier) {
		// Delegates to FormFieldsAuthDefineUtil.
		return FormFieldsAuthDefineUtil.getInstance().getFormFieldAuthDefineList(formid, identifier);

	}
	
	/***************************************************************************
	 * 获取所选表单按钮
	 **************************************************************************/
	public List<Button> getFormButtonListByFormId(String formid, String identifier) {
		List lstParam = new ArrayList();  
		lstParam.add(formid);  
		String sql = "select * from tf_horizon_form_button t where t.formid=?";
		// Every button row of the form, mapped onto the workflow Button class in database order.
		List lst = DesignerAccess.getMultiObject(sql,lstParam,Button.class,identifier);  
		return lst;
	}
	/**
	 * 获取指定表单静态文件列表
	 * @param formid 表单ID
	 * @return 表单静态文件对象列表
	 */
	public static List<FormStaticVO> getFormsStaticListByFormId(HttpServletRequest request, String formid, String identifier) {
		// Static delegate to FormStaticUtil, which receives the request along with the form id.
		return FormStaticUtil.getInstance().getFormStaticFileList(formid, identifier, request);

	}
	
	/**
	 * 获取表单读写权限
	 * @param formid 表单ID
	 * @param identifier
	 * @param flag 权限标识
	 * @return 表单读写权限对象
	 */
	public FormFieldsAuthDefineVO getFieldAuthByFormId(String formid, String identifier,String flag) {
		String sql = "select id from TF_HORIZON_WORKFORM_FIELDAUTH where formid=? and authflag=?";
		List lstConditions = new ArrayList();  
		lstConditions.add(formid);
		lstConditions.add(flag);
		// Looks up the id of the field-permission record for the given form and permission flag
		// through Access; returns null when there is none.
		FormFieldsAuthDefineVO authVo = (FormFieldsAuthDefineVO) Access.getSingleObject(sql, lstConditions, FormFieldsAuthDefineVO.class, identifier);
		if (authVo != null) {
			return authVo;
		}
		return null;
	}
	/**
     * 获取所有表单有权限的字段
     */
	public String getReadFormFieldsAuth(String allformfield) {
		// Keeps only the part before '=' of each '|'-separated entry. For example, "a=1|b=2"
		// builds "|a|b", and removing the first character gives "a|b".
		StringBuffer sb = new StringBuffer();
		if(StringUtil.hasValue(allformfield)){
			// '|' is a regex metacharacter, so it is escaped for split; an entry without '=' is
			// kept whole.
			String[] strTmpA = allformfield.split("\\|");
			if(strTmpA!=null && strTmpA.length>0){
				for (int i = 0; i < strTmpA.length; i++) {
					String[] strKey = strTmpA[i].split("=");
					sb.append("|");
					sb.append(strKey[0]);
				}
				sb.delete(0, 1);
			}
		}	
		return sb.toString();
	}
	
	
	/**
	 * 修改表单后清除表单缓存，isSaveLocal为1时重新加载表单到缓存
	 * @param formIds 表单ID
	 * @param isSaveLocal 是否预读
	 */
	public void clearFormCache(String[] formIds, int[] isSaveLocal) {
		// formIds and isSaveLocal are parallel arrays, and index i of one belongs to index i of
		// the other.
		ICache cache = CacheFactory.getCache();
		if (formIds != null && formIds.length > 0) {
			for (int i = 0; i < formIds.length; i++) {
				String formId = formIds[i];
				int iSaveLocal = isSaveLocal[i];				
				// The cached entry is always removed first, so a stale definition is never served.
				cache.remove(formId);
				// With flag 1, the form is loaded again through the form service, and the first
				// returned Form is put back under the same id; otherwise the entry stays empty.
				if (iSaveLocal == 1) {
					//这几句代码只是流程的表单初始化，将预读使用的表单state置于缓存中
					IFormService formService = FormFactory.getFormService();
					List<Form> forms = formService.getForms(new String[] {formId});
					if (null != forms && !forms.isEmpty()) {
						cache.put(formId, forms.get(0));
					}
				}
			}
		}
	}
	
	
}
