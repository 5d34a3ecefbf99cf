/*
 * Builds the SQL that saves or deletes a form and its dependent rows, placing statements into a
 * caller-supplied map through StaticFun. getSQL must run before the getSQL_ methods on a new form.
 * It is the step that assigns a fresh id, and every dependent statement binds that id as its form
 * id. Each getSQL_ method first queues a delete of all existing rows of its kind for the form. It
 * then sets the form id on each child VO and lets the child add its own statements. Because
 * deletes run before inserts, a save fully replaces each kind of dependent row.
 */
package com.evtetec.designer.designer.vo.form;

import com.evtetec.db.Access;
import com.evtetec.designer.designer.StaticFun;
import com.evtetec.designer.designer.vo.ImplSQL;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * <p>Title: 普通表单类ValueObject</p>
 * <p>Description: 表单（TF_HORIZON_FORM）的属性，及其字段、按钮、关联表、事件、子表单的保存与删除SQL；
 * 图形表单类的父类。getSQL_*写入的保存对象分INSERT与DELETE两组（先删后插），delSQL*写入的是单层的SQL对象</p>
 */
public class DefaultFormVO implements ImplSQL, Serializable {

	private static final long serialVersionUID = 1L;

	/** 表单数据表名 */
	public final static String TABLENAME = "TF_HORIZON_FORM";
	/** 表单插入SQL语句 */
	private static final String INSERT_SQL = "INSERT INTO " + TABLENAME
			+ "(ID,tableid,form_name,form_no,usehtml,issubform,isflow,openpath,issavelocal,jsscript,note,savexsl)"
			+ " values(?,?,?,?,?,?,?,?,?,?,?,?)";

	private String id;
	private String tableid;
	/** 库表的物理表名、中文名 */
	private String tablename;
	private String tableName;
	private String formName;
	private String formNo;
	/** 0 普通表单，1-3 HTML类表单（2 为XML+XSL+MAP），4 图形表单 */
	private int usehtml;
	private int issubform;
	private int isflow;
	/** 打开表单的模板ID及模板名称、路径 */
	private String openpath;
	private String openpathtxt;
	private String openallpath;
	private int issavelocal;
	private String jsscript;
	private String note;
	private int savexsl;

	/** HTML、XML、XSL、MAPXML 正文及其在 TF_HORIZON_FORM_HTML 中的ID */
	private String html;
	private String formxml;
	private String formxsl;
	private String mapxml;
	private String htmlid;
	private String xmlid;
	private String xslid;
	private String mapid;

	/** 表单字段 FormFieldVO */
	private List fields;
	/** 表单所用库表字段 FormFieldVO */
	private List tablefields;
	/** 关联表 TableRelationVO */
	private List relation;
	/** 按钮 TableButtonVO */
	private List buttons;
	/** 事件 HZEventVO */
	private List events;
	/** 子表单ID，以分号分隔 */
	private String subforms;

	/** 是否更新表单属性、字段、按钮、事件、关联表 */
	private boolean chgFormPro = false;
	/**
	 * These flags are only stored and returned by their accessors; none of the SQL methods here
	 * read them.
	 */
	private boolean chgFields = false;
	private boolean chgButtons = false;
	private boolean chgEvents = false;
	private boolean chgRelation = false;

	public DefaultFormVO() {
	}

	/**
	 * 输出表单（TF_HORIZON_FORM）的SQL语句，新表单生成ID
	 * @param saveMap
	 *        LinkedHashMap
	 */
	public void getSQL(LinkedHashMap saveMap) {
		// Only a 32-character id counts as an existing form. A null, empty or shorter id, such as
		// "", gets a new UUID and no deletes.
		if (id != null && id.length() == 32) {
			ArrayList lst = new ArrayList(1);
			lst.add(id);
			StaticFun.getInstance().setSQLPara(StaticFun.getInstance().getDeleteMap(saveMap),
					"DELETE FROM " + TABLENAME + " WHERE ID=?", lst);
			// 图形表单的ID和form表中的ID是同一个ID
			StaticFun.getInstance().setSQLPara(StaticFun.getInstance().getDeleteMap(saveMap),
					"DELETE FROM " + GraphicFormVO.TABLENAME + " WHERE ID=?", lst);
		} else {
			id = Access.getUUID();
		}
		// The twelve values must follow the column order of INSERT_SQL exactly; a different order
		// stores values in the wrong columns.
		ArrayList dlst = new ArrayList();
		dlst.add(id);
		dlst.add(tableid);
		dlst.add(formName);
		dlst.add(formNo);
		// The int flags are boxed because the parameter list holds objects.
		dlst.add(new Integer(usehtml));
		dlst.add(new Integer(issubform));
		dlst.add(new Integer(isflow));
		dlst.add(openpath);
		dlst.add(new Integer(issavelocal));
		dlst.add(jsscript);
		dlst.add(note);
		dlst.add(new Integer(savexsl));
		StaticFun.getInstance().setSQLPara(StaticFun.getInstance().getInsertMap(saveMap), INSERT_SQL, dlst);
	}

	/**
	 * 导入表单的SQL语句：保留原有ID，先删除表单及其从属记录（从属记录另行导入）
	 * @param saveMap
	 */
	public void getSQLImport(LinkedHashMap saveMap) {
		// Runs first so that the imported 32-character id is kept and becomes the id the following
		// deletes bind.
		getSQL(saveMap);
		LinkedHashMap deleteMap = StaticFun.getInstance().getDeleteMap(saveMap);
		// All of these deletes go into the delete group, so they run before the form row is
		// inserted again.
		StaticFun.getInstance().setSQLPara(deleteMap, "DELETE FROM " + HtmlFormVO.TABLENAME + " WHERE FORMID=?", idPara());
		delSQL_Relation(deleteMap);
		delSQL_Fields(deleteMap);
		delSQL_Buttons(deleteMap);
		StaticFun.getInstance().setSQLPara(deleteMap, "DELETE FROM " + SubFormVO.TABLENAME + " WHERE FORMID=?", idPara());
		delSQL_Events(deleteMap);
	}

	/**
	 * 关联表的SQL语句
	 * @param saveMap
	 */
	public void getSQL_Relation(LinkedHashMap saveMap) {
		// The delete is queued even when the list is null, so a null list clears every relation of
		// the form.
		delSQL_Relation(StaticFun.getInstance().getDeleteMap(saveMap));
		if (relation == null) {
			return;
		}
		for (int i = 0; i < relation.size(); i++) {
			TableRelationVO tVo = (TableRelationVO) relation.get(i);
			// Each relation takes this form's id before it writes its own SQL, which keeps it
			// attached to a newly generated id.
			tVo.setFormid(id);
			tVo.getSQL(saveMap);
		}
	}

	/**
	 * 表单字段的SQL语句：字段映射（TFR_HORIZON_Field_Form）全部重写；
	 * 表单内替换了属性的字段（replaceflag=1，或已有替换记录）写入 TF_HORIZON_Form_Field
	 * @param saveMap
	 */
	public void getSQL_Fields(LinkedHashMap saveMap) {
		delSQL_Fields(StaticFun.getInstance().getDeleteMap(saveMap));
		if (fields == null) {
			return;
		}
		for (int i = 0; i < fields.size(); i++) {
			FormFieldVO fVo = (FormFieldVO) fields.get(i);
			// A mapping row is written for every field, whether or not the field replaces any
			// properties.
			FieldMapVO mVo = new FieldMapVO();
			mVo.setFormid(id);
			mVo.setTableid(fVo.getTableid());
			mVo.setFieldid(fVo.getFieldid());
			mVo.setMapMode(fVo.getMapMode());
			mVo.getSQL(saveMap);
			// Rows were just deleted for the whole form. A field that has a 32-character id, such
			// as a previously stored replacement, is therefore written again so that it survives
			// the save.
			if (fVo.getReplaceflag() == 1 || (fVo.getId() != null && fVo.getId().length() == 32)) {
				fVo.setFormid(id);
				fVo.getSQL(saveMap);
			}
		}
	}

	/**
	 * 按钮的SQL语句
	 * @param saveMap
	 */
	public void getSQL_Buttons(LinkedHashMap saveMap) {
		delSQL_Buttons(StaticFun.getInstance().getDeleteMap(saveMap));
		if (buttons == null) {
			return;
		}
		for (int i = 0; i < buttons.size(); i++) {
			TableButtonVO bVo = (TableButtonVO) buttons.get(i);
			bVo.setFormid(id);
			// Buttons take both this form's id and its table id.
			bVo.setTableid(tableid);
			bVo.getSQL(saveMap);
		}
	}

	/**
	 * 自定义事件的SQL语句
	 * @param saveMap
	 */
	public void getSQL_Events(LinkedHashMap saveMap) {
		delSQL_Events(StaticFun.getInstance().getDeleteMap(saveMap));
		if (events == null) {
			return;
		}
		for (int i = 0; i < events.size(); i++) {
			HZEventVO eVo = (HZEventVO) events.get(i);
			// Events are linked by objid rather than formid, which matches the column in their
			// delete statement.
			eVo.setObjid(id);
			eVo.getSQL(saveMap);
		}
	}

	/**
	 * 子表单中间表的SQL语句
	 * @param saveMap
	 */
	public void getSQL_SubForms(LinkedHashMap saveMap) {
		StaticFun.getInstance().setSQLPara(StaticFun.getInstance().getDeleteMap(saveMap),
				"DELETE FROM " + SubFormVO.TABLENAME + " WHERE FORMID=?", idPara());
		if (subforms == null) {
			return;
		}
		// For example, "a; ;b;" splits into "a", " " and "b"; the trailing empty piece is dropped
		// by split, the blank one is skipped, and "a" and "b" are written.
		String[] ids = subforms.split(";");
		for (int i = 0; i < ids.length; i++) {
			if (ids[i].trim().length() == 0) {
				continue;
			}
			SubFormVO sVo = new SubFormVO();
			sVo.setFormid(id);
			sVo.setSubformid(ids[i].trim());
			sVo.getSQL(saveMap);
		}
	}

	/**
	 * 删除表单及其正文的SQL语句
	 * @param saveMap
	 *        LinkedHashMap
	 */
	public void delSQL(LinkedHashMap saveMap) {
		// Only this delete method returns early on a null or empty id; the others queue their
		// statements whatever the id.
		if (id == null || id.length() == 0) {
			return;
		}
		// Removes only the form row and its body text. Fields, buttons, relations, events and
		// subform links need their own delSQL_ calls.
		StaticFun.getInstance().setSQLPara(saveMap, "DELETE FROM " + TABLENAME + " WHERE ID=?", idPara());
		StaticFun.getInstance().setSQLPara(saveMap, "DELETE FROM " + HtmlFormVO.TABLENAME + " WHERE FORMID=?", idPara());
	}

	public void delSQL_Relation(LinkedHashMap saveMap) {
		StaticFun.getInstance().setSQLPara(saveMap, "DELETE FROM " + TableRelationVO.TABLENAME + " WHERE FORMID=?",
				idPara());
	}

	public void delSQL_Fields(LinkedHashMap saveMap) {
		// Clears both the replaced-property rows and the field mapping rows of the form.
		StaticFun.getInstance().setSQLPara(saveMap, "DELETE FROM " + FormFieldVO.TABLENAME + " WHERE FORMID=?", idPara());
		StaticFun.getInstance().setSQLPara(saveMap, "DELETE FROM " + FieldMapVO.TABLENAME + " WHERE FORMID=?", idPara());
	}

	public void delSQL_Buttons(LinkedHashMap saveMap) {
		StaticFun.getInstance().setSQLPara(saveMap, "DELETE FROM " + TableButtonVO.TABLENAME + " WHERE FORMID=?",
				idPara());
	}

	public void delSQL_Events(LinkedHashMap saveMap) {
		StaticFun.getInstance().setSQLPara(saveMap, "DELETE FROM " + HZEventVO.TABLENAME + " WHERE objid=?", idPara());
	}

	/**
	 * 删除本表单的子表单关系，以及本表单作为子表单被引用的关系
	 * @param saveMap
	 */
	public void delSQL_SubForms(LinkedHashMap saveMap) {
		// The id is bound twice, so the form's links are removed in both directions: where it is
		// the parent and where it is the subform.
		ArrayList para = new ArrayList(2);
		para.add(id);
		para.add(id);
		StaticFun.getInstance().setSQLPara(saveMap, "DELETE FROM " + SubFormVO.TABLENAME + " WHERE FORMID=? OR SUBFORMID=?",
				para);
	}

	public void delSQL_StaticForms(LinkedHashMap saveMap) {
		StaticFun.getInstance().setSQLPara(saveMap, "DELETE FROM " + FormStaticVO.TABLENAME + " WHERE FORMID=?",
				idPara());
	}

	/**
	 * Builds a new list on every call, so each queued statement has its own parameter list.
	 */
	private ArrayList idPara() {
		ArrayList para = new ArrayList(1);
		para.add(id);
		return para;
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

	public String getTablename() {
		return tablename;
	}

	public void setTablename(String tablename) {
		this.tablename = tablename;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getFormName() {
		return formName;
	}

	public void setFormName(String formName) {
		this.formName = formName;
	}

	public String getFormNo() {
		return formNo;
	}

	public void setFormNo(String formNo) {
		this.formNo = formNo;
	}

	public int getUsehtml() {
		return usehtml;
	}

	public void setUsehtml(int usehtml) {
		this.usehtml = usehtml;
	}

	public int getIssubform() {
		return issubform;
	}

	public void setIssubform(int issubform) {
		this.issubform = issubform;
	}

	public int getIsflow() {
		return isflow;
	}

	public void setIsflow(int isflow) {
		this.isflow = isflow;
	}

	public String getOpenpath() {
		return openpath;
	}

	public void setOpenpath(String openpath) {
		this.openpath = openpath;
	}

	public String getOpenpathtxt() {
		return openpathtxt;
	}

	public void setOpenpathtxt(String openpathtxt) {
		this.openpathtxt = openpathtxt;
	}

	public String getOpenallpath() {
		return openallpath;
	}

	public void setOpenallpath(String openallpath) {
		this.openallpath = openallpath;
	}

	public int getIssavelocal() {
		return issavelocal;
	}

	public void setIssavelocal(int issavelocal) {
		this.issavelocal = issavelocal;
	}

	public String getJsscript() {
		return jsscript;
	}

	public void setJsscript(String jsscript) {
		this.jsscript = jsscript;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public int getSavexsl() {
		return savexsl;
	}

	public void setSavexsl(int savexsl) {
		this.savexsl = savexsl;
	}

	public String getHtml() {
		return html;
	}

	public void setHtml(String html) {
		this.html = html;
	}

	public String getFormxml() {
		return formxml;
	}

	public void setFormxml(String formxml) {
		this.formxml = formxml;
	}

	public String getFormxsl() {
		return formxsl;
	}

	public void setFormxsl(String formxsl) {
		this.formxsl = formxsl;
	}

	public String getMapxml() {
		return mapxml;
	}

	public void setMapxml(String mapxml) {
		this.mapxml = mapxml;
	}

	public String getHtmlid() {
		return htmlid;
	}

	public void setHtmlid(String htmlid) {
		this.htmlid = htmlid;
	}

	public String getXmlid() {
		return xmlid;
	}

	public void setXmlid(String xmlid) {
		this.xmlid = xmlid;
	}

	public String getXslid() {
		return xslid;
	}

	public void setXslid(String xslid) {
		this.xslid = xslid;
	}

	public String getMapid() {
		return mapid;
	}

	public void setMapid(String mapid) {
		this.mapid = mapid;
	}

	public List getFields() {
		return fields;
	}

	public void setFields(List fields) {
		this.fields = fields;
	}

	public List getTablefields() {
		return tablefields;
	}

	public void setTablefields(List tablefields) {
		this.tablefields = tablefields;
	}

	public List getRelation() {
		return relation;
	}

	public void setRelation(List relation) {
		this.relation = relation;
	}

	public List getButtons() {
		return buttons;
	}

	public void setButtons(List buttons) {
		this.buttons = buttons;
	}

	public List getEvents() {
		return events;
	}

	public void setEvents(List events) {
		this.events = events;
	}

	public String getSubforms() {
		return subforms;
	}

	public void setSubforms(String subforms) {
		this.subforms = subforms;
	}

	public boolean getChgFormPro() {
		return chgFormPro;
	}

	public void setChgFormPro(boolean chgFormPro) {
		this.chgFormPro = chgFormPro;
	}

	public boolean getChgFields() {
		return chgFields;
	}

	public void setChgFields(boolean chgFields) {
		this.chgFields = chgFields;
	}

	public boolean getChgButtons() {
		return chgButtons;
	}

	public void setChgButtons(boolean chgButtons) {
		this.chgButtons = chgButtons;
	}

	public boolean getChgEvents() {
		return chgEvents;
	}

	public void setChgEvents(boolean chgEvents) {
		this.chgEvents = chgEvents;
	}

	public boolean getChgRelation() {
		return chgRelation;
	}

	public void setChgRelation(boolean chgRelation) {
		this.chgRelation = chgRelation;
	}
}
