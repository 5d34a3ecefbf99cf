/*
 * Reads, saves and deletes custom buttons in TW_HORIZON_BUTTON, which are linked to modules
 * through rows of TSR_HORIZON_Module_Design whose typeid holds the button id. Instance methods run
 * their own batch through DesignerAccess. The static getDelSQLByAppID only adds statements to a
 * caller's map, as AppUtil.delAppModel does when deleting a whole module.
 */
package com.evtetec.designer.business;

import com.evtetec.designer.designer.DesignerAccess;
import com.evtetec.designer.designer.StaticFun;
import com.evtetec.designer.designer.vo.button.ButtonVO;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 系统自定义按钮操作
 * 
 */
public class ButtonUtil {
	private static volatile ButtonUtil singleClass = null;

    /**
     * 获得实例对象
     * @return 
     */
    public static ButtonUtil getInstance() {
        if (singleClass == null) {
            synchronized (ButtonUtil.class) {
                if (singleClass == null) {
                    singleClass = new ButtonUtil();
                }
            }
        }
        return singleClass;
    }
    private ButtonUtil() {
    }
    
    /**
     * 根据appid获得btn list
     * @param appid
     * @return
     */
    public List getSysActionList(String appid,String dbIdentifier){
    	ArrayList para = new ArrayList(1);
    	para.add(appid);
    	// Inner join through the link table, so only buttons linked to appid are returned, each
    	// carrying that appid.
    	List lst = DesignerAccess.getMultiObject("select a.*,b.appid from TW_HORIZON_BUTTON a,TSR_HORIZON_Module_Design b where a.id = b.typeid and b.appid=?", para, ButtonVO.class,dbIdentifier);
    	if(lst == null)lst=new ArrayList(0);
    	return lst;
    	
    }
    /**
     * 保存一个TW_HORIZON_BUTTON类型
     * 
     * @param buttonVo ButtonVO
     * @return
     */
    public String saveButtonObj(ButtonVO buttonVo,String dbIdentifier){        
    	LinkedHashMap saveMap=StaticFun.getInstance().getNewSaveMap();
    	buttonVo.getSQL(saveMap);
        
    	// Returns the button id on success, an empty string on failure.
    	if(DesignerAccess.executeMultiUpdate(StaticFun.getInstance().getAllSaveMap(saveMap),dbIdentifier))return buttonVo.getId();
        return "";
    }
    /**
     * 删除一个TW_HORIZON_BUTTON类型
     * 
     * @param id 逗号分隔的id
     * @return
     */
    public boolean delButtonObj(String id,String dbIdentifier){
        String sql="delete from TW_HORIZON_BUTTON where id ";
        String sqlr="delete from TSR_HORIZON_Module_Design where typeid ";
        // Accepts one id or a comma-separated list: "a,b" builds " in (?,?)" and "a" builds " =
        // ?". The same parameter row is shared by both deletes.
        String[] ids = id.split(",");
        ArrayList para = new ArrayList(ids.length);
        StringBuffer marks = new StringBuffer();
        for(int i=0;i<ids.length;i++){
            para.add(ids[i]);
            marks.append(i==0?"?":",?");
        }
        String mysql="";
        LinkedHashMap saveMap = new LinkedHashMap();
        if(ids.length>1){
            mysql+=" in ("+marks+")";
        }else{
        	mysql+=" = ?";
        }
        ArrayList upara = new ArrayList(1);
        upara.add(para);
        saveMap.put(sql+mysql, upara);
        // Button rows are deleted first, then their link rows, in one batch.
        saveMap.put(sqlr+mysql,upara);
        return DesignerAccess.executeMultiUpdate(saveMap,dbIdentifier);
    }
     /**
     * 删除一个程序下面的 TW_HORIZON_BUTTON类型
     * 
     * @param id
     * @return
     */
    public static void getDelSQLByAppID(LinkedHashMap saveMap,String id,String dbIdentifier){
        String sql="select typeid from TSR_HORIZON_Module_Design where appid=? and app_type='TW_HORIZON_BUTTON'";
        ArrayList para = new ArrayList(1);
    	para.add(id);
    	List ids = DesignerAccess.getMultiList(sql,para,dbIdentifier);
    	// Nothing is added to the map when the module has no linked buttons.
    	if(ids == null || ids.size() == 0)return;
    	String dsql = "delete from TW_HORIZON_BUTTON where id=? ";
    	// Each row returned by getMultiList serves as one parameter row of the delete, so each
    	// linked button id removes its button.
    	saveMap.put(dsql, ids); 
    }
}
