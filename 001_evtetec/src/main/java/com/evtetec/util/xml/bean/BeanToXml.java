package com.evtetec.util.xml.bean;

import java.io.OutputStream;
import java.io.Writer;

/**
 * Writes beans as XML. DefaultBeanToXml writes nothing when it holds no beans.
 */
public interface BeanToXml extends XmlBean {

	/**
	 * 将一个Java对象转换成XML字符串
	 * 
	 * @return XML字符串
	 */
	public String toXml();

	/**
	 * 将一个Java对象转换成XML并按字节流形式输出
	 * 
	 * @param outputStream
	 *            字节输出流
	 */
	public void toXml(OutputStream outputStream);

	/**
	 * 将一个Java对象转换成XML并按字符流形式输出
	 * 
	 * @param writer
	 *            字符输出流
	 */
	public void toXml(Writer writer);
}
