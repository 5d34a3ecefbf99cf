/*
 * Turns one menu record into parameterized SQL and adds it to a caller-supplied save map instead
 * of running it. StaticFun splits that map into a delete part and an insert part, and every path
 * ends in the same 20-column insert into TS_HORIZON_MENU. getSQL also adds a relation row for
 * updated top-level menus. getSQLImport first queues removal of the row with this id and, for
 * top-level menus, its relation rows, so an import replaces whatever shares the id. The insert
 * text is chosen on each call from the default database's type.
 */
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

public class MenuVO extends Menu implements ImplSQL{
	private static final long serialVersionUID = 1L;
	private String menuIdentity;
	private String note;
	private String toplink;
	private int flag;
	private String cellnodulname;
	private String appid;
	private int chgFlag=1;//0 找不到对应替换关系为旧环境移除,1新增，2维护更新
	private List menulist;//保存当前树形菜单节点
	private List chgmenulist;//保存导入的树形菜单节点
	private String menuTreeStr; 
	private String rootNavId;
	private String appName;
	/**
	 * Written as-is into MENU_CATEGORY, and stays "3" unless setMenuCategory is called.
	 */
	private String menuCategory="3";
	
	public static final String TABLENAME="TS_HORIZON_MENU";
	private static final String INSERT_SQL="INSERT INTO TS_HORIZON_MENU(ID,order_No,menu_name,menu_Identity,link,func,note,toplink,target,flag,parent_id,urltype,menu_level,menu_code,active,is_Private,cellnodulname,menu_img,MENU_CATEGORY,appid) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	/**
	 * Double-quoted so the DM statement names the LINK column as a quoted identifier; the two
	 * insert texts differ only in this column.
	 */
	private static final String columnName = "\"LINK\"";	// 菜单列名
	private static final String DM_INSERT_SQL = "INSERT INTO "+TABLENAME+"(ID,order_No,menu_name,menu_Identity,"+columnName+",func,note,toplink,target,flag,parent_id,urltype,menu_level,menu_code,active,is_Private,cellnodulname,menu_img,MENU_CATEGORY,appid) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

	
	public MenuVO() {
		super();
	}

	public void getSQL(LinkedHashMap saveMap) {
		// Only an update (chgFlag 2) of a menu whose parent id is "root", in any letter case,
		// queues a RelationVO tied to this menu's id and app; other menus get the insert alone.
		// The parent id must be non-null here.
		if(chgFlag==2&& getParentId().equalsIgnoreCase("root")){
			RelationVO robj=new RelationVO();
			robj.setAppid(appid);
			robj.setAppType("TS_HORIZON_MENU");
			robj.setTypeid(getId());
			robj.getSQL(saveMap);		
		}
		getSQL_Insert(saveMap);
	}
	
	public void getSQLImport(LinkedHashMap saveMap) {
		// Deletes go into the map's delete part, kept apart from the insert part that
		// getSQL_Insert fills, so the old row with this id is queued for removal alongside the new
		// insert.
		getDelSQL(StaticFun.getInstance().getDeleteMap(saveMap));
		if(getParentId().equalsIgnoreCase("root")){
			ArrayList lst=new ArrayList(1);
			lst.add(getId());
			RelationVO.getDeleteSQLByTypeID(StaticFun.getInstance().getDeleteMap(saveMap),lst);		
		}
		getSQL_Insert(saveMap);
	}
	
	private void getSQL_Insert(LinkedHashMap saveMap){
		ArrayList dlst=new ArrayList();
		// A null or empty id gets a fresh UUID before it becomes the first parameter, so the
		// generated id also stays on this object.
		if(getId()==null||getId().length()==0){
			setId(Access.getUUID());
		}
		// Parameters must follow the column order of both insert texts exactly: 20 values, with
		// the int fields and the long order number boxed.
		dlst.add(getId());
		dlst.add(new Long(getOrderNo()));
		dlst.add(getMenuName());
		dlst.add(menuIdentity);
		dlst.add(getLink());
		dlst.add(getFunc());
		dlst.add(note);
		dlst.add(toplink);
		dlst.add(getTarget());
		dlst.add(new Integer(flag));
		dlst.add(getParentId());
		dlst.add(getUrltype());
		dlst.add(new Integer(getMenuLevel()));
		dlst.add(getMenuCode());
		dlst.add(new Integer(getActive()));
		dlst.add(new Integer(getIsPrivate()));
		dlst.add(cellnodulname);
		dlst.add(getMenuImg());
		dlst.add(menuCategory);
		dlst.add(appid);
		String sql = INSERT_SQL;
		try {
			// If the default database type is "dm", the statement with the quoted LINK column is
			// used. An InvalidIdentifierException only prints its stack trace and leaves the plain
			// INSERT_SQL in place.
			String dbType = DBConfigInfoHelper.getDatabaseType(DBConfigInfoHelper.getDefaultDatabaseIdentifier());
			if (dbType.equalsIgnoreCase("dm")) {
				sql = DM_INSERT_SQL;
			}
		} catch (InvalidIdentifierException e) {
			e.printStackTrace();

		}
		StaticFun.getInstance().setSQLPara(StaticFun.getInstance().getInsertMap(saveMap),sql,dlst);
	}
	
	/**
	 * Queues one delete by id into whatever map it is given; getSQLImport passes the delete part
	 * of the save map.
	 */
	public void getDelSQL(LinkedHashMap saveMap){
		ArrayList para=new ArrayList(1);
		para.add(getId());
		StaticFun.getInstance().setSQLPara(saveMap,"delete from "+TABLENAME+" where id=?",para);
	}	
	
	public String getMenuIdentity() {
		return menuIdentity;
	}

	public void setMenuIdentity(String menuIdentity) {
		this.menuIdentity = menuIdentity;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getToplink() {
		return toplink;
	}

	public void setToplink(String toplink) {
		this.toplink = toplink;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getCellnodulname() {
		return cellnodulname;
	}

	public void setCellnodulname(String cellnodulname) {
		this.cellnodulname = cellnodulname;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	/**
	 * @return Returns the menulist.
	 */
	public List getMenulist() {
		return menulist;
	}

	/**
	 * @param menulist The menulist to set.
	 */
	public void setMenulist(List menulist) {
		this.menulist = menulist;
	}

	public List getChgmenulist() {
		return chgmenulist;
	}

	public void setChgmenulist(List chgmenulist) {
		this.chgmenulist = chgmenulist;
	}

	public String getMenuTreeStr() {
		return menuTreeStr;
	}

	public void setMenuTreeStr(String menuTreeStr) {
		this.menuTreeStr = menuTreeStr;
	}

	public int getChgFlag() {
		return chgFlag;
	}

	public void setChgFlag(int chgFlag) {
		this.chgFlag = chgFlag;
	}

	public String getRootNavId() {
		return rootNavId;
	}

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
