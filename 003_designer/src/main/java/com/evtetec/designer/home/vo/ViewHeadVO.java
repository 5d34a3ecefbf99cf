/*
 * Describes one table column for display: whether it is a checkbox column, its alignment, width,
 * whether sorting is allowed, its title and the data field it shows. It is a plain holder with no
 * logic; hwidth stays 0 and halign null until set.
 */
package com.evtetec.designer.home.vo;

public class ViewHeadVO {
    private boolean hcheck = false ;   //是否占用一列作为复选框
    private String halign ;  //对齐方式
    private int hwidth ; //列宽度   
    private boolean hsort ;   //是否允许sort
    private String htitle ;    //列名
    private String hname ;    //列字段名
	public boolean isHcheck() {
		return hcheck;
	}
	public void setHcheck(boolean hcheck) {
		this.hcheck = hcheck;
	}
	public String getHalign() {
		return halign;
	}
	public void setHalign(String halign) {
		this.halign = halign;
	}
	public int getHwidth() {
		return hwidth;
	}
	public void setHwidth(int hwidth) {
		this.hwidth = hwidth;
	}
	public boolean isHsort() {
		return hsort;
	}
	public void setHsort(boolean hsort) {
		this.hsort = hsort;
	}
	public String getHtitle() {
		return htitle;
	}
	public void setHtitle(String htitle) {
		this.htitle = htitle;
	}
	public String getHname() {
		return hname;
	}
	public void setHname(String hname) {
		this.hname = hname;
	}
}
