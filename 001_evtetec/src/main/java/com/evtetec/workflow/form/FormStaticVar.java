/*
 * Shared constants for the form engine: numeric codes for field input types and field data types,
 * CSS class names, form initialisation modes, system field names and feature switches. The
 * event-type strings are the EVENTTYPE values FormStaticFun uses to look up event scripts.
 * CHARTNAME backs FormStaticFun.getChart, and isHaveFormAuth is read by
 * FormStaticFun.validateFormViewAuth. Every member is a compile-time constant, so callers compiled
 * against these values hold their own copies and must be recompiled after a change.
 */
package com.evtetec.workflow.form;

public class FormStaticVar {

  public FormStaticVar() {
  }

  //表单根目录
  public static final String FormPath = "/horizon/formview/form";


  //识别码
  public static final int F_FIELD_INPUTTYPE_NONE = 0;
  /**
   * Input type codes are not contiguous, and one kind often has several variants, such as
   * DICT_NAME 2, DICT_ID 22 and DICT_VALUE 25. A new code must therefore be checked against every
   * value used here, including 37 to 42 defined after the field types.
   */
  public static final int F_FIELD_INPUTTYPE_TEXT = 1;
  public static final int F_FIELD_INPUTTYPE_DICT_NAME = 2;
  public static final int F_FIELD_INPUTTYPE_DICT_ID = 22;
  public static final int F_FIELD_INPUTTYPE_DICT_VALUE = 25;
  public static final int F_FIELD_INPUTTYPE_DATE = 3;
  public static final int F_FIELD_INPUTTYPE_RICHTEXT = 4;
  public static final int F_FIELD_INPUTTYPE_USER_NAME = 5;
  public static final int F_FIELD_INPUTTYPE_USER_ID = 30;
  public static final int F_FIELD_INPUTTYPE_USER_LOGIN = 31;
  public static final int F_FIELD_INPUTTYPE_DEPT_NAME = 6;
  public static final int F_FIELD_INPUTTYPE_DEPT_ID = 32;
  public static final int F_FIELD_INPUTTYPE_DATATIME = 7;
  public static final int F_FIELD_INPUTTYPE_ATTACHMENT = 8;
  public static final int F_FIELD_INPUTTYPE_OPTION_NAME = 9;
  public static final int F_FIELD_INPUTTYPE_OPTION_ID = 27;
  public static final int F_FIELD_INPUTTYPE_OPTION_VALUE = 26;
  public static final int F_FIELD_INPUTTYPE_SIGN = 10;
  public static final int F_FIELD_INPUTTYPE_OPINION = 11;
  public static final int F_FIELD_INPUTTYPE_TEAM_SIGN = 12;
  public static final int F_FIELD_INPUTTYPE_SERIAL = 13;
  public static final int F_FIELD_INPUTTYPE_KEYWORD = 14;
  public static final int F_FIELD_INPUTTYPE_PIC = 15;
  public static final int F_FIELD_INPUTTYPE_TABLE = 16;
  public static final int F_FIELD_INPUTTYPE_TEAM_SIGN_LIST = 17;
  public static final int F_FIELD_INPUTTYPE_GWAttach = 18;
  public static final int F_FIELD_INPUTTYPE_SELECT_NAME = 19;
  public static final int F_FIELD_INPUTTYPE_SELECT_VALUE = 28;
  public static final int F_FIELD_INPUTTYPE_SELECT_ID = 29;
  public static final int F_FIELD_INPUTTYPE_INT = 20;
  public static final int F_FIELD_INPUTTYPE_FLOAT = 21;
  public static final int F_FIELD_INPUTTYPE_WORD = 23;
  public static final int F_FIELD_INPUTTYPE_READER = 24;
  public static final int F_FIELD_INPUTTYPE_AUTHOR = 33;
  public static final int F_FIELD_INPUTTYPE_SUBFORM = 34;
  public static final int F_FIELD_INPUTTYPE_VIEW = 35;
  public static final int F_FIELD_INPUTTYPE_Dynamic=50;
  public static final int F_FIELD_INPUTTYPE_Org=51;
  public static final int F_FIELD_INPUTTYPE_CUSTOM = 99;

  /**
   * Field data types have their own numbering, which overlaps the input type values. For example,
   * 3 is both F_FIELD_TYPE_DATE and F_FIELD_INPUTTYPE_DATE, so codes from the two groups must not
   * be compared with each other.
   */
  public static final int F_FIELD_TYPE_STRING = 0;
  public static final int F_FIELD_TYPE_NUMBER = 1;
  public static final int F_FIELD_TYPE_FLOAT = 2;
  public static final int F_FIELD_TYPE_DATE = 3;
  public static final int F_FIELD_TYPE_BIN = 4;
  public static final int F_FIELD_TYPE_ID = 5;
  public static final int F_FIELD_TYPE_TITLE = 6;
  /**
   * SECRETLEVEL has the F_FIELD_TYPE prefix but takes 36, the value right after input type VIEW
   * 35.
   */
  public static final int F_FIELD_TYPE_SECRETLEVEL = 36;
  /**
   * Input types 37 to 42 continue the sequence after 36, although they sit among the field types.
   */
  public static final int F_FIELD_INPUTTYPE_ATTACHMENTFLEX = 37;
  public static final int F_FIELD_INPUTTYPE_PICFLEX = 38;
  public static final int F_FIELD_INPUTTYPE_RELATION_ID = 39;
  public static final int F_FIELD_INPUTTYPE_RELATION_VALUE=40;
  public static final int F_FIELD_INPUTTYPE_RELATION_NAME = 41;
  public static final int F_FIELD_INPUTTYPE_BAIDUEDITOR=42;

  //样式
  public static final String defaultClassName = "MannerInput";
  public static final String mustClassName="btinput";

  /** 事件类型-QueryOpen **/
  public final static String Event_Type_QueryOpen = "QueryOpen";

  /** 事件类型-QuerySave **/
  public final static String Event_Type_QuerySave = "QuerySave";

  /** 事件类型-OnSubmit **/
  public final static String Event_Type_OnSubmit = "OnSubmit";

  /** 事件类型-Replace **/
  public final static String Event_Type_Replace = "DefaultValueReplace";
  
  
  /** 图片读取顺序字母表**/
  public static final String CHARTNAME = "abcdefghijklmnopqrstuvwxyz";
  
  /** 表单初始化结构 **/
	/** 错误参数 **/
	public static final int  Form_Error = 0;
	/** 图形查询界面 **/
	public static final int  Form_Graphic = 1;
	/** 表单默认方式1，表单定义+（xsl）XSLT+数据XML+xhtml+初始数据XML **/
	public static final int  Form_Default = 2;
	/** 表单定义HTML主方式 **/
	public static final int  Form_HTML = 3; 
	/** 表单定义XML主方式 **/
	public static final int  Form_XML = 4; 
	/** 静态表单 **/
	public static final int  Form_StaticHTML = 5; 
  

  /** 系统表单字段 **/
	public final static String SYS_Created="Created";
	public final static String SYS_Creator="Creator";
	public final static String SYS_Modified="Modified";
	public final static String SYS_Modificator="Modificator";
	public final static String SYS_Recycle="Recycle";
	
  /** 是否新建状态 **/
	public static final String Sys_IsNewDoc = "IsNewDoc";
	
	/** 表单保存类型**/
	public static final String Form_SAVEDATA_TYPE = "HZ_WORKFLOW_DATASAVE";
	
	/**是否有扩展字段**/
	public static final boolean isHaveExtendField = false;
	
	/**是否有流程设计器**/
	public static final boolean isHaveWebDesigner = true;
	
	/**是否有表单权限分配**/
	public static final boolean isHaveFormAuth = true;
}
