package com.evtetec.wf.definition.tools;

import org.dom4j.Element;

/**
 * Stand-in for the maker's platform: the new workflow engine's XML element, a wrapper of a dom4j Element.
 */
public class HZElement {

	private final Element element;

	public HZElement(Element element) {
		this.element = element;
	}

	public Element getElement() {
		return element;
	}

	public String getName() {
		return element.getName();
	}

	public String asXML() {
		return element.asXML();
	}
}
