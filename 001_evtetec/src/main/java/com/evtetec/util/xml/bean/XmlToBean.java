package com.evtetec.util.xml.bean;

import java.util.List;

/**
 * Reads XML back into beans. toBean and toBeanArray are views of toBeanList's result.
 */
public interface XmlToBean extends XmlBean {

	/**
	 * 将一个XML字符串转换成Java对象
	 * 
	 * @return Java对象
	 */
	public Object toBean();

	/**
	 * 将一个XML字符串转换成对象数组
	 * 
	 * @param objArray
	 *            Java对象数组
	 * @return Java对象数组
	 */
	public Object[] toBeanArray(Object[] objArray);

	/**
	 * 将一个XML字符串转换成List
	 * 
	 * @return List
	 */
	public List toBeanList();
}
