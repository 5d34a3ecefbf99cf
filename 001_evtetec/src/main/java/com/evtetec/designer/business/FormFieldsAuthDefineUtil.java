/*
 * Reads, builds and saves field permission definitions held in TF_HORIZON_WORKFORM_FIELDAUTH for a
 * form. getFormFieldsAuthInfoById loads a stored definition, or starts a new one when no id is
 * given. It finds the form as a default or a graphic form, then has getAllFormFields collect
 * main-table and detail-table fields into a "key=name|" string. For new definitions it also sorts
 * each field into edit, check, hidden or read lists. getFormFieldsIdAndNames parses those strings
 * back into key and name pairs, and saving or deleting clears the cache of every form touched once
 * the update succeeds.
 */
package com.evtetec.designer.business;

import com.evtetec.designer.designer.DesignerAccess;
import com.evtetec.designer.designer.StaticFun;
import com.evtetec.designer.designer.vo.form.FormFieldsAuthDefineVO;
import com.evtetec.designer.designer.vo.form.GraphicFormVO;
import com.evtetec.form.formstatic.util.FormStaticOperSQL;
import com.evtetec.form.formstatic.vo.FormBase;
import com.evtetec.form.formstatic.vo.FormField;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.form.mode.defaultMode;
import com.evtetec.workflow.form.mode.modeParseImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class FormFieldsAuthDefineUtil {
  /**
   * Volatile so a thread that passes the unlocked null check in getInstance sees a fully built
   * instance.
   */
  private static volatile FormFieldsAuthDefineUtil singleClass = null;

  public static FormFieldsAuthDefineUtil getInstance() {
    if (singleClass == null) {
      synchronized (FormFieldsAuthDefineUtil.class) {
        if (singleClass == null) {
          singleClass = new FormFieldsAuthDefineUtil();
        }
      }
    }
    return singleClass;
  }

  private FormFieldsAuthDefineUtil() {
  }

  public List<FormFieldsAuthDefineVO> getFormFieldAuthDefineList(final String formid,
      final String dbIdentifier) {

    // Returns every definition for the form, ordered by Auth_NAME, with formid bound as the only
    // parameter.
    String sql = "select * from TF_HORIZON_WORKFORM_FIELDAUTH t where formid=?   order by Auth_NAME";
    ArrayList para = new ArrayList(1);
    para.add(formid);

    List<FormFieldsAuthDefineVO> result =
        DesignerAccess.getMultiObject(sql, para, FormFieldsAuthDefineVO.class, dbIdentifier);

    return result;
  }

  /**
   * 获取表单中的所有字段及子明细的字段
   * @param formid 
   * @param form
   * @param sb 存放表单中所有的字段格式:formfield=formfieldName|formfield2=formfieldName2|
   */
  private void getAllFormFields(String formid, FormBase form, StringBuffer sb, boolean isNewData,
      FormFieldsAuthDefineVO vo, String identifier, String flag) {
    // Insertion order is kept, so main-table fields come before detail fields in the "key=name|"
    // string that sb receives.
    LinkedHashMap formFieldMap = new LinkedHashMap();
    FormStaticOperSQL.getInstance().getAllFormFieldObj(formid, form.getTablename(), formFieldMap, 1,
        identifier, formid, false);// 获取主表字段

    // 获取明细表
    List subformids = FormStaticOperSQL.getInstance().getSubFormList(formid, identifier);

    if (subformids != null && subformids.size() != 0) {
      int n = subformids.size();
      for (int i = 0; i < n; i++) {
        String subformid = (String) subformids.get(i);

        // Each detail form is tried as a default form first, then as a graphic form; one found as
        // neither adds no fields.
        FormBase subform =
            FormStaticOperSQL.getInstance().getDefaultForm(subformid, identifier);
        if (subform == null) {
          subform =
              FormStaticOperSQL.getInstance().getGraphicForm(subformid, identifier);
        }
        if (subform != null) {
          FormStaticOperSQL.getInstance().getAllFormFieldObj(subformid, subform.getTablename(),
              formFieldMap, 0, identifier, formid, true);// 明细表字段
        }
      }
    }
    StringBuffer sbEdit = new StringBuffer();
    StringBuffer sbCheck = new StringBuffer();
    StringBuffer sbHidden = new StringBuffer();
    StringBuffer sbRead = new StringBuffer();

    modeParseImpl mp = defaultMode.getInstance();
    Iterator keyIterator = formFieldMap.keySet().iterator();
    while (keyIterator.hasNext()) {
      String key = (String) keyIterator.next();
      FormField ff = (FormField) formFieldMap.get(key);

      // Every key is appended whether or not the data is new, so stored definitions still get the
      // full field list.
      sb.append(key).append("=").append(ff.getFieldName()).append("|");

      // Permission lists are built only for new definitions, and the ID key never goes into any of
      // them.
      if ((isNewData) && (!key.equals("ID"))) {
        if (!StringUtil.hasValue(flag)) {// 新建时按字段默认模式分配
          // Needs getMapMode to hold at least three characters, or substring throws; mode 100 goes
          // to hidden, 10 to read, 1 to edit, and any other value leaves the field in no list.
          int mode = mp.getMode(ff.getMapMode().substring(0, 3), ff.getFieldname(), "", "", "");// 字段默认的模式
          if (mode == 100) {
            sbHidden.append("|").append(key);
            continue;
          }
          if (mode == 10) {
            sbRead.append("|").append(key);
            continue;
          }

          if (mode == 1) {
            sbEdit.append("|").append(key);
            // An editable field whose allownull is "0" is also put in the check list.
            if (ff.getAllownull().equals("0")) {
              sbCheck.append("|").append(key);
            }
          }
        } else {// flag有值时按flag分配
          // Any flag other than "edit" sends the field to the read list, and this branch never
          // fills the check list.
          if (flag.equals("edit")) {
            sbEdit.append("|").append(key);
          } else {
            sbRead.append("|").append(key);
          }
        } 
      }
    }
    // Each buffer starts with "|", so substring(1) drops it, e.g. "|A|B" becomes "A|B"; an empty
    // list leaves that VO property as it was.
    if (isNewData) {
      String edit = sbEdit.toString();
      String check = sbCheck.toString();
      String hidden = sbHidden.toString();
      String read = sbRead.toString();
      if (StringUtil.hasValue(edit))
        vo.setEditfield(edit.substring(1));
      if (StringUtil.hasValue(check))
        vo.setCheckfield(check.substring(1));
      if (StringUtil.hasValue(hidden))
        vo.setHiddenfield(hidden.substring(1));
      if (StringUtil.hasValue(read))
        vo.setReadfield(read.substring(1));
    }
  }

  public FormFieldsAuthDefineVO getFormFieldsAuthInfoById(String id, String formId,
      String dbIdentifier) {
    // Passes a null flag, so new definitions use each field's default mode.
    return getFormFieldsAuthInfoById(id, formId, dbIdentifier, null);
  }
  
  public FormFieldsAuthDefineVO getFormFieldsAuthInfoByIdFlag(String id,String formId, String dbIdentifier,String flag ) {
    return getFormFieldsAuthInfoById(id, formId, dbIdentifier, flag);
  }

  /**
   * With an id, the stored row replaces vo and its formid overrides the formId argument; without
   * one, vo stays empty and is treated as new data.
   */
  private FormFieldsAuthDefineVO getFormFieldsAuthInfoById(String id, String formId,
      String dbIdentifier,String flag) {
    FormFieldsAuthDefineVO vo = new FormFieldsAuthDefineVO();
    boolean isNewData = false;
    if (StringUtil.hasValue(id)) {

      String sqlStatic =
          "select * from TF_HORIZON_WORKFORM_FIELDAUTH  where id=? ";
      List lstStaticParam = new ArrayList(1);
      lstStaticParam.add(id);
      vo = (FormFieldsAuthDefineVO) DesignerAccess.getSingleObject(sqlStatic,
          lstStaticParam, FormFieldsAuthDefineVO.class, dbIdentifier);

      formId = vo.getFormid();
    } else {
      isNewData = true;
    }
    vo.setFormid(formId);

    FormBase form = FormStaticOperSQL.getInstance().getDefaultForm(formId, dbIdentifier);
    if (form == null) {
      form =
          FormStaticOperSQL.getInstance().getGraphicForm(formId, dbIdentifier);
    }
    // Returns null when the form is found as neither a default nor a graphic form.
    if (form == null) {
      return null;
    }

    StringBuffer sbAllFormFields = new StringBuffer();

    // The permission lists are filled here only for new data, so a stored definition keeps the
    // lists it was saved with.
    getAllFormFields(formId, form, sbAllFormFields, isNewData, vo, dbIdentifier, flag);

    vo.setAllformfields(sbAllFormFields.toString());
    vo.setTableid(form.getTableid());

    return vo;
  }

  /**
   * Returns "" for a null vo or a failed update, otherwise the definition id after clearing its
   * form's cache using that form's issavelocal value.
   */
  public String saveFormFieldDefineInfo(FormFieldsAuthDefineVO vo, String dbIdentifier) {
    if (vo == null)
      return "";

    String id = "";

    LinkedHashMap saveMap = StaticFun.getInstance().getNewSaveMap();
    // getSQL fills the save map, which is then run as one multi-statement update.
    vo.getSQL(saveMap);

    if (DesignerAccess.executeMultiUpdate(StaticFun.getInstance().getAllSaveMap(saveMap),
        dbIdentifier))
      {
        String[] formIds=new String[1];
        int[] isSaveLocal=new int[1];
        String formid=vo.getFormid();
        formIds[0] = formid;
        GraphicFormVO dFormVo =  FormUtil.getInstance().getFormObj(formid,dbIdentifier);
        isSaveLocal[0] = dFormVo.getIssavelocal();       
        FormUtil.getInstance().clearFormCache(formIds,isSaveLocal);
        
        return vo.getId();// 返回字段权限ID
      }
    return ""; // 否则，返回空字符串
  }

  public boolean delFormFieldsAuthDefineObj(String id, String dbIdentifier) {
    String sqlSelect = "select formid from TF_HORIZON_WORKFORM_FIELDAUTH where id ";
    String sql = "delete from TF_HORIZON_WORKFORM_FIELDAUTH where id ";
    // 按英文逗号拆分ID，生成参数化条件
    String[] ids = id.split(",", -1);
    ArrayList para = new ArrayList(ids.length);
    StringBuffer marks = new StringBuffer();
    for (int i = 0; i < ids.length; i++) {
      if (i > 0)
        marks.append(",");
      marks.append("?");
      para.add(ids[i]);
    }
    String mysql = "";
    // Builds one placeholder per id, e.g. "a,b" gives "where id  in (?,?)" and a single id gives
    // "= ?"; the select and the delete share these parameters.
    if (ids.length > 1)
      mysql = mysql + " in (" + marks + ")";
    else
      mysql = mysql + " = ?";

    // 删除前先查出涉及的表单，用于清除缓存
    List list = DesignerAccess.getMultiList(sqlSelect + mysql, para, dbIdentifier);

    boolean isOk = DesignerAccess.executeUpdate(sql + mysql, para, dbIdentifier);
    if (isOk) {

      if (list != null && !list.isEmpty()) {
        String[] formIds = new String[list.size()];
        int[] isSaveLocal=new int[list.size()];
        for (int i = 0; i < list.size(); i++) {
          // The first column of each row is the formid, and a form shared by several rows appears
          // once per row in the arrays.
          String formid = (String) ((List) list.get(i)).get(0);
               
          GraphicFormVO dFormVo =  FormUtil.getInstance().getFormObj(formid,dbIdentifier);
           
          formIds[i] = formid;
          isSaveLocal[i] = dFormVo.getIssavelocal();
        }
        FormUtil.getInstance().clearFormCache(formIds, isSaveLocal);
      }
    }
    return isOk;
  }

  /**
   * 根据表单ID　获取表单中的字段ID和name
   * @param formid
   * @return lst
   */
  public List getFormFieldsIdAndNames(String formid, String fieldAuthId, String dbIdentifier) {
    List lst = null;

    // Returns null when the form cannot be found; otherwise each field in the edit, read or hidden
    // list becomes a pair of stripped key and name.
    FormFieldsAuthDefineVO vo =
        getFormFieldsAuthInfoById(fieldAuthId, formid, dbIdentifier, "");

    if (vo != null) {
      lst = new ArrayList();
      String allformfield = vo.getAllformfields();
      String editFields = vo.getEditfield();
      String readFields = vo.getReadfield();
      String hiddenFields = vo.getHiddenfield();

      if (StringUtil.hasValue(allformfield)) {
        String[] strTmpA = allformfield.split("\\|");

        if (strTmpA != null && strTmpA.length > 0) {

          for (int i = 0; i < strTmpA.length; i++) {
            // Each entry must hold "=" or strKey[1] throws.
            String[] strKey = strTmpA[i].split("=");
            String fieldname = strKey[0];// 字段标识
            String fieldName = strKey[1];// 字段名称
            List lstSingleValue = new ArrayList();

            // Wrapping both sides in "|" matches whole keys only, so "A" is not found inside
            // "|AB|"; the lists are checked in edit, read, hidden order, and a field is added at
            // most once.
            if (StringUtil.hasValue(editFields) && ("|" + editFields + "|").indexOf("|" + fieldname + "|") >= 0) {
              lstSingleValue.add(splitFormFieldsEn(fieldname));
              lstSingleValue.add(fieldName);
              lst.add(lstSingleValue);
            } else if (StringUtil.hasValue(readFields) && ("|" + readFields + "|").indexOf("|" + fieldname + "|") >= 0) {
              lstSingleValue.add(splitFormFieldsEn(fieldname));
              lstSingleValue.add(fieldName);
              lst.add(lstSingleValue);
            } else if (StringUtil.hasValue(hiddenFields) && ("|" + hiddenFields + "|").indexOf("|" + fieldname + "|") >= 0) {
              lstSingleValue.add(splitFormFieldsEn(fieldname));
              lstSingleValue.add(fieldName);
              lst.add(lstSingleValue);
            }
          }
        }
      }

    }

    return lst;
  }

  /**
   * 去除第一个下划线及其之前的部分
   * @param oldValue
   * @return
   */
  private static String splitFormFieldsEn(String oldValue) {
    // Removes the text up to and including the first underscore, e.g. "T1_NAME_X" gives "NAME_X"
    // and "_A" gives "A"; without an underscore tmp[0] is the whole string and the value comes
    // back unchanged.
    if (StringUtil.hasValue(oldValue)) {
      String[] tmp = oldValue.split("_");
      if (tmp != null && tmp.length > 0 && tmp[0].length() < oldValue.length()) {
        int iLen = tmp[0].length();
        return oldValue.substring(iLen + 1);
      }
    }
    return oldValue;
  }

}
