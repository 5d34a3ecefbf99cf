/*
 * Carries everything needed to render one paged list view: paging counters, display switches, the
 * query text with its parameters, and the lists of column headers, rows, buttons, search fields
 * and static groups. It only stores values; nothing here derives totalPage from totalNum and
 * showNum or bounds curPage, so callers must keep them consistent, for example 60 rows at 25 per
 * page would need totalPage set to 3.
 */
package com.evtetec.designer.home.vo;

import java.util.List;

public class ViewShowVO {
    private String viewid ;
    private int totalNum  = 0 ;
    private int totalPage = 0 ;
    /**
     * Defaults show page 1 at 25 rows per page, with both counts 0 until a query fills them.
     */
    private int showNum   = 25 ;
    private int curPage   = 1;
    private boolean showSearch = false;
    private boolean showButton = false;
    private boolean showPage   = true;//是否显示翻页
    private boolean chgShowNum = true;//是否允许改变每页显示条数
    private boolean needRefresh =false;//是否自动刷新
    
    private String viewSQL ;
    /**
     * Raw, untyped lists; each stays null until its setter runs, and setters keep the passed
     * reference, so later changes to that list show through this object.
     */
    private List viewPara ;
    private List headlist ;
    private List datalist ;
    private List buttons ;
    private List searchFields ;
    private List StaticGroup ;//用于导航树、报表static group计算
	public String getViewid() {
		return viewid;
	}
	public void setViewid(String viewid) {
		this.viewid = viewid;
	}
	public int getTotalNum() {
		return totalNum;
	}
	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}
	public int getTotalPage() {
		return totalPage;
	}
	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}
	public int getShowNum() {
		return showNum;
	}
	public void setShowNum(int showNum) {
		this.showNum = showNum;
	}
	public int getCurPage() {
		return curPage;
	}
	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}
	public boolean isShowSearch() {
		return showSearch;
	}
	public void setShowSearch(boolean showSearch) {
		this.showSearch = showSearch;
	}
	public boolean isShowButton() {
		return showButton;
	}
	public void setShowButton(boolean showButton) {
		this.showButton = showButton;
	}
	public boolean isShowPage() {
		return showPage;
	}
	public void setShowPage(boolean showPage) {
		this.showPage = showPage;
	}
	public boolean isChgShowNum() {
		return chgShowNum;
	}
	public void setChgShowNum(boolean chgShowNum) {
		this.chgShowNum = chgShowNum;
	}
	public boolean isNeedRefresh() {
		return needRefresh;
	}
	public void setNeedRefresh(boolean needRefresh) {
		this.needRefresh = needRefresh;
	}
	public String getViewSQL() {
		return viewSQL;
	}
	public void setViewSQL(String viewSQL) {
		this.viewSQL = viewSQL;
	}
	public List getViewPara() {
		return viewPara;
	}
	public void setViewPara(List viewPara) {
		this.viewPara = viewPara;
	}
	public List getHeadlist() {
		return headlist;
	}
	public void setHeadlist(List headlist) {
		this.headlist = headlist;
	}
	public List getDatalist() {
		return datalist;
	}
	public void setDatalist(List datalist) {
		this.datalist = datalist;
	}
	public List getButtons() {
		return buttons;
	}
	public void setButtons(List buttons) {
		this.buttons = buttons;
	}
	public List getSearchFields() {
		return searchFields;
	}
	public void setSearchFields(List searchFields) {
		this.searchFields = searchFields;
	}
	public List getStaticGroup() {
		return StaticGroup;
	}
	/**
	 * The field's name starts with a capital letter, so the plain assignment needs no this prefix.
	 */
	public void setStaticGroup(List staticGroup) {
		StaticGroup = staticGroup;
	}
}
