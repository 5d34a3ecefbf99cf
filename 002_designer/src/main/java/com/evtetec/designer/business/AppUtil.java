/*
 * Manages designer modules stored in TS_HORIZON_Module through a lazily created singleton. It
 * handles editing locks, loads a module with its department and administrator links, lists modules
 * filtered by the current user's module permissions, saves, deletes with cascades and lists
 * workflow definitions. Writes are gathered into an insertion-ordered map from SQL text to
 * parameter rows and run in one DesignerAccess.executeMultiUpdate call per method. Lock changes
 * are also broadcast to Flex clients through FlexMessageUtil. Methods that read the permission
 * list need a live Flex HTTP request.
 */
package com.evtetec.designer.business;

import com.evtetec.designer.designer.DesignerAccess;
import com.evtetec.designer.designer.StaticFun;
import com.evtetec.designer.designer.vo.Tick;
import com.evtetec.designer.designer.vo.app.DeptVO;
import com.evtetec.designer.designer.vo.app.ManagerVO;
import com.evtetec.designer.designer.vo.app.ModuleVO;
import com.evtetec.designer.designer.vo.app.RelationVO;
import com.evtetec.designer.designer.vo.app.WorkFlowDefVO;
import com.evtetec.organization.orginterface.OrganizationCommonFactory;
import com.evtetec.permission.grant.AuthInitUtil;
import com.evtetec.permission.validate.FlowResAuthValidate;
import com.evtetec.permission.validate.ResValidateUtil;

import flex.messaging.FlexContext;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * 系统节点操作
 * 
 */
public class AppUtil {
	/**
	 * volatile so the double-checked locking in getInstance never hands out a partly built
	 * instance.
	 */
	private static volatile AppUtil singleClass = null;

    /**
     * 获得实例对象
     * @return 
     */
    public static AppUtil getInstance() {
        if (singleClass == null) {
            synchronized (AppUtil.class) {
                // The second check inside the lock stops two threads that both saw null from
                // creating two instances.
                if (singleClass == null) {
                    singleClass = new AppUtil();
                }
            }
        }
        return singleClass;
    }
    private AppUtil() {
    }
    
    
    /**
     * 锁定模块
     * @param username
     * @return
     */
    public String lock(String username,String newId,String oldId,String fId,String dbIdentifier){
    	
    	// Column f2 holds the user name of the current lock holder, and the result is read as f2
    	// then app_name from the first row. If another user holds newId, the method returns a
    	// message; otherwise it moves this user's lock from oldId to newId through unlock and
    	// returns an empty string.
    	String sql = "select f2,app_name from TS_HORIZON_Module where id=?";
    	ArrayList para = new ArrayList(1);
    	para.add(newId);
    	List result = DesignerAccess.getSingleList(sql, para,dbIdentifier);
    	// A missing row for newId still runs unlock, so oldId is released even though nothing
    	// matches newId.
    	if(result==null||result.size()==0){
    		this.unlock(username, newId,oldId,fId,dbIdentifier);
    		return "";
    	}else{
    		String f2 = (String) result.get(0);
    		// Null, empty or the caller's own name all count as free; e.g. f2 "bob" with username
    		// "alice" returns the locked message and changes nothing.
    		if(f2!=null&&!f2.equals("")&&!f2.equals(username)){
    			return result.get(1)+" 被 【"+f2+"】锁定。";
    		}else{
    			this.unlock(username, newId,oldId,fId,dbIdentifier);
    			return "";
    		}
    	}
    	
    	
    }
    /**
     * 解锁模块
     * @return
     */
    public boolean unlock(String username,String newId,String oldId,String fId,String dbIdentifier){
    	// One statement with two parameter rows: the first sets f2 to username on newId and the
    	// second clears f2 on oldId, so this both takes the new lock and releases the old one.
    	String sql = "update TS_HORIZON_Module set f2=? where id=?";
    	ArrayList upara = new ArrayList(2);
    	ArrayList para = new ArrayList(2);
    	para.add(username);
    	para.add(newId);
    	upara.add(para);
    	
    	para = new ArrayList(2);
    	para.add("");
    	para.add(oldId);
    	upara.add(para);

    	//广播消息
    	Tick tick = new Tick();
    	// The broadcast goes out before the database update runs, so clients are notified even if
    	// the update returns false.
    	LinkedHashMap map = new LinkedHashMap();
    	map.put("oldId", oldId);
    	map.put("username",username);
    	map.put("newId", newId);
    	map.put("fId", fId);
    	tick.setObj(map);
    	FlexMessageUtil.getInstance().sendMessage(tick);

    	LinkedHashMap saveMap = new LinkedHashMap();
    	saveMap.put(sql, upara);
    	return DesignerAccess.executeMultiUpdate(saveMap,dbIdentifier);
    }
    /**
     * 根据模块id获得模块
     * @param id
     * @return
     */
    public ModuleVO getAppModel(String id,String dbIdentifier){
        ModuleVO obj = new ModuleVO();
        //获得模块
        ArrayList para = new ArrayList(1);
        para.add(id);
        // obj is replaced by the query result, so an unknown id returns null and no link lists are
        // loaded.
        obj = (ModuleVO)DesignerAccess.getSingleObject("select * from TS_HORIZON_Module where id=?", para, ModuleVO.class,dbIdentifier);
        if(obj != null){
            //初始化部门关联
            List deptlist = DesignerAccess.getMultiObject("select * from TSR_HORIZON_Module_Dept  where appid=?", para, DeptVO.class,dbIdentifier);
            // Empty lists instead of null, so callers can iterate the dept and manager lists
            // without checks.
            if(deptlist==null)deptlist = new ArrayList(0);
            obj.setDept(deptlist);
            
            //初始化应用程序管理者
            List maglist = DesignerAccess.getMultiObject("select * from TSR_HORIZON_Module_Admin  where appid=?", para, ManagerVO.class,dbIdentifier);
            if(maglist==null)maglist = new ArrayList(0);
            obj.setManager(maglist);
        }
        return obj;
    }
    /**
     * 获得模块列表
     * @param role
     * @return
     */
    public List getAppModelList(int role,String dbIdentifier){
        String sql = "select distinct a.* from TS_HORIZON_Module a  order by a.f0,a.rowversion";
       
        List lst = DesignerAccess.getMultiObject(sql, null, ModuleVO.class,dbIdentifier);
        if(lst!=null&&lst.size()>0){
	        // The permission list is read from the current Flex HTTP request, so this must run
	        // inside a Flex remoting call.
	        HttpServletRequest request =FlexContext.getHttpRequest();
	        List lstHaveAuth=ResValidateUtil.getAuthModuleList(request);	
	        List lstResult=new ArrayList();
	        for(int i=0;i<lst.size();i++){
		        ModuleVO vo=(ModuleVO)lst.get(i);
		        String id=vo.getId();
		        // Keeps only modules whose id is in the user's authorised list, preserving the f0,
		        // rowversion order of the query.
		        if(lstHaveAuth.contains(id)){
		        	lstResult.add(vo);
		        }
			}
			return lstResult;        
        }else{
        	return new ArrayList(0);
        }  
    }
    
    /**
     * 获得模块列表（新）
     * @param role
     * @return
     */
    public List getAppModelListNew(String tenantCode,int role,String dbIdentifier){
        String sql = "select distinct a.* from TS_HORIZON_Module a  order by a.f0,a.rowversion";
       
        List lst = DesignerAccess.getMultiObject(sql, null, ModuleVO.class,dbIdentifier);
        if(lst!=null&&lst.size()>0){
	        HttpServletRequest request =FlexContext.getHttpRequest();
	        List lstHaveAuth=ResValidateUtil.getAuthModuleList(request);	
	        List lstResult=new ArrayList();
	        for(int i=0;i<lst.size();i++){
		        ModuleVO vo=(ModuleVO)lst.get(i);
		        String id=vo.getId();
		        if(lstHaveAuth.contains(id)){
		        	lstResult.add(vo);
		        }
			}
			return lstResult;        
        }else{
        	return new ArrayList(0);
        }  
    }
    
	public List getModeNameList(String dbIdentifier) {
		int dbType = 0;
		dbType = StaticFun.getInstance().getDBType(dbIdentifier);
		String sql = "select distinct F0 from TS_HORIZON_Module where f0 is not null";
		// The extra length filter drops empty-string F0 values for the two database types the code
		// recognises; other types keep only the not-null check.
		if(dbType==2){
			sql = sql+" and len(f0)>0";			
		}
		if(dbType==1){
			sql = sql+" and length(f0)>0";			
		}
		List lst = DesignerAccess.getMultiObject(sql, null, ModuleVO.class,dbIdentifier);
		if (lst == null)
			lst = new ArrayList(0);
		return lst;
	}
	
	public List getModeNameListNew(String tenecode,String dbIdentifier) {
		int dbType = 0;
		dbType = StaticFun.getInstance().getDBType(dbIdentifier);
		String sql = "select distinct F0 from TS_HORIZON_Module where f0 is not null";
		if(dbType==2){
			sql = sql+" and len(f0)>0";			
		}
		if(dbType==1){
			sql = sql+" and length(f0)>0";			
		}
		List lst = DesignerAccess.getMultiObject(sql, null, ModuleVO.class,dbIdentifier);
		if (lst == null)
			lst = new ArrayList(0);
		return lst;
	}
    
    /**
     * 保存一个用户程序model
     * @param modelVo ModuleVO
     * @return
     */
    public String saveAppModel(ModuleVO modelVo,String dbIdentifier){
    	LinkedHashMap saveMap=StaticFun.getInstance().getNewSaveMap();	
    	modelVo.getSQL(saveMap);
    	// For a new module, AuthInitUtil.authInit receives the combined save map before that map
    	// is executed.
    	if(modelVo.getIsnewdata().equals("1")){
    		AuthInitUtil.authInit(modelVo.getCreator(), "MODULEOPER", modelVo.getId(), StaticFun.getInstance().getAllSaveMap(saveMap), dbIdentifier);
    	}
        
        // Returns the module id on success, an empty string on failure.
        if(DesignerAccess.executeMultiUpdate(StaticFun.getInstance().getAllSaveMap(saveMap),dbIdentifier))return modelVo.getId();
        return "";
    }
    
    /**
     * 删除用户程序项目 Bean
     * @param id
     * @return
     */
    public boolean delAppModel(String id,String dbIdentifier){
        // Each helper below appends its delete statements to this insertion-ordered map, and all
        // of them run in one executeMultiUpdate call whose success flag is returned.
        LinkedHashMap saveMap=new LinkedHashMap();
        ArrayList lst = new ArrayList(1);
        lst.add(id);         
        ModuleVO.getDeleteSQL(saveMap, lst);
        DeptVO.getDeleteSQL(saveMap, lst);
        ManagerVO.getDeleteSQL(saveMap, lst);
        RelationVO.getDeleteSQLByAppID(saveMap, lst);
        TableUtil.getInstance().delTableObjByAppId(saveMap, id,dbIdentifier);
        // getDelSQLByAppID queries the button ids immediately, while the map is still being built,
        // before any statement in the map is executed.
        ButtonUtil.getDelSQLByAppID(saveMap, id,dbIdentifier);
        ViewUtil.getInstance().delViewByAppId(saveMap, id,dbIdentifier);
        MenuUtil.getInstance().delMenuByAppId(saveMap, id,dbIdentifier);
        return DesignerAccess.executeMultiUpdate(saveMap,dbIdentifier);
    }  
    /**
     * 获取流程定义列表（新）
     */
    public List getFlowList(String tenantCode,int role,String userId,String dbIdentifier){
    	// The subquery keeps only the highest VERSION per FLOWID; distinct removes the duplicate
    	// rows the left join to the auth table gives a flow with several auth rows.
    	String sql = "select distinct def.id,def.flowid,def.flowname,def.type,def.typename,def.version,def.rowversion  from TW_HORIZON_Flow_Def def  left join TW_HORIZON_Flow_Auth b on def.flowid = b.data_id where VERSION =   (SELECT MAX(VERSION) FROM TW_HORIZON_Flow_Def WHERE FLOWID = def.FlowID)";
    	
    	
    	List lst = new ArrayList(1);
    	try {	
			OrganizationCommonFactory.getOrgSelectInstance();
			// Flow ids the user may design; if there are none, an empty list is returned without
			// querying definitions.
			List flowlis=FlowResAuthValidate.getFlowDesignList(userId,dbIdentifier);				
			if(flowlis==null||flowlis.isEmpty()){
				return new ArrayList(0);
			}	
			
			StringBuffer mysql=new StringBuffer();	
				
			// One placeholder per id, e.g. three ids give "?,?,?", and flowlis itself is passed as
			// the parameter list.
			for(int i=0;i<flowlis.size();i++){
				if(i==0){
					mysql.append("?");
				}else{
					mysql.append(",?");
				}
			}	
			sql+=" and def.FlowID in ( "+mysql.toString()+" ) order by def.typename,def.rowversion";
			lst = DesignerAccess.getMultiObject(sql, flowlis, WorkFlowDefVO.class,dbIdentifier);
		} catch (Exception e) {
			// Any failure is printed and execution falls through, returning the initial empty
			// list.
			e.printStackTrace();
		}
    	if(lst==null){
    		lst = new ArrayList(1);    		
    	}
        return lst;
    	
    }

}
