/*
 * Describes one button of a form, including its function, script, order, name, link, type, HTML
 * and icon. It adds the INSERT of that button into TF_HORIZON_Form_Button to a save map, and
 * getSQLImport adds the same statement.
 */
package com.evtetec.designer.designer.vo.form;

import com.evtetec.db.Access;
import com.evtetec.designer.designer.StaticFun;
import com.evtetec.designer.designer.vo.ImplSQL;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Title: 表单按钮信息
 */

public class TableButtonVO implements ImplSQL, Serializable {

	private static final long serialVersionUID = 1L;
	/** 数据表名 */
	public final static String TABLENAME = "TF_HORIZON_Form_Button";
	/** 按钮插入SQL语句 */
	private static final String INSERT_SQL = "INSERT INTO " + "TF_HORIZON_Form_Button"
			+ "(ID,tableid,formid,func,script,button_order,button_name,button_link,button_type,button_html,button_icon) "
			+ "values(?,?,?,?,?,?,?,?,?,?,?)";

	private String id;
	private String tableid;
	private String formid;
	private String func;
	private String script;
	/**
	 * buttonOrder and buttonType are primitives, so a button whose setters were never called is
	 * written with 0 rather than with no value.
	 */
	private int buttonOrder;
	private String buttonName;
	private String buttonLink;
	private int buttonType;
	private String buttonHtml;
	private String buttonIcon;

	/**
	 * 按钮的构造函数
	 */
	public TableButtonVO() {
	}

	/**
	 * 按钮Vo的SQL
	 * 
	 * @param saveMap
	 *        LinkedHashMap
	 */
	public void getSQL(LinkedHashMap saveMap) {
		ArrayList dlst = new ArrayList();
		// A null or non-32-character id is replaced by a new one that stays on the object. A
		// stored 32-character id is reused, so re-saving inserts under the same id.
		if (this.id == null || this.id.length() != 32) {
			this.id = Access.getUUID();
		}
		// Eleven parameters follow the column order of INSERT_SQL one for one: id, tableid,
		// formid, func, script, order, name, link, type, html, icon. The two int fields are boxed
		// as Integer.
		dlst.add(this.id);
		dlst.add(this.tableid);
		dlst.add(this.formid);
		dlst.add(this.func);
		dlst.add(this.script);
		dlst.add(new Integer(this.buttonOrder));
		dlst.add(this.buttonName);
		dlst.add(this.buttonLink);
		dlst.add(new Integer(this.buttonType));
		dlst.add(this.buttonHtml);
		dlst.add(this.buttonIcon);

		StaticFun.getInstance().setSQLPara(StaticFun.getInstance().getInsertMap(saveMap), INSERT_SQL, dlst);
	}

	public void getSQLImport(LinkedHashMap saveMap) {
		getSQL(saveMap);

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

	public String getFormid() {
		return formid;
	}

	public void setFormid(String formid) {
		this.formid = formid;
	}

	public String getFunc() {
		return func;
	}

	public void setFunc(String func) {
		this.func = func;
	}

	public String getScript() {
		return script;
	}

	public void setScript(String script) {
		this.script = script;
	}

	public int getButtonOrder() {
		return buttonOrder;
	}

	public void setButtonOrder(int buttonOrder) {
		this.buttonOrder = buttonOrder;
	}

	public String getButtonName() {
		return buttonName;
	}

	public void setButtonName(String buttonName) {
		this.buttonName = buttonName;
	}

	public String getButtonLink() {
		return buttonLink;
	}

	public void setButtonLink(String buttonLink) {
		this.buttonLink = buttonLink;
	}

	public int getButtonType() {
		return buttonType;
	}

	public void setButtonType(int buttonType) {
		this.buttonType = buttonType;
	}

	public String getButtonHtml() {
		return buttonHtml;
	}

	public void setButtonHtml(String buttonHtml) {
		this.buttonHtml = buttonHtml;
	}

	public String getButtonIcon() {
		return buttonIcon;
	}

	public void setButtonIcon(String buttonIcon) {
		this.buttonIcon = buttonIcon;
	}

}
