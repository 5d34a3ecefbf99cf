/*
 * Reads XStream XML from a string, a byte stream or a reader into beans. Each constructor wraps
 * the source in a BufferedReader, and leaves xmlReader null when the input is null or empty.
 * toBeanList parses once and caches the result in lstBeans; toBean and toBeanArray read from that
 * cache. A setAlias call clears the cache.
 */
package com.evtetec.util.xml.bean;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

class DefaultXmlToBean extends AbstractXmlBean implements XmlToBean {

	private static final Logger LOGGER = Logger.getLogger(DefaultXmlToBean.class);

	private XStream xStream;

	private Reader xmlReader;

	private List lstBeans;

	public DefaultXmlToBean(String xmlContents) {
		// A string of only whitespace counts as empty and leaves xmlReader null.
		if (xmlContents == null || xmlContents.trim().length() <= ZERO) {
			LOGGER.error("XML字符串为null或空");
		} else {
			Reader reader = new StringReader(xmlContents);
			this.xmlReader = new BufferedReader(reader);
		}

		instanceXStream();
	}

	public DefaultXmlToBean(InputStream xmlInputStream) {
		if (xmlInputStream != null) {
			Reader reader = new InputStreamReader(xmlInputStream);
			this.xmlReader = new BufferedReader(reader);
		} else {
			LOGGER.error("xmlInputStream对象为null");
		}

		instanceXStream();
	}

	public DefaultXmlToBean(Reader xmlReader) {
		if (xmlReader != null) {
			this.xmlReader = new BufferedReader(xmlReader);
		} else {
			LOGGER.error("xmlReader对象为null");
		}

		instanceXStream();
	}

	private void instanceXStream() {
		this.xStream = new XStream(new DomDriver());
	}

	protected XStream getXStream() {
		return this.xStream;
	}

	public void setAlias(String aliasName, Class beanClass) {
		super.setAlias(aliasName, beanClass);

		if (this.lstBeans != null) {
			this.lstBeans = null;
		}
	}

	/**
	 * Returns the first parsed item, or null when parsing produced nothing.
	 */
	public Object toBean() {
		List lstRs = toBeanList();
		if (lstRs.isEmpty()) {
			return null;
		}
		Object bean = lstRs.get(ZERO);

		return bean;
	}

	/**
	 * Following List.toArray, the given array is filled if it is large enough; otherwise a new
	 * array of its runtime type is returned.
	 */
	public Object[] toBeanArray(Object[] objArray) {
		List lstRs = toBeanList();
		Object[] beans = lstRs.toArray(objArray);

		return beans;
	}

	public List toBeanList() {
		if (this.lstBeans == null) {
			this.lstBeans = transform(this.xStream, this.xmlReader);
		}

		return this.lstBeans;
	}

	/**
	 * A root that is not a List is wrapped into a one-item list with a warning. A null reader
	 * yields the shared empty list and logs an error pointing back to the constructor's message.
	 */
	private List transform(XStream xStream, Reader xmlReader) {
		List lstBeans;
		if (xmlReader != null) {
			Object object = xStream.fromXML(xmlReader);
			if (object instanceof List) {
				lstBeans = (List) object;
			} else {
				lstBeans = new ArrayList(ONE);
				lstBeans.add(object);
				LOGGER.warn("不合法的XML数据结构[XML根元素不是List]");
			}
		} else {
			lstBeans = EMPTY_LIST;
			LOGGER.error("非正常现象，请查看构造方法输出的信息。");
		}

		return lstBeans;
	}
}
