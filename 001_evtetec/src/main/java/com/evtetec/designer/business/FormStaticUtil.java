/*
 * Holds one lazily created instance, returned by getInstance after a double null check under a
 * lock. Its public methods take form ids, record ids, database identifiers and requests, and
 * return fixed values: null for lists and objects, empty strings for ids and results, and true for
 * deletion.
 */
package com.evtetec.designer.business;

import com.evtetec.designer.designer.vo.form.FormStaticVO;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class FormStaticUtil
{
  /**
   * Volatile so a thread that passes the unlocked null check in getInstance sees a fully built
   * instance.
   */
  private static volatile FormStaticUtil singleClass = null;

  public static FormStaticUtil getInstance()
  {
    if (singleClass == null) {
      synchronized (FileUtil.class) {
        if (singleClass == null) {
          singleClass = new FormStaticUtil();
        }
      }
    }
    return singleClass;
  }

  private FormStaticUtil() {}

  public List<FormStaticVO> getFormStaticFileList(final String formid, final String dbIdentifier, final HttpServletRequest request) {

    return null;
  }

  public FormStaticVO getFormStaticInfoById(final String id, final String formId, final String dbIdentifier) {

    return null;

  }

  public String saveStaticFormFieldInfo(final FormStaticVO vo, final String dbIdentifier) {

    return "";

  }

  public boolean delStaticFormObj(final String id, final HttpServletRequest request, final String dbIdentifier) {

    return true;

  }

  public String staticForm(final String id, final String dbIdentifier)
  {
    return "";
  }

  private List getTableRelationsById(String formid, String dbIdentifier)
  {
    return null;
  }

  private static void getFieldByFormId(String sql, ArrayList para, LinkedHashMap fieldMap, String identifier)
  {}
}
