/*
 * Builds navigation data for a Flex client out of the menu tree and the view and group tables.
 * getHomeMenuAll walks the menu tree into nested NavMenuVO objects. getViewTreeXML reads active
 * menu rows one level at a time and writes a MenuNav XML document that ends with a script block of
 * generated functions. getGroup builds a category branch for a query group by running a SELECT
 * DISTINCT over the view's source. Each public method reads the current request from FlexContext,
 * so it has to run inside a Flex message request.
 */
package com.evtetec.designer.home;

import com.evtetec.authority.AuthenticationUtil;
import com.evtetec.authority.authentication.Authentication;
import com.evtetec.authority.grant.AuthResource;
import com.evtetec.db.Access;
import com.evtetec.designer.home.vo.NavMenuVO;
import com.evtetec.module.Menu;
import com.evtetec.resource.ResourceFactory;
import com.evtetec.resource.menu.MenuAccess;
import com.evtetec.util.SessionUtil;
import com.evtetec.util.StringUtil;
import com.evtetec.util.tree.Tree;
import com.evtetec.util.tree.memory.MemoryTree;
import com.evtetec.workflow.form.FormStaticFun;

import flex.messaging.FlexContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class FlexNavTree{
	
	
	/**
	 * 根据主菜单ID，获取所有子菜单,返回一个树型菜单类
	 * @param menuID 如果为null，表示查询主菜单下所有子菜单、
	 * 如果不为空，则查询指定id下所有子菜单
	 * @return
	 */
	public static List getHomeMenuAll(String menuID){
		// Holds only top-level entries; deeper entries hang off their parent's subMenus list.
		List Menus=new ArrayList();
		HttpServletRequest request = FlexContext.getHttpRequest();
		MenuAccess menuAccess = (MenuAccess) ResourceFactory.getNewInstance(request, MenuAccess.class);
		// Uses the menu tree this request is allowed to see, and falls back to the shared
		// in-memory menu tree when that is null.
		Tree tree = menuAccess.getMenuTreeAuthView();
		if (tree == null) {
			tree = MemoryTree.getInstance().getMenuTree();
		}
		//获取主菜单节点,主菜单下的导航ID
		if(menuID==null) menuID="root_node_id";
		NavMenuVO tMainMenu=null;
		Menu mainMenu = (Menu)tree.getNode(menuID);
		// For a given menu, that menu becomes the single top-level entry and all of its
		// descendants nest under it.
		if(!menuID.equals("root_node_id")){
			tMainMenu = new NavMenuVO();
			tMainMenu.setId(mainMenu.getId());
			tMainMenu.setMenuName(mainMenu.getMenuName());
			tMainMenu.setNodename(mainMenu.getNodeName());
			tMainMenu.setTarget(mainMenu.getTarget());
			// Link and urltype are copied only when urltype is non-null and the link is not blank;
			// urltype is stored in lower case.
			if(mainMenu.getUrltype()!=null&&mainMenu.getLink().trim().length()>0){
        		String tmpLink=mainMenu.getLink();
        		if(mainMenu.getUrltype().toLowerCase().equals("url")){
        		}
        		tMainMenu.setLink(tmpLink);
        		tMainMenu.setUrltype(mainMenu.getUrltype().toLowerCase());
        	}
			Menus.add(tMainMenu);
		}
        List lstMenu = mainMenu.getChildren();
        recursionHomeMenu(Menus,lstMenu,tMainMenu);  
		return Menus;
	}
	/**
	 * 遍历主页的导航菜单
	 * @param menus
	 * @param lstMenu
	 * @param tMainMenu
	 */
	private static void recursionHomeMenu(List menus,List lstMenu,NavMenuVO tMainMenu){
		// With no parent, entries go straight into the result list; otherwise they are appended to
		// the parent's subMenus. For example, root children A and B, where A has A1, give [A, B]
		// with A.subMenus=[A1].
		boolean rootMenu=(tMainMenu==null);//是否是主菜单
		if(lstMenu==null)return;
		if(lstMenu.size()==0)return;
    	int n=lstMenu.size();
    	for(int i=0;i<n;i++){
			Menu menu=(Menu)lstMenu.get(i);
			NavMenuVO tMenu = new NavMenuVO();
			tMenu.setId(menu.getId());
	    	tMenu.setMenuName(menu.getMenuName());
	    	tMenu.setNodename(menu.getNodeName());
	    	tMenu.setTarget(menu.getTarget());
	    	if(rootMenu){
	    		menus.add(tMenu);
	    	}else{
	    		// The parent's list is created on its first child and set back, so later siblings
	    		// append to the same list.
	    		List lst=tMainMenu.getSubMenus();
	    		if(lst==null){
	    			lst=new ArrayList();
	    		}
	    		lst.add(tMenu);
				tMainMenu.setSubMenus(lst);
	    	}
	    	if(menu.getUrltype()!=null&&menu.getLink().trim().length()>0){
        		String tmpLink=menu.getLink();
        		if(menu.getUrltype().toLowerCase().equals("url")){
        		}
        		tMenu.setLink(tmpLink);
        		tMenu.setUrltype(menu.getUrltype().toLowerCase());
        	}
        	//递归处理子菜单
        	List lstMenuSub=menu.getChildren();
        	// Recurses once per node, so the nesting depth follows the tree depth.
        	recursionHomeMenu(menus,lstMenuSub,tMenu);	
		}		
	}
	
	/**
	 * 生成导航树三极菜单
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static String getViewTreeXML(String menuid){
		HttpServletRequest request = FlexContext.getHttpRequest();
		HttpSession session = request.getSession();
		boolean adminAuth = AuthenticationUtil.validateUserRole(SessionUtil.getUserId(session), "SYSTEM_ADMINISTRATOR");
		Authentication auth = AuthenticationUtil.getAuthentication(request);
		// Menus the current user may view; checkAuth matches each row's id against this list.
		List list = auth.getModuleViewList(menuid);
		// Placeholder values that are substituted into url links and func bodies.
		LinkedHashMap replaceMap = FormStaticFun.getDefaultReplaceMap(request);
		adminAuth = true;
		StringBuffer sb = new StringBuffer();
		StringBuffer script = new StringBuffer();
		sb.append("<MenuNav>");
		sb.append(" <Menu>");
		sb.append("     <Menu name=\"导航菜单\">");
		// Reads children from the database, one query per node visited.
		List lst=getXMLChild(menuid);
		recursionMenu(sb,script,lst,adminAuth,list,replaceMap);
		sb.append("     </Menu>");
		sb.append(" </Menu>");
		// Functions gathered during the recursion go after the menu tree, inside CDATA.
		sb.append("<Script><![CDATA[<script>");
		sb.append(script);
		sb.append("</script>]]></Script>");
		sb.append("</MenuNav>");
		String XML=sb.toString();
		return XML;
	}
	@SuppressWarnings("unchecked")
	private static void recursionMenu(StringBuffer sb,StringBuffer script,List lst,boolean adminAuth,List authlist,LinkedHashMap replaceMap){
		int n=lst.size();
		for(int i=0;i<n;i++){
			HashMap tmpLst=(HashMap)lst.get(i);
			String id=String.valueOf(tmpLst.get("id"));
			// A row that fails checkAuth is dropped together with its whole subtree.
			if(checkAuth(authlist,id,adminAuth)){
				String name=String.valueOf(tmpLst.get("menu_name"));
				String type=String.valueOf(tmpLst.get("urltype"));
				String target=String.valueOf(tmpLst.get("target"));
				String link=String.valueOf(tmpLst.get("link"));
				// func is cast directly and may be null; the other fields go through
				// String.valueOf, so a missing column becomes the text "null".
				String fun=(String)tmpLst.get("func");
				String defflag=String.valueOf(tmpLst.get("flag"));
				// Placeholders are substituted into the link only for url-type rows.
				if(type.equalsIgnoreCase("url")){
					link=FormStaticFun.replaceValue(link, replaceMap);
				}
				// Escapes ampersands so the link fits in an XML attribute; other characters are
				// inserted unchanged.
				link=link.replaceAll("&", "&amp;");
				sb.append("<Menu name=\"").append(name).append("\" ").append(" target=\"" + target + "\"");
				sb.append(" link=\"" + link + "\"");
				sb.append(" def=\"" + defflag + "\"");
				if(fun!=null&&fun.length()>0){
					// The attribute calls a function named after the menu id: for id 42 it writes
					// fun="fun42()" and adds "function fun42(){...}" to the script.
					sb.append(" fun=\"fun").append(id).append("()\"");
					fun=FormStaticFun.replaceValue(fun, replaceMap);
					script.append("function fun").append(id).append("(){").append(fun).append("}");
				}
				sb.append(" opt=\"\" ico=\"\" ");
				// Child menus are read before the start tag is closed, because the View case below
				// needs their count.
				List cLst=getXMLChild(id);
				// For View rows the link is treated as a view id, and the view's root groups are
				// looked up.
				if(type.equalsIgnoreCase("View")){
					List gList=getGroupRoot(link);
					// With no child menus and exactly one root group, the element takes on that
					// group: its id becomes the group id, cat is set, and its type is Group.View.
					// Otherwise the menu keeps its id and each root group becomes a self-closing
					// Group child.
					if(cLst.size()==0 && gList.size()==1){
						HashMap tmpGList=(HashMap)gList.get(0);
						id=String.valueOf(tmpGList.get("id"));
						sb.append(" cat=\"" + String.valueOf(tmpGList.get("query_group")) + "\"");
						sb.append(" id=\"" + id + "\" ").append(" type=\"Group." + type + "\">");
					}else{
						sb.append(" id=\"" + id + "\" ").append(" type=\"" + type + "\">");
						int m=gList.size();
						for(int k=0;k<m;k++){
							HashMap tmpGList=(HashMap)gList.get(k);
							id=String.valueOf(tmpGList.get("id"));
							name=String.valueOf(tmpGList.get("query_name"));
							sb.append("<Menu name=\"").append(name).append("\" ").append(" id=\"" + id + "\" ").append(" type=\"Group\"");
							sb.append(" target=\"" + target + "\"");
							sb.append(" link=\"" + link + "\"");
							sb.append(" cat=\"" + String.valueOf(tmpGList.get("query_group")) + "\"");
							sb.append(" opt=\"\" ico=\"images/fclose.gif\" />");
						}
					}
				}else{
					sb.append(" id=\"" + id + "\" ").append(" type=\"" + type + "\">");
				}
				// Child menus are written after any group children, inside the same element.
				if(cLst.size()>0){
					recursionMenu(sb,script,cLst,adminAuth,authlist,replaceMap);
				}
				sb.append("</Menu>");
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	private static boolean checkAuth(List authList,String menuid,boolean adminAuth){
		if(adminAuth){
			return true;
		}else{
			for(int j=0;j<authList.size();j++){
				AuthResource resmenu = (AuthResource)authList.get(j);
				if(menuid.equals(resmenu.getBizId())){
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * 根据viewid获取下面分组
	 * @param viewid
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private static List getGroupRoot(String viewid){
		// Root groups are those with no parent group, from a view whose grouptype is not 1; viewid
		// is bound to both placeholders.
		String vSQL = "SELECT a.* from TF_HORIZON_View_Group a,TF_HORIZON_VIEW b "
			+" where a.viewid=? and (a.parent_groupid is null or a.parent_groupid='') "
			+" and b.grouptype!=1 and b.id=?";
		List paraList= new ArrayList();
		paraList.add(viewid);
		paraList.add(viewid);
		List gList=Access.getMultiMap(vSQL, paraList);
		// A null result becomes an empty list so that callers can call size() without a check.
		if(gList==null){
			gList=new ArrayList(0);
		}
		return gList;
	}
	@SuppressWarnings("unchecked")
	private static List getXMLChild(String menuid){
		// Only active children, in ascending order_no.
		String cSQL = "SELECT * from TS_HORIZON_MENU where parent_id=? and active=1 order by order_no asc";
		List tmplist = new ArrayList();
		tmplist.add(menuid);
		List lst = Access.getMultiMap(cSQL,tmplist);
		if(lst==null) {
			lst=new ArrayList(0);
		}
		return lst;
	}
	/**
	 * 根据查询ID，自动建立查询分支树结构,cat中的~代表等于符号
	 * @return
	 */
	public static String getGroup(String queryid,String cat){
		HttpServletRequest request = FlexContext.getHttpRequest();
		LinkedHashMap map = FormStaticFun.getDefaultReplaceMap(request);
		StringBuffer sb=new StringBuffer();
		sb.append("<Menu name=\"导航菜单\">");
		HashMap queryinfo=getQueryInfo(queryid); 
		// A missing query gives a single placeholder element, still wrapped in a closed container.
		if(queryinfo==null){
			sb.append("<Menu name=\"分类查询数据缺失\" /></Menu>");
			return  sb.toString();
		}
		// The incoming cat uses ~ in place of =, so "dept~'A'" becomes "dept='A'" before parsing.
		List group=getGroupField(queryinfo,cat.replaceAll("~","="),map);
		if(group==null||group.size()==0){
			sb.append("<Menu name=\"无分类数据\" /></Menu>");
			return  sb.toString();
		}
		boolean haveSubGroup=true;
		List subgroup=getGroupSub(queryid);
		int subgroupsize=0;
		// The assignment inside the condition records the subgroup count while it tests for
		// emptiness.
		if(subgroup==null||(subgroupsize=subgroup.size())==0){
			haveSubGroup=false;
		}
		int n=group.size();
		for(int i=0;i<n;i++){
			@SuppressWarnings("unchecked")
			List tmpGroup=getGroupFieldKey((HashMap)group.get(i));
			if(haveSubGroup){
				String cat1="";
				// With a single subgroup, queryid and queryinfo are replaced by the subgroup's.
				// Each category element then points at that subgroup, gets the type Group.catview,
				// and its cat1 is the subgroup's grouping field.
				if(subgroupsize==1){
					@SuppressWarnings("unchecked")
					HashMap tmpSub=(HashMap)subgroup.get(0);
					queryid=String.valueOf(tmpSub.get("id"));
					queryinfo=getQueryInfo(queryid);
					cat1=String.valueOf(queryinfo.get("query_group"));
				}
				sb.append("<Menu ");
				sb.append(" id=\"" + StringUtil.encode(queryid) ).append("\"");
				sb.append(" type=\"").append(subgroupsize==1?"Group.":"").append("catview").append("\"");
				sb.append(" target=\"viewpage\" ");
				sb.append(" link=\"" + queryinfo.get("viewid")).append("\"");
				sb.append(" cat=\"" + String.valueOf(tmpGroup.get(0))).append("\"");
				sb.append(" cat1=\"" + cat1).append("\"");
				sb.append(" name=\"").append(String.valueOf(tmpGroup.get(0))).append("\">");
				// With several subgroups, each one is nested under the category element as a group
				// entry.
				if(subgroupsize!=1){
					int m=subgroup.size();
					for(int j=0;j<m;j++){
						@SuppressWarnings("unchecked")
						HashMap tmpSub=(HashMap)subgroup.get(j);
						queryinfo=getQueryInfo(String.valueOf(tmpSub.get("id")));
						makeSubGroup(sb,queryinfo,String.valueOf(tmpSub.get("id")),String.valueOf(tmpSub.get("query_name")));
					}
				}
				sb.append("</Menu>");
			}else{
				sb.append("<Menu ");
				sb.append(" id=\"" + StringUtil.encode(queryid) ).append("\"");
				sb.append(" type=\"catview\"");
				sb.append(" target=\"viewpage\"");
				sb.append(" link=\"" + queryinfo.get("viewid")).append("\"");
				sb.append(" cat=\"" + String.valueOf(tmpGroup.get(0))).append("\"");
				sb.append(" name=\"").append(String.valueOf(tmpGroup.get(0))).append("\" />");
			}
		}
		sb.append("</Menu>");
		print(sb.toString());
		return sb.toString();
	}
	/**
	 * Writes one self-closing group element that targets viewgroup, with the view id and grouping
	 * field taken from queryinfo.
	 */
	private static void makeSubGroup(StringBuffer sb,HashMap queryinfo,String queryid,String name){
		sb.append("<Menu ");
		sb.append(" id=\"" + queryid).append("\"");
		sb.append(" type=\"group\"");
		sb.append(" target=\"viewgroup\"");
		sb.append(" link=\"" + queryinfo.get("viewid")).append("\"");
		sb.append(" cat=\"" + String.valueOf(queryinfo.get("query_group"))).append("\"");
		sb.append(" name=\"").append(name).append("\" />");
	}
	/**
	 * 获取当前查询ID的视图和分组字段
	 * @param id
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private static HashMap getQueryInfo(String id){
		// Returns the first matching row, or null when there is none.
		String mysql="select viewid,query_group from TF_HORIZON_View_Group where id=?";
		List param=new ArrayList();
		param.add(id);
		List result = Access.getMultiMap(mysql,param);
		if(result==null||result.size()==0){
			return null;
		}else{
			@SuppressWarnings("unchecked")
			HashMap list=(HashMap)result.get(0);
			return list;
		}
	}
	
	/**
	 * 根据查询ID，取得表中分置字段的值
	 * @param query
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private static List getGroupField(HashMap query,String cat,LinkedHashMap map){
		String viewSql="select  view_from,view_where from TF_HORIZON_VIEW t where id=?";
		List viewParam=new ArrayList();
		viewParam.add(String.valueOf(query.get("viewid")));
		List viewResult = Access.getMultiList(viewSql,viewParam);
		if(viewResult==null||viewResult.size()==0){
			return null;
		}
		List viewList=(List)viewResult.get(0);
		// The grouping column and view_from are put into the SQL text; only values from cat are
		// bound as parameters.
		String sql="select distinct "+String.valueOf(query.get("query_group")) +" from "+String.valueOf(viewList.get(0));
		String where=(String)viewList.get(1);
		// The always-true condition lets every later condition start with "and".
		sql+=" where 1=1 ";
		if(where!=null&&where.trim().length()>0){
			sql+=" and "+where;
		}
		List para=new ArrayList();
		if(cat.length()>0){
			//分类条件：字段='值' and ...，值作为参数传入
			Matcher m=Pattern.compile("\\G\\s*(?:and\\s+)?([\\w.]+)\\s*=\\s*'((?:[^']|'')*)'\\s*",Pattern.CASE_INSENSITIVE).matcher(cat);
			int end=0;
			while(m.find()){
				sql+=" and "+m.group(1)+"=?";
				para.add(m.group(2).replace("''","'"));
				end=m.end();
			}
			// Any text left unmatched makes the method throw, with cat as the message.
			if(end<cat.length())
				throw new IllegalArgumentException(cat);
		}
		if(map!=null){
			// Substitution runs on the whole SQL, including the view's from and where text.
			sql=FormStaticFun.replaceValue(sql,map);
		}
		List group_result=Access.getMultiMap(sql,para);
		print ("getGroupField>>>>>>>");
		print (sql);
		return group_result;
	}
	private static List getGroupSub(String queryid){
		// Lists the direct child groups of a query group; the result may be null, and the caller
		// handles that.
		String mysql="select * from TF_HORIZON_View_Group t where parent_groupid=?";
		List param=new ArrayList();
		param.add(queryid);
		List group_result=Access.getMultiMap(mysql,param);
		return group_result;
	}
	@SuppressWarnings("unchecked")
	private static List getGroupFieldKey(HashMap map){
		List lst=new ArrayList();
		String name="";
		String field="";
		Iterator J = map.entrySet().iterator();
        while(J.hasNext()){
            Object o = J.next();
            field=o.toString();
            field=field.substring(0,field.indexOf("="));
        }
        name=String.valueOf(map.get(field));
        // String.valueOf turns a null value into "null", so that text is checked as well as the
        // empty string.
        name=((name.equals("null")||name.length()==0)?"[未分类]":name);
        lst.add(name);
        lst.add(field);
		return lst;
	}
	private static void print(String msg){
		//调试输出，当前不输出任何内容
	}

}
