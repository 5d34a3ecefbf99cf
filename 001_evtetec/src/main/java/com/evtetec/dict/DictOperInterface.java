package com.evtetec.dict;

import com.evtetec.module.Dict;

import java.util.List;

/**  
 * <p>数据字典接口</p> 
 */

public interface DictOperInterface {
	/**  
	 * 
	 *<p>通过数据字典id获取数据字典对象</p> 
	 *
	 * @param dictId 数据字典id 
	 * @return 数据字典对象 
	 */
	public Dict getDictById(String dictId);
	
	/**  
	 * 
	 *<p>通过数据字典code获取数据字典对象</p> 
	 *
	 * @param dictCode 数据字典编码 
	 * @return 数据字典对象 
	 */
	public Dict getDictByCode(String dictCode);	
	
	/**  
	 * 
	 *<p>通过数据字典名称查询数据字典列表</p> 
	 *
	 * @param searchname  名称 
	 * @return  数据字典名称列表 
	 */
	public List getDicts(String searchname);
	
	/**  
	 * 
	 *<p>获取数据字典自己的字典域(只适合已知动态数据字典id,返回指定的sql查询结果集)</p> 
	 *
	 * @param dictId 数据字典id 
	 * @return 数据字典结果 
	 */
	public List getDictValuesById(String dictId);
	
	/**  
	 * 
	 *<p>获取数据字典自己的字典域(只适合已知动态数据字典code,返回指定的sql查询结果集)</p> 
	 *
	 * @param dictCode 数据字典code 
	 * @return 数据字典结果 
	 */
	public List getDictValuesByCode(String dictCode);
	
	/**  
	 * 
	 *<p>获取父字典(上级字典)</p> 
	 *
	 * @param dictId 数据字典id 
	 * @return 数据字典object 
	 */
	public Dict getParentDictById(String dictId);
	
	/**  
	 * 
	 *<p>获取下级字典</p> 
	 *
	 * @param dictId 数据字典id 
	 * @return 数据字典结果 
	 */
	public List getLowerDictsById(String dictId);
	
	/**  
	 * 
	 *<p>获取下级数据字典</p> 
	 *
	 * @param dictCode 数据字典code 
	 * @return 数据字典结果 
	 */
	public List getLowerDictsByCode(String dictCode);
	
	/**  
	 * 
	 *<p>获取root dicts</p> 
	 *
	 * @return list
	 */
	public List getRootDicts();
	
	/**  
	 * 
	 *<p>是否还有下级字典</p> 
	 *
	 * @param dict 数据字典对象 
	 * @return 是/否 (true/false)
	 */
	public boolean hasLowerDict(Dict dict);
	

}
