/*
 * Holds one button of a view for the table named by TABLENAME and turns it into one parameterised
 * insert. getSQL keeps an id that already has length 32 and otherwise assigns a new one, which it
 * stores in the field. It then hands the ten values, in INSERT_SQL's column order, to the insert
 * map taken from saveMap, and getSQLImport follows the same path. No delete is queued here; ViewVO
 * removes these rows by viewid.
 */
package com.evtetec.designer.designer.vo.view;

import com.evtetec.db.Access;
import com.evtetec.designer.designer.StaticFun;
import com.evtetec.designer.designer.vo.ImplSQL;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 视图按纽
 * 
 */
public class ViewButtonVO implements ImplSQL, Serializable {
	private static final long serialVersionUID = 1L;
	public static final String TABLENAME = "TF_HORIZON_View_Button";
	private static final String INSERT_SQL = "INSERT INTO "
			+ TABLENAME
			+ "(ID,viewid,func,script,button_Order,button_name,button_link,button_type,button_html,button_icon) "
			+ "values(?,?,?,?,?,?,?,?,?,?)";
	private String id;
	private String viewid;
	private String buttonName;
	private String func;
	private String script;
	private String buttonLink;
	private int buttonOrder;// 排序
	private int buttonType;
	private String buttonHtml;
	private String buttonIcon;

	public void getSQL(LinkedHashMap saveMap) {
		ArrayList dlst = new ArrayList();
		// A null id, an empty one, or one of any length other than 32 is replaced, and the new
		// value stays in the field for later calls.
		if (id == null || id.length() != 32)
			id = Access.getUUID();

		dlst.add(id); // ID
		dlst.add(viewid); // 视图ID
		dlst.add(func); // 函数
		dlst.add(script); // 脚本
		// buttonOrder and buttonType are primitive ints, so a value never set is inserted as 0
		// rather than NULL. They are boxed because the parameter list holds objects.
		dlst.add(new Integer(buttonOrder)); // 显示顺序
		// From here the order differs from the field declarations: name, link, type, html and icon
		// follow button_Order as INSERT_SQL lists them, and each add must keep that alignment.
		dlst.add(buttonName);
		dlst.add(buttonLink);
		dlst.add(new Integer(buttonType));
		dlst.add(buttonHtml);
		dlst.add(buttonIcon);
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
