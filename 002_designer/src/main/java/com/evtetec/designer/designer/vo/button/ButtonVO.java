/*
 * Builds the SQL for saving one button. getSQLImport hands an insert into TW_HORIZON_BUTTON to
 * StaticFun.setSQLPara, using the insert map taken from saveMap. When the id already looks saved,
 * it first hands over a delete of that row and the matching RelationVO delete. getSQL runs
 * getSQLImport and then passes a RelationVO with the appid, this table name and the button id to
 * RelationVO.getSQL, using the same saveMap.
 */
package com.evtetec.designer.designer.vo.button;

import com.evtetec.db.Access;
import com.evtetec.designer.designer.StaticFun;
import com.evtetec.designer.designer.vo.ImplSQL;
import com.evtetec.designer.designer.vo.app.RelationVO;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ButtonVO implements ImplSQL {
	public static final String TABLENAME = "TW_HORIZON_BUTTON";
	/**
	 * Placeholders bind in this column order, so the para list in getSQLImport must follow it,
	 * with func before note.
	 */
	private static final String INSERT_SQL = "INSERT INTO "
			+ TABLENAME
			+ "(id,button_Name,button_Order,script,func,note,button_Html,button_icon) values(?,?,?,?,?,?,?,?)";
	private String id;
	private String buttonName;
	private String actionCode;
	private int buttonOrder;
	private String script;
	private String note;
	private String func;
	private String buttonHtml;
    private String buttonIcon;
	private String appid;

	@Override
	public void getSQL(LinkedHashMap saveMap) {
		getSQLImport(saveMap);

		// The RelationVO is built only after getSQLImport, because that call may replace id with a
		// fresh UUID and typeid must carry the final id.
		RelationVO robj = new RelationVO();
		robj.setAppid(this.appid);
		robj.setAppType(TABLENAME);
		robj.setTypeid(id);

		robj.getSQL(saveMap);

	}

	@Override
	public void getSQLImport(LinkedHashMap saveMap) {
		ArrayList para = new ArrayList(7);
		// Ids shorter than 32 characters count as new, so "abc" becomes a fresh UUID and nothing
		// is deleted. Any id of 32 or more characters takes the delete-then-insert path.
		if (id == null || id.length() < 32) {
			id = Access.getUUID();
		} else {
			String deletesql = "DELETE FROM " + TABLENAME + " WHERE ID=?";
			ArrayList lst = new ArrayList(1);

			lst.add(id);
			StaticFun.getInstance().setSQLPara(StaticFun.getInstance().getDeleteMap(saveMap),
					deletesql, lst);

			// The same one-element id list goes with the delete map to
			// RelationVO.getDeleteSQLByTypeID. getSQL then calls RelationVO.getSQL for this id,
			// but getSQLImport alone does not.
			RelationVO.getDeleteSQLByTypeID(StaticFun.getInstance().getDeleteMap(saveMap), lst);

		}
		para.add(id);
		para.add(buttonName);
		para.add(new Integer(buttonOrder));
		para.add(script);
		para.add(func);
		para.add(note);
		para.add(buttonHtml);
		para.add(buttonIcon);

		StaticFun.getInstance().setSQLPara(StaticFun.getInstance().getInsertMap(saveMap),
				INSERT_SQL, para);

	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getButtonName() {
		return buttonName;
	}

	public void setButtonName(String buttonName) {
		this.buttonName = buttonName;
	}

	public String getActionCode() {
		return actionCode;
	}

	public void setActionCode(String actionCode) {
		this.actionCode = actionCode;
	}

	public int getButtonOrder() {
		return buttonOrder;
	}

	public void setButtonOrder(int buttonOrder) {
		this.buttonOrder = buttonOrder;
	}

	public String getScript() {
		return script;
	}

	public void setScript(String script) {
		this.script = script;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getFunc() {
		return func;
	}

	public void setFunc(String func) {
		this.func = func;
	}

	public String getButtonHtml() {
		return buttonHtml;
	}

	public void setButtonHtml(String buttonHtml) {
		this.buttonHtml = buttonHtml;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

    public String getButtonIcon() {
        return buttonIcon;
    }

    public void setButtonIcon(String buttonIcon) {
        this.buttonIcon = buttonIcon;
    }

}
