/*
 * Turns one form-field definition into parameterized statements on the field table. getSQL builds
 * a 35-value insert from this object's own columns followed by the inherited input settings, and
 * getSQLEasy and getSQLUpdate first queue a delete by id when the id is already 32 characters
 * long. The static helpers add deletes by row id or by owning table id. Statements and value lists
 * go to StaticFun.setSQLPara; instance methods pick the map with getInsertMap or getDeleteMap on
 * the caller's saveMap, while the static helpers write to the map they are given.
 */
package com.evtetec.designer.designer.vo.table;

import com.evtetec.db.Access;
import com.evtetec.designer.designer.StaticFun;
import com.evtetec.designer.designer.vo.ImplSQL;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;

//表单字段
/**
 * 第三方数据库的字段，不能保存到协同数据库中，因此这里增加第三方数据库字段的属性<br>
 * 1. isthirddb:=1 代表是第三方数据库的字段<br>
 * 2. fielddbSource(varchar 255)：字段来源，即指明该字段是从第三方哪个系统、第三方哪个表里面来的。这个字段的存储用hashmap<br>
 * 3. 增加支持两库关系字段id RFIELDID(varchar(255)) 和两库关系简称RFIELDNAME(varchar(255))
 */
public class TableFieldVO extends FieldInputVO implements ImplSQL , Serializable  {
	private static final long serialVersionUID = 1L;
	//-------------------------------------------------------------数据库属性----------------------------------------------------------------------------------
	public static final String TABLENAME = "TF_HORIZON_Table_Field";
	//SQL语句
	private static final String INSERT_SQL =
		"INSERT INTO "+TABLENAME+"(ID,tableid,fieldname,datatype,isrealfield,length,field_name,inputtype,note,dictid,allownull,field_order,selecttype,defaultvalue,dictname," +
		"doccoderule,onclick,onchange,onblur,allownewvalue,signflag,encryptflag,dictlist,sieraltype,txtlinenum,isdefrelation,rfieldid," +
		"rfieldname,fielddbSource,sqlvalue,f0,f1,f2,f3,f4) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	/**
	 * Same statement that getDeleteSQLByID builds; getSQLUpdate uses this constant, whereas
	 * getSQLEasy goes through that helper.
	 */
	private static final String DEL_SQL = "delete from TF_HORIZON_Table_Field where id=?";
	
	private String id;					//字段Id
	private String tableid;					//表Id
	/**
	 * Distinct from the inherited fieldName: this value fills the fieldname column, while
	 * getFieldName() fills field_name.
	 */
	private String fieldname;				//字段名称
	private int datatype = 0;				//字段数据类型 (0 -- VarChar(x), 1 -- number, 2 -- date/datetime, 3 --  decimal(x, y))
	private int isrealfield = 1;		// 是否是实字段(0 -- 虚拟字段，不生成数据库字段 1 -- 实字段，生成数据库字段)	
	/**
	 * Defaults to 1000 and is written as is; nothing checks it against datatype.
	 */
	private int length = 1000;				//字段长度
	
	/**
	 * Appends one insert. An id that is null or not 32 characters long is first replaced by
	 * Access.getUUID(), and the object keeps that id, so later calls reuse it. Values are added in
	 * exactly the column order of INSERT_SQL, so adding a column means editing both in step; ints
	 * are boxed because the list holds objects. No delete is queued here; callers replacing a
	 * stored row use getSQLEasy or getSQLUpdate.
	 */
	public void getSQL(LinkedHashMap saveMap)
	{
		ArrayList dlst = new ArrayList();
		if(id == null || id.length() != 32) 
			id = Access.getUUID();
		dlst.add(id);
		dlst.add(tableid);
		dlst.add(fieldname);
		dlst.add(new Integer(datatype));
		dlst.add(new Integer(isrealfield));
		dlst.add(new Integer(length));
		
		//-------------TD_HORIZON_FIELD_INPUT-同名字段 START---------
		dlst.add(getFieldName());
		dlst.add(new Integer(getInputtype()));
		dlst.add(getNote());
		dlst.add(getDictid());
		dlst.add(new Integer(getAllownull()));
		dlst.add(new Integer(getFieldOrder()));
		dlst.add(new Integer(getSelecttype()));
		dlst.add(getDefaultvalue());
		dlst.add(getDictname());
		dlst.add(getDoccoderule());
		dlst.add(getOnclick());
		dlst.add(getOnchange());
		dlst.add(getOnblur());
		dlst.add(new Integer(getAllownewvalue()));
		dlst.add(new Integer(getSignflag()));
		dlst.add(new Integer(getEncryptflag()));
		dlst.add(getDictlist());
		dlst.add(new Integer(getSieraltype()));
		dlst.add(new Integer(getTxtlinenum()));
		dlst.add(new Integer(getIsdefrelation()));
		dlst.add(getRfieldid());
		dlst.add(getRfieldname());
		dlst.add(getFielddbsource());
		dlst.add(getSqlvalue());
		dlst.add(getF0());
		dlst.add(getF1());
		dlst.add(getF2());
		dlst.add(getF3());
		dlst.add(getF4());
		//-------------TD_HORIZON_FIELD_INPUT-同名字段 END---------
		
		StaticFun.getInstance().setSQLPara(StaticFun.getInstance().getInsertMap(saveMap),INSERT_SQL,dlst);
	}
	/**
	 * Only a 32-character id counts as stored; its delete goes to the delete map before getSQL
	 * adds the insert. Example: a 32-character id gives a delete and an insert under that id; a
	 * null id gives only an insert under a fresh id.
	 */
	public void getSQLEasy(LinkedHashMap saveMap){
		if(id != null && id.length() == 32){
			ArrayList lst = new ArrayList(1);
			lst.add(id);
			getDeleteSQLByID(StaticFun.getInstance().getDeleteMap(saveMap),lst);
			
		}
		this.getSQL(saveMap);
	}

	/**
	 * 直接调用getSQL()
	 */
	@Override
	public void getSQLImport(LinkedHashMap saveMap){
		this.getSQL(saveMap);
	}
	
	/**
	 * Like getSQLEasy, but it issues DEL_SQL directly and assigns the new id itself when the
	 * current one is not 32 characters, before getSQL runs.
	 */
	public void getSQLUpdate(LinkedHashMap saveMap) {
		if(id != null && id.length() == 32){
			ArrayList dlst = new ArrayList(1);
			dlst.add(id);
			StaticFun.getInstance().setSQLPara(StaticFun.getInstance().getDeleteMap(saveMap),DEL_SQL,dlst);
		}else
			id = Access.getUUID();
		
		getSQL(saveMap);
	}

	/**
	 * lst supplies the value for the single id placeholder.
	 */
	public static void getDeleteSQLByID(LinkedHashMap saveMap, ArrayList lst)
	{
		StaticFun.getInstance().setSQLPara(saveMap,"DELETE FROM "+TABLENAME +" WHERE ID=?",lst);
	}
	
	/**
	 * Wraps the one table id in a list and delegates to the list form, which targets every field
	 * row of that table.
	 */
	public static void getDeleteSQLByTableID(LinkedHashMap saveMap, String tableid)
	{
		ArrayList lst = new ArrayList(1);
		lst.add(tableid);
		getDeleteSQLByTableID(saveMap,lst);
	}
	
	public static void getDeleteSQLByTableID(LinkedHashMap saveMap, ArrayList lst)
	{
		StaticFun.getInstance().setSQLPara(saveMap,"DELETE FROM "+TABLENAME+" WHERE TABLEID=?",lst);
	}
	
	public void setId(String id) {
		this.id = id;
	}
	public String getId() {
		return id;
	}
	public String getTableid() {
		return tableid;
	}
	public void setTableid(String tableid) {
		this.tableid = tableid;
	}
	public String getFieldname() {
		return fieldname;
	}
	public void setFieldname(String fieldname) {
		this.fieldname = fieldname;
	}
	public int getIsrealfield() {
		return isrealfield;
	}
	public void setIsrealfield(int isrealfield) {
		this.isrealfield = isrealfield;
	}
	/**
	 * 字段数据类型 (0 -- VarChar(x), 1 -- number, 2 -- date/datetime, 3 --  decimal(x, y))
	 * @return
	 */
	public int getDatatype() {
		return datatype;
	}
	public void setDatatype(int datatype) {
		this.datatype = datatype;
	}
	public int getLength() {
		return length;
	}
	public void setLength(int length) {
		this.length = length;
	}
}
