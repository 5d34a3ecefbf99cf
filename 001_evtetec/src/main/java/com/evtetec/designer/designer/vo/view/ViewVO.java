/*
 * Persists a view definition in TF_HORIZON_VIEW as parameterized SQL, registered in the delete and
 * insert maps obtained from saveMap. The private getSQL_Insert is the shared step: for a
 * 32-character id it registers deletes of the view row and its RelationVO records, otherwise it
 * assigns a new UUID, and then it registers an 18-column insert. getSQL follows this with a new
 * RelationVO linking appid to the view. getSQLImport instead registers deletes of the view's
 * button, field and group rows. getDelSQL removes a view and all these dependents by id and needs
 * no instance.
 */
package com.evtetec.designer.designer.vo.view;

import com.evtetec.db.Access;
import com.evtetec.designer.designer.StaticFun;
import com.evtetec.designer.designer.vo.ImplApp;
import com.evtetec.designer.designer.vo.ImplSQL;
import com.evtetec.designer.designer.vo.app.RelationVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 视图模型:TF_HORIZON_VIEW 数据表存放视图对象
 */
public class ViewVO implements ImplApp,ImplSQL, Serializable {
	private static final long serialVersionUID = 1L;
	public static final String TABLENAME = "TF_HORIZON_VIEW";
	/**
	 * Eighteen columns and eighteen placeholders, so getSQL_Insert must add its values in exactly
	 * this order.
	 */
	private static final String INSERT_SQL = "INSERT INTO "+TABLENAME+"(ID,view_No,view_sequence,view_name,view_from,view_where,filename,view_checkbox,view_order,filteflag,view_group,grouptype,groupfield,linenum,enablequery,jsscript,dbidentifier,checktype) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	private String id;
	private String viewNo;
	private int viewSequence;
	private String viewName;
	private String viewFrom;
	private String viewWhere;
	private String filename;
	/**
	 * templatePath, fileName, appid and the three lists are held for callers but never go into
	 * INSERT_SQL. Only filename, not fileName, fills the filename column.
	 */
	private String templatePath;
	private String fileName;
	private String viewCheckbox;
	private String viewOrder;
	private String checktype;
	private String filteflag;
	private String viewGroup;
	private int grouptype;
	private String groupfield;
	private int linenum;
	private int enablequery;
	private String jsscript;
	private String dbidentifier;
	private String appid;
	private List buttons;
	private List fields;
	private List querylist;
	public String getTemplatePath() {
		return templatePath;
	}
	public void setTemplatePath(String templatePath) {
		this.templatePath = templatePath;
	}
	public String getChecktype() {
		return checktype;
	}
	public void setChecktype(String checktype) {
		// Both null and the literal text "null" are stored as the empty string, so checktype never
		// holds either value after this setter runs.
		if(checktype==null||checktype.equals("null"))
				checktype="";
		this.checktype = checktype;
	}
	/**
	 * The four change flags are only stored and returned here. None of the SQL methods in this
	 * class reads them.
	 */
	private boolean chgViewPro = false; // 是否修改了视图属性
	private boolean chgFields = false; // 是否修改了字段列表

	public boolean isChgButtons() {
		return chgButtons;
	}

	public void setChgButtons(boolean chgButtons) {
		this.chgButtons = chgButtons;
	}

	public boolean isChgQuery() {
		return chgQuery;
	}

	public void setChgQuery(boolean chgQuery) {
		this.chgQuery = chgQuery;
	}

	private boolean chgButtons = false; // 是否修改了按钮列表
	private boolean chgQuery = false; // 是否修改了过滤字段

	public boolean isChgFields() {
		return chgFields;
	}

	public void setChgFields(boolean chgFields) {
		this.chgFields = chgFields;
	}

	public boolean isChgViewPro() {
		return chgViewPro;
	}

	public void setChgViewPro(boolean chgViewPro) {
		this.chgViewPro = chgViewPro;
	}

	/**
	 * getSQL_Insert must run first because it may assign the id used as typeid. For example, a new
	 * view with appid "a1" gives the RelationVO appid a1, appType TF_HORIZON_VIEW and the freshly
	 * generated id as its typeid.
	 */
	public void getSQL(LinkedHashMap saveMap) {
		getSQL_Insert(saveMap);
		RelationVO robj = new RelationVO();
		robj.setAppid(appid);
		robj.setAppType(TABLENAME);
		robj.setTypeid(id);
		robj.getSQL(saveMap);
	}

	/**
	 * Unlike getSQL, this registers no RelationVO record. The id is read only after getSQL_Insert,
	 * so a view without a valid id gets button, field and group deletes keyed on its newly
	 * generated UUID.
	 */
	public void getSQLImport(LinkedHashMap saveMap) {
		getSQL_Insert(saveMap);
		ArrayList lst = new ArrayList(1);
		lst.add(id);
		LinkedHashMap deleteMap = StaticFun.getInstance().getDeleteMap(saveMap);
		StaticFun.getInstance().setSQLPara(deleteMap, "DELETE FROM TF_HORIZON_View_Button WHERE viewid=?", lst);
		StaticFun.getInstance().setSQLPara(deleteMap, "DELETE FROM TF_HORIZON_View_Field WHERE viewid=?", lst);
		StaticFun.getInstance().setSQLPara(deleteMap, "DELETE FROM TF_HORIZON_View_Group WHERE viewid=?", lst);
	}

	private void getSQL_Insert(LinkedHashMap saveMap) {
		ArrayList dlst = new ArrayList();
		// Only an id of exactly 32 characters counts as existing, and for it the old view row and
		// its relation records by type id are registered for deletion. Any other length, such as a
		// 31-character value, gets a new UUID and no delete.
		if (id != null && id.length() == 32) {
			ArrayList lst = new ArrayList(1);
			lst.add(id);
			StaticFun.getInstance().setSQLPara(StaticFun.getInstance().getDeleteMap(saveMap), 
					"DELETE FROM " + TABLENAME + " WHERE ID=?", lst);
			RelationVO.getDeleteSQLByTypeID(StaticFun.getInstance().getDeleteMap(saveMap),
					lst);
		} else {
			id = Access.getUUID();
		}
		dlst.add(id);
		dlst.add(viewNo);
		dlst.add(new Integer(viewSequence));
		dlst.add(viewName);
		dlst.add(viewFrom);
		dlst.add(viewWhere);
		dlst.add(filename);
		dlst.add(viewCheckbox);
		dlst.add(viewOrder);
		dlst.add(filteflag);
		dlst.add(viewGroup);
		dlst.add(new Integer(grouptype));
		dlst.add(groupfield);
		dlst.add(new Integer(linenum));
		dlst.add(new Integer(enablequery));
		dlst.add(jsscript);
		dlst.add(dbidentifier);
		// Repeats the setter's normalization because checktype is still null when setChecktype was
		// never called, so the column receives "" rather than null.
		if(checktype==null||checktype.equals("null"))
			checktype="";
		dlst.add(checktype);
		StaticFun.getInstance().setSQLPara(StaticFun.getInstance().getInsertMap(
				saveMap), INSERT_SQL, dlst);
	}
	/**
	 * Registers all five deletes directly in the given map, not through getDeleteMap, and passes
	 * the same one-element list each time. The deletes cover the view row, its relation records,
	 * and its button, field and group rows.
	 */
	public static void getDelSQL(LinkedHashMap saveMap, String viewid) {
		ArrayList lst = new ArrayList(1);
		lst.add(viewid);
		StaticFun.getInstance().setSQLPara(saveMap, "DELETE FROM " + TABLENAME + " WHERE ID=?", lst);
		RelationVO.getDeleteSQLByTypeID(saveMap, lst);
		StaticFun.getInstance().setSQLPara(saveMap, "DELETE FROM TF_HORIZON_View_Button WHERE viewid=?", lst);
		StaticFun.getInstance().setSQLPara(saveMap, "DELETE FROM TF_HORIZON_View_Field WHERE viewid=?", lst);
		StaticFun.getInstance().setSQLPara(saveMap, "DELETE FROM TF_HORIZON_View_Group WHERE viewid=?", lst);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getViewNo() {
		return viewNo;
	}

	public void setViewNo(String viewNo) {
		this.viewNo = viewNo;
	}

	public String getViewName() {
		return viewName;
	}

	public void setViewName(String viewName) {
		this.viewName = viewName;
	}

	public String getViewFrom() {
		return viewFrom;
	}

	public void setViewFrom(String viewFrom) {
		this.viewFrom = viewFrom;
	}

	public String getViewWhere() {
		return viewWhere;
	}

	public void setViewWhere(String viewWhere) {
		this.viewWhere = viewWhere;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getViewCheckbox() {
		return viewCheckbox;
	}

	public void setViewCheckbox(String viewCheckbox) {
		this.viewCheckbox = viewCheckbox;
	}

	public String getViewOrder() {
		return viewOrder;
	}

	public void setViewOrder(String viewOrder) {
		this.viewOrder = viewOrder;
	}

	public String getFilteflag() {
		return filteflag;
	}

	public void setFilteflag(String filteflag) {
		this.filteflag = filteflag;
	}

	public String getViewGroup() {
		return viewGroup;
	}

	public void setViewGroup(String viewGroup) {
		this.viewGroup = viewGroup;
	}

	public int getGrouptype() {
		return grouptype;
	}

	public void setGrouptype(int grouptype) {
		this.grouptype = grouptype;
	}

	public String getGroupfield() {
		return groupfield;
	}

	public void setGroupfield(String groupfield) {
		this.groupfield = groupfield;
	}

	public int getLinenum() {
		return linenum;
	}

	public void setLinenum(int linenum) {
		this.linenum = linenum;
	}

	public int getEnablequery() {
		return enablequery;
	}

	public void setEnablequery(int enablequery) {
		this.enablequery = enablequery;
	}

	public String getJsscript() {
		return jsscript;
	}

	public void setJsscript(String jsscript) {
		this.jsscript = jsscript;
	}

	public String getDbidentifier() {
		return dbidentifier;
	}

	public void setDbidentifier(String dbidentifier) {
		this.dbidentifier = dbidentifier;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public List getButtons() {
		return buttons;
	}

	public void setButtons(List buttons) {
		this.buttons = buttons;
	}

	public List getFields() {
		return fields;
	}

	public void setFields(List fields) {
		this.fields = fields;
	}

	public List getQuerylist() {
		return querylist;
	}

	public void setQuerylist(List querylist) {
		this.querylist = querylist;
	}
	public int getViewSequence() {
		return viewSequence;
	}
	public void setViewSequence(int viewSequence) {
		this.viewSequence = viewSequence;
	}

}
