/*
 * Adds the background image size and its server path to a form. FormStaticPublish uses them to
 * size the positioned container and to set its background.
 */
package com.evtetec.form.formstatic.vo;

/**
 * 图形表单（TF_HORIZON_Form_Graphics），含底图在服务器上的文件路径
 */
public class GraphicForm extends FormBase {

	/** 底图宽、高 */
	private int width;
	private int height;
	/** 底图文件相对WEB根的路径，为空串时底图只在数据库中 */
	private String serverpath;

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getServerpath() {
		// Returns "" for null, so that concatenating it into page text never inserts "null".
		return serverpath == null ? "" : serverpath;
	}

	public void setServerpath(String serverpath) {
		this.serverpath = serverpath;
	}
}
