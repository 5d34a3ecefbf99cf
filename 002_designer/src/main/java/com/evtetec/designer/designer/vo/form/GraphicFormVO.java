/*
 * Turns a form laid out on a background image into parameterised SQL statements collected in a
 * caller-supplied LinkedHashMap, and holds the form's size, image file name, print style and list
 * of positioned fields. getSQL picks one of two routes by getUsehtml(). Value 4 writes the
 * graphics row and, when flagged, its DIV field rows. Any other value leaves the form row to the
 * superclass and writes HTML, XML, XSL and map-XML rows through HtmlFormVO. Both routes then add
 * relation, field, button and event statements when their change flags are set, and always add the
 * sub-form statements; delSQL follows the same split.
 */
package com.evtetec.designer.designer.vo.form;

import com.evtetec.db.Access;
import com.evtetec.designer.designer.StaticFun;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * <p>Title: 图形表单类ValueObject</p>
 * <p>Description: 图形表单类的相关属性和功能</p>
 */
public class GraphicFormVO extends DefaultFormVO implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 图形表单数据表名 */
	public final static String TABLENAME = "TF_HORIZON_Form_Graphics";
	/** 图形表单插入SQL语句 */
	private static final String INSERT_SQL = "INSERT INTO TF_HORIZON_Form_Graphics"
			+ "(ID,flowformname,tableid,tablename,width,height,filename,note,printstyle,serverpath,"
			+ "isflow,jsscript,issavelocal,issubform,openpath)" + " values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

	/** 标准表单-流程表单名，图形表单名 */
	private String flowformname;
	private String serverpath;
	/** 流程表单图片宽、高 */
	private int width;
	private int height;
	/** 流程表单底图 */
	private String filename;
	private int printstyle;

	/**
	 * Background image bytes carried with the object; INSERT_SQL has no column for them.
	 */
	private byte[] backpic;
	/**
	 * 字段树形图
	 */
	private List divfields;
	/**
	 * 是否更新字段树形图,默认false
	 */
	private boolean chgDivfields = false;

	public GraphicFormVO() {
	}

	/**
	 * 输出表单的SQL语句
	 * @param saveMap
	 *        LinkedHashMap
	 */
	public void getSQL(LinkedHashMap saveMap) {
		// lst holds the id as it stands on entry and is reused as the single parameter of every
		// id-keyed DELETE in this method.
		ArrayList lst = new ArrayList(1);
		lst.add(getId());
		// Usage mode 4 selects the graphics-table route; every other value, including 0, takes the
		// else branch.
		if (getUsehtml() == 4) {
			if (this.getChgFormPro()) {
				// A 32-character id marks a form that is already stored. Its graphics row and its
				// TF_HORIZON_FORM row, which share the id, are deleted before getSQL_Graphic
				// inserts the row again. Any other id, including null, is replaced by a fresh one.
				if (this.getId() != null && this.getId().length() == 32) {
					StaticFun.getInstance().setSQLPara(StaticFun.getInstance().getDeleteMap(saveMap),
							"DELETE FROM " + GraphicFormVO.TABLENAME + " WHERE ID=?", lst);
					// 图形表单的ID和form表中的ID是同一个ID
					StaticFun.getInstance().setSQLPara(StaticFun.getInstance().getDeleteMap(saveMap),
							"DELETE FROM TF_HORIZON_FORM WHERE ID=?", lst);
				} else {
					// 新建的时候
					// 图形表单的ID
					setId(Access.getUUID());
				}
				getSQL_Graphic(saveMap);
			}
			// DIV rows are rewritten only after setChgDivfields(true), and only on this route.
			if (chgDivfields) {
				getSQL_Div(saveMap);
			}

			// 先删除表单数据表名纪录
			StaticFun.getInstance().setSQLPara(StaticFun.getInstance().getDeleteMap(saveMap),
					"DELETE FROM " + HtmlFormVO.TABLENAME + " WHERE FORMID=?", lst);
		} else {
			// 图形表单的id是和form表一致
			if (this.getChgFormPro()) {
				// The superclass writes the form row here; on this route the graphics table itself
				// is not written.
				super.getSQL(saveMap);
			}

			// 删除已存在的图形表单DIV纪录
			StaticFun.getInstance().setSQLPara(StaticFun.getInstance().getDeleteMap(saveMap),
					"DELETE FROM TF_HORIZON_Form_Graphics_DIV WHERE flowformid=?", lst);
			// 先删除表单数据表名纪录
			StaticFun.getInstance().setSQLPara(StaticFun.getInstance().getDeleteMap(saveMap),
					"DELETE FROM " + HtmlFormVO.TABLENAME + " WHERE FORMID=?", lst);
			// 有可编辑表单录入,html格式正文
			if (getUsehtml() > 0) {
				// 只要是使用了xml的资源，则保存进HTML_FORM表中

				String html = getHtml();
				// Each of the four blocks adds an HtmlFormVO row only for non-null, non-empty
				// content. For example, html set while xml, xsl and mapxml are empty yields one
				// row of type HTML, and only the html id is updated.
				if (html != null && html.length() != 0) {
					HtmlFormVO hVo = new HtmlFormVO();
					hVo.setDataType("HTML");
					hVo.setFormid(getId());
					hVo.getSQL(saveMap);
					// The id is read after hVo.getSQL because that call assigns it when hVo has
					// none.
					setHtmlid(hVo.getId());
				}
				String xml = getFormxml();
				if (xml != null && xml.length() != 0) {
					HtmlFormVO hVo = new HtmlFormVO();
					hVo.setDataType("XML");
					hVo.setFormid(getId());
					hVo.getSQL(saveMap);
					setXmlid(hVo.getId());
				}
				String xsl = getFormxsl();
				if (xsl != null && xsl.length() != 0) {
					HtmlFormVO hVo = new HtmlFormVO();
					hVo.setDataType("XSL");
					hVo.setFormid(getId());
					hVo.getSQL(saveMap);
					setXslid(hVo.getId());
				}
				String map = getMapxml();
				if (map != null && map.length() != 0) {
					HtmlFormVO hVo = new HtmlFormVO();
					hVo.setDataType("MAPXML");
					hVo.setFormid(getId());
					hVo.getSQL(saveMap);
					setMapid(hVo.getId());
				}
			}
		}
		// 保存相关的表字段 Table--Field,
		if (this.getChgRelation()) {
			// These four child sets are written only when their change flags are set, so unchanged
			// children keep their stored rows.
			getSQL_Relation(saveMap);
		}
		// 保存相关字段
		if (this.getChgFields()) {
			getSQL_Fields(saveMap);
		}

		// 保存按钮
		if (this.getChgButtons()) {
			getSQL_Buttons(saveMap);
		}
		// 保存自定以事件
		if (this.getChgEvents()) {
			getSQL_Events(saveMap);
		}
		// 保存子表单中间表的信息
		getSQL_SubForms(saveMap);

	}

	/**
	 * 得到删除的SQL语名
	 * @param saveMap
	 *        LinkedHashMap
	 */
	@Override
	public void delSQL(LinkedHashMap saveMap) {
		// Mode 4 removes the graphics row and its DIV rows, other modes use the superclass
		// deletion, and the child-table deletions below run in both cases.
		if (getUsehtml() == 4) {
			delSQL_Graphic(saveMap);
		} else {
			super.delSQL(saveMap);
		}
		// 删除相关的表字段 Table--Field,
		delSQL_Relation(saveMap);
		// 删除相关字段
		delSQL_Fields(saveMap);
		// 删除按钮
		delSQL_Buttons(saveMap);
		// 删除自定以事件
		delSQL_Events(saveMap);
		// 删除子表单中间表的信息
		delSQL_SubForms(saveMap);
		// 删除静态运行表单信息
		delSQL_StaticForms(saveMap);

	}

	/**
	 * 删除图形表单的SQL语句
	 * @param saveMap
	 */
	private void delSQL_Graphic(LinkedHashMap saveMap) {
		if (this.getId() == null || this.getId().length() == 0) {
			return;
		}
		ArrayList para = new ArrayList(1);
		para.add(this.getId());
		// These two statements go into saveMap itself, not into the map from getDeleteMap used
		// elsewhere in this class.
		StaticFun.getInstance().setSQLPara(saveMap, "DELETE FROM " + GraphicFormVO.TABLENAME + " WHERE ID=?", para);
		StaticFun.getInstance().setSQLPara(saveMap, "DELETE FROM TF_HORIZON_Form_Graphics_DIV WHERE flowformid=?", para);
	}

	/**
	 * 导入图形表单的SQL语句
	 * @param saveMap
	 */
	public void getSQLImport(LinkedHashMap saveMap) {
		LinkedHashMap deleteMap = StaticFun.getInstance().getDeleteMap(saveMap);
		ArrayList lst = new ArrayList(1);
		// An imported id of 32 characters is kept and its old graphics row is deleted. Otherwise a
		// new id is assigned and put in lst, so the child-table deletes below target the new id.
		if (this.getId() != null && this.getId().length() == 32) {
			// 导入的时候需要保留原有的ID
			lst.add(this.getId());
			StaticFun.getInstance().setSQLPara(deleteMap, "DELETE FROM " + GraphicFormVO.TABLENAME + " WHERE ID=?", lst);
		} else {
			// 新增时生成ID
			this.setId(Access.getUUID());
			lst.add(this.getId());
		}
		// Every delete added after this insert keys on the same id: FORMID for most tables, objid
		// for events and flowformid for DIV rows.
		getSQL_Graphic(saveMap);
		StaticFun.getInstance().setSQLPara(deleteMap, "DELETE FROM " + TableRelationVO.TABLENAME + " WHERE FORMID=?",
				lst);
		StaticFun.getInstance().setSQLPara(deleteMap, "DELETE FROM TF_HORIZON_Form_Field WHERE FORMID=?", lst);
		StaticFun.getInstance().setSQLPara(deleteMap, "DELETE FROM TFR_HORIZON_Field_Form WHERE FORMID=?",
				lst);
		StaticFun.getInstance().setSQLPara(deleteMap, "DELETE FROM " + TableButtonVO.TABLENAME + " WHERE FORMID=?", lst);
		StaticFun.getInstance().setSQLPara(deleteMap, "DELETE FROM " + SubFormVO.TABLENAME + " WHERE FORMID=?", lst);
		StaticFun.getInstance().setSQLPara(deleteMap, "DELETE FROM TF_HORIZON_Form_Graphics_DIV WHERE flowformid=?",
				lst);
		// 删除WEB自定义事件
		StaticFun.getInstance().setSQLPara(deleteMap, "DELETE FROM " + HZEventVO.TABLENAME + " WHERE objid=?", lst);
	}

	/**
	 * 图形表单的SQL语句
	 * @param saveMap
	 *        LinkedHashMap
	 */
	private void getSQL_Graphic(LinkedHashMap saveMap) {
		// Fifteen parameters in the exact column order of INSERT_SQL; the int fields are boxed as
		// Integer.
		ArrayList dlst = new ArrayList();
		dlst.add(getId());
		dlst.add(flowformname);
		dlst.add(getTableid());
		dlst.add(getTablename());
		dlst.add(new Integer(width));
		dlst.add(new Integer(height));
		dlst.add(filename);
		dlst.add(getNote());
		dlst.add(new Integer(printstyle));
		// serverpath 保存为空串
		dlst.add("");
		dlst.add(new Integer(getIsflow()));
		dlst.add(getJsscript());
		dlst.add(new Integer(getIssavelocal()));
		dlst.add(new Integer(getIssubform()));
		dlst.add(getOpenpath());
		StaticFun.getInstance().setSQLPara(StaticFun.getInstance().getInsertMap(saveMap), INSERT_SQL, dlst);
	}

	private void getSQL_Div(LinkedHashMap saveMap) {
		ArrayList para = new ArrayList(1);
		para.add(this.getId());
		// Existing DIV rows are always deleted first, so a null divfields leaves the form with no
		// DIV rows.
		StaticFun.getInstance().setSQLPara(StaticFun.getInstance().getDeleteMap(saveMap),
				"DELETE FROM TF_HORIZON_Form_Graphics_DIV WHERE flowformid=?", para);
		if (divfields == null) {
			return;
		}
		FieldDivVO tmpDiv;
		int n = divfields.size();
		for (int i = 0; i < n; i++) {
			// Each element must be a FieldDivVO. It is stamped with this form's id before it adds
			// its own SQL.
			tmpDiv = (FieldDivVO) divfields.get(i);
			tmpDiv.setFlowformid(this.getId());
			tmpDiv.getSQL(saveMap);
		}
	}

	/**
	 * @return the flowformname
	 */
	public String getFlowformname() {
		return flowformname;
	}

	/**
	 * @param flowformname
	 *        the flowformname to set
	 */
	public void setFlowformname(String flowformname) {
		this.flowformname = flowformname;
	}

	/**
	 * @return the serverpath
	 */
	public String getServerpath() {
		return serverpath;
	}

	/**
	 * @param serverpath
	 *        the serverpath to set
	 */
	public void setServerpath(String serverpath) {
		this.serverpath = serverpath;
	}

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

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public int getPrintstyle() {
		return printstyle;
	}

	public void setPrintstyle(int printstyle) {
		this.printstyle = printstyle;
	}

	public List getDivfields() {
		return divfields;
	}

	public void setDivfields(List divfields) {
		this.divfields = divfields;
	}

	public byte[] getBackpic() {
		return backpic;
	}

	public void setBackpic(byte[] backpic) {
		this.backpic = backpic;
	}

	public boolean getChgDivfields() {
		return chgDivfields;
	}

	public void setChgDivfields(boolean chgDivfields) {
		this.chgDivfields = chgDivfields;
	}
}
