/*
 * Serves the designer's Flex client calls for key generation, display-type lookup, dictionary-tree
 * XML and the session and login handshake. checkLogin and Login build the same 13-entry list for
 * the client. In order, it holds user name, user id, role list, the number 100, style, other data
 * sources, "false", tenant code, an empty string, three "1" flags, and a trailing list of tenant
 * identifier plus manager and app module permission flags. When StaticFun.checkLicense fails, both
 * return a placeholder list of the same shape instead. One shared instance is reached through
 * getInstance.
 */
package com.evtetec.designer.business;

import com.evtetec.core.HorizonCore;
import com.evtetec.datasource.config.DatabaseConnectionInfo;
import com.evtetec.db.Access;
import com.evtetec.db.DBConfigInfoHelper;
import com.evtetec.designer.designer.StaticFun;
import com.evtetec.designer.designer.vo.InputTypeVO;
import com.evtetec.platform.constants.permission.ResourceAuthEnum;
import com.evtetec.platform.permission.service.api.ResourceAuthValidate;

import flex.messaging.FlexContext;
import flex.messaging.io.amf.ASObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class ActionUtil {
	/**
	 * Declared volatile so the double-checked locking in getInstance publishes a fully built
	 * instance to other threads.
	 */
	private static volatile ActionUtil singleClass = null;

	/**
	 * @return
	 */
	public static ActionUtil getInstance() {
		if (singleClass == null) {
			synchronized (ActionUtil.class) {
				// The second check inside the lock stops two threads that both saw null from each
				// creating an instance.
				if (singleClass == null) {
					singleClass = new ActionUtil();
				}
			}
		}
		return singleClass;
	}

	/**
	 * 构造函数
	 * 
	 */
	private ActionUtil() {
		super();
	}

	
	
	/**
	 * 获取新主键
	 * 
	 * @return String
	 */
	public String getUUID() {
		return Access.getUUID();
	}
	
	/**
	 * Fills a fixed batch of 50 keys, one Access.getUUID call per slot, whatever the caller needs.
	 */
	public String[] getUNID() {
		String[] unids = new String[50];
		for (int i=0;i<50;i++){
			unids[i] = Access.getUUID();
		}
		return unids;
	}
	
	public List getInputType(String dbIdentifier)
	{
		// Loads every display type except the five listed ids as InputTypeVO rows, ordered by
		// orderno, from the given data source.
		return Access
				.getMultiObject("select * from TF_HORIZON_Display_TYPE where id<>'HZ22' and id<>'HZ26' and id<>'HZ39' and id<>'HZ40' and id<>'HZ41'  order by orderno",
						null, InputTypeVO.class,dbIdentifier);
	}

	/**
	 *获取字典树
	 * 
	 * @param dbIdentifier
	 */
	public String getDictTree(String dbIdentifier)
	{
		StringBuffer xml = new StringBuffer();
		xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		xml.append("<dict label=\"字典树\">");
		// StaticFun appends the subtree under root_node_id into this same buffer, so the XML
		// header and opening dict element must be written before it and the closing tag after it.
		StaticFun.getInstance().getDictSubTree("root_node_id", xml,dbIdentifier);
		xml.append("</dict>");
		return xml.toString();
	}

	/**
	 * 验证当前session是否有效
	 * 
	 * @return 用户信息列表，未登录时返回null
	 */
	public List checkLogin()
	{
		List back = null;
		try
		{
			// FlexContext supplies the HTTP request of the current Flex call, and getSession
			// creates a session if the request has none.
			HttpServletRequest request = (HttpServletRequest) flex.messaging.FlexContext
					.getHttpRequest();
			request.getSession();

			
			
			// Without a valid license the user checks are skipped and a placeholder is returned:
			// empty name and id, a role list of two empty strings, "default" style, no data
			// sources, and both permission flags false.
			if (!StaticFun.checkLicense(HZDesigner.class))
			{
				back = new ArrayList(13);
							back.add("");
							back.add("");
							List role = new ArrayList(2);
							role.add("");
							role.add("");
							back.add(role);
							back.add(Integer.valueOf(100));
							back.add("default");
							back.add(new ArrayList());
							back.add("false");
							back.add(HorizonCore.TENANT_CODE.value());
							back.add("");
							back.add("");
							back.add("");
							back.add("");
							List lstOtherParam=new ArrayList();
							lstOtherParam.add(HorizonCore.TENANT_IDENTIFIER);
							lstOtherParam.add(false);
							lstOtherParam.add(false);
							back.add(lstOtherParam);
					
									
				return back;
			}
			
			String userid = HorizonCore.USER_ID.value();
			// No user id in the current context means no one is logged in, so null is returned.
			if (userid == null || userid.length() == 0)
				return null;
			
			String dbIdentifier = HorizonCore.TENANT_IDENTIFIER.value();
			String username = HorizonCore.USER_NAME.value();
			back = new ArrayList(13);
			back.add(username);
			back.add(userid);
			back.add(getUserRole(userid,dbIdentifier));
			back.add(100);
			back.add(getStyle(request));
			back.add(getDbIdentifierList());
			back.add("false");
			back.add(HorizonCore.TENANT_CODE.value());
			back.add("");
			back.add("1");
			back.add("1");
			back.add("1");
			List lstOtherParam=new ArrayList();
			// The trailing list keeps a fixed order: tenant identifier first, then the manager
			// flag, then the app flag.
			lstOtherParam.add(dbIdentifier);
			
			
			//检查管理与应用模块权限
			boolean isManagerOk = ResourceAuthValidate.validateLoginModule(HorizonCore.USER_ID.value(), ResourceAuthEnum.TEANANT_MANAGE.getCode());
			boolean isAppOk = ResourceAuthValidate.validateLoginModule(HorizonCore.USER_ID.value(), ResourceAuthEnum.TEANANT_APP.getCode());
			lstOtherParam.add(isManagerOk);
			lstOtherParam.add(isAppOk);
			back.add(lstOtherParam);
		}
		catch (Exception e)
		{
			// Failures are printed and not rethrown, and the method goes on to return back.
			e.printStackTrace();
		}
		return back;
	}

	/**
	 * 登录
	 * 
	 * @param loginName
	 *            登录名
	 * @param password
	 *            密码
	 * @return 用户信息列表，登录失败时返回null
	 */
	public List Login(String loginName, String password)
	{
		List back = new ArrayList(2);
		// Same placeholder as in checkLogin, except that the trailing list starts with an empty
		// string instead of the tenant identifier.
		if (!StaticFun.checkLicense(HZDesigner.class))
		{
			back.add("");
			back.add("");
			List role = new ArrayList(2);
			role.add("");
			role.add("");
			back.add(role);
			back.add(Integer.valueOf(100));
			back.add("default");
			back.add(new ArrayList());
			back.add("false");
			back.add(HorizonCore.TENANT_CODE.value());
			back.add("");
			back.add("");
			back.add("");
			back.add("");
			List lstOtherParam=new ArrayList();
			lstOtherParam.add("");
			lstOtherParam.add(false);
			lstOtherParam.add(false);
			back.add(lstOtherParam);
					
							
			
			return back;
		}
		
		
		HttpServletRequest request = (HttpServletRequest) flex.messaging.FlexContext
				.getHttpRequest();
		request.getSession();
		
		// LoginUtil decides success, and the user and tenant values are read from HorizonCore only
		// after this call, so they reflect the state the login leaves.
		boolean isOk = LoginUtil.getInstance().login(loginName, password);
		
		String dbIdentifier=HorizonCore.TENANT_IDENTIFIER.value();
		if (isOk)
		{
			
			String userid = HorizonCore.USER_ID.value();
			back.add(HorizonCore.USER_NAME.value());
			back.add(userid);
			back.add(getUserRole(userid,dbIdentifier));
			back.add(100);
			back.add(getStyle(request));
			back.add(getDbIdentifierList());
			back.add("false");
			back.add(HorizonCore.TENANT_CODE.value());
			back.add("");
			back.add("1");
			back.add("1");
			back.add("1");
			
			List lstOtherParam=new ArrayList();
			lstOtherParam.add(dbIdentifier);
			
			
			//检查管理与应用模块权限
			boolean isManagerOk = ResourceAuthValidate.validateLoginModule(HorizonCore.USER_ID.value(), ResourceAuthEnum.TEANANT_MANAGE.getCode());
			boolean isAppOk = ResourceAuthValidate.validateLoginModule(HorizonCore.USER_ID.value(), ResourceAuthEnum.TEANANT_APP.getCode());
			lstOtherParam.add(isManagerOk);
			lstOtherParam.add(isAppOk);
			back.add(lstOtherParam);
					
			return back;
		}

		// A failed login yields null rather than the 13-entry list.
		return null;
	}


	private ArrayList getUserRole(String userid,String dbIdentifer)
	{
		// The result has two entries: the id from mapRole, which is null here so an empty string
		// is used, and a fixed role id string.
		ArrayList back = new ArrayList(3);
		Map mapRole = null;
		if (mapRole == null)
		{
			back.add("");
		}
		else
			back.add(mapRole.get("id"));
		back.add("HZ402881321aa4f8ef011aa4ffb0a400");
		return back;
	}

	public  ArrayList getDbIdentifierList()
	{
		// Lists every configured connection except the default one, compared ignoring case, as an
		// ASObject with label, dbtype, url and a username key that carries the JNDI name; a null
		// config list gives an empty result.
		String dbIdentifier=DBConfigInfoHelper.getDefaultDatabaseIdentifier();
		List<DatabaseConnectionInfo> lstAll=DBConfigInfoHelper.getAllDatabaseConnectionInfo();
		ArrayList  result=new ArrayList();
		if (null!=lstAll)
		{
			for(int i=0;i<lstAll.size();i++)
			{
				DatabaseConnectionInfo dbAllConnInfo=(DatabaseConnectionInfo)lstAll.get(i);
				if (!dbAllConnInfo.getIdentifier().equalsIgnoreCase(dbIdentifier))
				{
					ASObject obj=new ASObject();
					obj.put("label", dbAllConnInfo.getIdentifier());
					obj.put("dbtype", dbAllConnInfo.getDatabaseType());
					obj.put("url", dbAllConnInfo.getUrl());
					obj.put("username", dbAllConnInfo.getJndiName());
					result.add(obj);
				}
				
			}		
		}
		
		return result;
	}
	
	public static String getStyle(HttpServletRequest request)
	{
		// Style starts as an empty string, so the blank branch applies and "default" is returned;
		// a value with a leading slash would lose it, e.g. "/blue" becomes "blue".
		String style =   "";
		
		if (style == null || style.trim().length() == 0)
		{
			style = "default";
		}
		else if (style.startsWith("/"))
		{
			style = style.substring(1);
		}
		return style;
	}

	
}
