/*
 * Reads and writes number-format records in TF_HORIZON_Number_Format through DesignerAccess.
 * Lookups by table name or id return SerialVO objects, saving lets the VO build its own
 * statements, and deletion takes one or several comma-separated ids. The class is a lazily created
 * singleton with no other state.
 */
package com.evtetec.designer.business;

import com.evtetec.designer.designer.DesignerAccess;
import com.evtetec.designer.designer.StaticFun;
import com.evtetec.designer.designer.vo.serial.SerialVO;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class SerialUtil
{

	/**
	 * volatile together with the second check under the lock in getInstance keeps concurrent first
	 * calls to a single instance.
	 */
	private static volatile SerialUtil singleClass = null;

	public static SerialUtil getInstance()
	{
		if (singleClass== null)
		{
			synchronized (SerialUtil.class)
			{
				if (singleClass== null)
				{
					singleClass= new SerialUtil();
				}
			}
		}
		return singleClass;
	}

	private SerialUtil()
	{

	}

	public List getSerialList(String tablename,String dbIdentifier)
	{
		ArrayList para=new ArrayList(1);
		// The table name is upper-cased before matching, so callers may pass any case; a null name
		// throws NullPointerException.
		para.add(tablename.toUpperCase());
		List lst=DesignerAccess.getMultiObject("select id,serial_no,serial_name,serial_Style,seriallength,note,tablename from TF_HORIZON_Number_Format where tablename=?",para,SerialVO.class,dbIdentifier);
		// Callers receive an empty list, never null.
		if(lst==null)lst=new ArrayList(0);
		return lst;
	}
	public List getSerialListByTablename(String tablename,String dbIdentifier)
	{
		ArrayList para=new ArrayList(1);
		para.add(tablename.toUpperCase());
		// Runs the same query as getSerialList and returns the same result.
		List lst=DesignerAccess.getMultiObject("select id,serial_no,serial_name,serial_Style,seriallength,note,tablename from TF_HORIZON_Number_Format where tablename=?",para,SerialVO.class,dbIdentifier);
		if(lst==null)lst=new ArrayList(0);
		return lst;
	}
	
	public SerialVO getSerialObj(String id,String dbIdentifier)
	{
		ArrayList para=new ArrayList(1);
		para.add(id);
		SerialVO serialVo=(SerialVO)DesignerAccess.getSingleObject("select id,serial_no,serial_name,serial_Style,seriallength,note,tablename from TF_HORIZON_Number_Format where id=?",para,SerialVO.class,dbIdentifier);
		return serialVo;
	}
	
	public String saveSerialObj(SerialVO serialVo,String dbIdentifier)
	{	
		LinkedHashMap saveMap=StaticFun.getInstance().getNewSaveMap();
		// The VO writes its statements into the fresh map, and getAllSaveMap turns that map into
		// the batch that executeMultiUpdate runs.
		serialVo.getSQL(saveMap);
		
		  // Returns the saved id on success and "" when the update fails.
		  if( DesignerAccess.executeMultiUpdate(StaticFun.getInstance().getAllSaveMap(saveMap),dbIdentifier))
		  {
			  return		serialVo.getId();
		  }else
		  {
			  return "";
		  }
	
	}
	
	public boolean delSerialObj(String id,String dbIdentifier)
	{
		String sql="delete from TF_HORIZON_Number_Format where id ";
		// 逗号分隔的多个id，逐个作为参数绑定
		String[] ids=id.split(",",-1);
		List para=new ArrayList(ids.length);
		StringBuffer marks=new StringBuffer();
		for(int i=0;i<ids.length;i++){
			if(i>0)marks.append(",");
			marks.append("?");
			para.add(ids[i]);
		}
		String mysql="delete from TF_HORIZON_Number_Format where id ";
		// Example: "a,b" gives "where id  in (?,?)" bound to a and b, while "a" gives "where id  =
		// ?".
		if(ids.length>1){
			mysql=mysql+" in ("+marks+")";
		}else{
			mysql=mysql+" = ?";
		}
		// Returns the result of executeUpdate for the single delete statement.
		return DesignerAccess.executeUpdate(mysql,para,dbIdentifier);		
	}

}
