/*
 * Static entry points that build a converter for the given input and always register the alias
 * "datas" for List. Serialised lists therefore use that root tag, and XML with that root is read
 * back as a List.
 */
package com.evtetec.util.xml.bean;

import java.io.InputStream;
import java.io.Reader;
import java.util.List;

public class XmlBeanFactory {

	public static BeanToXml getBeanToXml(Object bean) {
		BeanToXml btx = new DefaultBeanToXml(bean);

		setAlias(btx);

		return btx;
	}

	public static BeanToXml getBeanToXml(Object[] beans) {
		BeanToXml btx = new DefaultBeanToXml(beans);

		setAlias(btx);

		return btx;
	}

	public static BeanToXml getBeanToXml(List lstBeans) {
		BeanToXml btx = new DefaultBeanToXml(lstBeans);

		setAlias(btx);

		return btx;
	}

	public static XmlToBean getXmlToBean(String xmlContents) {
		XmlToBean xtb = new DefaultXmlToBean(xmlContents);

		setAlias(xtb);

		return xtb;
	}

	public static XmlToBean getXmlToBean(InputStream xmlInputStream) {
		XmlToBean xtb = new DefaultXmlToBean(xmlInputStream);

		setAlias(xtb);

		return xtb;
	}

	public static XmlToBean getXmlToBean(Reader xmlReader) {
		XmlToBean xtb = new DefaultXmlToBean(xmlReader);

		setAlias(xtb);

		return xtb;
	}

	/**
	 * Runs after construction because the alias is set on the XStream that the constructor
	 * creates.
	 */
	private static void setAlias(XmlBean xmlBean) {
		xmlBean.setAlias("datas", List.class);
	}
}
