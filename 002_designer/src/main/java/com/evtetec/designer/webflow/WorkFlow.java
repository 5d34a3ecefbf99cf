/*
 * Serves the flow designer client from a FlexService subclass. It loads and saves flow and work
 * XML, resolves organization ids to names, describes forms and their fields, and lists actions,
 * flows, tenants and shared flows. Most methods read positional arguments from a List and pass
 * them to XMLFlowUtil or XMLFlow. A few build SQL themselves and run it through
 * StaticFun.getXMLAccess() or Access with the identifier the caller gives.
 */
package com.evtetec.designer.webflow;

import com.evtetec.db.Access;
import com.evtetec.db.DBConfigInfoHelper;
import com.evtetec.db.xconnection.InvalidIdentifierException;
import com.evtetec.designer.business.FileUtil;
import com.evtetec.designer.flex.FlexService;
import org.dom4j.Element;
import com.evtetec.util.Tools;
import com.evtetec.workflow.flowengine.pub.StaticFun;
import com.evtetec.workflow.flowengine.pub.XMLFlow;
import com.evtetec.workflow.flowengine.pub.XMLParse;
import com.evtetec.workflow.flowengine.xmldb.XMLDBFlow;
import com.evtetec.workflow.flowengine.xmldb.XMLDBWork;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorkFlow extends FlexService {

	/**
	 * para[0] is the flow id and the optional para[1] is a version. With both it loads that
	 * version, with only the id it loads the flow by id, and a missing flow gives "". A null
	 * second element becomes the text "null".
	 */
	public String getXMLFlow(final List para, final String identifier) {
		final String flowid = (String) para.get(0);
		final String ver = para.size() > 1 ? para.get(1) + "" : null;
		String XML = "";
		if (flowid != null && ver != null) {			
			final XMLDBFlow xFlow = XMLFlow.getFlowByVer(flowid, ver, identifier);
			if (xFlow != null) {
				XML = xFlow.getXml();
			}
		} else if (flowid != null) {			
			final XMLDBFlow xFlow = XMLFlow.getFlow(flowid, identifier);
			if (xFlow != null) {
				XML = xFlow.getXml();
			}
		} else {
			XML = "";
		}
		return XML;
	}
	
	/**
	 * para[0] holds "|"-separated form ids. For "f1|f2" the query is sql2 + " in(?,?) union " +
	 * sql1 + " in(?,?)" with binds [f1, f2, f1, f2]. The result is getFormInfo's text, then "^",
	 * then rows written as "name=id=table" and joined by "|". No rows gives "".
	 */
	public String getFormAllInfo(final List para, final String identifier) {
		final String sql1 = "select a.id,a.form_name,b.tablename  from TF_HORIZON_FORM a ,TF_HORIZON_TABLE b where a.tableid=b.id and a.id ";
		final String sql2 = "select a.id,a.flowformname,a.tablename from TF_HORIZON_Form_Graphics a  where a.id ";
		final StringBuffer sql = new StringBuffer();
		final ArrayList pp = new ArrayList();
		final String tmpArr[] = ((String) para.get(0)).split("\\|");		
		int size = tmpArr.length;		
		if(size == 0) {
			return "";
		}
		for(int i = 0;i<size;i++) {
			sql.append(",?");
			pp.add(tmpArr[i]);
		}
		if(size == 1) {
			sql.deleteCharAt(0).insert(0, "=");
		} else {
			sql.deleteCharAt(0).insert(0, " in(").append(")");
		}
		final String strPara = sql.toString();
		sql.delete(0, sql.length());
		sql.append(sql2).append(strPara).append(" union ").append(sql1).append(strPara);
		// The bind list is doubled because each half of the UNION has its own placeholders.
		pp.addAll(pp);
		final List result = StaticFun.getXMLAccess().getMultiList(sql.toString(), pp,identifier);
		if(result != null&&result.size() != 0) {
			final StringBuffer back = new StringBuffer();
			for(int i = 0,n=result.size();i<n;i++) {
				final List tmpList = (List) result.get(i);				
				back.append("|").append((String) tmpList.get(1)).append("=").append((String) tmpList.get(0)).append("=").append((String) tmpList.get(2));
			}
			back.deleteCharAt(0).insert(0, getFormInfo(para,identifier) + "^");
			return back.toString();
		}
		return "";
	}
	
	public String getFormInfo(final List para, final String identifier) {
		return XMLFlowUtil.getFormInfoByID(para, identifier);
	}

	public List getCnName(final List para) {
		return getCnName(para, null);
	}
	
/**
 * para needs at least five elements; element i goes to XMLFlowUtil.getCNNameByID with flag i+1,
 * and the five results come back in the same order.
 */
public List getCnName(final List para,final String dbIdentifier) {
		final List back = new ArrayList(4);
		back.add(XMLFlowUtil.getCNNameByID((String) para.get(0), 1,dbIdentifier));
		back.add(XMLFlowUtil.getCNNameByID((String) para.get(1), 2,dbIdentifier));
		back.add(XMLFlowUtil.getCNNameByID((String) para.get(2), 3,dbIdentifier));
		back.add(XMLFlowUtil.getCNNameByID((String) para.get(3), 4,dbIdentifier));
		back.add(XMLFlowUtil.getCNNameByID((String) para.get(4), 5,dbIdentifier));
		return back;
	}

	public int ckFlowIDRepeat(final List para,final String identifier) {		
		return XMLFlowUtil.checkFlowIDNum((String) para.get(0),identifier);
	}

	/**
	 * para is [saveFlag, flow XML text, vendor id, optional list whose first element is the field
	 * list].
	 */
	public String saveFlow(final List para, final String dbIdentifier) {
		final String saveFlag = (String) para.get(0);
		final Element workXML = XMLParse.getElementXML((String) para.get(1));
		final String vendorid = (String) para.get(2);
		final String result = XMLFlowUtil.saveFlow(workXML, saveFlag, vendorid, dbIdentifier);
		// The out-form fields are saved only when the flow save returns something other than "" or
		// "0".
		if ("".equals(result) || "0".equals(result)) {
			return result;
		}
		
		if(para.size() > 3) {
			final List tmpLst = (List) para.get(3);
			if(tmpLst.size() > 0) {
				final List fields = (List) tmpLst.get(0);				
				XMLFlowUtil.saveOutFormField(fields, dbIdentifier);
			}
		}
		
		return result;
	}

	public List copyFlow(final List para, final String dbIdentifier) {
		final List rs = XMLFlowUtil.copyFlow(para, dbIdentifier);
		return rs;
	}

	/**
	 * para[0] is the form id and the optional para[1] is the form type, which defaults to 4. The
	 * type is removed from the caller's list so that the queries below bind only the form id. Type
	 * 4 takes the graphic path and any other type takes the HTML path. A non-numeric type throws
	 * NumberFormatException.
	 */
	public ArrayList getGraphicFormInfo(final ArrayList para,final String identifier) {
		int formtype = 4;
		if(para.size() > 1) {
			formtype = Integer.parseInt(String.valueOf(para.get(1)));
			para.remove(1);
		}
		
		if(formtype == 4) {
			return getFormInfoForGraphic(para,identifier);	
		}
		
		return getFormInfoForHtml(para,identifier);		
	}
	
	/**
	 * Returns [null, field maps]. The null fills the slot where the graphic path puts its
	 * background image, so both paths return the same shape.
	 */
	private ArrayList getFormInfoForHtml(final ArrayList para,final String identifier) {
		final ArrayList back = new ArrayList(2);
		back.add(null);
		
		final String mysql = "select a.fieldname as fieldno,a.field_name as divname from TF_HORIZON_Table_Field a,TFR_HORIZON_Field_Form b " +
				" where a.id=b.fieldid and b.formid=? order by a.field_order ";
		final List fields = StaticFun.getXMLAccess().getMultiMap(mysql, para,identifier);
		
		back.add(fields);
		return back;
	}
	/**
	 * Any exception from XMLFlow is printed and "" is returned.
	 */
	public String getMapXMLString(final String workid, final String userid,
								  final String flowid, final String version, final String identifier) {
		String rs = "";
		try {
			rs =  XMLFlow.getMapXMLString(workid, userid, flowid, version,
					identifier);
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return rs;
	}
	
	public String XMLencode(final String str){
		return StaticFun.getXMLAccess().encode(str);
	}
	/**
	 * Each element of lis is [key] or [key, value]. A missing or null value is encoded as "", and
	 * a repeated key keeps its last value.
	 */
	public Map XMLencodeObj(final List lis){
		final Map rs = new HashMap();
		for (int i = 0; i < lis.size(); i++) {
			final List tmp = (List)lis.get(i);
			if(tmp.size() == 1 || tmp.get(1) == null)
				rs.put(tmp.get(0).toString(), XMLencode(""));
			else
				rs.put(tmp.get(0).toString(), XMLencode(tmp.get(1).toString()));
		}
		return rs;
	}
	
	/**
	 * The column list depends on the default database's type, not on identifier. When that type is
	 * "dm", NORMAL and EXCEPTION are double-quoted. If the lookup fails, the unquoted query is
	 * used.
	 */
	public List getFlowInstanceNum(final String flowid,final String identifier){
		String sql = "select NODEID,SUMNUM,NORMAL,EXTENDED,WARN,EXCEPTION,PAUSE from VM_HORIZON_FLOWNODE where FLOWID = ?";
		try{			
			final String dbType = DBConfigInfoHelper.getDatabaseType(DBConfigInfoHelper.getDefaultDatabaseIdentifier());
			if(dbType.equalsIgnoreCase("dm")){
				sql = "select NODEID,SUMNUM,\"NORMAL\",EXTENDED,WARN,\"EXCEPTION\",PAUSE from VM_HORIZON_FLOWNODE where FLOWID = ?";
			}
		}catch(final InvalidIdentifierException e ){
			e.printStackTrace();
		}
		final List para = new ArrayList(1);
		para.add(flowid);
		List rs;
		// A null or empty identifier uses Access's two-argument overload.
		if(identifier ==null||"".equals(identifier)){			
			 rs = Access.getMultiList(sql, para);
		} else {
			 rs = Access.getMultiList(sql, para, identifier);
		}
		return rs;
	}
	
	
	/**
	 * Returns [background image bytes, field layout maps]. The image is read from the backpic
	 * column and passed through Tools.hexbyte2byte.
	 */
	private ArrayList getFormInfoForGraphic(final ArrayList para,final String identifier) {
		final ArrayList back = new ArrayList(2);
		
		// the where clause is passed as raw text, so quotes in the id are doubled
		final byte[] pic = Access.getBlobContentBytes("TF_HORIZON_Form_Graphics", "backpic", "id='" + String.valueOf(para.get(0)).replace("'", "''") + "'", identifier);


		back.add(Tools.hexbyte2byte(pic));
		
		final String mysql = "SELECT fieldno,divtop,divleft,width,height,divname,b.inputtype,b.defaultvalue FROM TF_HORIZON_Form_Graphics_DIV a,TF_HORIZON_Table_Field b where a.fieldid = b.id and flowformid=?  ORDER BY FIELDNO";
		final String subsql = "SELECT fieldno,divtop,divleft,width,height,divname FROM TF_HORIZON_Form_Graphics_DIV a,TF_HORIZON_Table_Field b where a.fieldid = b.id and inputtype!=34 and flowformid=?  ORDER BY FIELDNO";
		final List fields = StaticFun.getXMLAccess().getMultiMap(mysql, para,identifier);
		final List result = new ArrayList();
		if(fields != null) {
			for(int i = 0,n = fields.size();i<n;i++) {
				final Map tmpMap = (Map) fields.get(i);
				// A field with input type 34 is replaced in place by the layout rows of the form
				// whose id is in its defaultvalue. subsql leaves out type 34, so only one level is
				// expanded. A null defaultvalue becomes the text "null" through String.valueOf and
				// is skipped.
				final int inputtype = Integer.parseInt(String.valueOf(tmpMap.get("inputtype")));
				if(inputtype == 34) {
					final String subformid = String.valueOf(tmpMap.get("defaultvalue"));
					if(subformid!=null && !subformid.equals("null") && subformid.length() != 0){
						final ArrayList subpara = new ArrayList(1);
						subpara.add(subformid);
						final List subfields = StaticFun.getXMLAccess().getMultiMap(subsql, subpara,identifier);
						if(subfields !=null){
							result.addAll(subfields);
						}					
					}
				} else {
					result.add(tmpMap);
				}
			}
		}
		back.add(result);
		return back;
	}

	
	public String getActionName(final String ids,final String identifier) {
		return XMLFlowUtil.getActionName(ids,identifier);
	}


	/**
	 * Returns [action list, action category list] for the given user ids.
	 */
	public ArrayList getSysAction(final String userids,final String identifier) {
		
		final ArrayList actionlist = XMLFlowUtil.getActionList(userids,identifier);		
		final ArrayList actioncat = XMLFlowUtil.getActionCatList(userids,identifier);		
		final ArrayList back = new ArrayList(2);
		back.add(actionlist);
		back.add(actioncat);
		return back;
	}

	public String delSysAction(final String id,final String identifier) {
	   return XMLFlowUtil.delSysAction(id,identifier);
	}
	/**
	 * Static, unlike the other service methods, so it can be called without an instance.
	 */
	public static String saveSysAction(final ButtonVO bVo,final String identifier) {
		return XMLFlowUtil.saveSysAction(bVo,identifier);
		
	}

	/**
	 * Gives the same count as ckFlowIDRepeat, but as a String.
	 */
	public String checkFlowID(final String flowid,final String identifier){

	    return String.valueOf(XMLFlowUtil.checkFlowIDNum(flowid,identifier));
	}
	
	public ArrayList getAllFormList(final String userids,final String identifier) {
		final ArrayList alllist = XMLFlowUtil.getFormList(userids,identifier);
		
		return alllist;
	}

	public XMLFlowEvent getEventCode(final String id,final String identifier) {
		return XMLFlowUtil.getEventByID(id,identifier);
	}
	
	public String getExportFlow(final String flowid,final String identifier) {
		final XMLDBFlow xFlow = XMLFlow.getExportFlow(flowid, identifier);
		String XML = "";
		if (xFlow != null) {
			XML = xFlow.getXml();
		}
		
		return XML;
	}
	
	/**
	 * Shared flows are appended after the user's own flows. The result is [flows, categories].
	 */
	public ArrayList getAllFlowList(String userids,final String identifier) {
		final ArrayList flowlist = XMLFlowUtil.getAllFlowMap(userids,identifier);
		final ArrayList catlist = XMLFlowUtil.getFlowCatMap(userids,identifier);
		final List shareList = XMLFlowUtil.getShareFlowInfoMap(identifier);
		flowlist.addAll(shareList);
		final ArrayList back = new ArrayList(2);
		back.add(flowlist);
		back.add(catlist);
		return back;
	}
	
	/**
	 * Returns [flows, categories] as getAllFlowList does, without adding shared flows.
	 */
	public ArrayList getAllFlowListByTenantCode(final String userids,final String identifier,final String tenantCode) {
		final ArrayList flowlist = XMLFlowUtil.getAllFlowMap(userids,identifier);
		final ArrayList catlist = XMLFlowUtil.getFlowCatMap(userids,identifier);
		final ArrayList back = new ArrayList(2);
		back.add(flowlist);
		back.add(catlist);
		return back;
	}
	
	public ArrayList getFileList(final String path) {
		
		return FileUtil.getInstance().getFileList(path);
	}
	
	/**
	 * para[0] is the work id; a missing work gives "".
	 */
	public String getXMLWork(final List para,final String identifier) {
		final String workid = (String)para.get(0);
		String XML = "";
		final XMLDBWork xWork = XMLFlow.getWork(workid,identifier);
		if (xWork != null)
			XML = xWork.getXml();
		
		return XML;		
	}
	
	/**
	 * Only para[1], the work XML text, is read; it is parsed into an Element and saved.
	 */
	public String saveWork(final List para,final String identifier) {
		final Element workXML = XMLParse.getElementXML((String) para.get(1));	
		return XMLFlow.saveWork(workXML,identifier);		
	}
	
	public List checkXMLFlow(final String xml, final String identifier) {
		return XMLFlowUtil.checkXMLFlow(xml, identifier);
	}
	
	public List getAllTenant(final String dbIdentifier) {
		List rs = null;
		rs = XMLFlowUtil.getAllTenantLis(dbIdentifier);
		return rs;
	}
	
	public List shareFlow(final String flowid,final String dbIdentifier) {
		final List shareLis = XMLFlowUtil.getShareFlowId(flowid, dbIdentifier);
		return shareLis;
	}
	
	public String saveShareFlow(final String flowid,final String flowname,final String version,final String dbIdentifier,final List tencodeList) {
		return XMLFlowUtil.saveShareFlow(flowid,flowname,version,dbIdentifier,tencodeList);
	}
	
	
	public List getAllFieldsByTableID(final String TableID,final String formid,final String dbIdentifier) {
			return XMLFlowUtil.getAllFieldsByTableID(TableID,formid,dbIdentifier);
	}
	public List getFieldsByFormID(final String formid,final String dbIdentifier) {
		return XMLFlowUtil.getFieldsByFormID(formid,dbIdentifier);
}
}
