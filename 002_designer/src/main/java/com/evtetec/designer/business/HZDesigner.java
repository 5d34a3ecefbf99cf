package com.evtetec.designer.business;

import com.evtetec.designer.designer.vo.app.ModuleVO;
import com.evtetec.designer.designer.vo.button.ButtonVO;
import com.evtetec.designer.designer.vo.form.FormStaticVO;
import com.evtetec.designer.designer.vo.form.GraphicFormVO;
import com.evtetec.designer.designer.vo.menu.MenuVO;
import com.evtetec.designer.designer.vo.personaloption.PersonalOptionVO;
import com.evtetec.designer.designer.vo.serial.SerialVO;
import com.evtetec.designer.designer.vo.table.TableVO;
import com.evtetec.designer.designer.vo.template.TemplateVO;
import com.evtetec.designer.designer.vo.view.ViewVO;
import com.evtetec.designer.flex.FlexService;
import com.evtetec.form.formstatic.FormStaticPublish;
import com.evtetec.workflow.flowengine.pub.XMLFlow;
import com.evtetec.workflow.flowengine.xmldb.XMLDBFlow;
import com.evtetec.workflow.l.d;

import flex.messaging.FlexContext;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * Each public method forwards to a singleton utility and adds little logic of its own. The
 * exceptions are the duplicate-name checks on tables, the null result on a failed check, and the
 * empty-string results on failed publish or save.
 */
public class HZDesigner extends FlexService {

    public ArrayList getFileList(String dbIdentifier) {
        return FileUtil.getInstance().getFileList();
    }

    public ArrayList getFileListByFlag(String dbIdentifier, String flag) {
        return FileUtil.getInstance().getFileListByFlag(flag);
    }

    // -------------------------------------应用模型编辑---------------------------------------------------------

    /**
     * 加锁
     *
     * @param username
     * @param newId
     * @param oldId
     * @param fId
     * @param dbIdentifier
     * @return
     */
    public String lock(String username, String newId, String oldId, String fId, String dbIdentifier) {
        return AppUtil.getInstance().lock(username, newId, oldId, fId, dbIdentifier);
    }

    /**
     * 解锁
     *
     * @param username
     * @param newId
     * @param oldId
     * @param fId
     * @param dbIdentifier
     * @return
     */
    public boolean unlock(String username, String newId, String oldId, String fId, String dbIdentifier) {
        return AppUtil.getInstance().unlock(username, newId, oldId, fId, dbIdentifier);
    }

    /**
     * @param userrole
     * @param dbIdentifier
     * @return List
     * @Title: getAppModelList
     */
    public List getAppModelList(int userrole, String dbIdentifier) {
        return AppUtil.getInstance().getAppModelList(userrole, dbIdentifier);
    }

    /**
     * 订制版：根据租户编号获取列表
     *
     * @param userrole
     * @param dbIdentifier
     * @return List
     */
    public List getAppModelListByTeCode(String tenantCode, int userrole, String dbIdentifier) {
        // When this check on the class fails, the method returns null rather than an empty list,
        // so callers must handle null.
        if (d.getInstance().validate(this.getClass())) {
            return AppUtil.getInstance().getAppModelListNew(tenantCode, userrole, dbIdentifier);
        } else {
            return null;
        }
    }

    /**
     * @param id
     * @param dbIdentifier
     * @return ModuleVO
     * @Title: getAppModel
     */
    public ModuleVO getAppModel(String id, String dbIdentifier) {
        return AppUtil.getInstance().getAppModel(id, dbIdentifier);
    }

    /**
     * @param dbIdentifier
     * @return List
     * @Title: getModeNameList
     * @Description: 获取应用模型名称
     */
    public List getModeNameList(String dbIdentifier) {
        return AppUtil.getInstance().getModeNameList(dbIdentifier);
    }

    /**
     * 应用模型编辑器获取当前模型名称
     *
     * @param dbIdentifier
     * @return List
     * @Title: getModeNameListByTeCode
     */
    public List getModeNameListByTeCode(String tenantCode, String dbIdentifier) {
        return AppUtil.getInstance().getModeNameListNew(tenantCode, dbIdentifier);
    }

    /**
     * @Title: saveAppModel
     * @param: modelVo
     * @return: String
     */
    public String saveAppModel(ModuleVO modelVo, String dbIdentifier) {
        return AppUtil.getInstance().saveAppModel(modelVo, dbIdentifier);
    }

    /**
     * 删除业务模型
     *
     * @param ids
     * @param dbIdentifier
     * @return boolean
     */
    public boolean delAppModel(String ids, String dbIdentifier) {
        return AppUtil.getInstance().delAppModel(ids, dbIdentifier);
    }

    // 导入导出业务表
    /**
     * @param dbIdentifier
     * @return List
     * @Title: getAppTable
     */
    public List getAppTable(String dbIdentifier) {
        // This makes the same call as getAppTableExport but passes false; the two methods differ
        // only in that flag.
        return TransferData.getInstance().getAppTable(dbIdentifier, false);

    }

    public List getAppTableExport(String dbIdentifier) {
        // This makes the same call as getAppTable but passes true.
        return TransferData.getInstance().getAppTable(dbIdentifier, true);
    }

    public List getAppTableByTenantCode(String dbIdentifier, String tenantCode) {
        return TransferData.getInstance().getAppTableByTenantCode(dbIdentifier, tenantCode);
    }

    /**
     * @param dbIdentifier
     * @return List
     * @Title: getAppView
     */
    public List getAppView(String dbIdentifier) {
        // This makes the same call as getAppViewExport but passes false.
        return TransferData.getInstance().getAppView(dbIdentifier, false);
    }

    public List getAppViewExport(String dbIdentifier) {
        // This makes the same call as getAppView but passes true.
        return TransferData.getInstance().getAppView(dbIdentifier, true);
    }

    public List getAppViewByTenantCode(String dbIdentifier, String tenantCode) {
        return TransferData.getInstance().getAppViewByTenantCode(dbIdentifier, tenantCode);
    }

    /**
     * @param datatype
     * @param flag
     * @param viewOridList
     * @param dbIdentifier
     * @return String
     * @Title: exportData
     */
    public String exportData(String datatype, boolean flag, ArrayList viewOridList, String dbIdentifier, String tenantCode) {
        return TransferData.getInstance().exportData(datatype, flag, viewOridList, dbIdentifier, tenantCode);
    }

    /**
     * @param buffer
     * @param delflag
     * @param dbIdentifier
     * @param userrole
     * @return String[]
     * @Title: importData
     */
    public String[] importData(byte[] buffer, boolean delflag, String dbIdentifier, int userrole) {
        return TransferData.getInstance().importData(buffer, delflag, dbIdentifier, userrole);
    }

    public String[] importDataByTenantCode(byte[] buffer, boolean delflag, String dbIdentifier, int userrole, String tenantCode, List menuIdList, String gUserId) {
        return TransferData.getInstance().importDataByTenantCode(buffer, delflag, dbIdentifier, userrole, tenantCode, menuIdList, gUserId);
    }

    /**
     * 设计器导入
     *
     * @param buffer
     * @param delflag
     * @param dbIdentifier
     * @param userrole
     * @param tenantCode
     * @param menuIdList
     * @param gUserId
     * @param isFirstDelModule 该模块便会删除
     * @return
     */
    public String[] importDataByDesigner(byte[] buffer, boolean delflag, String dbIdentifier, int userrole, String tenantCode, List menuIdList, String gUserId, boolean isFirstDelModule) {
        return TransferData.getInstance().importDataByDesigner(buffer, delflag, dbIdentifier, userrole, tenantCode, menuIdList, gUserId, isFirstDelModule);
    }

    public String CopyData(List rList) {
        return CopyDataUtil.getInstance().CopyData(rList);
    }

    // -------------------------------------业务表模型编辑---------------------------------------------------------
    /**
     * @param tableid
     * @param dbIdentifier
     * @return TableVO
     * @Title: getTableObj
     */
    public TableVO getTableObj(String tableid, String dbIdentifier) {
        return TableUtil.getInstance().getTableObj(tableid, dbIdentifier);
    }

    /**
     * @param table_vo
     * @return String 表名重复时返回saveTableRepeat
     * @Title: saveTableObj
     */
    public String saveTableObj(TableVO table_vo, String dbIdentifier) {
        // The duplicate-name check runs before the save so that a clashing name never reaches
        // TableUtil.saveTableObj. A null table_vo throws NullPointerException here.
        boolean flag = this.validTableRepeat(table_vo.getId(), table_vo.getTablename(), dbIdentifier);
        if (flag) {
            // The client must compare the result against this fixed literal; any other string
            // comes from TableUtil.saveTableObj.
            return "saveTableRepeat";
        } else {
            return TableUtil.getInstance().saveTableObj(table_vo, dbIdentifier);
        }
    }

    /**
     * @param tableids
     * @param dbIdentifier
     * @return
     * @Title: delTableObj
     */
    public boolean delTableObj(String tableids, String dbIdentifier) {
        return TableUtil.getInstance().delTableObj(tableids, dbIdentifier);
    }

    /**
     * @param tableId
     * @param oriTablename
     * @param dbIdentifier
     * @return List
     * @Title: getAllFieldsByTableID
     */
    public List getAllFieldsByTableID(String tableId, String oriTablename, String dbIdentifier) {
        return TableUtil.getInstance().getAllFieldsByTableID(tableId, oriTablename, dbIdentifier);
    }

    /**
     * @param table_vo
     * @return String
     * @Title: createTable
     */
    public String createTable(TableVO table_vo, String dbIdentifier) {
        // This is the same duplicate check as in saveTableObj, run before the physical table is
        // created.
        boolean flag = this.validTableRepeat(table_vo.getId(), table_vo.getTablename(), dbIdentifier);
        if (flag) {
            // Unlike saveTableObj, this returns a display message rather than a code. For the name
            // T1 it reads "[T1]表名已经存在，请重新输入表名!".
            return "[" + table_vo.getTablename() + "]表名已经存在，请重新输入表名!";
        } else
            return TableUtil.getInstance().createTable(table_vo, dbIdentifier);
    }

    /**
     * 判断物理表是否已经存在；
     *
     * @param tablename
     * @param dbIdentifier
     * @return
     */
    public boolean tableIsReady(String tablename, String dbIdentifier) {
        return TableUtil.getInstance().tableIsReady(tablename, dbIdentifier);
    }

    /**
     * 判断表是否重复
     *
     * @param oldtableid
     * @param newtablename
     * @param dbIdentifier
     * @return
     */
    public boolean validTableRepeat(String oldtableid, String newtablename, String dbIdentifier) {
        return TableUtil.getInstance().validTableRepeat(oldtableid, newtablename, dbIdentifier);
    }

    /**
     * @return List
     * @Title: getAllTables
     */
    public List getAllTables(String dbIdentifier) {
        return TableUtil.getInstance().getAllTables(dbIdentifier);
    }

    /**
     * @param appid
     * @return List
     * @Title: getAllTablesByAppId
     */
    public List getAllTablesByAppId(String appid, String dbIdentifier) {
        return TableUtil.getInstance().getAllTablesByAppId(appid, dbIdentifier);
    }

    // ---------------------------------------表单设计编辑------------------------------------------------------------------
    /**
     * @param tableid
     * @param dbIdentifier
     * @return List
     * @Title: getFormObjList
     */
    public List getFormObjList(String tableid, String dbIdentifier) {
        return FormUtil.getInstance().getFormObjList(tableid, dbIdentifier);
    }

    // 根据应用模型id获取表单列表
    public List getFormListByAppId(String appid, String dbIdentifier) {
        return FormUtil.getInstance().getFormListByAppId(appid, dbIdentifier);
    }

    /**
     * 获取所有【主表】表单
     *
     * @param dbIdentifier
     * @return List
     * @Title: getAllFormList
     */
    public List getAllFormList(String dbIdentifier) {
        return FormUtil.getInstance().getAllFormList(dbIdentifier);
    }

    /**
     * 获取所有流程
     *
     * @param dbIdentifier
     * @return List
     * @Title: getAllFlowList
     */
    public List getAllFlowList(String dbIdentifier) {
        return FormUtil.getInstance().getAllFlowList(dbIdentifier);
    }

    /**
     * 获取所有【静态】表单
     *
     * @param dbIdentifier
     * @return List
     */
    public List getAllStaticFormList(String dbIdentifier) {
        return FormUtil.getInstance().getAllFormStaticList(true, dbIdentifier);
    }

    /**
     * 订制版获取所有【主表】表单
     *
     * @param dbIdentifier
     * @param tenantCode
     * @return List
     * @Title: getAllFormListByTenantCode
     */
    public List getAllFormListByTenantCode(String dbIdentifier, String tenantCode) {
        return FormUtil.getInstance().getAllFormListByTenantCode(dbIdentifier, tenantCode);
    }

    /**
     * 订制版获取所有流程
     *
     * @param dbIdentifier
     * @param tenantCode
     * @return List
     * @Title: getAllFlowListByTenantCode
     */
    public List getAllFlowListByTenantCode(String dbIdentifier, String tenantCode) {
        return FormUtil.getInstance().getAllFlowListByTenantCode(dbIdentifier, tenantCode);
    }

    /**
     * 根据业务表ID获取所有表单对象；
     *
     * @param tableid
     * @param dbIdentifier
     * @return List
     * @Title: getAllFormByTableId
     */
    public List getAllFormByTableId(String tableid, String dbIdentifier) {
        return FormUtil.getInstance().getAllFormByTableId(tableid, dbIdentifier);
    }

    /**
     * 获取从表字段列表
     *
     * @param fParam
     * @param dbIdentifier
     * @return List
     * @Title: getSubFormFields
     */
    public List getSubFormFields(List fParam, String dbIdentifier) {
        return FormUtil.getInstance().getSubFormFields(fParam, dbIdentifier);
    }

    /**
     * 根据业务表id，获取主表表单
     *
     * @param tableid
     * @param dbIdentifier
     * @return List
     * @Title: getMainFormByTableId
     */
    public List getMainFormByTableId(String tableid, String dbIdentifier) {
        return FormUtil.getInstance().getMainFormByTableId(tableid, dbIdentifier);
    }

    /**
     * 根据业务表ID，获取从表表单
     *
     * @param tableid
     * @param dbIdentifier
     * @return List
     * @Title: getSubFormByTableId
     */
    public List getSubFormByTableId(String tableid, String dbIdentifier) {
        return FormUtil.getInstance().getSubFormByTableId(tableid, dbIdentifier);
    }

    // ---------------------------------------END---------------------------------------------------------------

    /**
     * @param formid
     * @param dbIdentifier
     * @return GraphicFormVO
     * @Title: getFormObj
     */
    public GraphicFormVO getFormObj(String formid, String dbIdentifier) {
        return FormUtil.getInstance().getFormObj(formid, dbIdentifier);
    }

    /**
     * @param dFormVo
     * @param dbIdentifier
     * @return String
     * @Title: saveFormObj
     */
    public String saveFormObj(GraphicFormVO dFormVo, String dbIdentifier) {
        return FormUtil.getInstance().saveFormObj(dFormVo, dbIdentifier);
    }

    /**
     * @param formids
     * @param dbIdentifier
     * @return boolean
     * @Title: delFormObj
     */
    public boolean delFormObj(String formids, String dbIdentifier) {
        return FormUtil.getInstance().delFormObj(formids, dbIdentifier);
    }

    /**
     * 设计器中【表单】设计完成后发布为【静态】表单
     *
     * @param dFormVo
     * @param dbIdentifier
     * @return 成功返回表单id，失败返回空串
     */
    public String staticFormObj(GraphicFormVO dFormVo, String dbIdentifier) {
        // FlexContext supplies the HTTP request of the Flex call that is running on this thread.
        // When this method is called outside such a call, the request may be null and is passed on
        // to FormStaticPublish unchanged.
        HttpServletRequest request = FlexContext.getHttpRequest();
        // Only the form id is passed to the publisher; no other field of dFormVo is read here.
        FormStaticPublish formStatic = new FormStaticPublish(request, dFormVo.getId(), dbIdentifier);
        boolean isOk = formStatic.initStaticForm();
        // Any failure to initialise the static form turns into an empty string, so callers must
        // test for "" rather than null.
        if (isOk) {
            return dFormVo.getId();
        }
        return "";
    }

    // ----------------------流水表-------------------------------------------------------
    public List getSerialListByTablename(String tablename, String dbIdentifier) {

        return SerialUtil.getInstance().getSerialListByTablename(tablename, dbIdentifier);
    }

    /**
     * 根据业务表获取所有序列号实体列表
     *
     * @param tablename
     * @return List<SerialVO>
     * @Title: getSerialList
     */
    public List getSerialList(String tablename, String dbIdentifier) {
        return SerialUtil.getInstance().getSerialList(tablename, dbIdentifier);
    }

    /**
     * 获取指定id的序列号实体
     *
     * @param id:实体id
     * @param dbIdentifier
     * @return SerialVO
     */
    public SerialVO getSerialObj(String id, String dbIdentifier) {
        return SerialUtil.getInstance().getSerialObj(id, dbIdentifier);
    }

    /**
     * 新增或更新流水表对象
     *
     * @param objVo
     * @param dbIdentifier
     * @return String
     * @Title: saveSerialObj
     */
    public String saveSerialObj(SerialVO objVo, String dbIdentifier) {
        return SerialUtil.getInstance().saveSerialObj(objVo, dbIdentifier);
    }

    /**
     * 删除流水表对象
     *
     * @param id:实体id
     * @param dbIdentifier
     * @return boolean true-成功，false-失败
     */
    public boolean delSerialObj(String id, String dbIdentifier) {
        return SerialUtil.getInstance().delSerialObj(id, dbIdentifier);
    }

    // ----------------------流水表end-----------------------------------------------

    // -------------------视图设计---------------------
    public List getViewList(String applicationid, String dbIdentifier) {
        return ViewUtil.getInstance().getViewList(applicationid, dbIdentifier);

    }

    public ViewVO getViewObj(String viewId, String dbIdentifier) {
        return ViewUtil.getInstance().getViewObj(viewId, dbIdentifier);
    }

    /**
     * @param obj
     * @param dbIdentifier
     * @return String
     * @Title: saveViewObj
     */
    public String saveViewObj(ViewVO obj, String dbIdentifier) {
        return ViewUtil.getInstance().saveViewObj(obj, dbIdentifier);
    }

    /**
     * @param id
     * @param dbIdentifier
     * @return boolean
     * @Title: delViewObj
     */
    public boolean delViewObj(String id, String dbIdentifier) {
        return ViewUtil.getInstance().delViewObj(id, dbIdentifier);
    }

    public List getTableFieldByName(String tableName, String dbIdentifier) {
        return ViewUtil.getInstance().getTableFieldByName(tableName, dbIdentifier);
    }

    public boolean createViewFromTemplate(String viewid, String tablename, String appid, String dbIdentifier) {
        return ViewUtil.getInstance().createViewFromTemplate(viewid, tablename, appid, dbIdentifier);

    }

    /**
     * @param viewid
     * @param dbIdentifier
     * @return boolean
     * @Title: copyview
     */
    public boolean copyview(String viewid, String dbIdentifier) {
        return ViewUtil.getInstance().copyview(viewid, dbIdentifier);

    }

    /**
     * @param Sql
     * @param dbIdentifier
     * @return int
     * @Title: ckSQL
     */
    public int ckSQL(String Sql, String dbIdentifier) {
        return ViewUtil.getInstance().ckSQL(Sql, dbIdentifier);
    }

    // ------------------按钮与菜单-------------------
    // 获取系统按钮信息
    public List getSysActionList(String appid, String dbIdentifier) {
        return ButtonUtil.getInstance().getSysActionList(appid, dbIdentifier);

    }

    // 保存菜单按钮对象
    public String saveButtonObj(ButtonVO obj, String dbIdentifier) {
        return ButtonUtil.getInstance().saveButtonObj(obj, dbIdentifier);

    }

    // 删除按钮对象
    public boolean delButtonObj(String id, String dbIdentifier) {
        return ButtonUtil.getInstance().delButtonObj(id, dbIdentifier);

    }

    // 获取指定APPID的MENU
    public MenuVO getMenuObjByAppId(String appmodeid, String dbIdentifier) {
        return MenuUtil.getInstance().getMenuObjByAppId(appmodeid, dbIdentifier);
    }

    // 获取指定APPID的指定根导航下的子菜单
    public MenuVO getMenuObjByAppIdRootNav(String appmodeid, String rootNav, String dbIdentifier) {

        return MenuUtil.getInstance().getMenuObjByAppIdRootNav(appmodeid, rootNav, dbIdentifier);
    }

    // 根据APPID获取根导航列表
    public List getRootMenuListByAppId(String appmodeid, String dbIdentifier) {

        return MenuUtil.getInstance().getRootMenuListByAppId(appmodeid, dbIdentifier);
    }

    // 保存菜单
    public String saveMenuObj(MenuVO objvo, String dbIdentifier) {
        return MenuUtil.getInstance().saveMenuObj(objvo, dbIdentifier);
    }

    // 删除导航和子菜单
    public boolean delMenuByRootNav(String navid, String dbIdentifier) {
        return MenuUtil.getInstance().delMenuByRootNav(navid, dbIdentifier);
    }
    // ------------------按钮与菜单 END----------------------

    // --------------业务模板设计----------------
    /**
     * 获取模板列表
     *
     * @return
     */
    public List getTemplateList(String dbIdentifer) {
        return TemplateUtil.getInstance().getTemplateList(dbIdentifer);

    }

    /**
     * 保存业务模板数据
     *
     * @param obj
     * @param dbIdentifier
     * @return
     */
    public String saveTemplateObj(TemplateVO obj, String dbIdentifier) {
        return TemplateUtil.getInstance().saveTemplateObj(obj, dbIdentifier);

    }

    /**
     * 删除业务模板数据
     *
     * @param ids
     * @param dbIdentifier
     * @return
     */
    public boolean delTemplateObj(String ids, String dbIdentifier) {
        return TemplateUtil.getInstance().delTemplateObj(ids, dbIdentifier);
    }

    // --------------业务模板配置EDN---------------------
    // --------------模块搜索功能----------------

    public List moduleSearch(String tableid, String fields, String condition, String dbIdentifier, int userrole, String tenantCode, String userId, boolean isShare, boolean notflow) {
        return ModuleSearchUtil.getInstance().moudleSearch(tableid, fields, condition, dbIdentifier, userrole, tenantCode, userId, isShare, notflow);

    }

    // --------------模块搜索功能END---------------------

    // --------------流程导出导入 Start---------------------
    /**
     * 获取流程列表
     *
     * @param tenantCode
     * @param userrole
     * @param userId
     * @param dbIdentifier
     * @return
     * @Title: getFlowList
     */
    public List getFlowList(String tenantCode, int userrole, String userId, String dbIdentifier) {
        return AppUtil.getInstance().getFlowList(tenantCode, userrole, userId, dbIdentifier);
    }

    public String getExportFlow2Design(String flowId, String type) {
        // A null flow is turned into an empty string, so this method never returns null.
        XMLDBFlow xFlow = XMLFlow.getExportFlow(flowId, type);
        String XML = "";
        if (xFlow != null) {
            XML = xFlow.getXml();
        }
        return XML;
    }

    // --------------流程导出导入 End---------------------

    // --------------个人样式 start---------------------
    /**
     * 保存个人样式
     *
     * @param personalvo
     * @param dbIdentifier
     * @return id
     * @Title: savePersonalOption
     */
    public String savePersonalOption(PersonalOptionVO personalvo, String dbIdentifier) {
        // The id is read from the VO only after the save reports success. An empty string is
        // returned on failure.
        boolean isok = PersonDesignerOptionUtil.getInstance().savePersionOption(personalvo, dbIdentifier);
        if (isok) {
            return personalvo.getId();
        }
        return "";
    }

    /**
     * 本地显示个人样式属性
     *
     * @param id
     * @param dbIdentifier
     * @return PersonalOptionVO
     * @Title: getPersonalOption
     */
    public PersonalOptionVO getPersonalOption(String id, String dbIdentifier) {
        return PersonDesignerOptionUtil.getInstance().getPersionOption(id, dbIdentifier);
    }

    // --------------个人样式 end---------------------

    // --------------个人静态表单 start---------------------
    public List getFormStaticList(String formId, String dbIdentifier) {
        // The current Flex HTTP request is handed to the utility together with the form id.
        HttpServletRequest request = FlexContext.getHttpRequest();
        return FormStaticUtil.getInstance().getFormStaticFileList(formId, dbIdentifier, request);
    }

    /**
     * @Title: delFormStatic
     * @Description: 删除静态表单和相关信息
     * @param id
     * @return boolean
     */
    public boolean delFormStatic(String id, String dbIdentifier) {
        // The current Flex HTTP request is passed along with the id for the delete.
        HttpServletRequest request = FlexContext.getHttpRequest();
        return FormStaticUtil.getInstance().delStaticFormObj(id, request, dbIdentifier);
    }

    /**
     * @Title: getFormStaticObj
     * @param id
     * @param formId
     * @param dbIdentifier
     * @return FormStaticVO
     */
    public FormStaticVO getFormStaticObj(String id, String formId, String dbIdentifier) {
        return FormStaticUtil.getInstance().getFormStaticInfoById(id, formId, dbIdentifier);
    }

    /**
     * @Title: saveFormStaticObj
     * @Description: 保存静态表单控件
     * @param obj
     * @param dbIdentifier
     * @return String
     */
    public String saveFormStaticObj(FormStaticVO obj, String dbIdentifier) {
        return FormStaticUtil.getInstance().saveStaticFormFieldInfo(obj, dbIdentifier);
    }

    /**
     * @Title: staticFormObj
     * @Description: 发布静态表单
     * @param id
     * @return String 成功返回id，失败返回空串
     */
    public String staticFormObj(String id, String dbIdentifier) {
        // The steps match the GraphicFormVO overload, but here the id is taken directly from the
        // caller. The request may be null outside a Flex call.
        HttpServletRequest request = FlexContext.getHttpRequest();
        com.evtetec.form.formstatic.FormStaticPublish formStatic = new com.evtetec.form.formstatic.FormStaticPublish(request, id, dbIdentifier);
        boolean isOk = formStatic.initStaticForm();
        if (isOk) {
            return id;
        }
        // An empty string signals that publishing failed.
        return "";
    }
    // --------------个人静态表单 end---------------------

}
