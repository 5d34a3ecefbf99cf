package com.evtetec.designer.designer.vo.menu;

import com.evtetec.db.Access;
import com.evtetec.db.DBConfigInfoHelper;
import com.evtetec.db.xconnection.InvalidIdentifierException;
import com.evtetec.designer.designer.StaticFun;
import com.evtetec.designer.designer.vo.ImplSQL;
import com.evtetec.designer.designer.vo.app.RelationVO;
import com.evtetec.module.Menu;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
  <Pre>
 菜单数据对象
 对菜单实现了保存、删除、导入
  </Pre>
 */
public class MenuVO extends
		Menu implements ImplSQL {
	
	
	
	private static final long serialVersionUID = 1L;
	private String menuIdentity; // 菜单唯一标识符
	private String note; // 备注
	private String toplink; // 多菜单导航下的，导航地址
	private int flag ; // 菜单标识1为主菜单，0为子菜单
	private String cellnodulname ;  // 菜单映射的模块平台标识
	private String appid; // 所属应用标识
	/**
	 * Defaults to 1; only the value 2 makes getSQL also write a relation row.
	 */
	private int chgFlag = 1; // 改变排序标识
	private List menulist; // 菜单list
	private List chgmenulist; // 要改变的菜单 list
	private String menuTreeStr; // 菜单树字符串
	private String rootNavId  ;// 导航根节点标识
	private String appName;// 应用名称
//	菜单的分类，1-应用平台，2-界面模板，3-普通菜单
	private String menuCategory ="3";

	/**
	 * Also used in the delete statement; getSQL passes the same text as a literal app type to
	 * RelationVO.
	 */
	public static final String TABLENAME="TS_HORIZON_MENU";
	/**
	 * The 20 columns must stay in the order the values are added in getSQL_Insert; a new column
	 * needs a placeholder and a value at the matching position.
	 */
	private static final String INSERT_SQL="INSERT INTO " + TABLENAME + "(ID,order_No,menu_name,menu_Identity,link,func,note,toplink,target,flag,parent_id,urltype,menu_level,menu_code,active,is_Private,cellnodulname,menu_img,MENU_CATEGORY,appid) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	/**
	 * Same column list as INSERT_SQL with link quoted; change both together.
	 */
	private static final String DM_INSERT_SQL = "INSERT INTO " + TABLENAME
			+ "(ID,order_No,menu_name,menu_Identity,\"link\",func,note,toplink,target,flag,parent_id,urltype,menu_level,menu_code,active,is_Private,cellnodulname,menu_img,MENU_CATEGORY,appid) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

	/**
	 * Queues this menu's insert. A root menu (parent id "root", any case) with chgFlag 2 also gets
	 * a relation row to appid, queued before the insert. With chgFlag 2 a null parent id throws.
	 */
	public void getSQL(LinkedHashMap saveMap){
//	添加应用下表
		if(this.chgFlag ==2 && this.getParentId().equalsIgnoreCase("root")){
			RelationVO robj = new RelationVO();
			robj.setAppid(appid);
			robj.setAppType("TS_HORIZON_MENU");
			robj.setTypeid(this.getId());
			robj.getSQL(saveMap);
		}
		getSQL_Insert(saveMap);
	}
	/**
	 * Replaces the menu on import. The old row is queued in the delete section of saveMap, and so
	 * are its relation rows for a root menu. Then the insert is queued. No new relation row is
	 * written, and a null parent id throws.
	 */
	public void getSQLImport(LinkedHashMap saveMap){
		getDelSQL(StaticFun.getInstance().getDeleteMap(saveMap));
		if(this.getParentId().equalsIgnoreCase("root")){
			ArrayList lst = new ArrayList(1);
			lst.add(this.getId());
			RelationVO.getDeleteSQLByTypeID(StaticFun.getInstance().getDeleteMap(saveMap),lst);
		}
		getSQL_Insert(saveMap);
	}
	
	/**
	 * A null or empty id is replaced with a new UUID. The object keeps that id afterwards.
	 */
	private void getSQL_Insert(LinkedHashMap saveMap){
		ArrayList dlst = new ArrayList();
		if(this.getId()==null || this.getId().length()==0)
			this.setId(Access.getUUID());
		dlst.add(this.getId());
		// orderNo goes in as a Long and the int columns below as Integer.
		dlst.add(new Long(this.getOrderNo()));
		dlst.add(this.getMenuName());
		dlst.add(this.menuIdentity);
		dlst.add(this.getLink());
		dlst.add(this.getFunc());
		dlst.add(this.note);
		dlst.add(this.toplink);
		dlst.add(this.getTarget());
		dlst.add(new Integer(this.flag));
		dlst.add(this.getParentId());
		dlst.add(this.getUrltype());
		dlst.add(new Integer(this.getMenuLevel()));
		dlst.add(this.getMenuCode());
		dlst.add(new Integer(this.getActive()));
		dlst.add(new Integer(this.getIsPrivate()));
		dlst.add(this.cellnodulname);
        dlst.add(this.getMenuImg());
		dlst.add(menuCategory);
		dlst.add(appid);

		// 达梦数据库中 link 为保留字，需加引号
		String sql = INSERT_SQL;
		// If the default identifier is rejected, the stack trace is printed and plain INSERT_SQL
		// is used.
		try {
			String dbType = DBConfigInfoHelper.getDatabaseType(DBConfigInfoHelper.getDefaultDatabaseIdentifier());
			if(dbType.equalsIgnoreCase("dm")){
				sql = DM_INSERT_SQL;
			}
		} catch (InvalidIdentifierException e) {
			e.printStackTrace();
		}
		StaticFun.getInstance().setSQLPara(StaticFun.getInstance().getInsertMap(saveMap),sql,dlst);
	}
	
	/**
	 * Writes into the map it is given, not a sub-map; getSQLImport passes the delete section.
	 */
	public void getDelSQL(LinkedHashMap saveMap){
		ArrayList para = new ArrayList(1);
		para.add(this.getId());
		StaticFun.getInstance().setSQLPara(saveMap,"delete from " + TABLENAME + " where id=?",para);
	}
	
	/**
	 * @Method: getMenuIdentity
	 * @Description: 菜单唯一标识符子类
	 *
	 * @return
	 *
	 */
	public String getMenuIdentity() {
		return menuIdentity;
	}

	/**
	 * @Method: setMenuIdentity
	 * @Description: 菜单唯一标识符子类
	 *
	 * @param menuIdentity
	 *
	 */
	public void setMenuIdentity(String menuIdentity) {
		this.menuIdentity = menuIdentity;
	}




	/**
	 * @Method:  getNote
	 * @Description: 备注子类
	 *
	 * @return
	 *
	 */

	public String getNote() {
		return note;
	}

	/**
	 * @Method: setNote
	 * @Description: 备注子类
	 *
	 * @param note
	 *
	 */
	public void setNote(String note) {
		this.note = note;
	}

	/**
	 * @Method: getToplink
	 * @Description: 多菜单导航下的，导航地址子类
	 * @return
	 */
	public String getToplink() {
		return toplink;
	}

	/**
	 * @Method: setToplink
	 * @Description: 多菜单导航下的，导航地址子类
	 * @param toplink
	 */
	public void setToplink(String toplink) {
		this.toplink = toplink;
	}


	/**
	 * @Method: getFlag
	 * @Description: 菜单标识1为主菜单，0为子菜单子类
	 * @return
	 *
	 */
	public int getFlag() {
		return flag;
	}

	/**
	 * @Method: setFlag
	 * @Description: 菜单标识1为主菜单，0为子菜单子类
	 * @param flag
	 */
	public void setFlag(int flag) {
		this.flag = flag;
	}

	/**
	* @Method: getCellnodulname
	* @Description: 菜单映射的模块平台标识子类
	*
	* @return
	*/
	public String getCellnodulname() {
		return cellnodulname;
	}
	
	/**
	* @Method: setCellnodulname
	* @Description: 菜单映射的模块平台标识子类
	*
	* @param cellnodulname
	*/
	public void setCellnodulname(String cellnodulname) {
		this.cellnodulname = cellnodulname;
	}
	
	/**
	* @Method: getAppid
	* @Description: 获得应用ID子类
	*
	* @return
	*/
	public String getAppid() {
		return appid;
	}

	/**
	* @Method: setAppid
	* @Description: 设置应用ID子类
	*
	* @param appid
	*/
	public void setAppid(String appid) {
		this.appid = appid;
	}

	/**
	* @Method: getMenulist
	* @Description: 获得菜单子类
	*
	* @return
	*/
	public List getMenulist() {
		return menulist;
	}

	/**
	* @Method: setMenulist
	* @Description: 设置菜单子类
	*
	* @param menulist
	*/
	public void setMenulist(List menulist) {
		this.menulist = menulist;
	}

	/**
	* @Method: getChgmenulist
	* @Description: 获得要改变的菜单子类
	*
	* @return
	*/
	public List getChgmenulist() {
		return chgmenulist;
	}

	/**
	* @Method: setChgmenulist
	* @Description: 设置要改变的菜单子类
	*
	* @param chgmenulist
	*/
	public void setChgmenulist(List chgmenulist) {
		this.chgmenulist = chgmenulist;
	}

	/**
	* @Method: getMenuTreeStr
	* @Description: 获得菜单树字符串子类
	*
	* @return
	*/
	public String getMenuTreeStr() {
		return menuTreeStr;
	}

	/**
	* @Method: setMenuTreeStr
	* @Description: 设置菜单树字符串子类
	*
	* @param menuTreeStr
	*/
	public void setMenuTreeStr(String menuTreeStr) {
		this.menuTreeStr = menuTreeStr;
	}

	/**
	* @Method: getChgFlag
	* @Description: 获得改变排序标识子类
	*
	* @return
	*/
	public int getChgFlag() {
		return chgFlag;
	}

	/**
	* @Method: setChgFlag
	* @Description: 设置改变排序标识子类
	*
	* @param chgFlag
	*/
	public void setChgFlag(int chgFlag) {
		this.chgFlag = chgFlag;
	}


	@Override
	public String getRootNavId() {
		return rootNavId;
	}
	@Override
	public void setRootNavId(String rootNavId) {
		this.rootNavId = rootNavId;
	}
	
	public String getAppName() {
		return appName;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getMenuCategory() {
		return menuCategory;
	}

	public void setMenuCategory(String menuCategory) {
		this.menuCategory = menuCategory;
	}
}
