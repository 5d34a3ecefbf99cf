/*
 * Manages designer table definitions: it reads a table's metadata row with its field rows, saves
 * and deletes that metadata along with dependent form, number-format and relation rows, and builds
 * DDL to create or alter the physical table and its companion "_auth" table. Most operations
 * collect SQL strings as keys of a LinkedHashMap with null values. Insertion order is execution
 * order, and the whole map is handed to DesignerAccess.executeMultiUpdate. An integer database
 * type from StaticFun picks the dialect: 0 to 7 are handled, and -1 means it could not be
 * determined. The table's own dbidentifier decides where physical DDL runs, while the passed
 * identifier locates the designer metadata.
 */
package com.evtetec.designer.business;

import com.evtetec.db.DBConfigInfoHelper;
import com.evtetec.db.module.TableColumn;
import com.evtetec.designer.designer.DesignerAccess;
import com.evtetec.designer.designer.StaticFun;
import com.evtetec.designer.designer.vo.table.TableFieldVO;
import com.evtetec.designer.designer.vo.table.TableVO;
import com.evtetec.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 表的业务逻辑调用方法
 */
public class TableUtil {
	/**
	 * Must be volatile for the double-checked locking in getInstance, so no thread can see the
	 * reference before the constructor has finished.
	 */
	private static volatile TableUtil singleClass = null;
	/**
	 * 单例生成类
	 */
	public static TableUtil getInstance() {
		if (singleClass == null) {
			synchronized (TableUtil.class) {
				// The second check inside the lock stops two threads that both passed the outer
				// check from each creating an instance.
				if (singleClass == null) {
					singleClass = new TableUtil();
				}
			}
		}
		return singleClass;
	}
	private TableUtil(){}
	/**
	 * 根据TABID得到表对象
	 */
	public TableVO getTableObj(String tableid,String dbIdentifier){
		// One single-element parameter list serves both queries below, since each binds only the
		// table id.
		List lst=new ArrayList(1);
		lst.add(tableid);
		// The inner join requires a module-design row whose typeid equals the table id; that row
		// also supplies appid.
		TableVO obj=(TableVO)DesignerAccess.getSingleObject("select a.*,b.appid from TF_HORIZON_TABLE a,TSR_HORIZON_Module_Design b where a.id=? and a.id=b.typeid",
				lst,TableVO.class,dbIdentifier);
		if(obj!=null){
			// Field rows come back in field_order order; the left joins add the number-format
			// serial name and the relation title only when the field references them.
			List fields=DesignerAccess.getMultiObject("select a.*,b.serial_name,t6.Relation_title from TF_HORIZON_Table_Field a " +
					"left join TF_HORIZON_Number_Format b  on a.doccoderule=b.id  left join TF_HORIZON_FORM_MRTABLE t6 on a.RFIELDID=t6.id where tableid=? order by a.field_order",lst,TableFieldVO.class,dbIdentifier);
			// A null result becomes an empty list, so callers such as the DDL builders can call
			// size() on getFields() without a null check.
			if(fields==null)
				fields=new ArrayList(0);
			obj.setFields(fields);
		}
		return obj;		
	}
    /**
     * 保存表对象
     */
	public String saveTableObj(TableVO tableVo,String dbIdentifier){
		// Statements from tableVo.getSQL are collected in this map and passed through
		// StaticFun.getAllSaveMap before they are executed together.
		LinkedHashMap saveMap=StaticFun.getInstance().getNewSaveMap();
		// The name is trimmed before the SQL is generated, so the stored name carries no
		// surrounding spaces.
		tableVo.setTablename(tableVo.getTablename().trim());
		tableVo.getSQL(saveMap);
		// Returns the table id on success and "" on failure; createTable treats only a
		// 32-character result as success.
		if(DesignerAccess.executeMultiUpdate(StaticFun.getInstance().getAllSaveMap(saveMap),dbIdentifier))
			return tableVo.getId();
		else
			return "";
	}
	/**
	 * 删除表对象,同时删除该表所属的表单对象
	 */
	public boolean delTableObj(String id,String dbIdentifier){
		LinkedHashMap saveMap=new LinkedHashMap();
		List params=new ArrayList(1);
		params.add(id);
		// The physical table name is looked up first; an unknown id returns false before any
		// delete is queued.
		List tblname=DesignerAccess.getSingleList("select tablename from TF_HORIZON_TABLE where id=?", params,dbIdentifier);
		if(tblname==null||tblname.size()==0)
			return false;
		// Queue order: table metadata deletes, then the form deletes for this table, then
		// number-format and relation rows, which are matched by table name rather than id.
		TableVO.getDeleteSQL(saveMap,id);
		FormUtil.getInstance().delFormObjByTableId(saveMap, id,dbIdentifier);
		String tablename = (String) tblname.get(0);
		String sql = "delete from TF_HORIZON_Number_Format where tablename='"+ tablename +"'";
		saveMap.put(sql,null);
		String sqlDy = "delete from TF_HORIZON_FORM_MRTABLE where tablename='"+ tablename +"'";
		saveMap.put(sqlDy,null);
		return DesignerAccess.executeMultiUpdate(saveMap,dbIdentifier);
	}
	/**
	 * 删除表对象根据应用id同时删除表单及表单2级外键
	 * @param id 应用ID
	 */
	public void delTableObjByAppId(LinkedHashMap saveMap,String id,String dbIdentifier){
		// Only appends statements to the caller's map and never executes them. Unlike delTableObj,
		// it queues no number-format or relation deletes.
		List tablelist=getAllTablesByAppId(id,dbIdentifier);
		if(tablelist!=null){
			int n=tablelist.size();
			for(int i=0;i<n;i++){
			TableVO tmpTable=(TableVO)tablelist.get(i);
			TableVO.getDeleteSQL(saveMap,tmpTable.getId());
			FormUtil.getInstance().delFormObjByTableId(saveMap, tmpTable.getId(),dbIdentifier);
			}
		}
	}
	/**
	 * 根据表ID得到该表的所有字段
	 * @param tableid 表ID
	 * @param tableName 表名称
	 * @return
	 */
	public List getAllFieldsByTableID(String tableid,String tableName,String dbIdentifier){
		// The metadata is loaded only to find the data source that holds the physical table; the
		// columns are then read from that source, falling back to dbIdentifier.
		TableVO tableVo = getTableObj(tableid,dbIdentifier);
		String dbAuth=dbIdentifier;
		if(tableVo!=null && StringUtil.hasValue(tableVo.getDbidentifier())){
			dbAuth=tableVo.getDbidentifier();
		}
		Map allfield = DesignerAccess.getTableColumnMsg(tableName, false,dbAuth);
		// Returns null, not an empty list, when no column information is available.
		if(allfield==null)
			return null;
		List allList = new ArrayList();
		// Builds one new TableFieldVO per column, in map key order, each with a fresh UUID and the
		// upper-cased name set through both name setters.
		Iterator it = allfield.keySet().iterator();
		while (it.hasNext()){
			String fieldName = (String) it.next();
			TableFieldVO tmpObj = new TableFieldVO();
			tmpObj.setId(DesignerAccess.getUUID());
			tmpObj.setTableid(tableid);
			tmpObj.setFieldname(fieldName.toUpperCase());
			  tmpObj.setFieldName(fieldName.toUpperCase());
			  allList.add(tmpObj);
		}
		return allList;
	}
	/**
	 * 根据表名得到表是否定义
	 * @return
	 */
	public boolean tableIsReady(String tablename,String dbIdentifier){
		return StaticFun.getInstance().checkTableIsReady(tablename,dbIdentifier);
	}
	/**
	 * 验证表是否重复
	 * @param tableid
	 * @param tablename
	 * @return
	 */
	public boolean validTableRepeat(String tableid,String tablename,String dbIdentifier)
	{
		StringBuffer sb = new StringBuffer();
		sb.append("select id from tf_horizon_table where 1=1");
		List lstConditions = new ArrayList();
		// With a table id, the table's own row is excluded so re-saving an existing table is not
		// seen as a duplicate. For example, id "A" and name "T" produce "select id from
		// tf_horizon_table where 1=1 and id!=? and tablename=?" bound to [A, T].
		if(StringUtil.hasValue(tableid))
		{
			sb.append(" and id!=?");
			lstConditions.add(tableid);
		}
		sb.append(" and tablename=?");
		lstConditions.add(tablename);
		List lst = DesignerAccess.getMultiList(sb.toString(),lstConditions,dbIdentifier);
		// Returns true when another definition already uses the name.
		if(lst!=null && lst.size()>0)
		{
			return true;
		}
		return false;
	}
	/**
	 * 创建表对象
	 * 0:创建表对象失败
     * 1:没有可创建的字段
     * 2:创建表对象及保存表记录成功
	 * 3:保存表定义失败         
	 */
	public String createTable(TableVO tableVo,String dbIdentifier)
	{
		// Result codes: "0" DDL failed, "1" no real fields, "2" success, "3" DDL succeeded but the
		// metadata save failed; a message string is returned when the type is unknown.
		String dbAuth=dbIdentifier;
		//dbAuth单据作用的数据源,dbIdentifier模块相关配置的数据源
		if(tableVo!=null && StringUtil.hasValue(tableVo.getDbidentifier())){
			dbAuth=tableVo.getDbidentifier();
		}
		LinkedHashMap saveMap = new LinkedHashMap();
		int dbtype = StaticFun.getInstance().getDBType(dbAuth);
		if(dbtype==-1)
			return "无法获取当前数据库类型";
		String tablename = tableVo.getTablename();
		List fields=tableVo.getFields();
		StringBuffer sql = new StringBuffer();
		// A type outside 0..7 leaves sql empty, so the method returns "1".
		if(dbtype==0)
			getCreateSQLForOracl(fields, sql);
		else if(dbtype==1)
			getCreateSQLForMysql(fields, sql);
		else if(dbtype==2) 
			getCreateSQLForSqlserver(fields, sql);
		else if(dbtype==3) 
			getCreateSQLForDb2(fields, sql);
		else if(dbtype==4) 
			getCreateSQLForDM(fields, sql);
		else if(dbtype==5) 
			getCreateSQLForPostgresql(fields, sql);
		else if(dbtype==6) 
			getCreateSQLForGBase(fields, sql);
			//金仓
		else if (dbtype == 7)
		{
			getCreateSQLForKingbase(fields, sql);
		}

		// sql is also empty when every field has isrealfield 0 or the field list is empty.
		if(sql.length()>0){
			// An existing physical table is dropped first. Queue order is drop, _auth create if
			// missing, then create.
			if(tableIsReady(tablename,dbAuth))
				saveMap.put("drop table "+tablename,null);
			createAuthTable(tablename,dbtype,saveMap,dbAuth);
			// Removes the trailing comma left by the builder. Fields NAME (type 3, length 0) and
			// AGE (type 1) on Oracle give "NAME  VARCHAR2(400),AGE  NUMBER(10)," and then "create
			// table T(NAME  VARCHAR2(400),AGE  NUMBER(10))".
			sql.deleteCharAt(sql.length()-1);
			sql.insert(0,"create table "+tablename+"(");
			sql.append(")");
			saveMap.put(sql.toString(),null);
			// DDL runs on dbAuth while the metadata is saved separately on dbIdentifier. A failed
			// save therefore leaves the new physical table in place and yields "3".
			boolean result=DesignerAccess.executeMultiUpdate(saveMap,dbAuth);
			if(result)
			{
				String saveResult = saveTableObj(tableVo,dbIdentifier);
				if(saveResult.length()==32)
					return "2";
				else
					return "3";
			}
			else
				return "0";
		}else
			return "1";
	}
	/**
	 * 获得创建表的SQL
	 */
	public void getCreateSQLForOracl(List fields,StringBuffer sql)
	{
		// Appends "NAME  TYPE," for each field whose isrealfield is not 0. Types 1 and 2 map to
		// NUMBER(10), 4 to BLOB, 7 to CLOB, and any other type to VARCHAR2 of the field length, or
		// 400 when the length is 0. Every entry ends with a comma, so callers must strip it or
		// append more columns.
		int n = fields.size();
		for(int i=0;i<n;i++)
		{
			TableFieldVO tmpObj = (TableFieldVO) fields.get(i);
			if(tmpObj.getIsrealfield()==0)
				continue;
			sql.append(tmpObj.getFieldname()).append(" ");
			int type = tmpObj.getDatatype();
			switch(type)
			{
			case 1:
			case 2:
				sql.append(" NUMBER(10),");
				break;
			case 4:
				sql.append(" BLOB,");
				break;
			case 7:
				sql.append(" CLOB,");
				break;
			default:
				sql.append(" VARCHAR2(").append((tmpObj.getLength()==0)?400:(tmpObj.getLength())).append("),");
				break;
			}
		}
	}
	/**
	 * 获得创建表的SQL
	 */
	public void getCreateSQLForMysql(List fields,StringBuffer sql) {
		// Same rules as the Oracle builder, with int, longblob, longtext and VARCHAR.
		int n = fields.size();
		for (int i = 0; i < n; i++) {
			TableFieldVO tmpObj = (TableFieldVO) fields.get(i);
			if (tmpObj.getIsrealfield() == 0)
				continue;
			sql.append(tmpObj.getFieldname()).append(" ");
			int type = tmpObj.getDatatype();
			switch (type) {
			case 1:
			case 2:
				sql.append(" int,");
				break;
			case 4:
				sql.append(" longblob,");
				break;
			case 7:
				sql.append(" longtext,");
				break;
			default:
				sql.append(" VARCHAR(").append(
						(tmpObj.getLength() == 0) ? 400 : (tmpObj
								.getLength())).append("),");
				break;
			}
		}
	}
	/**
	 * 获得创建表的SQL
	 */
	public void getCreateSQLForSqlserver(List fields,StringBuffer sql)
	{
		// Same rules, with numeric, varbinary(max), varchar(max) and VARCHAR.
		int n = fields.size();
		for(int i=0;i<n;i++)
		{
			TableFieldVO tmpObj = (TableFieldVO) fields.get(i);
			if(tmpObj.getIsrealfield()==0)
				continue;
			sql.append(tmpObj.getFieldname()).append(" ");
			int type = tmpObj.getDatatype();
			switch(type)
			{
			case 1:
			case 2:
				sql.append(" numeric,");
				break;
			case 4:
				sql.append(" varbinary(max),");
				break;
			case 7:
				sql.append(" varchar(max),");
				break;
			default:
				sql.append(" VARCHAR(").append((tmpObj.getLength()==0)?400:(tmpObj.getLength())).append("),");
				break;
			}
		}
	}
	/**
	 * 获得创建表的SQL
	 */
	public void getCreateSQLForDb2(List fields,StringBuffer sql)
	{
		// Same rules, with numeric, BLOB, CLOB and VARCHAR.
		int n = fields.size();
		for(int i=0;i<n;i++)
		{
			TableFieldVO tmpObj = (TableFieldVO) fields.get(i);
			if(tmpObj.getIsrealfield()==0)
				continue;
			sql.append(tmpObj.getFieldname()).append(" ");
			int type = tmpObj.getDatatype();
			switch(type)
			{
			case 1:
			case 2:
				sql.append(" numeric,");
				break;
			case 4:
				sql.append(" BLOB,");
				break;
			case 7:
				sql.append(" CLOB,");
				break;
			default:
				sql.append(" VARCHAR(").append((tmpObj.getLength()==0)?400:(tmpObj.getLength())).append("),");
				break;
			}
		}
	}
	/**
	 * 获得创建表的SQL
	 */
	public void getCreateSQLForDM(List fields,StringBuffer sql)
	{
		// Same mapping as the DB2 builder.
		int n = fields.size();
		for(int i=0;i<n;i++)
		{
			TableFieldVO tmpObj = (TableFieldVO) fields.get(i);
			if(tmpObj.getIsrealfield()==0)
				continue;
			sql.append(tmpObj.getFieldname()).append(" ");
			int type = tmpObj.getDatatype();
			switch(type)
			{
			case 1:
			case 2:
				sql.append(" numeric,");
				break;
			case 4:
				sql.append(" BLOB,");
				break;
			case 7:
				sql.append(" CLOB,");
				break;
			default:
				sql.append(" VARCHAR(").append((tmpObj.getLength()==0)?400:(tmpObj.getLength())).append("),");
				break;
			}
		}
	}
	/**
	 * 获得创建表的SQL
	 */
	public void getCreateSQLForPostgresql(List fields,StringBuffer sql)
	{
		// Same rules, with numeric, bytea, text and VARCHAR.
		int n = fields.size();
		for(int i=0;i<n;i++)
		{
			TableFieldVO tmpObj = (TableFieldVO) fields.get(i);
			if(tmpObj.getIsrealfield()==0)
				continue;
			sql.append(tmpObj.getFieldname()).append(" ");
			int type = tmpObj.getDatatype();
			switch(type)
			{
			case 1:
			case 2:
				sql.append(" numeric,");
				break;
			case 4:
				sql.append(" bytea,");
				break;
			case 7:
				sql.append(" text,");
				break;
			default:
				sql.append(" VARCHAR(").append((tmpObj.getLength()==0)?400:(tmpObj.getLength())).append("),");
				break;
			}
		}
	}
	/**
	 * 获得创建表的SQL
	 */
	public void getCreateSQLForGBase(List fields,StringBuffer sql)
	{
		// Same rules, with numeric, BLOB, longtext and VARCHAR.
		int n = fields.size();
		for(int i=0;i<n;i++)
		{
			TableFieldVO tmpObj = (TableFieldVO) fields.get(i);
			if(tmpObj.getIsrealfield()==0)
				continue;
			sql.append(tmpObj.getFieldname()).append(" ");
			int type = tmpObj.getDatatype();
			switch(type)
			{
			case 1:
			case 2:
				sql.append(" numeric,");
				break;
			case 4:
				sql.append(" BLOB,");
				break;
			case 7:
				sql.append(" longtext,");
				break;
			default:
				sql.append(" VARCHAR(").append((tmpObj.getLength()==0)?400:(tmpObj.getLength())).append("),");
				break;
			}
		}
	}

	/**
	 * 获得创建表的SQL(金仓)
	 */
	public void getCreateSQLForKingbase(List fields,StringBuffer sql)
	{
		// Same mapping as the DB2 builder.
		int n = fields.size();
		for(int i=0;i<n;i++)
		{
			TableFieldVO tmpObj = (TableFieldVO) fields.get(i);
			if(tmpObj.getIsrealfield()==0)
				continue;
			sql.append(tmpObj.getFieldname()).append(" ");
			int type = tmpObj.getDatatype();
			switch(type)
			{
				case 1:
				case 2:
					sql.append(" numeric,");
					break;
				case 4:
					sql.append(" BLOB,");
					break;
				case 7:
					sql.append(" CLOB,");
					break;
				default:
					sql.append(" VARCHAR(").append((tmpObj.getLength()==0)?400:(tmpObj.getLength())).append("),");
					break;
			}
		}
	}

	/**
	 * 获得所有表对象
	 */
	public List getAllTables(String dbIdentifier){
		// Each table is joined to its module-design row and ordered by appid.
		return DesignerAccess.getMultiObject("select a.appid,b.* from TF_HORIZON_TABLE b,TSR_HORIZON_Module_Design a where b.id = a.TYPEID order by a.appid",null,TableVO.class,dbIdentifier);
	}
	/**
	 * 获得表对象,被引用表不在默认数据源时只取该数据源的表
	 * @param dbIdentifier
	 * @param selectedTableid 被引用表的ID
	 * @return
	 */
	public List getAllTables(String dbIdentifier,String selectedTableid){
		TableVO vo =  getTableObj(selectedTableid,dbIdentifier);
		String sql = "SELECT A.APPID,B.* FROM TF_HORIZON_TABLE B, TSR_HORIZON_MODULE_DESIGN A WHERE B.ID = A.TYPEID ";
		// Results are restricted to the referenced table's data source only when that source is
		// set and differs from the default; otherwise every table is listed.
		if (StringUtil.hasValue(vo.getDbidentifier()) && !vo.getDbidentifier().equals(DBConfigInfoHelper.getDefaultDatabaseIdentifier()))
			sql += " AND B.DBIDENTIFIER='" + vo.getDbidentifier() + "'";
		String sqlend = "  ORDER BY A.APPID,B.DBIDENTIFIER";
		sql += sqlend;
		return DesignerAccess.getMultiObject(sql,null,TableVO.class,dbIdentifier);
	}
	/**
	 * 获得所有表对象(未按租户过滤)
	 * @param dbIdentifier
	 * @param tenantCode
	 * @return
	 */
	public List getAllTablesByTenantCode(String dbIdentifier,String tenantCode){
		// Runs the same query as the one-argument getAllTables.
		return DesignerAccess.getMultiObject("select a.appid,b.* from TF_HORIZON_TABLE b,TSR_HORIZON_Module_Design a where b.id = a.TYPEID order by a.appid",null,TableVO.class,dbIdentifier);
	}
	/**
	 * 根据appid获得所有表对象
	 * @param appid
	 * @return
	 */
	public List getAllTablesByAppId(String appid,String dbIdentifier){
		ArrayList list=new ArrayList(1);
		list.add(appid);
		// Ordered by table name and then data source; delTableObjByAppId iterates this list.
		return DesignerAccess.getMultiObject("select t.* from TF_HORIZON_TABLE t,TSR_HORIZON_Module_Design b where t.id = b.TYPEID and b.appid=? order by t.tablename,t.dbidentifier",list,TableVO.class,dbIdentifier);
	}
	/**
	 * 创建物理表
	 */
	public String createTable(List fields,String tablename,LinkedHashMap saveMap,boolean isnew,String dbIdentifier) {
		// Only appends statements to the caller's saveMap and returns "" or an error message; the
		// caller executes them.
		int dbtype = StaticFun.getInstance().getDBType(dbIdentifier);
		if(dbtype==-1)
			return "无法获取当前数据库类型。";
		StringBuffer sql = new StringBuffer();
		if(isnew)
		{
			if(dbtype==0)
			{
				getCreateSQLForOracl(fields,sql);
				// ID and PARENTID are appended after the builder output and absorb its trailing
				// comma, so no deleteCharAt is needed. Even with no real fields the table still
				// gets these two columns.
				sql.append("ID VARCHAR2(32),PARENTID VARCHAR2(32)");
			}
			else if(dbtype==1){
				getCreateSQLForMysql(fields,sql);
				sql.append("ID VARCHAR(32),PARENTID VARCHAR(32)");
			}
			else if(dbtype==2){
				getCreateSQLForSqlserver(fields,sql);
				sql.append("ID VARCHAR(32),PARENTID VARCHAR(32)");
			}
			else if(dbtype==3) {
				getCreateSQLForDb2(fields,sql);
				sql.append("ID VARCHAR(32),PARENTID VARCHAR(32)");
			}
			else if(dbtype==4) {
				getCreateSQLForDM(fields,sql);
				sql.append("ID VARCHAR(32),PARENTID VARCHAR(32)");
			}
			else if(dbtype==5) {
				getCreateSQLForPostgresql(fields,sql);
				sql.append("ID VARCHAR(32),PARENTID VARCHAR(32)");
			}
			else if(dbtype==6) {
				getCreateSQLForGBase(fields,sql);
				sql.append("ID VARCHAR(32),PARENTID VARCHAR(32)");
			}
			else if(dbtype==7) {
				getCreateSQLForKingbase(fields,sql);
				sql.append("ID VARCHAR(32),PARENTID VARCHAR(32)");
			}
			// Stays empty only for a type outside 0..7. Here the create statement is queued before
			// the _auth table, the reverse of the other createTable.
			if(sql.length()>0){
				sql.insert(0,"create table "+tablename+"(");
				sql.append(")");
				saveMap.put(sql.toString(),null);
				createAuthTable(tablename,dbtype,saveMap,dbIdentifier);
			}
		}else
		{
			// For an existing table, each real field is compared with the current columns. A
			// missing column is added, and a declared length above the column size is widened,
			// e.g. 100 against 50 queues a modify to 100. Shorter lengths and type differences
			// queue nothing.
			Map allfield = DesignerAccess.getTableColumnMsg(tablename, false,dbIdentifier);
			int n = fields.size();
			for(int i=0;i<n;i++)
			{
				TableFieldVO tmpObj = (TableFieldVO) fields.get(i);
				if(tmpObj.getIsrealfield()==0)
					continue;
				String fieldname = tmpObj.getFieldname();
				// The lookup uses fieldname exactly as stored, so it matches only when the column
				// map key has the same case.
				TableColumn tbcolumn = (TableColumn) allfield.get(fieldname);
				if(tbcolumn==null){
					addTableColumn(dbtype,tablename,fieldname,tmpObj.getDatatype(),tmpObj.getLength(),saveMap);
				}else{
					int len = tbcolumn.getColumnSize();
					if(tmpObj.getLength()>(len)){
						chgTableColumnLength(dbtype,tablename,fieldname,tmpObj.getDatatype(),tmpObj.getLength(),saveMap);
					}
				}
			}
			createAuthTable(tablename,dbtype,saveMap,dbIdentifier);
		}
		return "";
	}
	/**
	 * Queues the _auth table only when no table named with the "_AUTH" suffix exists yet. Its six
	 * columns use VARCHAR2 on Oracle and VARCHAR on every other type.
	 */
	private void createAuthTable(String tablename,int dbtype,LinkedHashMap saveMap,String dbIdentifier){
		if(!tableIsReady(tablename+"_AUTH",dbIdentifier))
		{
			StringBuffer auth=new StringBuffer();
			auth.append("create table ").append(tablename).append("_auth").append("(");
			if(dbtype==0)
			{
				auth.append("   ID          VARCHAR2(32),")
				.append("   DATA_ID     VARCHAR2(32),")
				.append("   OBJECT_ID   VARCHAR2(32),")
				.append("   OBJECT_TYPE VARCHAR2(32),")
				.append("   ORDER_NO    VARCHAR2(5),")
				.append("   STATUS      VARCHAR2(50)");
			}
			else {
				auth.append("   ID          VARCHAR(32),")
				.append("   DATA_ID     VARCHAR(32),")
				.append("   OBJECT_ID   VARCHAR(32),")
				.append("   OBJECT_TYPE VARCHAR(32),")
				.append("   ORDER_NO    VARCHAR(5),")
				.append("   STATUS      VARCHAR(50)");
			}
			auth.append(")");
			
			saveMap.put(auth.toString(),null);
		}
	}
	private void addTableColumn(int dbtype,String tablename,String column,int datatype,int len,LinkedHashMap saveMap){
		// Types 3 to 7 share one builder, and any other type queues nothing.
		switch(dbtype){
		case 0:
			saveMap.put(addOrChangeColumnForOracl("add",tablename, column, datatype, len),null);
			break;
		case 1:
			saveMap.put(addOrChangeColumnForMySQL("add",tablename, column, datatype, len),null);
			break;
		case 2:
			saveMap.put(addOrChangeColumnForSQLServer("add",tablename, column, datatype, len),null);
			break;
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
			saveMap.put(addOrChangeColumnForDB2OrDM(dbtype,"add",tablename, column, datatype, len),null);
			break;
		}
	}
	private void chgTableColumnLength(int dbtype,String tablename,String column,int datatype,int len,LinkedHashMap saveMap){
		// Mirrors addTableColumn, passing "modify" so each builder emits its own length-change
		// syntax.
		switch(dbtype){
		case 0:
			saveMap.put(addOrChangeColumnForOracl("modify",tablename, column, datatype, len),null);
			break;
		case 1:
			saveMap.put(addOrChangeColumnForMySQL("modify",tablename, column, datatype, len),null);
			break;
		case 2:
			saveMap.put(addOrChangeColumnForSQLServer("modify",tablename, column, datatype, len),null);
			break;
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
			saveMap.put(addOrChangeColumnForDB2OrDM(dbtype,"modify",tablename, column, datatype, len),null);
			break;
		}
	}
	/**
	 * Oracl表增加或修改字段
	 */
	private String addOrChangeColumnForOracl(String action,String tablename,String column,int datatype,int len){
		StringBuffer sql = new StringBuffer();
		// The column definition is wrapped in parentheses, e.g. "alter table T modify(C
		// VARCHAR2(100))".
		sql.append("alter table ").append(tablename).append(" ").append(action).append("(").append(column);
		switch(datatype)
		{
		case 1:
		case 2:
			sql.append(" NUMBER(10)");
			break;
		case 4:
			sql.append(" BLOB");
			break;
		case 7:
			sql.append(" CLOB");
			break;
		default:
			sql.append(" VARCHAR2(").append((len==0)?400:len).append(")");
			break;
		}
		sql.append(")");
		return sql.toString();
	}
	/**
	 * SQLServer表增加或修改字段
	 */
	private String addOrChangeColumnForSQLServer(String action,String tablename,String column,int datatype,int len){
		StringBuffer sql = new StringBuffer();
		// "modify" becomes "alter column" and "add" passes through unchanged, e.g. "alter table T
		// alter column C VARCHAR(100)".
		sql.append("alter table ").append(tablename).append(" ").append("modify".equals(action)?"alter column":action).append(" ").append(column);
		switch(datatype)
		{
		case 1:
		case 2:
			sql.append(" numeric");
			break;
		case 4:
			sql.append(" varbinary(max)");
			break;
		case 7:
			sql.append(" varchar(max)");
			break;
		default:
			sql.append(" VARCHAR(").append((len==0)?400:len).append(")");
			break;
		}
		return sql.toString();
	}
	/**
	 * MySQL表增加或修改字段
	 */
	private String addOrChangeColumnForMySQL(String action,String tablename,String column,int datatype,int len){
		StringBuffer sql = new StringBuffer();
		// The action word is used as given, e.g. "alter table T modify C VARCHAR(400)".
		sql.append("alter table ").append(tablename).append(" ").append(action).append(" ").append(column);
		switch(datatype)
		{
		case 1:
		case 2:
			sql.append(" int");
			break;
		case 4:
			sql.append(" longblob");
			break;
		case 7:
			sql.append(" longtext");
			break;
		default:
			sql.append(" VARCHAR(").append((len==0)?400:len).append(")");
			break;
		}
		return sql.toString();
	}
	/**
	 * DB2、DM、PostgreSQL、GBase、金仓表增加或修改字段
	 */
	private String addOrChangeColumnForDB2OrDM(int dbtype,String action,String tablename,String column,int datatype,int len){
		StringBuffer sql = new StringBuffer();
		sql.append("alter table ").append(tablename);
		// Add always uses "add column". For modify, types 3, 5 and 7 use "alter column ... set
		// data type" and types 4 and 6 use "modify".
		if("add".equals(action)){
			sql.append(" add column ").append(column);
		}else if(dbtype==3||dbtype==5||dbtype==7){
			sql.append(" alter column ").append(column).append(" set data type");
		}else{
			sql.append(" modify ").append(column);
		}
		// Where default sits among the labels does not matter: types 4 and 7 still reach their own
		// cases. For example, type 7 modify on PostgreSQL gives "alter table T alter column C set
		// data type text".
		switch(datatype){
		case 1:
		case 2:
			sql.append(" numeric");
			break;
		default:
			sql.append(" VARCHAR(").append(len==0?400:len).append(")");
			break;
		case 4:
			sql.append(dbtype==5?" bytea":" BLOB");
			break;
		case 7:
			sql.append(dbtype==5?" text":dbtype==6?" longtext":" CLOB");
			break;
		}
		return sql.toString();
	}
}
