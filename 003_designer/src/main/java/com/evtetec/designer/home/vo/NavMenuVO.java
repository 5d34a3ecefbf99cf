/*
 * Navigation menu node with display names, link, target and URL type. subMenus holds the child
 * entries, so nodes can be nested into a menu tree.
 */
package com.evtetec.designer.home.vo;

import java.util.List;

/**
 * 首页导航菜单节点
 */
public class NavMenuVO {

	private String id;
	private String menuName;
	private String nodename;
	private String target;
	private String link;
	private String urltype;
	/**
	 * Raw List: element types are not checked here, and the field stays null until set, so code
	 * walking the tree must handle a null child list.
	 */
	private List subMenus;	// 子菜单

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMenuName() {
		return menuName;
	}

	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}

	public String getNodename() {
		return nodename;
	}

	public void setNodename(String nodename) {
		this.nodename = nodename;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getUrltype() {
		return urltype;
	}

	public void setUrltype(String urltype) {
		this.urltype = urltype;
	}

	public List getSubMenus() {
		return subMenus;
	}

	public void setSubMenus(List subMenus) {
		this.subMenus = subMenus;
	}
}
