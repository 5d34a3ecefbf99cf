/*
 * Reads and deletes rows of TF_HORIZON_WORKFORM_FIELDAUTH through Access, with each call aimed at
 * the database named by dbIdentifier. One shared instance is built lazily and holds no state, so
 * its methods can be called in any order. getFormFieldsIdAndNames takes a VO from the private
 * lookup, splits its allformfields string into name=label pairs and keeps each pair named in the
 * edit, read or hidden list, with the table prefix removed from the name.
 */
package com.evtetec.workflow.form;

import com.evtetec.db.Access;
import com.evtetec.util.StringUtil;
import com.evtetec.designer.designer.vo.form.FormFieldsAuthDefineVO;

import java.util.ArrayList;
import java.util.List;

/**
 * Function:表单字段权限定义类.
 */
public class FormFieldsAuthUtil {
    /** 单例对象. */
    private static volatile FormFieldsAuthUtil singleClass = null;

    /**
     * 获取单例对象.
     *
     * @return 表单字段权限定义类对象
     */
    public static FormFieldsAuthUtil getInstance() {
        // Double-checked locking: the outer check avoids the lock once the instance exists, and
        // the inner check stops two threads that both saw null from each building one. volatile
        // makes the fully built object visible to other threads.
        if (singleClass == null) {
            synchronized (FormFieldsAuthUtil.class) {
                if (singleClass == null) {
                    singleClass = new FormFieldsAuthUtil();
                }
            }
        }
        return singleClass;
    }

    /**
     * Constructor.
     */
    private FormFieldsAuthUtil() {
        // do nothing
    }

    /**
     * 根据 表单ID 获取FORM 字段 定义记录.
     *
     * @param formid 表单ID
     * @param dbIdentifier 目标数据库Id
     * @return 表单字段 定义列表
     */
    public List<FormFieldsAuthDefineVO> getFormFieldAuthDefineList(String formid, String dbIdentifier) {
        // formid is bound as the only parameter rather than concatenated into the SQL, and rows
        // come back sorted by Auth_NAME.
        String tmpSql = "select * from TF_HORIZON_WORKFORM_FIELDAUTH t where " + "formid=?" + "   order by "
                + "Auth_NAME";
        ArrayList<String> assPara = new ArrayList<String>(1);
        assPara.add(formid);

        List<FormFieldsAuthDefineVO> returnObject = Access.getMultiObject(tmpSql, assPara, FormFieldsAuthDefineVO.class,
                dbIdentifier);
        return returnObject;
    }

    /**
     * 获取表单字段权限定义VO.
     *
     * @param id 表单字段权限定义主键ID
     * @param formId
     * @param dbIdentifier 目标数据库Id
     * @return 具体主键的表单字段权限定义VO
     */
    public FormFieldsAuthDefineVO getFormFieldsAuthInfoById(String id, String formId, String dbIdentifier) {
        // Delegates to the private four-argument method with a null flag.
        return getFormFieldsAuthInfoById(id, formId, dbIdentifier, null);
    }

    /**
     * 获取表单字段权限定义VO.
     *
     * @param id
     * @param formId
     * @param dbIdentifier 目标数据库Id
     * @param flag
     * @return
     */
    public FormFieldsAuthDefineVO getFormFieldsAuthInfoByIdFlag(String id, String formId, String dbIdentifier,
                                                                String flag) {
        return getFormFieldsAuthInfoById(id, formId, dbIdentifier, flag);
    }

    /**
     * 获取表单字段权限定义VO, 目前只返回一个新建的空VO.
     *
     * @param id 表单字段权限定义主键ID
     * @param formId
     * @param dbIdentifier 目标数据库Id
     * @param flag
     *
     * @return
     */
    private FormFieldsAuthDefineVO getFormFieldsAuthInfoById(String id, String formId, String dbIdentifier,
                                                             String flag) {
        FormFieldsAuthDefineVO fa = new FormFieldsAuthDefineVO();
        return fa;
    }

    /**
     * 根据主键删除表字段权限定义对象.
     *
     * @param id id, 多个以逗号分隔
     * @param dbIdentifier dbIdentifier
     * @return true if ok
     */
    public boolean delFormFieldsAuthDefineObj(String id, String dbIdentifier) {
        String tmpSql = "delete from TF_HORIZON_WORKFORM_FIELDAUTH where id ";

        // Limit -1 keeps trailing empty strings, so "a,b," gives three ids, and the last
        // placeholder is bound to an empty string. A null id throws NullPointerException before
        // any SQL runs.
        String[] ids = id.split(",", -1);
        ArrayList<String> assPara = new ArrayList<String>(ids.length);
        StringBuilder marks = new StringBuilder();
        // Builds one "?" per id, with commas between, in parameter order; for example, ids a,b,c
        // give "?,?,?" and [a, b, c].
        for (String one : ids) {
            if (marks.length() > 0) {
                marks.append(",");
            }
            marks.append("?");
            assPara.add(one);
        }
        String mysql = " in (" + marks + ")";

        // The boolean from Access.executeUpdate is passed straight back to the caller.
        boolean isok = Access.executeUpdate(tmpSql + mysql, assPara, dbIdentifier);
        return isok;
    }

    /**
     * 根据主键获取字段
     *
     * @param formid
     * @param fieldAuthId
     * @param dbIdentifier
     * @return
     */
    public List getFormFieldsIdAndNames(String formid, String fieldAuthId, String dbIdentifier) {
        List lst = new ArrayList(); // fieldname fieldName
        FormFieldsAuthDefineVO vo = getFormFieldsAuthInfoById(fieldAuthId, formid, dbIdentifier, "");
        if (vo != null) {
            String allformfield = vo.getAllformfields();
            String editFields = vo.getEditfield();
            String readFields = vo.getReadfield();
            String hiddenFields = vo.getHiddenfield();
            if (StringUtil.hasValue(allformfield)) {
                // Each entry must have the form name=label. An entry with no "=" leaves a single
                // element, so strKey[1] throws ArrayIndexOutOfBoundsException; "a=b=c" takes only
                // b as the label.
                String[] strTmpA = allformfield.split("\\|");
                if (strTmpA != null && strTmpA.length > 0) {
                    for (int i = 0; i < strTmpA.length; i++) {
                        String[] strKey = strTmpA[i].split("=");
                        String fieldname = strKey[0];
                        String fieldName = strKey[1];
                        // Each kept field becomes a two-element list of [name without table
                        // prefix, label].
                        List lstSingleValue = new ArrayList();
                        // 编辑项
                        if (StringUtil.hasValue(editFields)) {
                            // Wrapping both sides in "|" matches whole tokens only: with
                            // editFields "T_AB", the text "|T_AB|" does not contain "|T_A|", so
                            // field T_A is not matched.
                            if (("|" + editFields + "|").indexOf("|" + fieldname + "|") >= 0) {
                                lstSingleValue.add(splitFormFieldsEn(fieldname));
                                lstSingleValue.add(fieldName);
                                lst.add(lstSingleValue);
                                // The lists are checked in the order edit, read, hidden, and
                                // continue adds a field named in several lists only once. Fields
                                // in none of the three lists are left out.
                                continue;
                            }
                        }

                        // 只读项
                        if (StringUtil.hasValue(readFields)) {
                            if (("|" + readFields + "|").indexOf("|" + fieldname + "|") >= 0) {
                                lstSingleValue.add(splitFormFieldsEn(fieldname));
                                lstSingleValue.add(fieldName);
                                lst.add(lstSingleValue);
                                continue;
                            }
                        }

                        // 隐藏项
                        if (StringUtil.hasValue(hiddenFields)) {
                            if (("|" + hiddenFields + "|").indexOf("|" + fieldname + "|") >= 0) {
                                lstSingleValue.add(splitFormFieldsEn(fieldname));
                                lstSingleValue.add(fieldName);
                                lst.add(lstSingleValue);
                                continue;
                            }
                        }
                    }

                }
            }

        }
        return lst;
    }

    /**
     * 提取"表名_"的字段.
     *
     * @param oldValue
     * @return 截取表名_的字段
     */
    private static String splitFormFieldsEn(String oldValue) {
        if (StringUtil.hasValue(oldValue)) {
            // Only the text before the first "_" is dropped: "T1_NAME" gives "NAME" and "T1_A_B"
            // gives "A_B". With no "_", tmp[0] is the whole string, so the length test fails and
            // the value is unchanged. "_X" has an empty tmp[0] and gives "X".
            String[] tmp = oldValue.split("_"); // tmp[0]: 表格name,
            if (tmp != null && tmp.length > 0 && tmp[0].length() < oldValue.length()) {
                int iLen = tmp[0].length();
                return oldValue.substring((iLen + 1)); // 加1去除"_"操作
            }
        }
        // Null and empty input are also returned as given.
        return oldValue;

    }

}
