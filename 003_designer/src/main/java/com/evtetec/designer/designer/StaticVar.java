/*
 * Holds the designer's SQL text as public static final strings, grouped by topic: dictionaries,
 * modules, tables and fields, number formats, relations, HTML and graphic forms, views, menus,
 * templates, flows and full-text search. There is no state and no call order; other code reads a
 * constant and runs it. Each ? is a positional parameter, so values must be bound in the order the
 * placeholders appear. Many queries reach a module through TSR_HORIZON_Module_Design, matching its
 * typeid to an object id and its appid to the module. Some strings stop in the middle of a clause
 * and only run once more SQL is appended.
 */
package com.evtetec.designer.designer;

import com.evtetec.designer.designer.vo.template.TemplateVO;

/**
 * Has only constants, with no constructor logic and no methods. Because the fields are final, any
 * change to the SQL is made here.
 */
public class StaticVar {
	// 字典配置视图
	public static final String SQL_GetDictList = "select id,dict_name,dict_type from TS_HORIZON_Dictionary where parent_id=? and active=1 order by order_no";
	// 输入类型视图
	public static final String SQL_GetInputType = "select * from TF_HORIZON_Display_TYPE order by orderno";
	/**
	 * Returns the same rows as SQL_GetInputType, in the same orderno order, but leaves out the two
	 * display-type ids named in the where clause.
	 */
	public static final String SQL_GetInputTypeByConditon = "select * from TF_HORIZON_Display_TYPE where id<>'HZ22' and id<>'HZ26'  order by orderno";
	// 应用视图
	public static final String SQL_GetApp = "select * from TS_HORIZON_Module where id=?";
	
	// 应用授权部门信息
	public static final String SQL_GetAppDept = "select * from TSR_HORIZON_Module_Dept  where appid=?";
	
	// 应用管理人员信息
	public static final String SQL_GetAppManager = "select * from TSR_HORIZON_Module_Admin  where appid=?";
	
	// 应用共享租户信息
	public static final String SQL_GetAppSharetenant = "select * from TSR_HORIZON_Module_Share  where appid=?";
	
	// 应用名称列表
	public static final String SQL_GetAppNameList = "select distinct F0 from TS_HORIZON_Module where f0 is not null";
	/**
	 * Has no where clause and ends with a space, so a condition or join can be appended directly.
	 * If nothing is appended, it returns every module row.
	 */
	public static final String SQL_GetAppList = "select distinct a.* from TS_HORIZON_Module a ";
	/**
	 * Links modules to a type through the design table. A typeid that has several design rows with
	 * different appids returns one module row for each of them.
	 */
	public static final String SQL_GetAppByTypeid = "select a.* from TS_HORIZON_Module a,TSR_HORIZON_Module_Design b " +
			"where b.appid = a.id and b.typeid=?";
	
	
	// 读取所有应用下所有表的信息
	public static final String SQL_GetAllTables = "select a.appid,b.* from TF_HORIZON_TABLE b,TSR_HORIZON_Module_Design a " +
			"where b.id = a.TYPEID " +
			"order by a.appid";
	// 按照一个应用读取所有表的信息
	public static final String SQL_GetAllTablesByAppId = "select t.* from TF_HORIZON_TABLE t,TSR_HORIZON_Module_Design b " +
			"where t.id = b.TYPEID and b.appid=? " +
			"order by t.tablename,t.dbidentifier";
	// 表基础信息视图
	public static final String SQL_GetTable = "select a.*,b.appid from TF_HORIZON_TABLE a,TSR_HORIZON_Module_Design b where a.id=? and a.id=b.typeid";
	// 表字段列表
	public static final String SQL_TableFields = "select a.*,b.serial_name,t6.Relation_title from TF_HORIZON_Table_Field a left join TF_HORIZON_Number_Format b  on a.doccoderule=b.id  left join TF_HORIZON_FORM_MRTABLE t6 on a.RFIELDID=t6.id where tableid=? order by a.field_order";
	/**
	 * Selects only fieldname, one row per field of the given table. A count comes from the number
	 * of rows returned, not from a SQL count.
	 */
	public static final String SQL_TableFieldsCount = "select fieldname from TF_HORIZON_Table_Field where tableid=?";
	/**
	 * Looks up fields by physical table name rather than table id, by joining TF_HORIZON_TABLE on
	 * tableid. Results are sorted by field_order.
	 */
	public static final String SQL_TableFieldsView = "select a.id,a.tableid,a.fieldname,a.field_name  from TF_HORIZON_Table_Field a,TF_HORIZON_TABLE b  where b.id = a.tableid and b.tablename=? order by a.field_order";
	/**
	 * Returns every number format whose tablename matches the parameter. It uses the same column
	 * list as SQL_GetSerialById, so one row mapper can read both.
	 */
	public static final String SQL_GetSerialListByTablename = "select id,serial_no,serial_name,serial_Style,seriallength,note,tablename from TF_HORIZON_Number_Format where tablename=?";
	/**
	 * Same columns as SQL_GetSerialListByTablename, but keyed on the primary id, so it yields at
	 * most one row.
	 */
	public static final String SQL_GetSerialById = "select id,serial_no,serial_name,serial_Style,seriallength,note,tablename from TF_HORIZON_Number_Format where id=?";
	/**
	 * Returns every master/sub relation definition for a table name. Its columns match
	 * SQL_GetRelationtabledefById exactly.
	 */
	public static final String SQL_GetRelationtabledefByTablename = "select id,Relation_title,tablename," +
			"Rtable_name,Subtable_name,mRField,subRField," +
			"mPKField,subPKField,note,F0,F1,F2,F3,F4 " +
			"from TF_HORIZON_FORM_MRTABLE where tablename=?";
	/**
	 * Same projection as the by-tablename query, filtered on id instead, so it gives a single
	 * relation definition.
	 */
	public static final String SQL_GetRelationtabledefById = "select id,Relation_title,tablename," +
			"Rtable_name,Subtable_name,mRField,subRField," +
			"mPKField,subPKField,note,F0,F1,F2,F3,F4 " +
			"from TF_HORIZON_FORM_MRTABLE where id=?";
	/**
	 * Uses a left join to the template table, so a form with no openpath, or an openpath that
	 * matches no template, still comes back, with openpathtxt and openallpath null. The inner join
	 * to TF_HORIZON_TABLE drops any form whose tableid has no table row.
	 */
	public static final String SQL_GetDefaultForm = "select t.*,a.template_name as openpathtxt,a.template_path as openallpath,t1.tablename,t1.table_name,t.note from TF_HORIZON_TABLE t1,TF_HORIZON_FORM t left join "+TemplateVO.TABLENAME+" a on a.id=t.openpath where t.tableid=t1.id and t.id=?";
	/**
	 * Mirrors SQL_GetDefaultForm for graphic forms, but lists the columns explicitly instead of
	 * using t.*. The same left-join rule applies to openpath.
	 */
	public static final String SQL_GetGraphicForm = "select t.id,t.tableid,t1.tablename,t1.table_name,t.jsscript,t.flowformno,t.flowformname,t.note,t.width,t.height,t.filename,t.printstyle,t.serverpath,t.isflow,t.ISSUBFORM,t.issavelocal ,t.openpath,a.template_name as openpathtxt,a.template_path as openallpath from TF_HORIZON_TABLE t1,TF_HORIZON_Form_Graphics t left join "+TemplateVO.TABLENAME+" a on a.id=t.openpath where t.tableid=t1.id and t.id=?";
	/**
	 * The parameter is the table id (t1.id), not a form id. It returns all HTML forms of that
	 * table, ordered by form id.
	 */
	public static final String SQL_GetDefaultFormList = "select t.*,t1.tablename,t1.table_name from TF_HORIZON_TABLE t1,TF_HORIZON_FORM t where t.tableid=t1.id and t1.id=? order by t.id";
	/**
	 * Adds a constant usehtml of 4 so graphic-form rows carry a marker column. Here 4 is a numeric
	 * literal, while SQL_GetGraphicFormListByTableId selects the string '4'.
	 */
	public static final String SQL_GetGraphicFormList = "select 4 as usehtml,t.id,t.tableid,t1.tablename,t1.table_name,t.jsscript,t.flowformno,t.flowformname,t.width,t.height,t.filename,t.printstyle,t.serverpath from TF_HORIZON_TABLE t1,TF_HORIZON_Form_Graphics t where t.tableid=t1.id and t1.id=? order by t.id";
	/**
	 * Returns id, name and a fixed ftype label for each HTML form in a module. It has the same
	 * three columns as SQL_GetGraphicFormListByAppId, so the two result sets line up.
	 */
	public static final String SQL_GetDefaultFormListByAppId = "select a.id,a.form_name as name,'普通表单' as ftype from TF_HORIZON_FORM a,TF_HORIZON_TABLE b,TSR_HORIZON_Module_Design c " +
			" where a.tableid=b.id and b.id=c.typeid and c.appid=?";
	/**
	 * Unlike the HTML-form version, it matches a.tableid directly against the design table's
	 * typeid without joining TF_HORIZON_TABLE.
	 */
	public static final String SQL_GetGraphicFormListByAppId = "select a.id,a.flowformname as name,'图形表单' as ftype from TF_HORIZON_Form_Graphics a,TSR_HORIZON_Module_Design c " +
			" where a.tableid=c.typeid and c.appid=?";
	
	//获取所有的flow list
	public static final String SQL_GetAllFlowList = "select t.flowid as id,t.flowname as label,t.typename as app_name from tw_hz_flow_def t where version=(select max(version) from tw_hz_flow_def where t.flowid=flowid)";
	
	//获得所有的form，但排除子表单
	public static final String SQL_GetAllFormList = "select n.* from (select a.id ,a.form_name as label,d.app_name,c.appid,a.openpath,m.template_path from TF_HORIZON_FORM a left join TF_HORIZON_Template m on a.openpath=m.id,TF_HORIZON_TABLE b,TSR_HORIZON_Module_Design c,TS_HORIZON_Module d" +
			" where a.tableid=b.id and b.id=c.typeid and d.id = c.appid and a.issubform !=1 union select a.id,a.flowformname as name,d.app_name,c.appid,a.openpath,m.template_path from TF_HORIZON_Form_Graphics a  left join TF_HORIZON_Template m on a.openpath=m.id,TSR_HORIZON_Module_Design c,TS_HORIZON_Module d" +
			" where a.tableid=c.typeid  and d.id = c.appid and a.issubform!=1 ) n order by n.app_name";
	
	//获得所有表单静态显示文件
	public static final String SQL_GetAllStaticFormList = "select n.* from (select HZSQL_CONCAT(fs.formid,'/',fs.id) as id ,fs.static_name as label,d.app_name,c.appid from TF_HORIZON_FORM_STATIC fs, TF_HORIZON_FORM a,TF_HORIZON_TABLE b,TSR_HORIZON_Module_Design c,TS_HORIZON_Module d" +
			" where fs.tableid=b.id and fs.formid=a.id and a.tableid=b.id and b.id=c.typeid and d.id = c.appid and a.issubform !=1 union select HZSQL_CONCAT(fs.formid,'/',fs.id) as id,fs.static_name as label,d.app_name,c.appid from TF_HORIZON_FORM_STATIC fs, TF_HORIZON_Form_Graphics a,TSR_HORIZON_Module_Design c,TS_HORIZON_Module d" +
			" where fs.tableid=c.typeid and fs.formid=a.id and d.id = c.appid and a.issubform!=1 ) n order by n.app_name";
	//获得所有非流程静态表单
	public static final String SQL_GetAllNoFlowStaticFormList = "select n.* from (select HZSQL_CONCAT(fs.formid,'/',fs.id) as id ,fs.static_name as label,d.app_name,c.appid from TF_HORIZON_FORM_STATIC fs, TF_HORIZON_FORM a,TF_HORIZON_TABLE b,TSR_HORIZON_Module_Design c,TS_HORIZON_Module d" +
			" where fs.isflow='0' and  fs.tableid=b.id and fs.formid=a.id and a.tableid=b.id and b.id=c.typeid and d.id = c.appid and a.issubform !=1 union select HZSQL_CONCAT(fs.formid,'/',fs.id) as id,fs.static_name as label,d.app_name,c.appid from TF_HORIZON_FORM_STATIC fs, TF_HORIZON_Form_Graphics a,TSR_HORIZON_Module_Design c,TS_HORIZON_Module d" +
			" where fs.isflow='0' and fs.tableid=c.typeid and fs.formid=a.id and d.id = c.appid and a.issubform!=1 ) n order by n.app_name";
	
	//获取指定表下的所有表单
	public static final String SQL_GetDefaultFormListByTableId = "select a.id,a.form_name as name,a.usehtml,a.issubform as ftype,a.isflow from TF_HORIZON_FORM a  where a.tableid=?";
	/**
	 * Aliases issubform as ftype and adds usehtml '4', giving the same column names as
	 * SQL_GetDefaultFormListByTableId. Rows from either table can then be read the same way.
	 */
	public static final String SQL_GetGraphicFormListByTableId = "select a.id,a.flowformname as name,'4' as usehtml,a.issubform as ftype,a.isflow from TF_HORIZON_Form_Graphics a  where a.tableid=?";
	//获取指定表下的主 html 表单
	public static final String SQL_GetMainDefaultFormListByTableId = "select a.id,a.form_name as name,a.usehtml,a.issubform as ftype,a.isflow from TF_HORIZON_FORM a  where a.tableid=? and a.ISSUBFORM!=1";
	//获取指定表下的主  图形化 表单
	public static final String SQL_GetMainGraphicFormListByTableId = "select a.id,a.flowformname as name,'4' as usehtml,a.issubform as ftype,a.isflow from TF_HORIZON_Form_Graphics a  where a.tableid=? and a.ISSUBFORM!=1";
	//获取指定表下的子表单 HTML
	public static final String SQL_GetSubDefaultFormListByTableId = "select a.id,a.form_name as name,a.usehtml,a.issubform as ftype,a.isflow from TF_HORIZON_FORM a  where a.tableid=? and a.ISSUBFORM=1";
	//获取指定表下的子表单 图形化
	public static final String SQL_GetSubGraphicFormListByTableId = "select a.id,a.flowformname as name,'4' as usehtml,a.issubform as ftype,a.isflow from TF_HORIZON_Form_Graphics a  where a.tableid=? and a.ISSUBFORM=1";
		
	/**
	 * Loads the DIV layout rows of one graphic form, sorted by FIELDNO.
	 */
	public static final String SQL_GetDivFields = "SELECT * FROM TF_HORIZON_Form_Graphics_DIV WHERE flowformid=?  ORDER BY FIELDNO";
	
	// 表单字段列表
	public static final String SQL_FormFields = "select t1.fieldid,t1.formid,t1.tableid,t1.map_mode,t3.tablename,t3.table_name,t5.fieldname,t2.id,t2.field_name,t2.inputtype,t2.note,t2.dictid,t2.dictlist,t2.allownull,t2.field_order,t2.selecttype,t2.defaultvalue,t2.dictname,t2.doccoderule," +
			"t2.onclick,t2.onchange,t2.onblur,t2.allownewvalue,t2.signflag,t2.encryptflag,t2.txtlinenum,t2.sieraltype,t2.ISDEFRELATION,t2.RFIELDID,t2.RFIELDNAME,t2.FIELDDBSOURCE,t2.SQLVALUE,t2.f0,t2.f1,t2.f2,t2.f3,t2.f4," +
			"t4.serial_name,t6.Relation_title from TF_HORIZON_Table_Field t5,TF_HORIZON_TABLE t3 ,TFR_HORIZON_Field_Form t1  left join TF_HORIZON_Form_Field t2 on t2.formid=t1.formid and t2.fieldid = t1.fieldid  left join TF_HORIZON_Number_Format t4 on (t2.doccoderule = t4.id or t2.doccoderule = t4.serial_no) left join TF_HORIZON_FORM_MRTABLE t6 on (t2.RFIELDID = t6.id) " +
			"where t5.id=t1.fieldid and t3.id = t1.tableid and t1.formid=?  order by t2.field_order";
	/**
	 * Unlike SQL_FormFields, takes field attributes from TF_HORIZON_Table_Field (t2) rather than
	 * from the per-form field table, and uses inner joins. A link row whose field or table is
	 * missing is therefore dropped. The number-format join matches on either id or serial_no, so a
	 * doccoderule equal to one format's id and another's serial_no gives two rows for that field.
	 */
	public static final String SQL_FormFieldsInTable = "select t1.formid,t1.fieldid,t2.tableid,t3.tablename,t3.table_name,t2.fieldname,t2.field_name,t2.inputtype,t2.note,t2.dictid,t2.allownull,t2.field_order,t2.selecttype,t2.defaultvalue,t2.dictname,t2.doccoderule," +
			"t2.onclick,t2.onchange,t2.onblur,t2.allownewvalue,t2.signflag,t2.encryptflag,t2.txtlinenum,t2.dictlist,t2.sieraltype,t2.ISDEFRELATION,t2.RFIELDID,t2.RFIELDNAME,t2.FIELDDBSOURCE,t2.SQLVALUE," +
			"t2.f0,t2.f1,t2.f2,t2.f3,t2.f4,t4.serial_name,t6.Relation_title " +
			"from TFR_HORIZON_Field_Form t1,TF_HORIZON_TABLE t3,TF_HORIZON_Table_Field t2 " +
			" left join TF_HORIZON_Number_Format t4 on (t2.doccoderule = t4.id or t2.doccoderule = t4.serial_no) left join TF_HORIZON_FORM_MRTABLE t6 on (t2.RFIELDID = t6.id)" +
			" where t3.id= t1.tableid and t2.id = t1.fieldid and t1.formid=? order by t2.field_order";
	
	/**
	 * A narrower version of SQL_FormFieldsInTable. It renames fieldid to id, adds map_mode and
	 * seriallength, and omits the relation and data-source columns.
	 */
	public static final String SQL_EFormFieldsInTable = "select t1.formid,t1.fieldid as id,t2.tableid,t1.map_mode,t3.tablename,t3.table_name,t2.fieldname,t2.field_name,t2.inputtype,t2.note,t2.dictid," +
			"t2.allownull,t2.field_order,t2.selecttype,t2.defaultvalue,t2.dictname,t2.doccoderule," +
			"t2.onclick,t2.onchange,t2.onblur,t2.allownewvalue,t2.signflag,t2.encryptflag,t2.txtlinenum,t2.dictlist,t2.sieraltype," +
			"t4.serial_name,t4.seriallength " +
			" from TFR_HORIZON_Field_Form t1,TF_HORIZON_TABLE t3,TF_HORIZON_Table_Field t2 " +
			" left join TF_HORIZON_Number_Format t4 on (t2.doccoderule = t4.id or t2.doccoderule = t4.serial_no) " +
			"where t3.id= t1.tableid and t2.id = t1.fieldid and t1.formid=? order by t2.field_order";
	/**
	 * Ends at t1.formid with no operator or value, so it cannot run alone. A comparison such as =
	 * ? or an in-list has to be appended first.
	 */
	public static final String SQL_SubFormFields = "select t1.formid,t1.fieldid,t2.fieldname,t2.field_name from TFR_HORIZON_Field_Form t1,TF_HORIZON_Table_Field t2  where t1.fieldid=t2.id and t1.formid ";
	/**
	 * Returns each table linked to a form, together with that table's display name. Link rows
	 * whose tableid has no table are dropped by the join.
	 */
	public static final String SQL_FormRelation = "select t.*,t3.table_name from TFR_HORIZON_Form_Table t,TF_HORIZON_TABLE t3 where t.tableid=t3.id and t.formid=?";
	/**
	 * Returns a form's buttons sorted by button_order, so the order column controls how they are
	 * displayed.
	 */
	public static final String SQL_FormAction = "select * from TF_HORIZON_Form_Button t where formid=? order by button_order";
	/**
	 * Filters events only on objid. The value bound decides which object's events come back; there
	 * is no type column to narrow it.
	 */
	public static final String SQL_FormEvent = "select * from TS_HORIZON_EVENT where objid=?";
	/**
	 * Returns only the sub-form ids of a parent form. Each one has to be loaded separately with
	 * the form queries.
	 */
	public static final String SQL_SubFormID = "select subformid from TFR_HORIZON_Form_Sub where formid=?";
	
	// 应用下的视图列表
	public static final String SQL_GetViewList = "select a.id,a.view_name,a.filename,b.appid,c.template_name as file_name from TSR_HORIZON_Module_Design b,TF_HORIZON_VIEW a left join "+TemplateVO.TABLENAME+" c on a.filename=c.id  where a.id=b.typeid and b.appid=?";
	/**
	 * Loads one view together with its module appid through the design table. The template left
	 * join keeps views whose filename matches no template, with file_name and template_path null.
	 */
	public static final String SQL_GetViewObj = "select a.*,c.appid,b.template_name as file_name,b.template_path  from TSR_HORIZON_Module_Design c,TF_HORIZON_VIEW a left join "+TemplateVO.TABLENAME+" b on a.filename=b.id where a.id=c.typeid and a.id=?";
	/**
	 * Returns a view's buttons. With no order by, the database decides their order.
	 */
	public static final String SQL_GetViewButtonList = "select * from TF_HORIZON_View_Button where viewid=?";
	/**
	 * Returns a view's columns sorted by field_order, which sets their display order.
	 */
	public static final String SQL_GetViewFieldsList = "select * from TF_HORIZON_View_Field where viewid=? order by field_order";
	/**
	 * Returns a view's query groups, unordered.
	 */
	public static final String SQL_GetViewQueryList = "select * from TF_HORIZON_View_Group where viewid=?";
	
	// 获取所有的View
	public static final String SQL_GetAllViews = "select a.appid,b.* from TF_HORIZON_VIEW b,TSR_HORIZON_Module_Design a where b.id = a.TYPEID order by a.appid";
	// 获取所有的系统动作
	public static final String SQL_GetSysActionList = "select a.*,b.appid from TW_HZ_BUTTON a,TSR_HORIZON_Module_Design b where a.id = b.typeid and b.appid=?";
	
	
	
	// 获取应用根菜单
	public static final String SQL_GetAppRootMenuObj = "select a.* from TS_HORIZON_MENU a,TSR_HORIZON_Module_Design b where a.id=b.typeid and b.app_type='TS_HORIZON_MENU' and b.appid=?";
	/**
	 * Takes two parameters, bound in this order: the parent menu id first, then menu_code.
	 */
	public static final String SQL_GetFormRootMenu = "select a.* from TS_HORIZON_MENU a where a.parent_id=? and a.menu_code=?";
	
	// 获得系统菜单列表
	public static final String SQL_GetMenuList = "select * from TS_HORIZON_MENU where parent_id=? order by order_no";

	// 获得系统模板列表
	public static final String SQL_GetTemplateList = "select t.* from "+TemplateVO.TABLENAME+" t   order by template_no";
	/**
	 * A fixed identifier string of 32 characters, exposed for other code. No query in this class
	 * refers to it.
	 */
	public static final String TemplateUNID = "HZPublicApplicationUNID000000000";
	/**
	 * Names the flow definition table as a plain string. The flow queries here spell the table
	 * name inline, so renaming the table means changing both.
	 */
	public static final String Table_Flow_Def = "TW_HORIZON_FLOW_DEF";
	//获取指定表单  的 流程list
	public static final String SQL_GetFlowListByFormid = "select t.id,t.flowid,t.flowname,t.version,t.type  from TW_HORIZON_FLOW_DEF t where type=?";
	
	
	// 全文检索：视图
	public static final String SQL_MSerach_View = " select distinct v.id,v.view_name as resultname,'视图' as resulttype,mo.APP_NAME as resultmname,r.appid as resultmoudle from TF_HORIZON_VIEW  v  " +
			"left join TF_HORIZON_View_Button vbu on v.id=vbu.viewid " +
			"left join TF_HORIZON_View_Field vf on v.id=vf.viewid " +
			"left join tf_horizon_view_group vg on v.id=vg.viewid,TSR_HORIZON_Module_Design r,TS_HORIZON_Module mo " +
			" where r.app_type='TF_HORIZON_VIEW' and r.typeid=v.id and mo.id=r.appid  and r.appid";
	// 全文检索：表单
	public static final String SQL_MSearch_Form = " select distinct f.id,f.form_name as resultname,'表单' as resulttype,mo.APP_NAME as resultmname,r.appid as resultmoudle from TF_HORIZON_FORM f " +
			"left join TF_HORIZON_Form_Button fb on f.id = fb.formid " +
			"left join TF_HORIZON_Form_Field ff on f.id = ff.formid " +
			",TF_HORIZON_TABLE tt,TSR_HORIZON_Module_Design r,TS_HORIZON_Module mo " +
			" where tt.id = f.tableid and  r.app_type='TF_HORIZON_TABLE' and r.typeid=tt.id and mo.id=r.appid and r.appid ";
	// 全文检索：库表
	public static final String SQL_MSerach_Table = " select distinct t.id,t.tablename as resultname,'库表' as resulttype,mo.APP_NAME as resultmname,r.appid as resultmoudle from TF_HORIZON_TABLE t " +
			" left join TF_HORIZON_Table_Field tf on t.id=tf.tableid" +
			",TSR_HORIZON_Module_Design r,TS_HORIZON_Module mo " +
			" where r.app_type='TF_HORIZON_TABLE' and r.typeid=t.id and mo.id=r.appid  and r.appid";
	// 全文检索：流程
	public static final String SQL_MSearch_Flow = "select distinct def.ID,def.flowname as resultname,'流程' as resulttype, def.typename as resultmname,def.ID as resultmoudle from TW_HORIZON_Flow_Def def  where VERSION = "+
	"  (SELECT MAX(VERSION) FROM TW_HORIZON_Flow_Def WHERE FLOWID = def.FlowID)";
	//根据租户查流程 
	public static final String SQL_MSearchByTe_Flow = "select distinct def.ID,def.flowname as resultname,'流程' as resulttype, def.typename as resultmname,def.ID as resultmoudle from TW_HORIZON_Flow_Def def "+
	 " left join TW_HORIZON_Flow_Auth b on def.flowid = b.data_id, tsr_horizon_tenant_module t1, ts_horizon_tenant t2 where t1.tenant_code = t2.TENANT_CODE and def.flowid = t1.ussd_id and VERSION = "+
	 "  (SELECT MAX(VERSION) FROM TW_HORIZON_Flow_Def WHERE FLOWID = def.FlowID)";
	
	
	// 全文检索：应用
	public static final String SQL_MSearch_Menu = "select app_.id from TS_HORIZON_Module APP_";
	
	/**
	 * The correlated subquery keeps only the highest version of each flowid. For example, a flow
	 * stored as versions 1, 2 and 3 yields only its version 3 row; if two rows share that top
	 * version, both appear. The left join to the auth table never removes rows, and because no
	 * auth columns are selected, distinct folds the duplicate rows it creates back into one.
	 * Conditions on b can be appended after the subquery.
	 */
	public static final String SQL_Flow_MakeTree = "select distinct def.id,def.flowid,def.flowname,def.type,def.typename,def.version,def.rowversion  from TW_HORIZON_Flow_Def def  left join TW_HORIZON_Flow_Auth b on def.flowid = b.data_id where VERSION = "+
	 "  (SELECT MAX(VERSION) FROM TW_HORIZON_Flow_Def WHERE FLOWID = def.FlowID)";
	//根据租户查流程树
	public static final String SQL_FlowByTe_MakeTree = "select distinct def.id,def.flowid,def.flowname,def.type,def.typename,def.version,def.rowversion from TW_HORIZON_Flow_Def def "+
	 " left join TW_HORIZON_Flow_Auth b on def.flowid = b.data_id, tsr_horizon_tenant_module t1, ts_horizon_tenant t2 where t1.tenant_code = t2.TENANT_CODE and def.flowid = t1.ussd_id and VERSION = "+
	 "  (SELECT MAX(VERSION) FROM TW_HORIZON_Flow_Def WHERE FLOWID = def.FlowID)";
}
