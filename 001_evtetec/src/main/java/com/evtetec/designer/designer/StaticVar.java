/*
 * Holds SQL statement text as public string constants for reading the designer's metadata tables.
 * These cover dictionaries, display input types, modules, physical tables and their fields,
 * serial-number and relation definitions, ordinary and graphic forms, views, menus, templates and
 * flow definitions. Most statements carry positional "?" placeholders that must be bound in the
 * order they appear. A few end in an open predicate such as "t1.formid " or "r.appid", so a
 * condition has to be appended before they can run. The class keeps no state beyond these
 * constants. Three of them embed TemplateVO.TABLENAME, which is concatenated in when the class is
 * initialised.
 */
package com.evtetec.designer.designer;

import com.evtetec.designer.designer.vo.template.TemplateVO;

/**
 * Description:静态变量定义
 * 本类定义对系统内部表（包括字典表、参数表）进行查询的语句。
 *
 */

public class StaticVar {

	/**
	 * 根据节点父ID获取该节点下的所有字典选项
	 */
	public static final String SQL_GetDictList = "select id,dict_name,dict_type from TS_HORIZON_Dictionary where parent_id=? and active=1 order by order_no";
	/** 获取所有的界面输入类型*/
	public static final String SQL_GetInputType = "select * from TF_HORIZON_Display_TYPE order by orderno";
	/** 根据条件获取所有的界面输入类型*/
	public static final String SQL_GetInputTypeByConditon = "select * from TF_HORIZON_Display_TYPE where id<>'HZ22' and id<>'HZ26' and id<>'HZ39' and id<>'HZ40' and id<>'HZ41'  order by orderno";
	//APP参数
	/** 根据APPID获取应用*/
	public static final String SQL_GetApp = "select * from TS_HORIZON_Module where id=?";
	/** 根据APPID获取具有该功能权限的机构*/
	public static final String SQL_GetAppDept = "select * from TSR_HORIZON_Module_Dept  where appid=?";
	/** 根据APPID获取应用管理员*/
	public static final String SQL_GetAppManager = "select * from TSR_HORIZON_Module_Admin  where appid=?";
	/** 根据APPID获取共享该应用的租户*/
	public static final String SQL_GetAppSharetenant = "select * from TSR_HORIZON_Module_Share  where appid=?";
	/** 获取应用名称列表*/
	public static final String SQL_GetAppNameList = "select distinct F0 from TS_HORIZON_Module where f0 is not null";
	/** 获取应用列表*/
	public static final String SQL_GetAppList = "select distinct a.* from TS_HORIZON_Module a ";

	/** 根据设计对象ID获取所属模块*/
	public static final String SQL_GetAppByTypeid = "select a.* from TS_HORIZON_Module a,TSR_HORIZON_Module_Design b where b.appid = a.id and b.typeid=?";

	//表相关参数
	/** 获取所有的库表列表*/
	public static final String SQL_GetAllTables = "select a.appid,b.* from TF_HORIZON_TABLE b,TSR_HORIZON_Module_Design a where b.id = a.TYPEID order by a.appid";

	/** 获取指定应用的库表列表*/
	public static final String SQL_GetAllTablesByAppId = "select t.* from TF_HORIZON_TABLE t,TSR_HORIZON_Module_Design b where t.id = b.TYPEID and b.appid=? order by t.tablename,t.dbidentifier";
	/** 获取指定的库表定义*/
	public static final String SQL_GetTable = "select a.*,b.appid from TF_HORIZON_TABLE a,TSR_HORIZON_Module_Design b where a.id=? and a.id=b.typeid";
	/** 根据表ID获取表结构*/
	public static final String SQL_TableFields = "select a.*,b.serial_name,t6.Relation_title from TF_HORIZON_Table_Field a left join TF_HORIZON_Number_Format b  on a.doccoderule=b.id  left join TF_HORIZON_FORM_MRTABLE t6 on a.RFIELDID=t6.id where tableid=? order by a.field_order";
	/** 查询表字段数量*/
	public static final String SQL_TableFieldsCount = "select fieldname from TF_HORIZON_Table_Field where tableid=?";
	/** 根据表名获取表结构*/
	public static final String SQL_TableFieldsView = "select a.id,a.tableid,a.fieldname,a.field_name  from TF_HORIZON_Table_Field a,TF_HORIZON_TABLE b  where b.id = a.tableid and b.tablename=? order by a.field_order";
	/**根据表Name获取业务流水号定义列表*/
	public static final String SQL_GetSerialListByTablename = "select id,serial_no,serial_name,serial_Style,seriallength,note,tablename from TF_HORIZON_Number_Format where tablename=?";
	/**根据ID获取业务流水号定义*/
	public static final String SQL_GetSerialById = "select id,serial_no,serial_name,serial_Style,seriallength,note,tablename from TF_HORIZON_Number_Format where id=?";
	/**根据表Name获取多表关联定义列表*/
	public static final String SQL_GetRelationtabledefByTablename = "select id,Relation_title,tablename,Rtable_name,Subtable_name,mRField,subRField,mPKField,subPKField,note from TF_HORIZON_FORM_MRTABLE where tablename=?";
	/**根据ID获取多表关联定义*/
	public static final String SQL_GetRelationtabledefById = "select id,Relation_title,tablename,Rtable_name,Subtable_name,mRField,subRField,mPKField,subPKField,note from TF_HORIZON_FORM_MRTABLE where id=?";

	//表单相关参数
	/** 根据formid获取form具体属性*/
	public static final String SQL_GetDefaultForm = "select t.*,a.template_name as openpathtxt,a.template_path as openallpath,t1.tablename,t1.table_name,t.note from TF_HORIZON_TABLE t1,TF_HORIZON_FORM t left join " + TemplateVO.TABLENAME + " a on a.id=t.openpath where t.tableid=t1.id and t.id=?";
	/** 根据formid获取Graphicform图形表单属性*/
	public static final String SQL_GetGraphicForm = "select t.id,t.tableid,t1.tablename,t1.table_name,t.jsscript,t.flowformno,t.flowformname,t.note,t.width,t.height,t.filename,t.printstyle,t.serverpath,t.isflow,t.ISSUBFORM,t.issavelocal " +
			",t.openpath,a.template_name as openpathtxt,a.template_path as openallpath from TF_HORIZON_TABLE t1,TF_HORIZON_Form_Graphics t left join "+ TemplateVO.TABLENAME +" a on a.id=t.openpath where t.tableid=t1.id and t.id=?";
	/** 根据表ID获取表单列表*/
	public static final String SQL_GetDefaultFormList = "select t.*,t1.tablename,t1.table_name from TF_HORIZON_TABLE t1,TF_HORIZON_FORM t where t.tableid=t1.id and t1.id=? order by t.id";
	/** 根据表ID获取Graphicform图形表单列表*/
	public static final String SQL_GetGraphicFormList = "select 4 as usehtml,t.id,t.tableid,t1.tablename,t1.table_name,t.jsscript,t.flowformno,t.flowformname,t.width,t.height,t.filename,t.printstyle,t.serverpath from TF_HORIZON_TABLE t1,TF_HORIZON_Form_Graphics t where t.tableid=t1.id and t1.id=? order by t.id";

	/** 根据应用获取应用中定义的普通表单的基本属性*/
	public static final String SQL_GetDefaultFormListByAppId = "select a.id,a.form_name as name,'普通表单' as ftype from TF_HORIZON_FORM a,TF_HORIZON_TABLE b,TSR_HORIZON_Module_Design c  where a.tableid=b.id and b.id=c.typeid and c.appid=?";
	/** 根据应用获取应用中定义的图形表单的基本属性*/
	public static final String SQL_GetGraphicFormListByAppId = "select a.id,a.flowformname as name,'图形表单' as ftype from TF_HORIZON_Form_Graphics a,TSR_HORIZON_Module_Design c  where a.tableid=c.typeid and c.appid=?";

	/** 获取所有Flow的列表*/
	public static final String SQL_GetAllFlowList = "select t.flowid as id,t.flowname as label,t.typename as app_name from tw_hz_flow_def t where version=(select max(version) from tw_hz_flow_def where t.flowid=flowid)";

	/** 后台表单打开模式树节点下的表单*/
	public static final String SQL_GetAllFormList = "select n.* from (select a.id ,a.form_name as label,d.app_name,c.appid,a.openpath,m.template_path from TF_HORIZON_FORM a left join TF_HORIZON_Template m on a.openpath=m.id,TF_HORIZON_TABLE b,TSR_HORIZON_Module_Design c,TS_HORIZON_Module d where a.tableid=b.id and b.id=c.typeid and d.id = c.appid and a.issubform !=1 union select a.id,a.flowformname as name,d.app_name,c.appid,a.openpath,m.template_path from TF_HORIZON_Form_Graphics a  left join TF_HORIZON_Template m on a.openpath=m.id,TSR_HORIZON_Module_Design c,TS_HORIZON_Module d where a.tableid=c.typeid  and d.id = c.appid and a.issubform!=1 ) n order by n.app_name";
	/**
	 * Lists every static form attached to a top-level form, as the UNION of two branches. The
	 * first branch reaches ordinary forms through TF_HORIZON_FORM and TF_HORIZON_TABLE. The second
	 * reaches graphic forms through TF_HORIZON_Form_Graphics, matching fs.tableid straight to the
	 * module-design typeid. Both branches drop parent forms whose issubform is 1, and each row
	 * must resolve to a module through TSR_HORIZON_Module_Design, or it is excluded. The id column
	 * is produced by HZSQL_CONCAT from fs.formid, the literal '/' and fs.id, so it identifies the
	 * parent form and the static record together. UNION merges identical rows from the two
	 * branches, and the outer select orders the result by app_name. The statement takes no
	 * parameters.
	 */
	public static final String SQL_GetAllStaticFormList = "select n.* from (select HZSQL_CONCAT(fs.formid,'/',fs.id) as id ,fs.static_name as label,d.app_name,c.appid from TF_HORIZON_FORM_STATIC fs, TF_HORIZON_FORM a,TF_HORIZON_TABLE b,TSR_HORIZON_Module_Design c,TS_HORIZON_Module d where fs.tableid=b.id and fs.formid=a.id and a.tableid=b.id and b.id=c.typeid and d.id = c.appid and a.issubform !=1 union select HZSQL_CONCAT(fs.formid,'/',fs.id) as id,fs.static_name as label,d.app_name,c.appid from TF_HORIZON_FORM_STATIC fs, TF_HORIZON_Form_Graphics a,TSR_HORIZON_Module_Design c,TS_HORIZON_Module d where fs.tableid=c.typeid and fs.formid=a.id and d.id = c.appid and a.issubform!=1 ) n order by n.app_name";
	/**
	 * Same two-branch UNION as SQL_GetAllStaticFormList, with one extra condition in each branch:
	 * fs.isflow must equal the string '0'. Static forms whose isflow is null, '1' or any other
	 * value are left out of both halves. For example, a static form with isflow '1' on an ordinary
	 * form never appears, even though it would appear in the unfiltered list. Columns, id
	 * construction, subform exclusion and ordering by app_name are unchanged. When editing either
	 * statement, keep the two in step.
	 */
	public static final String SQL_GetAllNoFlowStaticFormList = "select n.* from (select HZSQL_CONCAT(fs.formid,'/',fs.id) as id ,fs.static_name as label,d.app_name,c.appid from TF_HORIZON_FORM_STATIC fs, TF_HORIZON_FORM a,TF_HORIZON_TABLE b,TSR_HORIZON_Module_Design c,TS_HORIZON_Module d where fs.isflow='0' and  fs.tableid=b.id and fs.formid=a.id and a.tableid=b.id and b.id=c.typeid and d.id = c.appid and a.issubform !=1 union select HZSQL_CONCAT(fs.formid,'/',fs.id) as id,fs.static_name as label,d.app_name,c.appid from TF_HORIZON_FORM_STATIC fs, TF_HORIZON_Form_Graphics a,TSR_HORIZON_Module_Design c,TS_HORIZON_Module d where fs.isflow='0' and fs.tableid=c.typeid and fs.formid=a.id and d.id = c.appid and a.issubform!=1 ) n order by n.app_name";

	/** 根据表的id获取普通表单名称*/
	public static final String SQL_GetDefaultFormListByTableId = "select a.id,a.form_name as name,a.usehtml,a.issubform as ftype,a.isflow from TF_HORIZON_FORM a  where a.tableid=?";
	/** 根据表的id获取图形表单名称*/
	public static final String SQL_GetGraphicFormListByTableId = "select a.id,a.flowformname as name,'4' as usehtml,a.issubform as ftype,a.isflow from TF_HORIZON_Form_Graphics a  where a.tableid=?";
	/** 根据表的id获取主普通表单名称*/
	public static final String SQL_GetMainDefaultFormListByTableId = "select a.id,a.form_name as name,a.usehtml,a.issubform as ftype,a.isflow from TF_HORIZON_FORM a  where a.tableid=? and a.ISSUBFORM!=1";
	/** 根据表的id获取主图形表单名称*/
	public static final String SQL_GetMainGraphicFormListByTableId = "select a.id,a.flowformname as name,'4' as usehtml,a.issubform as ftype,a.isflow from TF_HORIZON_Form_Graphics a  where a.tableid=? and a.ISSUBFORM!=1";
	/** 根据表的id获取子普通表单名称*/
	public static final String SQL_GetSubDefaultFormListByTableId = "select a.id,a.form_name as name,a.usehtml,a.issubform as ftype,a.isflow from TF_HORIZON_FORM a  where a.tableid=? and a.ISSUBFORM=1";
	/** 根据表的id获取子图形表单名称*/
	public static final String SQL_GetSubGraphicFormListByTableId = "select a.id,a.flowformname as name,'4' as usehtml,a.issubform as ftype,a.isflow from TF_HORIZON_Form_Graphics a  where a.tableid=? and a.ISSUBFORM=1";
	//表单参数

	/** 查询图形表单参数 */
	public static final String SQL_GetDivFields = "SELECT * FROM TF_HORIZON_Form_Graphics_DIV WHERE flowformid=?  ORDER BY FIELDNO" ;
	/** 根据form获取表单字段，根据表单ID获取表单结构（主普通表单和图形表单）*/
	public static final String SQL_FormFields = "select t1.fieldid,t1.formid,t1.tableid,t1.map_mode,t3.tablename,t3.table_name,t5.fieldname,t2.id,t2.field_name,t2.inputtype,t2.note,t2.dictid,t2.dictlist,t2.allownull,t2.field_order,t2.selecttype,t2.defaultvalue,t2.dictname,t2.doccoderule,t2.onclick,t2.onchange,t2.onblur,t2.allownewvalue,t2.signflag,t2.encryptflag,t2.txtlinenum,t2.sieraltype,t2.ISDEFRELATION,t2.RFIELDID,t2.RFIELDNAME,t2.FIELDDBSOURCE,t2.SQLVALUE,t4.serial_name,t6.Relation_title from TF_HORIZON_Table_Field t5,TF_HORIZON_TABLE t3 ,TFR_HORIZON_Field_Form t1  left join TF_HORIZON_Form_Field t2 on t2.formid=t1.formid and t2.fieldid = t1.fieldid  left join TF_HORIZON_Number_Format t4 on (t2.doccoderule = t4.id or t2.doccoderule = t4.serial_no) left join TF_HORIZON_FORM_MRTABLE t6 on (t2.RFIELDID = t6.id) where t5.id=t1.fieldid and t3.id = t1.tableid and t1.formid=?  order by t2.field_order" ;
	/** 根据表单ID获取表单结构（字段属性取自库表字段定义）*/
	public static final String SQL_FormFieldsInTable = "select t1.formid,t1.fieldid,t2.tableid,t3.tablename,t3.table_name,t2.fieldname,t2.field_name,t2.inputtype,t2.note,t2.dictid,t2.allownull,t2.field_order,t2.selecttype,t2.defaultvalue,t2.dictname,t2.doccoderule,t2.onclick,t2.onchange,t2.onblur,t2.allownewvalue,t2.signflag,t2.encryptflag,t2.txtlinenum,t2.dictlist,t2.sieraltype,t2.ISDEFRELATION,t2.RFIELDID,t2.RFIELDNAME,t2.FIELDDBSOURCE,t2.SQLVALUE,t4.serial_name,t6.Relation_title from TFR_HORIZON_Field_Form t1,TF_HORIZON_TABLE t3,TF_HORIZON_Table_Field t2  left join TF_HORIZON_Number_Format t4 on (t2.doccoderule = t4.id or t2.doccoderule = t4.serial_no) left join TF_HORIZON_FORM_MRTABLE t6 on (t2.RFIELDID = t6.id) where t3.id= t1.tableid and t2.id = t1.fieldid and t1.formid=? order by t2.field_order";
	/** 根据表单ID获取表单结构(没有图形表单长度属性)*/
	public static final String SQL_EFormFieldsInTable = "select t1.formid,t1.fieldid as id,t2.tableid,t1.map_mode,t3.tablename,t3.table_name,t2.fieldname,t2.field_name,t2.inputtype,t2.note,t2.dictid,t2.allownull,t2.field_order,t2.selecttype,t2.defaultvalue,t2.dictname,t2.doccoderule,t2.onclick,t2.onchange,t2.onblur,t2.allownewvalue,t2.signflag,t2.encryptflag,t2.txtlinenum,t2.dictlist,t2.sieraltype,t4.serial_name,t4.seriallength " +
	" from TFR_HORIZON_Field_Form t1,TF_HORIZON_TABLE t3,TF_HORIZON_Table_Field t2 " +
			" left join TF_HORIZON_Number_Format t4 on (t2.doccoderule = t4.id or t2.doccoderule = t4.serial_no) " +
			"where t3.id= t1.tableid and t2.id = t1.fieldid and t1.formid=? order by t2.field_order";

	/** 根据表单ID获取子表单异构表关联字段（主表关联字段和子表用来关联主表的字段），表单ID条件需拼接在末尾*/
	public static final String SQL_SubFormFields = "select t1.formid,t1.fieldid,t2.fieldname,t2.field_name from TFR_HORIZON_Field_Form t1,TF_HORIZON_Table_Field t2  where t1.fieldid=t2.id and t1.formid ";

	/** 获取表单关联表信息*/
	public static final String SQL_FormRelation = "select t.*,t3.table_name from TFR_HORIZON_Form_Table t,TF_HORIZON_TABLE t3 where t.tableid=t3.id and t.formid=?";

	/** 获取表单操作按钮*/
	public static final String SQL_FormAction = "select * from TF_HORIZON_Form_Button t where formid=? order by button_order";
	/** 获取表单事件*/
	public static final String SQL_FormEvent = "select * from TS_HORIZON_EVENT where objid=?";
	/** 获取表单使用的子表单列表*/
	public static final String SQL_SubFormID = "select subformid from TFR_HORIZON_Form_Sub where formid=?";

	//视图相关sql区域
	//---查询相关信息---
	/** 获取视图列表*/
	public static final String SQL_GetViewList = "select a.id,a.view_sequence,a.view_name,a.filename,b.appid,c.template_name as file_name from TSR_HORIZON_Module_Design b,TF_HORIZON_VIEW a left join "+ TemplateVO.TABLENAME +" c on a.filename=c.id  where a.id=b.typeid and b.appid=?";
	/** 获取视图对象*/
	public static final String SQL_GetViewObj = "select a.*,c.appid,b.template_name as file_name,b.template_path  from TSR_HORIZON_Module_Design c,TF_HORIZON_VIEW a left join "+ TemplateVO.TABLENAME +" b on a.filename=b.id where a.id=c.typeid and a.id=?";
	/** 获取视图按钮列表*/
	public static final String SQL_GetViewButtonList = "select * from TF_HORIZON_View_Button where viewid=?";
	/** 获取视图字段列表*/
	public static final String SQL_GetViewFieldsList = "select * from TF_HORIZON_View_Field where viewid=? order by field_order";
	/** 获取视图查询分组列表*/
	public static final String SQL_GetViewQueryList = "select * from TF_HORIZON_View_Group where viewid=?";

	/** 获取所有的视图列表*/
	public static final String SQL_GetAllViews = "select a.appid,b.* from TF_HORIZON_VIEW b,TSR_HORIZON_Module_Design a where b.id = a.TYPEID order by a.appid";

	/** 获取应用的系统功能权限*/
	public static final String SQL_GetSysActionList = "select a.*,b.appid from TW_HZ_BUTTON a,TSR_HORIZON_Module_Design b where a.id = b.typeid and b.appid=?";

	/** 获取应用菜单树根目录的对象*/
	public static final String SQL_GetAppRootMenuObj = "select a.* from TS_HORIZON_MENU a,TSR_HORIZON_Module_Design b where a.id=b.typeid and b.app_type='TS_HORIZON_MENU' and b.appid=?";
	/**
	 * Binds two parameters in this order: first the parent menu id, then the menu_code. A row is
	 * returned only when both match. The statement has no ORDER BY, so if several menus under one
	 * parent share a code, their order is whatever the database returns.
	 */
	public static final String SQL_GetFormRootMenu = "select a.* from TS_HORIZON_MENU a where a.parent_id=? and a.menu_code=?";//获取表单的根目录
	/**
	 * Returns the direct children of the menu whose id is bound to the single parameter, sorted by
	 * order_no. Only one level is read, so walking a deeper menu tree means running this statement
	 * again for each child id. Unlike SQL_GetFormRootMenu, there is no menu_code filter.
	 */
	public static final String SQL_GetMenuList = "select * from TS_HORIZON_MENU where parent_id=? order by order_no";

	/** 获取模板*/
	public static final String SQL_GetTemplateList = "select t.* from "+ TemplateVO.TABLENAME +" t   order by template_no";
	/**
	 * Unlike the SQL constants around it, this is an identifier value to compare against or store,
	 * not a statement. It is a fixed 32-character string. Anything matched against it by equality
	 * has to hold exactly these characters.
	 */
	public static final String TemplateUNID="HZPublicApplicationUNID000000000";//公共应用UNID，用于维护所有应用共有数据。（如：公共库表、表单、视图、过程等）

	//流程相关
	/** 流程定义表名*/
	public final static String Table_Flow_Def = "TW_HORIZON_FLOW_DEF";

	/** 根据类型获取流程定义列表*/
	public static final String SQL_GetFlowListByFormid = "select t.id,t.flowid,t.flowname,t.version,t.type  from TW_HORIZON_FLOW_DEF t where type=?";

	//查询相关sql语句
	//查询视图相关sql语句
	/** 请注意，最后几个字段的顺序不能更改，否则会影响获取结果集的顺序*/
	public static final String SQL_MSerach_View = " select distinct v.id,v.view_name as resultname,'视图' as resulttype,mo.APP_NAME as resultmname,r.appid as resultmoudle from TF_HORIZON_VIEW  v  left join TF_HORIZON_View_Button vbu on v.id=vbu.viewid left join TF_HORIZON_View_Field vf on v.id=vf.viewid left join tf_horizon_view_group vg on v.id=vg.viewid,TSR_HORIZON_Module_Design r,TS_HORIZON_Module mo  where r.app_type='TF_HORIZON_VIEW' and r.typeid=v.id and mo.id=r.appid  and r.appid";
	//查询表单相关sql语句
	/** 请注意，最后几个字段的顺序不能更改，否则会影响获取结果集的顺序*/
	public static final String SQL_MSearch_Form = " select distinct f.id,f.form_name as resultname,'表单' as resulttype,mo.APP_NAME as resultmname,r.appid as resultmoudle from TF_HORIZON_FORM f left join TF_HORIZON_Form_Button fb on f.id = fb.formid left join TF_HORIZON_Form_Field ff on f.id = ff.formid ,TF_HORIZON_TABLE tt,TSR_HORIZON_Module_Design r,TS_HORIZON_Module mo  where tt.id = f.tableid and  r.app_type='TF_HORIZON_TABLE' and r.typeid=tt.id and mo.id=r.appid and r.appid " ;
	//查询库表相关sql语句
	/** 请注意，最后几个字段的顺序不能更改，否则会影响获取结果集的顺序*/
	public static final String SQL_MSerach_Table = " select distinct t.id,t.tablename as resultname,'库表' as resulttype,mo.APP_NAME as resultmname,r.appid as resultmoudle from TF_HORIZON_TABLE t  left join TF_HORIZON_Table_Field tf on t.id=tf.tableid,TSR_HORIZON_Module_Design r,TS_HORIZON_Module mo  where r.app_type='TF_HORIZON_TABLE' and r.typeid=t.id and mo.id=r.appid  and r.appid" ;
	//流程sql
	public static final String SQL_MSearch_Flow="select distinct def.ID,def.flowname as resultname,'流程' as resulttype, def.typename as resultmname,def.ID as resultmoudle from TW_HORIZON_Flow_Def def  where VERSION =   (SELECT MAX(VERSION) FROM TW_HORIZON_Flow_Def WHERE FLOWID = def.FlowID)";
	/**
	 * Tenant-restricted variant of SQL_MSearch_Flow, with the same five result columns in the same
	 * order. resultmoudle is filled with def.ID, not with a module id. The inner joins keep a flow
	 * only when its flowid appears as ussd_id in tsr_horizon_tenant_module, and that row's
	 * tenant_code exists in ts_horizon_tenant. The correlated subquery keeps only the row with the
	 * highest VERSION for each FLOWID. For example, versions 1, 2 and 3 of one flow leave only
	 * version 3. The left join to TW_HORIZON_Flow_Auth filters nothing by itself. Duplicate rows
	 * from it, or from a flow linked to several tenants, are merged by DISTINCT, because none of
	 * their columns are selected.
	 */
	public static final String SQL_MSearchByTe_Flow="select distinct def.ID,def.flowname as resultname,'流程' as resulttype, def.typename as resultmname,def.ID as resultmoudle from TW_HORIZON_Flow_Def def  left join TW_HORIZON_Flow_Auth b on def.flowid = b.data_id, tsr_horizon_tenant_module t1, ts_horizon_tenant t2 where t1.tenant_code = t2.TENANT_CODE and def.flowid = t1.ussd_id and VERSION =   (SELECT MAX(VERSION) FROM TW_HORIZON_Flow_Def WHERE FLOWID = def.FlowID)";
	//查询菜单相关语句
	/** 查询模块ID */
	public static final String SQL_MSearch_Menu = "select app_.id from TS_HORIZON_Module APP_";
	/** 生成流程树sql */
	public static final String SQL_Flow_MakeTree = "select distinct def.id,def.flowid,def.flowname,def.type,def.typename,def.version,def.rowversion  from TW_HORIZON_Flow_Def def  left join TW_HORIZON_Flow_Auth b on def.flowid = b.data_id where VERSION =   (SELECT MAX(VERSION) FROM TW_HORIZON_Flow_Def WHERE FLOWID = def.FlowID)";
	/**
	 * Tenant-restricted counterpart of SQL_Flow_MakeTree that returns the same seven columns. The
	 * inner joins to tsr_horizon_tenant_module and ts_horizon_tenant drop every flow whose flowid
	 * is not registered as ussd_id for a known tenant code. The MAX(VERSION) subquery limits each
	 * flow to its latest version. A flow attached to two tenants still produces one row, since
	 * DISTINCT applies and no tenant column is selected. The statement has no placeholders and no
	 * ORDER BY, so any tree building has to impose its own ordering on the rows.
	 */
	public static final String SQL_FlowByTe_MakeTree="select distinct def.id,def.flowid,def.flowname,def.type,def.typename,def.version,def.rowversion from TW_HORIZON_Flow_Def def  left join TW_HORIZON_Flow_Auth b on def.flowid = b.data_id, tsr_horizon_tenant_module t1, ts_horizon_tenant t2 where t1.tenant_code = t2.TENANT_CODE and def.flowid = t1.ussd_id and VERSION =   (SELECT MAX(VERSION) FROM TW_HORIZON_Flow_Def WHERE FLOWID = def.FlowID)";
}
