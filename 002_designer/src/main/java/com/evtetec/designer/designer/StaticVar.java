/*
 * Holds the SQL text that the designer runs against its metadata tables, as shared constants with
 * no other state. Each module is linked to its tables, views, buttons and menus through
 * TSR_HORIZON_Module_Design, where appid names the module and typeid the linked row, so most
 * per-module queries join through it. A ? placeholder is bound by the caller in order of
 * appearance. Some strings stop mid-clause, and the caller must append the rest before running
 * them. Joins to the template table take its name from TemplateVO.TABLENAME.
 */
package com.evtetec.designer.designer;

import com.evtetec.designer.designer.vo.template.TemplateVO;

/**
 * 提取了所有数据查询语句，方便根据不同数据库进行修改
 */
public class StaticVar {


	/**
	 * 根据ParentID获取数据字典列表
	 */
	public final static String SQL_GetDictList = "select id,dict_name,dict_type from TS_HORIZON_Dictionary where parent_id=? and active=1 order by order_no";

	/**
	 * Has no parameters and returns every display type ordered by orderno, so the order of input
	 * types shown in the designer follows that column.
	 */
	public final static String SQL_GetInputType = "select * from TF_HORIZON_Display_TYPE order by orderno";

	/**
	 * Binds a single module id. The three queries below bind the same id as appid against their
	 * own link tables.
	 */
	public final static String SQL_GetApp = "select * from TS_HORIZON_Module where id=?";

	public final static String SQL_GetAppDept = "select * from TSR_HORIZON_Module_Dept  where appid=?";

	public final static String SQL_GetAppManager = "select * from TSR_HORIZON_Module_Admin  where appid=?";

	public final static String SQL_GetAppSharetenant = "select * from TSR_HORIZON_Module_Share  where appid=?";

	/**
	 * DISTINCT together with the not-null test returns each non-empty F0 value once. Modules whose
	 * F0 is null never produce a category.
	 */
	public final static String SQL_GetAppNameList = "select distinct F0 from TS_HORIZON_Module where f0 is not null"; // 查询应用分类
	
	/**
	 * Has no where clause and ends with a space after the alias a. As written it returns every
	 * module, with exact duplicate rows removed.
	 */
	public final static String SQL_GetAppList = "select distinct a.* from TS_HORIZON_Module a ";

	/**
	 * Inner join on the design link, so a type id linked to two modules returns both modules, and
	 * an unlinked type id returns nothing.
	 */
	public final static String SQL_GetAppByTypeid="select a.* from TS_HORIZON_Module a,TSR_HORIZON_Module_Design b where b.appid = a.id and b.typeid=?";

	/**
	 * 查询所有数据表管理
	 */
	public final static String SQL_GetAllTables = "select a.appid,b.* from TF_HORIZON_TABLE b,TSR_HORIZON_Module_Design a where b.id = a.TYPEID order by a.appid";

	/**
	 * id	根据APPID查询所有数据表
	 */
	public final static String SQL_GetAllTablesByAppId = "select t.* from TF_HORIZON_TABLE t,TSR_HORIZON_Module_Design b where t.id = b.TYPEID and b.appid=? order by t.tablename";

	/**
	 * id
	 */
	public final static String SQL_GetTable = "select a.*,b.appid from TF_HORIZON_TABLE a,TSR_HORIZON_Module_Design b where a.id=? and a.id=b.typeid";
	/**
	 * Left join on doccoderule = id, so fields with no number format still appear, with
	 * serial_name null. Rows come back in field_order.
	 */
	public final static String SQL_TableFields = "select a.*,b.serial_name from TF_HORIZON_Table_Field a left join TF_HORIZON_Number_Format b  on a.doccoderule=b.id where tableid=? order by a.field_order";
    /**
     * Returns one fieldname row per field instead of a COUNT. The number of fields is the number
     * of rows returned.
     */
    public final static String SQL_TableFieldsCount = "select fieldname from TF_HORIZON_Table_Field where tableid=?";
    /**
     * Finds the fields by the physical table name bound to ?, not by table id.
     */
    public final static String SQL_TableFieldsView = "select a.id,a.tableid,a.fieldname,a.field_name  from TF_HORIZON_Table_Field a,TF_HORIZON_TABLE b  where b.id = a.tableid and b.tablename=? order by a.field_order";

	public final static String SQL_GetSerialListByTablename="select id,serial_no,serial_name,serial_Style,seriallength,note,tablename from TF_HORIZON_Number_Format where tablename=?";

	public final static String SQL_GetSerialById = "select id,serial_no,serial_name,serial_Style,seriallength,note,tablename from TF_HORIZON_Number_Format where id=?";

    /**
     * Left join on openpath, so a form with no matching template still returns its row, with
     * openpathtxt null.
     */
    public final static String SQL_GetDefaultForm = "select t.*,a.template_name as openpathtxt,t1.tablename,t1.table_name from TF_HORIZON_TABLE t1,TF_HORIZON_FORM t left join "+TemplateVO.TABLENAME+" a on a.id=t.openpath where t.tableid=t1.id and t.id=?";
    
    public final static String SQL_GetGraphicForm = "select t.id,t.tableid,t1.tablename,t1.table_name,t.jsscript,t.flowformno,t.flowformname,t.width,t.height,t.filename,t.printstyle,t.serverpath,t.isflow,t.ISSUBFORM,t.issavelocal ,t.openpath,a.template_name as openpathtxt from TF_HORIZON_TABLE t1,TF_HORIZON_Form_Graphics t left join "+TemplateVO.TABLENAME+" a on a.id=t.openpath where t.tableid=t1.id and t.id=?";

    public final static String SQL_GetDefaultFormList = "select t.*,t1.tablename,t1.table_name from TF_HORIZON_TABLE t1,TF_HORIZON_FORM t where t.tableid=t1.id and t1.id=? order by t.id";

    /**
     * Adds a constant usehtml column of 4 to each row, because graphic forms have no stored
     * usehtml value.
     */
    public final static String SQL_GetGraphicFormList ="select 4 as usehtml,t.id,t.tableid,t1.tablename,t1.table_name,t.jsscript,t.flowformno,t.flowformname,t.width,t.height,t.filename,t.printstyle,t.serverpath from TF_HORIZON_TABLE t1,TF_HORIZON_Form_Graphics t where t.tableid=t1.id and t1.id=? order by t.id";
	
	/**
	 * The ftype column is a fixed label literal, so rows from this query and the one below can be
	 * told apart once they are merged.
	 */
	public final static String SQL_GetDefaultFormListByAppId = "select a.id,a.form_name as name,'普通表单' as ftype from TF_HORIZON_FORM a,TF_HORIZON_TABLE b,TSR_HORIZON_Module_Design c  where a.tableid=b.id and b.id=c.typeid and c.appid=?";
	public final static String SQL_GetGraphicFormListByAppId = "select a.id,a.flowformname as name,'图形表单' as ftype from TF_HORIZON_Form_Graphics a,TSR_HORIZON_Module_Design c  where a.tableid=c.typeid and c.appid=?";

	/**
	 * The correlated subquery keeps only the row whose version equals the highest version for the
	 * same flowid. For example, versions 1, 2 and 3 of one flow return only version 3, and two
	 * rows that share that top version both return.
	 */
	public final static String SQL_GetAllFlowList = "select t.flowid as id,t.flowname as label,t.typename as app_name from tw_horizon_flow_def t where version=(select max(version) from tw_horizon_flow_def where t.flowid=flowid)";

	/**
	 * UNION removes duplicate rows, and the result takes its column names from the first branch,
	 * so graphic form names come back under label. The test issubform != 1 also drops rows where
	 * issubform is null, because comparing null gives unknown.
	 */
	public final static String SQL_GetAllFormList = "select n.* from (select a.id ,a.form_name as label,d.app_name,c.appid from TF_HORIZON_FORM a,TF_HORIZON_TABLE b,TSR_HORIZON_Module_Design c,TS_HORIZON_Module d" +
			" where a.tableid=b.id and b.id=c.typeid and d.id = c.appid and a.issubform !=1" +
			" union" +
			" select a.id,a.flowformname as name,d.app_name,c.appid from TF_HORIZON_Form_Graphics a,TSR_HORIZON_Module_Design c,TS_HORIZON_Module d" +
			" where a.tableid=c.typeid  and d.id = c.appid and a.issubform!=1 ) n order by n.app_name";

	/**
	 * The id column is built by HZSQL_CONCAT from fs.formid, a slash literal and fs.id. The first
	 * branch ties static forms to ordinary forms and the second to graphic forms, and both skip
	 * sub-forms.
	 */
	public final static String SQL_GetAllStaticFormList = 
			"select n.* from (select HZSQL_CONCAT(fs.formid,'/',fs.id) as id ,fs.static_name as label,d.app_name,c.appid " +
			"from TF_HORIZON_FORM_STATIC fs, TF_HORIZON_FORM a,TF_HORIZON_TABLE b,TSR_HORIZON_Module_Design c,TS_HORIZON_Module d " +
			"where fs.tableid=b.id and fs.formid=a.id and a.tableid=b.id and b.id=c.typeid and d.id = c.appid and a.issubform !=1 " +
			"union " +
			"select HZSQL_CONCAT(fs.formid,'/',fs.id) as id,fs.static_name as label,d.app_name,c.appid " +
			"from TF_HORIZON_FORM_STATIC fs, TF_HORIZON_Form_Graphics a,TSR_HORIZON_Module_Design c,TS_HORIZON_Module d " +
			"where fs.tableid=c.typeid and fs.formid=a.id and d.id = c.appid and a.issubform!=1 ) n order by n.app_name";

	/**
	 * Same as the query above, except that both branches also require isflow to equal the string
	 * '0'.
	 */
	public final static String SQL_GetAllNoFlowStaticFormList = 
			"select n.* from (select HZSQL_CONCAT(fs.formid,'/',fs.id) as id ,fs.static_name as label,d.app_name,c.appid " +
			"from TF_HORIZON_FORM_STATIC fs, TF_HORIZON_FORM a,TF_HORIZON_TABLE b,TSR_HORIZON_Module_Design c,TS_HORIZON_Module d " +
			"where fs.isflow='0' and  fs.tableid=b.id and fs.formid=a.id and a.tableid=b.id and b.id=c.typeid and d.id = c.appid and a.issubform !=1 " +
			"union " +
			"select HZSQL_CONCAT(fs.formid,'/',fs.id) as id,fs.static_name as label,d.app_name,c.appid " +
			"from TF_HORIZON_FORM_STATIC fs, TF_HORIZON_Form_Graphics a,TSR_HORIZON_Module_Design c,TS_HORIZON_Module d " +
			"where fs.isflow='0' and fs.tableid=c.typeid and fs.formid=a.id and d.id = c.appid and a.issubform!=1 ) n order by n.app_name";

	/**
	 * Graphic forms come from the next query, which has the same columns and a constant usehtml of
	 * '4'. A caller can combine the two lists because their shapes match.
	 */
	public final static String SQL_GetDefaultFormListByTableId = "select a.id,a.form_name as name,a.usehtml,a.issubform as ftype,a.isflow from TF_HORIZON_FORM a  where a.tableid=?";
	public final static String SQL_GetGraphicFormListByTableId = "select a.id,a.flowformname as name,'4' as usehtml,a.issubform as ftype,a.isflow from TF_HORIZON_Form_Graphics a  where a.tableid=?";

	/**
	 * Main-form lists use ISSUBFORM != 1 and the sub-form lists below use = 1. A form whose
	 * ISSUBFORM is null matches neither condition, so it appears in neither list.
	 */
	public final static String SQL_GetMainDefaultFormListByTableId = "select a.id,a.form_name as name,a.usehtml,a.issubform as ftype,a.isflow from TF_HORIZON_FORM a  where a.tableid=? and a.ISSUBFORM!=1";
	public final static String SQL_GetMainGraphicFormListByTableId = "select a.id,a.flowformname as name,'4' as usehtml,a.issubform as ftype,a.isflow from TF_HORIZON_Form_Graphics a  where a.tableid=? and a.ISSUBFORM!=1";

	public final static String SQL_GetSubDefaultFormListByTableId = "select a.id,a.form_name as name,a.usehtml,a.issubform as ftype,a.isflow from TF_HORIZON_FORM a  where a.tableid=? and a.ISSUBFORM=1";
    public final static String SQL_GetSubGraphicFormListByTableId = "select a.id,a.flowformname as name,'4' as usehtml,a.issubform as ftype,a.isflow from TF_HORIZON_Form_Graphics a  where a.tableid=? and a.ISSUBFORM=1";


    /**
     * Returns the DIV rows of one graphic form, ordered by FIELDNO.
     */
    public final static String SQL_GetDivFields = "SELECT * FROM TF_HORIZON_Form_Graphics_DIV WHERE flowformid=?  ORDER BY FIELDNO";
    /**
     * Starts from the field-to-form mapping t1 and left joins the per-form field settings t2. A
     * mapped field with no settings row still returns its t1 and t5 columns, with null settings,
     * and its position in the field_order sort then depends on how the database orders nulls.
     */
    public final static String SQL_FormFields = "select t1.fieldid,t1.formid,t1.tableid,t1.map_mode,t3.tablename,t3.table_name,t5.fieldname,t2.id,t2.field_name,"
    		+ "t2.inputtype,t2.note,t2.dictid,t2.allownull,t2.field_order,t2.selecttype,t2.defaultvalue,t2.dictname,t2.doccoderule,"
    		+ "t2.onclick,t2.onchange,t2.onblur,t2.allownewvalue,t2.signflag,t2.encryptflag,t2.txtlinenum,t2.dictlist,t2.sieraltype,t4.serial_name "
    		+ "from TF_HORIZON_Table_Field t5,TF_HORIZON_TABLE t3 ,TFR_HORIZON_Field_Form t1  left join TF_HORIZON_Form_Field t2 on t2.formid=t1.formid and t2.fieldid = t1.fieldid "
    		+ " left join TF_HORIZON_Number_Format t4 on (t2.doccoderule = t4.id or t2.doccoderule = t4.serial_no) "
    		+ "where t5.id=t1.fieldid and t3.id = t1.tableid and t1.formid=? "
    		+ " order by t2.field_order";

    /**
     * Takes the field attributes from the table field t2 rather than from per-form settings, so
     * every form that maps a field gets the table's own defaults.
     */
    public final static String SQL_FormFieldsInTable ="select t1.formid,t1.fieldid,t2.tableid,t3.tablename,t3.table_name,t2.fieldname,t2.field_name,"
    		+ "t2.inputtype,t2.note,t2.dictid,t2.allownull,t2.field_order,t2.selecttype,t2.defaultvalue,t2.dictname,t2.doccoderule,"
    		+ "t2.onclick,t2.onchange,t2.onblur,t2.allownewvalue,t2.signflag,t2.encryptflag,t2.txtlinenum,t2.dictlist,t2.sieraltype,t4.serial_name "
    		+ "from TFR_HORIZON_Field_Form t1,TF_HORIZON_TABLE t3,TF_HORIZON_Table_Field t2  left join TF_HORIZON_Number_Format t4 on (t2.doccoderule = t4.id or t2.doccoderule = t4.serial_no) "
    		+ "where t3.id= t1.tableid and t2.id = t1.fieldid and t1.formid=? order by t2.field_order";

    /**
     * Same join as the query above, but returns fieldid as id and also includes map_mode and
     * seriallength.
     */
    public final static String SQL_EFormFieldsInTable ="select t1.formid,t1.fieldid as id,t2.tableid,t1.map_mode,t3.tablename,t3.table_name,t2.fieldname,t2.field_name,"
    		+ "t2.inputtype,t2.note,t2.dictid,t2.allownull,t2.field_order,t2.selecttype,t2.defaultvalue,t2.dictname,t2.doccoderule,"
    		+ "t2.onclick,t2.onchange,t2.onblur,t2.allownewvalue,t2.signflag,t2.encryptflag,t2.txtlinenum,t2.dictlist,t2.sieraltype,t4.serial_name,t4.seriallength  "
    		+ "from TFR_HORIZON_Field_Form t1,TF_HORIZON_TABLE t3,TF_HORIZON_Table_Field t2  left join TF_HORIZON_Number_Format t4 on (t2.doccoderule = t4.id or t2.doccoderule = t4.serial_no) "
    		+ "where t3.id= t1.tableid and t2.id = t1.fieldid and t1.formid=? order by t2.field_order";

    /**
     * The text ends with "t1.formid", so the caller must append the comparison that finishes the
     * where clause before the query can run.
     */
    public final static String SQL_SubFormFields = 
			"select t1.formid,t1.fieldid,t2.fieldname,t2.field_name "
			+ "from TFR_HORIZON_Field_Form t1,TF_HORIZON_Table_Field t2  "
			+ "where t1.fieldid=t2.id and t1.formid ";
    
    public final static String SQL_FormRelation = "select t.*,t3.table_name from TFR_HORIZON_Form_Table t,TF_HORIZON_TABLE t3 where t.tableid=t3.id and t.formid=?";
    /**
     * Buttons come back in button_order, which gives their display sequence.
     */
    public final static String SQL_FormAction = "select * from TF_HORIZON_Form_Button t where formid=? order by button_order";
    /**
     * Binds the form or other object id as objid.
     */
    public final static String SQL_FormEvent="select * from TS_HORIZON_EVENT where objid=?";
    
    /**
     * Returns one row for each sub-form linked to the form bound to ?.
     */
    public final static String SQL_SubFormID="select subformid from TFR_HORIZON_Form_Sub where formid=?";

    /**
     * Both branches keep only forms in modules whose F0 equals the literal category, and they
     * expose the name as formname. UNION then drops duplicate rows.
     */
    public final static String SQL_GetEFormList="select a.id,a.form_name as formname from TF_HORIZON_FORM a,TSR_HORIZON_Module_Design c,TS_HORIZON_Module d where c.typeid=a.tableid and c.appid=d.id and d.f0='简易版定制' union "
    		+" select a.id,a.flowformname as formname from TF_HORIZON_Form_Graphics a,TSR_HORIZON_Module_Design c,TS_HORIZON_Module d where c.typeid=a.tableid and c.appid=d.id and d.f0='简易版定制'";


    /**
     * The inner join on a matching id returns only views that also have a View_type row.
     */
    public final static String SQL_GetEViewAllList="select a.id,a.view_name as formname from TF_HORIZON_VIEW a,TF_HORIZON_View_type b where a.id=b.id";
    /**
     * Left join on filename, so views without a template row return file_name as null.
     */
    public final static String SQL_GetViewList="select a.id,a.view_name,a.filename,b.appid,c.template_name as file_name from TSR_HORIZON_Module_Design b,TF_HORIZON_VIEW a left join "+TemplateVO.TABLENAME+" c on a.filename=c.id  where a.id=b.typeid and b.appid=?";
  
    public final static String SQL_GetViewObj="select a.*,c.appid,b.template_name as file_name from TSR_HORIZON_Module_Design c,TF_HORIZON_VIEW a left join "+TemplateVO.TABLENAME+" b on a.filename=b.id where a.id=c.typeid and a.id=?";
    /**
     * Finds views through View_type.tableid and adds the View_type settings columns to each view
     * row.
     */
    public final static String SQL_GetEViewList="select a.*,b.viewopen,b.viewmodel,b.viewrole,b.viewroleid,b.viewsort,b.viewwhereshow from TF_HORIZON_VIEW a,TF_HORIZON_View_type b where a.id=b.id and  b.tableid=?";
    public final static String SQL_GetEViewListByTableid="select a.* from TF_HORIZON_View_type a where a.tableid=?";

    public final static String SQL_GetViewButtonList="select * from TF_HORIZON_View_Button where viewid=?";
    /**
     * Fields come back in field_order, which sets their column order.
     */
    public final static String SQL_GetViewFieldsList="select * from TF_HORIZON_View_Field where viewid=? order by field_order";
    public final static String SQL_GetViewQueryList="select * from TF_HORIZON_View_Group where viewid=?";

    /**
     * 查询所有视图
     */
    public final static String SQL_GetAllViews = "select a.appid,b.* from TF_HORIZON_VIEW b,TSR_HORIZON_Module_Design a where b.id = a.TYPEID order by a.appid";

	/**
	 * Binds a module id and returns its linked button rows, each with that appid.
	 */
	public final static String SQL_GetSysActionList="select a.*,b.appid from TW_HORIZON_BUTTON a,TSR_HORIZON_Module_Design b where a.id = b.typeid and b.appid=?";	
	/**
	 * Limits the design links to app_type 'TS_HORIZON_MENU', so a typeid that belongs to a table
	 * or view cannot match a menu with the same id.
	 */
	public final static String SQL_GetAppRootMenuObj="select a.* from TS_HORIZON_MENU a,TSR_HORIZON_Module_Design b where a.id=b.typeid and b.app_type='TS_HORIZON_MENU' and b.appid=?";	
	/**
	 * Binds two values in order, the parent id and then the menu code.
	 */
	public final static String SQL_GetFormRootMenu="select a.* from TS_HORIZON_MENU a where a.parent_id=? and a.menu_code=?";
	/**
	 * Returns the direct children of one parent, ordered by order_no. Deeper levels need another
	 * call for each child.
	 */
	public final static String SQL_GetMenuList="select * from TS_HORIZON_MENU where parent_id=? order by order_no";
	 
	/**
	 * Has no parameters. It returns every template ordered by template_no.
	 */
	public final static String SQL_GetTemplateList="select t.* from "+TemplateVO.TABLENAME+" t   order by template_no";
	/**
	 * A fixed identifier string, not a query.
	 */
	public static final String TemplateUNID="HZPublicApplicationUNID000000000";
	
	/**
	 * 工作流
	 */
	
	public static final String Table_Flow_Def = "TW_HORIZON_FLOW_DEF";
	/**
	 * 根据FormID获取流程列表
	 */
	public static final String SQL_GetFlowListByFormid="select t.id,t.flowid,t.flowname,t.version,t.type  from TW_HORIZON_FLOW_DEF t where type=?";


	/**
	 * MSarch_Setting
	 */
	//设计器全局搜索视图
	public static final String SQL_MSerach_View = " select distinct v.id,v.view_name as resultname,'视图' as resulttype,mo.APP_NAME as resultmname,r.appid as resultmoudle from TF_HORIZON_VIEW "
			+ " v  left join TF_HORIZON_View_Button vbu on v.id=vbu.viewid "
			+ "left join TF_HORIZON_View_Field vf on v.id=vf.viewid "
			+ "left join tf_horizon_view_group vg on v.id=vg.viewid,TSR_HORIZON_Module_Design r,TS_HORIZON_Module"
			+ " mo  where r.app_type='TF_HORIZON_VIEW' and r.typeid=v.id and mo.id=r.appid  and r.appid";
	//设计器全局搜索表单
	public static final String SQL_MSearch_Form = " select distinct f.id,f.form_name as resultname,'表单' as resulttype,mo.APP_NAME as resultmname,r.appid as resultmoudle from TF_HORIZON_FORM f "
			+ "left join TF_HORIZON_Form_Button fb on f.id = fb.formid left join TF_HORIZON_Form_Field ff on f.id = ff.formid ,TF_HORIZON_TABLE tt,TSR_HORIZON_Module_Design r,TS_HORIZON_Module mo "
			+ " where tt.id = f.tableid and  r.app_type='TF_HORIZON_TABLE' and r.typeid=tt.id and mo.id=r.appid and r.appid ";
	//设计器全局搜索库表
	public static final String SQL_MSerach_Table = " select distinct t.id,t.tablename as resultname,'库表' as resulttype,mo.APP_NAME as resultmname,r.appid as resultmoudle from TF_HORIZON_TABLE t  left join TF_HORIZON_Table_Field tf on t.id=tf.tableid,TSR_HORIZON_Module_Design r,TS_HORIZON_Module mo "
			+ " where r.app_type='TF_HORIZON_TABLE' and r.typeid=t.id and mo.id=r.appid  and r.appid";
	//搜索流程
	public static final String SQL_MSearch_Flow = "select distinct def.ID,def.flowname as resultname,'流程' as resulttype, def.typename as resultmname,def.ID as resultmoudle from TW_HORIZON_Flow_Def def  where "
			+ "VERSION =   (SELECT MAX(VERSION) FROM TW_HORIZON_Flow_Def WHERE FLOWID = def.FlowID)";

	//根据登录用户来查询流程
	public static final String SQL_MSearchByTe_Flow = "select distinct def.ID,def.flowname as resultname,'流程' as resulttype, def.typename as resultmname,def.ID as resultmoudle from TW_HORIZON_Flow_Def def  left join TW_HORIZON_Flow_Auth b on "
			+ "def.flowid = b.data_id, tsr_horizon_tenant_module t1, ts_horizon_tenant t2 where t1.tenant_code = t2.TENANT_CODE and def.flowid = t1.ussd_id and VERSION =   (SELECT MAX(VERSION) FROM TW_HORIZON_Flow_Def WHERE FLOWID = def.FlowID)";
	//查找导航栏
	public static final String SQL_MSearch_Menu = "select app_.id from TS_HORIZON_Module APP_";

	/**
	 * 左侧刷新树
	 */
	//flow树枝刷新
	public static final String SQL_Flow_MakeTree = "select distinct def.id,def.flowid,def.flowname,def.type,def.typename,def.version,def.rowversion  from TW_HORIZON_Flow_Def def  left join TW_HORIZON_Flow_Auth b on "
			 + "def.flowid = b.data_id where VERSION =   (SELECT MAX(VERSION) FROM TW_HORIZON_Flow_Def WHERE FLOWID = def.FlowID)";
	//flow根据用户刷新树
	public static final String SQL_FlowByTe_MakeTree = "select distinct def.id,def.flowid,def.flowname,def.type,def.typename,def.version,def.rowversion from TW_HORIZON_Flow_Def def  left join TW_HORIZON_Flow_Auth b on "
			+ "def.flowid = b.data_id, tsr_horizon_tenant_module t1, ts_horizon_tenant t2 where t1.tenant_code = t2.TENANT_CODE and def.flowid = t1.ussd_id and VERSION =   (SELECT MAX(VERSION) FROM TW_HORIZON_Flow_Def WHERE FLOWID = def.FlowID)";
	
}
