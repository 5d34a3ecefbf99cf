/*
 * Holds one column definition of a view for the table named by TABLENAME and turns it into a
 * single parameterised insert of nineteen values. getSQL keeps an id of length 32, or otherwise
 * assigns and stores a new one. It then adds the values in the exact order of INSERT_SQL's column
 * list and hands them to the insert map taken from saveMap, and getSQLImport takes the same path.
 * No delete is queued here; ViewVO removes these rows by viewid. The seven int fields are
 * primitives, so a flag never set is inserted as 0.
 */
package com.evtetec.designer.designer.vo.view;

import com.evtetec.db.Access;
import com.evtetec.designer.designer.StaticFun;
import com.evtetec.designer.designer.vo.ImplSQL;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 视图字段
 * 
 */
public class ViewFieldVO implements ImplSQL, Serializable {
	private static final long serialVersionUID = 1L;
	public static final String TABLENAME = "TF_HORIZON_View_Field";
	private static final String INSERT_SQL = "INSERT INTO "
			+ TABLENAME
			+ "(ID,viewid,fieldname,field_Link,align,style,field_name,func,asname,note,field_Order,"
			+ "orderable,display,fieldwidth,fieldlength,replacetextlist,replacerange,isadvancedsearch,issimplesearch) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	private String id;
	private String viewid;// 对应视图主表ID
	/**
	 * fieldname and fieldName are separate fields going to separate columns, fieldname and
	 * field_name. Their getters differ only by the case of one letter, so a mix-up between them
	 * still compiles.
	 */
	private String fieldname;
	private String fieldLink; // 字段链接
	private String align;
	private String style;
	private String fieldName; // 字段名称
	private String func;
	private String asname;
	private String note; // 备注
	private int fieldOrder; // 显示顺序
	private int orderable; // 是否排序
	private int display; // 是否显示
	/**
	 * The width is kept and inserted as text, while fieldlength below is inserted as a boxed
	 * number.
	 */
	private String fieldwidth;// 字段宽度
	private int fieldlength;// 字段长度
	private String replacetextlist;// 替换字符串列表
	private int replacerange;// 替换范围 1字符串 2列表
	private int isadvancedsearch;// 是否高级查询 1是0否
	private int issimplesearch;// 是否简单查询1是0否

	public void getSQL(LinkedHashMap saveMap) {
		ArrayList dlst = new ArrayList();
		// The id is written back through setId, so getId() afterwards returns the key used in the
		// insert.
		if (this.getId() == null || this.getId().length() != 32)
			this.setId(Access.getUUID());

		// The positions here mirror INSERT_SQL, which has 19 column names and 19 placeholders, so
		// a new column needs a name, a placeholder and an add call at the same position.
		dlst.add(id); // ID
		dlst.add(viewid); // 视图ID
		dlst.add(fieldname); // 字段
		dlst.add(fieldLink); // 字段连接
		dlst.add(align); // 对齐方式
		dlst.add(style); // style样式
		dlst.add(fieldName); // 字段名称
		dlst.add(func); // 函数
		dlst.add(asname);// 别名 ASName
		dlst.add(note);// 说明
		// All seven int fields, starting with this one, are boxed to Integer because the list
		// holds objects. An unset flag such as display therefore goes in as 0.
		dlst.add(new Integer(fieldOrder)); // 显示顺序
		dlst.add(new Integer(orderable)); // 是否排序
		dlst.add(new Integer(display)); // 是否显示
		dlst.add(fieldwidth);// 字段宽度
		dlst.add(new Integer(fieldlength));// 字段长度
		dlst.add(replacetextlist);// 替换字符串列表
		dlst.add(new Integer(replacerange));// 替换范围
		dlst.add(new Integer(isadvancedsearch));// 是否高级查询 1是0否
		dlst.add(new Integer(issimplesearch));// 是否简单查询1是0否

		StaticFun.getInstance().setSQLPara(
				StaticFun.getInstance().getInsertMap(saveMap), INSERT_SQL, dlst);
	}

	public void getSQLImport(LinkedHashMap saveMap) {
		this.getSQL(saveMap);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getViewid() {
		return viewid;
	}

	public void setViewid(String viewid) {
		this.viewid = viewid;
	}

	public String getFieldname() {
		return fieldname;
	}

	public void setFieldname(String fieldname) {
		this.fieldname = fieldname;
	}

	public String getFieldLink() {
		return fieldLink;
	}

	public void setFieldLink(String fieldLink) {
		this.fieldLink = fieldLink;
	}

	public String getAlign() {
		return align;
	}

	public void setAlign(String align) {
		this.align = align;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getFunc() {
		return func;
	}

	public void setFunc(String func) {
		this.func = func;
	}

	public String getAsname() {
		return asname;
	}

	public void setAsname(String asname) {
		this.asname = asname;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public int getFieldOrder() {
		return fieldOrder;
	}

	public void setFieldOrder(int fieldOrder) {
		this.fieldOrder = fieldOrder;
	}

	public int getOrderable() {
		return orderable;
	}

	public void setOrderable(int orderable) {
		this.orderable = orderable;
	}

	public int getDisplay() {
		return display;
	}

	public void setDisplay(int display) {
		this.display = display;
	}

	public String getFieldwidth() {
		return fieldwidth;
	}

	public void setFieldwidth(String fieldwidth) {
		this.fieldwidth = fieldwidth;
	}

	public int getFieldlength() {
		return fieldlength;
	}

	public void setFieldlength(int fieldlength) {
		this.fieldlength = fieldlength;
	}

	public String getReplacetextlist() {
		return replacetextlist;
	}

	public void setReplacetextlist(String replacetextlist) {
		this.replacetextlist = replacetextlist;
	}

	public int getReplacerange() {
		return replacerange;
	}

	public void setReplacerange(int replacerange) {
		this.replacerange = replacerange;
	}

	public int getIsadvancedsearch() {
		return isadvancedsearch;
	}

	public void setIsadvancedsearch(int isadvancedsearch) {
		this.isadvancedsearch = isadvancedsearch;
	}

	/**
	 * getAsearch and setAsearch read and write the same isadvancedsearch field as
	 * getIsadvancedsearch and setIsadvancedsearch. Whichever pair set it last decides the value
	 * that is inserted.
	 */
	public int getAsearch() {
		return isadvancedsearch;
	}

	public void setAsearch(int isadvancedsearch) {
		this.isadvancedsearch = isadvancedsearch;
	}

	public int getIssimplesearch() {
		return issimplesearch;
	}

	public void setIssimplesearch(int issimplesearch) {
		this.issimplesearch = issimplesearch;
	}

}
