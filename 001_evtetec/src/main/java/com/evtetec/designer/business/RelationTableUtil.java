/*
 * Reads, saves and deletes relation-table records in TF_HORIZON_FORM_MRTABLE through
 * DesignerAccess, reached through a lazily built singleton. The list lookups bind the main table
 * name upper-cased, and a lookup by id returns one RelationTableVO. Saving lets the VO write its
 * own SQL into a save map. Deletion accepts one id or a comma-separated list.
 */
package com.evtetec.designer.business;

import com.evtetec.designer.designer.DesignerAccess;
import com.evtetec.designer.designer.StaticFun;
import com.evtetec.designer.designer.vo.relationtable.RelationTableVO;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class RelationTableUtil {
	private static volatile RelationTableUtil singleClass = null;

	public static RelationTableUtil getInstance() {
		if (singleClass == null) {
			synchronized (RelationTableUtil.class) {
				if (singleClass == null) {
					singleClass = new RelationTableUtil();
				}
			}
		}
		return singleClass;
	}

	private RelationTableUtil() {
	}

	/**
	 * 获取关联表列表
	 * @param tablename 主表表名
	 * @param dbIdentifier 数据库连接标识
	 * @return
	 */
	public List getRelationTableList(String tablename,String dbIdentifier) {
		
		ArrayList para=new ArrayList(1);
		// The name is upper-cased before binding, so callers may pass it in any case; a null
		// result from getMultiObject is turned into an empty list, so this method never returns
		// null.
		para.add(tablename.toUpperCase());
		List lst = DesignerAccess.getMultiObject("select id,Relation_title,tablename,Rtable_name,Subtable_name,mRField,subRField,mPKField,subPKField,note from TF_HORIZON_FORM_MRTABLE where tablename=?", para, RelationTableVO.class, dbIdentifier);
		if(lst==null)
			lst=new ArrayList(0);
		return lst;
	}
	/**
	 * 获取所以关联表列表
	 * @param tablename
	 * @param dbIdentifier
	 * @return
	 */
	public List getRelationTableListByTablename(String tablename,String dbIdentifier) {
		
		ArrayList para=new ArrayList(1);
		// Runs the same query, with the same upper-casing and null-to-empty rule, as
		// getRelationTableList.
		para.add(tablename.toUpperCase());
		List lst = DesignerAccess.getMultiObject("select id,Relation_title,tablename,Rtable_name,Subtable_name,mRField,subRField,mPKField,subPKField,note from TF_HORIZON_FORM_MRTABLE where tablename=?", para, RelationTableVO.class, dbIdentifier);
		if(lst==null)
			lst=new ArrayList(0);
		return lst;
	}
	public RelationTableVO getRelationTableObj(String id,String dbIdentifier) {
			
	        ArrayList para=new ArrayList(1);
	        para.add(id);
			RelationTableVO rtablelVo = (RelationTableVO) DesignerAccess.getSingleObject("select id,Relation_title,tablename,Rtable_name,Subtable_name,mRField,subRField,mPKField,subPKField,note from TF_HORIZON_FORM_MRTABLE where id=?", para, RelationTableVO.class, dbIdentifier);
	    return rtablelVo;
	}
	
	   /**
     * 保存关联表对象
     * @return 返回保存对象id，失败时返回空串
     */
    public String saveRelationtableObj(RelationTableVO rtablelVo,String dbIdentifier) {
     
	     LinkedHashMap saveMap=StaticFun.getInstance().getNewSaveMap();
	     // getSQL fills the fresh save map with the VO's statements, and the map returned by
	     // StaticFun.getAllSaveMap is what executeMultiUpdate runs.
	     rtablelVo.getSQL(saveMap);
		 if(DesignerAccess.executeMultiUpdate(StaticFun.getInstance().getAllSaveMap(saveMap), dbIdentifier)){
		     return rtablelVo.getId();
		 }
		 return "";
    }
    
    /**
     * 删除操作
     * @param id
     * @return
     */
    public boolean delRelationtableObj(String id,String dbIdentifier){
    	String sql = "delete from TF_HORIZON_FORM_MRTABLE where id ";
    	// one bind parameter per comma-separated id
    	String[] ids = id.split(",", -1);
    	ArrayList para = new ArrayList(ids.length);
    	StringBuffer marks = new StringBuffer();
    	for (int i = 0; i < ids.length; i++) {
    		para.add(ids[i]);
    		marks.append(i == 0 ? "?" : ",?");
    	}
    	String mysql = "delete from TF_HORIZON_FORM_MRTABLE where id ";
    	// More than one id uses an in list of the built placeholders; a single id, including an
    	// empty string, is bound with "= ?".
    	if(ids.length>1)
    		mysql = mysql+" in ("+marks+")";
    	else
    		mysql = mysql+" = ?";
    	return DesignerAccess.executeUpdate(mysql, para, dbIdentifier);
    }

	
}
