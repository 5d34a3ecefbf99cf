/*
 * Bean for one form field definition, covering column settings, input and dictionary options,
 * script handlers and layout values. Most properties are strings with plain getters and setters. A
 * few getters add defaults or conversions, and the sign and encrypt flags are exposed both as raw
 * ints and as booleans.
 */
package com.evtetec.form.formstatic.vo;

public class FormField{
	private String id;
	private String tableid;
	/**
	 * These are two separate fields that differ only in case. getFieldname returns its value
	 * upper-cased, while getFieldName returns the other as set, and setting one leaves the other
	 * untouched.
	 */
	private String fieldname;
	private String fieldName;
	private String datatype;
	private String inputtype;
	private String isrealfield;
	private String note;
	private String dictid;
	private String allownull;
	private String fieldOrder;
	private String selecttype;//all,top,　这个字段放在其它字段中，比较少见
	private String defaultvalue;
	private String length;
	private String rowversion;
	private String doccoderule;
	private String onclick;
	private String onchange;
	private String onblur;
	private String allownewvalue;
	private String mapMode;
	/**
	 * isMainTable compares this value with maintable, ignoring case.
	 */
	private String tablename;
	private String maintable;
	private String bname;
	private String height;
	/**
	 * Both flags default to 0, so the boolean getters report false until they are set.
	 */
	private int signflag;
	private int encryptflag;
	private String dictlist;
	private String sieraltype;
	private String txtlinenum;
	private String selfWidth;
	private String validkey;
	private String isdefrelation;
	private String rfieldid;
	private String rfieldname;
	private String fielddbsource;
	private String sqlvalue;
	private String f0;
	private String f1;
	private String f2;
	private String f3;
	private String f4;
	
	private String isDytable; //是否关联到动态表单，1代表关联，0代表不关联
	
	
	public String getIsDytable() {
		return isDytable;
	}
	public void setIsDytable(String isDytable) {
		this.isDytable = isDytable;
	}
	public String getIsdefrelation() {
		return isdefrelation;
	}
	public void setIsdefrelation(String isdefrelation) {
		this.isdefrelation = isdefrelation;
	}
	public String getRfieldid() {
		return rfieldid;
	}
	public void setRfieldid(String rfieldid) {
		this.rfieldid = rfieldid;
	}
	public String getRfieldname() {
		return rfieldname;
	}
	public void setRfieldname(String rfieldname) {
		this.rfieldname = rfieldname;
	}
	public String getFielddbsource() {
		return fielddbsource;
	}
	public void setFielddbsource(String fielddbsource) {
		this.fielddbsource = fielddbsource;
	}
	public String getSqlvalue() {
		return sqlvalue;
	}
	public void setSqlvalue(String sqlvalue) {
		this.sqlvalue = sqlvalue;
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
	public String getValidkey() {
		return validkey;
	}
	public void setValidkey(String validkey) {
		this.validkey = validkey;
	}
	public String getDictlist() {
		return dictlist;
	}
	public void setDictlist(String dictlist) {
		this.dictlist = dictlist;
	}
	public String getSieraltype() {
		return sieraltype;
	}
	public void setSieraltype(String sieraltype) {
		this.sieraltype = sieraltype;
	}
	/**
	 * A missing or empty value defaults to "1"; any other text, even non-numeric text, is returned
	 * as it is.
	 */
	public String getTxtlinenum(){
		if (txtlinenum == null || txtlinenum.length() == 0)
			return "1";
		else
			return txtlinenum;
	}
	public void setTxtlinenum(String txtlinenum) {
		this.txtlinenum = txtlinenum;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTableid() {
		return tableid;
	}
	public void setTableid(String tableid) {
		this.tableid = tableid;
	}
	/**
	 * Upper-cases on every read, so "userName" becomes "USERNAME"; a null fieldname throws
	 * NullPointerException.
	 */
	public String getFieldname() {
		return fieldname.toUpperCase();
	}
	public void setFieldname(String fieldname) {
		this.fieldname = fieldname;
	}
	public String getFieldName() {
		return fieldName;
	}
	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}
	public String getDatatype() {
		return datatype;
	}
	public void setDatatype(String datatype) {
		this.datatype = datatype;
	}
	public String getInputtype() {
		return inputtype;
	}
	public void setInputtype(String inputtype) {
		this.inputtype = inputtype;
	}
	public String getIsrealfield() {
		return isrealfield;
	}
	public void setIsrealfield(String isrealfield) {
		this.isrealfield = isrealfield;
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
	public String getAllownull() {
		return allownull;
	}
	public void setAllownull(String allownull) {
		this.allownull = allownull;
	}
	public String getFieldOrder() {
		return fieldOrder;
	}
	public void setFieldOrder(String fieldOrder) {
		this.fieldOrder = fieldOrder;
	}
	public String getSelecttype() {
		return selecttype;
	}
	public void setSelecttype(String selecttype) {
		this.selecttype = selecttype;
	}
	public String getDefaultvalue() {
		return defaultvalue;
	}
	public void setDefaultvalue(String defaultvalue) {
		this.defaultvalue = defaultvalue;
	}
	public String getLength() {
		return length;
	}
	public void setLength(String length) {
		this.length = length;
	}
	public String getRowversion() {
		return rowversion;
	}
	public void setRowversion(String rowversion) {
		this.rowversion = rowversion;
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
	public String getAllownewvalue() {
		return allownewvalue;
	}
	public void setAllownewvalue(String allownewvalue) {
		this.allownewvalue = allownewvalue;
	}
	public String getMapMode() {
		return mapMode;
	}
	public void setMapMode(String mapMode) {
		this.mapMode = mapMode;
	}
	public String getTablename() {
		return tablename;
	}
	public void setTablename(String tablename) {
		this.tablename = tablename;
	}
	public String getMaintable() {
		return maintable;
	}
	public void setMaintable(String maintable) {
		this.maintable = maintable;
	}
	/**
	 * Compares case-insensitively, so "tf_a" and "TF_A" match; a null maintable gives false, and a
	 * null tablename throws NullPointerException.
	 */
	public boolean isMainTable() {
		return tablename.equalsIgnoreCase(maintable);
	}
	
	/**
	 * Bean naming turns getBName and setBName into the property "BName", because the second letter
	 * is upper case.
	 */
	public void setBName(String bname) {
		this.bname = bname;
	}
	public String getBName() {
		return bname;
	}
	
	public void setHeight(String height) {
		this.height = height;
	}
	/**
	 * Missing, empty or "null" text is replaced by "82" and written back into the field, so later
	 * reads see "82". The result subtracts 2, so "82" gives 80, and non-numeric text throws
	 * NumberFormatException.
	 */
	public int getHeight(){
		height = (height==null || height.length()==0 || height.equals("null"))?"82":height;
		return Integer.parseInt(height)-2;//去除文本框上下边框
	}
	/**
	 * Raw int flag; the boolean getSignflag below is true only for 1, so 2 or -1 count as false.
	 */
	public int getSignFlag()
	{
		return signflag;
	}
	
	public boolean getSignflag()
	{
		return signflag==1;
	}
	
	public void setSignflag(int flag)
	{
		signflag = flag;
	}

	/**
	 * Same pattern as the sign flag: the int getter returns the stored value, and the boolean
	 * getter is true only for 1.
	 */
	public int getEncryptFlag()
	{
		return encryptflag;
	}
	
	public boolean getEncryptflag()
	{
		return encryptflag==1;
	}
	
	public void setEncryptflag(int flag)
	{
		encryptflag = flag;
	}
	
	/**
	 * @return the selfWidth
	 */
	public String getSelfWidth() {
		return selfWidth;
	}
	/**
	 * @param selfWidth the selfWidth to set
	 */
	public void setSelfWidth(String selfWidth) {
		this.selfWidth = selfWidth;
	}
	
}
