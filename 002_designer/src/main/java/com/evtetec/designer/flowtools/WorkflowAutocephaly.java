/*
 * Workflow entry point whose login methods return fixed placeholder session data rather than
 * consulting a user store. Both checkLogin and Login return the same seven-slot list layout,
 * filling the database identifier list from ActionUtil. getRequest supplies the current HTTP
 * request through FlexContext.
 */
package com.evtetec.designer.flowtools;

import com.evtetec.designer.business.ActionUtil;
import com.evtetec.designer.webflow.WorkFlow;
import com.evtetec.workflow.flowengine.pub.StaticVar;

import flex.messaging.FlexContext;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * BPM用工作流入口
 * 
 */
public class WorkflowAutocephaly extends WorkFlow {


	public WorkflowAutocephaly() {

	}

	/**
	 * 检查是否登录
	 * 
	 * @return 返回登录情况
	 */
	public List checkLogin() {
		// Slot order is the contract the client reads by index: 0 loginName, 1 realName, 2 role
		// pair, 3 restart flag, 4 theme, 5 database identifiers, 6 modify flag.
		List back = new ArrayList(2);
		back.add("");// 0 loginName
		back.add("");// 1 realName
		List role = new ArrayList(2);
		role.add("");
		role.add("");
		back.add(role);// 2 role[roleid,rolename]
		back.add(Boolean.valueOf(StaticVar.FlowReStart));// 3 flowReStart
		back.add("default");// 4 theme
		back.add(ActionUtil.getInstance().getDbIdentifierList());// 5 dbIdentifierList
		back.add(Boolean.valueOf(false));// 6 flowModify
		
		return back;
	}

	/**
	 * 登录
	 * @param loginname 登录名
	 * @param password 密码
	 * @return 返回登录情况
	 */
	public List Login(String loginname, String password) {
		// Same layout as checkLogin, except that loginname fills both slot 0 and slot 1.
		List back = new ArrayList(2);
		back.add(loginname);
		back.add(loginname);
		List role = new ArrayList(2);
		role.add("");
		role.add("");
		back.add(role);
		back.add(Boolean.valueOf(StaticVar.FlowReStart));
		back.add("default");
		back.add(ActionUtil.getInstance().getDbIdentifierList());// 5 dbIdentifierList
		back.add(Boolean.valueOf(false));// 6 flowModify
		return back;
	}
	
	public HttpServletRequest getRequest() {
		return FlexContext.getHttpRequest();
	}

}
