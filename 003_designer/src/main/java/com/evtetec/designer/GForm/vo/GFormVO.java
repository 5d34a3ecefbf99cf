/*
 * Carries a graphical form's header data together with the related lists the designer client
 * needs: table fields split into ordinary and extended ones, placed boxes, extended field
 * settings, input types and the current user. getSQL turns the header into one INSERT or UPDATE in
 * the save map, chosen by newform. The related lists are saved by the caller through each
 * element's own getSQL, not here.
 */
package com.evtetec.designer.GForm.vo;

import com.evtetec.db.Access;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class GFormVO{
	private String id;
	
	/**
	 * True for a form made by creatFormObj and false for one loaded by getFormObj; it decides
	 * whether getSQL inserts or updates.
	 */
	private boolean newform;
	
	private String flowformname;
	
	private String tableid;
	
	private String tablename;
	
	
	private int width;

	private int height;
	
	private int isflow;
	
	private String jsscript;
	
	private String note;
	
	/**
	 * Set to 1 by the client when backpic has changed, and saveFormObj writes the picture only
	 * then. Both loaders reset it to 0.
	 */
	private int chgbackpic;
	 /**
	  * Raw picture bytes. saveFormObj stores them as hex text, and getFormObj converts them back.
	  */
	 private byte[] backpic;
	
	 private List tablefields;
	 
	 private List tablefieldsExtend;

	 private List formfields;
	 
	 private List divfields;
	 
	 private List extendfields;
	 
	 private List inputlist;
	 
	 private String userid;
	 private String username;
	
	public static final String TABLENAME = "TF_HORIZON_Form_Graphics";
		
	/**
	 * Both statements take the same ten values in the same order, with id last, so one parameter
	 * list serves either.
	 */
	private final String INSERT_SQL = "INSERT INTO "+ TABLENAME + "(flowformname,tableid,tablename,width,height,isflow,jsscript,note,PRINTSTYLE,id) values(?,?,?,?,?,?,?,?,?,?)";
	private final String UPDATE_SQL = "UPDATE " + TABLENAME + " SET flowformname=?,tableid=?,tablename=?,width=?,height=?,isflow=?,jsscript=?,note=?,printstyle=? where id=?";

	/**
	 * Unlike the field objects, this puts a single flat row under its key rather than a list of
	 * rows. An id that is null or not 32 characters becomes a new UUID kept in the object, and the
	 * print style is always written as 0.
	 */
	public void getSQL(LinkedHashMap saveMap)
	{
		
		ArrayList dlst = new ArrayList();
		if(id == null || id.length() != 32)
		{
			id = Access.getUUID();
		}
		dlst.add(flowformname);
		dlst.add(tableid);
		dlst.add(tablename);
		dlst.add(new Integer(width));
		dlst.add(new Integer(height));
		dlst.add(new Integer(isflow));
		dlst.add(jsscript);
		dlst.add(note);
		dlst.add(new Integer(0));
		dlst.add(id);   
			
		// Because this uses put, a second call on the same map replaces the row instead of adding
		// another.
		if(newform)
		{
			saveMap.put(INSERT_SQL,dlst);
		}
		else
		{		
			saveMap.put(UPDATE_SQL, dlst);
		}
	}
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	public boolean isNewform() {
		return newform;
	}
	public void setNewform(boolean newform) {
		this.newform = newform;
	}

	public String getFlowformname() {
		return flowformname;
	}
	public void setFlowformname(String flowformname) {
		this.flowformname = flowformname;
	}
	public String getTableid() {
		return tableid;
	}
	public void setTableid(String tableid) {
		this.tableid = tableid;
	}
	public String getTablename() {
		return tablename;
	}
	public void setTablename(String tablename) {
		this.tablename = tablename;
	}
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}

	public int getIsflow() {
		return isflow;
	}
	public void setIsflow(int isflow) {
		this.isflow = isflow;
	}
	public String getJsscript() {
		return jsscript;
	}
	public void setJsscript(String jsscript) {
		this.jsscript = jsscript;
	}
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public byte[] getBackpic() {
		return backpic;
	}
	public void setBackpic(byte[] backpic) {
		this.backpic = backpic;
	}
	public int getChgbackpic() {
		return chgbackpic;
	}
	public void setChgbackpic(int chgbackpic) {
		this.chgbackpic = chgbackpic;
	}
	public List getTablefields() {
		return tablefields;
	}
	public void setTablefields(List tablefields) {
		this.tablefields = tablefields;
	}
	public List getFormfields() {
		return formfields;
	}
	public void setFormfields(List formfields) {
		this.formfields = formfields;
	}
	public List getDivfields() {
		return divfields;
	}
	public void setDivfields(List divfields) {
		this.divfields = divfields;
	}
	public List getExtendfields() {
		return extendfields;
	}
	public void setExtendfields(List extendfields) {
		this.extendfields = extendfields;
	}


	public List getTablefieldsExtend() {
		return tablefieldsExtend;
	}


	public void setTablefieldsExtend(List tablefieldsExtend) {
		this.tablefieldsExtend = tablefieldsExtend;
	}

	public List getInputlist() {
		return inputlist;
	}

	public void setInputlist(List inputlist) {
		this.inputlist = inputlist;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
