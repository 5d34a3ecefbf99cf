/*
 * Turns one field definition of a designer table into parameterized SQL for
 * TF_HORIZON_Table_Field. getSQL only registers the 30-column insert. It mixes this class's own
 * id, tableid, fieldname, datatype, isrealfield and length with values read from the inherited
 * FieldInputVO getters. getSQLEasy and getSQLUpdate first register a delete by ID when the id is
 * already 32 characters long. The static helpers register deletes by ID or by TABLEID into
 * whatever map the caller supplies.
 */
package com.evtetec.designer.designer.vo.table;

import com.evtetec.db.Access;
import com.evtetec.designer.designer.StaticFun;
import com.evtetec.designer.designer.vo.ImplSQL;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 表数据定义画面
 */
public class TableFieldVO extends FieldInputVO implements ImplSQL,Serializable {

	private static final long serialVersionUID = 1L;
	public static final String TABLENAME = "TF_HORIZON_Table_Field";
	private static final String INSERT_SQL = 
		"INSERT INTO TF_HORIZON_Table_Field" + 
		"(ID,tableid,fieldname,datatype,isrealfield,length,field_name,inputtype,note,dictid,allownull,field_order,selecttype,defaultvalue,dictname,doccoderule,onclick,onchange,onblur,allownewvalue,signflag,encryptflag,dictlist,sieraltype,txtlinenum,isdefrelation,rfieldid,rfieldname,fielddbSource,sqlvalue)" + 
	" values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	private static final String DEL_SQL = "delete from "+TABLENAME+" where id=?";
	private String id;
	private String tableid;
	private String fieldname;
	/**
	 * Default values written when no setter is called: datatype 0, isrealfield 1 and length 1000.
	 */
	private int datatype = 0;
	private int isrealfield = 1;
	private int length = 1000;
	/**
	 * Never registers a delete, so on an existing row it only adds an insert. An id that is null
	 * or not exactly 32 characters, such as "f7", is replaced with Access.getUUID() before it
	 * becomes the first parameter.
	 */
	public void getSQL(LinkedHashMap saveMap){
		ArrayList dlst = new ArrayList();
		if(id == null || id.length() != 32){
			id = Access.getUUID();
		}
		// The 30 values must stay in the column order of INSERT_SQL. The int values are boxed as
		// Integer for the parameter list.
		dlst.add(id);
		dlst.add(tableid);
		dlst.add(fieldname);
		dlst.add(new Integer(datatype));
		dlst.add(new Integer(isrealfield));
		dlst.add(new Integer(length));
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
		StaticFun.getInstance().setSQLPara(StaticFun.getInstance().getInsertMap(saveMap), 
			INSERT_SQL, 
			dlst);
	}
	/**
	 * Registers the delete through getDeleteSQLByID on the delete map, then registers the insert.
	 * With a null or short id, nothing is deleted and getSQL assigns a new id.
	 */
	public void getSQLEasy(LinkedHashMap saveMap) {
		if(id != null && id.length() == 32) {
			ArrayList lst = new ArrayList(1);
			lst.add(id);
			getDeleteSQLByID(StaticFun.getInstance().getDeleteMap(saveMap), lst);
		}
		getSQL(saveMap);	
	}
	public void getSQLImport(LinkedHashMap saveMap) {
		getSQL(saveMap);
	}
	/**
	 * 直接更新
	 */
	public void getSQLUpdate(LinkedHashMap saveMap){
		// Same effect as getSQLEasy, but it writes DEL_SQL directly. When the id is not 32
		// characters it assigns a new UUID here, and getSQL replaces that value again only if it
		// is not 32 characters long.
		if(id != null && id.length() == 32) {
			ArrayList<String> dlst = new ArrayList<String>(1);
			dlst.add(id);
			StaticFun.getInstance().setSQLPara(StaticFun.getInstance().getDeleteMap(saveMap), 
				DEL_SQL, 
				dlst);
		}else{
			id = Access.getUUID();
		}
		getSQL(saveMap);
	}
	
	public void setId(String id) {
		this.id = id;
	}
	public String getId() {
		return id;
	}
	public static void getDeleteSQLByID(LinkedHashMap saveMap, ArrayList lst) {
		StaticFun.getInstance().setSQLPara(saveMap, "DELETE FROM " + 
			TABLENAME + " WHERE ID=?", lst);
	}
	/**
	 * Wraps the single table id in a one-element list and delegates to the list overload. That
	 * overload registers a delete matching every row with that TABLEID.
	 */
	public static void getDeleteSQLByTableID(LinkedHashMap saveMap, String tableid) {
		ArrayList lst = new ArrayList(1);
		lst.add(tableid);
		getDeleteSQLByTableID(saveMap, lst);
	}
	public static void getDeleteSQLByTableID(LinkedHashMap saveMap, ArrayList lst) {
		StaticFun.getInstance().setSQLPara(saveMap, "DELETE FROM " + 
			TABLENAME + " WHERE TABLEID=?", lst);
	}
	/**
	 * @return Returns the tableid.
	 */
	public String getTableid() {
		return tableid;
	}
	/**
	 * @param tableid The tableid to set.
	 */
	public void setTableid(String tableid) {
		this.tableid = tableid;
	}
	/**
	 * @return Returns the fieldname.
	 */
	public String getFieldname() {
		return fieldname;
	}
	/**
	 * @param fieldname The fieldname to set.
	 */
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
	 * @return Returns the datatype.
	 */
	public int getDatatype() {
		return datatype;
	}
	/**
	 * @param datatype The datatype to set.
	 */
	public void setDatatype(int datatype) {
		this.datatype = datatype;
	}
	/**
	 * @return Returns the length.
	 */
	public int getLength() {
		return length;
	}
	/**
	 * @param length The length to set.
	 */
	public void setLength(int length) {
		this.length = length;
	}
}
