/*
 * Holds one field box placed on a graphical form, with its position, its size and the table field
 * it shows, and queues the SQL that saves it. getSQL adds its row to a batched insert of boxes,
 * and getMapSQL adds a row linking the field to the form. Both append to a list stored under the
 * SQL text, so many boxes share one statement.
 */
package com.evtetec.designer.GForm.vo;

import com.evtetec.db.Access;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class GFieldDivVO 
{
	private String id;
	
	private String fieldno;
	
	private String flowformid;

	private String divname;
	
	private String fieldid;
	
	private int divtop;
	
	private int divleft;
	
	private int width;
	
	private int height;
			
	public static final String TABLENAME = "TF_HORIZON_Form_Graphics_DIV";
	
	/**
	 * The parameter order must match the order in which getSQL adds values.
	 */
	private final String INSERT_SQL = "INSERT INTO "+ TABLENAME + "(ID,fieldno,flowformid,divname,divtop,divleft,width,height,fieldid) values(?,?,?,?,?,?,?,?,?)";

	public static final String MAP_TABLENAME = "TFR_HORIZON_Field_Form";
	
	private final String MAP_INSERT_SQL =  "INSERT INTO "+ MAP_TABLENAME + "(ID,tableid,fieldid,map_mode,formid) values(?,?,?,?,?)";
	/**
	 * An id that is null or not 32 characters is replaced with a new UUID and stored back in the
	 * object, so a new box gets its id on its first save and keeps it on later saves.
	 */
	public void getSQL(LinkedHashMap saveMap)
	{
		ArrayList dlst = new ArrayList();
		if(id == null || id.length() != 32)
		{
			id = Access.getUUID();
		}
		dlst.add(id);
		dlst.add(fieldno);
		dlst.add(flowformid);
		dlst.add(divname);
		dlst.add(new Integer(divtop));
		dlst.add(new Integer(divleft));
		dlst.add(new Integer(width));
		dlst.add(new Integer(height));
		dlst.add(fieldid);
		
		// Values in saveMap under this key are lists of rows; the first box creates the list and
		// later boxes append to it.
		ArrayList rlst = (ArrayList)saveMap.get(INSERT_SQL);
		if(rlst == null)
		{
			rlst = new ArrayList();
			saveMap.put(INSERT_SQL,rlst);
		}
		
		rlst.add(dlst);
	}
	
	/**
	 * Each call makes a fresh UUID for the mapping row, which works because the caller deletes the
	 * form's old mappings first. The formid column takes this box's flowformid, not the tableid
	 * argument, and the mode is the fixed text 0010000000.
	 */
	public void getMapSQL(LinkedHashMap saveMap,String tableid)
	{
		ArrayList dlst = new ArrayList();


		dlst.add(Access.getUUID());
		dlst.add(tableid);
		dlst.add(fieldid);
		dlst.add("0010000000");
		dlst.add(flowformid);

		ArrayList rlst = (ArrayList)saveMap.get(MAP_INSERT_SQL);
		if(rlst == null)
		{
			rlst = new ArrayList();
			saveMap.put(MAP_INSERT_SQL,rlst);
		}
		
		rlst.add(dlst);
	}
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	public String getFieldno() {
		return fieldno;
	}
	public void setFieldno(String fieldno) {
		this.fieldno = fieldno;
	}
	public String getDivname() {
		return divname;
	}
	public void setDivname(String divname) {
		this.divname = divname;
	}
	public int getDivtop() {
		return divtop;
	}
	public void setDivtop(int divtop) {
		this.divtop = divtop;
	}
	public int getDivleft() {
		return divleft;
	}
	public void setDivleft(int divleft) {
		this.divleft = divleft;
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
	public String getFieldid() {
		return fieldid;
	}
	public void setFieldid(String fieldid) {
		this.fieldid = fieldid;
	}


	public String getFlowformid() {
		return flowformid;
	}


	public void setFlowformid(String flowformid) {
		this.flowformid = flowformid;
	}

}
