/*
 * Maps one display field of a view to a row of the view-field table and queues its INSERT with
 * nineteen parameters into the insert map obtained from saveMap. getSQL first keeps a 32-character
 * id or replaces any other with Access.getUUID(), then adds every value in the exact column order
 * of INSERT_SQL, boxing the int fields; getSQLImport delegates to it. Removal of old rows for a
 * view is left to ViewVO, which deletes from this table by viewid.
 */
package com.evtetec.designer.designer.vo.view;

import com.evtetec.db.Access;
import com.evtetec.designer.designer.StaticFun;
import com.evtetec.designer.designer.vo.ImplSQL;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ViewFieldVO implements ImplSQL, Serializable {
  private static final long serialVersionUID = 1L;
  public static final String TABLENAME = "TF_HORIZON_View_Field";
  /**
   * Nineteen columns and nineteen placeholders; for example the eleventh column, field_Order,
   * receives the eleventh value added in getSQL, fieldOrder, so inserting or moving a column means
   * moving its add call to the same position.
   */
  private static final String INSERT_SQL = "INSERT INTO " + TABLENAME + "(ID,viewid,fieldname,field_Link,"
      + "align,style,field_name,func,asname,note,field_Order,orderable,display,fieldwidth,"
      + "fieldlength,replacetextlist,replacerange,isadvancedsearch,issimplesearch)"
      + " values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  private String id;
  private String viewid;
  /**
   * Two separate fields differ only in case: fieldname fills the fieldname column and fieldName
   * fills field_name.
   */
  private String fieldname;
  private String fieldLink;
  private String align;
  private String style;
  private String fieldName;
  private String func;
  private String asname;
  private String note;
  /**
   * The int fields start at 0 when never set, so an unset flag such as display is inserted as 0.
   */
  private int fieldOrder;
  private int orderable;
  private int display;
  private String fieldwidth;
  private int fieldlength;
  private String replacetextlist;
  private int replacerange;
  private int isadvancedsearch;
  private int issimplesearch;

  @Override
  public void getSQL(LinkedHashMap saveMap) {
    ArrayList dlst = new ArrayList();
    // Both null and an id of any length but 32 lead to a new id, stored through setId so getId
    // returns it after the call.
    if (getId() == null || getId().length() != 32) {
      setId(Access.getUUID());
    }
    dlst.add(this.id);
    dlst.add(this.viewid);
    dlst.add(this.fieldname);
    dlst.add(this.fieldLink);
    dlst.add(this.align);
    dlst.add(this.style);
    dlst.add(this.fieldName);
    dlst.add(this.func);
    dlst.add(this.asname);
    dlst.add(this.note);
    // From here the int values are boxed as Integer so the list holds only objects; fieldwidth, a
    // String, sits between them as the fourteenth value.
    dlst.add(new Integer(this.fieldOrder));
    dlst.add(new Integer(this.orderable));
    dlst.add(new Integer(this.display));
    dlst.add(this.fieldwidth);
    dlst.add(new Integer(this.fieldlength));
    dlst.add(this.replacetextlist);
    dlst.add(new Integer(this.replacerange));
    dlst.add(new Integer(this.isadvancedsearch));
    dlst.add(new Integer(this.issimplesearch));
    StaticFun.getInstance().setSQLPara(StaticFun.getInstance()
        .getInsertMap(saveMap), INSERT_SQL, dlst);
  }

  @Override
  public void getSQLImport(LinkedHashMap saveMap) {
    getSQL(saveMap);
  }

  public String getId() {
    return this.id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getViewid() {
    return this.viewid;
  }

  public void setViewid(String viewid) {
    this.viewid = viewid;
  }

  public String getFieldname() {
    return this.fieldname;
  }

  public void setFieldname(String fieldname) {
    this.fieldname = fieldname;
  }

  public String getFieldLink() {
    return this.fieldLink;
  }

  public void setFieldLink(String fieldLink) {
    this.fieldLink = fieldLink;
  }

  public String getAlign() {
    return this.align;
  }

  public void setAlign(String align) {
    this.align = align;
  }

  public String getStyle() {
    return this.style;
  }

  public void setStyle(String style) {
    this.style = style;
  }

  public String getFieldName() {
    return this.fieldName;
  }

  public void setFieldName(String fieldName) {
    this.fieldName = fieldName;
  }

  public String getFunc() {
    return this.func;
  }

  public void setFunc(String func) {
    this.func = func;
  }

  public String getAsname() {
    return this.asname;
  }

  public void setAsname(String asname) {
    this.asname = asname;
  }

  public String getNote() {
    return this.note;
  }

  public void setNote(String note) {
    this.note = note;
  }

  public int getFieldOrder() {
    return this.fieldOrder;
  }

  public void setFieldOrder(int fieldOrder) {
    this.fieldOrder = fieldOrder;
  }

  public int getOrderable() {
    return this.orderable;
  }

  public void setOrderable(int orderable) {
    this.orderable = orderable;
  }

  public int getDisplay() {
    return this.display;
  }

  public void setDisplay(int display) {
    this.display = display;
  }

  public String getFieldwidth() {
    return this.fieldwidth;
  }

  public void setFieldwidth(String fieldwidth) {
    this.fieldwidth = fieldwidth;
  }

  public int getFieldlength() {
    return this.fieldlength;
  }

  public void setFieldlength(int fieldlength) {
    this.fieldlength = fieldlength;
  }

  public String getReplacetextlist() {
    return this.replacetextlist;
  }

  public void setReplacetextlist(String replacetextlist) {
    this.replacetextlist = replacetextlist;
  }

  public int getReplacerange() {
    return this.replacerange;
  }

  public void setReplacerange(int replacerange) {
    this.replacerange = replacerange;
  }

  /**
   * Returns isadvancedsearch; getAsearch below returns the same field.
   */
  public int getIsadvancesearch() {
    return this.isadvancedsearch;
  }

  public void setIsadvancedsearch(int isadvancedsearch) {
    this.isadvancedsearch = isadvancedsearch;
  }

  public int getAsearch() {
    return this.isadvancedsearch;
  }

  /**
   * Writes the same field as setIsadvancedsearch, so whichever setter runs last decides the value
   * inserted for isadvancedsearch.
   */
  public void setAsearch(int asearch) {
    this.isadvancedsearch = asearch;
  }

  public int getIssimplesearch() {
    return this.issimplesearch;
  }

  public void setIssimplesearch(int issimplesearch) {
    this.issimplesearch = issimplesearch;
  }
}
