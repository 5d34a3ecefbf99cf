package com.evtetec.resource.menu;

import com.evtetec.context.ContextFactory;
import com.evtetec.db.Access;
import com.evtetec.module.Menu;
import com.evtetec.permission.validate.ResValidateUtil;
import com.evtetec.util.tree.Tree;
import com.evtetec.util.tree.memory.MemoryTree;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in for the maker's platform: the menu resources (TS_HORIZON_MENU) of the signed-in user.
 */
public class MenuAccess {

	private final HttpServletRequest request;

	public MenuAccess(HttpServletRequest request) {
		this.request = request;
	}

	/**
	 * Tree of the active menus the user may view: those without MENUVIEW grants (open to all) and those granted
	 * to the user or one of the user's roles. The root is Tree.ROOT_NODE_ID; an application's root menu
	 * (PARENT_ID 'root') hangs under it.
	 */
	public Tree getMenuTreeAuthView() {
		List para = ResValidateUtil.grantedPara("MENUVIEW", (String) request.getSession().getAttribute("userid"));
		List menus = Access.getMultiObject("select * from TS_HORIZON_MENU m where m.active=1 and (not exists"
				+ " (select 1 from TS_HORIZON_RES_AUTH a where a.res_type='MENUVIEW' and a.res_id=m.id)"
				+ " or m.id in (" + ResValidateUtil.GRANTED_SQL + ")) order by m.order_no", para, Menu.class,
				ContextFactory.getContext().getTenantCode());
		return MemoryTree.buildMenuTree(menus);
	}
}
