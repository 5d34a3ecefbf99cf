/*
 * Manages form static-page configurations kept in TF_HORIZON_FORM_STATIC, together with the JSP
 * files generated for them. Listing labels each configuration published or unpublished, depending
 * on whether FormStaticTemplateUtil finds its JSP. Loading resolves the form, using its default
 * form or else its graphic form, and builds the same pipe-separated field lists as the field
 * permission code. Deleting removes the rows first and then the files of the rows it removed.
 */
package com.evtetec.designer.business;

import com.evtetec.db.Access;
import com.evtetec.designer.designer.DesignerAccess;
import com.evtetec.designer.designer.StaticFun;
import com.evtetec.designer.designer.vo.form.FormStaticVO;
import com.evtetec.form.formstatic.util.FormStaticOperSQL;
import com.evtetec.form.formstatic.util.FormStaticTemplateUtil;
import com.evtetec.form.formstatic.vo.FormBase;
import com.evtetec.form.formstatic.vo.FormField;
import com.evtetec.util.StringUtil;
import com.evtetec.workflow.form.TableRelation;
import com.evtetec.workflow.form.mode.defaultMode;
import com.evtetec.workflow.form.mode.modeParseImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class FormStaticUtil {

    /**
     * Lazily created shared instance; volatile lets the double-checked read in getInstance see a
     * complete object.
     */
    private volatile  static FormStaticUtil singleClass = null;

    /**
     * 获取表单静态化公用类，单例类型
     * @return FormStaticUtil 公用类
     */
    public static FormStaticUtil getInstance() {
        if (singleClass == null) {
            synchronized (FileUtil.class) {
                if (singleClass == null) {
                    singleClass = new FormStaticUtil();
                }
            }
        }
        return singleClass;
    }

    private FormStaticUtil(){

    }


    /**
     * 获取表单的静态化配置列表，并读取发布状态
     * @param formid
     * @param dbIdentifier
     * @return
     */
    public List<FormStaticVO> getFormStaticFileList(String formid,String dbIdentifier,HttpServletRequest request){
        String sql = "select * from TF_HORIZON_FORM_STATIC t where formid=? order by STATIC_NAME";
        ArrayList para  = new ArrayList(1);
        para.add(formid);
        List<FormStaticVO> result = DesignerAccess.getMultiObject(sql, para,FormStaticVO.class, dbIdentifier);

        // When rows exist, each VO gets a publish label and the VOs are gathered into a new list;
        // a null or empty result is returned as it is.
        if(result!=null && result.size()>0){
            List<FormStaticVO> lstReturn = new ArrayList<FormStaticVO>();
            //读取静态化文件状态
            for(int i =0;i <result.size();i++){
                FormStaticVO vo= result.get(i);
                String id = vo.getId();
                String queryFormid = vo.getFormid();
                String isFlow = vo.getIsflow();
                boolean bFlow = false;

                // Only isflow equal to 1 sets the flow flag passed to isStaticJSPExist together
                // with the static id and form id.
                if(StringUtil.hasValue(isFlow) && isFlow.equals("1")){
                    bFlow = true;
                }

                boolean isExist = FormStaticTemplateUtil.isStaticJSPExist(id,queryFormid,bFlow,request);


                // The published label goes on configurations whose JSP file exists; all others get
                // the unpublished label.
                if(isExist){
                    vo.setPublishstatus("发布");
                }else{
                    vo.setPublishstatus("未发布");
                }
                lstReturn.add(vo);
            }

            return lstReturn;
        }

        return result;
    }

    /**
     * Appends key=fieldName| to sb for each field of the form and its sub-forms. Only for a new
     * configuration does it sort keys other than ID into vo's edit, check, hidden and read lists
     * by map mode; stored configurations keep their lists.
     */
    private void getAllFormFields(String formid,FormBase form,StringBuffer sb,boolean isNewData,FormStaticVO vo,String identifier){
        LinkedHashMap formFieldMap = new LinkedHashMap();

        // Main form fields go in first, so sub-form fields follow them in insertion order.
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

            // For keys A and B with names Name and Age, sb ends up as A=Name|B=Age|, trailing pipe
            // included.
            sb.append(key).append("=").append(ff.getFieldName()).append("|");

            if(isNewData && !key.equals("ID")){
                // Only the first three characters of the map mode are used, so a shorter map mode
                // throws here. Mode 100 means hidden, 10 read-only and 1 editable; other results
                // leave the field unlisted.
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
            }
        }


        // Lists were built as |A|B, so substring(1) stores A|B; an empty list leaves the VO field
        // unchanged.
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
     * With an id, loads the stored row and takes the form id from it, overriding formId. Without
     * an id, it treats the configuration as new so that default lists are computed. It also copies
     * the form's isflow, as a string, and its table id onto the VO.
     */
    public FormStaticVO getFormStaticInfoById(String id,String formId,String dbIdentifier){
        FormStaticVO vo = new FormStaticVO();
        boolean isNewData = false;
        if(StringUtil.hasValue(id)){
            String sqlStatic = "select * from TF_HORIZON_FORM_STATIC  where id=? ";
            List lstStaticParam = new ArrayList(1);
            lstStaticParam.add(id);

            vo = (FormStaticVO) DesignerAccess.getSingleObject(sqlStatic,lstStaticParam,FormStaticVO.class,dbIdentifier);
            formId = vo.getFormid();
        }else{
            isNewData = true;
        }
        vo.setFormid(formId);

        Object defaultForm = FormStaticOperSQL.getInstance().getDefaultForm(formId, dbIdentifier);

        if(defaultForm == null){
            defaultForm = FormStaticOperSQL.getInstance().getGraphicForm(formId, dbIdentifier);
        }

        StringBuffer sbAllFormFields = new StringBuffer();
        getAllFormFields(formId, (FormBase)defaultForm,sbAllFormFields,isNewData,vo,dbIdentifier);

        vo.setAllformfields(sbAllFormFields.toString());
        vo.setIsflow(String.valueOf(((FormBase)defaultForm).getIsflow()));

        vo.setTableid(((FormBase)defaultForm).getTableid());


        return vo;
    }


    /**
     * 保存数据到静态文件表
     * @param vo
     * @param dbIdentifier
     * @return
     */
    public String saveStaticFormFieldInfo(FormStaticVO vo , String dbIdentifier){
        // Returns the VO's id after a successful multi-statement update built from vo.getSQL, or
        // an empty string for a null vo or a failed update. No form cache is cleared here.
        if(vo==null)
            return "";

        String id ="";

        LinkedHashMap saveMap = StaticFun.getInstance().getNewSaveMap();
        vo.getSQL(saveMap);

        if(DesignerAccess.executeMultiUpdate(StaticFun.getInstance().getAllSaveMap(saveMap),dbIdentifier)){

            return vo.getId();
        }

        return "";
    }

    /**
     * 删除静态文件数据和文件
     * @param id
     * @param dbIdentifier
     * @return
     */
    public boolean delStaticFormObj(String id, HttpServletRequest request, String dbIdentifier){
        String sql = "delete from TF_HORIZON_FORM_STATIC where id ";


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

        // Ids and form ids are read before the delete because the JSP files are located by both
        // values and the rows are gone afterwards.
        String sqlForms = "select id,formid from TF_HORIZON_FORM_STATIC where id "+ mysql;

        List lst = DesignerAccess.getMultiObject(sqlForms,para,FormStaticVO.class,dbIdentifier);



        // Reuses the same parameter list as the select above.
        boolean isOk = DesignerAccess.executeUpdate("delete from TF_HORIZON_FORM_STATIC where id "+ mysql,para,dbIdentifier);

        //删除静态化文件
        if(isOk && lst!=null && lst.size()>0){
            for(int i =0 ;i<lst.size();i++){
                FormStaticVO vo= (FormStaticVO) lst.get(i);
                String staticId = vo.getId();
                String formId = vo.getFormid();

                //删除文件
                FormStaticTemplateUtil.delStaticJSPByStaticId(formId,staticId,request);
            }

        }
        return isOk;
    }

    public String staticForm(String id,String dbIdentifier){

        String sqlStatic = "select * from TF_HORIZON_FORM_STATIC  where id=? ";
        List lstStaticParam = new ArrayList(1);
        lstStaticParam.add(id);

        FormStaticVO vo = (FormStaticVO) DesignerAccess.getSingleObject(sqlStatic,lstStaticParam,FormStaticVO.class,dbIdentifier);

        return id;
    }

    private List getTableRelationsById(String formid , String dbIdentifier) {
        String mysql = "select t.* from TFR_HORIZON_Form_Table t where formid=?";

        List para = new ArrayList(1);
        para.add(formid);

        List list = Access.getMultiObject(mysql, para, TableRelation.class,dbIdentifier);

        return list;
    }

    private static void getFieldByFormId(String sql, ArrayList para, LinkedHashMap fieldMap, String identifier){
        List result = DesignerAccess.getMultiList(sql,para,identifier);

        if(result!=null){
            int n = result.size();
            for(int i =0;i<n;i++){
                List tmpLst = (List) result.get(i);
                String formID = (String) tmpLst.get(0);

                Object inputstr = tmpLst.get(4);
                if(inputstr != null && !inputstr.equals("")){
                    String fieldname = (String) tmpLst.get(1);
                    String inputname = String.valueOf(tmpLst.get(2));

                    String key = formID +"_"+ fieldname;
                    ((LinkedHashMap)fieldMap.get(formID)).put(String.valueOf(tmpLst.get(1)),String.valueOf(tmpLst.get(2)));
                }
            }
        }
    }

    private FormField getFormFieldById(String fieldid , String formid,String dbIdentifier){
        String sql = "select * from TF_HORIZON_Form_Field where formid=? and fieldid=?";

        List para = new ArrayList();
        para.add(formid);
        para.add(fieldid);

        FormField formField = (FormField)Access.getSingleObject(sql, para, FormField.class,dbIdentifier);

        if(formField!=null)
            return formField;

        sql = "select * from TF_Horizon_Table_field where id=?";

        para = new ArrayList();
        para.add(fieldid);

        formField = (FormField)Access.getSingleObject(sql,para,FormField.class,dbIdentifier);

        return formField;
    }

}
