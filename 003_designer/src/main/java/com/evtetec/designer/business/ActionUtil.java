/*
 * Supplies the designer client's shared services: single-instance access, batches of unique ids,
 * the allowed input types, the dictionary tree as XML, and the login information list. checkLogin
 * and Login first check whether the designer module is licensed. Unlicensed callers get a
 * placeholder list. Otherwise they read the user, tenant code and style from the HTTP session that
 * Flex exposes. getUserRole, getDbIdentifierList and getStyle fill fixed positions in that list,
 * so client code reads each value by its index.
 */
package com.evtetec.designer.business;

import com.evtetec.context.ContextFactory;
import com.evtetec.context.ContextFactoryProxy;
import com.evtetec.context.ContextSetter;
import com.evtetec.datasource.config.DatabaseConnectionInfo;
import com.evtetec.db.Access;
import com.evtetec.db.DBConfigInfoHelper;
import com.evtetec.designer.designer.StaticFun;
import com.evtetec.designer.designer.vo.InputTypeVO;
import com.evtetec.organization.orginterface.OrganizationCommonFactory;
import com.evtetec.organization.orginterface.OrganizationCommonSelectInterface;
import com.evtetec.permission.validate.ResValidateUtil;
import com.evtetec.util.SessionUtil;

import flex.messaging.FlexContext;
import flex.messaging.io.amf.ASObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * 对象处理公用方法
 */
public class ActionUtil {
	
	/**
	 * 单例实例
	 */
	private static volatile ActionUtil singleClass = null;

	/**
	 * 单例 类 初始化
	 * 
	 * @return
	 */
	public static ActionUtil getInstance() {
		// Double-checked locking; the field is volatile, so a thread that sees it non-null also
		// sees a fully constructed instance.
		if (singleClass == null) {
			synchronized (ActionUtil.class) {
				if (singleClass == null) {
					singleClass = new ActionUtil();
				}
			}
		}
		return singleClass;
	}

	/**
	 * 单例 类 初始化 构造函数
	 */
	private ActionUtil() {
	}

	/**
	 * 得到一个uuid唯一ID码
	 * 
	 * @return
	 */
	public String getUUID() {
		return Access.getUUID();
	}
	
	/**
	 * 生成50个唯一标识符
	 * 
	 * @return
	 */
	public String[] getUNID(){
		// Fills a fixed batch of 50 fresh ids, so the client can assign ids to many new objects
		// from a single call.
		String[] unids = new String[50];
		for(int i=0;i<50;i++){
			unids[i] = Access.getUUID();
		}
		return unids;
	}
	
	/**
	 * 得到可用的输入类型，HZ22和HZ26不可使用
	 * 
	 * @return
	 */
	public List getInputType(String dbIdentifier) {
		// Returns every display type except the two excluded ids, ordered by orderno.
		return Access
				.getMultiObject(
						"select * from TF_HORIZON_Display_TYPE where id<>'HZ22' and id<>'HZ26'  order by orderno",
						null, InputTypeVO.class,dbIdentifier);
	}
	
	/**
	 * 得到字典数据
	 * 
	 * @return
	 */
	public String getDictTree(String dbIdentifier) {
		StringBuffer xml = new StringBuffer();
		xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		xml.append("<dict label=\"字典树\">");
		// StaticFun appends the subtree below root_node_id into the same buffer, so it must run
		// between the opening and closing dict tags.
		StaticFun.getInstance().getDictSubTree("root_node_id", xml,dbIdentifier);
		xml.append("</dict>");
		return xml.toString();
	}

	/**
	 * 得到当前用户，角色 等登录信息状态
	 * 
	 * @return
	 */
	public List checkLogin() {
		List back = null;
		try {
			HttpServletRequest request = FlexContext.getHttpRequest();
			HttpSession session = request.getSession();
			
		    ContextSetter contextSetter=ContextFactoryProxy.getAbstractContext();
		    // Loads the attribute map that the session stores under its own id into the context
		    // before any other lookup runs.
		    contextSetter.setSessionAttributesMap((Map)session.getAttribute(session.getId()));
		    
			//验证要安装的模块是否在license配置中，没有配置，则不能使用此模块的功能
			if (!StaticFun.checkLicense(HZDesigner.class)) {
				// Unlicensed users get the same 13-slot shape as a real login, but with blanks and
				// "" in slots 9 to 11, so the client can still index it.
				back=new ArrayList(13);
				back.add("");
				back.add("");
				List role=new ArrayList(2);
				role.add("");
				role.add("");
				back.add(role);
				back.add(100);
				back.add("default");
				back.add(new java.util.ArrayList());
				back.add("false");
				back.add(ContextFactory.getContext().getTenantCode());
				back.add("");
				back.add("");
				back.add("");
				back.add("");
				
				List  lstOtherParam = new ArrayList();
				lstOtherParam.add(ContextFactory.getContext().getTenantCode());
				lstOtherParam.add(Boolean.valueOf(false));
				lstOtherParam.add(Boolean.valueOf(false));
				back.add(lstOtherParam);
				return back;
			}

			// After the license check, an empty or missing user id means nobody is logged in and
			// the result is null.
			String userid=SessionUtil.getUserId(session);
			
			
			if (userid == null || userid.length()==0) {
				return null;
			}
			
			// The session must hold SAAS_MAP; if it does not, the exception is caught below and
			// null is returned.
			Map<String, String> saasMap = (Map<String, String>)SessionUtil.getAttribute(session, "SAAS_MAP");
			
			String dbIdentifier=saasMap.get("SAAS_TENANT_CODE");

			String username=SessionUtil.getUserName(session);
			
			// Slot order is 0 name, 1 id, 2 roles, 3 size 100, 4 style, 5 connection list, 6
			// "false", 7 tenant code, 8 "", 9 to 11 "1", 12 extra parameters.
			back = new ArrayList(13);
			back.add(username);
			back.add(userid);
			back.add(getUserRole(userid,dbIdentifier));
			// 界面大小
			back.add(100);
			back.add(ActionUtil.getStyle(request));
			back.add(this.getDbIdentifierList());
			back.add("false");
			back.add(ContextFactory.getContext().getTenantCode());
			back.add("");
			back.add("1");
			back.add("1");
			back.add("1");
			
			List  lstOtherParam = new ArrayList();
			// The extra parameters are the tenant code from the session, then the tenant-manage
			// flag, then the tenant-app permission flag.
			lstOtherParam.add(dbIdentifier);
			lstOtherParam.add(Boolean.valueOf(ResValidateUtil.validateTenantManage(request)));
			lstOtherParam.add(Boolean.valueOf(ResValidateUtil.validateTenantApp(request)));
			back.add(lstOtherParam);
		} catch (Exception e) {
			// The exception is only printed. If it happens before the list is created, null is
			// returned; after that, a partly filled list is returned.
			e.printStackTrace();
		}
		return back;
	}

	/**
	 * 得到个登录信息
	 * 
	 * @return
	 */
	private List testCheckLogin() {
		// Builds a fixed administrator login with the same 13-slot layout, with both permission
		// flags set to true.
		List back = new ArrayList(13);
		back.add("管理员");
		back.add("admin");
		List role=new ArrayList(2);
		role.add("");
		role.add("");
		back.add(role);
		// 界面大小
		back.add(100);
		back.add("default");
		back.add(new java.util.ArrayList());
		back.add("false");

		back.add(ContextFactory.getContext().getTenantCode());
		back.add("");
		back.add("1");
		back.add("1");
		back.add("1");
		
		List  lstOtherParam = new ArrayList();
		String dbIdentifier=ContextFactory.getContext().getTenantCode();
		lstOtherParam.add(dbIdentifier);
		lstOtherParam.add(Boolean.valueOf(true));
		lstOtherParam.add(Boolean.valueOf(true));
		back.add(lstOtherParam);

		return back;
	}

	/**
	 * 用户登录，并返回登录信息
	 * 
	 * @param loginName
	 * @param password
	 * @return
	 */
	public List Login(String loginName, String password) {
		// The capacity of 2 is only a sizing hint; the list grows to the same 13 slots as
		// checkLogin.
		List back = new ArrayList(2);
		//验证要安装的模块是否在license配置中，没有配置，则不能使用此模块的功能
		if (!StaticFun.checkLicense(HZDesigner.class)) {
			back.add("");
			back.add("");
			List role=new ArrayList(2);
			role.add("");
			role.add("");
			back.add(role);
			// 界面大小
			back.add(100);
			back.add("default");
			back.add(new java.util.ArrayList());
			back.add("false");
			back.add(ContextFactory.getContext().getTenantCode());
			back.add("");
			back.add("");
			back.add("");
			back.add("");
			List  lstOtherParam = new ArrayList();
			// Unlike checkLogin, the unlicensed reply puts "" here rather than the tenant code.
			lstOtherParam.add("");
			lstOtherParam.add(Boolean.valueOf(false));
			lstOtherParam.add(Boolean.valueOf(false));
			back.add(lstOtherParam);
			
			return back;
		}
		HttpServletRequest request = FlexContext.getHttpRequest();
		HttpSession session = request.getSession();
		// LoginUtil is expected to store the user in the session on success. The id and name below
		// are then read back from the session, not from the arguments.
		boolean isOk = LoginUtil.getInstance().login(loginName, password);
		Map<String, String> saasMap = (Map<String, String>)SessionUtil.getAttribute(session, "SAAS_MAP");
		
		String dbIdentifier=saasMap.get("SAAS_TENANT_CODE");
		
		if (isOk) {
			String userid=SessionUtil.getUserId(session);
			
			back.add(SessionUtil.getUserName(session));
			back.add(userid);
			back.add(getUserRole(userid, dbIdentifier));
			// 界面大小
			back.add(100);
			back.add(ActionUtil.getStyle(request));
			back.add(getDbIdentifierList());
			back.add("false");
			back.add(ContextFactory.getContext().getTenantCode());
			back.add("");
			back.add("1");
			back.add("1");
			back.add("1");
			List  lstOtherParam = new ArrayList();
			lstOtherParam.add(dbIdentifier);
			lstOtherParam.add(Boolean.valueOf(ResValidateUtil.validateTenantManage(request)));
			lstOtherParam.add(Boolean.valueOf(ResValidateUtil.validateTenantApp(request)));
			back.add(lstOtherParam);
			return back;
		}
		
		// A failed login returns null; SAAS_MAP is still read beforehand, so it must exist even
		// when the password is wrong.
		return null;
	}

	/**
	 * 得到登录者的角色和管理员角色
	 * 
	 * @param userid
	 * @return
	 */
	private ArrayList getUserRole(String userid,String dbIdentifer) {
		// Slot 0 holds the SYSTEM_ADMINISTRATOR role id, or "" if that role is missing. Slot 1
		// holds the user's role codes joined by commas.
		ArrayList back = new ArrayList(3);
		OrganizationCommonSelectInterface orgInt = OrganizationCommonFactory
				.getOrgSelectInstance();
		Map mapRole = orgInt.getRoleByCode("SYSTEM_ADMINISTRATOR",dbIdentifer);
		if (null == mapRole) {
			back.add("");
		} else {
			back.add(mapRole.get("id"));
		}

		List roles = orgInt.getRolesOfObject(userid, dbIdentifer);
		StringBuffer rolecode = new StringBuffer();
		int n = roles.size();
		for (int i = 0; i < n; i++) {
			Map tmp = (Map) roles.get(i);
			// Each code is prefixed with a comma and the first one is removed afterwards. For
			// example, codes A and B give ",A,B", which becomes "A,B".
			rolecode.append(",").append(tmp.get("role_code"));
		}
		if (rolecode.length() > 0) {
			rolecode.deleteCharAt(0);
			back.add(rolecode.toString());
		} else {
			back.add("");
		}
		return back;
	}
	
	/**
	 * 得到所有数据库对接变量
	 * 
	 * @return
	 */
	public ArrayList getDbIdentifierList() {
		String dbIdentifier=DBConfigInfoHelper.getDefaultDatabaseIdentifier();
		String currentDbIdnetifier=ContextFactory.getContext().getTenantCode();
		
		// Connections are listed only when the default identifier is "system" and the current
		// tenant is also "system"; for any other tenant the result is null.
		if("system".equals(dbIdentifier)&&dbIdentifier.equals(currentDbIdnetifier))
		{
			List<DatabaseConnectionInfo> lstAll=DBConfigInfoHelper.getAllDatabaseConnectionInfo();
			ArrayList result = new ArrayList();
			if (null != lstAll) {
				for (int i = 0; i < lstAll.size(); i++) {
					DatabaseConnectionInfo dbAllConnInfo = lstAll.get(i);
					
					// Skips the default connection itself, comparing case-insensitively. Configs
					// system, t1 and t2 yield two entries.
					if(!dbAllConnInfo.getIdentifier().equalsIgnoreCase(dbIdentifier))
					{
						ASObject obj=new ASObject();
						obj.put("label", dbAllConnInfo.getIdentifier());
						obj.put("dbtype", dbAllConnInfo.getDatabaseType());
						obj.put("url",dbAllConnInfo.getUrl());
						// The "username" key carries the JNDI name of the connection.
						obj.put("username", dbAllConnInfo.getJndiName());
						result.add(obj);
					}
				}
			}
			return result;
		}
		
		return null;
	}
	
	/**
	 * 得到用户的浏览器界面样式
	 * 
	 * @param request
	 * @return
	 */
	public static String getStyle(HttpServletRequest request) {
		// Static so that FileUtil can also build skin paths from it.
		String style= (String) SessionUtil.getAttribute(request.getSession(), "HZ_SESSION_USER_STYLE");
				
		// A null or blank style becomes "default". A single leading slash is removed, so "/blue"
		// becomes "blue" and can be joined into resource paths.
		if(style==null || style.trim().length()==0){
			style="default";
		}else{
			if(style.startsWith("/")){
				style=style.substring(1);
			}
		}
		
		return style;
	}
	
}
