package com.evtetec.workflow.flowengine.pub;

import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's platform: the old workflow engine's XML helpers over dom4j.
 * A path is an XPath relative to the element ("" = the element itself); a missing element or attribute reads as "".
 */
public class XMLParse {

	/** The root element of an XML text, or null when it does not parse. */
	public static Element getElementXML(String xml) {
		try {
			return DocumentHelper.parseText(xml).getRootElement();
		} catch (DocumentException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The element at path, or null. */
	public static Element getElement(Element e, String path) {
		if (path == null || path.length() == 0) {
			return e;
		}
		return (Element) e.selectSingleNode(path);
	}

	/** The child elements of the element at path. */
	public static List getElementList(Element e, String path) {
		Element p = getElement(e, path);
		return p == null ? new ArrayList() : p.elements();
	}

	public static String getAttribute(Element e, String name) {
		String v = e.attributeValue(name);
		return v == null ? "" : v;
	}

	/** Attribute name of the element at path. */
	public static String getAttribute(Element e, String path, String name) {
		Element p = getElement(e, path);
		return p == null ? "" : getAttribute(p, name);
	}

	public static String getText(Element e) {
		return e.getText();
	}

	public static String getText(Element e, String path) {
		Element p = getElement(e, path);
		return p == null ? "" : p.getText();
	}

	public static String getTextTrim(Element e, String path) {
		Element p = getElement(e, path);
		return p == null ? "" : p.getTextTrim();
	}

	public static void setAttribute(Element e, String name, String value) {
		e.addAttribute(name, value);
	}

	/** Sets the text of the element at path (a plain a/b/c path), creating the elements that are missing. */
	public static void setText(Element e, String path, String text) {
		DocumentHelper.makeElement(e, path).setText(text);
	}

	/** Takes node out of the tree it belongs to (parent holds it). */
	public static void removeNode(Element parent, Element node) {
		node.detach();
	}
}
