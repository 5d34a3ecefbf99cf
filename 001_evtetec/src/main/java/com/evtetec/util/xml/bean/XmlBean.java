package com.evtetec.util.xml.bean;

/**
 * Common contract for both directions. Aliases must be set on an instance before it converts.
 */
interface XmlBean {

	/**
	 * 设置别名，序列化时beanClass对应的XML标签名为aliasName
	 * 
	 * @param aliasName
	 *            别名，即XML标签名
	 * @param beanClass
	 *            使用该别名的Java对象的Class
	 */
	public void setAlias(String aliasName, Class beanClass);

	/**
	 * 取得某个类的Class短名称<br>
	 * <code>例如：</code>
	 * 如果传入的类Class为"java.lang.String"则返回"String"<br>
	 * <code>注意：</code>
	 * 传入的类Class必须以"."为分隔符的Class长名
	 * 
	 * @param beanClass
	 *            Class对象
	 * @return Class短名
	 */
	public String getClassName(Class beanClass);
}
