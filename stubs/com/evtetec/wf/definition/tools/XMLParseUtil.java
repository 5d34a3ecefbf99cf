package com.evtetec.wf.definition.tools;

import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's platform: the new workflow engine's XML helpers over HZElement (dom4j).
 * A path is an XPath relative to the element ("" = the element itself).
 */
public class XMLParseUtil {

	/** The root element of an XML text, or null when it does not parse. */
	public static HZElement convertStringToXML(String xml) {
		try {
			return new HZElement(DocumentHelper.parseText(xml).getRootElement());
		} catch (DocumentException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The element at path, or null. */
	public static HZElement getElement(HZElement e, String path) {
		if (path == null || path.length() == 0) {
			return e;
		}
		Element found = (Element) e.getElement().selectSingleNode(path);
		return found == null ? null : new HZElement(found);
	}

	/** The child elements of the element at path. */
	public static List<HZElement> getElementList(HZElement e, String path) {
		HZElement p = getElement(e, path);
		return p == null ? new ArrayList<HZElement>() : wrap(p.getElement().elements());
	}

	/** The child elements with this name. */
	public static List<HZElement> getElements(HZElement e, String name) {
		return wrap(e.getElement().elements(name));
	}

	private static List<HZElement> wrap(List<Element> elements) {
		List<HZElement> l = new ArrayList<HZElement>(elements.size());
		for (Element x : elements) {
			l.add(new HZElement(x));
		}
		return l;
	}
}
