/*
 * Reads, builds, saves and deletes field permission definitions for forms, kept in
 * TF_HORIZON_WORKFORM_FIELDAUTH. Loading a definition first resolves the form, using its default
 * form or else its graphic form. It then collects the fields of the form and its sub-forms into
 * one pipe-separated key=name list and, for a new definition, sorts the keys into editable,
 * read-only, hidden and required lists. Saves and deletes go through DesignerAccess and, when they
 * succeed, clear the affected forms' cache through FormUtil. getFormFieldsIdAndNames turns a
 * loaded definition back into [short name, display name] pairs.
 */
package com.evtetec.designer.business;

import com.evtetec.designer.designer.DesignerAccess;
import com.evtetec.designer.designer.StaticFun;
import com.evtetec.designer.designer.vo.form.FormFieldsAuthDefineVO;
import com.evtetec.designer.designer.vo.form.GraphicFormVO;
import com.evtetec.form.formstatic.util.FormStaticOperSQL;
import com.evtetec.form.formstatic.vo.FormBase;
import com.evtetec.form.formstatic.vo.FormField;
import com.evtetec.util.StringUtil;
import com.evtetec.workflow.form.mode.defaultMode;
import com.evtetec.workflow.form.mode.modeParseImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class FormFieldsAuthDefineUtil {

    /**
     * Lazily created shared instance; volatile lets the double-checked read in getInstance see a
     * complete object.
     */
    private volatile  static FormFieldsAuthDefineUtil singleClass = null;

    /**
     * 获取表单字段授权公用类，单例类型
     * @return FormFieldsAuthDefineUtil 公用类
     */
    public static FormFieldsAuthDefineUtil getInstance() {
        if (singleClass == null) {
            synchronized (FileUtil.class) {
                if (singleClass == null) {
                    singleClass = new FormFieldsAuthDefineUtil();
                }
            }
        }
        return singleClass;
    }

    private FormFieldsAuthDefineUtil(){

    }


    /**
     * 获取表单的字段授权定义列表
     * @param formid
     * @param dbIdentifier
     * @return
     */
    public List<FormFieldsAuthDefineVO> getFormFieldAuthDefineList(String formid,String dbIdentifier){
        String sql = "select * from TF_HORIZON_WORKFORM_FIELDAUTH t where formid=?   order by Auth_NAME";
        ArrayList para  = new ArrayList(1);
        para.add(formid);
        List<FormFieldsAuthDefineVO> result = DesignerAccess.getMultiObject(sql, para,FormFieldsAuthDefineVO.class, dbIdentifier);

        return result;

    }


    /**
     * Appends key=fieldName| to sb for each field of the form and its sub-forms. Only when
     * isNewData is true does it fill vo's edit, check, hidden and read lists; stored definitions
     * keep the lists loaded from the table. Without a flag value, each field's access comes from
     * its map mode. Flag edit marks every field editable, and any other flag marks every field
     * read-only; the flag path never marks a field as required.
     */
    private void getAllFormFields(String formid, FormBase form, StringBuffer sb, boolean isNewData, FormFieldsAuthDefineVO vo, String identifier,String flag){
        LinkedHashMap formFieldMap = new LinkedHashMap();

        // Main form fields go in first, so they come before sub-form fields in the map's insertion
        // order.
        FormStaticOperSQL.getInstance().getAllFormFieldObj(formid, form.getTablename(),formFieldMap,1, identifier, formid,false);

        List subformids = FormStaticOperSQL.getInstance().getSubFormList(formid, identifier);

        //加入子表单的字段信息
        if(subformids !=null && subformids.size()!=0){
            int n = subformids.size();
            for(int i =0;i<n;i++){
                String subformid = (String) subformids.get(i);

                Object defaultForm = FormStaticOperSQL.getInstance().getDefaultForm(subformid, identifier);

                // A sub-form without a default form falls back to its graphic form; a sub-form
                // with neither adds no fields.
                if(defaultForm == null){
                    defaultForm = FormStaticOperSQL.getInstance().getGraphicForm(subformid, identifier);
                }

                if(defaultForm!=null){
                    FormStaticOperSQL.getInstance().getAllFormFieldObj(subformid, ((FormBase)defaultForm).getTablename(), formFieldMap,0, identifier, formid,true);
                }

            }
        }


        StringBuffer sbEdit = new StringBuffer();
        StringBuffer sbCheck = new StringBuffer();
        StringBuffer sbHidden = new StringBuffer();
        StringBuffer sbRead = new StringBuffer();
        FormField ff;
        defaultMode instance =  defaultMode.getInstance();
        for (Iterator keyIterator = formFieldMap.keySet().iterator();
             keyIterator.hasNext(); ) {
            String key = (String)keyIterator.next();

            ff = (FormField) formFieldMap.get(key);

            // Every field, ID included, enters the all-fields list: keys A and B with names Name
            // and Age give A=Name|B=Age| with a trailing pipe.
            sb.append(key).append("=").append(ff.getFieldName()).append("|");

            if(isNewData && !key.equals("ID")){
                if(!StringUtil.hasValue(flag) ){
                    // Only the first three characters of the map mode are used, so a shorter map
                    // mode throws here. Mode 100 means hidden, 10 read-only and 1 editable; any
                    // other result puts the field in no list.
                    int mode = ((modeParseImpl)instance).getMode(ff.getMapMode().substring(0,3), ff.getFieldname(), "", "", "");
                    if (mode == 100) {// 隐藏

                        sbHidden.append("|").append(key);

                    } else if (mode == 10) {// 可读

                        sbRead.append("|").append(key);

                    } else if (mode == 1) {// 可编辑

                        sbEdit.append("|").append(key);

                        // An editable field whose allownull is 0 is also listed as required.
                        if (ff.getAllownull().equals("0")) {
                            sbCheck.append("|").append(key);
                        }
                    }
                }else{
                    if(flag.equals("edit")){// 可编辑

                        sbEdit.append("|").append(key);


                    } else {// 可读
                        sbRead.append("|").append(key);
                    }
                }
            }
        }


        // Each list was built as |A|B, so substring(1) stores A|B; an empty list leaves that VO
        // field unchanged.
        if(isNewData){
            String edit = sbEdit.toString();
            String check = sbCheck.toString();
            String hidden = sbHidden.toString();
            String read = sbRead.toString();
            if(StringUtil.hasValue(edit)){
                vo.setEditfield(edit.substring(1));
            }
            if(StringUtil.hasValue(check)){
                vo.setCheckfield(check.substring(1));
            }
            if(StringUtil.hasValue(hidden)){
                vo.setHiddenfield(hidden.substring(1));
            }
            if(StringUtil.hasValue(read)){
                vo.setReadfield(read.substring(1));
            }
        }


    }

    /**
     * 获取表单字段授权定义信息
     * @param id
     * @param formId
     * @param dbIdentifier
     * @return
     */
    public FormFieldsAuthDefineVO getFormFieldsAuthInfoById(String id,String formId,String dbIdentifier){
        return getFormFieldsAuthInfoById(id,formId,dbIdentifier,null);
    }

    /**
     * Same lookup as the three-argument form, but the caller can force all fields of a new
     * definition to editable (edit) or read-only (any other value).
     */
    public FormFieldsAuthDefineVO getFormFieldsAuthInfoByIdFlag(String id,String formId,String dbIdentifier,String flag){
        return getFormFieldsAuthInfoById(id,formId,dbIdentifier,flag);
    }


    /**
     * With an id, loads the stored row and takes the form id from it, overriding the formId
     * argument. Without an id, it starts a blank VO marked new so that default lists are computed.
     * Returns null when the form has neither a default nor a graphic form.
     */
    private FormFieldsAuthDefineVO getFormFieldsAuthInfoById(String id,String formId,String dbIdentifier,String flag){
        FormFieldsAuthDefineVO vo = new FormFieldsAuthDefineVO();
        boolean isNewData = false;
        if(StringUtil.hasValue(id)){
            String sqlStatic = "select * from TF_HORIZON_WORKFORM_FIELDAUTH  where id=? ";
            List lstStaticParam = new ArrayList(1);
            lstStaticParam.add(id);

            vo = (FormFieldsAuthDefineVO) DesignerAccess.getSingleObject(sqlStatic,lstStaticParam,FormFieldsAuthDefineVO.class,dbIdentifier);
            formId = vo.getFormid();
        }else{
            isNewData = true;
        }
        vo.setFormid(formId);

        Object defaultForm = FormStaticOperSQL.getInstance().getDefaultForm(formId, dbIdentifier);

        if(defaultForm == null){
            defaultForm = FormStaticOperSQL.getInstance().getGraphicForm(formId, dbIdentifier);
        }

        if(defaultForm == null){
            return null;
        }

        StringBuffer sbAllFormFields = new StringBuffer();
        getAllFormFields(formId, (FormBase)defaultForm,sbAllFormFields,isNewData,vo,dbIdentifier,flag);

        // The all-fields list is rebuilt from the current form even for stored definitions.
        vo.setAllformfields(sbAllFormFields.toString());
        vo.setTableid(((FormBase)defaultForm).getTableid());


        return vo;
    }


    /**
     * 保存字段授权定义，并清理表单缓存
     * @param vo
     * @param dbIdentifier
     * @return
     */
    public String saveFormFieldDefineInfo(FormFieldsAuthDefineVO vo , String dbIdentifier){
        // Returns the saved definition's id, or an empty string when vo is null or the update
        // fails.
        if(vo==null)
            return "";

        String id ="";

        LinkedHashMap saveMap = StaticFun.getInstance().getNewSaveMap();
        // The VO writes its own statements into the save map, and getAllSaveMap turns them into
        // one multi-statement update.
        vo.getSQL(saveMap);

        if(DesignerAccess.executeMultiUpdate(StaticFun.getInstance().getAllSaveMap(saveMap),dbIdentifier)){

            String[] formIds = new String[1];
            int[] isSaveLocal = new int[1];

            String formid = vo.getFormid();
            formIds[0] = formid;
            GraphicFormVO dFormVo = FormUtil.getInstance().getFormObj(formid,dbIdentifier);
            isSaveLocal[0] = dFormVo.getIssavelocal();

            FormUtil.getInstance().clearFormCache(formIds,isSaveLocal);

            return vo.getId();
        }

        return "";
    }

    /**
     * 删除表单字段授权定义
     * @param id
     * @param dbIdentifier
     * @return
     */
    public boolean delFormFieldsAuthDefineObj(String id,String dbIdentifier){

        // id holds one id or a comma-separated list, each bound as a parameter: a,b gives where id
        // in (?,?) and a single id gives where id = ?. Returns whether the delete succeeded.
        String sqlSelect = "select formid from TF_HORIZON_WORKFORM_FIELDAUTH where id ";

        String sql = "delete from TF_HORIZON_WORKFORM_FIELDAUTH where id ";


        // 以参数占位符传入各个id
        String[] ids = id.split(",");
        ArrayList para = new ArrayList(ids.length);
        StringBuffer marks = new StringBuffer();
        for(int i = 0; i < ids.length; i++){
            marks.append(i > 0 ? ",?" : "?");
            para.add(ids[i]);
        }
        String mysql = "";
        if(ids.length>1){// 多条信息
            mysql += " in ("+marks + ")";
        }else{// 单条信息
            mysql += " = ?";
        }

        // 删除前先取出所属表单
        List list = DesignerAccess.getMultiList(sqlSelect+ mysql,para,dbIdentifier);

        // The form ids were selected before this delete because the rows are gone afterwards; both
        // statements share one parameter list.
        boolean isOk = DesignerAccess.executeUpdate(sql+ mysql,para,dbIdentifier);

        //清理缓存
        if(isOk){
            // Runs only after a successful delete. Each deleted row adds one entry to the parallel
            // formIds and isSaveLocal arrays, so a form with several deleted definitions appears
            // more than once.
            if(list!=null && !list.isEmpty()){
                String[] formIds = new String[list.size()];
                int[] isSaveLocal = new int[list.size()];

                for(int i =0 ;i<list.size();i++){
                    String formid = (String)((List)list.get(i)).get(0);
                    GraphicFormVO dFormVo = FormUtil.getInstance().getFormObj(formid,dbIdentifier);
                    formIds[i] = formid;
                    isSaveLocal[i] = dFormVo.getIssavelocal();

                }

                FormUtil.getInstance().clearFormCache(formIds,isSaveLocal);
            }
        }
        return isOk;
    }

    /**
     * 获取表单可编辑、可读、隐藏字段信息
     * @param formid
     * @param fieldAuthId 字段授权ID
     * @param dbIdentifier
     * @return
     */
    public List getFormFieldsIdAndNames(String formid, String fieldAuthId,String dbIdentifier){
        List lst = new ArrayList();
        // With no fieldAuthId the lists are freshly computed defaults; with one they are the
        // stored lists.
        FormFieldsAuthDefineVO vo = getFormFieldsAuthInfoById(fieldAuthId,formid,dbIdentifier,"");

        if(vo!=null){
            String allformfield = vo.getAllformfields();
            String editFields = vo.getEditfield();
            String readFields = vo.getReadfield();
            String hiddenFields = vo.getHiddenfield();
            String fieldname,fieldName;
            String []strKey;
            if(StringUtil.hasValue(allformfield)){
                // split drops the empty piece after the trailing pipe, so each piece is one
                // key=name pair.
                String[] strTmpA = allformfield.split("\\|");
                if(strTmpA!=null && strTmpA.length>0){
                    for(int i = 0; i< strTmpA.length;i++){
                        strKey = strTmpA[i].split("=");
                        fieldname = strKey[0];
                        fieldName = strKey[1];

                        List lstSingleValue = new ArrayList();
                        // Wrapping both sides in pipes matches whole keys only: |A|AB| contains
                        // |AB| but not |B|. Each field is added at most once, checked in the order
                        // edit, read, hidden. Fields in none of the three lists are left out.
                        if(StringUtil.hasValue(editFields) && ("|"+editFields+"|").indexOf("|"+fieldname+"|")>=0){
                            lstSingleValue.add(splitFormFieldsEn(fieldname));
                            lstSingleValue.add(fieldName);

                            lst.add(lstSingleValue);
                        }else if(StringUtil.hasValue(readFields) && ("|"+readFields+"|").indexOf("|"+fieldname+"|")>=0){
                            lstSingleValue.add(splitFormFieldsEn(fieldname));
                            lstSingleValue.add(fieldName);

                            lst.add(lstSingleValue);
                        }
                        else if(StringUtil.hasValue(hiddenFields) && ("|"+hiddenFields+"|").indexOf("|"+fieldname+"|")>=0){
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
     * Removes everything up to and including the first underscore: T1_NAME gives NAME and A_B_C
     * gives B_C. With no underscore, the first piece is the whole string, so the length test fails
     * and the value is returned unchanged.
     */
    private static String splitFormFieldsEn(String oldValue){
        if(StringUtil.hasValue(oldValue)){
            String[] tmp = oldValue.split("_");
            if(tmp!=null && tmp.length>0 && tmp[0].length()<oldValue.length()){
                int iLen = tmp[0].length();

                return oldValue.substring(iLen+1);
            }
        }

        return oldValue;
    }

}
