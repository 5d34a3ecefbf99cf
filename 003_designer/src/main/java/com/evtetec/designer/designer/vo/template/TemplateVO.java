/*
 * Holds one template row for the table named by TABLENAME and turns it into parameterised SQL.
 * getSQL queues a delete of the stored row when id has length 32, or gives the object a new id
 * otherwise, and then queues an insert of all six columns, so saving a known template becomes a
 * delete followed by an insert. getSQLImport takes the same path. getDelSQL queues only the
 * delete, and it writes into the map it is given rather than into a delete sub-map.
 */
package com.evtetec.designer.designer.vo.template;

import com.evtetec.db.Access;
import com.evtetec.designer.designer.StaticFun;
import com.evtetec.designer.designer.vo.ImplSQL;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 模板对象
 * 
 */
public class TemplateVO implements ImplSQL {
	private String id;
	private String templateName;
	private String templatePath;
	private String templateNote;
	private String templateNo;
	private String templateType;
	public static String TABLENAME = "TF_HORIZON_Template";
	private static final String INSERT_SQL = "INSERT INTO "
			+ TABLENAME
			+ "(ID,template_name,template_path,template_note,template_no,template_type)values(?,?,?,?,?,?)";

	public void getSQL(LinkedHashMap saveMap) {
		ArrayList dlst = new ArrayList();
		// Only an id of exactly 32 characters counts as an existing row; null, empty or any other
		// length leads to a new id. That new id stays in the field, so later calls reuse it.
		if (id != null && id.length() == 32) {
			ArrayList para = new ArrayList(1);// 删掉模板
			para.add(id);
			StaticFun.getInstance().setSQLPara(
					StaticFun.getInstance().getDeleteMap(saveMap),
					"DELETE FROM " + TABLENAME + " WHERE ID=?", para);
		} else
			// 没有ID新增模板
			id = Access.getUUID();

		dlst.add(id);
		dlst.add(templateName);
		dlst.add(templatePath);
		dlst.add(templateNote);
		// templateNo is held as text but inserted as an Integer, so a null or non-numeric value
		// such as "A1" makes Integer.valueOf throw NumberFormatException after the delete may
		// already have been queued.
		dlst.add(Integer.valueOf(templateNo));
		dlst.add(templateType);

		StaticFun.getInstance().setSQLPara(
				StaticFun.getInstance().getInsertMap(saveMap), INSERT_SQL, dlst);
	}

	// 这里代表导入
	public void getSQLImport(LinkedHashMap saveMap) {
		getSQL(saveMap);
	}

	public static void getDelSQL(LinkedHashMap saveMap, String viewid) {
		ArrayList para = new ArrayList(1);// ID参数
		para.add(viewid);
		StaticFun.getInstance().setSQLPara(saveMap,
				"DELETE FROM " + TABLENAME + " WHERE ID=?", para);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTemplateName() {
		return templateName;
	}

	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}

	public String getTemplatePath() {
		return templatePath;
	}

	public void setTemplatePath(String templatePath) {
		this.templatePath = templatePath;
	}

	public String getTemplateNote() {
		return templateNote;
	}

	public void setTemplateNote(String templateNote) {
		this.templateNote = templateNote;
	}

	public String getTemplateNo() {
		return templateNo;
	}

	public void setTemplateNo(String templateNo) {
		this.templateNo = templateNo;
	}

	public String getTemplateType() {
		return templateType;
	}

	public void setTemplateType(String templateType) {
		this.templateType = templateType;
	}

}
