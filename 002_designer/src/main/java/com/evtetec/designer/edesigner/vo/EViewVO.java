package com.evtetec.designer.edesigner.vo;

import com.evtetec.db.Access;
import com.evtetec.designer.designer.StaticFun;
import com.evtetec.designer.designer.vo.view.ViewVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * <p>
 * Title: 简易版定制中专用视图
 * </p>
 * <p>
 * Description: 简易版定制中专用视图，字段继承自父类
 * </p>
 */
public class EViewVO extends ViewVO implements Serializable{
	private static final long serialVersionUID = 1L;
	//预先定义部分字段数据
	private int viewopen;//视图状态
	private int viewmodel;//视图模式
	private String viewrole;//有权填写该视图的岗位
	private String viewroleid;//岗位ID
	/**
	 * Defaults to 1.
	 */
	private int viewsort = 1;//指定数据的显示栏目
	private String viewwhereshow;//需要多输出的栏目条件
	//变更部分字段数据
	private String tableid;//表单的库表id
	private String tablename;//对应的库表名
	/**
	 * Extension table for simple-designer views, keyed by the view ID.
	 */
	public final static String TABLENAME = "TF_HORIZON_View_type";
	private static final String INSERT_SQL = "INSERT INTO TF_HORIZON_View_type(ID,viewopen,viewmodel,viewrole,viewroleid,viewsort,viewwhereshow,tableid) values(?,?,?,?,?,?,?,?)";
	
	/** 用于简易定制
	 * 增加保存方法，需要保存视图扩展表数据，代替父类赋值
	 */
	public void getESQL(LinkedHashMap saveMap){
		// get view extend sql
		ArrayList dlst = new ArrayList();
		// 已有ID时先删除原扩展数据
		if (getId() != null && getId().length() == 32) {
			ArrayList lst = new ArrayList(1);
			lst.add(getId());
			StaticFun.getInstance().setSQLPara(
					StaticFun.getInstance().getDeleteMap(saveMap),
					"DELETE FROM " + TABLENAME + " WHERE ID=?", lst);
		} else {
			setId(Access.getUUID());
		}
		// The order of values must match the column order in INSERT_SQL.
		dlst.add(getId());
		dlst.add(new Integer(viewopen));
		dlst.add(new Integer(viewmodel));
		dlst.add(viewrole);
		dlst.add(viewroleid);
		dlst.add(new Integer(viewsort));
		dlst.add(viewwhereshow);
		dlst.add(tableid);
		StaticFun.getInstance().setSQLPara(
				StaticFun.getInstance().getInsertMap(saveMap), INSERT_SQL,
				dlst);
		//更新条件
		if (viewmodel>0){
			chgViewCondition();
		}
	}
	
	/**
	 * 根据简易定制的模式更新视图条件
	 *
	 */
	private void chgViewCondition(){
		switch(viewmodel){
		case 1:
				// Needs tablename to be set. Each mode joins the table with its "_auth" table. The
				// |userid| and |alluserid| markers stay in the stored condition as written.
				this.setViewFrom(tablename + " a," + tablename + "_auth b ");
				this.setViewWhere("a.id=b.data_id and b.status='DRAFT' and b.object_id = '|userid|'");
				break;
		case 2:
				this.setViewFrom(tablename + " a," + tablename + "_auth b ");
				this.setViewWhere("a.id=b.data_id and b.status='AUTHOR'  and b.object_id = '|userid|'");
				break;
		case 3:
				this.setViewFrom(tablename + " a," + tablename + "_auth b ");
				StringBuffer where = new StringBuffer();
				where.append("a.id=b.data_id and b.object_id in (|alluserid|)");
				where.append(" and (b.status='READER' or b.status='YREADER') ");
				where.append(" and (select count(*) from " + tablename + "_auth c where data_id=a.id and object_id='|userid|' and (status='READED' or status='YREADED'))=0  ");
				this.setViewWhere(where.toString());
				// The filter flag is set only in modes 3 and 4.
				this.setFilteflag("1");
				break;
		case 4:
				this.setViewFrom(tablename + " a," + tablename + "_auth b ");
				this.setViewWhere("a.id=b.data_id and (b.status='DONE' or b.status='YREADED' or b.status='READED') and b.object_id = '|userid|'");
				this.setFilteflag("1");
				break;
		}
	}
	/**
	 * 获取删除视图的SQL，鉴于模式不同，需要将权限中的视图删除掉
	 * @param saveMap
	 */
	public void getDelEViewSQL(LinkedHashMap saveMap){
		// Here the extension delete goes straight into saveMap, not into its delete map as in
		// getESQL.
		ViewVO.getDelSQL(saveMap, this.getId());
		// delete esql
		ArrayList lst = new ArrayList(1);
		lst.add(getId());
		StaticFun.getInstance().setSQLPara(saveMap,
				"DELETE FROM " + TABLENAME + " WHERE ID=?", lst);
	}
	/**
	 * @return the viewopen
	 */
	public int getViewopen() {
		return viewopen;
	}
	/**
	 * @param viewopen the viewopen to set
	 */
	public void setViewopen(int viewopen) {
		this.viewopen = viewopen;
	}
	/**
	 * @return the viewmodel
	 */
	public int getViewmodel() {
		return viewmodel;
	}
	/**
	 * @param viewmodel the viewmodel to set
	 */
	public void setViewmodel(int viewmodel) {
		this.viewmodel = viewmodel;
	}
	/**
	 * @return the viewrole
	 */
	public String getViewrole() {
		return viewrole;
	}
	/**
	 * @param viewrole the viewrole to set
	 */
	public void setViewrole(String viewrole) {
		this.viewrole = viewrole;
	}
	/**
	 * @return the viewroleid
	 */
	public String getViewroleid() {
		return viewroleid;
	}
	/**
	 * @param viewroleid the viewroleid to set
	 */
	public void setViewroleid(String viewroleid) {
		this.viewroleid = viewroleid;
	}
	/**
	 * @return the viewsort
	 */
	public int getViewsort() {
		return viewsort;
	}
	/**
	 * @param viewsort the viewsort to set
	 */
	public void setViewsort(int viewsort) {
		this.viewsort = viewsort;
	}
	/**
	 * @return the viewwhereshow
	 */
	public String getViewwhereshow() {
		return viewwhereshow;
	}
	/**
	 * @param viewwhereshow the viewwhereshow to set
	 */
	public void setViewwhereshow(String viewwhereshow) {
		this.viewwhereshow = viewwhereshow;
	}
	
	/**
	 * @param tableid the tableid to set
	 */
	public void setTableid(String tableid) {
		// tableid and tablename have setters only; getESQL and chgViewCondition read them
		// directly.
		this.tableid = tableid;
	}
	/**
	 * @param tablename the tablename to set
	 */
	public void setTablename(String tablename) {
		this.tablename = tablename;
	}


}
