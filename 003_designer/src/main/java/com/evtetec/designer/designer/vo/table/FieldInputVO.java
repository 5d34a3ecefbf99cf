/*
 * Holds the input and display settings of one form field as a serializable bean whose plain
 * getters and setters store any value without checks. TableFieldVO extends it and copies most of
 * these values, through the getters, into the insert it builds for the field table.
 */
package com.evtetec.designer.designer.vo.table;

import java.io.Serializable;

//表单字段
/**
 * 第三方数据库的字段，不能保存到协同数据库中，因此这里增加第三方数据库字段的属性<br>
 * 1. isthirddb:=1 代表是第三方数据库的字段<br>
 * 2. fielddbSource(varchar 255)：字段来源，即指明该字段是从第三方哪个系统、第三方哪个表里面来的。这个字段的存储用hashmap<br>
 * 3. 增加支持两库关系字段id RFIELDID(varchar(255)) 和两库关系简称RFIELDNAME(varchar(255))
 */
public class FieldInputVO implements Serializable {
	/**
	 * Explicit stream version, so a change that breaks the serialized form of these fields needs
	 * this value raised; TableFieldVO declares its own separate value.
	 */
	private static final long serialVersionUID = 1L;
	//-------------------------------------------------------------表单输入属性----------------------------------------------------------------------------------
	private String fieldName;				//表单中的字段名
	/**
	 * Starts at 1, so a field never given a type is treated as Text; nothing limits the stored
	 * value to the codes 1 to 4.
	 */
	private int inputtype=1;						//字段类型 (1 -- Text, 2 -- checkbox, 3 -- Select, 4 -- SelectMulti)
	private String note;						//字段含义
	private String dictid;					//字典ID(dict_ID)
	/**
	 * Defaults to 1, so a new field may be empty until this is set to 0.
	 */
	private int	allownull=1;					//是否可空，1可空,0非空
	/**
	 * Every field whose order is never set shares order 0.
	 */
	private int fieldOrder=0;				//字段顺序(sequence)
	/**
	 * Defaults to 0, the non-selection kind; codes outside 0 to 8 are kept as given.
	 */
	private int selecttype=0;				//字段选择类型 (0: 非选择型 1: 值域 2: SQL语句 3: 选择资源 4: 弹出日历 5: 部门列表 6: 人员列表 7: 弹出菜单 8: 字典型)
	private String defaultvalue;			//字段缺省值
	private String dictname;					//字典名
	private String doccoderule;				//字段流水号格式 
	private String onclick;					//字段鼠标单击事件
	private String onchange;					//字段鼠标变化事件
	private String onblur;					//字段鼠标离开事件
	/**
	 * Unlike allownull it has no initializer, so Java's default 0 (not allowed) applies until it
	 * is set.
	 */
	private int	allownewvalue;				//是否允许新值，1允许,0不允许
	/**
	 * Both flags start at 0 and are plain ints, so any other number passes through to storage
	 * unchanged.
	 */
	private int signflag = 0;				//是否是重要字段 0/1
	private int encryptflag = 0;			//是否加密字段 0/1
	private String dictlist;				//字典列表
	/**
	 * This and the next two ints have no initializer and hold 0 until set.
	 */
	private int sieraltype;					//如果InputType=3(下拉型)的情况,按照常规可以填写选择型,预制的常量,流水号(for unieap)
	private int txtlinenum;					//(文本框的行数)(for unieap)
	private int isdefrelation;				//(是否启用了预制,是/否(0/1))(for unieap)
	private String rfieldid;					//((预制)相关字段ID)(for unieap)
	private String rfieldname;			// 关联数据字段名称 若-1表示表单系统 其他是第三方或者其他系统的某表的编号
	private String fielddbsource;			//（字段数据来自-数据访问属性） （1）若为default，则访问默认数据库（等说明）（2）第三方数据库列表的序号标识（3）数据源名称和表名
	/**
	 * Written by TableFieldVO.getSQL to the sqlvalue column, right after fielddbsource.
	 */
	private String sqlvalue;				
	/**
	 * f0 to f4 are written by TableFieldVO.getSQL as the last five insert values, in this order.
	 */
	private String f0;						//预留字段 for unieap 对应unieap表结构：td_horizon_table_field
	private String f1;						//预留字段 for unieap 对应unieap表结构：td_horizon_table_field
	private String f2;						//预留字段 for unieap 对应unieap表结构：td_horizon_table_field
	private String f3;						//预留字段 for unieap 对应unieap表结构：td_horizon_table_field
	private String f4;						//预留字段 for unieap 对应unieap表结构：td_horizon_table_field
	     
	//-------------------------------------------------------------界面显示属性----------------------------------------------------------------------------------
	private String relationTitle;		//预制字段relation属性(for unieap 预制属性 以文字形式记录预制关系)
	private String serialName;			//(如果InputType=3(下拉型)的情况,按照常规可以填写选择型,预制的常量,流水号的名称) (for unieap)
	/**
	 * A separate property from TableVO's own tablename.
	 */
	private String tablename;		//关联数据表名称
	
	public String getFieldName() {
		return fieldName;
	}
	/**
	 * Sets the value written to the field_name column; TableFieldVO keeps a different value in
	 * fieldname, set through setFieldname, and the two accessors differ only in letter case.
	 */
	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}
	/**
	 * 字段类型 (1 -- Text, 2 -- checkbox, 3 -- Select, 4 -- SelectMulti)
	 * @return
	 */
	public int getInputtype() {
		return inputtype;
	}
	/**
	 * Accepts any int; no mapping to a control kind happens here.
	 */
	public void setInputtype(int inputtype) {
		this.inputtype = inputtype;
	}
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public String getDictid() {
		return dictid;
	}
	public void setDictid(String dictid) {
		this.dictid = dictid;
	}
	public int getAllownull() {
		return allownull;
	}
	public void setAllownull(int allownull) {
		this.allownull = allownull;
	}
	public int getFieldOrder() {
		return fieldOrder;
	}
	public void setFieldOrder(int fieldOrder) {
		this.fieldOrder = fieldOrder;
	}
	/**
	 *字段选择类型 (0: 非选择型 1: 值域 2: SQL语句 3: 选择资源 4: 弹出日历 5: 部门列表 6: 人员列表 7: 弹出菜单 8: 字典型)
	 * @return
	 */
	public int getSelecttype() {
		return selecttype;
	}
	public void setSelecttype(int selecttype) {
		this.selecttype = selecttype;
	}
	public String getDefaultvalue() {
		return defaultvalue;
	}
	public void setDefaultvalue(String defaultvalue) {
		this.defaultvalue = defaultvalue;
	}
	public String getDictname() {
		return dictname;
	}
	public void setDictname(String dictname) {
		this.dictname = dictname;
	}
	public String getDoccoderule() {
		return doccoderule;
	}
	public void setDoccoderule(String doccoderule) {
		this.doccoderule = doccoderule;
	}
	public String getOnclick() {
		return onclick;
	}
	public void setOnclick(String onclick) {
		this.onclick = onclick;
	}
	public String getOnchange() {
		return onchange;
	}
	public void setOnchange(String onchange) {
		this.onchange = onchange;
	}
	public String getOnblur() {
		return onblur;
	}
	public void setOnblur(String onblur) {
		this.onblur = onblur;
	}
	public int getAllownewvalue() {
		return allownewvalue;
	}
	public void setAllownewvalue(int allownewvalue) {
		this.allownewvalue = allownewvalue;
	}
	public int getSignflag() {
		return signflag;
	}
	public void setSignflag(int signflag) {
		this.signflag = signflag;
	}
	public int getEncryptflag() {
		return encryptflag;
	}
	public void setEncryptflag(int encryptflag) {
		this.encryptflag = encryptflag;
	}
	public String getSerialName() {
		return serialName;
	}
	public void setSerialName(String serialName) {
		this.serialName = serialName;
	}
	public String getTablename() {
		return tablename;
	}
	public void setTablename(String tablename) {
		this.tablename = tablename;
	}
	public String getDictlist() {
		return dictlist;
	}
	public void setDictlist(String dictlist) {
		this.dictlist = dictlist;
	}
	/**
	 * 下拉型预制常量
	 * @return
	 */
	public int getSieraltype() {
		return sieraltype;
	}
	public void setSieraltype(int sieraltype) {
		this.sieraltype = sieraltype;
	}
	/**
	 * 文本框行数
	 * @return
	 */
	public int getTxtlinenum() {
		return txtlinenum;
	}
	public void setTxtlinenum(int txtlinenum) {
		this.txtlinenum = txtlinenum;
	}
	/**
	 * 是否启用预制
	 * @return
	 */
	public int getIsdefrelation() {
		return isdefrelation;
	}
	public void setIsdefrelation(int isdefrelation) {
		this.isdefrelation = isdefrelation;
	}
	/**
	 * 预制字段ID
	 * @return
	 */
	public String getRfieldid() {
		return rfieldid;
	}
	public void setRfieldid(String rfieldid) {
		this.rfieldid = rfieldid;
	}
	/**
	 * 字段来源：若为default，则访问默认数据库（等说明）（2）第三方数据库列表的序号标识（3）数据源名称和表名
	 * @return
	 */
	public String getFielddbsource() {
		return fielddbsource;
	}
	/**
	 * The source is kept as one string in any of its forms (default, a list position, or a source
	 * and table name), so it is not parsed here.
	 */
	public void setFielddbsource(String fielddbsource) {
		this.fielddbsource = fielddbsource;
	}
	public String getF0() {
		return f0;
	}
	public void setF0(String f0) {
		this.f0 = f0;
	}
	public String getF1() {
		return f1;
	}
	public void setF1(String f1) {
		this.f1 = f1;
	}
	public String getF2() {
		return f2;
	}
	public void setF2(String f2) {
		this.f2 = f2;
	}
	public String getF3() {
		return f3;
	}
	public void setF3(String f3) {
		this.f3 = f3;
	}
	public String getF4() {
		return f4;
	}
	public void setF4(String f4) {
		this.f4 = f4;
	}
	public String getSqlvalue() {
		return sqlvalue;
	}
	public void setSqlvalue(String sqlvalue) {
		this.sqlvalue = sqlvalue;
	}
	public String getRelationTitle() {
		return relationTitle;
	}
	public void setRelationTitle(String relationTitle) {
		this.relationTitle = relationTitle;
	}
	public String getRfieldname() {
		return rfieldname;
	}
	public void setRfieldname(String rfieldname) {
		this.rfieldname = rfieldname;
	}
		
}
