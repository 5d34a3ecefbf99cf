/*
 * Reads and saves workflow design data for the designer. The three flow-list queries share one
 * pattern: they collect the flow ids a user may design, start or manage, then bind them into an id
 * filter on the flow-definition table. Node settings are read from TW_HZ_EXTERIOR_USER by flow id
 * and use type, and their stored organisation ids are turned into display names. Saving replaces
 * all rows for a flow and use type in one batch. Node type names come from an XML file that is
 * read once and then cached.
 */
package com.evtetec.designer.business;

import com.evtetec.context.ContextFactory;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import com.evtetec.third.Authority;
import com.evtetec.third.Organization;
import com.evtetec.third.ThirdAdapterFactory;
import com.evtetec.util.ResourceUtils;
import com.evtetec.util.StringUtil;
import com.evtetec.wf.core.factory.ResponsibleImplFactory;
import com.evtetec.wf.definition.tools.UUIDFun;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class XMLFlowUtil {

	/**
	 * Returns the latest version of each flow. With no user ids it returns every flow. Otherwise
	 * it returns only flows whose ids appear in the users' design, start or manage lists, and it
	 * returns the empty id list without querying when those lists are empty.
	 */
	public static ArrayList getFlowList(String userids,String platType,String tenantCode){

		ArrayList flowlis=new ArrayList();
		StringBuilder sb=new StringBuilder();
		sb.append(XMLFlowUtil.SQL8);

		if(null == userids || userids.length()==0){		  //no user filter
		}else{
		    // The collected flow ids also serve as the bind parameters, so their order matches the
		    // placeholders built below.
		    String[] tmpArr=userids.split(",");
		    Authority authority = ThirdAdapterFactory.getAuthorityInstance(tenantCode);
		    for(String tmp : tmpArr){
		        flowlis.addAll(authority.getFlowDesignList(tmp, platType));
		        flowlis.addAll(authority.getFlowStartList(tmp, platType));
		        flowlis.addAll(authority.getFlowManageList(tmp, platType));
		    }
		    if(flowlis.isEmpty())
		        return flowlis;

		    StringBuilder sb2=new StringBuilder();
		    int n=flowlis.size();
		    // For example, three ids give ",?,?,?", which becomes "?,?,?" and then " in (?,?,?)".
		    // One id gives "?", whose length is 1, so it becomes " = ?".
		    for(int i=0;i<n;i++)
		        sb2.append(",?");
		    sb2.deleteCharAt(0);
		    if(sb2.length()>1)
		        sb2.insert(0, " in (").append(")");
		    else
		        sb2.insert(0, " = ");
		    sb.append(" and (a.flowid ").append(sb2).append(" )");

		}

		return (ArrayList)ResponsibleImplFactory.getDBAccess().getMultiList(sb.toString() , flowlis , platType);

	}

	/**
	 * The correlated subquery keeps only the row with the highest version for each flowid.
	 */
	static final String SQL8="select a.flowid,a.flowname,a.version,a.type "+
							 "from TW_HZ_FLOW_DEF a "+
							 "where a.version=(select max(version) from TW_HZ_FLOW_DEF where flowid=a.flowid) ";

	/**
	 * Works like getFlowList but adds a category filter. An empty or null category falls back to
	 * the unfiltered list.
	 */
	public static ArrayList getFlowListByCat(String userids,String cat,String platType,String tenantCode){
      if(null == cat || cat.length()==0)
	    return getFlowList(userids,platType,tenantCode);

	  ArrayList lst=new ArrayList();
	  StringBuilder sb=new StringBuilder();
	  sb.append(XMLFlowUtil.SQL8);
	  Authority authority = ThirdAdapterFactory.getAuthorityInstance(tenantCode);

		if(null != userids && userids.length()!=0){
			    String[] tmpArr=userids.split(",");
			    for(String tmp : tmpArr){
			      lst.addAll(authority.getFlowDesignList(tmp, platType));
			      lst.addAll(authority.getFlowStartList(tmp, platType));
			      lst.addAll(authority.getFlowManageList(tmp, platType));
			    }

			    if(lst.isEmpty())
			      return lst;

			    StringBuilder sb2=new StringBuilder();
			    int n=lst.size();
			    for(int i=0;i<n;i++)
			      sb2.append(",?");
			    sb2.deleteCharAt(0);
			    if(sb2.length()>1)
			      sb2.insert(0, " in (").append(")");
			    else
			      sb2.insert(0, " = ");
			    sb.append(" and (a.flowid ").append(sb2).append(" )");
		}

		// This literal category matches rows whose Type is null or empty, and it adds no bind
		// parameter.
		if (cat.equals("未分类")) {
		  sb.append(" And (Type is null OR Type='')");
		}
		else {
		  sb.append(" And Type=? ");
		  // The category is added after the flow ids because its placeholder comes last in the
		  // SQL.
		  lst.add(cat);
		}
		return (ArrayList)ResponsibleImplFactory.getDBAccess().getMultiList(sb.toString() , lst,platType);
	}

	/**
	 * Lists the distinct type and typename pairs of the flows the users may reach, ordered by
	 * type.
	 */
	public static ArrayList getFlowCat(String userids,String platType,String tenantCode){
		ArrayList lst=new ArrayList();
		StringBuilder sb=new StringBuilder();
		sb.append(XMLFlowUtil.SQLC);
		if(null == userids || userids.length()==0){		  //no user filter
		    ;
		}else{
		    String[] tmpArr=userids.split(",");
		    Authority authority = ThirdAdapterFactory.getAuthorityInstance(tenantCode);
		    for(String tmp : tmpArr){
		        lst.addAll(authority.getFlowDesignList(tmp, platType));
		        lst.addAll(authority.getFlowStartList(tmp, platType));
		        lst.addAll(authority.getFlowManageList(tmp, platType));
		    }

		    if(lst.isEmpty())
		        return lst;
		    StringBuilder sb2=new StringBuilder();
		    int n=lst.size();
		    for(int i=0;i<n;i++)
		        sb2.append(",?");
		    sb2.deleteCharAt(0);
		    if(sb2.length()>1)
		        sb2.insert(0, " in (").append(")");
		    else
		        sb2.insert(0, " = ");
		    sb.append(" and (a.flowid ").append(sb2).append(" )");
		}
		sb.append(" order by a.type");
		return (ArrayList)ResponsibleImplFactory.getDBAccess().getMultiList(sb.toString() , lst , platType);
	}

	/**
	 * "where 1=1" lets the optional " and" id filter be appended without changing the base text.
	 */
	static final String SQLC="select distinct a.type,a.typename "+
	                         "from TW_HZ_FLOW_DEF a where 1=1 ";

	static final String SQLH="select * from TW_HZ_EXTERIOR_USER where flowid=? and usetype=?";

	/**
	 * Builds a map from node id to a five-slot array: time limit, author ids, reader ids, author
	 * names and reader names. The extra key "ALLNODEID" holds the node ids in query order, or null
	 * when no rows match.
	 */
	public static LinkedHashMap getNodeSet(String flowid,String usetype,String platType,String tenantCode){
		LinkedHashMap<String, String[]> hashMap=new LinkedHashMap<String, String[]>();
		LinkedHashMap<Object, Object> orgMap=new LinkedHashMap<Object, Object>();

		StringBuffer allUser=new StringBuffer();

		String[] nodeids =null;

		ArrayList<String> para=new ArrayList<String>(2);
		para.add(flowid);
		para.add(usetype);
		List<Map<String,Object>> nodes=ResponsibleImplFactory.getDBAccess().getMultiMap(XMLFlowUtil.SQLH, para, platType);
		if(nodes == null || nodes.size()==0){
			;
		}else{
			//init data
			nodeids =new String[nodes.size()];
			int n=nodes.size();
			for(int i=0;i<n;i++){
				Map<String, Object> tmpMap=nodes.get(i);
				String[] setPar=new String[5];

				String nodeid=String.valueOf(tmpMap.get("nodeid"));
				nodeids[i]=nodeid;

				setPar[0]=StringUtil.null2Empty((String)tmpMap.get("limittime"));


				String nodeuser=StringUtil.null2Empty((String)tmpMap.get("author"));
				if(nodeuser.length()>0){
					// Every non-empty id list is appended with a leading ";", so the later split
					// also yields an empty first element.
					allUser.append(";").append(nodeuser);
				}
				setPar[1]=nodeuser;

				nodeuser=StringUtil.null2Empty((String)tmpMap.get("reader"));
				if(nodeuser.length()>0){
					allUser.append(";").append(nodeuser);
				}
				setPar[2]=nodeuser;

				hashMap.put(nodeid, setPar);
			}
			//get ID's name
		    Organization org = ThirdAdapterFactory.getOrganizationInstance(tenantCode);
		    String[] idsArr=allUser.toString().split(";");
		    for(int i=0;i<idsArr.length;i++){
		      // Ids with one of these five prefixes lose their two-character prefix before lookup;
		      // any other entry, including the empty one, is passed as is.
		      if(idsArr[i].startsWith("U_"))
		        ;
		      else if(idsArr[i].startsWith("D_"))
		        ;
		      else if(idsArr[i].startsWith("R_"))
		        ;
		      else if(idsArr[i].startsWith("G_"))
		        ;
		      else if(idsArr[i].startsWith("P_"))
		        ;
		      else continue;

		      idsArr[i]=idsArr[i].substring(2);
		    }

		    // All four lookups write into one id-to-name map, so an id returned by several lookups
		    // keeps the name from the last one.
		    List<Map<String , String>> dlist=org.getDeptsByIDs(idsArr, platType);
		    if(null != dlist){
			    int n1=dlist.size();
			    for (int i=0;i<n1;i++){
			      Map<String , String> t=dlist.get(i);
			      orgMap.put(t.get("id"), t.get("dept_name"));
			    }
		    }

		    List<Map<String , String>> ulist=org.getUserByIDs(idsArr, platType);
		    int n1=ulist.size();
		    for (int i=0;i<n1;i++){
		      Map<String , String> t=ulist.get(i);
		      orgMap.put(t.get("id"), t.get("name"));
		    }

		    List<Map<String , String>> glist=org.getGroupByIDs(idsArr, platType);
		    int n2=glist.size();
		    for (int i=0;i<n2;i++){
		      Map<String , String> t=glist.get(i);
		      orgMap.put(t.get("id"), t.get("group_name"));
		    }

		    List<Map<String , String>> plist=org.getPositionByIDs(idsArr, platType);
		    if (null !=plist){
		      int n3=plist.size();
		      for (int i=0;i<n3;i++){
		        Map<String , String> t=plist.get(i);
		        orgMap.put(t.get("id"), t.get("position_name"));
		      }
		    }
			//set new data
		    int n3=nodeids.length;
			for(int i=0;i<n3;i++){
				String[] node=hashMap.get(nodeids[i]);
				node[3]=getOrgNameFromMap(orgMap, node[1]);
				node[4]=getOrgNameFromMap(orgMap, node[2]);
				hashMap.put(nodeids[i], node);
			}

		}
		hashMap.put("ALLNODEID", nodeids);
		return hashMap;
	}

	/**
	 * Turns a ";"-separated id list into a ";"-separated name list by dropping each id's
	 * two-character prefix. For example, "U_a1;D_b2" looks up "a1" and "b2" and gives
	 * "name1;name2". An empty list gives "".
	 */
	private static String getOrgNameFromMap(LinkedHashMap<Object, Object> hashMap,String org){
		if(org.length()==0) return "";

		String[] orgs=org.split(";");
		StringBuffer sb=new StringBuffer();
		int n=orgs.length;
		for(int i=0;i<n;i++){
			sb.append(";").append(hashMap.get(orgs[i].substring(2)));
		}
		return sb.substring(1).toString();
	}

	/**
	 * The delete goes in first, and LinkedHashMap keeps that order, so the old rows are removed
	 * before the new ones are inserted. The request fields are numbered from 1 to nodenum. A
	 * missing or non-numeric nodenum makes parseInt throw.
	 */
	public static String saveUserAuth(HttpServletRequest request){
		String flowid=request.getParameter("flowid");
	    String usetype=request.getParameter("usetype");
	    int nodenum=Integer.parseInt((String)request.getParameter("nodenum"));
	    String identifier = ContextFactory.getContext().getTenantCode();

	    Map<String,List<Object>> saveMap=new LinkedHashMap<String,List<Object>>();

		List<Object> para=new ArrayList<Object>(2);
		para.add(flowid);
		para.add(usetype);
		saveMap.put("delete from TW_HZ_EXTERIOR_USER where flowid=? and usetype=?", para);

	    String sql="insert into TW_HZ_EXTERIOR_USER (id,flowid,usetype,nodeid,author,reader,limittime) values(";
	    for(int i=1;i<=nodenum;i++){
	        List<Object> tmplist=new ArrayList<Object>(6);
	        tmplist.add(flowid);
	        tmplist.add(usetype);
	        tmplist.add(request.getParameter("NodeID_" + i));
	        tmplist.add(request.getParameter("Author_" + i + "_ID"));
	        tmplist.add(request.getParameter("Reader_" + i + "_ID"));
	        tmplist.add(request.getParameter("TimeLimit_" + i));
	        // Each insert embeds its own generated id in the SQL text, which keeps every map key
	        // distinct so no insert overwrites another.
	        saveMap.put(sql +"'"+ UUIDFun.getUnid() +"',?,?,?,?,?,?)", tmplist);
	    }
	    // The success message is returned only when the batch update reports true, and the failure
	    // message otherwise.
	    if(ResponsibleImplFactory.getDBAccess().executeMultiUpdate(saveMap, identifier))
	        return "保存成功";
	    else
	        return "保存失败";
	}

	private static Document  nodeDocument =null;
	public static String getNodeTypeCn(String nodeType){
		if(nodeDocument ==null){
			SAXReader reader = new SAXReader();
			try {
				String path = ResourceUtils.projectPath();
		        path += "/horizon/wf/flex/flow-conf/designer/nodeconf.xml";
				nodeDocument =reader.read(new File(path));
			} catch (DocumentException e1) {
				e1.printStackTrace();
			}
		}
		Node node=null;
		List typeNodes=nodeDocument.selectNodes("Nodes/*/Node");
		for(Object o : typeNodes){
			if(!(o instanceof Element)) continue;
			for(Object t : ((Element)o).elements("type")){
				if(((Element)t).getStringValue().equals(nodeType)){
					node=(Node)o;
					break;
				}
			}
			// The inner break only leaves the type loop, so this check stops the outer scan as
			// well.
			if(node!=null) break;
		}
		if(node==null) return "";
		Element e=(Element)node;
		return e.attributeValue("name");
	}

	/**
	 * Returns true when at least one TW_HZ_EXTERIOR_USER row exists for the flow id and use type.
	 */
	public static boolean getIsFlowByFlowIdUseType(String flowId , String useType , String identifier){
		List<Object> para=new ArrayList<Object>(2);
		para.add(flowId);
		para.add(useType);
		final String SQL="Select * from TW_HZ_EXTERIOR_USER where flowid=? and usetype=?";
		List<Object> flow = null;
		flow = ResponsibleImplFactory.getDBAccess().getSingleList(SQL, para, identifier);
		if(null != flow && !flow.isEmpty())
			return true;
		return false;
	}
}
