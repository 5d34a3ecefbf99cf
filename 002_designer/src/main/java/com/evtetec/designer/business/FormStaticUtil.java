/*
 * Manages static form templates stored in TF_HORIZON_FORM_STATIC through a lazily created
 * singleton. It lists templates and marks each as published or not, depending on whether its
 * generated JSP exists. It assembles a template VO from the form and its sub-forms, building field
 * lists by permission mode, and saves that VO in one transaction. Deletion first reads the
 * matching rows, deletes them, then removes their JSP files.
 */
package com.evtetec.designer.business;

import com.evtetec.db.Access;
import com.evtetec.designer.designer.DesignerAccess;
import com.evtetec.designer.designer.StaticFun;
import com.evtetec.designer.designer.vo.form.FormStaticVO;
import com.evtetec.form.formstatic.util.FormStaticOperSQL;
import com.evtetec.form.formstatic.util.FormStaticTemplateUtil;
import com.evtetec.form.formstatic.vo.FormBase;
import com.evtetec.form.formstatic.vo.FormField;
import com.evtetec.util.StringUtil;
import com.evtetec.workflow.form.TableRelation;
import com.evtetec.workflow.form.mode.defaultMode;
import com.evtetec.workflow.form.mode.modeParseImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class FormStaticUtil {

	/**
	 * Volatile, so the double-checked null test in getInstance sees a fully built instance.
	 */
	private static volatile FormStaticUtil singleClass = null;

	public static FormStaticUtil getInstance() {
		// Double-checked locking: the outer check skips the lock once the instance exists, and the
		// inner check stops two threads that both passed the outer check from creating two
		// instances.
		if (singleClass == null) {
			synchronized (FileUtil.class) {
				if (singleClass == null) {
					singleClass = new FormStaticUtil();
				}
			}
		}
		return singleClass;
	}

	private FormStaticUtil() {

	}

	/**
	 * 取得表单静态模板信息列表
	 * 
	 * @param formid
	 *            String
	 * @return List
	 */
	public List<FormStaticVO> getFormStaticFileList(String formid,
			String dbIdentifier, HttpServletRequest request) {
		String sql = "select * from TF_HORIZON_FORM_STATIC t where formid=? order by STATIC_NAME";
		ArrayList<String> para = new ArrayList<String>(1);
		para.add(formid);

		List<FormStaticVO> result = DesignerAccess
				.getMultiObject(sql, para, FormStaticVO.class, dbIdentifier);
		// A null or empty query result is returned as is, without status processing.
		if (result != null && result.size() > 0) {
			// 遍历列表，看页面文件是否存在
			List<FormStaticVO> lstReturn = new ArrayList<FormStaticVO>();
			for (int i = 0; i < result.size(); i++) {
				FormStaticVO vo = result.get(i);
				String id = vo.getId();
				String queryFormid = vo.getFormid();
				String isFlow = vo.getIsflow();
				// Only an isflow value of exactly "1" counts as a flow form; null, empty or any
				// other value means non-flow.
				boolean bFlow = false;
				if (StringUtil.hasValue(isFlow) && isFlow.equals("1")) {
					bFlow = true;
				}
				boolean isExist = FormStaticTemplateUtil.isStaticJSPExist(id,
						queryFormid, bFlow, request);
				// The status text depends only on whether the JSP file exists, not on any database
				// column.
				if (isExist) {
					vo.setPublishstatus("\u53d1\u5e03");
				} else {
					vo.setPublishstatus("\u672a\u53d1\u5e03");
				}
				lstReturn.add(vo);
			}
			return lstReturn;
		}
		return result;
	}

	/**
	 * 取得表单所有字段信息
	 * 
	 * @param formid
	 *            String
	 * @param form
	 *            FormBase
	 * @param sb
	 *            StringBuffer
	 * @param isNewData
	 *            boolean
	 * @param vo
	 *            FormStaticVO
	 */
	private void getAllFormFields(String formid, FormBase form,
			StringBuffer sb, boolean isNewData, FormStaticVO vo, String identifier) {
		// 获取当前表单所有字段
		LinkedHashMap formFieldMap = new LinkedHashMap();
		// The main form's fields are gathered with flag 1, and sub-form fields below with flag 0
		// and true, all into the same ordered map, so sub-form keys follow the main form's keys.
		FormStaticOperSQL.getInstance().getAllFormFieldObj(formid,
				form.getTablename(), formFieldMap, 1, identifier, formid, false);
		// 获取子表单
		List subformids = FormStaticOperSQL.getInstance().getSubFormList(
				formid, identifier);
		if (subformids != null && subformids.size() != 0) {
			int n = subformids.size();
			for (int i = 0; i < n; i++) {
				String subformid = (String) subformids.get(i);
				// 由于子表也可能是图形表单
				Object defaultForm = FormStaticOperSQL.getInstance()
						.getDefaultForm(subformid, identifier);
				// A sub-form without a default form falls back to a graphic form; if both are
				// null, that sub-form contributes no fields.
				if (defaultForm == null) {
					defaultForm = FormStaticOperSQL.getInstance().getGraphicForm(
							subformid, identifier);
				}

				if (defaultForm != null) {
					FormStaticOperSQL.getInstance().getAllFormFieldObj(subformid,
							((FormBase) defaultForm).getTablename(), formFieldMap,
							0, identifier, formid, true);
				}
			}
		}

		// 编辑的字段
		StringBuffer sbEdit = new StringBuffer();
		// 必填的字段
		StringBuffer sbCheck = new StringBuffer();
		// 隐藏的字段
		StringBuffer sbHidden = new StringBuffer();
		// 查看的字段
		StringBuffer sbRead = new StringBuffer();
		modeParseImpl mp = defaultMode.getInstance();
		for (Iterator it1 = formFieldMap.keySet().iterator(); it1.hasNext();) {
			String key = (String) it1.next();
			FormField ff = (FormField) formFieldMap.get(key);
			// Every field, including ID, is added as key=fieldName| with a trailing separator,
			// e.g. two fields give "A=a|B=b|".
			sb.append(key).append("=").append(ff.getFieldName()).append("|");

			// Mode lists are built only for new templates; for existing ones the stored edit,
			// check, hidden and read fields are kept.
			if (isNewData) {
				if (!key.equals("ID")) {
					// 按字段权限模式的前三位取得模式：100隐藏，10查看，1编辑
					int mode = mp.getMode(ff.getMapMode().substring(0, 3), ff
							.getFieldname(), "", "", "");
					if (mode == 100) {
						sbHidden.append("|").append(key);
					} else if (mode == 10) {
						sbRead.append("|").append(key);
					} else if (mode == 1) {
						sbEdit.append("|").append(key);
						// A field goes into the required list only when it is editable and its
						// allownull value is "0".
						if (ff.getAllownull().equals("0")) {
							sbCheck.append("|").append(key);
						}
					}
				}
			}
		}
		if (isNewData) {
			String edit = sbEdit.toString();
			String check = sbCheck.toString();
			String hidden = sbHidden.toString();
			String read = sbRead.toString();
			if (StringUtil.hasValue(edit)) {
				// Each list is built as "|A|B", and substring(1) drops the leading separator to
				// give "A|B"; empty lists leave the VO field unchanged.
				vo.setEditfield(edit.substring(1));
			}
			if (StringUtil.hasValue(check)) {
				vo.setCheckfield(check.substring(1));
			}
			if (StringUtil.hasValue(hidden)) {
				vo.setHiddenfield(hidden.substring(1));
			}
			if (StringUtil.hasValue(read)) {
				vo.setReadfield(read.substring(1));
			}
		}
	}

	/**
	 * 通过表单ID获取信息
	 * 
	 * @param id
	 *            String
	 * @param formId
	 *            String
	 * @return FormStaticVO
	 */
	public FormStaticVO getFormStaticInfoById(String id, String formId,
			String dbIdentifier) {
		FormStaticVO vo = new FormStaticVO();
		boolean isNewData = false;
		// With an id, the stored record is loaded and its formid replaces the formId argument, so
		// the id must match a row; without one, a blank VO is treated as new data.
		if (StringUtil.hasValue(id)) {
			// 从数据库获取模板信息
			String sqlStatic = "select * from TF_HORIZON_FORM_STATIC  where id=? ";
			List lstStaticParam = new ArrayList(1);
			lstStaticParam.add(id);
			vo = (FormStaticVO) DesignerAccess.getSingleObject(sqlStatic,
					lstStaticParam, FormStaticVO.class, dbIdentifier);
			formId = vo.getFormid();
		} else {
			isNewData = true;
		}
		vo.setFormid(formId);
		// 由于可能是图形表单
		Object defaultForm = FormStaticOperSQL.getInstance()
				.getDefaultForm(formId, dbIdentifier);
		// Falls back to a graphic form; one of the two lookups must return a form, because the
		// FormBase casts below dereference it.
		if (defaultForm == null) {
			defaultForm = FormStaticOperSQL.getInstance().getGraphicForm(
					formId, dbIdentifier);
		}

		StringBuffer sbAllFormFields = new StringBuffer();
		getAllFormFields(formId, (FormBase) defaultForm, sbAllFormFields, isNewData,
				vo, dbIdentifier);
		vo.setAllformfields(sbAllFormFields.toString());

		// isflow and tableid are always copied from the form definition, overriding any values
		// loaded with the template.
		vo.setIsflow(String.valueOf(((FormBase) defaultForm).getIsflow()));
		vo.setTableid(((FormBase) defaultForm).getTableid());

		return vo;
	}

	/**
	 * 事务保存
	 * 
	 * @param vo
	 *            FormStaticVO
	 * @return String
	 */
	public String saveStaticFormFieldInfo(FormStaticVO vo, String dbIdentifier) {
		// A null VO and a failed transaction both yield an empty string; on success the VO's id is
		// returned.
		if (vo == null)
			return "";

		String id = "";
		LinkedHashMap saveMap = StaticFun.getInstance().getNewSaveMap();
		// getSQL fills the new save map with the VO's statements, and getAllSaveMap wraps them for
		// executeMultiUpdate as one transaction.
		vo.getSQL(saveMap);
		// 执行事务
		if (DesignerAccess.executeMultiUpdate(
				StaticFun.getInstance().getAllSaveMap(saveMap), dbIdentifier)) {
			return vo.getId();
		}

		return id;
	}

	/**
	 * 删除表单模板
	 * 
	 * @param id
	 *            String
	 * @param request
	 *            HttpServletRequest
	 * @return boolean
	 */
	public boolean delStaticFormObj(String id, HttpServletRequest request,
			String dbIdentifier) {
		String sql = "delete from TF_HORIZON_FORM_STATIC where id ";
		// 逗号分隔的多个id作为参数绑定
		String[] ids = id.split(",", -1);
		ArrayList para = new ArrayList();
		String marks = "";
		for (int i = 0; i < ids.length; i++) {
			marks += (i == 0 ? "?" : ",?");
			para.add(ids[i]);
		}

		String mysql = "";
		// One id binds as "= ?", while two or more build an IN list of placeholders, e.g. three
		// ids give " in (?,?,?)".
		if (ids.length > 1) {
			mysql += " in (" + marks + ")";
		} else {
			mysql += " = ?";
		}
		// 取得要删除的模板，用于删除物理文件
		String sqlForms = "select id,formid from TF_HORIZON_FORM_STATIC where id "
				+ mysql;
		// The rows are read before the delete, because their formid is needed to find the JSP
		// files afterwards.
		List lst = DesignerAccess.getMultiObject(sqlForms, para,
				FormStaticVO.class, dbIdentifier);
		boolean isOk = DesignerAccess.executeUpdate(
				"delete from TF_HORIZON_FORM_STATIC where id " + mysql, para,
				dbIdentifier);
		// Files are removed only after the database delete succeeds, so a failed delete leaves the
		// pages in place.
		if (isOk && lst != null && lst.size() > 0) {
			for (int i = 0; i < lst.size(); i++) {
				FormStaticVO vo = (FormStaticVO) lst.get(i);
				String staticId = vo.getId();
				String formId = vo.getFormid();
				FormStaticTemplateUtil.delStaticJSPByStaticId(formId, staticId,
						request);
			}
		}
		return isOk;
	}

	/**
	 * 读取表单模板
	 * 
	 * @param id
	 *            String
	 * @param dbIdentifier
	 *            String
	 * @return String
	 */
	public String staticForm(String id, String dbIdentifier) {
		// 通过id取得表单模板
		String sqlStatic = "select * from TF_HORIZON_FORM_STATIC  where id=? ";
		List lstStaticParam = new ArrayList(1);
		lstStaticParam.add(id);
		FormStaticVO vo = (FormStaticVO) DesignerAccess.getSingleObject(
				sqlStatic, lstStaticParam, FormStaticVO.class,
				dbIdentifier);
		// Returns the id that was passed in, whatever the lookup found.
		return id;
	}

	private List getTableRelationsById(String formid, String dbIdentifier) {
		String mysql = "select t.* from TFR_HORIZON_Form_Table t where formid=?";
		List para = new ArrayList(1);
		para.add(formid);
		List list = Access.getMultiObject(mysql, para, TableRelation.class,
				dbIdentifier);
		return list;
	}

	/**
	 * Each row is read by position: 0 form id, 1 field name, 2 value, 4 input string. Rows whose
	 * column 4 is null or empty are skipped.
	 */
	private static void getFieldByFormId(String sql, ArrayList para,
			LinkedHashMap fieldMap, String identifier) {
		List result = DesignerAccess.getMultiList(sql, para, identifier);
		if (result != null) {
			int n = result.size();
			for (int i = 0; i < n; i++) {
				List tmpLst = (List) result.get(i);
				String formID = (String) tmpLst.get(0);
				Object inputstr = tmpLst.get(4);
				if (inputstr != null && !inputstr.equals("")) {
					String fieldname = (String) tmpLst.get(1);
					String v = String.valueOf(tmpLst.get(2));
					String k = formID + "_" + fieldname;
					( (LinkedHashMap) fieldMap.get(formID)).put(String.valueOf(tmpLst.get(1)),
							String.valueOf(tmpLst.get(2)));
				}
			}
		}
	}

	private FormField getFormFieldById(String fieldid, String formid,
			String dbIdentifier) {
		String sql = "select * from TF_HORIZON_Form_Field where formid=? and fieldid=?";
		List para = new ArrayList();
		para.add(formid);
		para.add(fieldid);
		FormField formField = (FormField) Access.getSingleObject(sql,
				para, FormField.class, dbIdentifier);
		// When the form-specific lookup finds nothing, the field is looked up in
		// TF_Horizon_Table_field by id alone, ignoring formid.
		if (formField != null)
			return formField;
		else {
			sql = "select * from TF_Horizon_Table_field where id=?";
			para = new ArrayList();
			para.add(fieldid);
			formField = (FormField) Access.getSingleObject(sql, para,
					FormField.class, dbIdentifier);
			return formField;
		}
	}

}
