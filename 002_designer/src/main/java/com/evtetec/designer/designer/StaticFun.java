/*
 * Shared designer helpers reached through a lazily created singleton: building SQL batches,
 * walking the dictionary and menu trees recursively into XML or lists, picking new physical table
 * names, and checking database identifiers and types. Most batch methods use one shape, a map from
 * SQL text to a list of parameter rows. getNewSaveMap wraps two such maps under INSERT and DELETE,
 * and getAllSaveMap flattens them with the deletes first. Callers fill the sub-maps with
 * setSQLPara and pass the flattened map to an executeMultiUpdate call.
 */
package com.evtetec.designer.designer;

import com.evtetec.db.Access;
import com.evtetec.db.DBConfigInfoHelper;
import com.evtetec.db.xconnection.InvalidIdentifierException;
import com.evtetec.designer.designer.vo.menu.MenuVO;
import com.evtetec.util.DeepCloneObject;
import com.evtetec.util.StringUtil;
import com.evtetec.workflow.l.d;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class StaticFun {
	/**
	 * Volatile for the same double-checked locking used in getInstance.
	 */
	private volatile static StaticFun singleClass = null;
	
	public static StaticFun getInstance(){
		if(singleClass == null){
			synchronized (StaticFun.class) {
				if(singleClass == null){
					singleClass = new StaticFun();
				}
			}
		}
		return singleClass;
	}
	
	private StaticFun(){
		
	}
	
	/**
	 * @resp 将SQL与参数放到SQLMAP中，如果已经存在相应的sql则将参数并入到SQL的参数中
	 * @param saveMap	saveMap：目标
	 * @param sql		sql语句
	 * @param lst		参数
	 */
	public void setSQLPara(LinkedHashMap saveMap,String sql,ArrayList lst){
		// Appends lst as a single parameter row and creates the row list the first time an SQL key
		// is seen; two calls with the same SQL and rows [1] and [2] give [[1],[2]] under one key.
		ArrayList dlst = (ArrayList)saveMap.get(sql);
		if(dlst==null){
			dlst = new ArrayList();
			saveMap.put(sql,dlst);
		}
		dlst.add(lst);
	}
	/**
	 * 增加设置对象，属性将原来类型是List的参数放入现有的list中
	 * @param saveMap
	 * @param sql
	 * @param lst
	 */
	public void setSQLParaAdd(LinkedHashMap saveMap,String sql,ArrayList lst){
		// Unlike setSQLPara, the elements of lst are themselves the rows: adding [[1],[2]] to an
		// existing [[0]] gives [[0],[1],[2]].
		ArrayList dlst = (ArrayList)saveMap.get(sql);
		if(dlst==null){
			dlst = new ArrayList();
			saveMap.put(sql,dlst);
		}
		dlst.addAll(lst);
	}
	
	/**
	 * @resp 生成SQL的保存对象：INSERT与DELETE的两个分划
	 * @return 返回值类型：LinkedHashMap：key：INSERT和DELETE：value：LinkedHashMap<sqlstr,List<ArrayList>>
	 */
	public LinkedHashMap getNewSaveMap(){
		// getInsertMap and getDeleteMap cast these two fixed keys back, so only maps built here
		// fit those accessors.
		LinkedHashMap saveMap = new LinkedHashMap();
		LinkedHashMap insertMap = new LinkedHashMap();
		LinkedHashMap deleteMap = new LinkedHashMap();
		
		saveMap.put("INSERT", insertMap);
		saveMap.put("DELETE", deleteMap);
		return saveMap;
	}
	
	/**
	 * @resp 将SQLMAP对象中INSERT和DELETE两组内容合并到LinkedHashMap中：得到的结果是每一条sql对应所有的该sql的参数列表
	 * @param saveMap	KEY为INSERT和DELETE：VALUE为LinkedHashMap<sqlstr,List<ArrayList>>
	 * @return	返回合并后的结果
	 */
	public LinkedHashMap getAllSaveMap(LinkedHashMap saveMap){
		// The result is the DELETE sub-map itself, changed in place: deletes keep their positions
		// and inserts follow. If the same SQL text appears in both, the insert's row list replaces
		// the delete's but keeps the delete's position.
		LinkedHashMap deleteMap = getDeleteMap(saveMap);//LinkedHashMap<sqlstr,List<ArrayList>>
		deleteMap.putAll(getInsertMap(saveMap));//LinkedHashMap<sqlstr,List<ArrayList>>
		return deleteMap;
	}
	
	/**
	 * @resp 将保存SQL对象中的INSERT结果取出
	 * @param saveMap	KEY为INSERT和DELETE：VALUE为LinkedHashMap<sqlstr,List<ArrayList>>
	 * @return 结果为INSERT后的LinkedHashMap：LinkedHashMap<String,List<ArrayList>>
	 */
	public LinkedHashMap getInsertMap(LinkedHashMap saveMap){
		return (LinkedHashMap)saveMap.get("INSERT");
	}
	
	/**
	 * @resp 将保存SQL对象中的DELETE结果取出
	 * @param saveMap	KEY为INSERT和DELETE：VALUE为LinkedHashMap<sqlstr,List<ArrayList>>
	 * @return 结果为DELETE后的LinkedHashMap：LinkedHashMap<String,List<ArrayList>>
	 */
	public LinkedHashMap getDeleteMap(LinkedHashMap saveMap){
		return (LinkedHashMap)saveMap.get("DELETE");
	}
	
	/**
	 * @resp 获取以指定ID为根字典树的所有子树。返回格式为:<dict label="" id=""></dict>
	 * @param id 字典树根节点ID
	 * @param xml 用于记录XML字符的StringBuffer
	 */
	public void getDictSubTree(String id,StringBuffer xml,String dbIdentifier){
		ArrayList rootlist = new ArrayList(1);
		rootlist.add(id);
		// Only active entries are read, in order_no order, and columns are taken by position: 0
		// id, 1 dict_name, 2 dict_type.
		String sql = "select id,dict_name,dict_type from TS_HORIZON_Dictionary where parent_id=? and active=1 order by order_no";
		List rootTree = Access.getMultiList(sql,rootlist,dbIdentifier);
		if(rootTree==null||rootTree.size() == 0)return;
		List tmpList;
		int n = rootTree.size();
		for(int i=0;i<n;i++){
			tmpList = (List)rootTree.get(i);
			String tmpType = String.valueOf(tmpList.get(2));
			String tmpID = String.valueOf(tmpList.get(0));
			xml.append("<dict label=\"").append(tmpList.get(1)).append("\" id=\"").append(tmpID).append("\">");
			//变量类型的字典项不再展开子树，只输出一个动态字典节点
			if(tmpType.equalsIgnoreCase("variable")){
				xml.append("<dict label=\"动态字典\" id=\"\"/>");
			}else{
				// Depth first: a root with child A, where A has child B, gives <dict label="A"
				// id="..."><dict label="B" id="..."></dict></dict>; recursion stops at nodes with
				// no active children.
				getDictSubTree(tmpID,xml,dbIdentifier);
			}
			xml.append("</dict>");
		}
	}
	
	/**
	 * @resp 读取EO最大编号表，获得当前应用最大的编号，并将编号加1。然后返回可以使用的最新的表名
	 * @return 返回值类型：表名字符串，如果返回空，则表示出现错误。<br>
	 * 编号通过专门的计数表来记录
	 */
	public synchronized String getTableMaxNo(String dbIdentifier){
		// Synchronized on the singleton so that callers in this JVM never read the same counter at
		// once. Example: a stored maxno of 7 pads to 0007, giving T_HZOA_APP_ETABLE0007; if that
		// table already exists the loop tries 0008, and the counter is then saved as 9, one past
		// the name handed out.
		LinkedHashMap saveMap = new LinkedHashMap();
		List rlst = Access.getSingleList("select maxno from TF_HORIZON_Table_Maximum where id='TableMaxNo'",null,dbIdentifier);
		String sql = "insert into TF_HORIZON_Table_Maximum(id,maxno)values('TableMaxNo',?)";
		ArrayList para = new ArrayList(1);			
		String maxno;
		if(rlst == null||rlst.size() == 0){
			maxno = "1";
		}else{
			// A missing row, or a null or empty value, starts numbering at 1.
			maxno = rlst.get(0) == null ? "" : ""+rlst.get(0);
			if(maxno == null||maxno.length() == 0)maxno = "1";
		}
		maxno = "000"+maxno;
		// Padding with three zeros and keeping the last four characters gives a four-digit suffix,
		// so 12 becomes 0012.
		maxno = maxno.substring(maxno.length()-4);
		String tmpName = "T_HZOA_APP_ETABLE"+maxno;
		// Table names are read once and searched in memory by the list overload, not queried again
		// for each candidate.
		List allTable = Access.getTableNames(dbIdentifier);
		while(StaticFun.getInstance().checkTableIsReady(tmpName,allTable)){
			int no = Integer.parseInt(maxno);
			no++;
			maxno = "000"+no;
			maxno = maxno.substring(maxno.length()-4);			
			tmpName = "T_HZOA_APP_ETABLE"+maxno;
		}
		int no = Integer.parseInt(maxno)+1;
		para.add(Integer.valueOf(no));
		// Insertion order keeps the delete ahead of the insert, so the counter row is replaced
		// rather than added twice; the delete is stored with null parameters.
		saveMap.put("delete from TF_HORIZON_Table_Maximum where id='TableMaxNo'",null);
		saveMap.put(sql,para);
		
		boolean result = Access.executeMultiUpdate(saveMap,dbIdentifier);
		if(result){
			return tmpName;
		}
		// No table is created here; the name is only returned when the counter update succeeds.
		return "";
	}
	
	/**
	 * @resp 以实际数据库中的表来判断，是否该表在数据库中已经存在
	 * @param tablename 表名
	 * @return 返回值类型：true：存在，false：不存在
	 */
	public boolean checkTableIsReady(String tablename,String dbIdentifier){
		// Fetches the full table list on every call; when checking several names, use the list
		// overload with one fetched list.
		List allTable = DesignerAccess.getTableNames(dbIdentifier);
		return checkTableIsReady(tablename,allTable);
	}
	
	/**
	 * @resp 以实际数据库中的表来判断，是否该表在数据库中已经存在
	 * @param tablename 表名
	 * @param allTable 实际数据库中的表列表
	 * @return 返回值类型：true：存在，false：不存在
	 */
	public boolean checkTableIsReady(String tablename,List allTable){
		// A null list counts as not present, and names match ignoring case, so t_a matches T_A.
		if(allTable==null)return false;
		
		int n = allTable.size();
		String singleName;
		for(int i=0;i<n;i++){
			singleName = (String)allTable.get(i);
			if(tablename.equalsIgnoreCase(singleName))return true;
		}
		
		return false;
	}

	/**
	 * @resp 获取以指定ID为根菜单树的所有子树。返回格式为:<menu label="" id=""></menu>
	 * @param rootid 菜单树根节点ID
	 * @param xml 用于记录XML字符的StringBuffer
	 * @param menulist 获取的菜单列表，包含该根下的所有菜单记录
	 */
	public void getMenuTree(String rootid,StringBuffer xml,List menulist,String dbIdentifier){
		ArrayList rootlist = new ArrayList(1);
		rootlist.add(rootid);
		// Each level is added to menulist before descending, so the list holds all of a level's
		// siblings followed by each one's subtree in turn, not strict preorder.
		List rootTree = DesignerAccess.getMultiObject("select * from TS_HORIZON_MENU where parent_id=? order by order_no",rootlist,MenuVO.class,dbIdentifier);
		if(rootTree==null||rootTree.size() == 0)return;
		menulist.addAll(rootTree);
		int n = rootTree.size();
		MenuVO tmpMenuVo;
		for(int i=0;i<n;i++){
			tmpMenuVo = (MenuVO)rootTree.get(i);
			// Menu names pass through StringUtil.encode before going into the label attribute,
			// while ids are written as read.
			xml.append("<menu label=\"").append(StringUtil.encode(tmpMenuVo.getMenuName())).append("\" id=\"").append(tmpMenuVo.getId()).append("\">");
			getMenuTree(tmpMenuVo.getId(),xml,menulist,dbIdentifier);
			xml.append("</menu>");
		}
	}
	/**
	 * @resp 获取以指定ID为根菜单树的所有列表项，没有树形结构<br>
	 *一级一级的获取
	 * @param rootid 菜单树根节点ID
	 * @param menulist 获取的菜单列表，包含该根下的所有菜单记录
	 */
	public void getMenuList(String rootid, List menulist,String dbIdentifier) {
		ArrayList rootlist = new ArrayList(1);
		rootlist.add(rootid);
		// Same query and list order as getMenuTree, but no XML is built.
		List rootTree = DesignerAccess.getMultiObject("select * from TS_HORIZON_MENU where parent_id=? order by order_no",rootlist,MenuVO.class,dbIdentifier);
		if(rootTree==null||rootTree.size() == 0)return;
		menulist.addAll(rootTree);
		int n = rootTree.size();
		MenuVO tmpMenuVo;
		for(int i=0;i<n;i++){
			tmpMenuVo = (MenuVO)rootTree.get(i);
			getMenuList(tmpMenuVo.getId(), menulist,dbIdentifier);
		}
	}
	
	/**
	 * @resp 获取以指定ID为根的树下所有子节点的删除列表。不包含本节点
	 * @param rootid 菜单树根节点ID
	 */
	public void getDelAllMenuSQL(LinkedHashMap saveMap,String rootid,String dbIdentifier){
		ArrayList rootlist = new ArrayList(1);
		rootlist.add(rootid);
		// Each child's delete SQL is added before its descendants' delete SQL; rootid itself gets
		// none, and nothing runs here.
		List rootTree = DesignerAccess.getMultiObject("select * from TS_HORIZON_MENU where parent_id=? order by order_no",rootlist,MenuVO.class,dbIdentifier);
		if(rootTree==null||rootTree.size() == 0)return;
		int n = rootTree.size();
		MenuVO tmpMenuVo;
		for(int i=0;i<n;i++){
			tmpMenuVo = (MenuVO)rootTree.get(i);
			tmpMenuVo.getDelSQL(saveMap);
			getDelAllMenuSQL(saveMap,tmpMenuVo.getId(),dbIdentifier);
		}
	}
	
	/**
	 * @resp 校验数据库唯一标识的合法性：应该大于零个字符，而且不能为空
	 * @param dbIdentifier 数据库唯一标识
	 * @return	返回true校验合法，否则非法
	 */
	public static boolean validateIdentifier(String dbIdentifier) {
		// Null or empty fails without a lookup; otherwise the identifier passes unless
		// DBConfigInfoHelper.getDatabaseType throws InvalidIdentifierException.
		if(dbIdentifier == null || dbIdentifier.length() == 0) {
			return false;
		}
		try {
			DBConfigInfoHelper.getDatabaseType(dbIdentifier);
		} catch (InvalidIdentifierException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	/**
	 * @resp 检测传递进来的类文件的许可证
	 * @param obj	需要检测许可证的类
	 * @return 许可证的使用状况，true为许可证状况良好
	 */
	public static boolean checkLicense(Class obj) {
		return d.getInstance().validate(obj);
	}
	
	/**
	 * @resp 根据DBIdentifier得到数据库类型的序列号（0-ORACLE：1-MYSQL：2-SQLSERVER：3-DB2：4-DM）
	 * @param dbIdentifier
	 * @return 返回-1通常表示DBIdentifier非法或者系统内部错误。
	 */
	public int getDBType(String dbIdentifier) {
		// An invalid identifier falls back to the default database, so -1 comes from an
		// unrecognised type name or a failed lookup; "MySQL" matches ignoring case and gives 1.
		if(!validateIdentifier(dbIdentifier)) {
			dbIdentifier = DBConfigInfoHelper.getDefaultDatabaseIdentifier();
		}
		String db_type = "";
		try {
			db_type = DBConfigInfoHelper.getDatabaseType(dbIdentifier);
			if(db_type.equalsIgnoreCase("oracle")) {
				return 0;
			}else if(db_type.equalsIgnoreCase("mysql")) {
				return 1;				
			}else if(db_type.equalsIgnoreCase("sqlserver")) {
				return 2;				
			}else if(db_type.equalsIgnoreCase("db2")) {
				return 3;				
			}else if(db_type.equalsIgnoreCase("dm")) {
				return 4;				
			}			
		} catch (InvalidIdentifierException e) {
			e.printStackTrace();
		}
		return -1;  
	}
	
	/**
	 * @resp 以序列化的方式实现对传递进来的对象的深复制
	 * 目标对象为实现接口Serializable的对象
	 * @param targetObj 需要复制的对象
	 * @return 复制后的对象，出错时返回null
	 */
	public Object clone(Serializable targetObj){
		// Returns null after printing the stack trace if serialization or class loading fails, so
		// callers must check the result.
		Object resultObj = null;
		try {
			resultObj = DeepCloneObject.clone(targetObj);
		} catch (IOException ioEx){
			ioEx.printStackTrace();
		} catch (ClassNotFoundException cnfEx) {
			cnfEx.printStackTrace();
		}
		return resultObj;
	}
}
