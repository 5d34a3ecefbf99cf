/*
 * Holds one view definition for the table named by TABLENAME, with its buttons, fields and queries
 * kept as child lists, and turns it into parameterised SQL. getSQL and getSQLImport both start
 * with getSQL_Insert. That method queues deletes of the stored view row and its relations when id
 * has length 32, or assigns a new id otherwise, and then queues an insert of seventeen columns.
 * getSQL then records the view's link to its application through RelationVO. getSQLImport instead
 * queues deletes of the button, field and query rows for this view. getDelSQL queues all of these
 * deletes together for a given view id.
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
 * 视图对象
 * 
 */
public class ViewVO implements ImplApp, ImplSQL, Serializable {
	private static final long serialVersionUID = 1L;
	public static final String TABLENAME = "TF_HORIZON_VIEW";
	private static final String INSERT_SQL = "INSERT INTO "
			+ TABLENAME
			+ "(ID,view_No,view_name,view_from,view_where,filename,view_checkbox,view_order,"
			+ "filteflag,view_group,grouptype,groupfield,linenum,enablequery,jsscript,dbidentifier,checktype) "
			+ "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

	private String id;
	private String viewNo;
	private String viewName;
	private String viewFrom;
	private String viewWhere;
	private String filename;
	private String templatePath;

	public String getTemplatePath() {
		return templatePath;
	}

	public void setTemplatePath(String templatePath) {
		this.templatePath = templatePath;
	}

	private String fileName;
	private String viewCheckbox;
	private String viewOrder;// 视图排序
	private String checktype;

	public String getChecktype() {
		return checktype;
	}

	public void setChecktype(String checktype) {
		// A null or the literal text "null" is turned into an empty string, so
		// setChecktype("null") leaves getChecktype() returning "".
		if (checktype == null || checktype.equals("null"))
			checktype = "";
		this.checktype = checktype;
	}

	private String filteflag;
	private String viewGroup;
	private int grouptype;
	private String groupfield;
	private int linenum;
	private int enablequery;
	private String jsscript;
	private String dbidentifier;
	private String appid; // 应用ID 对应应用表 ID

	private List buttons; // 按纽列表（1对多）
	private List fields; // 字段列表（1对多）
	private List querylist; // 自定义查询列表（1对多）

	private boolean chgViewPro = false;// 视图主表属性是否修改
	private boolean chgFields = false;// 视图字段是否修改
	private boolean chgButtons = false;// 视图按纽是否修改
	private boolean chgQuery = false;// 视图查询是否修改

	/**
	 * getSQL_Insert must run first because it assigns id for a new view, and the relation below
	 * takes that id as its type id. Swapping the steps would give the relation a null id for a new
	 * view.
	 */
	public void getSQL(LinkedHashMap saveMap) {
		getSQL_Insert(saveMap);
		// 维护应用关系
		RelationVO robj = new RelationVO();
		robj.setAppid(appid);
		robj.setAppType(TABLENAME);
		robj.setTypeid(id);
		robj.getSQL(saveMap);
	}

	public void getSQLImport(LinkedHashMap saveMap) {
		// Import reuses the insert path but skips the relation step. Instead, the view's rows in
		// the button, field and query tables are queued for deletion by viewid.
		getSQL_Insert(saveMap);
		// 删除视图按纽表 字段表 和 查询表
		ArrayList lst = new ArrayList(1);
		lst.add(id);
		// The delete map is fetched once and shared by the three deletes, which all use the same
		// one-element list holding id.
		LinkedHashMap deleteMap = StaticFun.getInstance().getDeleteMap(saveMap);
		StaticFun.getInstance().setSQLPara(deleteMap,
				"DELETE FROM " + ViewButtonVO.TABLENAME + " WHERE viewid=?",
				lst);
		StaticFun.getInstance().setSQLPara(deleteMap,
				"DELETE FROM " + ViewFieldVO.TABLENAME + " WHERE viewid=?", lst);
		StaticFun.getInstance().setSQLPara(deleteMap,
				"DELETE FROM " + QueryVO.TABLENAME + " WHERE viewid=?", lst);
	}

	private void getSQL_Insert(LinkedHashMap saveMap) {
		ArrayList dlst = new ArrayList();
		// 如果有主键,那么先删除,删除时要知道ID
		if (id != null && id.length() == 32) {
			// The view delete and RelationVO.getDeleteSQLByTypeID share this one-element list.
			// Both go to the delete map from saveMap, while the insert below goes to the insert
			// map.
			ArrayList lst = new ArrayList(1);// 删除视图、删除视图关系
			lst.add(id);
			StaticFun.getInstance().setSQLPara(
					StaticFun.getInstance().getDeleteMap(saveMap),
					"DELETE FROM " + TABLENAME + " WHERE ID=?", lst);
			RelationVO.getDeleteSQLByTypeID(
					StaticFun.getInstance().getDeleteMap(saveMap), lst);
		} else
			// 没有ID新增视图
			id = Access.getUUID(); // 产生主键

		// These seventeen values follow INSERT_SQL's column order. grouptype, linenum and
		// enablequery are boxed ints, so unset ones are inserted as 0.
		dlst.add(id); // ID
		dlst.add(viewNo); // 视图标识
		dlst.add(viewName); // 视图名称
		dlst.add(viewFrom); // 视图基表
		dlst.add(viewWhere); // 视图条件
		dlst.add(filename);
		dlst.add(viewCheckbox);
		dlst.add(viewOrder); // 视图排序
		dlst.add(filteflag); // 过滤标识
		dlst.add(viewGroup); // 分组字段
		dlst.add(new Integer(grouptype)); // 分组类型
		dlst.add(groupfield); // 分组字段值
		dlst.add(new Integer(linenum)); // 每页显示多少条记录
		dlst.add(new Integer(enablequery)); // 是否启用查询功能
		dlst.add(jsscript); // 脚本数据
		dlst.add(dbidentifier); // 数据库连接信息
		// The value is normalised again here because the setter only runs when it is called. A
		// checktype never set is still null and is inserted as "".
		if (checktype == null || checktype.equals("null"))
			checktype = "";
		dlst.add(checktype);

		StaticFun.getInstance().setSQLPara(
				StaticFun.getInstance().getInsertMap(saveMap), INSERT_SQL, dlst);
	}

	/**
	 * 获取删除视图和删除视图应用关系的SQL
	 * 
	 * @param saveMap
	 * @param viewid
	 */
	public static void getDelSQL(LinkedHashMap saveMap, String viewid) {
		// These deletes go straight into the saveMap passed in, not into a sub-map from
		// getDeleteMap, so the caller chooses the target map. The view row goes first, then its
		// relations, then its buttons, fields and queries, all keyed by the same viewid.
		ArrayList lst = new ArrayList(1);// 删除视图
		lst.add(viewid);
		StaticFun.getInstance().setSQLPara(saveMap,
				"DELETE FROM " + TABLENAME + " WHERE ID=?", lst);
		RelationVO.getDeleteSQLByTypeID(saveMap, lst);
		// 删除视图按纽表 字段表 和 查询表
		StaticFun.getInstance().setSQLPara(saveMap,
				"DELETE FROM " + ViewButtonVO.TABLENAME + " WHERE viewid=?",
				lst);
		StaticFun.getInstance().setSQLPara(saveMap,
				"DELETE FROM " + ViewFieldVO.TABLENAME + " WHERE viewid=?", lst);
		StaticFun.getInstance().setSQLPara(saveMap,
				"DELETE FROM " + QueryVO.TABLENAME + " WHERE viewid=?", lst);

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

	public boolean isChgViewPro() {
		return chgViewPro;
	}

	public void setChgViewPro(boolean chgViewPro) {
		this.chgViewPro = chgViewPro;
	}

	public boolean isChgFields() {
		return chgFields;
	}

	public void setChgFields(boolean chgFields) {
		this.chgFields = chgFields;
	}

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

}
