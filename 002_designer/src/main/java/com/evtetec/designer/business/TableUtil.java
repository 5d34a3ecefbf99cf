/*
 * Manages table definitions kept in TF_HORIZON_TABLE and TF_HORIZON_Table_Field. It turns them
 * into physical tables, companion auth tables and column changes for the database type that
 * StaticFun reports for a dbIdentifier. Reads and single deletes go straight through
 * DesignerAccess. Writes are gathered as SQL keys in a LinkedHashMap, which keeps insertion order,
 * and are passed to DesignerAccess.executeMultiUpdate in one call. Each getCreateSQLFor* builder
 * appends a column list with a trailing comma, which the caller either trims or follows with more
 * columns. The alter helpers build one statement per column to add or widen.
 */
package com.evtetec.designer.business;

import com.evtetec.designer.designer.DesignerAccess;
import com.evtetec.designer.designer.StaticFun;
import com.evtetec.designer.designer.vo.table.TableFieldVO;
import com.evtetec.designer.designer.vo.table.TableVO;
import com.evtetec.module.TableColumn;
import com.evtetec.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 表定义处理操作类
 */
public class TableUtil {
	/**
	 * Volatile so that the double-checked locking in getInstance publishes a fully built instance
	 * to other threads.
	 */
	private static volatile TableUtil  singleClass ; 
	/**
     * 获得单例对象
     * @return
     */
    public static TableUtil getInstance(){
    	// The first check skips locking once the instance exists. The second check, inside the
    	// lock, stops two threads that both saw null from each constructing an instance.
    	if(singleClass==null){
    		synchronized(TableUtil.class){
    			if(singleClass==null){
    				singleClass = new TableUtil();
    			}
    		}
    	}
        return singleClass;
    }
    private TableUtil(){
    	
    }
    
    /***
     * 获取表定义对象，包括字段明细
     * @param tableid
     * @param dbIdentifier
     * @return
     */
    public TableVO getTableObj(String tableid,String dbIdentifier){
    	List lst = new ArrayList(1);
    	lst.add(tableid);
    	//查询表定义及所属应用
    	TableVO obj = (TableVO)DesignerAccess.getSingleObject("select a.*,b.appid from TF_HORIZON_TABLE a,TSR_HORIZON_Module_Design b where a.id=? and a.id=b.typeid",lst,TableVO.class,dbIdentifier);
    	if(obj!=null){
    		//查询字段信息
    		List fields =(List) DesignerAccess.getMultiObject("select a.*,b.serial_name from TF_HORIZON_Table_Field a left join TF_HORIZON_Number_Format b  on a.doccoderule=b.id where tableid=? order by a.field_order",lst,TableFieldVO.class,dbIdentifier);
    		// An empty list replaces null so callers can iterate the fields without a null check.
    		if(fields==null){
    			fields = new ArrayList(0);
    		}
    		obj.setFields(fields);
    	}
    	return obj;
    }
    
    /***
     * 保存表对象到数据库
     * @param tableVo
     * @param dbIdentifier
     * @return
     */
    public String saveTableObj(TableVO tableVo,String dbIdentifier){
    	LinkedHashMap saveMap = StaticFun.getInstance().getNewSaveMap();
    	// The name is trimmed before getSQL builds the statements, so leading or trailing spaces
    	// are not saved.
    	tableVo.setTablename(tableVo.getTablename().trim());
    	tableVo.getSQL(saveMap);
    	// Returns the definition id on success and an empty string on failure.
    	// createTable(TableVO) treats a 32-character result as success.
    	if(DesignerAccess.executeMultiUpdate(StaticFun.getInstance().getAllSaveMap(saveMap),dbIdentifier)){
    		return tableVo.getId();
    	}else{
    		return "";
    	}
    }
    /**
     * Deletes a definition, its forms and its number-format rows in one executeMultiUpdate batch.
     * It returns false without changing anything when no TF_HORIZON_TABLE row has the id. The
     * physical table itself is not dropped here.
     */
    public boolean delTableObj(String id,String dbIdentifier){
    	LinkedHashMap saveMap = new LinkedHashMap();
    	//查询需要删除的表信息
    	List params = new ArrayList(1);
    	params.add(id);
    	List tblname = DesignerAccess.getSingleList("select tablename from TF_HORIZON_TABLE where id=?",params,dbIdentifier);
    	if(tblname!=null && tblname.size()!=0){
    		TableVO.getDeleteSQL(saveMap, id);
    		//删除相关表单定义
    		FormUtil.getInstance().delFormObjByTableId(saveMap, id,dbIdentifier);
    		// Only the first returned name is used for the number-format delete.
    		String tablename = (String) tblname.get(0);
    		//单据头自动编码
    		String sql = "delete from TF_HORIZON_Number_Format where tablename='"+tablename+"'";
    		saveMap.put(sql, null);
    		return DesignerAccess.executeMultiUpdate(saveMap,dbIdentifier);
    	}else{
    		return false;
    	}
    	
    }
    /**
     * 删除应用模型下面的所有表定义对象
     * @param saveMap
     * @param id
     * @param dbIdentifier
     */
    public void delTableObjByAppId(LinkedHashMap saveMap,String id,String dbIdentifier){
    	// Statements are only appended to the caller's saveMap and nothing is executed here, so
    	// the caller decides when the batch runs. A null list leaves saveMap unchanged.
    	List tablelist = getAllTablesByAppId(id,dbIdentifier);
    	if(tablelist==null){
    		return;
    	}
    	int n = tablelist.size();
    	for(int i=0;i<n;i++){
    		TableVO tmpTable = (TableVO)tablelist.get(i);
    		TableVO.getDeleteSQL(saveMap, tmpTable.getId());
    		//删除相关表单定义
        	FormUtil.getInstance().delFormObjByTableId(saveMap, tmpTable.getId(),dbIdentifier);
    	}
    }
    /**
     * 根据表名获取相关数据表的所有字段
     * @param tableid
     * @param tableName
     * @param dbIdentifier
     * @return
     */
    public List getAllFieldsByTableID(String tableid,String tableName,String dbIdentifier){
    	// Builds unsaved field definitions from the live database columns of tableName, not from
    	// stored definitions, and returns null when the column map is null. Each field gets a
    	// fresh UUID and the given table id, and its name is upper-cased, e.g. column order_no
    	// becomes ORDER_NO. Order follows the map's key iteration.
    	Map allfield = DesignerAccess.getTableColumnMsg(tableName,false,dbIdentifier);
    	if(allfield==null){
    		return null;
    	}
    	List allList = new ArrayList();
    	Iterator it = allfield.keySet().iterator();
    	while(it.hasNext()){
    		String fieldName = (String)it.next();
    		TableFieldVO tmpObj = new TableFieldVO();
    		tmpObj.setId(DesignerAccess.getUUID());
    		tmpObj.setTableid(tableid);
    		tmpObj.setFieldname(fieldName.toUpperCase());
    		// The fieldname and fieldName setters both receive the same upper-cased value.
    		tmpObj.setFieldName(fieldName.toUpperCase());
    		allList.add(tmpObj);
    	}
    	return allList;
    }
    /***
     * 校验这张表是否已经有了真实的表了，判断这个依据是根据表名在数据库中查找
     * @param tablename
     * @param dbIdentifier
     * @return
     */
    public boolean tableIsReady(String tablename,String dbIdentifier){
    	return StaticFun.getInstance().checkTableIsReady(tablename, dbIdentifier);
    }
	/**
	 * 校验提交的记录是否存在
	 * @param tableid
	 * @param tablename
	 * @param dbIdentifier
	 * @return
	 */
	public boolean validTableRepeat(String tableid,String tablename,String dbIdentifier){
		// Returns true when another definition already uses tablename. When tableid is given, that
		// row is excluded, so re-saving an existing table under its current name is not reported
		// as a repeat. With no tableid, every row counts.
		StringBuffer sb = new StringBuffer();
		sb.append("select id from tf_horizon_table where 1=1");
		List lstConditions = new ArrayList();
		if(StringUtil.hasValue(tableid)){
			sb.append(" and id!=?");
			lstConditions.add(tableid);
		}
		sb.append(" and tablename=?");
		lstConditions.add(tablename);
		List lst = DesignerAccess.getMultiList(sb.toString(), lstConditions, dbIdentifier);
		if(lst!=null && lst.size()>0){
			return true;
		}else{
			return false;
		}
	}
    /**
     * 创建物理表
     * @param tableVo
     * @param dbIdentifier
     * @return "2":建表并保存定义成功,"3":建表成功但保存定义失败,"0":建表失败,"1":表字段定义为空
     */
    public String createTable(TableVO tableVo,String dbIdentifier)
    {
    	LinkedHashMap saveMap = new LinkedHashMap();
    	// Only dbtype 0 to 4 have a column builder. -1 returns a message instead of a status code,
    	// and any other value leaves sql empty and ends in status "1".
    	int dbtype = StaticFun.getInstance().getDBType(dbIdentifier);
    	if(dbtype ==-1){
    		//无法获取当前数据库类型
    		return "无法获取当前数据库类型";
    	}
    	String tablename = tableVo.getTablename();//表名
    	List fields = tableVo.getFields();//所有明细字段
    	//创建SQL
    	StringBuffer sql = new StringBuffer();
    	if(dbtype == 0){
    		getCreateSQLForOracl(fields,sql);
    	}else if(dbtype==1){//MYSQL
    		getCreateSQLForMysql(fields,sql);
    	}else if(dbtype==2){
    		getCreateSQLForSqlserver(fields, sql);
    	}else if(dbtype==3){
    		getCreateSQLForDb2(fields, sql);
    	}else if(dbtype==4){
    		getCreateSQLForDM(fields,sql);
    	}
    	// sql also stays empty when no field is real (isrealfield 0 on every field), which yields
    	// "1" without any database change.
    	if(sql.length()>0){
    		// An existing physical table is dropped before it is re-created, so its rows are lost.
    		// The LinkedHashMap keeps the drop ahead of the auth and create statements.
    		if(tableIsReady(tablename,dbIdentifier)){
    			//表已经存在，需要先删除原表
    			saveMap.put("drop table "+tablename,null);
    		}
    		//创建授权表
    		createAuthTable(tablename,dbtype,saveMap,dbIdentifier);
    		//有字段定义，去掉末尾的逗号
    		sql.deleteCharAt(sql.length()-1);
    		// Every builder ends each column with a comma, so the last comma is removed before
    		// wrapping. For example, "A  VARCHAR2(400),B  NUMBER(10)," becomes create table T(A
    		// VARCHAR2(400),B  NUMBER(10)).
    		sql.insert(0, "create table "+tablename+"(");
    		sql.append(")");
    		saveMap.put(sql.toString(),null);
    		//执行创建表的操作
        	boolean result = DesignerAccess.executeMultiUpdate(saveMap,dbIdentifier);
        	if(result){
        		//保存表定义信息
        		String saveResult = saveTableObj(tableVo,dbIdentifier);
        		// saveTableObj returns the id or an empty string, and ids here are 32 characters,
        		// so length 32 gives "2". An empty result has length 0 and gives "3", with the
        		// physical table already created.
        		if(saveResult.length()==32){
        			return "2";
        		}else{
        			return "3";
        		}
        	}else{
        		//创建表失败
        		return "0";
        	}
    	}else{
    		//没有字段定义，直接提示错误
    		return "1";
    	}
    }
    /**
     * Appends one "name type," entry per field whose isrealfield is not 0. Fields marked 0 exist
     * only in the definition. Datatype codes 1 and 2 give NUMBER(10), 4 gives BLOB, 7 gives CLOB,
     * and any other code gives a VARCHAR2 whose length defaults to 400 when 0, e.g. length 50
     * gives VARCHAR2(50).
     */
    public void getCreateSQLForOracl(List fields,StringBuffer sql){

    	int n = fields.size();
    	for(int i=0;i<n;i++){
    		TableFieldVO tmpObj = (TableFieldVO)fields.get(i);
    		if(tmpObj.getIsrealfield()==0){
        		continue;//不是正式的字段，不用新建
        	}
    		sql.append(tmpObj.getFieldname()).append(" ");
    		int ty = tmpObj.getDatatype();
    		switch (ty) {
    		case 1:
    		case 2:
    			sql.append(" NUMBER(10),");
    			break;
    		// The default label sits between cases but is still taken only when no case matches,
    		// so codes 4 and 7 never reach it.
    		default:
    			sql.append(" VARCHAR2(").append(tmpObj.getLength()==0?400:tmpObj.getLength()).append("),");
    			break;
    		case 4:
    			sql.append(" BLOB,");
    			break;
    		case 7:
    			sql.append(" CLOB,");
    			break;
    		}
    	}
    }
	/**
	 * Uses the same filtering and trailing-comma layout as the other builders. Codes 1 and 2 map
	 * to int, 4 to longblob, 7 to longtext, and others to VARCHAR, with 400 for a zero length.
	 */
	public void getCreateSQLForMysql(List fields, StringBuffer sql) {

		int n = fields.size();
		for(int i=0;i<n;i++){
			TableFieldVO tmpObj = (TableFieldVO)fields.get(i);
			if(tmpObj.getIsrealfield()==0){
				continue;//不是正式的字段，不用新建
			}
			sql.append(tmpObj.getFieldname()).append(" ");
			int ty = tmpObj.getDatatype();
			switch (ty) {
    			case 1:
    			case 2:
    				sql.append(" int,");
    				break;
    			default:
    				sql.append(" VARCHAR(").append(tmpObj.getLength()==0?400:tmpObj.getLength()).append("),");
    				break;
    			case 4:
    				sql.append(" longblob,");
    			break;
    			case 7:
    				sql.append(" longtext,");
    			break;
			}
		}
	}

	/**
	 * Codes 1 and 2 give numeric, 4 gives varbinary(max), 7 gives varchar(max), and others give
	 * VARCHAR with 400 for a zero length.
	 */
	public void getCreateSQLForSqlserver(List fields,StringBuffer sql){
		int n = fields.size();
    	for(int i=0;i<n;i++){
    		TableFieldVO tmpObj = (TableFieldVO)fields.get(i);
    		if(tmpObj.getIsrealfield()==0){
        		continue;//不是正式的字段，不用新建
        	}
			sql.append(tmpObj.getFieldname()).append(" ");
			int ty = tmpObj.getDatatype();
			switch (ty) {
    			case 1:
    			case 2:
    				sql.append(" numeric,");
    				break;
    			default:
    				sql.append(" VARCHAR(").append(tmpObj.getLength()==0?400:tmpObj.getLength()).append("),");
    				break;
    			case 4:
    				sql.append(" varbinary(max),");
    			break;
    			case 7:
    				sql.append(" varchar(max),");
    			break;
			}
    	}
	}
	/**
	 * Codes 1 and 2 give numeric, 4 gives BLOB, 7 gives CLOB, and others give VARCHAR with 400 for
	 * a zero length.
	 */
	public void getCreateSQLForDb2(List fields,StringBuffer sql){
		int n = fields.size();
    	for(int i=0;i<n;i++){
    		TableFieldVO tmpObj = (TableFieldVO)fields.get(i);
    		if(tmpObj.getIsrealfield()==0){
        		continue;//不是正式的字段，不用新建
        	}
			sql.append(tmpObj.getFieldname()).append(" ");
			int ty = tmpObj.getDatatype();
			switch (ty) {
    			case 1:
    			case 2:
    				sql.append(" numeric,");
    				break;
    			default:
    				sql.append(" VARCHAR(").append(tmpObj.getLength()==0?400:tmpObj.getLength()).append("),");
    				break;
    			case 4:
    				sql.append(" BLOB,");
    			break;
    			case 7:
    				sql.append(" CLOB,");
    			break;
			}
    	}
	}
	/**
	 * Produces the same type mapping as getCreateSQLForDb2.
	 */
	public void getCreateSQLForDM(List fields,StringBuffer sql){
		int n = fields.size();
    	for(int i=0;i<n;i++){
    		TableFieldVO tmpObj = (TableFieldVO)fields.get(i);
    		if(tmpObj.getIsrealfield()==0){
        		continue;//不是正式的字段，不用新建
        	}
    		sql.append(tmpObj.getFieldname()).append(" ");
    		int ty = tmpObj.getDatatype();
    		switch (ty) {
    		case 1:
    		case 2:
    			sql.append(" numeric,");
    			break;
    		default:
    			sql.append(" VARCHAR(").append(tmpObj.getLength()==0?400:tmpObj.getLength()).append("),");
    			break;
    		case 4:
    			sql.append(" BLOB,");
    			break;
    		case 7:
    			sql.append(" CLOB,");
    			break;
    		}
    	}
	}
	//获取所有的表信息
	public List getAllTables(String dbIdentifier){
		// Loads every table definition with its appid, ordered by appid. Because of the inner
		// join, only tables that have a module-design row are returned.
		List lst = DesignerAccess.getMultiObject("select a.appid,b.* from TF_HORIZON_TABLE b,TSR_HORIZON_Module_Design a where b.id = a.TYPEID order by a.appid",null,TableVO.class,dbIdentifier);
		return lst;
	}
	/**
	 * 根据租户代码获取应用下的所有表
	 * @param dbIdentifier
	 * @param tenantCode
	 * @return
	 */
	public List getAllTablesByTenantCode(String dbIdentifier,String tenantCode){
		// Runs the same query as getAllTables and returns all definitions ordered by appid.
		List lst = DesignerAccess.getMultiObject("select a.appid,b.* from TF_HORIZON_TABLE b,TSR_HORIZON_Module_Design a where b.id = a.TYPEID order by a.appid",null,TableVO.class,dbIdentifier);
		return lst;
	}
	/***
	 * 获取应用下面的所有的表
	 * @param appid
	 * @param dbIdentifier
	 * @return
	 */
	public List getAllTablesByAppId(String appid,String dbIdentifier){
		List list = new ArrayList(1);
		list.add(appid);
		// Results are ordered by table name. delTableObjByAppId walks this list.
		List lst = DesignerAccess.getMultiObject("select t.* from TF_HORIZON_TABLE t,TSR_HORIZON_Module_Design b where t.id = b.TYPEID and b.appid=? order by t.tablename",list,TableVO.class,dbIdentifier);
		return lst;
	}
	
	/***
	 * 根据自定义的信息创建真正的物理表
	 * @param fields
	 * @param tablename
	 * @param saveMap
	 * @param isnew
	 * @param dbIdentifier
	 * @return
	 */
	public String createTable(List fields,String tablename,LinkedHashMap saveMap,boolean isnew,String dbIdentifier)
	{
		// Unlike createTable(TableVO), this variant only queues statements in the caller's saveMap
		// and executes nothing. It returns "" unless the database type cannot be read, in which
		// case it returns a message.
		String alterTable="";
    	int dbtype = StaticFun.getInstance().getDBType(dbIdentifier);
    	if(dbtype ==-1){
    		//无法获取当前数据库类型
    		return "无法获取当前数据库类型。";
    	}
    	//创建SQL
    	StringBuffer sql = new StringBuffer();
    	/***
    	 * 对于已经存在的表，不存在的字段需要新增，过长的字段需要修改
    	 */
    	if(!isnew){
    		//表已经存在，需要校验字段是否都存在
    		Map allfield = DesignerAccess.getTableColumnMsg(tablename,false,dbIdentifier);
    		// For an existing table, each real field is looked up by its exact name in the live
    		// column map. Missing columns are added. A column is altered only when the defined
    		// length exceeds its current size: size 100 with length 200 is widened, while length
    		// 50 or 0 is left alone. Columns are not shrunk or dropped.
    		int n = fields.size();
        	for(int i=0;i<n;i++){
        		TableFieldVO tmpObj = (TableFieldVO)fields.get(i);
        		if(tmpObj.getIsrealfield()==0){
            		continue;//不是正式的字段，跳过不管
            	}
        		String fieldname = tmpObj.getFieldname();
        		TableColumn tbcolumn = (TableColumn)allfield.get(fieldname);
        		if(tbcolumn==null){
        			//原表结构不存在该字段，新增
        			addTableColumn(dbtype,tablename,fieldname,tmpObj.getDatatype(), tmpObj.getLength(), saveMap);
        		}else{
        			//原表结构存在该字段，判断原字段长度
        			int len = tbcolumn.getColumnSize();
        			if(tmpObj.getLength()>len){
        				//需要修改表字段长度
        				chgTableColumnLength(dbtype,tablename, fieldname, tmpObj.getDatatype(), tmpObj.getLength(), saveMap);
        			}
        		}
        	}
    		//需要创建授权表
    		createAuthTable(tablename, dbtype, saveMap, dbIdentifier);
    		
    		// Existing tables return here, so ID and PARENTID are added only to new tables.
    		return "";
    	}
    	if(dbtype == 0){
    		getCreateSQLForOracl(fields,sql);
    		// No trailing-comma removal is needed because ID and PARENTID follow the builder's
    		// last comma. When no field is real they are the only columns, so sql is non-empty for
    		// every dbtype from 0 to 4.
    		sql.append("ID VARCHAR2(32),PARENTID VARCHAR2(32)");
    	}else if(dbtype==1){//MYSQL
    		getCreateSQLForMysql(fields,sql);
    		sql.append("ID VARCHAR(32),PARENTID VARCHAR(32)");
    	}else if(dbtype==2){
    		getCreateSQLForSqlserver(fields, sql);
    		sql.append("ID VARCHAR(32),PARENTID VARCHAR(32)");
    	}else if(dbtype==3){
    		getCreateSQLForDb2(fields, sql);
    		sql.append("ID VARCHAR(32),PARENTID VARCHAR(32)");
    	}else if(dbtype==4){
    		getCreateSQLForDM(fields, sql);
    		sql.append("ID VARCHAR(32),PARENTID VARCHAR(32)");
    	}
    	
    	// sql is empty only for a dbtype outside 0 to 4, in which case neither the table nor its
    	// auth table is queued.
    	if(sql.length()>0){
    		sql.insert(0, "create table "+tablename+"(");
    		sql.append(")");
    		saveMap.put(sql.toString(),null);
    		//需要创建授权表
    		createAuthTable(tablename, dbtype, saveMap, dbIdentifier);
    	}
		return alterTable;
	
	}
	/**
	 * Queues a companion tablename_auth table with ID, DATA_ID, OBJECT_ID, OBJECT_TYPE, ORDER_NO
	 * and STATUS columns. Nothing is queued when tableIsReady reports tablename + "_AUTH" as
	 * present. dbtype 0 gets VARCHAR2 columns and every other type gets VARCHAR.
	 */
	private void createAuthTable(String tablename,int dbtype,LinkedHashMap saveMap,String dbIdentifier){
		if(tableIsReady(tablename+"_AUTH",dbIdentifier)){
			return;
		}
		StringBuffer auth = new StringBuffer();
		auth.append("create table ").append(tablename).append("_auth").append("(");
		if(dbtype == 0){
			auth.append("   ID          VARCHAR2(32),").append("   DATA_ID     VARCHAR2(32),").append("   OBJECT_ID   VARCHAR2(32),").append("   OBJECT_TYPE VARCHAR2(32),").append("   ORDER_NO    VARCHAR2(5),").append("   STATUS      VARCHAR2(50)");
		}else{
			auth.append("   ID          VARCHAR(32),").append("   DATA_ID     VARCHAR(32),").append("   OBJECT_ID   VARCHAR(32),").append("   OBJECT_TYPE VARCHAR(32),").append("   ORDER_NO    VARCHAR(5),").append("   STATUS      VARCHAR(50)");
		}
		auth.append(")");
		saveMap.put(auth.toString(),null);
		
	}
	/**
	 * Dispatches to the dialect helper with action "add". Types 3 and 4 share one helper that
	 * branches on dbtype. Any other dbtype queues nothing.
	 */
	private void addTableColumn(int dbtype,String tablename,String column,int datatype,int len,LinkedHashMap saveMap){
		switch(dbtype){
		case 0:
			saveMap.put(addOrChangeColumnForOracl("add", tablename, column, datatype, len),null);
			break;
		case 1:
			saveMap.put(addOrChangeColumnForMySQL("add", tablename, column, datatype, len),null);
			break;
		case 2:
			saveMap.put(addOrChangeColumnForSQLServer("add", tablename, column, datatype, len),null);
			break;
		case 3:
		case 4:
			saveMap.put(addOrChangeColumnForDB2OrDM(dbtype, "add", tablename, column, datatype, len),null);
			break;
		}
		
	}
	/**
	 * Uses the same dispatch with action "modify", which each helper turns into its own alter
	 * syntax.
	 */
	private void chgTableColumnLength(int dbtype,String tablename,String column,int datatype,int len,LinkedHashMap saveMap ){
		switch(dbtype){
		case 0:
			saveMap.put(addOrChangeColumnForOracl("modify", tablename, column, datatype, len),null);
			break;
		case 1:
			saveMap.put(addOrChangeColumnForMySQL("modify", tablename, column, datatype, len),null);
			break;
		case 2:
			saveMap.put(addOrChangeColumnForSQLServer("modify", tablename, column, datatype, len),null);
			break;
		case 3:
		case 4:
			saveMap.put(addOrChangeColumnForDB2OrDM(dbtype, "modify", tablename, column, datatype, len),null);
			break;
		}
	}
	/****
	 * 组织Oracl数据库修改字段的SQL（新增字段和修改字段均适用）
	 * @param action
	 * @param tablename
	 * @param column
	 * @param datatype
	 * @param len
	 * @return
	 */
	private String addOrChangeColumnForOracl(String action,String tablename,String column,int datatype,int len){
		// Inserts the action word as given. For example, a zero length gives alter table T add(COL
		// VARCHAR2(400)), and code 1 gives alter table T modify(COL NUMBER(10)).
		StringBuffer sql = new StringBuffer();
		sql.append("alter table ").append(tablename).append(" ").append(action).append("(").append(column);
		switch(datatype){
		case 1:
		case 2:
			sql.append(" NUMBER(10)");
			break;
		default:
			sql.append(" VARCHAR2(").append(len==0?400:len).append(")");
			break;
		case 4:
			sql.append(" BLOB");
			break;
		case 7:
			sql.append(" CLOB");
			break;
		}
		sql.append(")");
		return sql.toString();
	}
	private String addOrChangeColumnForSQLServer(String action,String tablename,String column,int datatype,int len){
		StringBuffer sql = new StringBuffer();
		// "modify" becomes "alter column" and the statement has no parentheses, e.g. alter table T
		// alter column COL VARCHAR(200) or alter table T add COL numeric.
		sql.append("alter table ").append(tablename).append(" ").append("modify".equals(action)?"alter column":action).append(" ").append(column);
		switch(datatype){
		case 1:
		case 2:
			sql.append(" numeric");
			break;
		default:
			sql.append(" VARCHAR(").append(len==0?400:len).append(")");
			break;
		case 4:
			sql.append(" varbinary(max)");
			break;
		case 7:
			sql.append(" varchar(max)");
			break;
		}
		return sql.toString();
	}
	private String addOrChangeColumnForMySQL(String action,String tablename,String column,int datatype,int len){
		StringBuffer sql = new StringBuffer();
		// Follows the same parenthesized layout as the Oracl helper, e.g. alter table T add(COL
		// int) or alter table T modify(COL VARCHAR(400)).
		sql.append("alter table ").append(tablename).append(" ").append(action).append("(").append(column);
		switch(datatype){
		case 1:
		case 2:
			sql.append(" int");
			break;
		default:
			sql.append(" VARCHAR(").append(len==0?400:len).append(")");
			break;
		case 4:
			sql.append(" longblob");
			break;
		case 7:
			sql.append(" longtext");
			break;
		}
		sql.append(")");
		return sql.toString();
	}
	private String addOrChangeColumnForDB2OrDM(int dbtype,String action,String tablename,String column,int datatype,int len){
		StringBuffer sql = new StringBuffer();
		sql.append("alter table ").append(tablename);
		// Any action other than "add" is treated as a change. dbtype 3 gives alter column COL set
		// data type VARCHAR(200), and dbtype 4 gives modify COL VARCHAR(200).
		if("add".equals(action)){
			sql.append(" add column ").append(column);
		}else if(dbtype==3){
			sql.append(" alter column ").append(column).append(" set data type");
		}else{
			sql.append(" modify ").append(column);
		}
		switch(datatype){
		case 1:
		case 2:
			sql.append(" numeric");
			break;
		default:
			sql.append(" VARCHAR(").append(len==0?400:len).append(")");
			break;
		case 4:
			sql.append(" BLOB");
			break;
		case 7:
			sql.append(" CLOB");
			break;
		}
		return sql.toString();
	}

}
