/*
 * Moves design definitions of modules, tables, forms, views, menus and view templates between
 * databases as one XML package. Export reads rows with SQL through DesignerAccess and writes each
 * row list as an element named after its value-object class. It wraps those elements in a Root
 * element, appends form HTML and background images as a Base64 "html#pic" tail, and Base64-encodes
 * the whole text. Import reverses this: it splits the package at the closing Root tag, rebuilds
 * the beans, and lets each bean add its own statements to one LinkedHashMap batch. It then queues
 * CREATE TABLE statements for the imported tables, runs the batch, and only then writes the HTML
 * and image blobs. The tree methods attach tables or views to the module list, optionally limited
 * to the modules the logged-in user may access.
 */
package com.evtetec.designer.business;

import com.evtetec.designer.designer.DesignerAccess;
import com.evtetec.designer.designer.StaticFun;
import com.evtetec.designer.designer.vo.ImplApp;
import com.evtetec.designer.designer.vo.ImplSQL;
import com.evtetec.designer.designer.vo.app.DeptVO;
import com.evtetec.designer.designer.vo.app.ManagerVO;
import com.evtetec.designer.designer.vo.app.ModuleVO;
import com.evtetec.designer.designer.vo.app.RelationVO;
import com.evtetec.designer.designer.vo.button.ButtonVO;
import com.evtetec.designer.designer.vo.form.DefaultFormVO;
import com.evtetec.designer.designer.vo.form.FieldDivVO;
import com.evtetec.designer.designer.vo.form.FieldMapVO;
import com.evtetec.designer.designer.vo.form.FormFieldVO;
import com.evtetec.designer.designer.vo.form.FormStaticVO;
import com.evtetec.designer.designer.vo.form.GraphicFormVO;
import com.evtetec.designer.designer.vo.form.HZEventVO;
import com.evtetec.designer.designer.vo.form.HtmlFormVO;
import com.evtetec.designer.designer.vo.form.SubFormVO;
import com.evtetec.designer.designer.vo.form.TableButtonVO;
import com.evtetec.designer.designer.vo.form.TableRelationVO;
import com.evtetec.designer.designer.vo.menu.MenuVO;
import com.evtetec.designer.designer.vo.serial.SerialVO;
import com.evtetec.designer.designer.vo.table.TableFieldVO;
import com.evtetec.designer.designer.vo.table.TableVO;
import com.evtetec.designer.designer.vo.template.TemplateVO;
import com.evtetec.designer.designer.vo.view.QueryVO;
import com.evtetec.designer.designer.vo.view.ViewButtonVO;
import com.evtetec.designer.designer.vo.view.ViewFieldVO;
import com.evtetec.designer.designer.vo.view.ViewVO;
import com.evtetec.designer.webflow.WorkFlow;
import com.evtetec.designer.webflow.XMLFlowUtil;
import org.dom4j.Element;
import com.evtetec.permission.grant.AuthInitUtil;
import com.evtetec.permission.validate.ResValidateUtil;
import com.evtetec.util.StringUtil;
import com.evtetec.util.xml.bean.BeanToXml;
import com.evtetec.util.xml.bean.XmlBeanFactory;
import com.evtetec.util.xml.bean.XmlToBean;
import com.evtetec.workflow.flowengine.pub.XMLParse;
import com.evtetec.workflow.form.FormStaticSQL;

import flex.messaging.FlexContext;
import flex.messaging.io.amf.ASObject;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.axis.encoding.Base64;

/**
 * Keeps no per-call state: its only fields are the shared instance and the encoding switch, so one
 * instance serves every caller.
 */
public class TransferData
{
	/**
	 * Declared volatile so that the double-checked test in getInstance sees a fully built instance
	 * published by another thread.
	 */
	private static volatile TransferData singleClass=null;

    /**
     * 获得单一实例
     */
	public static TransferData getInstance() 
	{
		// The unlocked test skips synchronization once the instance exists. The second test inside
		// the lock stops two threads that both saw null from each creating an instance.
		if(singleClass==null)
		{
			synchronized (TransferData.class) 
			{
				if(singleClass==null)
					singleClass=new TransferData();
			}
		}
    	return singleClass;
    }

	private TransferData()
	{
	}

	/**
	 * Both exportData and importData read this flag, so export and import must agree on it.
	 * Nothing in this class assigns it, so packages are always Base64 text here.
	 */
	private static boolean isChange=true;//是否对导出数据进行Base64编码

	/**
     * 获得应用和表
     * 可根据登录用户有权限的模块进行过滤
     */
	public List getAppTable(String dbIdentifier,boolean needCheckAuth)
	{
		// Loads the module list and every table, groups the tables by appid, and gives each module
		// its group as extlist. A module with no tables gets null, because the grouped map has no
		// key for it.
		List applist=AppUtil.getInstance().getAppModelList(1,dbIdentifier);
		List tablelist=TableUtil.getInstance().getAllTables(dbIdentifier);
		LinkedHashMap tableMap=listToMap(tablelist);
		if(needCheckAuth)
		{
			// With the check on, only modules whose id appears in the list ResValidateUtil returns
			// for the current Flex request are kept, so this call needs an active Flex context.
			// Unlisted modules are dropped from the result, not merely left without tables.
			HttpServletRequest request = FlexContext.getHttpRequest();
			List lstHaveAuth=ResValidateUtil.getAuthModuleList(request);
	        List lstResult=new ArrayList();
			int n=applist.size();
			for(int i=0;i<n;i++)
			{
				ModuleVO mVo=(ModuleVO)applist.get(i);
				String moduleId=mVo.getId();
				if(lstHaveAuth.contains(moduleId))
				{
					mVo.setExtlist((ArrayList)tableMap.get(mVo.getId()));
					lstResult.add(mVo);
				}
			}
			return lstResult;
		}
		else
		{
			// Without the check, the same module objects are returned with their table lists
			// filled in.
			int n=applist.size();
			for(int i=0;i<n;i++)
			{
				ModuleVO mVo=(ModuleVO)applist.get(i);
				mVo.setExtlist((ArrayList)tableMap.get(mVo.getId()));
			}
			return applist;
		}
	}
	
	/**
    * 根据租户号获取表单
    * @param dbIdentifier
    * @param tenantCode
    */
	public List getAppTableByTenantCode(String dbIdentifier,String tenantCode)
	{
		// Same grouping as getAppTable, but modules and tables come from the tenant-scoped queries
		// and no permission filter is applied.
		List applist  = AppUtil.getInstance().getAppModelListNew(tenantCode,1,dbIdentifier);
		List tablelist = TableUtil.getInstance().getAllTablesByTenantCode(dbIdentifier,tenantCode);
		LinkedHashMap tableMap = listToMap(tablelist);
		int n=applist.size();
		for(int i=0;i<n;i++)
		{
			ModuleVO mVo=(ModuleVO)applist.get(i);
			mVo.setExtlist((ArrayList)tableMap.get(mVo.getId()));
		}
		return applist;
	}

	/**
	 * Groups ImplApp items by appid into lists, keeping keys in first-seen order. The map is
	 * consulted only when an item's appid differs from the previous item's, so a run of equal
	 * appids is appended to the cached list, and a key that comes back later reuses its existing
	 * list. Example: appids A, A, B, A give A -> [1st, 2nd, 4th] and B -> [3rd].
	 */
	private LinkedHashMap listToMap(List alllist) 
	{
		LinkedHashMap back=new LinkedHashMap();
		List tmpList=new ArrayList();
		String appid="";
		int n=alllist.size();
		for(int i=0;i<n;i++)
		{
			ImplApp tVo = (ImplApp)alllist.get(i);
			if(!tVo.getAppid().equals(appid))
			{
				appid=tVo.getAppid();
				tmpList=(ArrayList)back.get(appid);
				if(tmpList==null)
				{
					tmpList=new ArrayList();
					back.put(appid, tmpList);
				}
			}
			tmpList.add(tVo);
		}
		return back;
	}
	
	/*
	 * 将视图放到应用模块树 
	 * */
	public List getAppView(String dbIdentifier,boolean needCheckAuth)
	{
		// Same flow as getAppTable, but each module's extlist is filled with its views instead of
		// its tables.
		List applist=AppUtil.getInstance().getAppModelList(1,dbIdentifier);
		List viewlist=ViewUtil.getInstance().getAllView(dbIdentifier);
		LinkedHashMap tableMap=listToMap(viewlist);
		if(needCheckAuth)
		{
			HttpServletRequest request = FlexContext.getHttpRequest();
			List lstHaveAuth=ResValidateUtil.getAuthModuleList(request);
	        List lstResult=new ArrayList();
			int n=applist.size();
			for(int i=0;i<n;i++)
			{
				ModuleVO mVo=(ModuleVO)applist.get(i);
				String moduleId=mVo.getId();
				if(lstHaveAuth.contains(moduleId))
				{
					mVo.setExtlist((ArrayList)tableMap.get(mVo.getId()));
					lstResult.add(mVo);
				}
			}
			return lstResult;
		}
		else
		{
			int n=applist.size();
			for(int i=0;i<n;i++)
			{
				ModuleVO mVo=(ModuleVO)applist.get(i);
				mVo.setExtlist((ArrayList)tableMap.get(mVo.getId()));
			}
			return applist;
		}
	}
	
	
	/**
     * 根据租户号获取视图，将视图放到应用模块树
     */
	public List getAppViewByTenantCode(String dbIdentifier,String tenantCode)
	{
		// Tenant-scoped variant of getAppView, with no permission filter.
		List applist = AppUtil.getInstance().getAppModelListNew(tenantCode,1,dbIdentifier);
		List viewlist = ViewUtil.getInstance().getAllViewByTenantCode(dbIdentifier,tenantCode);
		LinkedHashMap tableMap = listToMap(viewlist);
		int n=applist.size();
		for(int i=0;i<n;i++)
		{
			ModuleVO mVo=(ModuleVO)applist.get(i);
			mVo.setExtlist((ArrayList)tableMap.get(mVo.getId()));
		}
		return applist;
	}
	
	
	/**根据输入的id获取公共表单列表*/
	public List getPublicForm(String appid, String dbIdentifier)
	{
		// Returns TableUtil's table list for the appid directly, without wrapping it in modules.
		return TableUtil.getInstance().getAllTablesByAppId(appid, dbIdentifier);
	}
	//生成部分导出配置
	public String exportData(String dType,boolean dAll,ArrayList list,String dbIdentifier,String tenantCode)
	{
		// A flow export bypasses the XML package. Only the first element of list is used, as the
		// flow id, and WorkFlow's result is returned as is, with no Root wrapper or Base64 step.
		if(dType!=null && dType.equals("flow"))
    	{
    		String flowId=(String)list.get(0);
    		WorkFlow workFlow=new WorkFlow();
    		return workFlow.getExportFlow(flowId,dbIdentifier);
    	}
		StringBuffer ids=new StringBuffer();//获取所有需要导出的id
		StringBuffer att=new StringBuffer();//HTML表单内容和背景图片等附加数据
		if(!dAll)
		{
			// getIdsFromList puts a comma before every id, so the first character is removed,
			// leaving a list such as 'a','b' that fits an SQL in clause.
			getIdsFromList(ids,list);
			ids.deleteCharAt(0);
		}
    	// Each branch replaces ids with the XML of what it exported. Only the model, modeldb and
    	// publicform branches also set att to the HTML and image tail.
    	if(dType.equals("model"))//全导&&应用导出
		{
    		
    		if(dAll)
    		{
    			//全部导出时，应该按照有权限的进行导出
    			ids.append(this.getHasAuthModuleIds(FlexContext.getHttpRequest()));
    			if(ids.length()==0)
    				return "";
    			// dAll is cleared so that exportModel runs its menu, view and table exports only
    			// when it finds linked ids. A user with no authorized module gets an empty string
    			// instead of a package.
    			dAll=false;
    		}
			att=exportModel(ids,dAll,dbIdentifier,tenantCode);
		}
		else if(dType.equals("navmenu"))
		{
    		// With dAll the authorized module ids are used. If that list is empty, exportMenu
    		// takes its no-id branch and exports every root menu.
    		if(dAll)
    		{
    			//全部导出时按照有权限的模块进行导出
    			ids.append(this.getHasAuthModuleIds(FlexContext.getHttpRequest()));
    		}
			exportMenu(ids,dbIdentifier,tenantCode);
		}
		else  if(dType.equals("modeldb"))
		{
			// The authorized module ids go in as the third argument. exportDB and exportView use
			// it only when ids is empty, to limit a full export to those modules.
			att=exportDB(ids,dbIdentifier,getHasAuthModuleIds(FlexContext.getHttpRequest()));
		}
		else if(dType.equals("modelview"))
		{
			exportView(ids,dbIdentifier,getHasAuthModuleIds(FlexContext.getHttpRequest()));
		}
		else if(dType.equals("publicform"))
		{
			//获取公共表单列表
			if(dAll)
			{
				// A full public-form export takes every table linked to the fixed public
				// application id. getidlist returns a quoted, comma-separated list, and an empty
				// list ends the export with an empty string.
				String sql="select a.typeid from TSR_HORIZON_Module_Design a where a.app_type='TF_HORIZON_TABLE' and a.appid='HZPublicApplicationUNID000000000'";
				getidlist(ids,sql,dbIdentifier);
				if(ids.length()==0)
					return "";
			}
			// ids is non-empty whenever this line is reached, so the empty third argument is never
			// used.
			att=exportDB(ids,dbIdentifier,"");
		}
		else if(dType.equals("viewdefault"))
		{
			if(dAll)
			{
				String sql="select a.typeid from TSR_HORIZON_Module_Design a where a.app_type='TF_HORIZON_VIEW' and a.appid='HZPublicApplicationUNID000000000'";
				getidlist(ids,sql,dbIdentifier);
				if(ids.length()==0)
					return "";
			}
			exportView(ids,dbIdentifier,"");
		}
		else if(dType.equals("viewtemplate"))
		{
			exportViewTemplate(ids,dbIdentifier);
		}
    	// The package is the Root-wrapped XML followed directly by att, for example
    	// <Root>...</Root>h1,AAA#g1,BBB. importData splits it again right after the first </Root>.
    	ids.insert(0, "<Root>").append("</Root>");
    	ids.append(att);
    	if(isChange)
    	{
    		// getBytes here and new String on import both use the platform default charset.
    		// Non-ASCII text therefore survives the round trip only when both servers share that
    		// charset.
    		byte[] all=ids.toString().getBytes();
    		String allS=Base64.encode(all);
    		return allS;
    	}
		System.out.println("XML生成完毕！");
		return ids.toString();
	}
	
	//获取已登录用户有权限的模块id，以逗号分隔
	private String getHasAuthModuleIds(HttpServletRequest request)
	{
		 // Quotes each authorized module id and joins them with commas: [m1, m2] gives 'm1','m2'.
		 // An empty list gives an empty string, which the model export treats as nothing to
		 // export.
		 List lstHaveAuth=ResValidateUtil.getAuthModuleList(request);
		 StringBuffer sb=new StringBuffer();
		 for(int i=0;i<lstHaveAuth.size();i++)
		 {
			 String id=lstHaveAuth.get(i).toString();
			 if(i!=lstHaveAuth.size()-1)
				 sb.append("'"+id+"',");
			 else
				 sb.append("'"+id+"'");
		 }
		 return sb.toString();
	}
	
	/**
	 * Returns three strings: filepos echoed back, a success or failure label, and a message. It
	 * rebuilds the beans and queues their SQL, queues CREATE TABLE statements for the imported
	 * tables, and runs the whole batch. HTML and image blobs are written only after the batch
	 * succeeds, each with its own call.
	 */
	public String[] importData(byte[] data,boolean deltable,String dbIdentifier,int filepos) 
	{
		String[] result=new String[3];
		result[0]=filepos+"";
    	// The failure message treats -1 as an unknown database type. Without a type, createTable
    	// cannot pick a DDL dialect, so the import stops before anything is queued.
    	int dbtype=StaticFun.getInstance().getDBType(dbIdentifier);
    	if(dbtype==-1)
    	{
    		System.out.println("导入失败！(无法获取当前数据库类型)");
    		result[1]="失败";
    		result[2]="导入失败！(无法获取当前数据库类型)";
    		return result;
    	}
    	List tables=new ArrayList();
    	if(isChange)
    	{
    		String allS=new String(data);
			// Reverses the Base64 step of exportData, which is why isChange must be the same on
			// the exporting and importing side.
			data=Base64.decode(allS);
    	}
    	String dstr=new String(data);
    	// The split point is just after the first </Root>, which is 7 characters long. Everything
    	// before it is the XML; everything after it is the html#pic tail, which is empty for menu,
    	// view and template packages.
    	int pos=dstr.indexOf("</Root>")+7;
    	String xml=dstr.substring(0,pos);
    	String att=dstr.substring(pos);
    	// saveMap collects every statement of this import so they all run together in the single
    	// executeMultiUpdate call below.
    	LinkedHashMap saveMap=StaticFun.getInstance().getNewSaveMap();
    	// A null element means the XML could not be parsed. Nothing has been queued yet, so the
    	// import ends without changes.
    	Element XML= XMLParse.getElementXML(xml);
    	if(XML==null)
    	{
    		System.out.println("数据格式破坏，无法还原！");
    		result[1]="失败";
    		result[2]="数据格式破坏，无法还原！";
    		return result;
    	}
    	// Each child of Root is named after a value-object class. Its datas element becomes beans
    	// whose import SQL lands in saveMap, and only TableVO beans come back to be used for DDL.
    	List datas= XMLParse.getElementList(XML, "");
    	List tmpLst;
    	Element objsXML;
    	Element dataXML;
    	int n=datas.size();
    	for(int i=0;i<n;i++)
    	{
    		objsXML=(Element)datas.get(i);
	    	dataXML=XMLParse.getElement(objsXML, "datas");
	    	tmpLst=getXMLSQL(saveMap,dataXML,objsXML.getName());
	    	if(tmpLst!=null)
	    		tables.addAll(tmpLst);
    	}
		if(tables.size()>0)
		{
			List allTables=DesignerAccess.getTableNames(dbIdentifier);
			ArrayList lst;
			List fields;
			TableVO tVo=null;
			String tablename;
			char first,second;
			int tableCount=tables.size();
			for(int i=0;i<tableCount;i++)
			{
				tVo=(TableVO)tables.get(i);
				// Names are lower-cased before the prefix test. A name shorter than two
				// characters, or starting with t followed by a letter from a to y, gets no CREATE
				// TABLE here. For example, tf_x (second letter f) is skipped, while t_order and
				// tz_x reach createTable.
				tablename=tVo.getTablename().toLowerCase();
				if(tablename.length()<2)
					continue;
				first=tablename.charAt(0);
				second=tablename.charAt(1);
				if(first=='t' && second>='a' && second<'z')
					continue;
				lst=new ArrayList(1);
				lst.add(tVo.getId());
				// The columns are read from the database for this table id, ordered by field_order
				// and joined with each field's number-format name. The statements queued in
				// saveMap have not run yet at this point.
				fields = DesignerAccess.getMultiObject("select a.*,b.serial_name from TF_HORIZON_Table_Field a left join TF_HORIZON_Number_Format b  on a.doccoderule=b.id where tableid=? order by a.field_order", lst,TableFieldVO.class,dbIdentifier);
				if(fields!=null)
					createTable(tablename,fields,allTables,dbtype,saveMap,deltable);
			}
		}
		StringBuffer backstr1=new StringBuffer();
		StringBuffer backstr2=new StringBuffer();
		// Everything queued in saveMap runs in this one call. The blob writes below happen only
		// when it returns true, and they run outside this batch.
		boolean exResult=DesignerAccess.executeMultiUpdate(StaticFun.getInstance().getAllSaveMap(saveMap),dbIdentifier);
		if(exResult)
		{
			// A tail without # carries no HTML or image data, as in menu or view packages, so the
			// import is complete.
			int hpos=att.indexOf("#");
			if(hpos==-1)
			{
				//@@@@@@@@@@@@@@@@@@@@@@@@@@该表没有多余属性需要保存！
				result[1]="成功";
				result[2]="完美导入！";
				return result;
			}
			String html=att.substring(0,hpos);
			// The HTML part is id,base64 pairs. Base64 text contains no commas, so splitting on
			// commas yields alternating ids and data. Fewer than two items means there is no pair,
			// and this method then returns success without touching the image part.
			String[] htmlArr=html.split(",");
			if(html.length()==0 || htmlArr.length<2)
			{
				//@@@@@@@@@@@@@@@@@@@@@@@@@@该表单没有HTML文件！
				System.out.println("导入成功！");
				result[1]="成功";
				result[2]="完美导入！";
				return result;
			}
			boolean back;
			byte[] bytehtml;
			String htmlid;
			String htmldata;
			ByteArrayInputStream in;
			int htmlCount=htmlArr.length;
			// Pairs are read two at a time. A failed blob write adds the id and its data as a new
			// line in backstr1 instead of stopping the loop.
			for(int i=0;i<htmlCount;i+=2)
			{
				htmlid=htmlArr[i];
				htmldata=htmlArr[i+1];
				bytehtml=Base64.decode(htmldata);
				in=new ByteArrayInputStream(bytehtml);
				back=DesignerAccess.updateBlob("TF_HORIZON_FORM_HTML", "htmlcode", in, htmlid,dbIdentifier);
				if(!back)
					backstr1.append("\n").append(htmlid).append(",").append(htmldata);
			}
			// The text after # holds the background images as id,base64 pairs, written to the
			// backpic column of TF_HORIZON_Form_Graphics.
			String pic=att.substring(hpos+1);
			String[] picArr=pic.split(",");
			if(pic.length()==0 || picArr.length<2)
			{
				//@@@@@@@@@@@@@@@@@@@@@@@@@@该表单没有背景文件！
				if(backstr1.length()>32)
				{
					backstr1.insert(0, "Html表单内容以下没有正确导入\n");
					System.out.println(backstr1.toString());
					result[1]="失败";
					result[2]=backstr1.toString();
					return result;
				}
				else
				{
					System.out.println("导入成功！");
					result[1]="成功";
					result[2]="完美导入！";
					return result;
				}
			}
			byte[] bytepic;
			String picid;
			String picdata;
			int picCount=picArr.length;
			for(int i=0;i<picCount;i+=2)
			{
				picid=picArr[i];
				picdata=picArr[i+1];
				bytepic=Base64.decode(picdata);
				in=new ByteArrayInputStream(bytepic);
				back=DesignerAccess.updateBlob("TF_HORIZON_Form_Graphics", "backpic", in, picid,dbIdentifier);
				if(!back)
					backstr2.append("\n").append(picid).append(",").append(picdata);
			}
			if(backstr2.length()>32)//有导入失败的背景，则无论是否有导入失败的html记录都添加内容到backstr2
			{
				if(backstr1.length()>32)
				{
					backstr1.insert(0, "Html表单内容以下没有正确导入\n");
					backstr1.append("\n\n");
				}
				// The combined message lists the HTML failures under their heading first, then the
				// image failures, which get no heading of their own.
				backstr2.insert(0, backstr1);
			}
			else//没有导入失败的背景
			{
				if(backstr1.length()>32)
				{
					backstr1.insert(0, "Html表单内容以下没有正确导入\n");
					System.out.println(backstr1.toString());
					result[1]="失败";
					result[2]=backstr1.toString();
					return result;
				}
				else
				{
					//@@@@@@@@@@@@@@@@@@@@@@@@@@没有失败的html和失败的背景
					System.out.println("导入成功！");
					result[1]="成功";
					result[2]="完美导入！";
					return result;
				}
			}
			System.out.println(backstr2.toString());
			result[1]="失败";
			result[2]=backstr2.toString();
			return result;
		}
		// Reached only when executeMultiUpdate returned false, in which case no blob was written.
		System.out.println("导入失败！(基础数据导入失败)");
		result[1]="失败";
		result[2]="导入失败！(基础数据导入失败)";
		return result;
	}
	//按照主体和模块导入 按租户隔离导入设计态
	public String[] importDataByDesigner(byte[] data,boolean deltable,String dbIdentifier,int filepos,String tenantCode, List para,String userId,boolean isFirstDelModule) 
	{
		// Passes every argument, including isFirstDelModule, through to the tenant-aware
		// importData.
		return importData(data, deltable, dbIdentifier, filepos, tenantCode, para,userId,isFirstDelModule);
	}
	
	//按租户隔离 导入数据
	public String[] importDataByTenantCode(byte[] data,boolean deltable,String dbIdentifier,int filepos,String tenantCode, List para,String userId) 
	{
		// Same as importDataByDesigner, but isFirstDelModule is fixed to false, so existing
		// modules are not deleted first.
		return importData(data, deltable, dbIdentifier, filepos, tenantCode, para,userId,false);
	}
	
	/**
	 * @param data 文件流
	 * @param deltable 是否删除
	 * @param dbIdentifier 数据库连接
	 * @param filepos 文件流位置
	 * @param tenantCode 租户编号
	 * @param para 工作流参数
	 * @param userId 用户编号
	 * @param isFirstDelModule 是否先删除导入的模块
	 * @return 文件位置、结果标识和提示信息
	 */
	//按照租户导入
	private String[] importData(byte[] data,boolean deltable,String dbIdentifier,int filepos,String tenantCode, List para,String userId,boolean isFirstDelModule) 
	{
		// These lower-cased names get no CREATE TABLE. They start with v, so the t-prefix rule
		// further down would not skip them.
		List lstViewTableNames = new ArrayList();
		lstViewTableNames.add("vd_horizon_todo");
		lstViewTableNames.add("vd_horizon_havedone");
		lstViewTableNames.add("vf_horizon_auth_check");
		lstViewTableNames.add("vd_horizon_secretlevellog");
		lstViewTableNames.add("vf_horizon_nogrant");
		lstViewTableNames.add("vf_horizon_role_member");
		lstViewTableNames.add("vd_horizon_todo_failure");
		String[] result=new String[3];
		result[0]=filepos+"";
    	int dbtype=StaticFun.getInstance().getDBType(dbIdentifier);
    	if(dbtype==-1)
    	{
    		System.out.println("导入失败！(无法获取当前数据库类型)");
    		result[1]="失败";
    		result[2]="导入失败！(无法获取当前数据库类型)";
    		return result;
    	}
    	
    	// With at least two para entries the call is a workflow import: para[0] is the save flag
    	// and para[1] the flow XML handed to XMLFlowUtil.saveFlow. data is not read on this path.
    	if(para!=null && para.size()>1)//导入工作流
    	{
    		String saveFlag=(String)para.get(0);
    		Element workXML = XMLParse.getElementXML((String)para.get(1));
    		if(workXML==null)
	    	{
	    		System.out.println("数据格式破坏，无法还原！");
	    		result[1]="失败";
	    		result[2]="数据格式破坏，无法还原！";
	    		return result;
	    	}
    		String xmlResult=XMLFlowUtil.saveFlow(workXML,saveFlag,userId,dbIdentifier);
    		if(xmlResult!="")
    		{
	    		System.out.println("导入成功！");
	    		result[1]="成功";
	    		result[2]="完美导入！";
	    		return result;
    		}
    		else
    		{
	    		System.out.println("导入失败！");
	    		result[1]="失败";
	    		result[2]="导入失败！(保存流程时出错)";
	    		return result;
    		}
	    }
    	
    	
    	List tables=new ArrayList();
    	if(isChange)
    	{
    		String allS=new String(data);
			data=Base64.decode(allS);
    	}
    	String dstr=new String(data);
    	int pos=dstr.indexOf("</Root>")+7;
    	String xml=dstr.substring(0,pos);
    	String att=dstr.substring(pos);
    	LinkedHashMap saveMap=StaticFun.getInstance().getNewSaveMap();
    	Element XML= XMLParse.getElementXML(xml);
    	if(XML==null)
    	{
    		System.out.println("数据格式破坏，无法还原！");
    		result[1]="失败";
    		result[2]="数据格式破坏，无法还原！";
    		return result;
    	}
    	List datas= XMLParse.getElementList(XML, "");
    	List tmpLst;
    	Element objsXML;
    	Element dataXML;
    	
    	// Holds the module ids found in the package. They are used below both to remove existing
    	// modules first and to grant rights to the importing user.
    	List lstImportModuleIds=new ArrayList();
    	int n=datas.size();
    	for(int i=0;i<n;i++)
    	{
    		objsXML=(Element)datas.get(i);
	    	dataXML=XMLParse.getElement(objsXML, "datas");
	    	tmpLst=getXMLSQL(saveMap,dataXML,objsXML.getName());
	    	if(tmpLst!=null)
	    		tables.addAll(tmpLst);
	    	//获取导入模块信息，以便授权所用
	    	getImportModuleIds(dataXML,lstImportModuleIds);
    	}
    	
    	// When requested, the delete map taken from saveMap receives the statements that remove
    	// each imported module's existing relations, tables, buttons, views and menus.
    	if(isFirstDelModule&&(lstImportModuleIds!=null&&lstImportModuleIds.size()>0))//导入前先删除已有的同名模块
    	{
			for(int k=0;k<lstImportModuleIds.size();k++)
			{
				String moudleId=(String)lstImportModuleIds.get(k);
				LinkedHashMap singleSaveMap=new LinkedHashMap();
				delAppModel(moudleId,dbIdentifier,StaticFun.getInstance().getDeleteMap(saveMap));
			}
    	}
    	
    	
    	
		if(tables.size()>0)
		{
			List allTables=DesignerAccess.getTableNames(dbIdentifier);
			ArrayList lst;
			List fields;
			TableVO tVo=null;
			String tablename;
			char first,second;
			int tableCount=tables.size();
			for(int i=0;i<tableCount;i++)
			{
				tVo=(TableVO)tables.get(i);
				tablename=tVo.getTablename().toLowerCase();
				if(tablename.length()<2)
					continue;
				first=tablename.charAt(0);
				second=tablename.charAt(1);
				if(first=='t' && second>='a' && second<'z')
					continue;
				// Skips the fixed view names listed at the top of this method.
				if(lstViewTableNames.contains(tablename))
					continue;
				lst=new ArrayList(1);
				lst.add(tVo.getId());
				fields = DesignerAccess.getMultiObject("select a.*,b.serial_name from TF_HORIZON_Table_Field a left join TF_HORIZON_Number_Format b  on a.doccoderule=b.id where tableid=? order by a.field_order", lst,TableFieldVO.class,dbIdentifier);
				if(fields!=null)
					createTable(tablename,fields,allTables,dbtype,saveMap,deltable);
			}
		}
		StringBuffer backstr1=new StringBuffer();
		StringBuffer backstr2=new StringBuffer();
		
		//授权
		if(lstImportModuleIds!=null&&lstImportModuleIds.size()>0&&StringUtil.hasValue(userId))
		{
			for(int k=0;k<lstImportModuleIds.size();k++)
			{
				String id=lstImportModuleIds.get(k).toString();
				AuthInitUtil.authInit(userId, "MODULEOPER", id, StaticFun.getInstance().getAllSaveMap(saveMap),dbIdentifier);
			}
		}
		
		
		boolean exResult=DesignerAccess.executeMultiUpdate(StaticFun.getInstance().getAllSaveMap(saveMap),dbIdentifier);
		if(exResult)
		{
			int hpos=att.indexOf("#");
			if(hpos==-1)
			{
				//@@@@@@@@@@@@@@@@@@@@@@@@@@该表没有多余属性需要保存！
				result[1]="成功";
				result[2]="完美导入！";
				return result;
			}
			String html=att.substring(0,hpos);
			String[] htmlArr=html.split(",");
			// Unlike the public importData, an HTML part without a pair does not end image
			// handling here. Images are still written, but their failures are not collected and
			// the result reports success.
			if(html.length()==0 || htmlArr.length<2)
			{
				//该表单没有HTML文件，仍导入背景文件
				System.out.println("导入成功!");
				result[1]="成功";
				result[2]="完美导入！";
				if(StringUtil.hasValue(att))
				{
					String pic=att.substring(hpos+1);
					if(StringUtil.hasValue(pic))
					{
						String[] picArr=pic.split(",");
						if(picArr!=null && picArr.length>0)
						{
							int picCount=picArr.length;
							// Image pairs on this path are written without checking the result of
							// updateBlob.
							for(int i=0;i<picCount;i+=2)
							{
								String picid=picArr[i];
								String picdata=picArr[i+1];
								byte[] bytepic=Base64.decode(picdata);
								ByteArrayInputStream in=new ByteArrayInputStream(bytepic);
								DesignerAccess.updateBlob("TF_HORIZON_Form_Graphics", "backpic", in, picid,dbIdentifier);
							}
							return result;
						}
					}
				}
				return result;
			}
			boolean back;
			byte[] bytehtml;
			String htmlid;
			String htmldata;
			ByteArrayInputStream in;
			int htmlCount=htmlArr.length;
			for(int i=0;i<htmlCount;i+=2)
			{
				htmlid=htmlArr[i];
				htmldata=htmlArr[i+1];
				bytehtml=Base64.decode(htmldata);
				in=new ByteArrayInputStream(bytehtml);
				back=DesignerAccess.updateBlob("TF_HORIZON_FORM_HTML", "htmlcode", in, htmlid,dbIdentifier);
				if(!back)
					backstr1.append("\n").append(htmlid).append(",").append(htmldata);
			}
			String pic=att.substring(hpos+1);
			String[] picArr=pic.split(",");
			if(pic.length()==0 || picArr.length<2)
			{
				//@@@@@@@@@@@@@@@@@@@@@@@@@@该表单没有背景文件！
				if(backstr1.length()>32)
				{
					backstr1.insert(0, "Html表单内容以下没有正确导入\n");
					System.out.println(backstr1.toString());
					result[1]="失败";
					result[2]=backstr1.toString();
					return result;
				}
				else
				{
					System.out.println("导入成功！");
					result[1]="成功";
					result[2]="完美导入！";
					return result;
				}
			}
			byte[] bytepic;
			String picid;
			String picdata;
			int picCount=picArr.length;
			for(int i=0;i<picCount;i+=2)
			{
				picid=picArr[i];
				picdata=picArr[i+1];
				bytepic=Base64.decode(picdata);
				in=new ByteArrayInputStream(bytepic);
				back=DesignerAccess.updateBlob("TF_HORIZON_Form_Graphics", "backpic", in, picid,dbIdentifier);
				if(!back)
					backstr2.append("\n").append(picid).append(",").append(picdata);
			}
			if(backstr2.length()>32)//有导入失败的背景，则无论是否有导入失败的html记录都添加内容到backstr2
			{
				if(backstr1.length()>32)
				{
					backstr1.insert(0, "Html表单内容以下没有正确导入\n");
					backstr1.append("\n\n");
				}
				backstr2.insert(0, backstr1);
			}
			else//没有导入失败的背景
			{
				if(backstr1.length()>32)
				{
					backstr1.insert(0, "Html表单内容以下没有正确导入\n");
					System.out.println(backstr1.toString());
					result[1]="失败";
					result[2]=backstr1.toString();
					return result;
				}
				else
				{
					//@@@@@@@@@@@@@@@@@@@@@@@@@@没有失败的html和失败的背景
					System.out.println("导入成功！");
					result[1]="成功";
					result[2]="完美导入！";
					return result;
				}
			}
			System.out.println(backstr2.toString());
			result[1]="失败";
			result[2]=backstr2.toString();
			return result;
		}
		System.out.println("导入失败！(基础数据导入失败)");
		result[1]="失败";
		result[2]="导入失败！(基础数据导入失败)";
		return result;
	}
	
	//获取导入模块id
	private void getImportModuleIds(Element data,List lstImportModuleIds)
	{
		// Looks for children named with ModuleVO's fully qualified class name, the alias
		// objectToXML registers, and takes the trimmed text of each one's ID element. Blank ids
		// are left out, and nothing is added when there are no such elements.
		List lstModuleVO=data.elements(ModuleVO.class.getName());
		if(lstModuleVO==null||lstModuleVO.size()<=0)
			return;
		int len=lstModuleVO.size();
		for(int i=0;i<len;i++)
		{
			Element moduleInfo=(Element)lstModuleVO.get(i);
			Element module=moduleInfo.element("ID");
			String moduleId=module.getText();
			if(StringUtil.hasValue(moduleId))
				lstImportModuleIds.add(moduleId.trim());
		}
	}
	
	private List getXMLSQL(LinkedHashMap saveMap,Element tmpXML,String className) 
	{
		// className is the package element's name, so it must be a fully qualified class name that
		// this class loader can find. Class.forName is called without initializing the class.
		// Anything that cannot be loaded, or is not an ImplSQL, yields null and no bean is built
		// from it.
		XmlToBean xmlToBean = XmlBeanFactory.getXmlToBean(tmpXML.asXML());
		Class objClass=null;
		try 
		{
			objClass = Class.forName(className, false, TransferData.class.getClassLoader());
			if(!ImplSQL.class.isAssignableFrom(objClass))
				return null;
		} catch (Exception ex)
		{
			ex.printStackTrace();
			return null;
		}
		// The alias maps elements named with the class name back to that class when the XML is
		// turned into beans.
		xmlToBean.setAlias(className, objClass);
		List objs = xmlToBean.toBeanList();
		
		ImplSQL tmpDBWork=null;
		int n=objs.size();
		for(int i=0;i<n;i++)
		{
			tmpDBWork=(ImplSQL)objs.get(i);
			// Each bean adds its own import statements to saveMap; the beans themselves are not
			// kept.
			tmpDBWork.getSQLImport(saveMap);
		}
		// Only TableVO beans are returned, because importData needs them to queue CREATE TABLE.
		// For every other class the caller gets null.
		if(className.equalsIgnoreCase("com.evtetec.designer.designer.vo.table.TableVO"))
			return objs;
		else
			return null;
	}
	
	/**
	 * Writes the module rows with their department, administrator, button and button-relation
	 * rows. It then appends menu, view and table exports for the same module ids, each built in
	 * tmpbuffer and appended to ids. The returned att is exportDB's html#pic tail, or empty when
	 * no table export ran.
	 */
	private StringBuffer exportModel(StringBuffer ids,boolean dAll,String dbIdentifier,String tenantCode)
	{
		// appids keeps the id list because ids is cleared and reused as the XML buffer further
		// down.
		String appids=ids.toString();
		// A length of 34 is one quoted 32-character id, so = is used; anything else gets in. For
		// example, 'A...A' gives =('A...A') and 'A...A','B...B' gives in('A...A','B...B').
		String where=(ids.length()==34 ? " =" : " in")+"("+ids.toString()+")";
    	String sql1="select t.* from TS_HORIZON_Module t ";
    	String sql2="select a.* from TSR_HORIZON_Module_Design a ";
    	String sql3="select b.* from TSR_HORIZON_Module_Dept b ";
    	String sql4="select c.* from TSR_HORIZON_Module_Admin c ";
    	String sql5="select d.* from TW_HORIZON_BUTTON d ";
    	if(ids.length()>0)/*仅有效ID*/
    	{
    		sql1+=" where t.id ";
    		sql1+=where;
    		// Here design relations are limited to type TW_HORIZON_BUTTON joined to the button
    		// table. Relations of menus, views and tables are exported by exportMenu, exportView
    		// and exportDB.
    		sql2+=" ,TW_HORIZON_BUTTON m where a.typeid=m.id and a.app_type='TW_HORIZON_BUTTON' and a.appid ";
    		sql2+=where  ;
    		sql3+=" where b.appid ";
    		sql3+=where  ;
    		sql4+=" where c.appid ";
    		sql4+=where  ;
    		sql5+=",TSR_HORIZON_Module_Design a where a.typeid=d.id and a.appid ";
    		sql5+=where;
    	}
    	else
    	{
    		sql2+=" ,TW_HORIZON_BUTTON m where a.typeid=m.id and a.app_type='TW_HORIZON_BUTTON'" ;
    		sql5+=",TSR_HORIZON_Module_Design a where a.typeid=d.id";
    	}
    	List lst1=DesignerAccess.getMultiObject(sql1, null,ModuleVO.class,dbIdentifier);
		List lst2=DesignerAccess.getMultiObject(sql2, null,RelationVO.class,dbIdentifier);
		List lst3=DesignerAccess.getMultiObject(sql3, null,DeptVO.class,dbIdentifier);
		List lst4=DesignerAccess.getMultiObject(sql4, null,ManagerVO.class,dbIdentifier);
		List lst5=DesignerAccess.getMultiObject(sql5, null,ButtonVO.class,dbIdentifier);
		// From here ids is the output buffer. Elements are written in the order module,
		// department, administrator, button, relation.
		ids.delete(0, ids.length());
		objectToXML(ids,lst1,ModuleVO.class);	
		objectToXML(ids,lst3,DeptVO.class);	
		objectToXML(ids,lst4,ManagerVO.class);	
		objectToXML(ids,lst5,ButtonVO.class);	
		objectToXML(ids,lst2,RelationVO.class);	
		
		StringBuffer tmpbuffer =new StringBuffer();
		// This if governs only the next append; the blocks after it run in every case.
		if(appids.length()>0)
			tmpbuffer.append(appids);
			if(dAll||tmpbuffer.length()>0)
			{
				// exportMenu filters menus by the module ids in tmpbuffer, then overwrites
				// tmpbuffer with its XML.
				exportMenu(tmpbuffer,dbIdentifier,tenantCode);
				ids.append(tmpbuffer);
			}
			tmpbuffer.delete(0,tmpbuffer.length());
			if(appids.length()>0)
			{
				String sqlvw="select a.typeid from TSR_HORIZON_Module_Design a where a.app_type='TF_HORIZON_VIEW' and a.appid ";
				sqlvw+=where;
				// Collects the ids of views linked to these modules, and exportView replaces that
				// list with the view XML. exportData always passes dAll as false, so no view
				// export runs when no view is linked.
				getidlist(tmpbuffer,sqlvw,dbIdentifier);
			}
			if(dAll||tmpbuffer.length()>0)
			{
				exportView(tmpbuffer,dbIdentifier,tenantCode);
				ids.append(tmpbuffer);
			}
			tmpbuffer.delete(0,tmpbuffer.length());
			if(appids.length()>0)
			{
				String sqldb="select a.typeid from TSR_HORIZON_Module_Design a where a.app_type='TF_HORIZON_TABLE' and a.appid ";
				sqldb+=where;
				// Same pattern for tables. att is set only when exportDB runs, so a module without
				// tables yields an empty tail.
				getidlist(tmpbuffer,sqldb,dbIdentifier);
			}
			StringBuffer att=new StringBuffer();
			if(dAll||tmpbuffer.length()>0)
			{
				att=exportDB(tmpbuffer,dbIdentifier,tenantCode);
				ids.append(tmpbuffer);
			}
			return att;
	}
	
	/*根据sql语句获取以,隔开的id集合*/
	private void getidlist(StringBuffer ids, String sql, String dbIdentifier) 
	{
		// Reads the first column of each row as a string, skips null or empty values, and appends
		// each as ,'id'. The leading comma is then removed, so rows x and y give 'x','y'. With an
		// empty buffer and no rows, ids stays empty.
		List lst=DesignerAccess.getMultiList(sql, null,dbIdentifier);
		if(lst!=null && lst.size()!=0)
		{
			String id;
			List tmplst;
			int n=lst.size();
			for(int i=0;i<n;i++)
			{
				tmplst=(List)lst.get(i);
				id=(String)tmplst.get(0);
				if(id!=null && id.length()!=0)
					ids.append(",").append("'").append(id).append("'");
			}
		}
		if(ids.length()>0)
			ids.deleteCharAt(0);
	}
	
	/**
	 * Exports tables with their fields, number formats, default and graphic forms, and the
	 * buttons, relations, field maps, events, HTML, DIVs, fields, subforms and static data tied to
	 * those forms. With ids, rows are limited to those table ids. With an empty ids, the third
	 * argument is read as a quoted module-id list, and every table of those modules except the
	 * public application's is exported.
	 */
	private StringBuffer exportDB(StringBuffer ids,String dbIdentifier,String tenantCode)
	{
		String sql1="select t.* from TF_HORIZON_TABLE t ";
    	String sql2="select a.* from TSR_HORIZON_Module_Design a ";
    	String sql3="select b.* from TF_HORIZON_Table_Field b ";
    	String sql4="select c.* from TF_HORIZON_Number_Format c";
    	String sql51="select d.* from TF_HORIZON_FORM d ";
    	String sql52="select e.* from TF_HORIZON_Form_Graphics e ";
    	String sql6="select f.* from TF_HORIZON_Form_Button f ";
    	String sql7="select g.* from TFR_HORIZON_Form_Table g ";
    	String sql8="select h.* from TFR_HORIZON_Field_Form h ";
    	String sql91="select i.* from TS_HORIZON_EVENT i ";
    	// Events are queried twice, once through default forms and once through graphic forms, and
    	// are merged under one HZEventVO element.
    	String sql92="select i.* from TS_HORIZON_EVENT i ";
    	String sqlA1="select j.* from TF_HORIZON_FORM_HTML j ";
    	String sqlA2="select k.* from TF_HORIZON_Form_Graphics_DIV k ";
    	String sqlB="select l.* from TF_HORIZON_Form_Field l ";
    	String sqlD="select n.* from TFR_HORIZON_Form_Sub n ";
    	String sqlE="select o.* from TF_HORIZON_FORM_STATIC o ";
    	if(ids.length()>0)/*仅有效ID*/
    	{
    		String tmpSql;
    		String where=(ids.length()==34 ? " =" : " in")+"("+ids.toString()+")";
    		sql1+=" where t.id ";
        	sql1+=where;
        	sql2+=" where a.typeid ";
    		sql2+=where;
    		sql3+=" where b.tableid ";
    		sql3+=where;
    		sql4+=",TF_HORIZON_TABLE t where c.tablename=t.tablename and t.id ";
    		sql4+=where;
        	sql51+=" where d.tableid ";
    		sql51+=where;
    		sql52+=" where e.tableid ";
    		sql52+=where;
    		sql6+=" where f.tableid ";
    		sql6+=where;
    		tmpSql=sql7;
    		// Relations for both form kinds come from a union of the same select, one half joined
    		// through TF_HORIZON_FORM and the other through TF_HORIZON_Form_Graphics. union drops
    		// duplicate rows.
    		sql7+=",TF_HORIZON_FORM d where g.formid=d.id and d.tableid ";
    		sql7+=where + " union ";
    		sql7+=tmpSql + ",";
    		sql7+="TF_HORIZON_Form_Graphics" + " e where g.formid=e.id and e.tableid ";
    		sql7+=where;
    		tmpSql=sql8;
    		sql8+=",TF_HORIZON_FORM d where h.formid=d.id and d.tableid ";
    		sql8+=where + " union ";
    		sql8+=tmpSql + ",";
    		sql8+="TF_HORIZON_Form_Graphics" + " e where h.formid=e.id and e.tableid ";
    		sql8+=where;
    		sql91+=",TF_HORIZON_FORM d where i.objid=d.id and d.tableid ";
    		sql91+=where;
    		sql92+=",TF_HORIZON_Form_Graphics e where i.objid=e.id and e.tableid ";
    		sql92+=where;
    		sqlA1+=",TF_HORIZON_FORM d where j.formid=d.id and d.tableid ";
    		sqlA1+=where;
    		sqlA2+=",TF_HORIZON_Form_Graphics e where k.flowformid=e.id and e.tableid ";
    		sqlA2+=where;
    		tmpSql=sqlB;
    		sqlB+=",TF_HORIZON_FORM d where l.formid=d.id and d.tableid ";
    		// Form fields use union all, which keeps duplicate rows, while the branch without ids
    		// uses plain union for the same query.
    		sqlB+=where + " union all ";
    		sqlB+=tmpSql + ",";
    		sqlB+="TF_HORIZON_Form_Graphics" + " e where l.formid=e.id and e.tableid ";
    		sqlB+=where;
    		
    	    tmpSql=sqlD;
    		sqlD+=",TF_HORIZON_FORM d where n.formid=d.id and d.tableid ";
    		sqlD+=where + " union ";
    		sqlD+=tmpSql + ",";
    		sqlD+="TF_HORIZON_Form_Graphics" + " e where n.formid=e.id and e.tableid ";
    		sqlD+=where;
    		
    	    tmpSql=sqlE;
    		sqlE+=",TF_HORIZON_FORM d where o.formid=d.id and d.tableid ";
    		sqlE+=where + " union  ";
    		sqlE+=tmpSql + ",";
    		sqlE+="TF_HORIZON_Form_Graphics" + " e where o.formid=e.id and e.tableid ";
    		sqlE+=where;
    		
    	}
    	else
    	{
    		String app="and a.appid<>'HZPublicApplicationUNID000000000' and a.appid ";//去除基础表单
    		// On this branch the tenantCode argument serves as the module id list, with the same
    		// 34-character rule deciding between = and in. For modeldb, exportData passes the
    		// authorized module ids here.
    		String where = (tenantCode.length()==34 ? " =" : " in")+"("+tenantCode.toString()+")";
    		app+=where;
    		String tmpSql;
    		sql1+=",TSR_HORIZON_Module_Design a where t.id=a.typeid  ";
    		sql1+=app;
    		sql2+=" where a.app_type='TF_HORIZON_TABLE' ";
    		sql2+=app;
    		sql3+=",TSR_HORIZON_Module_Design a where b.tableid=a.typeid  ";
    		sql3+=app;
    		sql4+=",TSR_HORIZON_Module_Design a,TF_HORIZON_TABLE t where c.tablename=t.tablename and t.id=a.typeid ";
    		sql4+=app;
    		sql51+=",TSR_HORIZON_Module_Design a where d.tableid=a.typeid  ";
    		sql51+=app;
    		sql52+=",TSR_HORIZON_Module_Design a where e.tableid=a.typeid  ";
    		sql52+=app;
    		sql6+=",TSR_HORIZON_Module_Design a where f.tableid=a.typeid  ";
    		sql6+=app;
    		tmpSql=sql7;
    		sql7+=",TSR_HORIZON_Module_Design a,TF_HORIZON_FORM d where g.formid=d.id and d.tableid=a.typeid ";
    		sql7+=app + " union ";
    		sql7+=tmpSql + ",";
    		sql7+="TSR_HORIZON_Module_Design" + " a,"+"TF_HORIZON_Form_Graphics" + " e where g.formid=e.id and e.tableid=a.typeid ";
    		sql7+=app;
    		tmpSql=sql8;
    		sql8+=",TSR_HORIZON_Module_Design a,TF_HORIZON_FORM d where h.formid=d.id and d.tableid=a.typeid ";
    		sql8+=app + " union ";
    		sql8+=tmpSql + ",";
    		sql8+="TSR_HORIZON_Module_Design" + " a,"+"TF_HORIZON_Form_Graphics" + " e where h.formid=e.id and e.tableid=a.typeid ";
    		sql8+=app;
    		sql91+=",TSR_HORIZON_Module_Design a,TF_HORIZON_FORM d where i.objid=d.id and d.tableid=a.typeid ";
    		sql91+=app;
    		sql92+=",TSR_HORIZON_Module_Design a,TF_HORIZON_Form_Graphics e where i.objid=e.id and e.tableid=a.typeid ";
    		sql92+=app;
    		sqlA1+=",TSR_HORIZON_Module_Design a,TF_HORIZON_FORM d where j.formid=d.id and d.tableid=a.typeid ";
    		sqlA1+=app;
    		sqlA2+=",TSR_HORIZON_Module_Design a,TF_HORIZON_Form_Graphics e where k.flowformid=e.id and e.tableid=a.typeid ";
    		sqlA2+=app;
    		tmpSql=sqlB;
    		sqlB+=",TSR_HORIZON_Module_Design a,TF_HORIZON_FORM d where l.formid=d.id and d.tableid =a.typeid ";
    		sqlB+=app + " union ";
    		sqlB+=tmpSql + ",";
    		sqlB+="TSR_HORIZON_Module_Design" + " a,";
    		sqlB+="TF_HORIZON_Form_Graphics" + " e where l.formid=e.id and e.tableid =a.typeid ";
    		sqlB+=app;
    		
    		tmpSql=sqlD;
    		sqlD+=",TSR_HORIZON_Module_Design a,TF_HORIZON_FORM d where n.formid=d.id and d.tableid =a.typeid ";
    		sqlD+=app + " union ";
    		sqlD+=tmpSql + ",";
    		sqlD+="TSR_HORIZON_Module_Design" + " a,";
    		sqlD+="TF_HORIZON_Form_Graphics" + " e where n.formid=e.id and e.tableid =a.typeid ";
    		sqlD+=app;
    		
    		
    		tmpSql=sqlE;
    		sqlE+=",TSR_HORIZON_Module_Design a,TF_HORIZON_FORM d where o.formid=d.id and d.tableid =a.typeid ";
    		sqlE+=app + " union ";
    		sqlE+=tmpSql + ",";
    		sqlE+="TSR_HORIZON_Module_Design" + " a,";
    		sqlE+="TF_HORIZON_Form_Graphics" + " e where o.formid=e.id and e.tableid =a.typeid ";
    		sqlE+=app;
    	}
    	// Each query's rows are mapped onto the value-object class given with it.
    	List lst1=DesignerAccess.getMultiObject(sql1, null,TableVO.class,dbIdentifier);
		List lst2=DesignerAccess.getMultiObject(sql2, null,RelationVO.class,dbIdentifier);
		List lst3=DesignerAccess.getMultiObject(sql3, null,TableFieldVO.class,dbIdentifier);
		List lst4=DesignerAccess.getMultiObject(sql4, null,SerialVO.class,dbIdentifier);
		List lst51=DesignerAccess.getMultiObject(sql51, null,DefaultFormVO.class,dbIdentifier);
		List lst52=DesignerAccess.getMultiObject(sql52, null,GraphicFormVO.class,dbIdentifier);
		List lst6=DesignerAccess.getMultiObject(sql6, null,TableButtonVO.class,dbIdentifier);
		List lst7=DesignerAccess.getMultiObject(sql7, null,TableRelationVO.class,dbIdentifier);
		List lst8=DesignerAccess.getMultiObject(sql8, null,FieldMapVO.class,dbIdentifier);
		List lst91=DesignerAccess.getMultiObject(sql91, null,HZEventVO.class,dbIdentifier);
		List lst92=DesignerAccess.getMultiObject(sql92, null,HZEventVO.class,dbIdentifier);
		List lstA1=DesignerAccess.getMultiObject(sqlA1, null,HtmlFormVO.class,dbIdentifier);
		List lstA2=DesignerAccess.getMultiObject(sqlA2, null,FieldDivVO.class,dbIdentifier);
		List lstB=DesignerAccess.getMultiObject(sqlB, null,FormFieldVO.class,dbIdentifier);
		List lstD=DesignerAccess.getMultiObject(sqlD, null,SubFormVO.class,dbIdentifier);
		List lstE=DesignerAccess.getMultiObject(sqlE, null,FormStaticVO.class,dbIdentifier);
		
		// ids is cleared and reused as the XML output. lst91 receives lst92's rows so both event
		// sets share one element.
		ids.delete(0, ids.length());
		objectToXML(ids,lst1,TableVO.class);
		objectToXML(ids,lst2,RelationVO.class);
		objectToXML(ids,lst3,TableFieldVO.class);
		objectToXML(ids,lst4,SerialVO.class);	
		objectToXML(ids,lst51,DefaultFormVO.class);
		objectToXML(ids,lst52,GraphicFormVO.class);
		objectToXML(ids,lst6,TableButtonVO.class);
		objectToXML(ids,lst7,TableRelationVO.class);
		objectToXML(ids,lst8,FieldMapVO.class);
		lst91.addAll(lst92);
		objectToXML(ids,lst91,HZEventVO.class);
		objectToXML(ids,lstA1,HtmlFormVO.class);
		objectToXML(ids,lstA2,FieldDivVO.class);
		objectToXML(ids,lstB,FormFieldVO.class);
		objectToXML(ids,lstD,SubFormVO.class);
		objectToXML(ids,lstE,FormStaticVO.class);
		
		StringBuffer htmlStr=new StringBuffer();
		if(lstA1!=null && lstA1.size()!=0)
		{
			HtmlFormVO fVo;
			int n=lstA1.size();
			String html;
			byte[] blob;
			String result;
			for(int i=0;i<n;i++)
			{
				fVo=(HtmlFormVO)lstA1.get(i);
				// HTML is fetched through FormStaticSQL by form id. A form whose HTML is empty is
				// left out of the tail, so no blob is written for it on import.
				html=FormStaticSQL.getInstance().getFormHTMLCodeById(fVo.getId(),dbIdentifier);
				if(html.length()!=0)
				{
					blob=html.getBytes();
					// Base64 output never contains a comma or #, so the tail can be split on those
					// characters when it is imported.
					result=Base64.encode(blob);
					htmlStr.append(",").append(fVo.getId()).append(",").append(result);
				}
			}
			if(htmlStr.length()>0)/*第一个“，”*/
				htmlStr.deleteCharAt(0);
		}
		StringBuffer pic=new StringBuffer();
		if(lst52!=null && lst52.size()!=0)
		{
			//背景图片以Base64编码后导出
			GraphicFormVO fVo;
			int n=lst52.size();
			byte[] blob;
			String result;
			for(int i=0;i<n;i++)
			{
				fVo=(GraphicFormVO)lst52.get(i);
				// Background images are read as raw bytes from the backpic column. Null or empty
				// blobs are skipped.
				blob=DesignerAccess.getBlobContentBytes("TF_HORIZON_Form_Graphics", "backpic", "id='"+fVo.getId()+"'",dbIdentifier);
				if(blob!=null && blob.length!=0)
				{
					result=Base64.encode(blob);
					pic.append(",").append(fVo.getId()).append(",").append(result);
				}
			}
			if(pic.length()>0)/*第一个“，”*/
				pic.deleteCharAt(0);
		}
		// The tail always has the html#pic shape, even as a lone # when both parts are empty.
		// importData then finds an empty HTML part and reports success.
		htmlStr.append("#").append(pic);
		return htmlStr;
	}
	
	/**
	 * With ids, menus and menu relations are limited to the given modules. Without ids, the export
	 * starts from every root menu and every menu relation.
	 */
	private void exportMenu(StringBuffer ids,String dbIdentifier,String tenantCode)
	{
    	String sql1="select t.* from TS_HORIZON_MENU t ";
    	String sql2="select a.* from TSR_HORIZON_Module_Design a ";
    	if(ids.length()>0)/*仅有效ID*/
    	{
    		//导出自选模块下的导航菜单
    		String where=" a.app_type='TS_HORIZON_MENU' and a.appid "+(ids.length()==34 ? " =" : " in")+"("+ids.toString()+")";
    		// Menus are found through design-relation rows of type TS_HORIZON_MENU whose appid is
    		// one of the given modules. The second query exports those relation rows themselves.
    		sql1+=",TSR_HORIZON_Module_Design a where t.id=a.typeid and "+where;
    		sql2+=",TS_HORIZON_MENU t where t.id=a.typeid and "+where;
    	}
    	else
    	{
    		sql1+=" where t.parent_id='root'";
    		sql2+=" where a.app_type ='TS_HORIZON_MENU'";
    	}
		List lst1=DesignerAccess.getMultiObject(sql1, null,MenuVO.class,dbIdentifier);
		List lst2=DesignerAccess.getMultiObject(sql2, null,RelationVO.class,dbIdentifier);
		List lst=new ArrayList();
		if(lst1!=null && lst1.size()!=0)
		{
			MenuVO mVo;
			int n=lst1.size();
			for(int i=0;i<n;i++)
			{
				mVo=(MenuVO)lst1.get(i);
				// For each fetched menu, StaticFun.getMenuList adds further menu rows to lst.
				// These are appended after the fetched menus, inside the same MenuVO element.
				StaticFun.getInstance().getMenuList(mVo.getId(),lst,dbIdentifier);
			}
		}	
		lst1.addAll(lst);
	
		ids.delete(0, ids.length());
		objectToXML(ids,lst1,MenuVO.class);
		objectToXML(ids,lst2,RelationVO.class);
	}
	
	/**
	 * With ids, the view rows, relations, fields, buttons and groups are limited to those view
	 * ids. Without ids, the third argument is read as a module id list, and every view of those
	 * modules except the public application's is exported.
	 */
	private void exportView(StringBuffer ids,String dbIdentifier,String tenantCode)
	{
		String sql1="select t.* from TF_HORIZON_VIEW t";
    	String sql2="select a.* from TSR_HORIZON_Module_Design a";
    	String sql3="select b.* from TF_HORIZON_View_Field b";
    	String sql4="select c.* from TF_HORIZON_View_Button c";
    	String sql5="select d.* from TF_HORIZON_View_Group d";
    	if(ids.length()>0)/*仅有效ID*/
    	{
    		String where=(ids.length()==34 ? " =" : " in")+"("+ids.toString()+")";
    		sql1+=" where t.id ";
    		sql1+=where;
    		sql2+=" where a.typeid ";
    		sql2+=where;
    		sql3+=" where b.viewid ";
    		sql3+=where;
    		sql4+=" where c.viewid ";
    		sql4+=where;
    		sql5+=" where d.viewid ";
    		sql5+=where;
    	}
    	else
    	{
    		String app="and a.appid<>'HZPublicApplicationUNID000000000' and a.appid ";//去除公共视图
    		String where = (tenantCode.length()==34 ? " =" : " in")+"("+tenantCode.toString()+")";
    		app+=where;
    		sql1+=",TSR_HORIZON_Module_Design a where a.typeid=t.id ";
    		sql1+=app;
    		sql2+=" where a.app_type='TF_HORIZON_VIEW' ";
    		sql2+=app;
    		sql3+=",TSR_HORIZON_Module_Design a where b.viewid=a.typeid ";
    		sql3+=app;
    		sql4+=",TSR_HORIZON_Module_Design a where c.viewid=a.typeid ";
    		sql4+=app;
    		sql5+=",TSR_HORIZON_Module_Design a where d.viewid=a.typeid ";
    		sql5+=app;
    	}
    	List lst1=DesignerAccess.getMultiObject(sql1, null,ViewVO.class,dbIdentifier);
		List lst2=DesignerAccess.getMultiObject(sql2, null,RelationVO.class,dbIdentifier);
		List lst3=DesignerAccess.getMultiObject(sql3, null,ViewFieldVO.class,dbIdentifier);
		List lst4=DesignerAccess.getMultiObject(sql4, null,ViewButtonVO.class,dbIdentifier);
		List lst5=DesignerAccess.getMultiObject(sql5, null,QueryVO.class,dbIdentifier);
	
		ids.delete(0, ids.length());
		objectToXML(ids,lst1,ViewVO.class);
		objectToXML(ids,lst2,RelationVO.class);
		objectToXML(ids,lst3,ViewFieldVO.class);	
		objectToXML(ids,lst4,ViewButtonVO.class);
		objectToXML(ids,lst5,QueryVO.class);	
	}
	
	private void exportViewTemplate(StringBuffer ids,String dbIdentifier)
	{
		//导出视图模板
		String sql1="select * from "+ TemplateVO.TABLENAME ;
		// Without ids, every template row is exported.
		if(ids.length()>0)/*仅有效ID*/
    	{
    		String where=(ids.length()==34 ? " =" : " in")+"("+ids.toString()+")";
    		sql1+=" where id ";
    		sql1+=where;
    	}
		List lst1=DesignerAccess.getMultiObject(sql1, null,TemplateVO.class,dbIdentifier);
		ids.delete(0, ids.length());
		objectToXML(ids,lst1,TemplateVO.class);
	}
	
	/**
	 * A null or empty list writes nothing, so the importer sees no element for that class.
	 * Otherwise the BeanToXml output is wrapped in an element named with the class's fully
	 * qualified name, which importData later passes to Class.forName, so that name must stay
	 * loadable.
	 */
	private void objectToXML(StringBuffer ids,List lst,Class objClass)
	{
		if(lst==null || lst.size()==0)
			return ;
		BeanToXml beanToXml = XmlBeanFactory.getBeanToXml(lst);
		beanToXml.setAlias(objClass.getName(), objClass);
		ids.append("<").append(objClass.getName()).append(">");
		ids.append(beanToXml.toXml());
		ids.append("</").append(objClass.getName()).append(">");
	}
	
	/*获取List中的所有id*/
	private void getIdsFromList(StringBuffer ids, ArrayList list) 
	{
		int n=list.size();
		ASObject tmpObj;
		String id;
		ArrayList children;
		for(int i=0;i<n;i++)
		{
			tmpObj=(ASObject)list.get(i);
			id=(String)tmpObj.get("id");
			children=(ArrayList)tmpObj.get("children");
			if(children==null || children.size()==0)
			{
				if(id==null || id.length()<32)
					continue;
				ids.append(",").append("'").append(id.replace("'", "''")).append("'");
			}
			else
				getIdsFromList(ids,children);
		}
	}
	
	/**
	 * Queues DDL in saveMap rather than running it. The column list comes from TableUtil for
	 * dbtype 0, 1, 2 or 4; any other type produces nothing and the method does no more. An
	 * existing table is kept unless deltable is set; then a DROP goes to the delete map and the
	 * new CREATE to the insert map.
	 */
	public void createTable(String tablename,List fields,List allTables,int dbtype,LinkedHashMap saveMap,boolean deltable)
	{
		StringBuffer sql=new StringBuffer();
		//0:Oracle 1:MySQL 2:SQLServer 4:达梦
		if(dbtype==0)
			TableUtil.getInstance().getCreateSQLForOracl(fields, sql);
		else if(dbtype==1)
			TableUtil.getInstance().getCreateSQLForMysql(fields, sql);
		else if(dbtype==2)
			TableUtil.getInstance().getCreateSQLForSqlserver(fields, sql);
		else if(dbtype == 4)
			TableUtil.getInstance().getCreateSQLForDM(fields, sql);
		if(sql.length()>0)
		{
			if(StaticFun.getInstance().checkTableIsReady(tablename, allTables))
			{
				if(!deltable)
					return;
				StaticFun.getInstance().getDeleteMap(saveMap).put("drop table "+tablename, null);
			}
			// An existing name_auth table is emptied. Otherwise it is created only when the base
			// name is under 26 characters, which keeps the name plus the 5-character _auth within
			// 30 characters.
			if(StaticFun.getInstance().checkTableIsReady(tablename+"_AUTH", allTables))
			{
				StaticFun.getInstance().getDeleteMap(saveMap).put("delete from " + tablename+"_auth", null);
			}
			else if(tablename.length()<26)//创建auth表
				{
					StringBuffer auth=new StringBuffer();
					auth.append("create table ").append(tablename).append("_auth").append("(");
					// Oracle gets VARCHAR2 columns; every other database type gets VARCHAR.
					if(dbtype==0){
						auth.append("   ID          VARCHAR2(32),")
						.append("   DATA_ID     VARCHAR2(32),")
						.append("   OBJECT_ID   VARCHAR2(32),")
						.append("   OBJECT_TYPE VARCHAR2(32),")
						.append("   ORDER_NO    VARCHAR2(5),")
						.append("   STATUS      VARCHAR2(50)");
					} else{
						auth.append("   ID          VARCHAR(32),")
						.append("   DATA_ID     VARCHAR(32),")
						.append("   OBJECT_ID   VARCHAR(32),")
						.append("   OBJECT_TYPE VARCHAR(32),")
						.append("   ORDER_NO    VARCHAR(5),")
						.append("   STATUS      VARCHAR(50)");
					}
					auth.append(")");
					StaticFun.getInstance().getInsertMap(saveMap).put(auth.toString(), null);
				}
			// The last character of the generated column list is removed before the list is
			// wrapped as create table name(...).
			sql.deleteCharAt(sql.length()-1);
			sql.insert(0,"create table "+ tablename+"(");
			sql.append(")");
			// Statements are map keys with null parameters, so an identical statement queued twice
			// is stored once.
			StaticFun.getInstance().getInsertMap(saveMap).put(sql.toString(), null);
		}
	}
	
    /**
     * Puts into the given map the delete statements that RelationVO, TableUtil, ButtonUtil,
     * ViewUtil and MenuUtil build for one module id. Nothing is executed here.
     */
    private void delAppModel(String id,String dbIdentifier,LinkedHashMap singleSaveMap)
    {
          ArrayList lst=new ArrayList();
          lst.add(id);
          // RelationVO takes a list of ids, so the single id is wrapped in a one-element list.
          RelationVO.getDeleteSQLByAppID(singleSaveMap,lst);
          TableUtil.getInstance().delTableObjByAppId(singleSaveMap,id,dbIdentifier);
          ButtonUtil.getDelSQLByAppID(singleSaveMap,id,dbIdentifier);
          ViewUtil.getInstance().delViewByAppId(singleSaveMap,id,dbIdentifier);
          MenuUtil.getInstance().delMenuByAppId(singleSaveMap,id,dbIdentifier);
    }
}
