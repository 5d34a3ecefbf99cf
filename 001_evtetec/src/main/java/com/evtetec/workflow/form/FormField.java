/*
 * A mutable bean holding one form field's definition, mostly as strings plus two int flags, with
 * no state shared beyond the instance. Most accessors store and return values unchanged. A few
 * derive their result: getFieldname upper-cases on read, getTxtlinenum and getHeight fill in
 * defaults, and isMainTable compares tablename with maintable ignoring case. signflag and
 * encryptflag each have an int getter and a boolean getter, and the boolean is true only for the
 * value 1. getHeight also writes its default back into the field, so reading it changes the
 * object.
 */
package com.evtetec.workflow.form;

/**
 * Class FormField
 */
public class FormField {

    private String id;

    private String tableid;

    /**
     * Stored as given; getFieldname upper-cases it on read, so setting "name" and then reading
     * gives "NAME". It is a separate field from fieldName below, whose name differs only by letter
     * case.
     */
    private String fieldname;

    /**
     * Independent of fieldname: setFieldName and setFieldname write different fields, so the
     * accessor has to be chosen by its exact case.
     */
    private String fieldName;

    private String datatype;

    private String inputtype;

    private String isrealfield;

    private String note;

    /**
     * dictid and dictlist below are two separate fields; nothing in this class links them.
     */
    private String dictid;

    private String allownull;

    private String fieldOrder;

    private String selecttype;

    private String defaultvalue;

    /** 长度. */
    private String length;

    /** 乐观锁. */
    private String rowversion;

    /** 编码规则. */
    private String doccoderule;

    // 定义其它特殊事件所产生的额外属性
    private String onclick;

    private String onchange;

    private String onblur;

    private String allownewvalue;

    private String mapMode;

    /**
     * tablename and maintable are compared only by isMainTable, and both stay null until set.
     */
    private String tablename;

    private String maintable;

    private String bname;

    /**
     * 显示高度.
     */
    private String height;

    /**
     * need signature.
     */
    private int signflag;

    /**
     * 需要加密字段标志位.
     */
    private int encryptflag;

    /** LIST SELECT BOX DICTID. */
    private String dictlist;

    /** 排序类型. */
    private String sieraltype;

    /** 文本域行数. */
    private String txtlinenum;

    /**
     * Kept as text and returned unchanged; no width is parsed here.
     */
    private String selfWidth;

    /** 关联字段. */
    private String isdefrelation;

    /** 查询框特有属性字段. */
    private String rfieldid;

    /** 查询框特有属性字段. */
    private String rfieldname;

    private String fielddbsource;

    /**
     * Held as given; this class never reads it beyond the getter.
     */
    private String sqlvalue;

    /**
     * f0 through f4 are plain string slots with a getter and a setter each, and no other logic
     * here.
     */
    private String f0;
    private String f1;
    private String f2;
    private String f3;
    private String f4;

    /** 是否动态表字段. */
    private String isDytable;

    /**
     * 获得 isDytable.
     *
     * @return in dts table
     */
    public String getIsDytable() {
        return isDytable;
    }

    /**
     * 设置 isDytable.
     *
     * @param isDytable
     */
    public void setIsDytable(String isDytable) {
        this.isDytable = isDytable;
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
     * 获取文本域行数, 未设置时为 "1".
     *
     * @return 文本域行数
     */
    public String getTxtlinenum() {
        // Null and empty both map to "1", so callers always get a non-empty string. Any other
        // value, including "0" or non-numeric text, is returned unchanged, and the stored field is
        // not modified.
        return (txtlinenum == null || txtlinenum.length() == 0) ? "1" : txtlinenum;
    }

    /**
     * 文本域行数.
     *
     * @param txtlinenum 文本域行数
     */
    public void setTxtlinenum(String txtlinenum) {
        // Null or empty is stored as given; the default of "1" is applied only on read.
        this.txtlinenum = txtlinenum;
    }

    /**
     * get id.
     */
    public String getId() {
        return id;
    }

    /**
     * set id.
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * get tableid.
     */
    public String getTableid() {
        return tableid;
    }

    /**
     * set tableid.
     */
    public void setTableid(String tableid) {
        this.tableid = tableid;
    }

    /**
     * get fieldname.
     *
     * @return fieldname, always UPPER case
     */
    public String getFieldname() {
        // Upper-cases on every read using the default locale, while the stored value keeps its
        // original case. Throws NullPointerException if fieldname was never set or was set to
        // null.
        return fieldname.toUpperCase();
    }

    /**
     * set fieldname.
     */
    public void setFieldname(String fieldname) {
        // Null is accepted here, but it makes getFieldname throw later.
        this.fieldname = fieldname;
    }

    /**
     * get fieldName.
     */
    public String getFieldName() {
        return fieldName;
    }

    /**
     * set fieldName.
     */
    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    /**
     * get datatype.
     */
    public String getDatatype() {
        return datatype;
    }

    /**
     * set datatype.
     */
    public void setDatatype(String datatype) {
        this.datatype = datatype;
    }

    /**
     * get inputtype.
     */
    public String getInputtype() {
        return inputtype;
    }

    /**
     * set inputtype.
     */
    public void setInputtype(String inputtype) {
        this.inputtype = inputtype;
    }

    /**
     * get isrealfield.
     */
    public String getIsrealfield() {
        return isrealfield;
    }

    /**
     * set isrealfield.
     */
    public void setIsrealfield(String isrealfield) {
        this.isrealfield = isrealfield;
    }

    /**
     * get note.
     */
    public String getNote() {
        return note;
    }

    /**
     * set note.
     */
    public void setNote(String note) {
        this.note = note;
    }

    /**
     * get dictid.
     */
    public String getDictid() {
        return dictid;
    }

    /**
     * set dictid.
     */
    public void setDictid(String dictid) {
        this.dictid = dictid;
    }

    /**
     * get allownull.
     */
    public String getAllownull() {
        return allownull;
    }

    /**
     * set allownull.
     */
    public void setAllownull(String allownull) {
        this.allownull = allownull;
    }

    /**
     * get order of FieldOrder.
     */
    public String getFieldOrder() {
        return fieldOrder;
    }

    /**
     * set fieldOrder.
     */
    public void setFieldOrder(String fieldOrder) {
        this.fieldOrder = fieldOrder;
    }

    /**
     * get selecttype.
     */
    public String getSelecttype() {
        return selecttype;
    }

    /**
     * set selecttype.
     */
    public void setSelecttype(String selecttype) {
        this.selecttype = selecttype;
    }

    /**
     * get defaultvalue.
     */
    public String getDefaultvalue() {
        return defaultvalue;
    }

    /**
     * set defaultvalue.
     */
    public void setDefaultvalue(String defaultvalue) {
        this.defaultvalue = defaultvalue;
    }

    /**
     * get length.
     */
    public String getLength() {
        return length;
    }

    /**
     * set length.
     */
    public void setLength(String length) {
        this.length = length;
    }

    /**
     * get rowversion.
     */
    public String getRowversion() {
        return rowversion;
    }

    /**
     * set rowversion.
     */
    public void setRowversion(String rowversion) {
        this.rowversion = rowversion;
    }

    /**
     * get doccoderule.
     *
     * @return doccoderule
     */
    public String getDoccoderule() {
        return doccoderule;
    }

    /**
     * set doccoderule.
     *
     * @param doccoderule doccoderule
     */
    public void setDoccoderule(String doccoderule) {
        this.doccoderule = doccoderule;
    }

    /**
     * get onclick.
     */
    public String getOnclick() {
        return onclick;
    }

    /**
     * set onclick.
     */
    public void setOnclick(String onclick) {
        this.onclick = onclick;
    }

    /**
     * get onchange.
     */
    public String getOnchange() {
        return onchange;
    }

    /**
     * set onchange.
     */
    public void setOnchange(String onchange) {
        this.onchange = onchange;
    }

    /**
     * get onblur.
     */
    public String getOnblur() {
        return onblur;
    }

    /**
     * set onblur.
     */
    public void setOnblur(String onblur) {
        this.onblur = onblur;
    }

    /**
     * get allownewvalue.
     */
    public String getAllownewvalue() {
        return allownewvalue;
    }

    /**
     * set allownewvalue.
     */
    public void setAllownewvalue(String allownewvalue) {
        this.allownewvalue = allownewvalue;
    }

    /**
     * get mapMode.
     */
    public String getMapMode() {
        return mapMode;
    }

    /**
     * set MapMode.
     */
    public void setMapMode(String mapMode) {
        this.mapMode = mapMode;
    }

    public String getTablename() {
        return tablename;
    }

    public void setTablename(String tablename) {
        // Must be set before isMainTable is called, because that method calls equalsIgnoreCase on
        // tablename.
        this.tablename = tablename;
    }

    public String getMaintable() {
        return maintable;
    }

    public void setMaintable(String maintable) {
        this.maintable = maintable;
    }

    public boolean isMainTable() {
        // Case-insensitive, so tablename "t_main" and maintable "T_MAIN" give true. A null
        // tablename throws NullPointerException; a set tablename with a null maintable gives
        // false.
        return this.tablename.equalsIgnoreCase(this.maintable);
    }

    /**
     * Set bname.
     */
    public void setBName(String bname) {
        this.bname = bname;
    }

    /**
     * Get bname.
     *
     * @return bname
     */
    public String getBName() {
        return bname;
    }

    /**
     * Set height.
     *
     * @param height height
     */
    public void setHeight(String height) {
        // Stored as text and parsed only in getHeight, so a bad value fails there rather than
        // here.
        this.height = height;
    }

    /**
     * Get height.
     *
     * @return height 减 2, 未设置时按 82 计算
     */
    public int getHeight() {
        // Null, empty and the literal text "null" all become "82". That default is written back
        // into the field, so after the first call the object holds "82".
        height = (height == null || height.length() == 0 || height.equals("null")) ? "82" : height;
        // Returns two less than the stored number: "82" gives 80 and "100" gives 98, while "0"
        // gives -2. Text that is not an integer, such as "80px", throws NumberFormatException.
        return (Integer.parseInt(height)) - 2;
    }

    /**
     * Get signflag
     * 需要签名字段标志位.
     *
     * @return signflag
     */
    public int getSignFlag() {
        return this.signflag;
    }

    public boolean getSignflag() {
        // Only exactly 1 counts as set, so 0, 2 and -1 all give false, while getSignFlag returns
        // the raw int.
        return this.signflag == 1;
    }

    /**
     * Set signflag.
     *
     * @param signflag signflag
     */
    public void setSignflag(int signflag) {
        // Any int is kept; only 1 later reads as true in getSignflag.
        this.signflag = signflag;
    }

    /**
     * 需要加密字段标志位.
     *
     * @return int encryptflag
     */
    public int getEncryptFlag() {
        // Returns the raw int as stored; getEncryptflag maps it to a boolean.
        return this.encryptflag;
    }

    /**
     * 需要加密字段标志位.
     *
     * @return boolean f encrypt
     */
    public boolean getEncryptflag() {
        // Same rule as getSignflag: true only when the raw value is 1.
        return this.encryptflag == 1;
    }

    /**
     * 需要加密字段标志位.
     *
     * @param encryptflag f encrypt
     */
    public void setEncryptflag(int encryptflag) {
        this.encryptflag = encryptflag;
    }

    /**
     * Get selfWidth.
     *
     * @return selfWidth selfWidth
     */
    public String getSelfWidth() {
        return selfWidth;
    }

    /**
     * Set selfWidth.
     *
     * @param selfWidth selfWidth
     */
    public void setSelfWidth(String selfWidth) {
        this.selfWidth = selfWidth;
    }

    /**
     * Get isdefrelation.
     *
     * @return isdefrelation
     */
    public String getIsdefrelation() {
        return isdefrelation;
    }

    /**
     * Set isdefrelation.
     *
     * @param isdefrelation
     */
    public void setIsdefrelation(String isdefrelation) {
        this.isdefrelation = isdefrelation;
    }

    /**
     * Get rfieldid.
     *
     * @return rfieldid
     */
    public String getRfieldid() {
        return rfieldid;
    }

    /**
     * Set rfieldid.
     *
     * @param rfieldid
     */
    public void setRfieldid(String rfieldid) {
        this.rfieldid = rfieldid;
    }

    public String getFielddbsource() {
        return this.fielddbsource;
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

    /**
     * getter.
     *
     * @return F0
     */
    public String getF0() {
        return f0;
    }

    /**
     * setter.
     */
    public void setF0(String f0) {
        this.f0 = f0;
    }

    /**
     * getter.
     */
    public String getF1() {
        return f1;
    }

    /**
     * setter.
     */
    public void setF1(String f1) {
        this.f1 = f1;
    }

    /**
     * getter.
     */
    public String getF2() {
        return f2;
    }

    /**
     * setter.
     */
    public void setF2(String f2) {
        this.f2 = f2;
    }

    /**
     * getter.
     */
    public String getF3() {
        return f3;
    }

    /**
     * setter.
     */
    public void setF3(String f3) {
        this.f3 = f3;
    }

    /**
     * getter.
     */
    public String getF4() {
        return f4;
    }

    /**
     * setter.
     */
    public void setF4(String f4) {
        this.f4 = f4;
    }

    public String getRfieldname() {
        return rfieldname;
    }

    public void setRfieldname(String rfieldname) {
        this.rfieldname = rfieldname;
    }

}
