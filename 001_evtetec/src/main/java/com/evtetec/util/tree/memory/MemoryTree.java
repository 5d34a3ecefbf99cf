/*
 * Builds the menu tree from active menu rows ordered by order_no. The single shared instance holds
 * no state, and getMenuTree queries the table anew on each call. buildMenuTree puts a synthetic
 * root node first, reattaches top-level menus to it and passes the list to TreeFactory.
 */
package com.evtetec.util.tree.memory;

import com.evtetec.db.Access;
import com.evtetec.module.Menu;
import com.evtetec.util.tree.Tree;
import com.evtetec.util.tree.TreeFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 内存中的菜单树：由 TS_HORIZON_MENU 的启用菜单构建，根节点为 Tree.ROOT_NODE_ID，
 * 应用的根菜单（PARENT_ID 为 root）挂在根节点下
 */
public class MemoryTree {

	private static final MemoryTree instance = new MemoryTree();

	private MemoryTree() {
	}

	public static MemoryTree getInstance() {
		return instance;
	}

	/**
	 * 获取菜单树
	 * @return
	 */
	public Tree getMenuTree() {
		return buildMenuTree(Access.getMultiObject("select * from TS_HORIZON_MENU where active=1 order by order_no", null,
				Menu.class));
	}

	/**
	 * 由菜单列表构建菜单树
	 * @param menus TS_HORIZON_MENU 的菜单（Menu）
	 * @return
	 */
	public static Tree buildMenuTree(List menus) {
		List nodes = new ArrayList();
		Menu root = new Menu();
		root.setId(Tree.ROOT_NODE_ID);
		// Added first, so the root node exists ahead of every menu that points to it.
		nodes.add(root);
		if (menus != null) {
			for (int i = 0; i < menus.size(); i++) {
				Menu menu = (Menu) menus.get(i);
				// The match ignores case. It rewrites the parent id on the caller's Menu objects,
				// not on copies.
				if ("root".equalsIgnoreCase(menu.getParentId())) {
					menu.setParentId(Tree.ROOT_NODE_ID);
				}
				nodes.add(menu);
			}
		}
		return TreeFactory.buildTree(nodes, Tree.ROOT_NODE_ID);
	}
}
