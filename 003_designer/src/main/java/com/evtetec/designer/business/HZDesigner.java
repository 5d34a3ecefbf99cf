package com.evtetec.designer.business;

import com.evtetec.db.Access;
import com.evtetec.designer.designer.vo.app.ModuleVO;
import com.evtetec.designer.designer.vo.button.ButtonVO;
import com.evtetec.designer.designer.vo.form.FormFieldsAuthDefineVO;
import com.evtetec.designer.designer.vo.form.FormStaticVO;
import com.evtetec.designer.designer.vo.form.GraphicFormVO;
import com.evtetec.designer.designer.vo.menu.MenuVO;
import com.evtetec.designer.designer.vo.personaloption.PersonalOptionVO;
import com.evtetec.designer.designer.vo.relationtable.RelationTableVO;
import com.evtetec.designer.designer.vo.serial.SerialVO;
import com.evtetec.designer.designer.vo.table.TableVO;
import com.evtetec.designer.designer.vo.template.TemplateVO;
import com.evtetec.designer.designer.vo.view.ViewVO;
import com.evtetec.designer.flex.FlexService;
import com.evtetec.form.formstatic.FormStaticPublish;
import com.evtetec.util.StringUtil;
import com.evtetec.wf.definition.FlowDBUtil;
import com.evtetec.wf.entity.db.DBFlow;

import flex.messaging.FlexContext;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/*
 * 表、表单、表字段、系统动作监听类
 */
public class HZDesigner  extends FlexService
{
	//获取工作临时目录文件类型列表
	public ArrayList getFileList(String dbIdentifier)
	{
		// dbIdentifier is accepted but not passed on; FileUtil builds the list without a database
		// argument.
		return FileUtil.getInstance().getFileList();
	}
	//根据标识获取工作临时目录文件类型列表
	public ArrayList getFileListByFlag(String dbIdentifier,String flag)
	{
		// Only the flag reaches FileUtil; dbIdentifier is not forwarded.
		return FileUtil.getInstance().getFileListByFlag(flag);
	}
	//锁定设计器模块
	public String lock(String username,String newId,String oldId,String fId,String dbIdentifier)
	{
		// The string from AppUtil is returned unchanged, and the user name and all three ids are
		// passed through as given.
		return AppUtil.getInstance().lock(username, newId, oldId, fId, dbIdentifier);
	}
	//解锁设计器模块
	public boolean unlock(String username,String newId,String oldId,String fId,String dbIdentifier)
	{
		return AppUtil.getInstance().unlock(username, newId, oldId, fId, dbIdentifier);
	}
	//获取应用模块列表
	public List getAppModelList(int role,String dbIdentifier)
	{
		return AppUtil.getInstance().getAppModelList(role,dbIdentifier);
	}
	//获取应用模块列表
	public List getAppModelListByTeCode(String tenantCode,int role,String dbIdentifier)
	{
		// Uses AppUtil's getAppModelListNew, the variant that takes a tenant code, rather than
		// getAppModelList.
		return AppUtil.getInstance().getAppModelListNew(tenantCode, role,dbIdentifier);
	}
	//获取应用模块
	public ModuleVO getAppModel(String id,String dbIdentifier)
	{
		return AppUtil.getInstance().getAppModel(id,dbIdentifier);
	}
	//获取应用模块名称列表
	public List getModeNameList(String dbIdentifier)
	{
		return AppUtil.getInstance().getModeNameList(dbIdentifier);		
	}
	//获取应用模块名称列表
	public List getModeNameListByTeCode(String tenantCode,String dbIdentifier)
	{
		return AppUtil.getInstance().getModeNameListNew(tenantCode, dbIdentifier);
	}
	//保存应用模块
	public String saveAppModel(ModuleVO modelVo,String dbIdentifier)
	{
		return AppUtil.getInstance().saveAppModel(modelVo,dbIdentifier);	
	}
	//删除应用模块
	public boolean delAppModel(String id,String dbIdentifier)
	{
		return AppUtil.getInstance().delAppModel(id,dbIdentifier);
	}
	//获取应用表列表
	public List getAppTable(String dbIdentifier)
	{
		// The second argument is false here and true in getAppTableExport; that flag is the only
		// difference between the two calls.
		return TransferData.getInstance().getAppTable(dbIdentifier,false);
	}
	//获取应用表导出基础数据
	public List getAppTableExport(String dbIdentifier)
	{
		return TransferData.getInstance().getAppTableExport(dbIdentifier,true);
	}
	//根据租户Code获取应用表列表
	public List getAppTableByTenantCode(String dbIdentifier,String tenantCode)
	{
		// Makes exactly the same call as getAppTableExport, passing dbIdentifier and true to
		// TransferData.
		return TransferData.getInstance().getAppTableExport(dbIdentifier,true);
	}
	//获取应用视图列表
	public List getAppView(String dbIdentifier)
	{  
		// getAppView is called with false here and with true in getAppViewExport below.
		return TransferData.getInstance().getAppView(dbIdentifier,false);
	}

	//获取应用视图导出列表
	public List getAppViewExport(String dbIdentifier)
	{
		return TransferData.getInstance().getAppView(dbIdentifier,true);
	}
	//根据租户Code获取应用视图列表
	public List getAppViewByTenantCode(String dbIdentifier,String tenantCode)
	{
		// Unlike getAppTableByTenantCode, this passes the tenant code on to TransferData.
		return TransferData.getInstance().getAppViewByTenantCode(dbIdentifier,tenantCode);
	}
	//导出资源数据
	public String exportData(String dType,boolean dAll,ArrayList list,String dbIdentifier,String tenantCode)
	{
		// All five arguments are forwarded in order, and TransferData's result string is returned
		// as is.
		return TransferData.getInstance().exportData(dType,dAll,list,dbIdentifier,tenantCode);
	}
	//导入资源数据
	public String[] importDataByTenantCode(byte[] data,boolean deltable,String dbIdentifier,int pos,String tenantCode,List para,String userId)
	{
		return TransferData.getInstance().importDataByTenantCode(data,deltable,dbIdentifier,pos,tenantCode,para,userId);
	}
	//导入资源数据
	public String[] importDataByDesigner(byte[] data,boolean deltable,String dbIdentifier,int pos,String tenantCode,List para,String userId,boolean isFirstDelModule)
	{
		// Takes the same arguments as importDataByTenantCode plus isFirstDelModule, which is
		// passed to TransferData as the last argument.
		return TransferData.getInstance().importDataByDesigner(data,deltable,dbIdentifier,pos,tenantCode,para,userId,isFirstDelModule);
	}
	//资源复制
	public String CopyData(List para)
	{
		// No dbIdentifier is passed; everything CopyDataUtil needs must be carried in the para
		// list.
		return CopyDataUtil.getInstance().CopyData(para);
	}
	//获取应用表数据
	public TableVO getTableObj(String tableid,String dbIdentifier)
	{
		return TableUtil.getInstance().getTableObj(tableid, dbIdentifier);
	}
	//保存表对象
	public String saveTableObj(TableVO tableVo,String dbIdentifier)
	{
 		//判断表名是否存在
		boolean isRepeat=validTableRepeat(tableVo.getId(),tableVo.getTablename(),dbIdentifier);
		
		//有重复名称的表
		if(isRepeat)
		{
			// This marker string is returned before TableUtil sees the VO, so nothing is written
			// when the name is already taken.
			return "saveTableRepeat";
		}
		// Reached only when validTableRepeat reports no clash for this id and name.
		return TableUtil.getInstance().saveTableObj(tableVo,dbIdentifier);
	}
	//删除表对象
	public boolean delTableObj(String id,String dbIdentifier)
	{
		return TableUtil.getInstance().delTableObj(id,dbIdentifier); 
	}
	//获取所有字段信息
	public List getAllFieldsByTableID(String tableid,String tableName,String dbIdentifier)
	{
		return TableUtil.getInstance().getAllFieldsByTableID(tableid,tableName,dbIdentifier);
	}
	//创建表
	public String createTable(TableVO tableVo,String dbIdentifier)
	{
		// The name is kept here so it can go into the error message if the clash check below
		// fails.
		String validTableName=tableVo.getTablename();
		//判断数据库表是否存在
		if(validTableRepeat(tableVo.getId(),tableVo.getTablename(),dbIdentifier))
			return "["+validTableName+"]表名已经存在，请重新输入表名!";
		// Unlike saveTableObj, a name clash here returns a readable message rather than a marker
		// string.
		return TableUtil.getInstance().createTable(tableVo,dbIdentifier); 
	}
	//该表是否已经可以启用
	public boolean tableIsReady(String tablename,String dbIdentifier)
	{
		return TableUtil.getInstance().tableIsReady(tablename,dbIdentifier);  
	}
	//判断表名命名是否存在
	public boolean validTableRepeat(String tableid,String tablename,String dbIdentifier)
	{
		// saveTableObj and createTable both call this with the VO's own id and table name before
		// doing any work.
		return TableUtil.getInstance().validTableRepeat(tableid,tablename,dbIdentifier); 
	}
	//获取系统中所有表格
	public List getAllTables(String dbIdentifier)
	{
		return TableUtil.getInstance().getAllTables(dbIdentifier);
	}
	//根据DBSOURCE获取系统中所有表格
	public List getAllTablesByDbSource(String dbIdentifier,String tableDbSource)
	{
		// Calls the two-argument overload of TableUtil.getAllTables, which adds the table source.
		return TableUtil.getInstance().getAllTables(dbIdentifier,tableDbSource);
	}
	//获取应用模块中拥有的表格
	public List getAllTablesByAppId(String appid,String dbIdentifier)
	{
		return TableUtil.getInstance().getAllTablesByAppId(appid,dbIdentifier);
	}
	//根据表ID，获取表单应用列表
	public List getFormObjList(String tableid,String dbIdentifier)
	{
		return FormUtil.getInstance().getFormObjList(tableid,dbIdentifier);
	}
	//获取模块下所有的表单
	public List getFormListByAppId(String appid,String dbIdentifier)
	{
		return FormUtil.getInstance().getFormListByAppId(appid,dbIdentifier);
	}
	//获取所有表单列表
	public List getAllFormList(String dbIdentifier)
	{
		return FormUtil.getInstance().getAllFormList(dbIdentifier);
	}
	
	//获取工作流图形界面列表
	public List getAllFlowList(String dbIdentifier){
		return FormUtil.getInstance().getAllFlowList(dbIdentifier);
	}
	//获取静态表单列表
	public List getAllStaticFormList(String dbIdentifier){
		// Passes true as the first argument of getAllFormStaticList.
		return FormUtil.getInstance().getAllFormStaticList(true,dbIdentifier);
	}	
	//根据租户Code，获取所有表单列表
	public List getAllFormListByTenantCode(String dbIdentifier,String tenantCode)
	{
		return FormUtil.getInstance().getAllFormListByTenantCode(dbIdentifier,tenantCode);
	}
	//根据租户Code，获取所有工作流列表
	public List getAllFlowListByTenantCode(String dbIdentifier,String tenantCode)
	{
		return FormUtil.getInstance().getAllFlowListByTenantCode(dbIdentifier,tenantCode);
	}
	//根据表ID，获取所有的表单
	public List getAllFormByTableId(String tableid,String dbIdentifier)
	{
		return FormUtil.getInstance().getAllFormByTableId(tableid,dbIdentifier);
	}
	//获取子表的子表单的字段
	public List getSubFormFields(List para,String dbIdentifier)
	{
		return FormUtil.getInstance().getSubFormFields(para,dbIdentifier);
	}
	//根据表ID，获取所有的主表单
	public List getMainFormByTableId(String tableid,String dbIdentifier)
	{
		return FormUtil.getInstance().getMainFormByTableId(tableid, dbIdentifier);
	}
	//根据表ID，获取所有的子表单
	public List getSubFormByTableId(String tableid,String dbIdentifier)
	{
		return FormUtil.getInstance().getSubFormByTableId(tableid, dbIdentifier);
	}
	//根据表单ID，获取表单应用
	public GraphicFormVO getFormObj(String formid,String dbIdentifier)
	{
		return FormUtil.getInstance().getFormObj(formid,dbIdentifier);
	}
	//保存表单对象
	public String saveFormObj(GraphicFormVO dFormVo,String dbIdentifier)
	{
		return FormUtil.getInstance().saveFormObj(dFormVo,dbIdentifier);
	}
	//删除表单对象
	public boolean delFormObj(String formid,String dbIdentifier)
	{
		return FormUtil.getInstance().delFormObj(formid, dbIdentifier);
	}

	//生成静态表单
	public String staticFormObj(GraphicFormVO dFormVo,String dbIdentifier){
		// The request belongs to the current Flex remoting call and is handed to FormStaticPublish
		// with the form id.
		HttpServletRequest request = FlexContext.getHttpRequest();
		// Only the id is read from the VO; the other form data is not passed to the publisher.
		FormStaticPublish formStatic = new FormStaticPublish(request,dFormVo.getId(),dbIdentifier);
		boolean isOk = formStatic.initStaticForm();
		if(isOk){
			// On success the form id is returned; on failure an empty string is returned, so
			// callers test for "".
			return dFormVo.getId();
		}
		return "";
	}
	//根据表名称，获取所有序列
 	public List getSerialListByTablename(String tablename,String dbIdentifier)
 	{
 		// Asks SerialUtil for getSerialListByTablename, a separate lookup from getSerialList below
 		// even though both take a table name.
 		return SerialUtil.getInstance().getSerialListByTablename(tablename,dbIdentifier);
 	}
	//获取序列列表
	public List getSerialList(String tablename,String dbIdentifier)
	{
		return SerialUtil.getInstance().getSerialList(tablename,dbIdentifier); 
	}
	//获取serialObj
	public SerialVO getSerialObj(String id,String dbIdentifier)
	{
		return SerialUtil.getInstance().getSerialObj(id,dbIdentifier);
	}
	//保存序列
	public String saveSerialObj(SerialVO serialVo,String dbIdentifier)
	{
		return SerialUtil.getInstance().saveSerialObj(serialVo,dbIdentifier);
	}
	//删除序列
	public boolean delSerialObj(String id,String dbIdentifier)
	{
		return SerialUtil.getInstance().delSerialObj(id, dbIdentifier);
	}
	//根据模块ID，获取该模块下所有视图列表
	public List getViewList(String appid,String dbIdentifier)
	{
		return ViewUtil.getInstance().getViewList(appid,dbIdentifier);
	}
	//根据视图ID，获取视图对象
	public ViewVO getViewObj(String viewid,String dbIdentifier)
	{
		return ViewUtil.getInstance().getViewObj(viewid, dbIdentifier);
	}
	//保存视图对象
	public String saveViewObj(ViewVO viewVo,String dbIdentifier)
	{
		return ViewUtil.getInstance().saveViewObj(viewVo,dbIdentifier);
	}
	//删除视图
	public boolean delViewObj(String viewid,String dbIdentifier)
	{
		return ViewUtil.getInstance().delViewObj(viewid,dbIdentifier);
	}
	//根据表名获取表字段，用于拼接sql语句时,可选字段列表
	public List getTableFieldByName(String tablename,String dbIdentifier)
	{
		return ViewUtil.getInstance().getTableFieldByName(tablename,dbIdentifier);
	}
	//根据模板创建视图
	public boolean createViewFromTemplate(String viewid,String tablename,String appid,String dbIdentifier)
	{
		return ViewUtil.getInstance().createViewFromTemplate(viewid,tablename,appid,dbIdentifier);
	}
	//复制视图
	public boolean copyview(String viewid,String dbIdentifier)
	{
		return ViewUtil.getInstance().copyview(viewid,dbIdentifier);
	}
	//校验sql语句合法性
	public int ckSQL(String sql,String dbIdentifier)
	{
		// The integer from ViewUtil is returned unchanged; its meaning is defined there.
		return ViewUtil.getInstance().ckSQL(sql,dbIdentifier);
	}
	//获取系统默认按钮动作列表
	public List getSysActionList(String appid,String dbIdentifier)
	{
		return ButtonUtil.getInstance().getSysActionList(appid,dbIdentifier);
	}
	//保存按钮信息
	public String saveButtonObj(ButtonVO buttonVo,String dbIdentifier)
	{
		return ButtonUtil.getInstance().saveButtonObj(buttonVo,dbIdentifier);
	}
	//删除按钮
	public boolean delButtonObj(String id,String dbIdentifier)
	{
		return ButtonUtil.getInstance().delButtonObj(id,dbIdentifier);
	}
	//查询某个模块的菜单
	public  MenuVO  getMenuObjByAppId(String appid,String dbIdentifier)
	{
		return MenuUtil.getInstance().getMenuObjByAppId(appid,dbIdentifier);
	}	
	//查询某个模块指定根目录下的菜单
	public  MenuVO  getMenuObjByAppIdRootNav(String appid,String rootNavId,String dbIdentifier)
	{
		return MenuUtil.getInstance().getMenuObjByAppIdRootNav(appid,rootNavId,dbIdentifier);
	}	
	//根据应用模块的appid，获取根目录菜单列表
	public List getRootMenuListByAppId(String appid,String dbIdentifier)
	{
		return MenuUtil.getInstance().getRootMenuListByAppId(appid,dbIdentifier);
	}	
	//保存菜单信息
	public String saveMenuObj(MenuVO menuVo,String dbIdentifier)
	{
		return MenuUtil.getInstance().saveMenuObj(menuVo,dbIdentifier);
	}	
	//根据根目录节点的Id删除菜单
	public boolean delMenuByRootNav(String ids,String dbIdentifier)
	{
		// The ids string is passed whole, and MenuUtil decides how to split it.
		return MenuUtil.getInstance().delMenuByRootNav(ids,dbIdentifier);
	}
	//获取模板列表
	public List getTemplateList(String dbIdentifier)
	{
		return TemplateUtil.getInstance().getTemplateList(dbIdentifier);
	}
	//保存模板对象
	public String saveTemplateObj(TemplateVO obj,String dbIdentifier)
	{
		return TemplateUtil.getInstance().saveTemplateObj(obj,dbIdentifier);
	}
	//删除模板信息，返回是否成功
	public boolean delTemplateObj(String id,String dbIdentifier)
	{
		return TemplateUtil.getInstance().delTemplateObj(id, dbIdentifier);
	}	
	/*
	 * 应用模块高级查询
	 * moduleId 模块ID
	 * searchScope 查询范围
	 * condition：查询条件
	 * searchType：查询方式
	 */
	public List moduleSearch(String moduleId,String searchScope,String condition,String dbIdentifier,int searchType,String tenantCode,String useId,boolean hasModulePri,boolean hasWorkflowPri){
		// All nine arguments are forwarded to ModuleSearchUtil.moudleSearch in the same order.
		return ModuleSearchUtil.getInstance().moudleSearch(moduleId,searchScope,condition,dbIdentifier,searchType,tenantCode,useId,hasModulePri,hasWorkflowPri);
	}

	//获取流程定义XML
	public String getExportFlow2Design(String flowid,String identifier){
		// identifier chooses the database holding the flow definition.
		DBFlow xFlow = FlowDBUtil.getFlow(flowid, identifier);
		// Starts as an empty string so a missing flow gives "" rather than null.
		String  XML = "";
		if(xFlow != null){
			XML = xFlow.getXml();
		}
		return XML;
	}
	//保存个人偏好设置
	public String savePersonalOption(PersonalOptionVO optionVO,String dbIdentifier)
	{			
		// The helper only reports success or failure, which is turned into a string result below.
		boolean isOk = PersonDesignerOptionUtil.getInstance().savePersionOption(optionVO,dbIdentifier);
		if(isOk){
			// Success returns the id held by optionVO after the save; failure returns an empty
			// string.
			return optionVO.getId();
		}
		return "";
	}
	//查询个人偏好设置信息	
	public PersonalOptionVO getPersonalOption(String userid,String dbIdentifier)
	{		
		return PersonDesignerOptionUtil.getInstance().getPersionOption(userid,dbIdentifier);
	}
	//获取静态表单信息列表
	public List getFormStaticList(String formid,String dbIdentifier)
	{
		HttpServletRequest request = FlexContext.getHttpRequest();
		// The current Flex HTTP request is passed along with the form id.
		return FormStaticUtil.getInstance().getFormStaticFileList(formid,dbIdentifier,request);
	}
	//删除静态表单信息
	public boolean delFormStatic(String id,String dbIdentifier)
	{
		HttpServletRequest request = FlexContext.getHttpRequest();
		// The request is passed between the id and dbIdentifier, in the order delStaticFormObj
		// expects.
		return FormStaticUtil.getInstance().delStaticFormObj(id,request,dbIdentifier);
	}
	//获取静态表单详细信息
	public FormStaticVO getFormStaticObj(String id,String formId,String dbIdentifier)
	{
		return FormStaticUtil.getInstance().getFormStaticInfoById(id,formId,dbIdentifier);
	}
	//保存静态表单信息
	public String saveFormStaticObj(FormStaticVO vo,String dbIdentifier)
	{
		//判断静态表单中是否有相同的重复名称
		boolean isRepeat=validFormStaticRepeat(vo.getStaticName().trim(),vo.getFormid(),vo.getId(),dbIdentifier);
		
		//有重复名称的表单
		if(isRepeat)
		{
			// Returned when validFormStaticRepeat finds another static record under the same form
			// with the trimmed name; the name must be non-null, because trim is called on it.
			return "saveFormStaticRepeat";
		}

		// Reached only when there is no name clash, so the save goes ahead.
		return FormStaticUtil.getInstance().saveStaticFormFieldInfo(vo,dbIdentifier);
	}
	//生成静态表单
	public String staticFormObj(String id,String dbIdentifier)
	{
		HttpServletRequest request = FlexContext.getHttpRequest();
		// Same publishing path as the VO overload above, but taking the id directly.
		FormStaticPublish formStatic = new FormStaticPublish(request,id,dbIdentifier);
		boolean isOk = formStatic.initStaticForm();
		if(isOk)
		{
			// Returns the id on success and "" on failure, the same contract as the VO version.
			return id;
		}
		return "";
	}

	//根据表名查询表关联列表
 	public List getRelationTableList(String tablename,String dbIdentifier){
 		return RelationTableUtil.getInstance().getRelationTableList(tablename,dbIdentifier);
 	}
 	//根据ID获取表关联对象
 	public RelationTableVO getRelationTableObj(String id,String dbIdentifier){
 		return RelationTableUtil.getInstance().getRelationTableObj(id,dbIdentifier);
 	}
 	//保存表关联
 	public String saveRelationtableObj(RelationTableVO relationtableVo,String dbIdentifier){
 		// Returns RelationTableUtil's result string unchanged.
 		return RelationTableUtil.getInstance().saveRelationtableObj(relationtableVo,dbIdentifier);
 	}
 	//删除表关联
 	public boolean delRelationtableObj(String id,String dbIdentifier){
 		return RelationTableUtil.getInstance().delRelationtableObj(id,dbIdentifier);
 	}
	//根据表单ID查询字段权限列表
 	public List getFormFieldAuthDefineList(String formid,String dbIdentifier)
 	{
 		//TODO:需要判断权限数据
 		return FormFieldsAuthDefineUtil.getInstance().getFormFieldAuthDefineList(formid,dbIdentifier);
 	}
	//删除字段权限
 	public boolean delFormFieldsAuthDefineObj(String id,String dbIdentifier)
 	{
 		// Deletes by id only; no check is made on which form owns the record.
 		return FormFieldsAuthDefineUtil.getInstance().delFormFieldsAuthDefineObj(id,dbIdentifier);
 	}
 	//获取字段权限信息
 	public FormFieldsAuthDefineVO getFormFieldsAuthInfoById(String id,String formId,String dbIdentifier){
 		// Both the permission id and the form id are passed to the helper.
 		return FormFieldsAuthDefineUtil.getInstance().getFormFieldsAuthInfoById(id,formId,dbIdentifier);
 	}
 	//保存字段权限信息
 	public String saveFormFieldDefineInfo(FormFieldsAuthDefineVO vo,String dbIdentifier){
 		//判断字段权限中是否有相同的重复名称
 		if(!StringUtil.hasValue(vo.getAuthflag())||(!vo.getAuthflag().equals("1")&&!vo.getAuthflag().equals("0")))
 		{
 	 		// The name check runs only when authflag is empty or is neither "1" nor "0"; for
 	 		// example authflag "2" is checked, while "1" and "0", the flags createFormFieldsAuth
 	 		// writes for its full-edit and full-read rows, skip it.
 	 		boolean isRepeat=validFormFieldsAuthRepeat(vo.getAuthName().trim(),vo.getFormid(),vo.getId(),dbIdentifier);
 	 		//有重复名称的表单
 	 		if(isRepeat)
 	 		{
 	 			// Marker string for the client; nothing is saved.
 	 			return "saveFormFieldsAuthRepeat";
 	 		}
 		}

 		// Reached when no name clash was found or when the check was skipped for authflag "1" or
 		// "0".
 		return FormFieldsAuthDefineUtil.getInstance().saveFormFieldDefineInfo(vo,dbIdentifier);
 	}
	//自动生成全编辑和全只读字段权限
 	public String createFormFieldsAuth(String formId,String dbIdentifier)
 	{
 		// Looks up existing full-edit ("1") and full-read ("0") rows for the form; each result is
 		// null when there is no such row.
 		FormFieldsAuthDefineVO voEdit = getFieldAuthByFormId(formId,dbIdentifier,"1");
 		FormFieldsAuthDefineVO voRead = getFieldAuthByFormId(formId,dbIdentifier,"0");
 		// Each SQL text is a key with a null value, so statements run in insertion order (edit
 		// first, then read); two identical SQL texts would merge into one entry.
 		LinkedHashMap saveMap = new LinkedHashMap();
 		// Fetches the form's source definition with flag "edit" and an empty id; its editfield
 		// list is the input for the full-edit row.
 		FormFieldsAuthDefineVO voSelectEdit = FormFieldsAuthDefineUtil.getInstance().getFormFieldsAuthInfoByIdFlag("",formId, dbIdentifier,"edit");
 		if(voSelectEdit!=null){
 			// The converted field list goes into the SQL, while the VO below keeps the unconverted
 			// editfield.
 			String editFields = FormUtil.getInstance().getReadFormFieldsAuth(voSelectEdit.getEditfield());
 			if(voEdit!=null)
 			{
				// An existing full-edit row gets the converted edit list, and its check, read and
				// hidden columns are cleared.
				String sqlUpdate = "update TF_HORIZON_WORKFORM_FIELDAUTH set EDITFIELD='"+editFields+"',CHECKFIELD='',READFIELD='',HIDDENFIELD='' where id='"+voEdit.getId()+"'";
				saveMap.put(sqlUpdate, null);
 			}else{
				// New row with a fresh UUID; AUTHFLAG '1' lets a later
				// getFieldAuthByFormId(...,"1") find it, so the next run updates the row instead
				// of inserting another.
				voEdit = new FormFieldsAuthDefineVO();
				voEdit.setId(Access.getUUID());
				voEdit.setAuthCode("allEdit");
				voEdit.setAuthName("全编辑表单字段权限");
				voEdit.setTableid(voSelectEdit.getTableid());
				voEdit.setFormid(formId);
				voEdit.setReadfield("");
				voEdit.setEditfield(voSelectEdit.getEditfield());
				voEdit.setCheckfield("");
				String sqlInsert = "insert into TF_HORIZON_WORKFORM_FIELDAUTH (ID,FORMID,AUTH_NAME,AUTH_CODE,TABLEID,EDITFIELD,AUTHFLAG " +
 						") values('"+voEdit.getId()+"','"+voEdit.getFormid()+"','"+voEdit.getAuthName()+"','"+voEdit.getAuthCode()+"','"+voSelectEdit.getTableid()+"','"+editFields+"','1')";
 				saveMap.put(sqlInsert, null);
 			}
 		}
 		
 		// Same steps as the edit block, using the "view" definition and its readfield list.
 		FormFieldsAuthDefineVO voSelectRead = FormFieldsAuthDefineUtil.getInstance().getFormFieldsAuthInfoByIdFlag("",formId, dbIdentifier,"view");
 		if(voSelectRead!=null){
 			String readFields = FormUtil.getInstance().getReadFormFieldsAuth(voSelectRead.getReadfield());
 			if(voRead!=null)
 			{
 				// Mirrors the edit update: only READFIELD is filled and the other three columns
 				// are cleared.
 				String sqlUpdate = "update TF_HORIZON_WORKFORM_FIELDAUTH set EDITFIELD='',CHECKFIELD='',READFIELD='"+readFields+"',HIDDENFIELD='' where id='"+voRead.getId()+"'";
				saveMap.put(sqlUpdate, null);
 			}else{
				// New full-read row, inserted with AUTHFLAG '0' so that later runs find it and
				// update it.
				voRead = new FormFieldsAuthDefineVO();
				voRead.setId(Access.getUUID());
				voRead.setAuthCode("allRead");
				voRead.setAuthName("全只读表单字段权限");
				voRead.setTableid(voSelectRead.getTableid());
				voRead.setFormid(formId);
				voRead.setReadfield(voSelectRead.getReadfield());
				voRead.setEditfield("");
				voRead.setCheckfield("");
				String sqlInsert = "insert into TF_HORIZON_WORKFORM_FIELDAUTH (ID,FORMID,AUTH_NAME,AUTH_CODE,TABLEID,READFIELD,AUTHFLAG ) values('"+voRead.getId()+"','"+voRead.getFormid()+"','"+voRead.getAuthName()+"','"+voRead.getAuthCode()+"','"+voSelectRead.getTableid()+"','"+readFields+"','0')";
	 			saveMap.put(sqlInsert, null);
 			}
 		}
 		
 		// saveMap is never null here; the size test means that when neither an edit nor a view
 		// definition exists, no SQL runs and "0" is returned.
 		if((saveMap!=null)&&(saveMap.size()>0))
 		{
 			// All collected statements go to the database in one executeMultiUpdate call.
 			boolean isOk = Access.executeMultiUpdate(saveMap, dbIdentifier);
 			if(isOk)
 			{
 	 			// "1" is returned only when at least one statement ran and executeMultiUpdate
 	 			// reported success.
 	 			return "1";
 			}
 		}

 		// Covers both an empty map and a failed update.
 		return "0";
 	}
 	//根据formId获取FormFieldsAuth是否存在
 	private FormFieldsAuthDefineVO getFieldAuthByFormId(String formid,String identifier,String flag){
 		// Only the id column is selected, so the returned VO carries just its id, which is all the
 		// caller reads.
 		String sql = "select id from TF_HORIZON_WORKFORM_FIELDAUTH where formid=? and authflag=?";
 		List lstConditions = new ArrayList();
 		lstConditions.add(formid);
 		lstConditions.add(flag);
 		// Counts matching rows first and returns null when there are none; otherwise the single
 		// matching row is mapped to a VO.
 		if(Access.getRsCount(sql, lstConditions, identifier)>0)
 			return (FormFieldsAuthDefineVO)Access.getSingleObject(sql, lstConditions, FormFieldsAuthDefineVO.class, identifier);
 		return null;
 	}
 	//查询字段权限名称是否重复
 	private boolean validFormFieldsAuthRepeat(String fieldAuthName,String formid,String id,String dbIdentifier)
 	{
  		// The id!=? clause leaves out the record being edited, so saving a permission under its
  		// own unchanged name is not reported as a repeat.
  		String sql = "select id from TF_HORIZON_WORKFORM_FIELDAUTH where formid=? and auth_name=? and id!=?";
 		
 		List lstConditions = new ArrayList();
 		lstConditions.add(formid);
 		lstConditions.add(fieldAuthName);
 		// null2Empty turns a null id into a string, so all three placeholders still get a
 		// parameter.
 		lstConditions.add(StringUtil.null2Empty(id));

 		// Any other matching row under the same form counts as a repeat.
 		if(Access.getRsCount(sql, lstConditions, dbIdentifier)>0)
 			return true;
 		return false;
 	}
 	//查询静态表单名称是否重复
 	private boolean validFormStaticRepeat(String fieldAuthName,String formid,String id,String dbIdentifier)
 	{
  		// Same pattern as the field-permission check but on the static-form table; the parameter
  		// named fieldAuthName carries the static form name here.
  		String sql = "select id from TF_HORIZON_FORM_STATIC where formid=? and static_name=? and id!=?";
 		
 		List lstConditions = new ArrayList();
 		lstConditions.add(formid);
 		lstConditions.add(fieldAuthName);
 		lstConditions.add(StringUtil.null2Empty(id));

 		// Returns true as soon as one other record with this name exists under the form.
 		if(Access.getRsCount(sql, lstConditions, dbIdentifier)>0)
 			return true;
 		return false;
 	}
}
