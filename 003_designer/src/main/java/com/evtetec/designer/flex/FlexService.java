/*
 * Service class whose methods, except getOrgName, each fetch the ActionUtil singleton on every
 * call and return its result unchanged. They cover ids, login checks, input types and the data
 * dictionary tree. It keeps no state, so the calls can come in any order.
 */
package com.evtetec.designer.flex;

import com.evtetec.designer.business.ActionUtil;

import java.util.List;

public class FlexService {
    public FlexService() {
    }
    
    public String getUUID() {
         return ActionUtil.getInstance().getUUID();
     }
    public String[] getUNID() {
        return ActionUtil.getInstance().getUNID();
    }
    /**
     * 登录验证
     * @return
     */
    public List checkLogin(){
        return ActionUtil.getInstance().checkLogin();
    }
    /**
     * 登录
     * @param loginname
     * @param password
     * @return
     */
    public List Login(String loginname,String password){
        return ActionUtil.getInstance().Login(loginname, password);
    }
   
	
	/**
	 * 获取录入类型
	 * @return
	 */
	public List getInputType(String dbIdentifier) {
		return ActionUtil.getInstance().getInputType(dbIdentifier);
	}
	 /**
     * 获取数据字典树
     * @param dbIdentifier
     * @return
     */
    public String getDictTree(String dbIdentifier){
    	return ActionUtil.getInstance().getDictTree(dbIdentifier);
    }

	public String getOrgName() {
		// Answers locally with the fixed text 100 and does not consult ActionUtil.
		return "100";
	}
	
	
}
