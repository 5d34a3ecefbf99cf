/*
 * Row of a listing with an id, an open URL, eleven text columns and a numeric sort value.
 * compareTo uses only sortnum, so sorting a list of these puts higher values first and ignores
 * every other field.
 */
package com.evtetec.designer.home.vo;

/**
 * 首页列表数据行：ID、打开地址、各列值、排序值
 */
public class ViewDataVO implements Comparable {

	private String id;
	private String url;
	private String col1;
	private String col2;
	private String col3;
	private String col4;
	private String col5;
	private String col6;
	private String col7;
	private String col8;
	private String col9;
	private String col10;
	private String col11;
	/**
	 * Defaults to 0.0 when never set, so unset rows sort together at zero.
	 */
	private double sortnum;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getCol1() {
		return col1;
	}

	public void setCol1(String col1) {
		this.col1 = col1;
	}

	public String getCol2() {
		return col2;
	}

	public void setCol2(String col2) {
		this.col2 = col2;
	}

	public String getCol3() {
		return col3;
	}

	public void setCol3(String col3) {
		this.col3 = col3;
	}

	public String getCol4() {
		return col4;
	}

	public void setCol4(String col4) {
		this.col4 = col4;
	}

	public String getCol5() {
		return col5;
	}

	public void setCol5(String col5) {
		this.col5 = col5;
	}

	public String getCol6() {
		return col6;
	}

	public void setCol6(String col6) {
		this.col6 = col6;
	}

	public String getCol7() {
		return col7;
	}

	public void setCol7(String col7) {
		this.col7 = col7;
	}

	public String getCol8() {
		return col8;
	}

	public void setCol8(String col8) {
		this.col8 = col8;
	}

	public String getCol9() {
		return col9;
	}

	public void setCol9(String col9) {
		this.col9 = col9;
	}

	public String getCol10() {
		return col10;
	}

	public void setCol10(String col10) {
		this.col10 = col10;
	}

	public String getCol11() {
		return col11;
	}

	public void setCol11(String col11) {
		this.col11 = col11;
	}

	public double getSortnum() {
		return sortnum;
	}

	public void setSortnum(double sortnum) {
		this.sortnum = sortnum;
	}

	/** 排行榜（Collections.sort）：sortnum 大的在前 */
	public int compareTo(Object o) {
		// Arguments are swapped to give descending order: with a.sortnum 5 and b.sortnum 3,
		// a.compareTo(b) is Double.compare(3, 5) = -1, so a comes first. Double.compare ranks NaN
		// above every number, so NaN rows come before all others. Passing anything other than a
		// ViewDataVO throws ClassCastException.
		return Double.compare(((ViewDataVO) o).sortnum, sortnum);
	}
}
