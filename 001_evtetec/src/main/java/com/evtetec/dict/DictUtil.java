/*
 * Static read-only lookups on the ts_horizon_dictionary table, whose rows form a tree through
 * parent_id, with top-level rows marked by parent_id 'root_node_id'. Each method fills a parameter
 * list in placeholder order and hands the SQL to Access, which either maps rows onto Dict or
 * DictBean objects or returns plain row lists. Some calls pass the tenant identifier read from
 * HorizonCore, and others use the Access overloads without it. Value lookups branch on the
 * dictionary kind: static ones return their child rows, and the others run the SQL stored in their
 * own dict_sql column.
 */
package com.evtetec.dict;

import com.evtetec.core.HorizonCore;
import com.evtetec.db.Access;
import com.evtetec.module.Dict;
import com.evtetec.util.Tools;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**  
 *<p>字典工具类</p> 
 */
public class DictUtil{
	private Logger logger = Logger.getLogger(DictUtil.class);

	/**
	 * Shared by getDictById and getDictBeanById; the same row is mapped onto Dict or onto
	 * DictBean, depending on the class passed to Access.
	 */
	private static final String FIND_DICT_BY_ID = "select * from ts_horizon_dictionary where id=?";
	private static final String FIND_DICT_BY_CODE = "select * from ts_horizon_dictionary where dict_code=?";
	
	/**  
	 * 
	 *<p>通过数据字典id获取数据字典对象</p> 
	 *
	 * @param dictId 数据字典id 
	 * @return 数据字典对象 
	 */
	public static Dict getDictById(String dictId){
		String tenantCode = HorizonCore.TENANT_IDENTIFIER.value();

		List dictParameters = new ArrayList(1);
		dictParameters.add(dictId);
		
		return (Dict)Access.getSingleObject(FIND_DICT_BY_ID, dictParameters, Dict.class, tenantCode);
	}
	
	/**  
	 * 
	 *<p>通过数据字典id获取数据字典Bean，Bean包含字典所有字段</p> 
	 *
	 * @param dictId 数据字典id 
	 * @return 数据字典对象 
	 */
	public static DictBean getDictBeanById(String dictId){
		String tenantCode = HorizonCore.TENANT_IDENTIFIER.value();

		List dictParameters = new ArrayList(1);
		dictParameters.add(dictId);
		
		return (DictBean)Access.getSingleObject(FIND_DICT_BY_ID, dictParameters, DictBean.class, tenantCode);
	}
	
	/**  
	 * 
	 *<p>通过数据字典code获取数据字典对象</p> 
	 *
	 * @param dictCode 数据字典编码 
	 * @return 数据字典对象 
	 */
	public static Dict getDictByCode(String dictCode){
		List dictParameters = new ArrayList(1);
		dictParameters.add(dictCode);
		
		// Uses the Access overload without a tenant code, unlike the id lookups above.
		return (Dict)Access.getSingleObject(FIND_DICT_BY_CODE, dictParameters, Dict.class);
	}
	
	/**  
	 * 
	 *<p>通过数据字典名称、拼音、简拼查询数据字典列表</p> 
	 *
	 * @param searchname  名称 
	 * @return  数据字典名称列表 
	 */
	public static List getDicts(String searchname){
		// Only active rows that are not categories match. Name and value match anywhere in the
		// text, while code, pinyin and jianpin must start with the input. For example, "ab" binds
		// "%ab%", "ab%", "ab%", "ab%", "%ab%" in placeholder order. A null searchname throws
		// NullPointerException at trim.
		String sql = "select * from ts_horizon_dictionary where active=1 and is_category ='false' and (dict_name like ? or dict_code like ? or dict_pinyin like ? or dict_jianpin like ? or dict_value like ?) order by order_no";
		List lstConditions = new ArrayList(5);
		// 描述
		lstConditions.add("%"+searchname.trim()+"%");
		// 编码
		lstConditions.add(searchname.trim()+"%");
		// 拼音
		lstConditions.add(searchname.trim()+"%");
		// 简拼
		lstConditions.add(searchname.trim()+"%");
		// value字段
		lstConditions.add("%"+searchname.trim()+"%");
		return Access.getMultiObject(sql,lstConditions,Dict.class);		
	}
	
	/**  
	 * 
	 *<p>获取数据字典自己的字典域(只适合已知动态数据字典id,返回指定的sql查询结果集)</p> 
	 *
	 * @param dictId 数据字典id 
	 * @return 数据字典结果 
	 */
	public static List getDictValuesById(String dictId){
		// Loading the dictionary first decides the branch, and an unknown id yields null before
		// any value query runs.
		Dict dict = getDictById(dictId);
		if(dict == null)
			return null;
		
		List params = new ArrayList(1);
		params.add(dictId);
		
		String sql = "";
		// Static dictionaries keep their values as child rows; each returned row holds id,
		// dict_name and dict_value, ordered by order_no.
		if(dict.isStaticDic()){
			sql = "select id,dict_name,dict_value from ts_horizon_dictionary where dict_type = 'static' and is_category ='false' and parent_id=? order by order_no";
			List staticDicValues = Access.getMultiList(sql,params);
			
			return staticDicValues;
		}else{
			// Other dictionaries store their own query in dict_sql. A missing row, an empty
			// column, or one holding the text "null" yields null; otherwise the stored SQL is run
			// with no parameters.
			sql = "select dict_sql from ts_horizon_dictionary where id=?";
			List dictSqlList = Access.getSingleList(sql,params);
			if(dictSqlList != null && dictSqlList.size() > 0){
				String dictSql = (String)dictSqlList.get(0);
				if(dictSql == null || dictSql.equals("") || dictSql.equals("null")){
					return null;
				}else{
					return Access.getMultiList(dictSql,null);
				}
			}else{
				return null;
			}
		}
	}
	
	/**  
	 * 
	 *<p>获取数据字典自己的字典域(只适合已知动态数据字典code,返回指定的sql查询结果集)</p> 
	 *
	 * @param dictCode 数据字典code 
	 * @return 数据字典结果 
	 */
	public static List getDictValuesByCode(String dictCode){
		Dict dict = getDictByCode(dictCode);
		if(dict == null)
			return null;
		
		List params = new ArrayList(1);
		params.add(dictCode);
		
		String sql = "";
		if(dict.isStaticDic()){
			// Same as the id version, except that a subquery resolves the code to the parent id,
			// so the code is what gets bound here and in the dict_sql lookup below.
			sql = "select id,dict_name,dict_value from ts_horizon_dictionary where dict_type = 'static' and is_category ='false' and parent_id=(select id from ts_horizon_dictionary where dict_code=?) order by order_no";
			List staticDicValues = Access.getMultiList(sql,params);
			
			return staticDicValues;
		}else{
			sql = "select dict_sql from ts_horizon_dictionary where dict_code=?";
			List dictSqlList = Access.getSingleList(sql,params);
			if(dictSqlList != null && dictSqlList.size() > 0){
				String dictSql = (String)dictSqlList.get(0);
				if(dictSql == null || dictSql.equals("") || dictSql.equals("null")){
					return null;
				}else{
					return Access.getMultiList(dictSql,null);
				}
			}else{
				return null;
			}
		}
	}
	
	/**  
	 * 
	 *<p>获取父字典(上级字典)</p> 
	 *
	 * @param dictId 数据字典id 
	 * @return 数据字典object 
	 */
	public static Dict getParentDictById(String dictId){
		// A subquery reads the row's parent_id and the outer query loads that row, so the parent
		// is resolved in one statement.
		String sql = "select * from ts_horizon_dictionary where id = (select parent_id from ts_horizon_dictionary where id = ?)";
		List params = new ArrayList(1);
		params.add(dictId);
		return (Dict)Access.getSingleObject(sql,params,Dict.class);
	}
	
	/**  
	 * 
	 *<p>获取下级数据字典</p> 
	 *
	 * @param dictCode 数据字典code 
	 * @return 数据字典结果 
	 */
	public static List getLowerDictsByCode(String dictCode){
		String tenantCode = HorizonCore.TENANT_IDENTIFIER.value();
		
		String sql = "select * from ts_horizon_dictionary where parent_id=(select id from ts_horizon_dictionary where dict_code=?) order by order_no";
		List params = new ArrayList(1);
		params.add(dictCode);
		
		// Passes the tenant code, while getLowerDictsById does not; children are returned whatever
		// their active state.
		return Access.getMultiObject(sql, params, Dict.class, tenantCode);		
	}
	
	/**  
	 * 
	 *<p>获取下级字典</p> 
	 *
	 * @param dictId 数据字典id 
	 * @return 数据字典结果 
	 */
	public static List getLowerDictsById(String dictId){
		// No active filter, so hasLowerDict counts inactive children too.
		String sql = "select * from ts_horizon_dictionary where parent_id=? order by order_no";
		List params = new ArrayList(1);
		params.add(dictId);
		
		return Access.getMultiObject(sql, params, Dict.class);
	}
	
	/**  
	 * 
	 *<p>获取root dicts</p> 
	 *
	 * @return list
	 */
	public static List getRootDicts(){
		// Only active roots (active=1) are returned; getAllRootDicts also admits active=0, and
		// getDelRootDicts takes active=-1 rows at any depth, not only roots.
		String sql = "select * from ts_horizon_dictionary where active=1 and parent_id='root_node_id' order by order_no";
		List rootdicts = Access.getMultiObject(sql, null, Dict.class);
		
		return rootdicts;
	}
	
	/**
	 * 获取已删除的字典
	 */
	public static List getDelRootDicts(){
		String sql = "select * from ts_horizon_dictionary where active=-1 order by order_no";
		List rootdicts = Access.getMultiObject(sql, null, Dict.class);
		
		return rootdicts;
	}
	
	/**
	 * 获取所有未删除的root dicts
	 */
	public static List getAllRootDicts(){
		String sql = "select * from ts_horizon_dictionary where parent_id='root_node_id' and (active=0 or active=1) order by order_no";
		List rootdicts = Access.getMultiObject(sql, null, Dict.class);
		
		return rootdicts;
	}
	
	/**  
	 * 
	 *<p>是否有下级字典</p> 
	 *
	 * @param dict 数据字典对象 
	 * @return 是/否 (true/false)
	 */
	public static boolean hasLowerDict(Dict dict){
		boolean isHas = false;
		// Variable dictionaries count as having children without a query; for others, a null or
		// empty child list means false. A null dict throws NullPointerException.
		if(dict.isVariableDic()){
			isHas = true;
		}else{
			List lowerDicts = getLowerDictsById(dict.getId());
			
			isHas = !((lowerDicts == null) || lowerDicts.isEmpty());
		}
		
		return isHas;			
	}
	
	/**
	 * 递归子字典获取所有ID，包括自己
	 * @param lstDictIds 存放子字典的multilist
	 * @param dictId 字典id
	 */
	public static void getDataIdsByDictId(List lstDictIds,String dictId)
	{
		String tenantCode = HorizonCore.TENANT_IDENTIFIER.value();
		// A null or blank id ends the walk without querying the table; the id is trimmed before it
		// is bound.
		if(dictId==null)return;
		
		dictId = dictId.trim();
		if(dictId.trim().length()==0)return;
		
		List params = new ArrayList(1);
		params.add(dictId);
		
		String sql = "select id from ts_horizon_dictionary where id=?";
		List lstId = Access.getSingleList(sql,params,tenantCode);
		lstDictIds = Tools.getUnion(lstDictIds,lstId,true);
		
		//字典不存在则直接返回
		if(lstId==null || lstId.isEmpty()==true)return;
		
		// Each child row is a list whose first element is the id. Children are visited
		// depth-first, so recursion depth equals tree depth, and parent_id links must not form a
		// cycle.
		sql = "select id from ts_horizon_dictionary where parent_id=?";
		List sonDictIds = Access.getMultiList(sql,params,tenantCode);
				
		if(sonDictIds==null || sonDictIds.size()<=0)
		{
			return;
		}	
	
		int len = sonDictIds.size();
		for(int i=0;i<len;i++)
		{
			List sonDict = (List)sonDictIds.get(i);
			String sonDictId = (String)sonDict.get(0);
			getDataIdsByDictId(lstDictIds,sonDictId);
		}	
	}

	

}
