/*
 * Serialises one bean, an array of beans or a list of beans to XML with XStream. Each constructor
 * turns its input into lstBeans and builds a fresh XStream. Every toXml variant then writes that
 * whole list, so the root element is the list itself. When the list is empty, toXml writes
 * nothing.
 */
package com.evtetec.util.xml.bean;

import com.thoughtworks.xstream.XStream;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

class DefaultBeanToXml extends AbstractXmlBean implements BeanToXml {

	private static final Logger LOGGER = Logger.getLogger(DefaultBeanToXml.class);

	private static final String EMPTY_STRING = "";

	private XStream xStream;

	private List lstBeans;

	public DefaultBeanToXml(Object bean) {
		if (bean != null) {
			this.lstBeans = new ArrayList(ONE);
			this.lstBeans.add(bean);
		} else {
			LOGGER.error("对象为null");
			this.lstBeans = EMPTY_LIST;
		}

		instanceXStream();
	}

	/**
	 * Null elements are dropped, so [a, null, b] yields a two-item list. An all-null array yields
	 * an empty list, for which toXml returns an empty string.
	 */
	public DefaultBeanToXml(Object[] beans) {
		if (beans != null && beans.length > ZERO) {
			List lstBeans = new ArrayList(beans.length);
			int len = beans.length;
			for (int i = ZERO; i < len; i ++) {
				Object bean = beans[i];
				if (bean != null) {
					lstBeans.add(bean);
				}
			}
			this.lstBeans = lstBeans;
		} else {
			LOGGER.error("Bean对象数组为null或空");
			this.lstBeans = EMPTY_LIST;
		}

		instanceXStream();
	}

	/**
	 * The caller's list is kept as is, so changes made to it before toXml appear in the output.
	 */
	public DefaultBeanToXml(List lstBeans) {
		if (lstBeans != null) {
			this.lstBeans = lstBeans;
		} else {
			LOGGER.error("对象列表为null");
			this.lstBeans = EMPTY_LIST;
		}

		instanceXStream();
	}

	private void instanceXStream() {
		this.xStream = new XStream();
	}

	protected XStream getXStream() {
		return this.xStream;
	}

	public String toXml() {
		if (this.lstBeans == null || this.lstBeans.isEmpty()) {
			return EMPTY_STRING;
		}

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		this.xStream.toXML(this.lstBeans, baos);
		byte[] byteArray = baos.toByteArray();
		// The bytes are decoded with the platform default charset.
		String xml = new String(byteArray);

		return xml;
	}

	public void toXml(OutputStream outputStream) {
		if (this.lstBeans == null || this.lstBeans.isEmpty()) {
			return;
		}
		if (outputStream == null) {
			LOGGER.error("outputStream对象为null");
			return;
		}

		this.xStream.toXML(this.lstBeans, outputStream);
	}

	public void toXml(Writer writer) {
		if (this.lstBeans == null || this.lstBeans.isEmpty()) {
			return;
		}
		if (writer == null) {
			LOGGER.error("writer对象为null");
			return;
		}

		this.xStream.toXML(this.lstBeans, writer);
	}
}
