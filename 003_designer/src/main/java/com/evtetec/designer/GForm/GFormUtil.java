/*
 * Serves a graphical form designer over Flex: it loads an existing form with its table fields,
 * placed field boxes and extended field settings, builds a blank form for a table, and saves a
 * form back. Each public entry except getSerialList first reads the user id and name from the HTTP
 * session. When no id is present it returns an empty form or "0". Loading sets newform to false
 * and creating sets it to true, and saveFormObj relies on that flag, through GFormVO.getSQL, to
 * choose UPDATE or INSERT. Saving collects every statement in one ordered map and runs it with a
 * single executeMultiUpdate call, then writes the background picture separately.
 */
package com.evtetec.designer.GForm;

import com.evtetec.db.Access;
import com.evtetec.designer.GForm.vo.GFieldDivVO;
import com.evtetec.designer.GForm.vo.GFieldExtendVO;
import com.evtetec.designer.designer.vo.table.TableFieldVO;
import com.evtetec.designer.GForm.vo.GFormVO;
import com.evtetec.designer.business.ActionUtil;
import com.evtetec.designer.business.SerialUtil;
import com.evtetec.designer.flex.FlexService;
import com.evtetec.util.SessionUtil;
import com.evtetec.util.Tools;

import flex.messaging.FlexContext;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class GFormUtil extends FlexService {

	public GFormUtil() {
		super();
	}
	/**
	 * Has no WHERE clause, so callers append their own filter and ordering. They use it to split
	 * fields with inputtype 50 into a separate list from all the others.
	 */
	final String all_table_fields_sql = "select id,fieldname,field_name,inputtype from TF_HORIZON_Table_Field ";
	
	final String gform_sql = "select id,flowformname,tableid,tablename,width,height,isflow,jsscript,note from TF_HORIZON_Form_Graphics where id=?";

	final String divfields_sql = "select id,flowformid,fieldno,divname,divtop,divleft,width,height,fieldid from TF_HORIZON_Form_Graphics_div where flowformid=?";
	
	/**
	 * Selects every column so that all GFieldExtendVO properties can be filled; its one parameter
	 * is the form id.
	 */
	final String extendfields_sql = "select * from " + GFieldExtendVO.TABLENAME + " where formid=? ";
	
	final String inputtype_sql = "select * from TF_HORIZON_Display_TYPE";

	/**
	 * Expects para to hold the form id as its first element, and passes the same list unchanged as
	 * the single parameter of the form, div and extend queries. Returns an empty GFormVO when no
	 * user is logged in and null when no form row matches the id.
	 */
	public GFormVO getFormObj(List para) {
		String[] user = getUserInfo();
		if(user[0] == null  || user[0].length() == 0)
		{
			return new GFormVO();		
		}
		
		String formid = (String)para.get(0);
		
	    
		GFormVO gformVo = (GFormVO)Access.getSingleObject(gform_sql,para,GFormVO.class);
		if(gformVo == null)
		{
			return null;
		}
	    // The id is spliced into the filter text, so quoteValue doubles its quotes and backslashes
	    // first. The picture is stored as hex text and is turned back into raw bytes here, the
	    // reverse of the write in saveFormObj.
	    byte pic[]=Access.getBlobContentBytes("TF_HORIZON_Form_Graphics","backpic","id='" + quoteValue(formid) + "'");
	    gformVo.setBackpic(Tools.hexbyte2byte(pic));		
	    
	    
	    String tableid = gformVo.getTableid();
	    List tableidPara = new ArrayList();
	    tableidPara.add(tableid);
	    List allfields = Access.getMultiObject(all_table_fields_sql + " where inputtype<>50 and tableid=? order by FIELD_ORDER",tableidPara,TableFieldVO.class);
	    gformVo.setTablefields(allfields);
	    
	    List tableExtend = Access.getMultiObject(all_table_fields_sql + " where inputtype =50 and tableid=? order by FIELD_ORDER",tableidPara,TableFieldVO.class);
	    gformVo.setTablefieldsExtend(tableExtend);
	    
	    List divfields = Access.getMultiObject(divfields_sql,para,GFieldDivVO.class);
	    gformVo.setDivfields(divfields);
	    
	    List extendfields = Access.getMultiObject(extendfields_sql,para,GFieldExtendVO.class);
	    gformVo.setExtendfields(extendfields);
	    
	    List inputlst = ActionUtil.getInstance().getInputType("");
	    gformVo.setInputlist(inputlst);
	    
	    // Starting at 0 means a later save leaves the stored picture alone unless the client sets
	    // the flag to 1.
	    gformVo.setChgbackpic(0);
	    
	    // False makes GFormVO.getSQL emit an UPDATE when this form is saved.
	    gformVo.setNewform(false);
	    
	    gformVo.setUserid(user[0]);
	    gformVo.setUsername(user[1]);
	    
	    return gformVo;
	}

	/**
	 * Expects para to hold a table id as its first element. The new form gets a fresh id, a
	 * default size of 794 by 1123, isflow 1 and newform true, so its first save inserts. Returns
	 * null if no table row has that id.
	 */
	public GFormVO creatFormObj(List para) {
		String[] user = getUserInfo();
		GFormVO gformVo = new GFormVO();
		if(user[0] == null  || user[0].length() == 0)
		{
			return gformVo;
		}
		gformVo.setUserid(user[0]);
		gformVo.setUsername(user[1]);
		
		
		
		String tableid = (String)para.get(0);
		
		gformVo.setId(Access.getUUID());
		gformVo.setTableid(tableid);
		gformVo.setIsflow(1);
		gformVo.setWidth(794);
		gformVo.setHeight(1123);
		gformVo.setNewform(true);
		List tmpLst = Access.getSingleList("select tablename from TF_HORIZON_TABLE where id=?", para);
		if(tmpLst==null || tmpLst.size()==0)
		{

			System.out.println("参数不正确(无法获取ID["+tableid+"]对应的表信息)");
			return null;
		}
		else
		{
			gformVo.setTablename((String)tmpLst.get(0));
		}
		
	    
	    List allfields = Access.getMultiObject(all_table_fields_sql + " where inputtype<>50 and tableid=? order by FIELD_ORDER",para,TableFieldVO.class);
	    gformVo.setTablefields(allfields);
	    
	    List tableExtend = Access.getMultiObject(all_table_fields_sql + " where inputtype =50 and tableid=? order by FIELD_ORDER",para,TableFieldVO.class);
	    gformVo.setTablefieldsExtend(tableExtend);
	    
	    // Empty lists rather than null, so the client starts the form with no placed fields.
	    gformVo.setDivfields(new ArrayList());
	    
	    gformVo.setExtendfields(new ArrayList());
	    
	    List inputlst = ActionUtil.getInstance().getInputType("");
	    gformVo.setInputlist(inputlst);
	    
	    gformVo.setChgbackpic(0);
	    
	    
	    return gformVo;
	}

	/**
	 * Reads from the session of the current Flex HTTP request. Element 0 is the user id and
	 * element 1 the user name, and either may be null.
	 */
	private String[] getUserInfo()
	{
		HttpServletRequest request = FlexContext.getHttpRequest();		
		HttpSession session = request.getSession();
		String userid = SessionUtil.getUserId(session);
		String username = SessionUtil.getUserName(session);
		String[] back = new String[2];
		back[0] = userid;
		back[1] = username;
		return back;
	}	
	
	// Returns "0" if saving the form failed, "1" if saving the background picture failed, "2" on success
	public String saveFormObj(List para) {
		String[] user = getUserInfo();
		if(user[0] == null  || user[0].length() == 0)
		{
			return "0";
		}
		LinkedHashMap saveMap = new LinkedHashMap();
		GFormVO gFormVo = (GFormVO)para.get(0);
		// This runs first because getSQL may replace an id that is not 32 characters with a new
		// UUID. The deletes and the picture write below call getId afterwards, so they use that
		// same id.
		gFormVo.getSQL(saveMap);
		// The old boxes and field mappings are deleted before the inserts queued by the loop, so a
		// save replaces rows rather than appending them. The map keeps insertion order, and these
		// keys come ahead of the insert keys.
		saveMap.put("delete from TF_HORIZON_Form_Graphics_div where flowformid='" + quoteValue(gFormVo.getId()) + "'", null);
		saveMap.put("delete from TFR_HORIZON_Field_Form where formid='" + quoteValue(gFormVo.getId()) + "'", null);		
		
		List divfields = gFormVo.getDivfields();
		if(divfields != null)
		{
			int n = divfields.size();
			for(int i=0;i<n;i++)
			{
				GFieldDivVO gDivVo = (GFieldDivVO)divfields.get(i);
				gDivVo.getSQL(saveMap);
				// Each div adds one row to the shared div insert and one row to the field mapping
				// insert; rows from all divs collect under the same SQL key.
				gDivVo.getMapSQL(saveMap, gFormVo.getTableid());
			}
			
		}
		
		// Queued after the div inserts but before any extend insert key is added, so the old
		// extend rows are gone before the new ones go in.
		saveMap.put("delete from TF_HORIZON_field_extend where formid='" + quoteValue(gFormVo.getId()) + "'", null);
		
		List extendfields = gFormVo.getExtendfields();
		if(extendfields != null)
		{
			int n = extendfields.size();
			for(int i=0;i<n;i++)
			{
				GFieldExtendVO extField = (GFieldExtendVO)extendfields.get(i);
				extField.getSQL(saveMap);
			}
			
		}
		// If this fails, the picture is never written and the result is "0".
		boolean back = Access.executeMultiUpdate(saveMap); 
		if(!back)
		{
			return "0";
		}
		// The picture is written only when the client flagged it as changed and it is non-empty.
		// An empty array leaves the stored picture untouched and the result is still "2".
		if(gFormVo.getChgbackpic() == 1)
		{
			if(gFormVo.getBackpic().length > 0)
			{
	            byte pic[] = gFormVo.getBackpic();
	            String hexpic = Tools.byte2hex(pic);
	            ByteArrayInputStream in = new ByteArrayInputStream(hexpic.getBytes());
	            back = Access.updateBlob("TF_HORIZON_Form_Graphics","backpic",in,gFormVo.getId());
	            if(!back)
	            {
	            	return "1";
	            }
			}
		}
		return "2";
	}
	
	/**
	 * Prepares a value for a single-quoted SQL literal: each backslash becomes two backslashes and
	 * each quote becomes two quotes, so O'Brien becomes O''Brien. Null passes through as null.
	 */
	private static String quoteValue(String s)
	{
		return s == null ? null : s.replace("\\", "\\\\").replace("'", "''");
	}
	
	/**
	 * Delegates with an empty second argument.
	 */
	public List getSerialList(String tablename)
	{
		return SerialUtil.getInstance().getSerialList(tablename,"");
	}
}
