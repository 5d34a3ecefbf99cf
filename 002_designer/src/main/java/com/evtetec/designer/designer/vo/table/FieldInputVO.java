package com.evtetec.designer.designer.vo.table;

import java.io.Serializable;

/**
  <Pre>
 输入信息数据对象父类
  </Pre>
 */
public class FieldInputVO implements Serializable {
	
	/**
	 * Input settings of a table field. It has no SQL of its own; TableFieldVO writes every field
	 * here to TF_HORIZON_Table_Field except serialName and tablename.
	 */
	private static final long serialVersionUID = 1L;
	private String fieldName; // 可读名称
	/**
	 * Defaults are inputtype 1, allownull 1, fieldOrder 0 and selecttype 0. These are what get
	 * stored when a caller sets nothing.
	 */
	private int inputtype=1; // 输入框类型 
	private String note; // 描述性信息
	private String dictid;// 字典目录中的dictPackId（自定义）或dictgroupId（应用源）
	private int allownull=1; // 能否为空
	private int fieldOrder = 0; // 当前字段排序
	private int selecttype=0; // 输入控制
	/**
	 * Holds the value text itself and is stored as it is in the defaultvalue column.
	 */
	private String defaultvalue;// 是否有固定值
	private String dictname; // 字典名称
	/**
	 * 采用谁的编码规则
	 */
	private String doccoderule;
	/**
	 * 当输入框为按钮类型时的事件
	 */
	private String onclick;
	/**
	 * 当输入框为下拉框时的事件
	 */
	private String onchange;
	/**
	 * 当输入框为文本框时的事件
	 */
	private String onblur;
	/**
	 * 是否允许添加新值
	 */
	private int allownewvalue;
	/**
	 * 是否签名字段，1为是，0为否
	 */
	private int signflag = 0;
	/**
	 * 是否加密字段，1为是，0为否
	 */
	private int encryptflag = 0;

	/**
	 * Stored as a single string in the dictlist column; no list parsing is done here.
	 */
	private String dictlist; // 字典类别列表
	/**
	 * 数字相关规则类型，0-数字，1-序列号，2-年份，3-季度，4-月份
	 */
	private int sieraltype;

	/**
	 * Stored in the txtlinenum column; defaults to 0.
	 */
	private int txtlinenum;

	//以下字段对应的表并没有这个字段，是与外键关联字段的补充，下面这二个字段不能修改
	private String serialName;//编码名称,不要修改此字段
	/**
	 * Neither this nor serialName is in TableFieldVO's insert column list. Values set here are
	 * only carried in memory and never saved with the field.
	 */
	private String tablename;//表名,不要修改此字段

	/**
	 * @Method: getFieldName
	 * @Description: 可读字段名子类
	 * @return
	 */
	public String getFieldName() {
		return fieldName;
	}

	/**
	 * @Method:setFieldName
	 * @Description: 可读字段名子类
	 * @param fieldName
	 */
	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	/**
	 * @Method: getInputtype
	 * @Description: 输入框类型 子类
	 * @return
	 */
	public int getInputtype() {
		return inputtype;
	}

	/**
	 * @Method:setInputtype
	 * @Description: 输入框类型 子类
	 * @param inputtype
	 */
	public void setInputtype(int inputtype) {
		this.inputtype = inputtype;
	}

	/**
	 * @Method: getNote
	 * @Description:描述性信息 子类
	 * @return
	 */
	public String getNote() {
		return note;
	}

	/**
	 * @Method:setNote
	 * @Description:描述性信息 子类
	 * @param note
	 */
	public void setNote(String note) {
		this.note = note;
	}

	/**
	 * @Method: getDictid
	 * @Description:字典目录中的dictPackId（自定义）或dictgroupId（应用源）子类
	 * @return
	 */
	public String getDictid() {
		return dictid;
	}

	/**
	 * @Method:setDictid
	 * @Description:字典目录中的dictPackId（自定义）或dictgroupId（应用源）子类
	 * @param dictid
	 */
	public void setDictid(String dictid) {
		this.dictid = dictid;
	}

	/**
	 * @Method: getAllownull
	 * @Description:  能否为空 子类
	 * @return
	 */
	public int getAllownull() {
		return allownull;
	}

	/**
	 * @Method:setAllownull
	 * @Description:  能否为空 子类
	 * @param allownull
	 */
	public void setAllownull(int allownull) {
		this.allownull = allownull;
	}

	/**
	 * @Method: getFieldOrder
	 * @Description: 当前字段排序 子类
	 * @return
	 */
	public int getFieldOrder() {
		return fieldOrder;
	}

	/**
	 * @Method:setFieldOrder
	 * @Description: 当前字段排序 子类
	 * @param fieldOrder
	 */
	public void setFieldOrder(int fieldOrder) {
		this.fieldOrder = fieldOrder;
	}

	/**
	 * @Method: getSelecttype
	 * @Description:输入控制 子类
	 * @return
	 */
	public int getSelecttype() {
		return selecttype;
	}

	/**
	 * @Method:setSelecttype
	 * @Description:输入控制 子类
	 * @param selecttype
	 */
	public void setSelecttype(int selecttype) {
		this.selecttype = selecttype;
	}

	/**
	 * @Method: getDefaultvalue
	 * @Description: 是否有固定值 子类
	 * @return
	 */
	public String getDefaultvalue() {
		return defaultvalue;
	}

	/**
	 * @Method:setDefaultvalue
	 * @Description: 是否有固定值 子类
	 * @param defaultvalue
	 */
	public void setDefaultvalue(String defaultvalue) {
		this.defaultvalue = defaultvalue;
	}

	/**
	 * @Method: getDictname
	 * @Description: 字典名称子类
	 * @return
	 */
	public String getDictname() {
		return dictname;
	}

	public void setDictname(String dictname) {
		this.dictname = dictname;
	}

	/**
	 * @Method: getDoccoderule
	 * @Description:采用谁的编码规则子类
	 * @return
	 */
	public String getDoccoderule() {
		return doccoderule;
	}
	/**
	 * @Method: setDoccoderule
	 * @Description:采用谁的编码规则子类
	 * @param doccoderule
	 */
	public void setDoccoderule(String doccoderule) {
		this.doccoderule = doccoderule;
	}

	/**
	 * @Method: getOnclick
	 * @Description:当输入框为按钮类型时的事件子类
	 *
	 * @return
	 */
	public String getOnclick() {
		return onclick;
	}
	/**
	 * @Method: setOnclick
	 * @Description:当输入框为按钮类型时的事件子类
	 *
	 * @param onclick
	 */
	public void setOnclick(String onclick) {
		this.onclick = onclick;
	}
	/**
	 * @Method: getOnchange
	 * @Description:当输入框为下拉框时的事件子类
	 *
	 * @return
	 */
	public String getOnchange() {
		return onchange;
	}
	/**
	 * @Method: setOnchange
	 * @Description:当输入框为下拉框时的事件子类
	 *
	 * @param onchange
	 */
	public void setOnchange(String onchange) {
		this.onchange = onchange;
	}
	/**
	 * @Method: getOnblur
	 * @Description:当输入框为文本框时的事件子类
	 *
	 * @return
	 *
	 */
	public String getOnblur() {
		return onblur;
	}
	/**
	 * @Method: setOnblur
	 * @Description:当输入框为文本框时的事件子类
	 *
	 * @param onblur
	 *
	 */
	public void setOnblur(String onblur) {
		this.onblur = onblur;
	}
	/**
	 * @Method: getAllownewvalue
	 * @Description:  是否允许添加新值子类
	 *
	 * @return
	 *
	 */
	public int getAllownewvalue() {
		return allownewvalue;
	}
	/**
	 * @Method: setAllownewvalue
	 * @Description: 是否允许添加新值子类
	 *
	 * @param allownewvalue
	 */
	public void setAllownewvalue(int allownewvalue) {
		this.allownewvalue = allownewvalue;
	}

	/**
	 * @Method: getSignflag
	 * @Description: 是否签名字段，1为是，0为否子类
	 * @return
	 */
	public int getSignflag() {
		return signflag;
	}

	/**
	 * @Method: setSignflag
	 * @Description: 是否签名字段，1为是，0为否子类
	 * @param signflag
	 */
	public void setSignflag(int signflag) {
		// Only 1 and 0 are documented; any int is accepted and stored.
		this.signflag = signflag;
	}

	/**
	 * @Method: getEncryptflag
	 * @Description: 是否加密字段，1为是，0为否子类
	 * @return
	 */
	public int getEncryptflag() {
		return encryptflag;
	}

	/**
	 * @Method: setEncryptflag
	 * @Description: 是否加密字段，1为是，0为否子类
	 * @param encryptflag
	 */
	public void setEncryptflag(int encryptflag) {
		// Only 1 and 0 are documented; any int is accepted and stored.
		this.encryptflag = encryptflag;
	}

	/**
	 * @Method: getSerialName
	 * @Description: 编码名称子类
	 * @return
	 */
	public String getSerialName() {
		return serialName;
	}

	/**
	 * @Method: setSerialName
	 * @Description: 编码名称子类
	 * @param serialName
	 */
	public void setSerialName(String serialName) {
		this.serialName = serialName;
	}

	/**
	 * @Method: getTablename
	 * @Description: 表名子类
	 * @return
	 */
	public String getTablename() {
		return tablename;
	}

	/**
	 * @Method: setTablename
	 * @Description: 表名子类
	 * @param tablename
	 */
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
	 * Documented values run from 0 to 4. Neither getter nor setter checks the range, so any int
	 * reaches the sieraltype column.
	 */
	public int getSieraltype() {
		return sieraltype;
	}
	public void setSieraltype(int sieraltype) {
		this.sieraltype = sieraltype;
	}
	
	public int getTxtlinenum() {
		return txtlinenum;
	}
	public void setTxtlinenum(int txtlinenum) {
		this.txtlinenum = txtlinenum;
	}
	
	
}
