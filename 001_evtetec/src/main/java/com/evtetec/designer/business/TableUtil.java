/*
 * Manages designer table definitions: it reads and writes their metadata rows, deletes them along
 * with their forms and number-format rows, and turns their field lists into database DDL.
 * getTableObj and saveTableObj work on the metadata. createTable picks a getCreateSQLFor* builder
 * by the dbtype code from StaticFun, runs the resulting statement, then saves the metadata. The
 * second createTable and the delete helpers only append SQL to a caller's LinkedHashMap, which
 * keeps statements in insertion order, with SQL text as keys and null values. Saves and deletes
 * call clearFormCacheByTableId to evict cached forms that are built on the table.
 */
package com.evtetec.designer.business;

import com.evtetec.cache.CacheFactory;
import com.evtetec.cache.ICache;
import com.evtetec.db.DBConfigInfoHelper;
import com.evtetec.db.module.TableColumn;
import com.evtetec.designer.designer.DesignerAccess;
import com.evtetec.designer.designer.StaticFun;
import com.evtetec.designer.designer.vo.form.FormVO;
import com.evtetec.designer.designer.vo.table.TableFieldVO;
import com.evtetec.designer.designer.vo.table.TableVO;
import com.evtetec.utils.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no state apart from the singleton field, so every method works only on its arguments and
 * the database.
 */
public class TableUtil {
	/**
	 * volatile lets the double-checked locking in getInstance hand other threads a fully
	 * constructed instance.
	 */
	private static volatile TableUtil singleClass = null;

	/**
	 * 调用类获取实例需使用该静态方法
	 * 
	 * @return
	 */
	public static TableUtil getInstance() {
		// The first check skips the lock once the instance exists. The second check, inside the
		// lock, stops two threads that both saw null from each building an instance.
		if (singleClass == null) {
			synchronized (TableUtil.class) {
				if (singleClass == null) {
					singleClass = new TableUtil();
				}
			}
		}

		return singleClass;
	}

	/**
	 * 单例模式
	 */
	private TableUtil() {

	}

	/**
	 * 根据id值获取数据库表对象
	 * 
	 * @param tableid
	 * @param dbIdentifier
	 * @return
	 */
	public TableVO getTableObj(String tableid, String dbIdentifier) {
		// One-element parameter list reused by both queries, since each binds a single ? to the
		// table id.
		ArrayList lst = new ArrayList(1);
		lst.add(tableid);

		// The inner join with the module-design row means a table without such a row is not found
		// and null is returned; appid comes from that row.
		TableVO obj = (TableVO) DesignerAccess.getSingleObject("select a.*,b.appid from TF_HORIZON_TABLE a,TSR_HORIZON_Module_Design b where a.id=? and a.id=b.typeid", lst, TableVO.class,
				dbIdentifier);

		if (obj != null) {
			// Fields come back ordered by field_order, with the number-format serial name and
			// relation title joined in where a match exists.
			List fields = DesignerAccess
					.getMultiObject(
							"select a.*,b.serial_name,t6.Relation_title from TF_HORIZON_Table_Field a left join TF_HORIZON_Number_Format b  on a.doccoderule=b.id "
									+ " left join TF_HORIZON_FORM_MRTABLE t6 on a.RFIELDID=t6.id where tableid=? order by a.field_order", lst, TableFieldVO.class, dbIdentifier);

			// Callers get an empty list rather than null when a found table has no field rows.
			if (fields == null)
				fields = new ArrayList(0);

			obj.setFields(fields);
		}

		return obj;
	}

	/**
	 * 保存表对象到数据库
	 * 
	 * @param tableVo
	 * @param dbIdentifier
	 * @return
	 */
	public String saveTableObj(TableVO tableVo, String dbIdentifier) {
		LinkedHashMap saveMap = StaticFun.getInstance().getNewSaveMap();
		// The name is trimmed before getSQL so every generated statement uses the trimmed name;
		// getSQL fills saveMap, which passes through getAllSaveMap before the multi-update.
		tableVo.setTablename(tableVo.getTablename().trim());
		tableVo.getSQL(saveMap);

		boolean isOk = DesignerAccess.executeMultiUpdate(StaticFun.getInstance().getAllSaveMap(saveMap), dbIdentifier);

		// Forms are evicted only after a successful write. The id is the success value and the
		// empty string means failure, which createTable checks through the id length.
		if (isOk) {
			clearFormCacheByTableId(tableVo.getId(), dbIdentifier);
			return tableVo.getId();
		}

		return "";
	}

	/**
	 * 根据id值删除数据库表对象
	 * 
	 * @param id
	 * @param dbIdentifier
	 * @return
	 */
	public boolean delTableObj(String id, String dbIdentifier) {
		LinkedHashMap saveMap = new LinkedHashMap();
		ArrayList idParams = new ArrayList(1);
		idParams.add(id);
		// The stored name is read first because number-format and MRTABLE rows are keyed by table
		// name, not id. An unknown id returns false before anything is queued.
		List tblname = DesignerAccess.getSingleList("select tablename from TF_HORIZON_TABLE where id=?", idParams, dbIdentifier);

		if (tblname == null || tblname.size() == 0)
			return false;

		// Queue order: table metadata deletes, then the table's forms, then number-format and
		// MRTABLE rows by name.
		TableVO.getDeleteSQL(saveMap, id);

		FormUtil.getInstance().delFormObjByTableId(saveMap, id, dbIdentifier);

		String tablename = (String) tblname.get(0);
		// 删除表对应的单据编号数据
		String sql = "delete from TF_HORIZON_Number_Format where tablename='" + tablename + "'";
		saveMap.put(sql, null);
		// 删除表对应的从表（主表）主数据
		String sqlDy = "delete from TF_HORIZON_FORM_MRTABLE where tablename='" + tablename + "'";
		saveMap.put(sqlDy, null);

		boolean isOk = DesignerAccess.executeMultiUpdate(saveMap, dbIdentifier);

		if (isOk) {
			clearFormCacheByTableId(id, dbIdentifier);
		}

		return isOk;
	}

	/**
	 * 根据应用id将其下表对象的删除语句加入saveMap
	 * 
	 * @param saveMap
	 * @param id
	 * @param dbIdentifier
	 */
	public void delTableObjByAppId(LinkedHashMap saveMap, String id, String dbIdentifier) {
		// Only appends statements to the caller's saveMap; nothing runs here, so the caller must
		// execute the map. Cache entries are evicted per table right away, before that execution.
		List tablelist = getAllTablesByAppId(id, dbIdentifier);

		if (tablelist != null) {
			TableVO tmpTable;

			for (int i = 0, n = tablelist.size(); i < n; i++) {
				tmpTable = (TableVO) tablelist.get(i);
				TableVO.getDeleteSQL(saveMap, tmpTable.getId());
				FormUtil.getInstance().delFormObjByTableId(saveMap, tmpTable.getId(), dbIdentifier);
				clearFormCacheByTableId(tmpTable.getId(), dbIdentifier);
			}
		}
	}

	/**
	 * Lists the live columns of tableName as new field objects tagged with tableid, reading them
	 * from the database the stored table points to.
	 */
	public List getAllFieldsByTableID(String tableid, String tableName, String dbIdentifier) {
		TableVO tableVo = this.getTableObj(tableid, dbIdentifier);

		// The table's own dbidentifier, when set, names the database that holds it; otherwise the
		// caller's identifier is used.
		String dbAuth = dbIdentifier;

		if (tableVo != null && StringUtil.hasValue(tableVo.getDbidentifier())) {
			dbAuth = tableVo.getDbidentifier();
		}

		Map allfield = DesignerAccess.getTableColumnMsg(tableName, false, dbAuth);

		// A null column map is passed on as null, not as an empty list.
		if (allfield == null)
			return null;

		List allList = new ArrayList();
		Iterator it = allfield.keySet().iterator();
		TableFieldVO tmpObj;
		String fieldName;
		TableColumn tbcolumn;

		// Each column becomes a fresh field with a new UUID and an upper-cased name set through
		// both name setters. Its length is the column size, its other attributes keep their
		// defaults, and order follows the map's iteration order.
		while (it.hasNext()) {
			fieldName = (String) it.next();
			tmpObj = new TableFieldVO();
			tmpObj.setId(DesignerAccess.getUUID());
			tmpObj.setTableid(tableid);
			tmpObj.setFieldname(fieldName.toUpperCase());
			tmpObj.setFieldName(fieldName.toUpperCase());
			tbcolumn = (TableColumn) allfield.get(fieldName);
			tmpObj.setLength(tbcolumn.getColumnSize());
			allList.add(tmpObj);
		}

		return allList;
	}

	/**
	 * 判断该表是否已存在数据库
	 * 
	 * @param tablename
	 * @param dbIdentifier
	 * @return
	 */
	public boolean tableIsReady(String tablename, String dbIdentifier) {
		return StaticFun.getInstance().checkTableIsReady(tablename, dbIdentifier);
	}

	/**
	 * 验证表名重复性
	 * 
	 * @param tableid
	 * @param tablename
	 * @param dbIdentifier
	 * @return
	 */
	public boolean validTableRepeat(String tableid, String tablename, String dbIdentifier) {
		// Returns true when the name is taken. With a tableid, that row is excluded: table T1
		// named ORDERS re-saved under ORDERS finds no other row and returns false. A new table
		// (empty tableid) named ORDERS finds T1 and returns true.
		StringBuffer sb = new StringBuffer();

		sb.append("select id from tf_horizon_table where 1=1");

		List lstConditions = new ArrayList();

		if (StringUtil.hasValue(tableid)) {
			sb.append(" and id!=?");
			lstConditions.add(tableid);
		}

		sb.append(" and tablename=?");

		lstConditions.add(tablename);

		List lst = DesignerAccess.getMultiList(sb.toString(), lstConditions, dbIdentifier);

		if (lst != null && lst.size() > 0)
			return true;
		else
			return false;
	}

	/**
	 * 执行创建表及表内容操作
	 * 
	 * @param tableVo
	 * @param dbIdentifier
	 * @return
	 */
	public String createTable(TableVO tableVo, String dbIdentifier) {
		// DDL runs against the table's own database when it names one, but the metadata is saved
		// with dbIdentifier further down.
		String dbAuth = dbIdentifier;

		if (tableVo != null && StringUtil.hasValue(tableVo.getDbidentifier())) {
			dbAuth = tableVo.getDbidentifier();
		}

		LinkedHashMap saveMap = new LinkedHashMap();
		int dbtype = StaticFun.getInstance().getDBType(dbAuth);
		// -1 means the database type could not be determined; a message string is returned instead
		// of a status code.
		if (dbtype == -1)
			return "无法获取当前数据库类型";

		String tablename = tableVo.getTablename();
		List fields = tableVo.getFields();
		StringBuffer sql = new StringBuffer();

		/**
		 * Oracle字段获取
		 */
		if (dbtype == 0) {
			// Each builder appends a "NAME TYPE," fragment per real field, so sql stays empty when
			// no field has isrealfield set or dbtype is outside 0 to 12.
			getCreateSQLForOracl(fields, sql);
		}
		/**
		 * MySQL字段获取
		 */
		if (dbtype == 1) {
			getCreateSQLForMysql(fields, sql);
		} /**
		 * SQLServer字段获取
		 */
		else if (dbtype == 2) {
			getCreateSQLForSqlserver(fields, sql);
		} else if (dbtype == 3) {
			getCreateSQLForDb2(fields, sql);
		} else if (dbtype == 4) {
			getCreateSQLForDM(fields, sql);
		} else if (dbtype == 5) {
			getCreateSQLForPostgresql(fields, sql);
		} else if (dbtype == 6) {
			getCreateSQLForGBase(fields, sql);
		} else if (dbtype == 7) {
			getCreateSQLForKingbase(fields, sql);
		} else if (dbtype == 8) {
			getCreateSQLForOscar(fields, sql);
		} else if (dbtype == 9) {
			getCreateSQLForGbase8s(fields, sql);
		} else if (dbtype == 10) {
			getCreateSQLForMysql8(fields, sql);
		} else if (dbtype == 11) {
			getCreateSQLForHighgo(fields, sql);
		} else if (dbtype == 12) {
			getCreateSQLForUpbase(fields, sql);
		}

		if (sql.length() > 0) {
			// 若已存在表，则执行删除
			if (tableIsReady(tablename, dbAuth)) {
				saveMap.put("drop table " + tablename, null);
			}

			// The _auth companion table is queued only if it does not exist yet.
			createAuthTable(tablename, dbtype, saveMap, dbAuth);

			// Drops the trailing comma. For fields NAME (datatype 3, length 0) and AGE (datatype
			// 1) on dbtype 0, 'NAME  VARCHAR2(400),AGE  NUMBER(10),' becomes 'create table T(NAME
			// VARCHAR2(400),AGE  NUMBER(10))'.
			sql.deleteCharAt(sql.length() - 1);
			sql.insert(0, "create table " + tablename + "(");

			sql.append(")");
			saveMap.put(sql.toString(), null);
			boolean result = DesignerAccess.executeUpdate(saveMap, dbAuth);
			if (result) {
				// Status codes: 2 means saved. 3 means the DDL ran but the save did not return a
				// 32-character id. 0 means the DDL failed, and 1 means there was nothing to
				// create.
				String saveResult = this.saveTableObj(tableVo, dbIdentifier);

				if (saveResult.length() == 32)
					return "2";// 数据表更新成功
				else
					return "3";// 数据表更新失败
			} else
				return "0"; // 执行Sql失败，创建表失败
		} else {
			return "1";// 把isRealField设置成true，这样才能创建表
		}
	}

	/**
	 * Skips fields whose isrealfield is 0. Datatype 1 maps to NUMBER(10), 2 to NUMBER, 4 to BLOB,
	 * 7 to CLOB, and any other code to VARCHAR2 of the field length, or 400 when the length is 0.
	 * Every fragment ends with a comma that the caller removes or follows.
	 */
	public void getCreateSQLForOracl(List fields, StringBuffer sql) {
		TableFieldVO tmpObj;
		int ty;
		for (int i = 0, n = fields.size(); i < n; i++) {
			tmpObj = (TableFieldVO) fields.get(i);

			if (tmpObj.getIsrealfield() == 0)
				continue;

			sql.append(tmpObj.getFieldname()).append(" ");

			ty = tmpObj.getDatatype();

			switch (ty) {
			case 1:
				sql.append(" NUMBER(10),");
				break;
			case 2:
				sql.append(" NUMBER,");
				break;
			case 4:
				sql.append(" BLOB,");
				break;
			case 7:
				sql.append(" CLOB,");
				break;
			default:
				sql.append(" VARCHAR2(").append(tmpObj.getLength() == 0 ? 400 : tmpObj.getLength()).append("),");
				break;
			}
		}
	}

	/**
	 * Same loop as getCreateSQLForOracl: datatypes 1 and 2 both become int, 4 longblob, 7
	 * longtext, and others VARCHAR of the length or 400.
	 */
	public void getCreateSQLForMysql(List fields, StringBuffer sql) {
		TableFieldVO tmpObj;
		int ty;
		for (int i = 0, n = fields.size(); i < n; i++) {
			tmpObj = (TableFieldVO) fields.get(i);

			if (tmpObj.getIsrealfield() == 0)
				continue;

			sql.append(tmpObj.getFieldname()).append(" ");

			ty = tmpObj.getDatatype();

			switch (ty) {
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
				sql.append(" VARCHAR(").append(tmpObj.getLength() == 0 ? 400 : tmpObj.getLength()).append("),");
				break;
			}
		}
	}

	/**
	 * Mapping identical to getCreateSQLForMysql; dbtype 10 dispatches here.
	 */
	public void getCreateSQLForMysql8(List fields, StringBuffer sql) {
		TableFieldVO tmpObj;
		int ty;
		for (int i = 0, n = fields.size(); i < n; i++) {
			tmpObj = (TableFieldVO) fields.get(i);

			if (tmpObj.getIsrealfield() == 0)
				continue;

			sql.append(tmpObj.getFieldname()).append(" ");

			ty = tmpObj.getDatatype();

			switch (ty) {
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
				sql.append(" VARCHAR(").append(tmpObj.getLength() == 0 ? 400 : tmpObj.getLength()).append("),");
				break;
			}
		}
	}

	/**
	 * Datatypes 1 and 2 become numeric, 4 varbinary(max), 7 varchar(max), and others VARCHAR of
	 * the length or 400.
	 */
	public void getCreateSQLForSqlserver(List fields, StringBuffer sql) {
		TableFieldVO tmpObj;
		int ty;
		for (int i = 0, n = fields.size(); i < n; i++) {
			tmpObj = (TableFieldVO) fields.get(i);

			if (tmpObj.getIsrealfield() == 0)
				continue;

			sql.append(tmpObj.getFieldname()).append(" ");

			ty = tmpObj.getDatatype();

			switch (ty) {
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
				sql.append(" VARCHAR(").append(tmpObj.getLength() == 0 ? 400 : tmpObj.getLength()).append("),");
				break;
			}
		}
	}

	/**
	 * Datatypes 1 and 2 become numeric, 4 BLOB, 7 CLOB, and others VARCHAR of the length or 400.
	 */
	public void getCreateSQLForDb2(List fields, StringBuffer sql) {
		TableFieldVO tmpObj;
		int ty;
		for (int i = 0, n = fields.size(); i < n; i++) {
			tmpObj = (TableFieldVO) fields.get(i);

			if (tmpObj.getIsrealfield() == 0)
				continue;

			sql.append(tmpObj.getFieldname()).append(" ");

			ty = tmpObj.getDatatype();

			switch (ty) {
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
				sql.append(" VARCHAR(").append(tmpObj.getLength() == 0 ? 400 : tmpObj.getLength()).append("),");
				break;
			}
		}
	}

	/**
	 * Same mapping as getCreateSQLForDb2.
	 */
	public void getCreateSQLForDM(List fields, StringBuffer sql) {
		TableFieldVO tmpObj;
		int ty;
		for (int i = 0, n = fields.size(); i < n; i++) {
			tmpObj = (TableFieldVO) fields.get(i);

			if (tmpObj.getIsrealfield() == 0)
				continue;

			sql.append(tmpObj.getFieldname()).append(" ");

			ty = tmpObj.getDatatype();

			switch (ty) {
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
				sql.append(" VARCHAR(").append(tmpObj.getLength() == 0 ? 400 : tmpObj.getLength()).append("),");
				break;
			}
		}
	}

	/**
	 * Datatypes 1 and 2 become numeric, 4 bytea, 7 text, and others VARCHAR of the length or 400.
	 */
	public void getCreateSQLForPostgresql(List fields, StringBuffer sql) {
		TableFieldVO tmpObj;
		int ty;
		for (int i = 0, n = fields.size(); i < n; i++) {
			tmpObj = (TableFieldVO) fields.get(i);

			if (tmpObj.getIsrealfield() == 0)
				continue;

			sql.append(tmpObj.getFieldname()).append(" ");

			ty = tmpObj.getDatatype();

			switch (ty) {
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
				sql.append(" VARCHAR(").append(tmpObj.getLength() == 0 ? 400 : tmpObj.getLength()).append("),");
				break;
			}
		}
	}

	/**
	 * Like getCreateSQLForDb2 except that datatype 7 becomes longtext.
	 */
	public void getCreateSQLForGBase(List fields, StringBuffer sql) {
		TableFieldVO tmpObj;
		int ty;
		for (int i = 0, n = fields.size(); i < n; i++) {
			tmpObj = (TableFieldVO) fields.get(i);

			if (tmpObj.getIsrealfield() == 0)
				continue;

			sql.append(tmpObj.getFieldname()).append(" ");

			ty = tmpObj.getDatatype();

			switch (ty) {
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
				sql.append(" VARCHAR(").append(tmpObj.getLength() == 0 ? 400 : tmpObj.getLength()).append("),");
				break;
			}
		}
	}

	public void getCreateSQLForGbase8s(List fields, StringBuffer sql) {
		TableFieldVO tmpObj;
		int ty;
		for (int i = 0, n = fields.size(); i < n; i++) {
			tmpObj = (TableFieldVO) fields.get(i);

			if (tmpObj.getIsrealfield() == 0)
				continue;

			sql.append(tmpObj.getFieldname()).append(" ");

			ty = tmpObj.getDatatype();
			// Length picks both the type and the default size for text columns here.
			int length = tmpObj.getLength();

			switch (ty) {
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
				// Above 255 the type switches to LVARCHAR: length 300 gives ' LVARCHAR(300),',
				// while length 0 falls back to ' VARCHAR(255),', not 400.
				sql.append(length > 255 ? " LVARCHAR(" : " VARCHAR(").append(length == 0 ? 255 : tmpObj.getLength()).append("),");
				break;
			}
		}
	}

	/**
	 * Same mapping as getCreateSQLForDb2.
	 */
	public void getCreateSQLForKingbase(List fields, StringBuffer sql) {
		TableFieldVO tmpObj;
		int ty;
		for (int i = 0, n = fields.size(); i < n; i++) {
			tmpObj = (TableFieldVO) fields.get(i);

			if (tmpObj.getIsrealfield() == 0)
				continue;

			sql.append(tmpObj.getFieldname()).append(" ");

			ty = tmpObj.getDatatype();

			switch (ty) {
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
				sql.append(" VARCHAR(").append(tmpObj.getLength() == 0 ? 400 : tmpObj.getLength()).append("),");
				break;
			}
		}
	}

	/**
	 * Uses NUMBER(10) for both datatypes 1 and 2, where getCreateSQLForOracl gives 2 a plain
	 * NUMBER; text uses VARCHAR2.
	 */
	public void getCreateSQLForOscar(List fields, StringBuffer sql) {
		TableFieldVO tmpObj;
		int ty;
		for (int i = 0, n = fields.size(); i < n; i++) {
			tmpObj = (TableFieldVO) fields.get(i);

			if (tmpObj.getIsrealfield() == 0)
				continue;

			sql.append(tmpObj.getFieldname()).append(" ");

			ty = tmpObj.getDatatype();

			switch (ty) {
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
				sql.append(" VARCHAR2(").append(tmpObj.getLength() == 0 ? 400 : tmpObj.getLength()).append("),");
				break;
			}
		}
	}

	/**
	 * Same mapping as getCreateSQLForPostgresql.
	 */
	public void getCreateSQLForHighgo(List fields, StringBuffer sql) {
		TableFieldVO tmpObj;
		int ty;
		for (int i = 0, n = fields.size(); i < n; i++) {
			tmpObj = (TableFieldVO) fields.get(i);

			if (tmpObj.getIsrealfield() == 0)
				continue;

			sql.append(tmpObj.getFieldname()).append(" ");

			ty = tmpObj.getDatatype();

			switch (ty) {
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
				sql.append(" VARCHAR(").append(tmpObj.getLength() == 0 ? 400 : tmpObj.getLength()).append("),");
				break;
			}
		}
	}
	
	/**
	 * Same mapping as getCreateSQLForPostgresql.
	 */
	public void getCreateSQLForUpbase(List fields, StringBuffer sql) {
		TableFieldVO tmpObj;
		int ty;
		for (int i = 0, n = fields.size(); i < n; i++) {
			tmpObj = (TableFieldVO) fields.get(i);

			if (tmpObj.getIsrealfield() == 0)
				continue;

			sql.append(tmpObj.getFieldname()).append(" ");

			ty = tmpObj.getDatatype();

			switch (ty) {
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
				sql.append(" VARCHAR(").append(tmpObj.getLength() == 0 ? 400 : tmpObj.getLength()).append("),");
				break;
			}
		}
	}	

	/**
	 * 获得平台数据库下所有表结构
	 * 
	 * @param dbIdentifier
	 * @return
	 */
	public List getAllTables(String dbIdentifier) {
		// The inner join keeps only tables with a module-design row; rows come ordered by app id.
		return DesignerAccess.getMultiObject("select a.appid,b.* from TF_HORIZON_TABLE b,TSR_HORIZON_Module_Design a where b.id = a.TYPEID order by a.appid", null, TableVO.class,
				dbIdentifier);
	}

	/**
	 * 获得平台数据库下所有表结构，非默认数据源时只取与所选表同一数据源的表
	 * 
	 * @param dbIdentifier
	 * @param selectedTableid
	 * @return
	 */
	public List getAllTables(String dbIdentifier, String selectedTableid) {
		// The selected table sets the filter. If it names a database other than the default, only
		// tables in that same database are returned; otherwise every table is.
		TableVO vo = getTableObj(selectedTableid, dbIdentifier);
		String sql = "SELECT A.APPID,B.* FROM TF_HORIZON_TABLE B, TSR_HORIZON_MODULE_DESIGN A WHERE B.ID = A.TYPEID ";
		if (vo != null && StringUtil.hasValue(vo.getDbidentifier()) && !vo.getDbidentifier().equals(DBConfigInfoHelper.getDefaultDatabaseIdentifier())) {
			sql += " AND B.DBIDENTIFIER='" + vo.getDbidentifier() + "'";
		}
		String sqlend = "  ORDER BY A.APPID,B.DBIDENTIFIER";
		sql = sql + sqlend;
		return DesignerAccess.getMultiObject(sql, null, TableVO.class, dbIdentifier);
	}

	/**
	 * 获得平台数据库下所有表结构
	 * 
	 * @param dbIdentifier
	 * @param tenantCode
	 * @return
	 */
	public List getAllTablesByTenantCode(String dbIdentifier, String tenantCode) {
		// Returns every table that has a module-design row, ordered by app id.
		return DesignerAccess.getMultiObject("select a.appid,b.* from TF_HORIZON_TABLE b,TSR_HORIZON_Module_Design a where b.id = a.TYPEID order by a.appid", null, TableVO.class, dbIdentifier);
	}

	/**
	 * 根据应用id获得应用下的表
	 * 
	 * @param appid
	 * @param dbIdentifier
	 * @return
	 */
	public List getAllTablesByAppId(String appid, String dbIdentifier) {
		ArrayList list = new ArrayList(1);
		list.add(appid);

		// Ordered by table name, then database identifier; delTableObjByAppId walks this list.
		return DesignerAccess.getMultiObject(
				"select t.* from TF_HORIZON_TABLE t,TSR_HORIZON_Module_Design b where t.id = b.TYPEID and b.appid=? order by t.tablename,t.dbidentifier", list, TableVO.class,
				dbIdentifier);
	}

	/**
	 * Only queues DDL into saveMap without running it. Returns the empty string except when the
	 * database type is unknown.
	 */
	public String createTable(List fields, String tablename, LinkedHashMap saveMap, boolean isnew, String dbIdentifier) {
		int dbtype = StaticFun.getInstance().getDBType(dbIdentifier);
		if (dbtype == -1)
			return "无法获取当前数据库类型。";

		StringBuffer sql = new StringBuffer();

		// New tables get the real-field fragments plus fixed ID and PARENTID columns of 32
		// characters. The last field fragment's comma leads into ID, so no comma is removed, and
		// the statement is built even when no field is real.
		if (isnew) {
			/**
			 * Oracle字段获取
			 */
			if (dbtype == 0) {
				getCreateSQLForOracl(fields, sql);
				sql.append("ID VARCHAR2(32),PARENTID VARCHAR2(32)");
			}

			/**
			 * MySQL字段获取
			 */
			else if (dbtype == 1) {
				getCreateSQLForMysql(fields, sql);
				sql.append("ID VARCHAR(32),PARENTID VARCHAR(32)");
			}

			/**
			 * SQLServer字段获取
			 */
			else if (dbtype == 2) {
				getCreateSQLForSqlserver(fields, sql);
				sql.append("ID VARCHAR(32),PARENTID VARCHAR(32)");
			} else if (dbtype == 3) {
				getCreateSQLForDb2(fields, sql);
				sql.append("ID VARCHAR(32),PARENTID VARCHAR(32)");
			} else if (dbtype == 4) {
				getCreateSQLForDM(fields, sql);
				sql.append("ID VARCHAR(32),PARENTID VARCHAR(32)");
			} else if (dbtype == 5) {
				getCreateSQLForPostgresql(fields, sql);
				sql.append("ID VARCHAR(32),PARENTID VARCHAR(32)");
			} else if (dbtype == 6) {
				getCreateSQLForGBase(fields, sql);
				sql.append("ID VARCHAR(32),PARENTID VARCHAR(32)");
			} else if (dbtype == 7) {
				getCreateSQLForKingbase(fields, sql);
				sql.append("ID VARCHAR(32),PARENTID VARCHAR(32)");
			} else if (dbtype == 8) {
				getCreateSQLForOscar(fields, sql);
				sql.append("ID VARCHAR2(32),PARENTID VARCHAR2(32)");
			} else if (dbtype == 9) {
				getCreateSQLForGbase8s(fields, sql);
				sql.append("ID VARCHAR(32),PARENTID VARCHAR(32)");
			} else if (dbtype == 10) {
				getCreateSQLForMysql8(fields, sql);
				sql.append("ID VARCHAR(32),PARENTID VARCHAR(32)");
			} else if (dbtype == 11) {
				getCreateSQLForHighgo(fields, sql);
				sql.append("ID VARCHAR(32),PARENTID VARCHAR(32)");
			} else if (dbtype == 12) {
				getCreateSQLForUpbase(fields, sql);
				sql.append("ID VARCHAR(32),PARENTID VARCHAR(32)");
			}

			if (sql.length() > 0) {
				sql.insert(0, "create table " + tablename + "(");
				sql.append(")");
				saveMap.put(sql.toString(), null);
				// Here the auth table is queued after the create statement rather than before it.
				createAuthTable(tablename, dbtype, saveMap, dbIdentifier);
			}
		} else {
			// Existing columns are read into a map keyed by column name, so each field is compared
			// with its live column.
			Map allfield = DesignerAccess.getTableColumnMsg(tablename, false, dbIdentifier);

			TableFieldVO tmpObj;
			String fieldname;
			TableColumn tbcolumn;
			int len;

			for (int i = 0, n = fields.size(); i < n; i++) {
				tmpObj = (TableFieldVO) fields.get(i);

				if (tmpObj.getIsrealfield() == 0)
					continue;

				fieldname = tmpObj.getFieldname();

				tbcolumn = (TableColumn) allfield.get(fieldname);

				// A field with no matching column gets an add statement.
				if (tbcolumn == null) {
					addTableColumn(dbtype, tablename, fieldname, tmpObj.getDatatype(), tmpObj.getLength(), saveMap);
				} else {
					len = tbcolumn.getColumnSize();

					// Existing columns are only widened. A column size of 100 with a field length
					// of 200 queues a modify to 200, while a field length of 50 or a changed
					// datatype queues nothing.
					if (tmpObj.getLength() > len) {
						chgTableColumnLength(dbtype, tablename, fieldname, tmpObj.getDatatype(), tmpObj.getLength(), saveMap);
					}
				}
			}

			createAuthTable(tablename, dbtype, saveMap, dbIdentifier);
		}

		return "";
	}

	/**
	 * Checks for tablename plus _AUTH and queues a six-column create. Only dbtype 0 gets VARCHAR2;
	 * every other type gets VARCHAR.
	 */
	private void createAuthTable(String tablename, int dbtype, LinkedHashMap saveMap, String dbIdentifier) {
		if (!tableIsReady(tablename + "_AUTH", dbIdentifier)) {
			StringBuffer auth = new StringBuffer();

			auth.append("create table ").append(tablename).append("_auth").append("(");

			if (dbtype == 0) {
				auth.append("   ID          VARCHAR2(32),").append("   DATA_ID     VARCHAR2(32),").append("   OBJECT_ID   VARCHAR2(32),").append("   OBJECT_TYPE VARCHAR2(32),")
						.append("   ORDER_NO    VARCHAR2(5),").append("   STATUS      VARCHAR2(50)");
			} else {
				auth.append("   ID          VARCHAR(32),").append("   DATA_ID     VARCHAR(32),").append("   OBJECT_ID   VARCHAR(32),").append("   OBJECT_TYPE VARCHAR(32),")
						.append("   ORDER_NO    VARCHAR(5),").append("   STATUS      VARCHAR(50)");
			}

			auth.append(")");

			saveMap.put(auth.toString(), null);
		}
	}

	/**
	 * Routes to the builder for the dbtype family with action add; a dbtype outside 0 to 12 queues
	 * nothing.
	 */
	private void addTableColumn(int dbtype, String tablename, String columnName, int datatype, int len, LinkedHashMap saveMap) {
		switch (dbtype) {
		case 0:
		case 8:
			saveMap.put(addOrChangeColumnForOracl("add", tablename, columnName, datatype, len), null);
			break;
		case 1:
		case 10:
			saveMap.put(addOrChangeColumnForMySQL("add", tablename, columnName, datatype, len), null);
			break;
		case 2:
			saveMap.put(addOrChangeColumnForSQLServer("add", tablename, columnName, datatype, len), null);
			break;
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 9:
		case 11:
		case 12:
			saveMap.put(addOrChangeColumnForDB2OrDM(dbtype, "add", tablename, columnName, datatype, len), null);
			break;
		}
	}

	/**
	 * Same routing as addTableColumn with action modify; each builder turns modify into its own
	 * syntax.
	 */
	private void chgTableColumnLength(int dbtype, String tablename, String columnName, int datatype, int len, LinkedHashMap saveMap) {
		switch (dbtype) {
		case 0:
		case 8:
			saveMap.put(addOrChangeColumnForOracl("modify", tablename, columnName, datatype, len), null);
			break;
		case 1:
		case 10:
			saveMap.put(addOrChangeColumnForMySQL("modify", tablename, columnName, datatype, len), null);
			break;
		case 2:
			saveMap.put(addOrChangeColumnForSQLServer("modify", tablename, columnName, datatype, len), null);
			break;
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 9:
		case 11:
		case 12:
			saveMap.put(addOrChangeColumnForDB2OrDM(dbtype, "modify", tablename, columnName, datatype, len), null);
			break;
		}
	}

	/**
	 * Builds statements such as 'alter table T add(C VARCHAR2(400))'. The action is inserted as
	 * given, so add and modify share the parenthesised form. Datatypes 1 and 2 both give a plain
	 * NUMBER here.
	 */
	private String addOrChangeColumnForOracl(String action, String tablename, String columnName, int datatype, int len) {
		StringBuffer sql = new StringBuffer();

		sql.append("alter table ").append(tablename).append(" ").append(action).append("(").append(columnName);

		switch (datatype) {
		case 1:
		case 2:
			sql.append(" NUMBER");
			break;
		case 4:
			sql.append(" BLOB");
			break;
		case 7:
			sql.append(" CLOB");
			break;
		default:
			sql.append(" VARCHAR2(").append(len == 0 ? 400 : len).append(")");
			break;
		}

		sql.append(")");

		return sql.toString();
	}

	private String addOrChangeColumnForSQLServer(String action, String tablename, String columnName, int datatype, int len) {
		StringBuffer sql = new StringBuffer();

		// modify becomes alter column and add stays add, giving e.g. 'alter table T alter column C
		// VARCHAR(200)' without parentheses.
		sql.append("alter table ").append(tablename).append(" ").append("modify".equals(action) ? "alter column" : action).append(" ").append(columnName);

		switch (datatype) {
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
			sql.append(" VARCHAR(").append(len == 0 ? 400 : len).append(")");
			break;
		}

		return sql.toString();
	}

	private String addOrChangeColumnForMySQL(String action, String tablename, String columnName, int datatype, int len) {
		StringBuffer sql = new StringBuffer();

		// The action goes in unchanged, e.g. 'alter table T modify C VARCHAR(200)'.
		sql.append("alter table ").append(tablename).append(" ").append(action).append(" ").append(columnName);

		switch (datatype) {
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
			sql.append(" VARCHAR(").append(len == 0 ? 400 : len).append(")");
			break;
		}

		return sql.toString();
	}

	/**
	 * 根据表id获取表单id，清除相应的缓存
	 * 
	 * @param id
	 * @param dbIdentifier
	 */
	private void clearFormCacheByTableId(String id, String dbIdentifier) {
		// Cache keys are form ids, so each form built on the table is removed from the shared
		// cache.
		List lst = FormUtil.getInstance().getAllFormByTableId(id, dbIdentifier);
		if (lst != null && lst.size() > 0) {
			ICache cache = CacheFactory.getCache();
			for (int i = 0; i < lst.size(); i++) {
				FormVO vo = (FormVO) lst.get(i);
				String formId = vo.getId();
				cache.remove(formId);
			}
		}
	}

	/**
	 * DB2、DM、PostgreSQL、GBase、金仓、GBase8s、瀚高、Upbase表增加或修改字段
	 */
	private String addOrChangeColumnForDB2OrDM(int dbtype, String action, String tablename, String columnName, int datatype, int len) {
		// pg groups dbtypes 5, 11 and 12, which take bytea and text for large values.
		boolean pg = dbtype == 5 || dbtype == 11 || dbtype == 12; // PostgreSQL类
		StringBuffer sql = new StringBuffer();
		sql.append("alter table ").append(tablename);
		// add works the same for every type. A modify becomes 'alter column C set data type' for
		// dbtypes 3 and 7 and the pg group, and 'modify C' for 4, 6 and 9.
		if ("add".equals(action)) {
			sql.append(" add ").append(columnName);
		} else if (dbtype == 3 || dbtype == 7 || pg) {
			sql.append(" alter column ").append(columnName).append(" set data type");
		} else {
			sql.append(" modify ").append(columnName);
		}
		switch (datatype) {
		case 1:
		case 2:
			sql.append(" numeric");
			break;
		default:
			// The default branch sits before cases 4 and 7 but runs only when no case matches. For
			// dbtype 9, length 300 gives LVARCHAR(300) and length 0 gives VARCHAR(255); other
			// types give VARCHAR(400) for length 0.
			sql.append(dbtype == 9 && len > 255 ? " LVARCHAR(" : " VARCHAR(").append(len == 0 ? (dbtype == 9 ? 255 : 400) : len).append(")");
			break;
		case 4:
			sql.append(pg ? " bytea" : " BLOB");
			break;
		case 7:
			// Datatype 7 becomes text for the pg group, longtext for dbtype 6, and CLOB otherwise.
			sql.append(pg ? " text" : dbtype == 6 ? " longtext" : " CLOB");
			break;
		}
		return sql.toString();
	}
}
