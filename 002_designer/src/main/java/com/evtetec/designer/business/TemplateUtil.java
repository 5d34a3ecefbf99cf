/*
 * Reads, saves and deletes view template definitions through DesignerAccess. One shared instance
 * is handed out by getInstance using volatile double-checked locking.
 */
package com.evtetec.designer.business;

import com.evtetec.designer.designer.DesignerAccess;
import com.evtetec.designer.designer.StaticFun;
import com.evtetec.designer.designer.StaticVar;
import com.evtetec.designer.designer.vo.template.TemplateVO;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/***
 * 视图模板定义表
 *
 */
public class TemplateUtil {
	/**
	 * 单例类对象
	 */
	private static volatile TemplateUtil  singleClass ; 
	/**
     * 获得单例对象
     * @return
     */
    public static TemplateUtil getInstance(){
    	if(singleClass==null){
    		synchronized(TemplateUtil.class){
    			if(singleClass==null){
    				singleClass = new TemplateUtil();
    			}
    		}
    	}
        return singleClass;
    }
    private TemplateUtil(){
    }
    /***
     * 获取视图模板定义信息
     * @param dbIdentifier
     * @return
     */
    public List getTemplateList(String dbIdentifier){
		List result = DesignerAccess.getMultiObject(StaticVar.SQL_GetTemplateList,null,TemplateVO.class,dbIdentifier);
		// A null result becomes an empty list, so callers can iterate without a null check.
		if(result==null){
			result = new ArrayList(0);
		}
    	return result;
    }
    /***
     * 保存视图模板定义
     * @param obj
     * @param dbIdentifier
     * @return
     */
    public String saveTemplateObj(TemplateVO obj,String dbIdentifier){
    	LinkedHashMap saveMap = StaticFun.getInstance().getNewSaveMap();
    	obj.getSQL(saveMap);
    	// Returns the template id on success and an empty string on failure.
    	if(DesignerAccess.executeMultiUpdate(StaticFun.getInstance().getAllSaveMap(saveMap),dbIdentifier)){
    		return obj.getId();
    	}else{
    		return "";
    	}
    }
    /***
     * 删除定义
     * @param id 逗号分隔的一个或多个ID
     * @param dbIdentifier
     * @return
     */
    public boolean delTemplateObj(String id,String dbIdentifier){
    	// Deletes one or more templates in a single statement, binding one parameter per
    	// comma-separated id. For example, "a,b" binds a and b into id in (?,?), while "a" gives
    	// id = ?. Split limit -1 keeps empty pieces, so "a,b," yields three parameters.
    	String sql = "delete from "+TemplateVO.TABLENAME+" where id ";
    	//每个ID作为参数绑定
    	String[] ids = id.split(",", -1);
    	List params = new ArrayList(ids.length);
    	StringBuffer marks = new StringBuffer();
    	for(int i=0;i<ids.length;i++){
    		if(i>0){
    			marks.append(",");
    		}
    		marks.append("?");
    		params.add(ids[i]);
    	}
    	if(ids.length>1){
    		sql+=" in ("+marks+")";
    	}else{
    		sql+=" = ?";
    	}
		return DesignerAccess.executeUpdate(sql,params,dbIdentifier);
    }
}
