package com.evtetec.form.formstatic.util;

import java.io.File;

import javax.servlet.http.HttpServletRequest;

/**
 * 静态表单JSP文件的位置：WEB根目录/horizon/formview/form/static/[flow/]表单ID/静态表单ID.jsp
 * （流程静态表单在 flow 子目录下）
 */
public class FormStaticTemplateUtil {

	/** 静态表单JSP相对WEB根目录的路径 */
	public static final String STATIC_PATH = "/horizon/formview/form/static";

	private FormStaticTemplateUtil() {
	}

	/**
	 * WEB根目录在磁盘上的路径
	 * @param request
	 * @return
	 */
	public static String getWebRoot(HttpServletRequest request) {
		return request.getServletContext().getRealPath("/");
	}

	/**
	 * 静态表单JSP文件
	 * @param formId 表单ID
	 * @param staticId 静态表单ID
	 * @param isFlow 是否流程静态表单
	 * @param request
	 * @return
	 */
	public static File getStaticJSPFile(String formId, String staticId, boolean isFlow, HttpServletRequest request) {
		return new File(getWebRoot(request) + STATIC_PATH + (isFlow ? "/flow/" : "/") + formId + "/" + staticId
				+ ".jsp");
	}

	/**
	 * 静态表单JSP文件是否已发布
	 * @param staticId 静态表单ID
	 * @param formId 表单ID
	 * @param isFlow 是否流程静态表单
	 * @param request
	 * @return
	 */
	public static boolean isStaticJSPExist(String staticId, String formId, boolean isFlow, HttpServletRequest request) {
		return getStaticJSPFile(formId, staticId, isFlow, request).isFile();
	}

	/**
	 * 删除静态表单的JSP文件（流程与非流程位置）
	 * @param formId 表单ID
	 * @param staticId 静态表单ID
	 * @param request
	 */
	public static void delStaticJSPByStaticId(String formId, String staticId, HttpServletRequest request) {
		getStaticJSPFile(formId, staticId, false, request).delete();
		getStaticJSPFile(formId, staticId, true, request).delete();
	}
}
