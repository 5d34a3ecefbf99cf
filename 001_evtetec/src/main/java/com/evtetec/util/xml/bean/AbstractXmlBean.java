/*
 * Base for the XML converters: adds an alias to the XStream each subclass returns from getXStream,
 * and cuts a class name down to its short form.
 */
package com.evtetec.util.xml.bean;

import com.thoughtworks.xstream.XStream;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

abstract class AbstractXmlBean implements XmlBean {

	private static final Logger LOGGER = Logger.getLogger(AbstractXmlBean.class);

	private static final String DOT = ".";

	protected static final int ZERO = 0;
	protected static final int ONE = 1;
	protected static final List EMPTY_LIST = new ArrayList(ZERO);

	public void setAlias(String aliasName, Class beanClass) {
		if (aliasName == null || aliasName.trim().length() == ZERO) {
			LOGGER.error("别名为null或空");
			return;
		}
		if (beanClass == null) {
			LOGGER.error(aliasName + "别名对应的class为null");
			return;
		}
		XStream xs = getXStream();
		if (xs != null) {
			xs.alias(aliasName, beanClass);
			xs.allowTypes(new Class[] { beanClass });
		}
	}

	/**
	 * Keeps the text after the last dot: "java.lang.String" has its last dot at 9 and yields
	 * "String"; with no dot, index -1 returns the whole name.
	 */
	public String getClassName(Class beanClass) {
		if (beanClass == null) {
			return null;
		}
		String name = beanClass.getName();
		int idx = name.lastIndexOf(DOT);
		name = name.substring(idx + ONE);

		return name;
	}

	protected abstract XStream getXStream();
}
