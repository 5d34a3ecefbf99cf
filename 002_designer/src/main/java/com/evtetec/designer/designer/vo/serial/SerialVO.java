package com.evtetec.designer.designer.vo.serial;

import com.evtetec.db.Access;
import com.evtetec.designer.designer.StaticFun;
import com.evtetec.designer.designer.vo.ImplSQL;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
  <Pre>
 编码规则数据对象
  </Pre>
 */
public class SerialVO implements ImplSQL {
	public static final String TABLENAME="TF_HORIZON_Number_Format";
	/**
	 * Seven columns, in the order getSQL adds the values.
	 */
	private static final String INSERT_SQL="INSERT INTO " + TABLENAME + "(id,serial_no,serial_name,serial_style,seriallength,note,tablename) values(?,?,?,?,?,?,?)";
	
	private String id; // 编码唯一标识
	private String serialNo; // 编码序列号
	private String serialName; // 编码名称
	private String serialStyle; // 编码格式
	private int seriallength;// 流水号的长度
	private String note; // 备注
	private String tablename;//表名

	/**
	 * Works as a replace. An id of 32 or more characters counts as existing, so a delete by id is
	 * queued before the insert. A null or shorter id is replaced with a new UUID and only the
	 * insert is queued.
	 */
	public void getSQL(LinkedHashMap saveMap){
		ArrayList para = new ArrayList(7);
		if(this.id==null || this.id.length()<32){
			this.id = Access.getUUID();
		}else{
			ArrayList lst = new ArrayList(1);
			lst.add(this.id);
			StaticFun.getInstance().setSQLPara(StaticFun.getInstance().getDeleteMap(saveMap),"DELETE FROM " + TABLENAME + " WHERE ID=?",lst);
		}
		para.add(this.id);
		para.add(this.serialNo);
		para.add(this.serialName);
		para.add(this.serialStyle);
		para.add(new Integer(this.seriallength));
		para.add(this.note);
		para.add(this.tablename);
		
		StaticFun.getInstance().setSQLPara(StaticFun.getInstance().getInsertMap(saveMap),INSERT_SQL,para);
	}
	
	/**
	 * Import uses the same replace logic as a normal save.
	 */
	public void getSQLImport(LinkedHashMap saveMap){
		getSQL(saveMap);
	}
	
	/**
	 * @Method: getId
	 * @Description: 编码唯一标识子类
	 * @return
	 */
	public String getId() {
		return id;
	}
	/**
	 * @Method: setId
	 * @Description: 编码唯一标识子类
	 * @param id
	 */
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * @Method: getSerialNo
	 * @Description: 编码序列号子类
	 * @return
	 */
	public String getSerialNo() {
		return serialNo;
	}
	/**
	 * @Method:setSerialNo
	 * @Description: 编码序列号子类
	 * @param serialNo
	 */
	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}
	/**
	 * @Method: getSerialName
	 * @Description: 编码名称子类
	 * @return
	 */
	public String getSerialName() {
		return serialName;
	}
	/**
	 * @Method:setSerialName
	 * @Description:编码名称子类
	 * @param serialName
	 */
	public void setSerialName(String serialName) {
		this.serialName = serialName;
	}
	/**
	 * @Method: getSerialStyle
	 * @Description: 编码格式子类
	 * @return
	 */
	public String getSerialStyle() {
		return serialStyle;
	}
	/**
	 * @Method:setSerialStyle
	 * @Description: 编码格式子类
	 * @param serialStyle
	 */
	public void setSerialStyle(String serialStyle) {
		this.serialStyle = serialStyle;
	}
	/**
	 * @Method: getNote
	 * @Description: 备注子类
	 * @return
	 */
	
	public String getNote() {
		return note;
	}
	/**
	 * @Method: setNote
	 * @Description: 备注子类
	 * @param note
	 */
	public void setNote(String note) {
		this.note = note;
	}

	/**
	 * @Method: getSeriallength
	 * @Description: 流水号的长度子类
	 * @return
	 */
	public int getSeriallength() {
		return seriallength;
	}
	/**
	 * @Method: setSeriallength
	 * @Description: 流水号的长度子类
	 * @param seriallength
	 */
	public void setSeriallength(int seriallength) {
		this.seriallength = seriallength;
	}
	/**
	 * @Method: getTablename
	 * @Description:表名子类
	 * @return
	 */
	public String getTablename() {
		return tablename;
	}
	/**
	 * @Method: setTablename
	 * @Description: 表名子类
	 * @param tablename
	 */
	public void setTablename(String tablename) {
		this.tablename = tablename;
	}

	

	
	
}
