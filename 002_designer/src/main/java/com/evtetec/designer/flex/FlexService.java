/*
 * Thin facade for Flex clients: every method except getOrgName forwards to the ActionUtil
 * singleton and returns its result unchanged, while getOrgName checks the licensed organisation
 * name.
 */
package com.evtetec.designer.flex;

import com.evtetec.designer.business.ActionUtil;
import com.evtetec.workflow.flowengine.pub.StaticVar;
import com.evtetec.workflow.l.d;

import java.util.List;

/**
 * Flex通用业务服务
 * 
 */
public class FlexService {
	// 得到编号
	public String getUUID(){
		return ActionUtil.getInstance().getUUID();
	}
	
	// 得到UNID数组
	public String[] getUNID(){
		return ActionUtil.getInstance().getUNID();
	}
	public List checkLogin(){
		return ActionUtil.getInstance().checkLogin();
	}
	
	public List Login(String loginname,String password){
		return ActionUtil.getInstance().Login(loginname,password);
	}
	/**
	 * 返回文档的输入项
	 * @param dbIdentifier
	 * @return
	 */
	public List getInputType(String dbIdentifier){
		return ActionUtil.getInstance().getInputType(dbIdentifier);
	}
	
	/**
	 * 返回树型结构
	 * @param dbIdentifier
	 * @return
	 */
	public String getDictTree(String dbIdentifier){
		return ActionUtil.getInstance().getDictTree(dbIdentifier);
	}
	
	// 授权单位名称，未授权时返回试用版名称
	public String getOrgName(){
		String company=d.getInstance().getOrgName();
		// The name from d is returned only when it equals StaticVar.Licensee; any other value
		// yields the fixed trial-edition label.
		if(company.equals(StaticVar.Licensee)) return company;
		return "示例软件(试用版)";
	}
}
