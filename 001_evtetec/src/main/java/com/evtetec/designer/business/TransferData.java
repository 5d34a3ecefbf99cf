/*
 * Moves designer definitions between databases. It lists modules with their tables or views for
 * the client, exports modules, menus, tables, views or view templates as one document, and imports
 * such a document back. Export reads rows through DesignerAccess into beans and writes each bean
 * list inside an element named by its fully qualified class. It wraps these in <Root>, appends an
 * attachment string of Base64 HTML form code and graphic-form pictures split by '#', and
 * Base64-encodes the whole when isChange is set. Import reverses this: each bean class queues its
 * own SQL into one shared save map, create-table statements and optional module deletes are added,
 * permissions are granted, the map runs as one batch, and then the HTML and picture blobs are
 * written. Each export helper takes a StringBuffer holding a quoted id list and replaces its
 * content with the XML it produces.
 */
package com.evtetec.designer.business;

import com.evtetec.common.collect.Lists;
import com.evtetec.core.HorizonCore;
import com.evtetec.db.Access;
import com.evtetec.designer.designer.DesignerAccess;
import com.evtetec.designer.designer.StaticFun;
import com.evtetec.designer.designer.vo.ImplApp;
import com.evtetec.designer.designer.vo.ImplSQL;
import com.evtetec.designer.designer.vo.app.DeptVO;
import com.evtetec.designer.designer.vo.app.ManagerVO;
import com.evtetec.designer.designer.vo.app.ModuleVO;
import com.evtetec.designer.designer.vo.app.RelationVO;
import com.evtetec.designer.designer.vo.form.DefaultFormVO;
import com.evtetec.designer.designer.vo.form.FieldDivVO;
import com.evtetec.designer.designer.vo.form.FieldMapVO;
import com.evtetec.designer.designer.vo.form.FormFieldVO;
import com.evtetec.designer.designer.vo.form.FormFieldsAuthDefineVO;
import com.evtetec.designer.designer.vo.form.FormStaticVO;
import com.evtetec.designer.designer.vo.form.GraphicFormVO;
import com.evtetec.designer.designer.vo.form.HZEventVO;
import com.evtetec.designer.designer.vo.form.HtmlFormVO;
import com.evtetec.designer.designer.vo.form.SubFormVO;
import com.evtetec.designer.designer.vo.form.TableButtonVO;
import com.evtetec.designer.designer.vo.form.TableRelationVO;
import com.evtetec.designer.designer.vo.menu.MenuVO;
import com.evtetec.designer.designer.vo.relationtable.RelationTableVO;
import com.evtetec.designer.designer.vo.serial.SerialVO;
import com.evtetec.designer.designer.vo.table.TableFieldVO;
import com.evtetec.designer.designer.vo.table.TableVO;
import com.evtetec.designer.designer.vo.template.TemplateVO;
import com.evtetec.designer.designer.vo.view.QueryVO;
import com.evtetec.designer.designer.vo.view.ViewButtonVO;
import com.evtetec.designer.designer.vo.view.ViewFieldVO;
import com.evtetec.designer.designer.vo.view.ViewVO;
import org.apache.axis.encoding.Base64;
import org.dom4j.Element;
import com.evtetec.platform.constants.permission.ResourceAuthEnum;
import com.evtetec.platform.constants.permission.ResourceAuthGroupEnum;
import com.evtetec.platform.permission.service.api.ResourceAuthGrant;
import com.evtetec.platform.permission.service.api.ResourceAuthValidate;
import com.evtetec.util.xml.bean.BeanToXml;
import com.evtetec.util.xml.bean.XmlBeanFactory;
import com.evtetec.util.xml.bean.XmlToBean;
import com.evtetec.utils.StringUtil;
import com.evtetec.wf.definition.tools.HZElement;
import com.evtetec.wf.definition.tools.XMLParseUtil;
import com.evtetec.workflow.designer.wf.WorkFlow;
import com.evtetec.workflow.form.FormStaticSQL;

import flex.messaging.FlexContext;
import flex.messaging.io.amf.ASObject;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class TransferData {
    /**
     * Lazily created single instance; volatile, so the double-checked locking in getInstance
     * publishes a fully constructed object to other threads.
     */
    private static volatile TransferData singleClass=null;

    /**
     * Takes the class lock only while the field is still null; the second null check inside the
     * lock stops two threads that both saw null from each building an instance.
     */
    public static TransferData getInstance() {
        if (singleClass == null) {
            synchronized (TransferData.class) {
                if (singleClass == null) {
                    singleClass=new TransferData();
                }
            }
        }
        return singleClass;
    }
    
    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private TransferData(){
        
    }
	/**
	 * When true, exportData Base64-encodes the UTF-8 XML and importData Base64-decodes the
	 * incoming bytes before parsing. Both sides read this same flag, so a document only imports
	 * correctly under the setting it was exported with.
	 */
	private static boolean isChange = true;

	/**
	 * 获取所有应用及以下的表
	 * 
	 * @param dbIdentifier 数据库连接名称
	 * @param needCheckAuth 是否检查登录人的模块权限
	 * @return 设计器列表
	 */
	public List getAppTable(String dbIdentifier,boolean needCheckAuth) {
		// Modules and all tables are read in two queries, and listToMap groups the tables by appid
		// so each module's list is a single map lookup.
		List applist = AppUtil.getInstance().getAppModelList(1,dbIdentifier);
		List tablelist = TableUtil.getInstance().getAllTables(dbIdentifier);
		LinkedHashMap tableMap = listToMap(tablelist);
		// With the check on, only modules whose id is in the current user's DESIGN-permission list
		// for the MODULEOPER group are returned; other modules are dropped from the result, not
		// just left without tables.
		if(needCheckAuth){
            List<String> resGroups = Lists.newArrayList();
            resGroups.add(ResourceAuthGroupEnum.MODULEOPER.getCode());
            List<String> lstHaveAuth = ResourceAuthValidate.findUserResourceAuthList(HorizonCore.USER_ID.value(), ResourceAuthEnum.DESIGN.getCode(), resGroups);
            List lstResult = new ArrayList();
            for (int i = 0, n = applist.size(); i < n; i++) {
                ModuleVO mVo = (ModuleVO) applist.get(i);
                String moduleId = mVo.getId();
                if(lstHaveAuth.contains(moduleId)){
                    // A module with no tables gets null here rather than an empty list, because
                    // the map holds no entry for its id.
                    mVo.setExtlist((ArrayList) tableMap.get(mVo.getId()));
                    lstResult.add(mVo);
                }
            }
            return lstResult;
		}else{
		    // Without the check every module is returned, changed in place with its table list.
		    for (int i = 0, n = applist.size(); i < n; i++) {
	            ModuleVO mVo = (ModuleVO) applist.get(i);
	            mVo.setExtlist((ArrayList) tableMap.get(mVo.getId()));
	        }
		    return applist;
		}
	}
	
	/**
	 * 获取所有应用及以下的表(参数判断如果模块下一张表也没有则过滤模块)
	 * 
	 * @param dbIdentifier 数据库连接名称
	 * @param needCheckAuth 是否检查登录人的模块权限
	 * @return 设计器列表
	 */
	public List getAppTableExport(String dbIdentifier,boolean needCheckAuth) {
        // Same grouping as getAppTable, but under the permission check a module is kept only when
        // it is authorized and has at least one table; an authorized module with no tables is left
        // out of the export tree.
        List applist = AppUtil.getInstance().getAppModelList(1,dbIdentifier);
        List tablelist = TableUtil.getInstance().getAllTables(dbIdentifier);
        LinkedHashMap tableMap = listToMap(tablelist);
        if(needCheckAuth){
            List<String> resGroups = Lists.newArrayList();
            resGroups.add(ResourceAuthGroupEnum.MODULEOPER.getCode());
            List<String> lstHaveAuth = ResourceAuthValidate.findUserResourceAuthList(HorizonCore.USER_ID.value(), ResourceAuthEnum.DESIGN.getCode(), resGroups);
            List lstResult = new ArrayList();
            for (int i = 0, n = applist.size(); i < n; i++) {
                ModuleVO mVo = (ModuleVO) applist.get(i);
                String moduleId = mVo.getId();
                if(lstHaveAuth.contains(moduleId)){
                    List lstTableModuleMap = (ArrayList)tableMap.get(mVo.getId());
                    if(lstTableModuleMap != null && lstTableModuleMap.size() > 0){
                        mVo.setExtlist((ArrayList) tableMap.get(mVo.getId()));
                        lstResult.add(mVo);
                    }
                }
            }
            return lstResult;
        }else{
            // Without the check no module is removed: modules with tables get their list, and the
            // rest keep whatever extlist getAppModelList gave them, because setExtlist is not
            // called for them.
            for (int i = 0, n = applist.size(); i < n; i++) {
                ModuleVO mVo = (ModuleVO) applist.get(i);
                List lstTableModuleMap = (ArrayList)tableMap.get(mVo.getId());
                if(lstTableModuleMap != null && lstTableModuleMap.size() > 0){
                    mVo.setExtlist((ArrayList) tableMap.get(mVo.getId()));
                }
            }
            return applist;
        }
    }
	
	/**
	 * 获取租户下所有应用及以下的表
	 * 
	 * @param dbIdentifier 数据源参数
	 * @param tenantCode 租户-公共租户为空
	 * @return 设计器列表
	 */
	public List getAppTableByTenantCode(String dbIdentifier,String tenantCode) {
		// Tenant variant: the module list and the table list are both filtered by tenantCode, no
		// permission check is made, and modules without tables get a null extlist.
		List applist = AppUtil.getInstance().getAppModelListNew(tenantCode,1,dbIdentifier);
		List tablelist = TableUtil.getInstance().getAllTablesByTenantCode(dbIdentifier,tenantCode);
		LinkedHashMap tableMap = listToMap(tablelist);
		for (int i = 0, n = applist.size(); i < n; i++) {
			ModuleVO mVo = (ModuleVO) applist.get(i);
			mVo.setExtlist((ArrayList) tableMap.get(mVo.getId()));
		}
		return applist;
	}
	/**
	 * 按应用ID分组对象列表
	 * 
	 * @param alllist 对象list
	 * @return 应用ID到对象列表的映射
	 */
	private LinkedHashMap listToMap(List alllist) {
		// tmpList caches the list for the appid seen last, so a run of items with the same appid
		// appends without a map lookup. When the appid changes, the existing list is fetched or a
		// new one registered, so interleaved input still groups correctly. Example: appids A, A,
		// B, A give {A=[1st, 2nd, 4th], B=[3rd]}, with keys in first-seen order, A then B. Every
		// item must implement ImplApp, or the cast fails.
		LinkedHashMap back = new LinkedHashMap();
		List tmpList = new ArrayList();
		String appid = "";
		for (int i = 0, n = alllist.size(); i < n; i++) {
			ImplApp tVo = (ImplApp) alllist.get(i);
			if (!tVo.getAppid().equals(appid)) {
				appid = tVo.getAppid();
				tmpList = (ArrayList) back.get(appid);
				if (tmpList == null) {
					tmpList = new ArrayList();
					back.put(appid, tmpList);
				}
			}
			tmpList.add(tVo);
		}
		return back;
	}

	/**
	 * 获取所有视图
	 * 
	 * @param dbIdentifier 数据源参数
	 * @param needCheckAuth 是否权限过滤
	 * @return 设计器列表
	 */
	public List getAppView(String dbIdentifier,boolean needCheckAuth) {
		// Same shape as getAppTable, but groups views from ViewUtil instead of tables; the
		// permission filter and the null extlist for modules without views work the same way.
		List applist = AppUtil.getInstance().getAppModelList(1,dbIdentifier);
		List viewlist = ViewUtil.getInstance().getAllView(dbIdentifier);
		LinkedHashMap tableMap = listToMap(viewlist);
		if(needCheckAuth){
		    List<String> resGroups = Lists.newArrayList();
	        resGroups.add(ResourceAuthGroupEnum.MODULEOPER.getCode());
	        List<String> lstHaveAuth = ResourceAuthValidate.findUserResourceAuthList(HorizonCore.USER_ID.value(), ResourceAuthEnum.DESIGN.getCode(), resGroups);
	        List lstResult = new ArrayList();
            for (int i = 0, n = applist.size(); i < n; i++) {
                ModuleVO mVo = (ModuleVO) applist.get(i);
                String moduleId = mVo.getId();
                if(lstHaveAuth.contains(moduleId)){
                    mVo.setExtlist((ArrayList) tableMap.get(mVo.getId()));
                    lstResult.add(mVo);
                }
            }
            return lstResult;
		}else{
		    for (int i = 0, n = applist.size(); i < n; i++) {
		        ModuleVO mVo = (ModuleVO) applist.get(i);
		        mVo.setExtlist((ArrayList) tableMap.get(mVo.getId()));
		    }
		    return applist;
		}
	}

	/**
	 * 获取租户下所有视图
	 * 
	 * @param dbIdentifier 数据源参数
	 * @param tenantCode 租户-公共租户为空
	 * @return 设计器列表
	 */
	public List getAppViewByTenantCode(String dbIdentifier,String tenantCode) {
		// Tenant variant for views: modules and views are both filtered by tenantCode, and no
		// permission check is made.
		List applist = AppUtil.getInstance().getAppModelListNew(tenantCode,1,dbIdentifier);
		List viewlist = ViewUtil.getInstance().getAllViewByTenantCode(dbIdentifier,tenantCode);
			LinkedHashMap tableMap = listToMap(viewlist);
		for (int i = 0, n = applist.size(); i < n; i++) {
			ModuleVO mVo = (ModuleVO) applist.get(i);
			mVo.setExtlist((ArrayList) tableMap.get(mVo.getId()));
		}
		return applist;
	}
	
	/**
	 * 获取单个应用下的公共表
	 *
	 * @param appid 应用Id
	 * @param dbIdentifier 数据源参数
	 * @return 设计器列表
	 */
	public List getPublicForm(String appid,String dbIdentifier) {
        // Delegates straight to TableUtil for the given appid, without any grouping or permission
        // filter.
        return TableUtil.getInstance().getAllTablesByAppId(appid,dbIdentifier);
    }

	/**
	 * 导出数据模型定义数据
	 * 
	 * @param dType 导出类型（model-模块，flow-流程，navmenu-菜单，modeldb-表，modelview-视图，publicform-公共表，viewdefault-公共视图，viewtemplate-视图模板）
	 * @param dAll 是否全部导出
	 * @param list 如果不是全部导出范围
	 * @param dbIdentifier 数据源参数
	 * @param tenantCode 租户-公共租户为空
	 * @return 导出结果
	 */
	public String exportData(String dType, boolean dAll, ArrayList list,String dbIdentifier, String tenantCode) {
	    // A flow export ignores dAll and uses only the first element of list as the flow id. The
	    // packaging below is skipped, and WorkFlow produces the entire returned string.
	    if(dType!=null && dType.equals("flow")){
	        String flowId=(String)list.get(0);
	        WorkFlow workFlow=new WorkFlow();
	        return workFlow.getExportFlow(flowId,dbIdentifier);
	    }
		// ids first carries the quoted id list for the chosen type and is then overwritten with
		// XML by the export helpers. att receives the attachment string only from exports that
		// include tables.
		StringBuffer ids = new StringBuffer();
		StringBuffer att = new StringBuffer();//复杂对象（内容方式解决）
		if (!dAll) {
			// getIdsFromList puts a comma before every id, so the first character is removed; two
			// picked leaves give ",'X','Y'", which becomes "'X','Y'".
			getIdsFromList(ids, list);
			ids.deleteCharAt(0);
		}
		if (dType.equals("model")) {
			// Exporting all modules means every module the user may design: the authorized id list
			// is used and dAll is cleared, so exportModel filters by those ids. With no authorized
			// module the export is an empty string.
			if(dAll){
				ids.append(getHasAuthModuleIds(FlexContext.getHttpRequest()));
				if(ids.length()==0){
					return "";
				}
				dAll = false;
			}
			att = exportModel(ids, dAll, dbIdentifier, tenantCode);
		} else if (dType.equals("navmenu")) {
			// An empty authorized list is not rejected for menus; ids stays empty and exportMenu
			// then reads the top-level menus instead of module menus.
			if(dAll){
				ids.append(getHasAuthModuleIds(FlexContext.getHttpRequest()));
			}
			exportMenu(ids, dbIdentifier, tenantCode);
		} else if (dType.equals("modeldb")) {
			// All tables here means tables registered in the module design relation under
			// authorized modules, excluding the public application appid. An empty result ends the
			// export with an empty string before any XML is built.
			if(dAll){
				String authIds = getHasAuthModuleIds(FlexContext.getHttpRequest());
				if(authIds.length()==0){
					return "";
				}
				String sql = "select a.typeid from TSR_HORIZON_Module_Design a where a.app_type='TF_HORIZON_TABLE' and a.appid<>'HZPublicApplicationUNID000000000' and a.appid in(" + authIds + ")";
				getidlist(ids, sql, dbIdentifier);
				if(ids.length()==0){
					return "";
				}
			}
			// exportDB returns the attachment string of HTML form code and pictures, which is
			// placed after </Root> below.
			att = exportDB(ids, dbIdentifier,getHasAuthModuleIds(FlexContext.getHttpRequest()));
		} else if (dType.equals("modelview")) {
			// Same selection as modeldb but for view registrations; views carry no attachments, so
			// att stays empty.
			if(dAll){
				String authIds = getHasAuthModuleIds(FlexContext.getHttpRequest());
				if(authIds.length()==0){
					return "";
				}
				String sql = "select a.typeid from TSR_HORIZON_Module_Design a where a.app_type='TF_HORIZON_VIEW' and a.appid<>'HZPublicApplicationUNID000000000' and a.appid in(" + authIds + ")";
				getidlist(ids, sql, dbIdentifier);
				if(ids.length()==0){
					return "";
				}
			}
			exportView(ids, dbIdentifier,getHasAuthModuleIds(FlexContext.getHttpRequest()));
		} else if (dType.equals("publicform")) {
			// Public tables are those registered under the public application appid only, with no
			// permission filter applied.
			if(dAll){
				String sql = "select a.typeid from TSR_HORIZON_Module_Design a where a.app_type='TF_HORIZON_TABLE' and a.appid='HZPublicApplicationUNID000000000'";
				getidlist(ids, sql, dbIdentifier);
				if(ids.length()==0){
					return "";
				}
			}
			att = exportDB(ids, dbIdentifier,"");
		}else if (dType.equals("viewdefault")) {
			// Public views are selected the same way as public tables, but by the TF_HORIZON_VIEW
			// type.
			if(dAll){
				String sql = "select a.typeid from TSR_HORIZON_Module_Design a where a.app_type='TF_HORIZON_VIEW' and a.appid='HZPublicApplicationUNID000000000'";
				getidlist(ids, sql, dbIdentifier);
				if(ids.length()==0){
					return "";
				}
			}
			exportView(ids, dbIdentifier,"");
		}else if (dType.equals("viewtemplate")) {
			// View templates have no dAll branch: with nothing selected ids is empty, and
			// exportViewTemplate reads every template.
			exportViewTemplate(ids, dbIdentifier);
		}
		// The final layout is <Root>XML</Root> followed directly by att, for example
		// "<Root>...</Root>htmlId,htmlB64#picId,picB64". importData finds the split point by
		// searching for </Root>.
		ids.insert(0, "<Root>").append("</Root>");
		ids.append(att);
		// UTF-8 is a charset every Java platform must support, so getBytes does not throw here;
		// the Base64 text is what importData expects while isChange is true.
		if (isChange) {
			byte[] all = null;
			try {
				all = ids.toString().getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			String allS = Base64.encode(all);
			return allS;
		} else {
			// Plain-XML branch: the document is returned without encoding.
			System.out.println("XML生成完毕！");
			return ids.toString();
		}
	}

    /**
     * Builds the module ids on which the current user holds DESIGN permission in the MODULEOPER
     * group, as quoted, comma-separated text for an SQL in(...) clause. Ids M1 and M2 give
     * "'M1','M2'"; no permission gives an empty string, which callers test with length()==0.
     */
    private String getHasAuthModuleIds(HttpServletRequest request) {
        List<String> resGroups = Lists.newArrayList();
        resGroups.add(ResourceAuthGroupEnum.MODULEOPER.getCode());
        List<String> lstHaveAuth = ResourceAuthValidate.findUserResourceAuthList(HorizonCore.USER_ID.value(), ResourceAuthEnum.DESIGN.getCode(), resGroups);
        StringBuffer sb = new StringBuffer();
        for(int i=0;i<lstHaveAuth.size();i++) {
            String id = lstHaveAuth.get(i).toString();
            // The last id gets no trailing comma, so the text never ends with one.
            if(i!=lstHaveAuth.size()-1) {
                sb.append("'"+id+"',");
            }else {
                sb.append("'"+id+"'");
            }
        }
        return sb.toString();
    }

    /**
	 * 获取并导入基础数据(通用方法)
	 * 
	 * @param data 基础数据（文件读取）
	 * @param deltable 是否先干掉表再创建而被
	 * @param dbIdentifier 数据源中文
	 * @param filepos 文件读取位置
	 * @param tenantCode 租户-公共租户为空
	 * @param para 参数，目前存粹是流程数据
	 * @param userId 导入人员ID
	 * @return 是否导入成功(三个值，进度，结果(成功，失败)，提示)
	 */
	public String[] importDataByTenantCode(byte[] data, boolean deltable, String dbIdentifier, int filepos, String tenantCode, List para, String userId) {
	    // General import entry; it never deletes existing module definitions first, because
	    // isFirstDelModule is passed as false.
	    return importData(data,deltable,dbIdentifier,filepos,tenantCode,para,userId,false);
	}
	
	 /**
     * 获取并导入基础数据(流程设计器)
     * 
     * @param data 基础数据（文件读取）
     * @param deltable 是否先干掉表再创建而被
     * @param dbIdentifier 数据源中文
     * @param filepos 文件读取位置
     * @param tenantCode 租户-公共租户为空
     * @param para 参数，目前存粹是流程数据
     * @param userId 导入人员ID
     * @param isFirstDelModule 判断模块已经存在时是否删除原数据，新创建模块不需要删除
     * @return 是否导入成功(三个值，进度，结果(成功，失败)，提示)
     */
    public String[] importDataByDesigner(byte[] data, boolean deltable, String dbIdentifier, int filepos, String tenantCode, List para, String userId, boolean isFirstDelModule) {
        // Designer entry; it passes isFirstDelModule through, so the existing definitions of each
        // imported module can be queued for deletion before the new ones are inserted.
        return importData(data,deltable,dbIdentifier,filepos,tenantCode,para,userId,isFirstDelModule);
    }
	
	/**
	 * Returns {filepos echoed back, "成功" or "失败", message}. The steps run in a fixed order: check
	 * the database type, handle a flow payload in para, decode and parse the document, let each
	 * bean class queue its SQL, optionally queue deletes of existing modules, queue table
	 * creation, grant permissions, execute the main batch, run third-party batches, then write the
	 * HTML and picture blobs. Blobs are written only after the main batch succeeds.
	 */
	private String[] importData(byte[] data, boolean deltable, String dbIdentifier, int filepos, String tenantCode, List para, String userId, boolean isFirstDelModule) {
		// Platform view names that are never created as tables, even when a TableVO with that name
		// is imported; they are compared against the lower-cased table name.
		List lstViewTableNames = new ArrayList();
		lstViewTableNames.add("vd_horizon_todo");
		lstViewTableNames.add("vd_horizon_havedone");
		lstViewTableNames.add("vd_horizon_todo_maxsendtime");
		lstViewTableNames.add("vm_horizon_monitor");
		lstViewTableNames.add("vm_horizon_monitor_status");
		lstViewTableNames.add("vm_horizon_flownode");
		lstViewTableNames.add("vf_horizon_auth_check");
		lstViewTableNames.add("vf_horizon_auth_check_v7");
		lstViewTableNames.add("vf_horizon_module_design");
		lstViewTableNames.add("vf_horizon_nogrant");
		lstViewTableNames.add("vf_horizon_role_member");
		lstViewTableNames.add("vd_hz_worklist");
		lstViewTableNames.add("vw_hz_work_read");
		//返回结果code
		String[] result = new String[3];
		// result[0] always echoes filepos unchanged; result[1] holds the outcome word and
		// result[2] the message shown to the user.
		result[0] = filepos + "";
		// dbtype later selects the DDL dialect; -1 means the type could not be determined, and
		// then nothing is parsed or executed.
		int dbtype = StaticFun.getInstance().getDBType(dbIdentifier);
		if (dbtype == -1) {
			System.out.println("导入失败！(无法获取当前数据库类型)");
			result[1] = "失败";
			result[2] = "导入失败！(无法获取当前数据库类型)";
			return result;
		}
		//新流程解析
		if (para != null && para.size() > 1) {
			String saveFlag = (String) para.get(0);
			HZElement workXML = XMLParseUtil.convertStringToXML((String) para.get(1));
			if (workXML == null) {
				System.out.println("数据格式破坏，无法还原！");
				result[1] = "失败";
				result[2] = "数据格式破坏，无法还原！";
				return result;
			} else {
				String xmlResult = com.evtetec.workflow.designer.wf.XMLFlowUtil.saveFlow(workXML,saveFlag,userId,tenantCode,dbIdentifier);
				if (xmlResult != "") {
					System.out.println("导入成功！");
					result[1] = "成功";
					result[2] = "完美导入！";
					return result;
				} else {
					System.out.println("导入失败！");
					result[1] = "失败";
					result[2] = "导入失败！(保存流程时出错)";
					return result;
				}
			}
		}
		//新流程解析结束
		List tables = new ArrayList();
		// Mirrors exportData: the bytes are Base64 text and are decoded back into the UTF-8
		// document first.
		if (isChange) {
			String allS = new String(data);
			data = Base64.decode(allS);
		}
		String dstr = "";
		try {
			dstr = new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		// 7 is the length of "</Root>", so xml keeps the closing tag and att is everything after
		// it; "<Root>..</Root>a,b#c,d" splits into the Root element and "a,b#c,d".
		int pos = dstr.indexOf("</Root>") + 7;
		String xml = dstr.substring(0, pos);//封装的数据--模型信息
		String att = dstr.substring(pos);//附件信息（默认是html表单与审批痕迹图）<htmlformid>,htmldata#<picid>,picdata
		// saveMap is the single batch for the main data source. StaticFun supplies it with
		// separate delete and insert sections, reached through getDeleteMap and getInsertMap, and
		// getAllSaveMap produces what is finally executed.
		LinkedHashMap saveMap = StaticFun.getInstance().getNewSaveMap();
		
		HZElement XML = XMLParseUtil.convertStringToXML(xml);
		if (XML == null) {
			System.out.println("数据格式破坏，无法还原！");
			result[1] = "失败";
			result[2] = "数据格式破坏，无法还原！";
			return result;
		}
		//收集需要导入的模块id
		List lstImportModuleIds = new ArrayList();
		//收集需要导入的表单和视图的id
		List importFormAndViewAuthIds = new ArrayList();
		//收集需要导入的按钮的id
		List importButtonAuthIds = new ArrayList();
		// Each child of <Root> is named by a fully qualified bean class (see objectToXML), and its
		// datas child holds the serialized beans. The same datas element is scanned for module,
		// form, view and button ids used later for permission grants.
		List<HZElement> datas = XMLParseUtil.getElementList(XML, "");
		for (int i = 0, n = datas.size(); i < n; i++) {
			HZElement objsXML = datas.get(i);
			HZElement dataXML = XMLParseUtil.getElement(objsXML, "datas");
			// Only TableVO elements return a list; those tables are the candidates for physical
			// creation below.
			List tmpLst = getXMLSQL(saveMap, dataXML, objsXML.getName());
			if (tmpLst != null) {
				tables.addAll(tmpLst);
			}
			//收集需要导入的模块id，用于权限分配
			getImportModuleIds(dataXML,lstImportModuleIds);
			//收集需要导入的表单和视图的id，用于权限分配
			getImportFormAndButtonAuthIds(dataXML, importFormAndViewAuthIds, importButtonAuthIds);
		}
		//若采用全量更新的方式则导入前清除原模块相关信息
		if(isFirstDelModule && lstImportModuleIds != null && lstImportModuleIds.size() > 0){
		    for(int i=0;i<lstImportModuleIds.size();i++){
                String moudleId = (String) lstImportModuleIds.get(i);
                delAppModel(moudleId,dbIdentifier,StaticFun.getInstance().getDeleteMap(saveMap));
            }
		}
		// One save map per third-party data source name, so each source gets its own batch, run
		// through Access after the main batch.
		LinkedHashMap otherDbSourceMap = new LinkedHashMap();//存放第三方数据源建表信息
		if (tables.size() > 0) {
			// allTables lists the tables already present in the main data source; createTable uses
			// it to choose between skipping, dropping and recreating, or creating.
			List allTables = DesignerAccess.getTableNames(dbIdentifier);
			for (int i = 0, n = tables.size(); i < n; i++) {
				TableVO tVo = (TableVO) tables.get(i);
				String tablename = tVo.getTablename().toLowerCase();
				// Names shorter than two characters cannot be checked by the prefix test below and
				// are skipped.
				if (tablename.length() < 2) {
					continue;
				}
				char first = tablename.charAt(0);
				char second = tablename.charAt(1);
				// A name starting with 't' followed by a letter from 'a' to 'y' is skipped as a
				// platform table: "tf_x" is skipped, while "t_x" ('_' sorts before 'a') and "tz_x"
				// ('z' is excluded by <) go on to be created.
				if (first == 't' && second >= 'a' && second < 'z') {
					continue;
				}
				if (lstViewTableNames.contains(tablename)) {
					continue;
				}
				ArrayList lst = new ArrayList(1);
				lst.add(tVo.getId());
				//确认表名是否存在-超出26位的不需要创建记录表
				//如果不存在-创建表，创建所有字段
				List fields = DesignerAccess.getMultiObject("select a.*,b.serial_name,t6.Relation_title from TF_HORIZON_Table_Field a left join TF_HORIZON_Number_Format b "
				        + " on a.doccoderule=b.id  left join TF_HORIZON_FORM_MRTABLE t6 on a.RFIELDID=t6.id where tableid=? order by a.field_order", lst, TableFieldVO.class, dbIdentifier);
				// The field query runs before saveMap executes, so it reads the field rows already
				// stored under this table id, in field_order, with the serial name and relation
				// title joined in.
				if (fields != null) {
				    int tableIsThird = tVo.getIsthirddb();//是否第三方数据源
	                String dbThrid = tVo.getDbidentifier();//第三方数据源名称
					// A table goes to its own data source only when it is flagged third-party (1),
					// names a source, and that source differs from the current one; otherwise it
					// is created in the main source through saveMap.
					if(tableIsThird == 1 && StringUtil.hasValue(dbThrid) && !dbThrid.equals(dbIdentifier)){//第三方数据源
					    List allTablesThird = DesignerAccess.getTableNames(dbThrid);
					    // The first table for a source creates that source's map; later tables for
					    // the same source add to the existing map, so all of one source's DDL runs
					    // in one batch.
					    if(otherDbSourceMap != null && otherDbSourceMap.containsKey(dbThrid)){
					        LinkedHashMap dataMap = (LinkedHashMap)otherDbSourceMap.get(dbThrid);
					        createTable4Third(tablename,fields,allTablesThird,dbtype,dataMap,deltable);
					        otherDbSourceMap.put(dbThrid, dataMap);
					    }else{
					        LinkedHashMap singleSaveMap = new LinkedHashMap();
					        createTable4Third(tablename,fields,allTablesThird,dbtype,singleSaveMap,deltable);
					        otherDbSourceMap.put(dbThrid, singleSaveMap);
					    }
					}else{
					    // deltable decides whether an existing table is dropped and recreated or
					    // left alone.
					    createTable(tablename, fields, allTables, dbtype, saveMap, deltable);
					}
				}
			}
		}
		
		StringBuffer backstr1 = new StringBuffer();
		StringBuffer backstr2 = new StringBuffer();
		
		//为导入的模块添加权限，默认当前导入人员为拥有者
		if(!lstImportModuleIds.isEmpty() && StringUtil.hasValue(userId)){
		    for(int i=0;i<lstImportModuleIds.size();i++){
	            String id = lstImportModuleIds.get(i).toString();	            
	            List<String> bizIds = Lists.newArrayList();
	            bizIds.add(id);
	            ResourceAuthGrant.resourceAuthInit(bizIds,ResourceAuthGroupEnum.MODULEOPER.getCode());
	        }
		}
		if(!importFormAndViewAuthIds.isEmpty() && StringUtil.hasValue(userId)){
            for(int i=0;i<importFormAndViewAuthIds.size();i++){
                String id = importFormAndViewAuthIds.get(i).toString();                
                List<String> bizIds = Lists.newArrayList();
                bizIds.add(id);
                ResourceAuthGrant.resourceAuthInit(bizIds,ResourceAuthGroupEnum.MODULEOPER.getCode());
            }
        }
		if(!importButtonAuthIds.isEmpty() && StringUtil.hasValue(userId)){
            for(int i=0;i<importButtonAuthIds.size();i++){
                String id = importButtonAuthIds.get(i).toString();                
                List<String> bizIds = Lists.newArrayList();
                bizIds.add(id);
                ResourceAuthGrant.resourceAuthInit(bizIds,ResourceAuthGroupEnum.FORMBUTTON.getCode());
            }
        }
		
		// One call executes everything queued in saveMap: the bean import SQL, module deletes and
		// table DDL. If it fails, no third-party DDL runs and no blob is written.
		boolean exResult = DesignerAccess.executeMultiUpdate(StaticFun.getInstance().getAllSaveMap(saveMap), dbIdentifier);
		if (exResult) {
		    // Third-party batches run one source at a time; a failure is counted rather than
		    // stopping the loop. Any failure then reports "成功" with a warning message and skips
		    // the blob step entirely.
		    if(otherDbSourceMap != null && otherDbSourceMap.size() > 0){
		        int iErrorCount = 0;
		        Iterator ite = otherDbSourceMap.keySet().iterator();
		        while(ite.hasNext()){
		            String key = (String)ite.next();
		            LinkedHashMap tmpSaveMap = (LinkedHashMap)otherDbSourceMap.get(key);
		            boolean isOk = Access.executeMultiUpdate(tmpSaveMap, key);
		            if(!isOk){//第三方数据源创建表结构失败
		                iErrorCount++;
		            }
		        }
		        if(iErrorCount > 0){
		            result[1] = "成功";
		            result[2] = "但涉及到第三方数据源建表操作错误！";
		            return result;
		        }
		    }
		    //先处理HTML,PIC已经可以分离出来了
			//#为分隔符
			//<htmlformid>,htmldata#<picid>,picdata
			int hpos = att.indexOf("#");
			if (hpos == -1) {
				result[1] = "成功";
				result[2] = "完美导入！";
				return result;
			}
			String html = att.substring(0, hpos);
			String[] htmlArr = html.split(",");
			// An empty HTML part takes this branch, for example att "#" from an export with
			// neither HTML nor pictures. Success is set first, and pictures are written without
			// checking updateBlob's result.
			if (html.length() == 0 || htmlArr.length < 2) {
				System.out.println("导入成功！");
				result[1] = "成功";
				result[2] = "完美导入！";
				//没有HTML表单时仍导入审批图，不检查结果
				if (StringUtil.hasValue(att)) {
					String pic = att.substring(hpos + 1);
					if (StringUtil.hasValue(pic)) {
						String[] picArr = pic.split(",");
						if (picArr != null && picArr.length > 0) {
							// Entries come as id, data pairs, so the index steps by 2: picArr[0]
							// is an id, picArr[1] its Base64 data, and so on.
							for (int i = 0, n = picArr.length; i < n; i += 2) {
								String picid = picArr[i];
								String picdata = picArr[i + 1];
								byte[] bytepic = Base64.decode(picdata);
								ByteArrayInputStream in = new ByteArrayInputStream(bytepic);
								DesignerAccess.updateBlob("TF_HORIZON_Form_Graphics", "backpic", in, picid, dbIdentifier);
							}
						}
					}
				}
				return result;
			} else {
				// Each HTML form's Base64 code is decoded and stored in the htmlcode blob of its
				// TF_HORIZON_FORM_HTML row. Failed writes are collected as "\nid,data" lines in
				// backstr1 for the message.
				for (int i = 0, n = htmlArr.length; i < n; i += 2) {
					String htmlid = htmlArr[i];
					String htmldata = htmlArr[i + 1];
					byte[] bytehtml = Base64.decode(htmldata);
					try {
						String htmls = new String(bytehtml, "UTF-8");
						bytehtml = htmls.getBytes("UTF-8");

					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

					ByteArrayInputStream in = new ByteArrayInputStream(bytehtml);
					boolean back = DesignerAccess.updateBlob("TF_HORIZON_FORM_HTML", "htmlcode", in, htmlid, dbIdentifier);
					if (!back) {
						backstr1.append("\n").append(htmlid).append(",").append(htmldata);
					}
				}
				String pic = att.substring(hpos + 1);
				
				String[] picArr = pic.split(",");
				// No pictures: the outcome depends only on the HTML writes.
				if (pic.length() == 0 || picArr.length < 2) {
					// More than 32 characters means at least one failure was recorded; one failed
					// 32-character id already adds 34 characters ("\n", id, ",") before its data.
					if (backstr1.length() > 32) {
						backstr1.insert(0, "Html表单内容以下没有正确导入\n");
						System.out.println(backstr1.toString());
						result[1] = "失败";
						result[2] = backstr1.toString();
						return result;
					} else {
						System.out.println("导入成功！");
						result[1] = "成功";
						result[2] = "完美导入！";
						return result;
					}
				} else {
					// Pictures go to the backpic blob of TF_HORIZON_Form_Graphics, keyed by id;
					// failed writes collect in backstr2.
					for (int i = 0, n = picArr.length; i < n; i += 2) {
						String picid = picArr[i];
						String picdata = picArr[i + 1];
						byte[] bytepic = Base64.decode(picdata);
						ByteArrayInputStream in = new ByteArrayInputStream(bytepic);
						boolean back = DesignerAccess.updateBlob("TF_HORIZON_Form_Graphics", "backpic", in, picid, dbIdentifier);
                        if (!back) {
                            backstr2.append("\n").append(picid).append(",").append(picdata);
                        }
					}
					// When pictures failed, the HTML failure list, with its heading if there is
					// one, is placed in front, so the message lists HTML failures first and
					// picture failures after.
					if (backstr2.length() > 32) {
						if (backstr1.length() > 32) {
							backstr1.insert(0, "Html表单内容以下没有正确导入\n");
							backstr1.append("\n\n");
						}
						backstr2.insert(0, backstr1);
						System.out.println(backstr2.toString());
						result[1] = "失败";
						result[2] = backstr2.toString();
						return result;
					} else {
						System.out.println("导入成功！");
						result[1] = "成功";
						result[2] = "完美导入！";
						return result;
					}
				}
			}
		} else {
			// The main batch failed, so no third-party DDL ran and no blobs were written.
			System.out.println("导入失败！(基础数据导入失败)");
			result[1] = "失败";
			result[2] = "导入失败！(基础数据导入失败)";
			return result;
		}

	}

	
	/**
     * 获得模块的标识
     * 
     * @param data
     *            基础数据
     */
	private void getImportModuleIds(HZElement data, List lstImportModuleIds) {
		// Module ids are read from the upper-case "ID" child of each ModuleVO entry, unlike the
		// lower-case "id" child used for forms, views and buttons.
		getImportModuleElementIds(data,"com.evtetec.designer.designer.vo.app.ModuleVO","ID",lstImportModuleIds);
	}
	
	/**
     * 获取表单和视图的id
     * 
     * @param data 基础数据
     * @param importFormAndViewAuthIds 表单、视图ids
     * @param importButtonAuthIds 按钮ids
     */
	private void getImportFormAndButtonAuthIds(HZElement data, List importFormAndViewAuthIds, List importButtonAuthIds) {
        // Default forms, graphic forms and views share one id list, granted under MODULEOPER;
        // table buttons get their own list, granted under FORMBUTTON.
        getImportModuleElementIds(data,"com.evtetec.designer.designer.vo.form.DefaultFormVO","id",importFormAndViewAuthIds);
        getImportModuleElementIds(data,"com.evtetec.designer.designer.vo.form.GraphicFormVO","id",importFormAndViewAuthIds);
        getImportModuleElementIds(data,"com.evtetec.designer.designer.vo.view.ViewVO","id",importFormAndViewAuthIds);
        getImportModuleElementIds(data,"com.evtetec.designer.designer.vo.form.TableButtonVO","id",importButtonAuthIds);
    }
	
	/**
	 * Adds the trimmed text of the child named element, from every nodeName entry under data, to
	 * elementIds; blank values are skipped and duplicates are kept.
	 */
	private void getImportModuleElementIds(HZElement data, String nodeName, String element,List elementIds){
	    List<HZElement> viewMole = XMLParseUtil.getElements(data, nodeName);
        if(viewMole != null && !viewMole.isEmpty()){
            for (int i = 0, len = viewMole.size(); i < len; i++) {
                Element moduleInfo = viewMole.get(i).getElement();
                Element module = moduleInfo.element(element);
                String moduleId = module.getText();
                if (StringUtil.hasValue(moduleId)) {
                    elementIds.add(moduleId.trim());
                }
            }
        }
	}

	/**
	 * 通过xml描述转存SQL
	 * 
	 * @param saveMap 执行列表
	 * @param tmpXML 信息描述
	 * @param className 类
	 * @return 类为TableVO时返回解析出的表列表，否则为null
	 */
	private List getXMLSQL(LinkedHashMap saveMap, HZElement tmpXML, String className) {
		// className is the element name of a <Root> child, the fully qualified bean class written
		// by objectToXML. The class is loaded without initialization and must implement ImplSQL.
		// An unknown class prints a stack trace and any other class is ignored; both return null,
		// so the import goes on with the remaining elements.
		XmlToBean xmlToBean = XmlBeanFactory.getXmlToBean(tmpXML.asXML());
		Class objClass = null;
		try {
			objClass = Class.forName(className, false, TransferData.class.getClassLoader());
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
		if (!ImplSQL.class.isAssignableFrom(objClass)) {
			return null;
		}
		xmlToBean.setAlias(className, objClass);
		List objs = xmlToBean.toBeanList();
		// Each bean adds its own import statements to saveMap; nothing is executed here.
		for (int i = 0, n = objs.size(); i < n; i++) {
			ImplSQL tmpDBWork = (ImplSQL) objs.get(i);
			tmpDBWork.getSQLImport(saveMap);
		}
		// TableVO beans are returned so importData can create the physical tables they describe.
		if (className.equalsIgnoreCase("com.evtetec.designer.designer.vo.table.TableVO")) {
			return objs;
		}
		return null;
	}

	/**
	 * 导出数据模型定义数据
	 * 
	 * @param ids 模块Ids
	 * @param dAll 是否全部导出
	 * @param dbIdentifier 数据源参数
	 * @param tenantCode 租户-公共租户为空
	 * @return 导出结果
	 */
	private StringBuffer exportModel(StringBuffer ids, boolean dAll, String dbIdentifier, String tenantCode) {
		// appids keeps the quoted module ids, because ids is cleared and reused for XML below.
		// where uses = for a single id and in for several: one 32-character id plus its two quotes
		// is exactly 34 characters and gives " =(...)", while two ids give " in(...)".
		String appids = ids.toString();
		String where = (ids.length() == 34 ? " =" : " in") + "(" + ids.toString() + ")";
		String sql1 = "select t.* from TS_HORIZON_Module t ";
		String sql3 = "select b.* from TSR_HORIZON_Module_Dept b ";
		String sql4 = "select c.* from TSR_HORIZON_Module_Admin c ";

		// Empty ids reads every module, department link and admin link.
		if (ids.length() > 0) {
			sql1 += " where t.id " + where;
			sql3 += " where b.appid " + where;
			sql4 += " where c.appid " + where;
		}
		List lst1 = DesignerAccess.getMultiObject(sql1, null, ModuleVO.class, dbIdentifier);
		List lst3 = DesignerAccess.getMultiObject(sql3, null, DeptVO.class, dbIdentifier);
		List lst4 = DesignerAccess.getMultiObject(sql4, null, ManagerVO.class, dbIdentifier);

		// From here ids holds XML: modules, department links and admin links, each as its own
		// class-named element.
		ids.delete(0, ids.length());
		objectToXML(ids, lst1, ModuleVO.class);
		objectToXML(ids, lst3, DeptVO.class);
		objectToXML(ids, lst4, ManagerVO.class);

		// tmpbuffer is reused for menus, views and tables in turn: it is loaded with ids, handed
		// to an export helper that replaces them with XML, appended to ids, and then cleared.
		StringBuffer tmpbuffer = new StringBuffer();//只起着即将导出id-S的作用，循环利用，先都导出
		if (appids.length() > 0) {
			tmpbuffer.append(appids);
		}
		// Menus take the module ids directly, since exportMenu filters by appid.
		if (dAll || tmpbuffer.length() > 0) {
			exportMenu(tmpbuffer, dbIdentifier, tenantCode);
			ids.append(tmpbuffer);
		}
		
		tmpbuffer.delete(0, tmpbuffer.length());
		// Views and tables are found through the module design relation by type; getidlist needs
		// an empty buffer, which the delete above guarantees.
		if (appids.length() > 0) {
			String sqlvw = "select a.typeid from TSR_HORIZON_Module_Design a where a.app_type='TF_HORIZON_VIEW' and a.appid " + where;
			getidlist(tmpbuffer, sqlvw, dbIdentifier);
		}
		if (dAll || tmpbuffer.length() > 0) {
			exportView(tmpbuffer, dbIdentifier, tenantCode);
			ids.append(tmpbuffer);
		}
		
		tmpbuffer.delete(0, tmpbuffer.length());//清空一下，留着一会儿查数据库
		if (appids.length() > 0) {
			String sqldb = "select a.typeid from TSR_HORIZON_Module_Design a where a.app_type='TF_HORIZON_TABLE' and a.appid " + where;
			getidlist(tmpbuffer, sqldb, dbIdentifier);
		}
		StringBuffer att = new StringBuffer();//返回的数据模型附件信息，包括html信息和PIC（审批图）信息
		// Only the table export produces attachments, so att is empty unless tables were exported.
		if (dAll || tmpbuffer.length() > 0) {
			att = exportDB(tmpbuffer, dbIdentifier, tenantCode);
			ids.append(tmpbuffer);
		}
		return att;
		
	}

	/**
	 * 生成ID列表
	 * 
	 * @param ids ids列表
	 * @param sql 执行SQL
	 * @param dbIdentifier 数据库连接名称
	 */
	private void getidlist(StringBuffer ids, String sql, String dbIdentifier) {
		// Each row is a list whose first column is the id; null or empty ids are skipped. Rows A,
		// null, B give "'A','B'". The buffer must be empty on entry, because the character removed
		// at the end is taken to be the comma before the first id.
		List lst = DesignerAccess.getMultiList(sql, null, dbIdentifier);
		if (lst != null && lst.size() != 0) {
			for (int i = 0, n = lst.size(); i < n; i++) {
				List tmplst = (List) lst.get(i);
				String id = (String) tmplst.get(0);
				if (id == null || id.length() == 0) {
					continue;
				}
				ids.append(",").append("'").append(id).append("'");
			}
		}
		if (ids.length() > 0) {
			ids.deleteCharAt(0);
		}
	}

	/**
	 * 导出数据库信息
	 * 
	 * @param ids 模块id
	 * @param dbIdentifier 数据源名称
	 * @param tenantCode 租户（公共租户为空）
	 * @return 导出结果
	 */
	private StringBuffer exportDB(StringBuffer ids, String dbIdentifier, String tenantCode) {
		// Reads the full design of the chosen tables: tables, module design rows, fields, serial
		// formats, default and graphic forms, buttons, form-table relations, field maps, events,
		// HTML forms, graphic divs, form fields, sub-forms, static form data, relation tables and
		// field auth definitions. Rows that belong to forms are gathered for both form kinds,
		// through a union of a default-form join and a graphic-form join.
		String sql1 = "select t.* from TF_HORIZON_TABLE t ";
		String sql2 = "select a.* from TSR_HORIZON_Module_Design a ";
		String sql3 = "select b.* from TF_HORIZON_Table_Field b ";
		String sql4 = "select c.* from TF_HORIZON_Number_Format c";
		String sql51 = "select d.* from TF_HORIZON_FORM d ";
		String sql52 = "select e.* from TF_HORIZON_Form_Graphics e ";
		String sql6 = "select f.* from TF_HORIZON_Form_Button f ";
		String sql7 = "select g.* from TFR_HORIZON_Form_Table g ";
		String sql8 = "select h.* from TFR_HORIZON_Field_Form h ";
		String sql91 = "select i.* from TS_HORIZON_EVENT i ";
		String sql92 = "select i.* from TS_HORIZON_EVENT i ";
		String sqlA1 = "select j.* from TF_HORIZON_FORM_HTML j ";
		String sqlA2 = "select k.* from TF_HORIZON_Form_Graphics_DIV k ";
		String sqlB = "select l.* from TF_HORIZON_Form_Field l ";
		String sqlD = "select n.* from TFR_HORIZON_Form_Sub n ";
		String sqlE = "select o.* from TF_HORIZON_FORM_STATIC o ";
		String sql10 = "select z.* from TF_HORIZON_FORM_MRTABLE z";
		String sql20 = "select p.* from TF_HORIZON_WORKFORM_FIELDAUTH p";

		// With ids, everything is filtered by table id; the where clause is built as in
		// exportModel (= for one 34-character quoted id, in otherwise).
		if (ids.length() > 0) {
			String tmpSql = "";
			String where = (ids.length() == 34 ? " =" : " in") + "(" + ids.toString() + ")";
			sql1 += " where t.id " + where;
			sql2 += " where a.typeid " + where;
			sql3 += " where b.tableid " + where;
			sql4 += ",TF_HORIZON_TABLE t where c.tablename=t.tablename and t.id " + where;
			sql10 += ",TF_HORIZON_TABLE t where z.tablename=t.tablename and t.id " + where;
			sql20 += ",TF_HORIZON_TABLE t where p.tableid=t.id and t.id " + where;
			sql51 += " where d.tableid " + where;
			sql52 += " where e.tableid " + where;
			sql6 += " where f.tableid " + where;
			tmpSql = sql7;
			sql7 += ",TF_HORIZON_FORM d where g.formid=d.id and d.tableid " + where + " union " + tmpSql + ",TF_HORIZON_Form_Graphics"
					+ " e where g.formid=e.id and e.tableid " + where;
			tmpSql = sql8;
			sql8 += ",TF_HORIZON_FORM d where h.formid=d.id and d.tableid " + where + " union " + tmpSql + ",TF_HORIZON_Form_Graphics"
					+ " e where h.formid=e.id and e.tableid " + where;
			sql91 += ",TF_HORIZON_FORM d where i.objid=d.id and d.tableid " + where;
			sql92 += ",TF_HORIZON_Form_Graphics e where i.objid=e.id and e.tableid " + where;
			sqlA1 += ",TF_HORIZON_FORM d where j.formid=d.id and d.tableid " + where;
			sqlA2 += ",TF_HORIZON_Form_Graphics e where k.flowformid=e.id and e.tableid " + where;
			tmpSql = sqlB;
			sqlB += ",TF_HORIZON_FORM d where l.formid=d.id and d.tableid " + where + " union all " + tmpSql + ",TF_HORIZON_Form_Graphics"
					+ " e where l.formid=e.id and e.tableid " + where;
			tmpSql = sqlD;
			sqlD += ",TF_HORIZON_FORM d where n.formid=d.id and d.tableid " + where + " union " + tmpSql + ",TF_HORIZON_Form_Graphics"
					+ " e where n.formid=e.id and e.tableid " + where;
			tmpSql = sqlE;
			sqlE += ",TF_HORIZON_FORM d where o.formid=d.id and d.tableid " + where + " union  " + tmpSql + ",TF_HORIZON_Form_Graphics"
					+ " e where o.formid=e.id and e.tableid " + where;
		} else {
			// Without ids, every table registered in the module design relation is exported,
			// except those under the public application appid.
			String app = "and a.appid<>'HZPublicApplicationUNID000000000' ";
			String tmpSql = "";
			sql1 += ",TSR_HORIZON_Module_Design a where t.id=a.typeid  " + app;
			sql2 += " where a.app_type='TF_HORIZON_TABLE' " + app;
			sql3 += ",TSR_HORIZON_Module_Design a where b.tableid=a.typeid  " + app;
			sql4 += ",TSR_HORIZON_Module_Design a,TF_HORIZON_TABLE t where c.tablename=t.tablename and t.id=a.typeid " + app;
			sql10 += ",TSR_HORIZON_Module_Design a,TF_HORIZON_TABLE t where z.tablename=t.tablename and t.id=a.typeid " + app;
			sql20 += ",TSR_HORIZON_Module_Design a,TF_HORIZON_TABLE t where p.tablename=t.tablename and t.id=a.typeid " + app;
			sql51 += ",TSR_HORIZON_Module_Design a where d.tableid=a.typeid  " + app;
			sql52 += ",TSR_HORIZON_Module_Design a where e.tableid=a.typeid  " + app;
			sql6 += ",TSR_HORIZON_Module_Design a where f.tableid=a.typeid  " + app;
			tmpSql = sql7;
			sql7 += ",TSR_HORIZON_Module_Design a,TF_HORIZON_FORM d where g.formid=d.id and d.tableid=a.typeid " + app + " union " + tmpSql + ",TSR_HORIZON_Module_Design"
					+ " a,TF_HORIZON_Form_Graphics e where g.formid=e.id and e.tableid=a.typeid " + app;
			tmpSql = sql8;
			sql8 += ",TSR_HORIZON_Module_Design a,TF_HORIZON_FORM d where h.formid=d.id and d.tableid=a.typeid " + app + " union " + tmpSql + ",TSR_HORIZON_Module_Design"
					+ " a,TF_HORIZON_Form_Graphics e where h.formid=e.id and e.tableid=a.typeid " + app;
			sql91 += ",TSR_HORIZON_Module_Design a,TF_HORIZON_FORM d where i.objid=d.id and d.tableid=a.typeid " + app;
			sql92 += ",TSR_HORIZON_Module_Design a,TF_HORIZON_Form_Graphics e where i.objid=e.id and e.tableid=a.typeid " + app;
			sqlA1 += ",TSR_HORIZON_Module_Design a,TF_HORIZON_FORM d where j.formid=d.id and d.tableid=a.typeid " + app;
			sqlA2 += ",TSR_HORIZON_Module_Design a,TF_HORIZON_Form_Graphics e where k.flowformid=e.id and e.tableid=a.typeid " + app;
			tmpSql = sqlB;
			sqlB += ",TSR_HORIZON_Module_Design a,TF_HORIZON_FORM d where l.formid=d.id and d.tableid =a.typeid " + app + " union " + tmpSql + ","
					+ "TSR_HORIZON_Module_Design a,TF_HORIZON_Form_Graphics e where l.formid=e.id and e.tableid =a.typeid " + app;
			tmpSql = sqlD;
			sqlD += ",TSR_HORIZON_Module_Design a,TF_HORIZON_FORM d where n.formid=d.id and d.tableid =a.typeid " + app + " union " + tmpSql + ",TSR_HORIZON_Module_Design"
					+ " a,TF_HORIZON_Form_Graphics e where n.formid=e.id and e.tableid =a.typeid " + app;
			tmpSql = sqlE;
			sqlE += ",TSR_HORIZON_Module_Design a,TF_HORIZON_FORM d where o.formid=d.id and d.tableid =a.typeid " + app + " union " + tmpSql + ",TSR_HORIZON_Module_Design"
					+ " a,TF_HORIZON_Form_Graphics e where o.formid=e.id and e.tableid =a.typeid " + app;
		}
		// Elements are written in this query order, and importData processes them in document
		// order.
		List lst1 = DesignerAccess.getMultiObject(sql1, null, TableVO.class, dbIdentifier);
		List lst2 = DesignerAccess.getMultiObject(sql2, null, RelationVO.class, dbIdentifier);
		List lst3 = DesignerAccess.getMultiObject(sql3, null, TableFieldVO.class, dbIdentifier);
		List lst4 = DesignerAccess.getMultiObject(sql4, null, SerialVO.class, dbIdentifier);
		List lst51 = DesignerAccess.getMultiObject(sql51, null, DefaultFormVO.class, dbIdentifier);
		List lst52 = DesignerAccess.getMultiObject(sql52, null, GraphicFormVO.class, dbIdentifier);
		List lst6 = DesignerAccess.getMultiObject(sql6, null, TableButtonVO.class, dbIdentifier);
		List lst7 = DesignerAccess.getMultiObject(sql7, null, TableRelationVO.class, dbIdentifier);
		List lst8 = DesignerAccess.getMultiObject(sql8, null, FieldMapVO.class, dbIdentifier);
		List lst91 = DesignerAccess.getMultiObject(sql91, null, HZEventVO.class, dbIdentifier);
		List lst92 = DesignerAccess.getMultiObject(sql92, null, HZEventVO.class, dbIdentifier);
		List lstA1 = DesignerAccess.getMultiObject(sqlA1, null, HtmlFormVO.class, dbIdentifier);
		List lstA2 = DesignerAccess.getMultiObject(sqlA2, null, FieldDivVO.class, dbIdentifier);
		List lstB = DesignerAccess.getMultiObject(sqlB, null, FormFieldVO.class, dbIdentifier);
		List lstD = DesignerAccess.getMultiObject(sqlD, null, SubFormVO.class, dbIdentifier);

		List lstE = DesignerAccess.getMultiObject(sqlE, null, FormStaticVO.class, dbIdentifier);
		List lst10 = DesignerAccess.getMultiObject(sql10, null, RelationTableVO.class, dbIdentifier);

		List lst20 = DesignerAccess.getMultiObject(sql20, null, FormFieldsAuthDefineVO.class, dbIdentifier);

		ids.delete(0, ids.length());

		objectToXML(ids, lst1, TableVO.class);
		objectToXML(ids, lst2, RelationVO.class);
		objectToXML(ids, lst3, TableFieldVO.class);
		objectToXML(ids, lst4, SerialVO.class);
		objectToXML(ids, lst51, DefaultFormVO.class);
		objectToXML(ids, lst52, GraphicFormVO.class);
		objectToXML(ids, lst6, TableButtonVO.class);
		objectToXML(ids, lst7, TableRelationVO.class);
		objectToXML(ids, lst8, FieldMapVO.class);
		// Events of default forms and of graphic forms are merged so they form a single HZEventVO
		// element.
		lst91.addAll(lst92);
		objectToXML(ids, lst91, HZEventVO.class);
		objectToXML(ids, lstA1, HtmlFormVO.class);
		objectToXML(ids, lstA2, FieldDivVO.class);
		objectToXML(ids, lstB, FormFieldVO.class);
		objectToXML(ids, lstD, SubFormVO.class);
		objectToXML(ids, lstE, FormStaticVO.class);
		objectToXML(ids, lst10, RelationTableVO.class);
		objectToXML(ids, lst20, FormFieldsAuthDefineVO.class);

		// HTML code is not part of the bean XML. It is fetched for each HtmlFormVO id, UTF-8 and
		// Base64 encoded, and appended as "id,base64" pairs; forms with empty HTML are left out.
		StringBuffer htmlStr = new StringBuffer();//附件内容：HTML表单内容，后接#与审批图
		if (lstA1 != null && lstA1.size() != 0) {
			for (int i = 0, n = lstA1.size(); i < n; i++) {
				HtmlFormVO fVo = (HtmlFormVO) lstA1.get(i);
				String html = FormStaticSQL.getInstance().getFormHTMLCodeById(fVo.getId(), dbIdentifier);
				if (html.length() == 0) {
					continue;
				}
				byte[] blob = null;
				try {
					blob = html.getBytes("UTF-8");

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				String result = Base64.encode(blob);
				htmlStr.append(",").append(fVo.getId()).append(",").append(result);
				
			}
			if (htmlStr.length() > 0) {
				htmlStr.deleteCharAt(0);
			}
		}

		StringBuffer pic = new StringBuffer();
		// Pictures come from the backpic blob of each graphic form; null or empty blobs are left
		// out.
		if (lst52 != null && lst52.size() != 0) {
			for (int i = 0, n = lst52.size(); i < n; i++) {
				GraphicFormVO fVo = (GraphicFormVO) lst52.get(i);

				byte[] blob = DesignerAccess.getBlobContentBytes("TF_HORIZON_Form_Graphics", "backpic", "id='" + fVo.getId() + "'", dbIdentifier);
				if (blob == null || blob.length == 0) {
					continue;
				}
				String result = Base64.encode(blob);
				pic.append(",").append(fVo.getId()).append(",").append(result);
				
			}
			if (pic.length() > 0) {
				pic.deleteCharAt(0);
			}
		}
		// The '#' is always written, so an export with no HTML and no pictures yields "#", which
		// importData reads as empty HTML and empty pictures.
		htmlStr.append("#").append(pic);
		return htmlStr;
	}

	/**
	 * 生成导出字符
	 * 
	 * @param ids ids列表
	 * @param dbIdentifier 数据源参数
	 * @param tenantCode 租户-公共租户为空
	 */
	private void exportMenu(StringBuffer ids, String dbIdentifier, String tenantCode) {
		String sql1 = "select t.* from TS_HORIZON_MENU t ";
		String sql2 = "select a.* from TSR_HORIZON_Module_Design a ";

		// With ids, the menus are those registered as TS_HORIZON_MENU in the module design
		// relation under the given modules. Without ids, the top-level menus (parent_id 'root')
		// and every menu registration are read.
		if (ids.length() > 0) {
			String where = " a.app_type='TS_HORIZON_MENU' and a.appid " + (ids.length() == 34 ? " =" : " in") + "(" + ids.toString() + ")";
			sql1 += ",TSR_HORIZON_Module_Design a where t.id=a.typeid and " + where;
			sql2 += ",TS_HORIZON_MENU t where t.id=a.typeid and " + where;
		} else {
			sql1 += " where t.parent_id='root'";
			sql2 += " where a.app_type ='TS_HORIZON_MENU'";
		}
		List lst1 = DesignerAccess.getMultiObject(sql1, null, MenuVO.class, dbIdentifier);
		List lst2 = DesignerAccess.getMultiObject(sql2, null, RelationVO.class, dbIdentifier);
		List lst = new ArrayList();
		// StaticFun.getMenuList is called with each listed menu's id and the shared lst; lst is
		// then appended after those menus, so the listed menus come first in the XML.
		if (lst1 != null && lst1.size() != 0) {
			for (int i = 0, n = lst1.size(); i < n; i++) {
				MenuVO mVo = (MenuVO) lst1.get(i);
				StaticFun.getInstance().getMenuList(mVo.getId(), lst, dbIdentifier);
			}
		}
		lst1.addAll(lst);
		// The ids are replaced by the MenuVO and RelationVO elements.
		ids.delete(0, ids.length());
		objectToXML(ids, lst1, MenuVO.class);
		objectToXML(ids, lst2, RelationVO.class);

	}

	/**
	 * 生成导出字符（视图）
	 * 
	 * @param ids ids列表
	 * @param dbIdentifier 数据源参数
	 * @param tenantCode 租户-公共租户为空
	 */
	private void exportView(StringBuffer ids, String dbIdentifier, String tenantCode) {
		String sql1 = "select t.* from TF_HORIZON_VIEW t";
		String sql2 = "select a.* from TSR_HORIZON_Module_Design a";

		String sql3 = "select b.* from TF_HORIZON_View_Field b";
		String sql4 = "select c.* from TF_HORIZON_View_Button c";
		String sql5 = "select d.* from TF_HORIZON_View_Group d";

		// With ids, views, their registrations, fields, buttons and groups are filtered by view
		// id. Without ids, all views registered outside the public application appid are read.
		if (ids.length() > 0) {
			String where = (ids.length() == 34 ? " =" : " in") + "(" + ids.toString() + ")";
			sql1 += " where t.id " + where;
			sql2 += " where a.typeid " + where;
			sql3 += " where b.viewid " + where;
			sql4 += " where c.viewid " + where;
			sql5 += " where d.viewid " + where;
		} else {
			String app = " and a.appid<>'HZPublicApplicationUNID000000000' ";

			sql1 += ",TSR_HORIZON_Module_Design a where a.typeid=t.id " + app;
			sql2 += " where a.app_type='TF_HORIZON_VIEW' " + app;
			sql3 += ",TSR_HORIZON_Module_Design a where b.viewid=a.typeid " + app;
			sql4 += ",TSR_HORIZON_Module_Design a where c.viewid=a.typeid " + app;
			sql5 += ",TSR_HORIZON_Module_Design a where d.viewid=a.typeid " + app;
		}

		List lst1 = DesignerAccess.getMultiObject(sql1, null, ViewVO.class, dbIdentifier);
		List lst2 = DesignerAccess.getMultiObject(sql2, null, RelationVO.class, dbIdentifier);
		List lst3 = DesignerAccess.getMultiObject(sql3, null, ViewFieldVO.class, dbIdentifier);
		List lst4 = DesignerAccess.getMultiObject(sql4, null, ViewButtonVO.class, dbIdentifier);
		List lst5 = DesignerAccess.getMultiObject(sql5, null, QueryVO.class, dbIdentifier);

		// ids now receives the five view-related elements in place of the id list.
		ids.delete(0, ids.length());

		objectToXML(ids, lst1, ViewVO.class);
		objectToXML(ids, lst2, RelationVO.class);
		objectToXML(ids, lst3, ViewFieldVO.class);
		objectToXML(ids, lst4, ViewButtonVO.class);
		objectToXML(ids, lst5, QueryVO.class);
	}

	/**
	 * 生成导出字符（视图模板）
	 * 
	 * @param ids ids列表
	 * @param dbIdentifier 数据源参数
	 */
	private void exportViewTemplate(StringBuffer ids, String dbIdentifier) {
		// Templates are filtered by their own id column when ids are given; otherwise every row of
		// TemplateVO.TABLENAME is exported.
		String sql1 = "select * from " + TemplateVO.TABLENAME;
		if (ids.length() > 0) {
			String where = (ids.length() == 34 ? " =" : " in") + "(" + ids.toString() + ")";
			sql1 += " where id " + where;
		}

		List lst1 = DesignerAccess.getMultiObject(sql1, null, TemplateVO.class, dbIdentifier);

		ids.delete(0, ids.length());

		objectToXML(ids, lst1, TemplateVO.class);
	}

	/**
	 * Bean转换为XML
	 * 
	 * @param ids ids列表
	 * @param lst 数据信息
	 * @param objClass 信息类型
	 */
	private void objectToXML(StringBuffer ids, List lst, Class objClass) {
		// A null or empty list writes nothing, so no empty element appears. Otherwise the bean XML
		// is wrapped in an element named by the class's fully qualified name, the same name
		// getXMLSQL later loads as a class.
		if (lst == null || lst.size() == 0) {
			return;
		}
		BeanToXml beanToXml = XmlBeanFactory.getBeanToXml(lst);
		beanToXml.setAlias(objClass.getName(), objClass);
		ids.append("<").append(objClass.getName()).append(">");
		ids.append(beanToXml.toXml());
		ids.append("</").append(objClass.getName()).append(">");
	}

	/**
	 * 获取ID列表
	 * @param ids 源ID列表
	 * @param list 输入ID列表
	 */
	private void getIdsFromList(StringBuffer ids, ArrayList list) {
		// Walks the client tree recursively: a node with children contributes only its
		// descendants, never its own id, and a leaf counts only if its id has at least 32
		// characters. A leaf with id "A" is skipped; a node whose children are two leaves with
		// 32-character ids contributes just those two.
		for (int i = 0, n = list.size(); i < n; i++) {
			ASObject tmpObj = (ASObject) list.get(i);
			String id = (String) tmpObj.get("id");
			ArrayList children = (ArrayList) tmpObj.get("children");
			if (children != null && children.size() != 0) {
				getIdsFromList(ids, children);
				continue;
			}
			if (id == null || id.length() < 32) {
				continue;
			}
			//客户端传入的ID拼入SQL，转义单引号
			ids.append(",").append("'").append(id.replace("'", "''")).append("'");
		}
	}
	
	/**
	 * 创建数据表
	 * @param tablename 表名
	 * @param fields 字段
	 * @param allTables 已存在表
	 * @param dbtype 数据库类型
	 * @param saveMap 执行列表
	 * @param deltable 是否删除已存在的表进行创建
	 */
	public void createTable(String tablename, List fields, List allTables, int dbtype, LinkedHashMap saveMap, boolean deltable){
	    // 创建表
        StringBuffer sql = new StringBuffer();
        // dbtype values 0 to 7 each pick a TableUtil generator that writes the column definitions
        // into sql; any other value leaves sql empty, and nothing is queued.
        if (dbtype == 0) {
            TableUtil.getInstance().getCreateSQLForOracl(fields, sql);
        } else if (dbtype == 1) {
            TableUtil.getInstance().getCreateSQLForMysql(fields, sql);
        } else if (dbtype == 2) {
            TableUtil.getInstance().getCreateSQLForSqlserver(fields, sql);
        } else if (dbtype == 3) {
            TableUtil.getInstance().getCreateSQLForDb2(fields, sql);
        } else if (dbtype == 4) {
            TableUtil.getInstance().getCreateSQLForDM(fields, sql);
        } else if (dbtype == 5) {
            TableUtil.getInstance().getCreateSQLForPostgresql(fields, sql);
        } else if (dbtype == 6) {
            TableUtil.getInstance().getCreateSQLForGBase(fields, sql);
        } else if (dbtype == 7) {
            TableUtil.getInstance().getCreateSQLForKingbase(fields, sql);
        }
        if (sql.length() > 0) {
            // An existing table is left untouched when deltable is false, and its _auth table is
            // then neither cleared nor created. With deltable the drop goes into the delete
            // section while the create goes into the insert section.
            if (StaticFun.getInstance().checkTableIsReady(tablename, allTables)) {
                if (!deltable) {
                    return;
                }
                StaticFun.getInstance().getDeleteMap(saveMap).put("drop table " + tablename, null);
            }
            // An existing _auth companion table has its rows deleted. An absent one is created
            // only for names under 26 characters: a 25-character name gives a 30-character "_auth"
            // name, while a 26-character name gets none. Oracle (dbtype 0) uses VARCHAR2 columns
            // and every other type uses VARCHAR.
            if (StaticFun.getInstance().checkTableIsReady(tablename + "_AUTH", allTables)) {
            	StaticFun.getInstance().getDeleteMap(saveMap).put("delete from " + tablename + "_auth", null);
            } else if (tablename.length() < 26) {
                StringBuffer auth = new StringBuffer();
                auth.append("create table ").append(tablename).append("_auth").append("(");
                if (dbtype == 0) {
                    auth.append("   ID          VARCHAR2(32),").append("   DATA_ID     VARCHAR2(32),")
                            .append("   OBJECT_ID   VARCHAR2(32),").append("   OBJECT_TYPE VARCHAR2(32),")
                            .append("   ORDER_NO    VARCHAR2(5),").append("   STATUS      VARCHAR2(50)");
                } else {
                    auth.append("   ID          VARCHAR(32),").append("   DATA_ID     VARCHAR(32),")
                            .append("   OBJECT_ID   VARCHAR(32),").append("   OBJECT_TYPE VARCHAR(32),")
                            .append("   ORDER_NO    VARCHAR(5),").append("   STATUS      VARCHAR(50)");
                }
                auth.append(")");
                StaticFun.getInstance().getInsertMap(saveMap).put(auth.toString(), null);
            }
            // The last character the generator wrote is removed before the column list is wrapped
            // as "create table name(...)".
            sql.deleteCharAt(sql.length() - 1);
            sql.insert(0, "create table " + tablename + "(");
            sql.append(")");
            StaticFun.getInstance().getInsertMap(saveMap).put(sql.toString(), null);
        }
	}
	
	/**
     * 创建数据表（第三方数据源）
     * @param tablename 表名
     * @param fields 字段
     * @param allTables 已存在表
     * @param dbtype 数据库类型
     * @param saveMap 执行列表
     * @param deltable 是否删除已存在的表进行创建
     */
	public void createTable4Third(String tablename, List fields, List allTables, int dbtype, LinkedHashMap saveMap, boolean deltable){
	    // 创建表
        StringBuffer sql = new StringBuffer();
        // Same DDL as createTable, but every statement goes straight into the given per-source map
        // rather than into delete and insert sections, so the drop, the auth delete or create, and
        // the create table run in the order they were added. allTables here is the third-party
        // source's table list.
        if (dbtype == 0) {
            TableUtil.getInstance().getCreateSQLForOracl(fields, sql);
        } else if (dbtype == 1) {
            TableUtil.getInstance().getCreateSQLForMysql(fields, sql);
        } else if (dbtype == 2) {
            TableUtil.getInstance().getCreateSQLForSqlserver(fields, sql);
        } else if (dbtype == 3) {
            TableUtil.getInstance().getCreateSQLForDb2(fields, sql);
        } else if (dbtype == 4) {
            TableUtil.getInstance().getCreateSQLForDM(fields, sql);
        } else if (dbtype == 5) {
            TableUtil.getInstance().getCreateSQLForPostgresql(fields, sql);
        } else if (dbtype == 6) {
            TableUtil.getInstance().getCreateSQLForGBase(fields, sql);
        } else if (dbtype == 7) {
            TableUtil.getInstance().getCreateSQLForKingbase(fields, sql);
        }
        if (sql.length() > 0) {
            if (StaticFun.getInstance().checkTableIsReady(tablename, allTables)) {
                if (!deltable) {
                    return;
                }
                saveMap.put("drop table " + tablename, null);
            }
            if (StaticFun.getInstance().checkTableIsReady(tablename + "_AUTH", allTables)) {
                saveMap.put("delete from " + tablename + "_auth", null);
            } else if (tablename.length() < 26) {
                StringBuffer auth = new StringBuffer();
                auth.append("create table ").append(tablename).append("_auth").append("(");
                if (dbtype == 0) {
                    auth.append("   ID          VARCHAR2(32),").append("   DATA_ID     VARCHAR2(32),")
                            .append("   OBJECT_ID   VARCHAR2(32),").append("   OBJECT_TYPE VARCHAR2(32),")
                            .append("   ORDER_NO    VARCHAR2(5),").append("   STATUS      VARCHAR2(50)");
                } else {
                    auth.append("   ID          VARCHAR(32),").append("   DATA_ID     VARCHAR(32),")
                            .append("   OBJECT_ID   VARCHAR(32),").append("   OBJECT_TYPE VARCHAR(32),")
                            .append("   ORDER_NO    VARCHAR(5),").append("   STATUS      VARCHAR(50)");
                }
                auth.append(")");
                saveMap.put(auth.toString(), null);
            }
            sql.deleteCharAt(sql.length() - 1);
            sql.insert(0, "create table " + tablename + "(");
            sql.append(")");
            saveMap.put(sql.toString(), null);
        }
	}

	/**
     * 删除模块相关定义
     * 
     * @param id 模块ID
     * @param dbIdentifier 数据源标示
     * @param singleSaveMap 删除SQL语句Map
     */
    private void delAppModel(String id, String dbIdentifier, LinkedHashMap singleSaveMap) {
        // Only queues statements into singleSaveMap, in this order: module relations, table
        // definitions, table buttons, views, menus. Every helper receives the same module id, and
        // nothing is executed here.
        ArrayList lst = new ArrayList();
        lst.add(id);
        // 删除模块的关系数据
        RelationVO.getDeleteSQLByAppID(singleSaveMap, lst);

        // 删除模块下的表定义
        TableUtil.getInstance().delTableObjByAppId(singleSaveMap, id, dbIdentifier);
        // 删除表单按钮控件
        ButtonUtil.getDelSQLByAppID(singleSaveMap, id, dbIdentifier);

        // 删除视图
        ViewUtil.getInstance().delViewByAppId(singleSaveMap, id, dbIdentifier);
        // 菜单相关
        MenuUtil.getInstance().delMenuByAppId(singleSaveMap, id, dbIdentifier);
    }
	
}
