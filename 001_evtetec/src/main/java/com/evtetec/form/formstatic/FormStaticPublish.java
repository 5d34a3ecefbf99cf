/*
 * Generates JSP pages for static forms and writes them to disk. initStaticForm resolves the id in
 * one of two ways: as a single static-form row, or as a form id. In the second case it publishes
 * the form's own page and then every static form of that form. For each page, publish loads the
 * form, trying an HTML form first and a graphic form second. It merges the fields of the form and
 * its subforms into one ordered map, picks a control for each field from the mode rules, builds
 * the page text and writes it as UTF-8. The request, id and data source are fixed in the
 * constructor and shared by every step.
 */
package com.evtetec.form.formstatic;

import com.evtetec.db.Access;
import com.evtetec.form.formstatic.mode.defaultMode;
import com.evtetec.form.formstatic.mode.flowMode;
import com.evtetec.form.formstatic.mode.modeParseImpl;
import com.evtetec.form.formstatic.util.FormStaticOperSQL;
import com.evtetec.form.formstatic.util.FormStaticTemplateUtil;
import com.evtetec.form.formstatic.vo.Form;
import com.evtetec.form.formstatic.vo.FormBase;
import com.evtetec.form.formstatic.vo.FormField;
import com.evtetec.form.formstatic.vo.FormStaticVO;
import com.evtetec.form.formstatic.vo.GraphicForm;
import com.evtetec.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * 发布静态表单：按静态表单（TF_HORIZON_FORM_STATIC）定义的可编辑、必填、只读、隐藏字段，
 * 将表单（正文HTML或图形表单底图与字段位置）及其字段生成JSP文件，位置见 FormStaticTemplateUtil
 */
public class FormStaticPublish {

	private HttpServletRequest request;
	/** 静态表单ID或表单ID */
	private String id;
	private String dbIdentifier;

	public FormStaticPublish(HttpServletRequest request, String id, String dbIdentifier) {
		this.request = request;
		this.id = id;
		this.dbIdentifier = dbIdentifier;
	}

	/**
	 * 发布：id为静态表单ID时发布该静态表单，为表单ID时发布表单本身及其所有静态表单
	 * @return 至少发布一个且全部成功时为true
	 */
	public boolean initStaticForm() {
		// One parameter list serves both queries, because each binds only the id.
		List para = new ArrayList(1);
		para.add(id);
		List statics = Access.getMultiObject("select * from TF_HORIZON_FORM_STATIC where id=?", para,
				FormStaticVO.class, dbIdentifier);
		// When no static-form row has this id, the id is treated as a form id.
		if (statics == null || statics.isEmpty()) {
			statics = Access.getMultiObject("select * from TF_HORIZON_FORM_STATIC where formid=?", para,
					FormStaticVO.class, dbIdentifier);
			// 表单本身的静态页：静态表单ID即表单ID，字段按其在表单中的模式
			FormStaticVO page = new FormStaticVO();
			page.setId(id);
			page.setFormid(id);
			// Inserted at index 0 so that the form's own page is written first. Its static id
			// equals its form id, which is what selects defaultMode in publish.
			statics.add(0, page);
		}
		// Stops at the first failed page and returns false; pages already written stay on disk.
		for (int i = 0; i < statics.size(); i++) {
			if (!publish((FormStaticVO) statics.get(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 生成一个静态表单的JSP文件
	 * @param vo
	 * @return
	 */
	private boolean publish(FormStaticVO vo) {
		String formid = vo.getFormid();
		String root = FormStaticTemplateUtil.getWebRoot(request);
		FormStaticOperSQL oper = FormStaticOperSQL.getInstance();
		// A null result means the id is not an HTML form, so it is then looked up as a graphic
		// form.
		Form form = oper.getDefaultForm(formid, dbIdentifier);
		GraphicForm gform = null;
		FormBase base = form;
		if (form == null) {
			// 图形表单的底图取出到WEB目录下
			new File(root + "/horizon/formview/form/FlowGraphicForm").mkdirs();
			gform = oper.getGraphicForm(formid, root, dbIdentifier);
			base = gform;
		}
		// Neither kind of form was found; returning false also stops initStaticForm.
		if (base == null) {
			return false;
		}

		// 表单（含子表单）的所有字段，键与静态表单定义中的一致：表单ID_字段名（引用表字段为 表ID_字段名）
		LinkedHashMap fieldMap = new LinkedHashMap();
		// The main form is read first, so its keys lead the LinkedHashMap and therefore come first
		// in the generated table.
		oper.getAllFormFieldObj(formid, base.getTablename(), fieldMap, 1, dbIdentifier, formid, false);
		List subformids = oper.getSubFormList(formid, dbIdentifier);
		if (subformids != null) {
			for (int i = 0; i < subformids.size(); i++) {
				String subformid = (String) subformids.get(i);
				FormBase subForm = oper.getDefaultForm(subformid, dbIdentifier);
				if (subForm == null) {
					// Subforms use the two-argument lookup, which is not given the web root; only
					// the main form is given it.
					subForm = oper.getGraphicForm(subformid, dbIdentifier);
				}
				if (subForm != null) {
					oper.getAllFormFieldObj(subformid, subForm.getTablename(), fieldMap, 0, dbIdentifier, formid, true);
				}
			}
		}

		// Wrapping each list in bars lets a key match only as a whole entry. For example,
		// "F1_A|F1_B" becomes "|f1_a|f1_b|", where "|f1_a|" is found but "|f1_|" is not. A null
		// list becomes "||" and matches nothing.
		String edit = "|" + StringUtil.null2Empty(vo.getEditfield()).toLowerCase() + "|";
		String read = "|" + StringUtil.null2Empty(vo.getReadfield()).toLowerCase() + "|";
		String hidden = "|" + StringUtil.null2Empty(vo.getHiddenfield()).toLowerCase() + "|";
		String check = "|" + StringUtil.null2Empty(vo.getCheckfield()).toLowerCase() + "|";
		// The form's own page (static id equal to form id) uses defaultMode; every other static
		// form uses flowMode.
		modeParseImpl mode = formid.equals(vo.getId()) ? (modeParseImpl) defaultMode.getInstance() : flowMode.getInstance();

		// 各字段按模式生成的控件
		LinkedHashMap controls = new LinkedHashMap();
		List mustFields = new ArrayList();
		StringBuffer hiddenInputs = new StringBuffer();
		for (Iterator it = fieldMap.keySet().iterator(); it.hasNext();) {
			String key = (String) it.next();
			FormField ff = (FormField) fieldMap.get(key);
			// The code handles 1 as an editable control, 10 as a read-only span and 100 as a
			// hidden input. Any other result emits nothing for the field.
			int m = mode.getMode(ff.getMapMode(), key, edit, read, hidden);
			String name = StringUtil.encode(key);
			if (m == 1) {
				// The required check applies only to editable fields; the key is lowercased to
				// match the lowercased list.
				boolean must = check.indexOf("|" + key.toLowerCase() + "|") != -1;
				if (must) {
					mustFields.add(ff);
				}
				String cls = must ? "btinput" : "MannerInput";
				// Input types "1" and "4" become a textarea; every other type becomes a
				// single-line text input.
				if ("1".equals(ff.getInputtype()) || "4".equals(ff.getInputtype())) {
					controls.put(key, "<textarea name=\"" + name + "\" id=\"" + name + "\" class=\"" + cls
							+ "\"></textarea>");
				} else {
					controls.put(key, "<input type=\"text\" name=\"" + name + "\" id=\"" + name + "\" class=\"" + cls
							+ "\" value=\"\"/>");
				}
			} else if (m == 10) {
				controls.put(key, "<span id=\"" + name + "\" class=\"MannerInput\"></span>");
			} else if (m == 100) {
				// Hidden inputs are collected apart from the layout and appended after it, so they
				// never occupy a table row or a position on the background image.
				hiddenInputs.append("<input type=\"hidden\" name=\"").append(name).append("\" id=\"").append(name)
						.append("\" value=\"\"/>\n");
			}
		}

		StringBuffer page = new StringBuffer();
		page.append("<%@ page contentType=\"text/html;charset=UTF-8\" pageEncoding=\"UTF-8\"%>\n");
		page.append("<html>\n<head>\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"/>\n");
		page.append("<title>").append(StringUtil.encode(vo.getStaticName())).append("</title>\n");
		// The form script comes first, then the generated required-field check script, inside one
		// script block.
		page.append("<script type=\"text/javascript\">\n").append(oper.getFormScript(formid, dbIdentifier))
				.append("\n").append(FormStaticOperSQL.getStaticCheckScript(mustFields, formid))
				.append("\n</script>\n</head>\n<body>\n");
		page.append("<form id=\"").append(formid).append("\" name=\"").append(formid).append("\" method=\"post\">\n");
		if (gform != null) {
			// 图形表单：底图上按字段位置放置控件
			page.append("<div style=\"position:relative;width:").append(gform.getWidth()).append("px;height:")
					.append(gform.getHeight()).append("px;background:url('<%=request.getContextPath()%>")
					.append(gform.getServerpath()).append("') no-repeat;\">\n");
			List divs = oper.getFlowFormDivs(formid, dbIdentifier);
			// A null div list simply produces an empty container. Divs whose field has no control,
			// such as hidden or omitted fields, are skipped.
			for (int i = 0; divs != null && i < divs.size(); i++) {
				Map div = (Map) divs.get(i);
				String control = getControlByFieldId(fieldMap, controls, String.valueOf(div.get("fieldid")));
				if (control == null) {
					continue;
				}
				page.append("<div style=\"position:absolute;top:").append(div.get("divtop")).append("px;left:")
						.append(div.get("divleft")).append("px;width:").append(div.get("width")).append("px;height:")
						.append(div.get("height")).append("px;\">").append(control).append("</div>\n");
			}
			page.append("</div>\n");
		} else {
			// HTML表单：表单正文在前
			if (!"0".equals(form.getUsehtml()) && StringUtil.hasValue(form.getUsehtml())) {
				page.append(oper.getFormHTMLCode(formid, dbIdentifier)).append("\n");
			}
			page.append("<table class=\"formtable\">\n");
			// Iterates the controls rather than the field map, so only editable and read-only
			// fields get a labelled row, still in field-map order.
			for (Iterator it = controls.keySet().iterator(); it.hasNext();) {
				String key = (String) it.next();
				FormField ff = (FormField) fieldMap.get(key);
				page.append("<tr><td class=\"formlabel\">").append(StringUtil.encode(ff.getFieldName()))
						.append("</td><td>").append(controls.get(key)).append("</td></tr>\n");
			}
			page.append("</table>\n");
		}
		page.append(hiddenInputs);
		page.append("</form>\n</body>\n</html>\n");

		// An isflow value of "1" places the file in the flow subdirectory.
		File file = FormStaticTemplateUtil.getStaticJSPFile(formid, vo.getId(), "1".equals(vo.getIsflow()), request);
		file.getParentFile().mkdirs();
		try {
			Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
			try {
				out.write(page.toString());
			} finally {
				// Closing in finally releases the file even when the write fails.
				out.close();
			}
		} catch (IOException e) {
			// The write failure is only printed, and is reported to initStaticForm as false.
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * 取某字段（库表字段ID）的控件
	 */
	private String getControlByFieldId(LinkedHashMap fieldMap, LinkedHashMap controls, String fieldid) {
		// Linear scan comparing each control's FormField id with the layout's field id. The first
		// match wins, and null means the field has no control.
		for (Iterator it = controls.keySet().iterator(); it.hasNext();) {
			String key = (String) it.next();
			if (fieldid.equals(((FormField) fieldMap.get(key)).getId())) {
				return (String) controls.get(key);
			}
		}
		return null;
	}
}
