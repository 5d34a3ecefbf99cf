/*
 * Holds a view definition, its owning app id and its child lists, and turns it into SQL queued in
 * a caller-supplied saveMap. Both getSQL and getSQLImport go through getSQL_Insert, which queues a
 * delete of the existing view row and its relation when the id has 32 characters, or assigns
 * Access.getUUID() otherwise, and then queues the view INSERT. getSQL then adds a RelationVO
 * linking the view to appid, while getSQLImport instead queues deletes of the view's buttons,
 * fields and query groups by viewid. The static getDelSQL queues all of these deletes for a given
 * id.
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

public class ViewVO implements ImplApp, ImplSQL, Serializable {
  private static final long serialVersionUID = 1L;
  public static final String TABLENAME = "TF_HORIZON_VIEW";
  /**
   * Sixteen columns and sixteen placeholders, filled in getSQL_Insert in the same order; the
   * lowercase filename field feeds the filename column.
   */
  private static final String INSERT_SQL = "INSERT INTO " + TABLENAME
      + "(ID,view_No,view_name,view_from,view_where,filename,view_checkbox,view_order,"
      + "filteflag,view_group,grouptype,groupfield,linenum,enablequery,jsscript,dbidentifier) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  private String id;
  private String viewNo;
  private String viewName;
  private String viewFrom;
  private String viewWhere;
  private String filename;
  /**
   * A second field differing only in case from filename; the insert reads filename, not this one.
   */
  private String fileName;
  private String viewCheckbox;
  private String viewOrder;
  private String filteflag;
  private String viewGroup;
  private int grouptype;
  private String groupfield;
  private int linenum;
  private int enablequery;
  private String jsscript;
  private String dbidentifier;
  /**
   * Owner app id; getSQL copies it into the RelationVO it queues, and it is not a column of the
   * view table.
   */
  private String appid;
  /**
   * The child lists and change flags are held for callers; neither getSQL nor getSQLImport reads
   * them.
   */
  private List buttons;
  private List fields;
  private List querylist;
  private boolean chgViewPro = false;
  private boolean chgFields = false;
  private boolean chgButtons = false;
  private boolean chgQuery = false;

  @Override
  public void getSQL(LinkedHashMap saveMap) {
    // Must run first: for a new view it assigns this.id, and the relation below takes that id as
    // its typeid. Example: a null id gives a fresh id X, the view INSERT uses X, and setTypeid(X)
    // links the relation to it.
    getSQL_Insert(saveMap);

    RelationVO robj = new RelationVO();
    robj.setAppid(this.appid);
    robj.setAppType(TABLENAME);
    robj.setTypeid(this.id);
    robj.getSQL(saveMap);
  }

  @Override
  public void getSQLImport(LinkedHashMap saveMap) {
    // Runs before the child deletes so that a view without an id has one before it is used as the
    // viewid parameter; no relation row is queued on this path.
    getSQL_Insert(saveMap);
    ArrayList lst = new ArrayList(1);
    lst.add(this.id);
    // The three child deletes share one parameter list holding the view id and go into the delete
    // map, not the insert map, alongside any delete getSQL_Insert queued.
    LinkedHashMap deleteMap = StaticFun.getInstance().getDeleteMap(saveMap);
    StaticFun.getInstance().setSQLPara(deleteMap, "DELETE FROM " + ViewButtonVO.TABLENAME + " WHERE viewid=?",
        lst);
    StaticFun.getInstance().setSQLPara(deleteMap, "DELETE FROM " + ViewFieldVO.TABLENAME + " WHERE viewid=?",
        lst);
    StaticFun.getInstance().setSQLPara(deleteMap, "DELETE FROM " + QueryVO.TABLENAME + " WHERE viewid=?",
        lst);
  }

  private void getSQL_Insert(LinkedHashMap saveMap) {
    ArrayList dlst = new ArrayList();
    // a 32-character id marks an existing view: delete it and its relation before inserting again
    if (this.id != null && this.id.length() == 32) {
      ArrayList lst = new ArrayList(1);
      lst.add(this.id);
      StaticFun.getInstance().setSQLPara(StaticFun.getInstance()
          .getDeleteMap(saveMap), "DELETE FROM " + TABLENAME + " WHERE ID=?", lst);

      // The same one-element list serves as the parameter for both the view delete and the
      // relation delete, both going to the delete map.
      RelationVO.getDeleteSQLByTypeID(StaticFun.getInstance()
          .getDeleteMap(saveMap), lst);
    } else {
      this.id = Access.getUUID();
    }
    dlst.add(this.id);
    dlst.add(this.viewNo);
    dlst.add(this.viewName);
    dlst.add(this.viewFrom);
    dlst.add(this.viewWhere);
    dlst.add(this.filename);
    dlst.add(this.viewCheckbox);
    dlst.add(this.viewOrder);
    dlst.add(this.filteflag);
    dlst.add(this.viewGroup);
    dlst.add(new Integer(this.grouptype));
    dlst.add(this.groupfield);
    dlst.add(new Integer(this.linenum));
    dlst.add(new Integer(this.enablequery));
    dlst.add(this.jsscript);
    dlst.add(this.dbidentifier);
    // Only the insert map receives the INSERT, while the deletes above go to the delete map, so
    // the caller's handling of the two maps decides the order in which they run.
    StaticFun.getInstance().setSQLPara(StaticFun.getInstance()
        .getInsertMap(saveMap), INSERT_SQL, dlst);
  }

  /**
   * Unlike getSQL_Insert, every delete here goes straight into the given map rather than into
   * getDeleteMap(saveMap); it removes the view row by ID, its relation, and the button, field and
   * query-group rows whose viewid matches.
   */
  public static void getDelSQL(LinkedHashMap saveMap, String viewid) {
    ArrayList lst = new ArrayList(1);
    lst.add(viewid);
    StaticFun.getInstance().setSQLPara(saveMap, "DELETE FROM " + TABLENAME + " WHERE ID=?", lst);

    RelationVO.getDeleteSQLByTypeID(saveMap, lst);
    StaticFun.getInstance().setSQLPara(saveMap, "DELETE FROM " + ViewButtonVO.TABLENAME + " WHERE viewid=?",
        lst);
    StaticFun.getInstance().setSQLPara(saveMap, "DELETE FROM " + ViewFieldVO.TABLENAME + " WHERE viewid=?",
        lst);
    StaticFun.getInstance().setSQLPara(saveMap, "DELETE FROM " + QueryVO.TABLENAME + " WHERE viewid=?",
        lst);
  }

  public String getId() {
    return this.id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getViewNo() {
    return this.viewNo;
  }

  public void setViewNo(String viewNo) {
    this.viewNo = viewNo;
  }

  public String getViewName() {
    return this.viewName;
  }

  public void setViewName(String viewName) {
    this.viewName = viewName;
  }

  public String getViewFrom() {
    return this.viewFrom;
  }

  public void setViewFrom(String viewFrom) {
    this.viewFrom = viewFrom;
  }

  public String getViewWhere() {
    return this.viewWhere;
  }

  public void setViewWhere(String viewWhere) {
    this.viewWhere = viewWhere;
  }

  public String getFilename() {
    return this.filename;
  }

  public void setFilename(String filename) {
    this.filename = filename;
  }

  public String getFileName() {
    return this.fileName;
  }

  public void setFileName(String fileName) {
    this.fileName = fileName;
  }

  public String getViewCheckbox() {
    return this.viewCheckbox;
  }

  public void setViewCheckbox(String viewCheckbox) {
    this.viewCheckbox = viewCheckbox;
  }

  public String getViewOrder() {
    return this.viewOrder;
  }

  public void setViewOrder(String viewOrder) {
    this.viewOrder = viewOrder;
  }

  public String getFilteflag() {
    return this.filteflag;
  }

  public void setFilteflag(String filteflag) {
    this.filteflag = filteflag;
  }

  public String getViewGroup() {
    return this.viewGroup;
  }

  public void setViewGroup(String viewGroup) {
    this.viewGroup = viewGroup;
  }

  public int getGrouptype() {
    return this.grouptype;
  }

  public void setGrouptype(int grouptype) {
    this.grouptype = grouptype;
  }

  public String getGroupfield() {
    return this.groupfield;
  }

  public void setGroupfield(String groupfield) {
    this.groupfield = groupfield;
  }

  public int getLinenum() {
    return this.linenum;
  }

  public void setLinenum(int linenum) {
    this.linenum = linenum;
  }

  public int getEnablequery() {
    return this.enablequery;
  }

  public void setEnablequery(int enablequery) {
    this.enablequery = enablequery;
  }

  public String getJsscript() {
    return this.jsscript;
  }

  public void setJsscript(String jsscript) {
    this.jsscript = jsscript;
  }

  public String getDbidentifier() {
    return this.dbidentifier;
  }

  public void setDbidentifier(String dbidentifier) {
    this.dbidentifier = dbidentifier;
  }

  @Override
  public String getAppid() {
    return this.appid;
  }

  /**
   * Must be set before getSQL, since the relation row takes appid at that moment.
   */
  @Override
  public void setAppid(String appid) {
    this.appid = appid;
  }

  public List getButtons() {
    return this.buttons;
  }

  public void setButtons(List buttons) {
    this.buttons = buttons;
  }

  public List getFields() {
    return this.fields;
  }

  public void setFields(List fields) {
    this.fields = fields;
  }

  public List getQuerylist() {
    return this.querylist;
  }

  public void setQuerylist(List querylist) {
    this.querylist = querylist;
  }

  public boolean isChgViewPro() {
    return this.chgViewPro;
  }

  public void setChgViewPro(boolean chgViewPro) {
    this.chgViewPro = chgViewPro;
  }

  public boolean isChgFields() {
    return this.chgFields;
  }

  public void setChgFields(boolean chgFields) {
    this.chgFields = chgFields;
  }

  public boolean isChgButtons() {
    return this.chgButtons;
  }

  public void setChgButtons(boolean chgButtons) {
    this.chgButtons = chgButtons;
  }

  public boolean isChgQuery() {
    return this.chgQuery;
  }

  public void setChgQuery(boolean chgQuery) {
    this.chgQuery = chgQuery;
  }
}
