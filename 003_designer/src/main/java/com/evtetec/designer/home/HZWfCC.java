/*
 * Service class that inherits the login, id and dictionary calls of FlexService and adds the
 * home-page calls. Each added call forwards its arguments unchanged and returns the result as is.
 * List, chart, search and paging calls go to the FlexViewUtil singleton. Menu and category trees
 * go to the static FlexNavTree methods, and document operations go to the FlexManager singleton.
 * It holds no state of its own.
 */
package com.evtetec.designer.home;

import com.evtetec.designer.flex.FlexService;
import com.evtetec.designer.home.vo.ViewShowVO;

import java.util.List;

public class HZWfCC extends FlexService {
	public HZWfCC() {
	}
	/**
	 * 获取系统所有用户列表
	 * @param userid
	 * @return
	 */
	public List getHomeList(String userid){
		return FlexViewUtil.getInstance().getHomeList(userid);
	}
	/**
	 * 获取待办页面的数据
	 * @param userid
	 * @return
	 */
	public ViewShowVO getTodoList(String userid){
		return FlexViewUtil.getInstance().getTodoList(userid);
	}
	
	/**
	 * 获取待阅页面的数据
	 * @param userid
	 * @return
	 */
	public ViewShowVO getReadList(String userid){
		return FlexViewUtil.getInstance().getReadList(userid);
	}
	
	/**
	 * 获取我的文档页面的数据
	 * @param userid
	 * @return
	 */
	public ViewShowVO getMydoList(String userid){
		return FlexViewUtil.getInstance().getMydoList(userid);
	}
	
	/**
	 * 获取行政管理
	 * @return
	 */
	public ViewShowVO getSortList(){
		return FlexViewUtil.getInstance().getSortList();
	}
	
	/**
	 * 根据主菜单ID，获取所有子菜单,返回一个树型菜单类
	 * @param menuID 如果为null，表示查询主菜单下所有子菜单、
	 * 如果不为空，则查询指定id下所有子菜单
	 * @return
	 */
	public List getHomeMenuList(String menuID){
		// A null menuID lists the children of the whole menu tree; any other id must exist in that
		// tree.
		return FlexNavTree.getHomeMenuAll(menuID);
	}	
	/**
	 * 根据主菜单ID，获取视图的三极菜单
	 * @param menuid
	 * @return
	 */
	public String getViewTreeXML(String menuid){
		// Returns the XML menu string built by recursionMenu, with collected script functions
		// appended after the menus.
		return FlexNavTree.getViewTreeXML(menuid);
	}
	/**
	 * 根据查询ID，自动建立查询分支树结构,cat中的~代表等于符号
	 * @return
	 */
	public String getGroup(String queryid,String cat){
		// Both arguments reach FlexNavTree unchanged, so cat must be non-null and uses ~ in place
		// of =.
		return FlexNavTree.getGroup(queryid,cat);
	}
	
	/**
	 * 待办待阅饼图
	 */
	public List getTodoPie(String userid){
		return FlexViewUtil.getInstance().getTodoPie(userid);
	}
	
	/**
	 * Model流程折线图
	 */
	public List getModelChart(String userid){
		return FlexViewUtil.getInstance().getModelChart(userid);
	}
	
	/**
	 * Newtop10条件查询
	 */
	public List getNewTop10(){
		return FlexViewUtil.getInstance().getNewTop10();
	}
	/**
	 * Overtop10条件查询
	 */
	public List getOverTop10(){
		return FlexViewUtil.getInstance().getOverTop10();
	}
	
	/**
	 * Overtop10条件查询
	 */
	public List getOverTop10(String nowtime){
		// This overload passes the caller's time text through, while the no-argument form leaves
		// the choice to FlexViewUtil.
		return FlexViewUtil.getInstance().getOverTop10(nowtime);
	}
	
	public List getAllFlowList(){
		return FlexViewUtil.getInstance().getAllFlowList();
	}
	
	
	public ViewShowVO searchFlowWork(String sql,List para){
		// The SQL text and its parameter list are handed over untouched; this class builds no
		// query itself.
		return FlexViewUtil.getInstance().searchFlowWork(sql, para);
	}
	
	public ViewShowVO viewPaging(ViewShowVO viewVo){
		return FlexViewUtil.getInstance().viewPaging(viewVo);
	}
	public String dowithWork(String workid,String operationType,String para){
		// operationType must be non-null; an empty result inside FlexManager comes back as 成功！.
		return FlexManager.getInstance().dowithWork(workid, operationType, para);
	}
	
	 
	public ViewShowVO statToJava(List para) {
		return FlexViewUtil.getInstance().statToJava(para);
	}
}
