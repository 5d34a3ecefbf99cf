/*
 * Carries one flow system action record as a plain serializable bean. Each field has a matching
 * getter and setter, and there is no validation or logic.
 */
package com.evtetec.designer.webflow;

import java.io.Serializable;

/**
 * 流程系统动作（TW_HORIZON_BUTTON）
 */
public class ButtonVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String buttonName;
	/**
	 * A primitive int, so an unset order reads as 0 and such buttons share that value when sorted.
	 */
	private int buttonOrder;
	private String script;
	private String func;
	private String note;
	/**
	 * Kept as text and passed through unchanged; nothing here escapes or parses it.
	 */
	private String buttonHtml;
	private String buttonIcon;
	private String actionCode;
	private String appName;	// 所属流程名称（查询结果）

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

	public String getFunc() {
		return func;
	}

	public void setFunc(String func) {
		this.func = func;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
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

	public String getActionCode() {
		return actionCode;
	}

	public void setActionCode(String actionCode) {
		this.actionCode = actionCode;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}
}
