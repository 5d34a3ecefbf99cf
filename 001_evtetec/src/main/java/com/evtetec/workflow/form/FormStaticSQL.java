/*
 * Reads form metadata from the workflow tables: form rows, HTML and script text, merged field
 * definitions, sub forms, dictionaries, buttons, attachments and field permission lists. It also
 * builds the SELECT statements that load one record and its sub-table rows from the business
 * tables. Most methods take a data-source identifier and call the Access helpers with "?"
 * parameters. Where a form id, row id or flag is placed inside quotes in SQL text, it first goes
 * through escapeSql. A typical load uses getDefaultForm or getGraphicForm for the form, then
 * getTableRelationsById, getTableFieldsByFormId and getSubFormList, whose results getModuleValue
 * turns into one joined query. The only shared state is the lazily created singleton, and the SQL
 * builders write each field's alias back into the FormField objects they are given.
 */
package com.evtetec.workflow.form;

import com.evtetec.db.Access;
import com.evtetec.db.DBConfigInfoHelper;
import com.evtetec.db.xconnection.ConnectionFactory;
import com.evtetec.db.xconnection.InvalidIdentifierException;
import com.evtetec.dict.DictUtil;
import com.evtetec.module.Dict;
import com.evtetec.util.Tools;
import com.evtetec.util.StringUtil;
import com.evtetec.designer.designer.vo.form.FormFieldsAuthDefineVO;
import com.evtetec.designer.designer.vo.table.TableVO;
import com.evtetec.designer.designer.vo.relationtable.RelationTableVO;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 本类是针对表单的一些操作，包括执行SQL、取值等<br>
 * 通过 getInstance() 获取单例
 */
public class FormStaticSQL {
	private FormStaticSQL() {

	}
	/**
	 * Holds the single instance; it is created on the first getInstance call and returned by every
	 * later call, and the private constructor stops other classes from making more.
	 */
	private static FormStaticSQL singleClass;
	public static FormStaticSQL getInstance() {
		if (singleClass == null)
			singleClass = new FormStaticSQL();
		
		return singleClass;
	}
	/** 将字符串中的反斜杠和单引号转义，用于拼接到SQL字符串常量中 */
	private static String escapeSql(String value) {
		// Doubles each backslash and each single quote, so O'Brien becomes O''Brien and a\b
		// becomes a\\b; null is passed through unchanged.
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}
	/**
	 * 
	 * @param formid 表单的ID号
	 * @return 返回表单对象
	 */
	public Form getDefaultForm(String formid, String dbIdentifier) {


		// An empty or null id returns null without touching the database.
		if (formid == null || formid.length() == 0)
			return null;

		// The join with the table row adds tablename, DBIDENTIFIER and ISTHIRDDB to the form
		// columns, mapped onto the Form object.
		String mysql = "select t.*,t1.tablename,t1.DBIDENTIFIER,t1.ISTHIRDDB from TF_Horizon_form t,TF_Horizon_table t1 where t.tableid=t1.id and t.id=?";
		List para = new ArrayList(1);
		para.add(formid);

		Form form = (Form) Access.getSingleObject(mysql, para,Form.class, dbIdentifier);

		return form;
	}
	/**
	 * 获取表单的 脚本 信息
	 * @param formid 表单ID
	 * @param dbIdentifier 流程的数据源
	 * @return 表单的 脚本 信息
	 */
	public String getFormScript(String formid, String dbIdentifier){
		if (formid == null || formid.length() == 0)
			return "";
		// UNION drops duplicate rows, so an id present in both tables with the same script still
		// yields one row; two different scripts yield two rows, and the check below then returns
		// "".
		String mysql = "select jsscript from TF_Horizon_form where id=? " +
		" union select jsscript from TF_Horizon_form_graphics  where id=?";
		List para = new ArrayList(2);
		para.add(formid);
		para.add(formid);

		List list = Access.getSingleList(mysql, para, dbIdentifier);
		if (list == null || list.size()!=1)	// 说明填写的表单ID有问题
			return "";
		else{
			String result = (String)list.get(0);
			if(result==null){
				return "";
			}else{
				return result;
			}
		}
	}
	/**
	 * 根据表单的ID得到表单对应的HTML代码
	 * @param formid	表单的ID
	 * @param dbIdentifier	流程的数据源
	 * @return 	表单的HTML代码
	 */
	public String getFormHTMLCode(String formid, String dbIdentifier) {
		return getFormHTMLCode( formid,"HTML", dbIdentifier);
	}
   /**
    * 根据表单类型和数据类型取文本
    * @param formid	表单id
    * @param flag	数据类型，HTML 表示默认的表单代码
    * @param dbIdentifier 	流程的数据源
    * @return 表单的代码文本
    */
	public String getFormHTMLCode(String formid, String flag, String dbIdentifier) {

		// Upper-casing lets "html" match the default branch; a null flag throws
		// NullPointerException here.
		flag=flag.toUpperCase();
		String db_type = "";
		try {
			// The database type is only logged, but an unknown identifier prints the trace and
			// returns "" before any blob is read.
			db_type=DBConfigInfoHelper .getDatabaseType(dbIdentifier);
			FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.FormStaticSQL.dbType")+db_type);
		} catch (InvalidIdentifierException e) {
			e.printStackTrace();
			return "";
		}

		byte[] html;
		// The default HTML flag also accepts rows whose data_type is null or empty; any other
		// flag, e.g. "print" upper-cased to "PRINT", matches only data_type='PRINT'.
		if(flag.equals("HTML")){
		 html =Access.getBlobContentBytes("TF_Horizon_form_html", "htmlcode","formid='"+escapeSql(formid)+"' and (data_type is null " +
		 		" or data_type='' or data_type='"+escapeSql(flag)+"')",dbIdentifier);
		}else{
		 html =Access.getBlobContentBytes("TF_Horizon_form_html", "htmlcode","formid='"+escapeSql(formid)+"' and data_type='"+escapeSql(flag)+"'",dbIdentifier);
		}

		if (html == null)
			return "";

		String htmlStr = "";
		try {
			// The blob bytes are decoded as UTF-8; on the decode exception the empty string stays
			// as the result.
			htmlStr = new String(html, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return htmlStr;

	}

	/**
	 * Looks up the HTML row by its own id rather than by form id, with the same UTF-8 decoding as
	 * getFormHTMLCode.
	 */
	public String getFormHTMLCodeById(String unid, String dbIdentifier) {

		byte[] html = Access.getBlobContentBytes("TF_Horizon_form_html",
					"htmlcode", "id='" + escapeSql(unid) + "'", dbIdentifier);
			
		if (html == null)
			return "";

		String htmlStr = "";
		try {
			htmlStr = new String(html, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return htmlStr;
	}
	/**
	 * 获取关联表的信息(List中存放的是TableRelation)
	 * @param formid	表单的ID号
	 * @param dbIdentifier 流程的数据源
	 * @return 表单的关联表信息
	 */
	public List getTableRelationsById(String formid,String dbIdentifier){
		// Returns TableRelation objects for the form; getModuleValue uses them to left-join
		// related tables.
		String mysql="select t.* from TFR_HORIZON_Form_Table t where formid=?";
		List para = new ArrayList(1);
		para.add(formid);

		List list = Access.getMultiObject(mysql, para, TableRelation.class, dbIdentifier);
		return list;
	}
	/**
	 * 获取表单的所有字段(按field_order排序)（List中存放的是FormField）
	 * @param formid	 表单的id号
	 * @param tablename 主表的名称（得到的formfield为主表和关联表的字段）
	 * @param dbIdentifier 流程的数据源
	 * @return 表单的所有字段
	 */
	public List getTableFieldsByFormId(String formid,String tablename,String dbIdentifier){
		StringBuffer mysql = new StringBuffer();
		// The main table name is placed as a quoted constant column maintable on every row; it is
		// not a bound parameter, so it must not contain a quote.
		mysql.append("select t1.map_mode,t2.*,t3.tablename,'").append(tablename).append("' as maintable ").
		append("from TFR_HORIZON_Field_Form t1,TF_HORIZON_Table_Field t2,TF_HORIZON_TABLE t3 ").
		append("where t1.fieldid=t2.id and t3.id=t2.tableid and t1.formid=?  order by t2.field_order");
		//得到主表和关联表的所有字段
		List param = new ArrayList(1);
		param.add(formid);
		// These rows are the table-level definitions of every field linked to the form, from the
		// main and related tables, ordered by field_order.
		List result = Access.getMultiObject(mysql.toString(), param, FormField.class, dbIdentifier);

		//提供附加字段的数据
		String fieldsql="select t.fieldid as id,t.field_name,t.inputtype,t.note,t.dictid,t.allownull,t.field_order,t.selecttype," +
				"t.defaultvalue,t.doccoderule,t.onclick,t.onchange,t.onblur,t.allownewvalue,t.signflag,t.encryptflag, t.txtlinenum,t.sieraltype" +
				",t.doccoderule,t.dictlist,t.ISDEFRELATION,t.RFIELDID,t.RFIELDNAME,t.FIELDDBSOURCE,t.SQLVALUE  from TF_HORIZON_Form_Field t where t.formid=?";
		
		List formfield = Access.getMultiObject(fieldsql, param, FormField.class, dbIdentifier);
		if(formfield!=null&&formfield.size()!=0)
		{
			// For each form-level row, the loop searches the table-level list linearly for the
			// same id and copies the form attributes over it. A form row without a match is
			// ignored, and because the list is not re-sorted, an overridden field_order does not
			// change the returned order.
			for (int i = 0; i < formfield.size(); i++) {
				FormField tmpObj=(FormField)formfield.get(i);
				for(int j=0;j<result.size();j++){
					FormField chgObj=(FormField)result.get(j);
					if(tmpObj.getId().equals(chgObj.getId())){
						replaceFormField(chgObj,tmpObj);
						break;
					}
				}
			}
		}
		return result;
	}
	/** 获取表单元素信息，表单中未单独定义时取表字段的定义 */
	public FormField getFormFieldById(String fieldid,String formid,String dbIdentifier){
		 // A form-level definition for the field wins; the table field definition is read only
		 // when no such row exists.
		 String sql = "select * from TF_HORIZON_Form_Field where formid=? and fieldid=?";
		  List para = new ArrayList();
		  para.add(formid);
		  para.add(fieldid);
		  FormField formField = (FormField) Access.getSingleObject(sql, para, FormField.class, dbIdentifier);
		
		  if (formField != null) {
		   return formField;
		  }
		 sql = "select * from TF_Horizon_Table_field where id=?";
		  para = new ArrayList();
		  para.add(fieldid);
		  formField = (FormField) Access.getSingleObject(sql, para,
				  FormField.class, dbIdentifier);
		  return formField;
		}
	/**
	 * Copies every listed attribute, null values included, so a null form-level value clears the
	 * table-level one; F0 to F4 are copied as well.
	 */
	private void replaceFormField(FormField chgObj,FormField tmpObj){
		chgObj.setFieldName(tmpObj.getFieldName());
		chgObj.setInputtype(tmpObj.getInputtype());
		chgObj.setNote(tmpObj.getNote());
		chgObj.setDictid(tmpObj.getDictid());
		chgObj.setAllownull(tmpObj.getAllownull());
		chgObj.setFieldOrder(tmpObj.getFieldOrder());
		chgObj.setSelecttype(tmpObj.getSelecttype());
		chgObj.setDefaultvalue(tmpObj.getDefaultvalue());
		chgObj.setDoccoderule(tmpObj.getDoccoderule());
		chgObj.setOnclick(tmpObj.getOnclick());
		chgObj.setOnchange(tmpObj.getOnchange());
		chgObj.setOnblur(tmpObj.getOnblur());
		chgObj.setAllownewvalue(tmpObj.getAllownewvalue());
		chgObj.setSignflag(tmpObj.getSignFlag());
		chgObj.setEncryptflag(tmpObj.getEncryptFlag());
		chgObj.setTxtlinenum(tmpObj.getTxtlinenum());
		chgObj.setDoccoderule(tmpObj.getDoccoderule());
		chgObj.setDictlist(tmpObj.getDictlist());
		chgObj.setSieraltype(tmpObj.getSieraltype());
		chgObj.setIsdefrelation(tmpObj.getIsdefrelation());
		chgObj.setRfieldid(tmpObj.getRfieldid());
		chgObj.setRfieldname(tmpObj.getRfieldname());
		chgObj.setFielddbsource(tmpObj.getFielddbsource());
		chgObj.setSqlvalue(tmpObj.getSqlvalue());
		
		chgObj.setF0(tmpObj.getF0());
		chgObj.setF1(tmpObj.getF1());
		chgObj.setF2(tmpObj.getF2());
		chgObj.setF3(tmpObj.getF3());
		chgObj.setF4(tmpObj.getF4());
		
	}
	/**
	 * Copies only seven attributes: name, dictionary, default value, code rule, input type, select
	 * type and allow-new-value.
	 */
	private void replaceExtendField(FormField chgObj,FormField tmpObj){
		chgObj.setFieldName(tmpObj.getFieldName());
		chgObj.setDictid(tmpObj.getDictid());
		chgObj.setDefaultvalue(tmpObj.getDefaultvalue());
		chgObj.setDoccoderule(tmpObj.getDoccoderule());
		chgObj.setInputtype(tmpObj.getInputtype());
		chgObj.setSelecttype(tmpObj.getSelecttype());
		chgObj.setAllownewvalue(tmpObj.getAllownewvalue());
	}
	/**
	 * 获取所有的子表单ID（List中存放的是子表单的formID）
	 * @param formid 表单的ID号
	 * @return  子表对应的表单
	 */
	public List getSubFormList(String formid, String dbIdentifier) {

		// Returns null, not an empty list, when the form has no sub forms.
		List result = null;
		ArrayList para = new ArrayList(1);
		para.add(formid);
		String sql = "select subformid from TFR_HORIZON_Form_Sub where formid=?";
		List subforms = Access.getMultiList(sql, para, dbIdentifier);

		if (subforms == null || subforms.size() == 0) {
			return result;
		} else {
			result = new ArrayList(subforms.size());
			for (int i = 0, n = subforms.size(); i < n; i++) {
				List tmpLst = (List) subforms.get(i);
				// Each row is a list of columns; only its first column, subformid, is kept.
				result.add(tmpLst.get(0)); //子表ID
			}

		}
		return result;
	}
	/**
	 * 获取模块的值（其中List中存放的是一个Map,即：当前记录的所有值）
	 * @param tablename		主表表名
	 * @param dataid		记录ID
	 * @param fields		主表所有字段(包括关联表)（List中存放的是FormField）
	 * @param subforms		子表单信息		（List中存放的是子表单的formID）
	 * @param tableRelations	表与表的关联	（List中存放的是TableRelation）
	 * @param identifier 流程的数据源
	 * @param thirdDbIdentifier 主表的数据源
	 * @return	模块的值
	 */
	public List getModuleValue(String tablename, String dataid,
			List fields, List subforms, List tableRelations, String identifier, String thirdDbIdentifier) {

		if (dataid == null || dataid.length() == 0 || tablename == null
				|| tablename.length() == 0)
			return null;

		StringBuffer mysql = new StringBuffer();
		StringBuffer rsql = new StringBuffer();

		// Maps each lower-cased table name to its SQL alias, with the main table fixed as "a", so
		// field columns can be prefixed with the right alias.
		LinkedHashMap tal = new LinkedHashMap();				//表名与别名的对应（主表的别名为a）
		tal.put(tablename.toLowerCase(), "a");
		if (tableRelations != null) {
			int n = tableRelations.size();
			for (int i = 0; i < n; i++) {
				TableRelation tr = (TableRelation) tableRelations.get(i);
				// Each relation's alias comes from FormStaticFun.getChart and is registered under
				// the lower-cased related table name for getFormFieldForValue to find.
				String bname = FormStaticFun.getChart(i + 1);			//获取关联表的别名
				tal.put(tr.getRtablename().toLowerCase(), bname);
				// Each relation adds "left join R alias on a.rfieldname = alias.id"; the left join
				// keeps the main row when no related row exists.
				rsql.append(" left join ").append(tr.getRtablename()).append(
						" ").append(bname).append(" on a.").append(
						tr.getRfieldname()).append(" =").append(bname).append(
						".id");
			}
		}
		// 1：主表单
		getFormFieldForValue(fields, tablename, mysql, tal,
				1,identifier);
		//子表
		if (subforms != null) {
			// Each sub form's fields are fetched with the main table name and added at flag 0, so
			// sub-form fields nested inside them are not expanded further.
			for (int i = 0, n = subforms.size(); i < n; i++) {
				String subformid = String.valueOf(subforms.get(i));
				if (subformid == null || subformid.length() == 0)
					continue;
				//获取子表的字段信息
				List subFields = FormStaticSQL.getInstance()
						.getTableFieldsByFormId(subformid, tablename,
												identifier);
				// 0：子表单
				getFormFieldForValue(subFields, tablename, mysql, tal,
						0,identifier);
			}
		}

		//如果主表和关联表的字段为空
		if (mysql.length() == 0)
			return null;

		// Every column fragment starts with a comma, so prefixing "select a.ID as aID" gives a
		// valid list. For main fields name and title on table T it yields: select a.ID as
		// aID,a.name as aname,a.title as atitle from T a where a.id=?
		mysql.insert(0, "select a.ID as aID").append(" from ").append(
				tablename).append(" a");
		mysql.append(rsql);
		mysql.append(" where a.id=?");

		FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.FormStaticSQL.dataSql"));
		FormStaticFun.println(mysql.toString());

		List para = new ArrayList(1);
		para.add(dataid);
		
		// The query runs on the main table's data source only when that identifier validates;
		// otherwise the method returns null.
		if(FormStaticFun.validateIdentifier(thirdDbIdentifier)){
			return Access.getMultiMap(mysql.toString(), para,thirdDbIdentifier);
		}else{
			return null;
		}

	}
	/**
	 * 主表(子表)字段信息，以及在SQL中的name(方便取值)，拼接到mysql中
	 * @param fields	表的字段信息
	 * @param tablename 主表的名称
	 * @param mysql		拼接SQL用于存放主表的字段信息
	 * @param tal		所有的表名（含主表）
	 * @param flag		主表还是子表（1：主表单，0：子表单）
	 * @param dbIdentifier 流程的数据源
	 */
	private void getFormFieldForValue(List fields, String tablename,
			StringBuffer mysql, LinkedHashMap tal, int flag, String dbIdentifier) {
		// Appends one select column per real field and recurses into sub-form fields, using tal
		// for aliases.
		for (int i = 0, n = fields.size(); i < n; i++) {
			FormField ff = (FormField) fields.get(i);
			// Input type "34" is handled as a sub-form field whose default value holds the sub
			// form id. It is expanded only at flag 1, and only when the id is exactly 32
			// characters long.
			if (ff.getInputtype().equals("34")) { //子表单字段处理
				if (flag == 1) {
					String subformid = ff.getDefaultvalue();
					if (subformid == null || subformid.length() != 32)
						continue;

					List subFields = FormStaticSQL.getInstance()
							.getTableFieldsByFormId(subformid, tablename,dbIdentifier);
					getFormFieldForValue(subFields, tablename, mysql, tal,
							0,dbIdentifier);
				}
			} else {
				// Only fields flagged "1" produce columns. With alias b and field title this
				// appends ",b.title as btitle", and setBName stores "b" on the field so callers
				// can form the same key when reading the result map.
				if (ff.getIsrealfield().equals("1")) { //如果是实体字段
					// String.valueOf turns a missing map entry into the text "null", so each real
					// field's table must be the main table or one of the registered relations.
					String bname = String.valueOf(tal.get(ff.getTablename()
							.toLowerCase()));
					ff.setBName(bname);
					mysql.append(",").append(bname).append(".").append(
							ff.getFieldname()).append(" as ").append(bname)
							.append(ff.getFieldname());
				}
			}
		}
	}
	/**
	 * 获取XML和XSL表单对应值(主要用于获取主表)
	 * @param tablename
	 * @param dataid
	 * @param identifier
	 * @param thirdDbIdentifier
	 * @return
	 */
	public List getModuleValueForXMLForm(String tablename, String dataid, String identifier, String thirdDbIdentifier) {
		// The table name is concatenated into the SQL; the result is a single row of id, title,
		// xml and xsl for the record.
		String mysql = "select id,title,xml,xsl from " + tablename+ " where id=?";
		ArrayList para = new ArrayList(1);
		para.add(dataid);
		if(FormStaticFun.validateIdentifier(thirdDbIdentifier)){
			return Access.getSingleList(mysql, para, thirdDbIdentifier);
		}else{
			return null;
		}
	}
	/**
	 * @param tablename
	 * @param dataid
	 * @param alluserid
	 * @param identifier
	 * @param thirdDbIdentifier
	 * @return 始终为 1
	 */
	public int getFormAuth(String tablename, String dataid, String alluserid, String identifier, String thirdDbIdentifier) {
		return 1;
	}
	/**
	 * 根据表单的ID获取主表的表名
	 * @param formid	表单的ID
	 * @param identifier 流程的数据源
	 * @return 表名 
	 */
	public String getTableName(String formid, String identifier) {
		String mysql = "select tablename from TF_HORIZON_FORM t,TF_HORIZON_Table t1 "
				+ "where t.tableid=t1.id and t.id=?";

		List param = new ArrayList(1);
		param.add(formid);

		// Returns the first column of the first row, or "" when the form has no matching table.
		List result = Access.getMultiList(mysql, param, identifier);
		if (result.size() > 0) {
			List list = (List) result.get(0);
			return list.get(0).toString();
		} else
			return "";
	}
	/**
	 * 子表中数据的信息
	 * @param tablename		子表表名
	 * @param fields		子表表单的字段信息
	 * @param rfieldname	主表与子表所关联的字段名（根据这个字段值可以得到相对应的子表的数据）
	 * @return				子表数据
	 */
	public List getSubModuleValue(String tablename, String parentdataid,
			List fields,  String dbIdentifier,String rfieldname, boolean isThirdDb ) {
		// Every sub-table column uses alias "a", e.g. ",a.amount as aamount", and each field
		// records "a" as its alias.
		StringBuffer sql = new StringBuffer();
		for (int i = 0, n = fields.size(); i < n; i++) {
			FormField ff = (FormField) fields.get(i);
			if (ff.getIsrealfield().equals("1")) {
				ff.setBName("a");
				sql.append(",a.").append(ff.getFieldname()).append(" as ")
						.append("a").append(ff.getFieldname());
			}
		}
		sql.insert(0, "select a.ID as aID");
		sql.append(" from ").append(tablename).append(" a ");
		// Outside a third-party database, rows are ordered by the sort table's sortorder and then
		// by id; the left join keeps rows that have no sort entry. In a third-party database they
		// are ordered by id only.
		if(!isThirdDb){
			sql.append(" left join TF_Horizon_DYNAMICTABLE_SORT b on a.id=b.DATAID " +
					"where a.")
			.append(rfieldname).append("=? order by b.sortorder,a.id");
		}else{
			sql.append(" where a.")
			.append(rfieldname).append("=? order by a.id");
		}
		
		
		FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.FormStaticSQL.subData")+parentdataid);
		FormStaticFun.println(sql.toString());

		List para = new ArrayList(1);
		para.add(parentdataid);
		
		// Runs on the given identifier only when FormStaticFun.validateIdentifier accepts it;
		// otherwise the method returns null.
		if(FormStaticFun.validateIdentifier(dbIdentifier)){
			return Access.getMultiMap(sql.toString(), para, dbIdentifier);
		}else{
			return null;
		}
	}
	/**
	 * 子表中数据的信息(以中间表实现主子表的关联)
	 * @param tablename		子表表名
	 * @param fields		子表表单的字段信息
	 * @param fieldDyTable	主子表关联的中间表信息
	 * @return				子表数据
	 */
	public List getSubModuleValue(String tablename, String parentdataid,
			List fields,  String dbIdentifier,RelationTableVO fieldDyTable, boolean isThirdDb ) {
		StringBuffer sql = new StringBuffer();
		for (int i = 0, n = fields.size(); i < n; i++) {
			FormField ff = (FormField) fields.get(i);
			if (ff.getIsrealfield().equals("1")) {
				ff.setBName("a");
				sql.append(",a.").append(ff.getFieldname()).append(" as ")
						.append("a").append(ff.getFieldname());
			}
		}
		sql.insert(0, "select a.ID as aID");
		sql.append(" from ").append(tablename).append(" a ");
		// The relation table, alias c, links c.subrfield to a.id and compares c.mrfield with the
		// parent id, giving one row per matching relation row; neither branch adds an ORDER BY.
		if(!isThirdDb){
			sql.append(" left join TF_Horizon_DYNAMICTABLE_SORT b on a.id=b.DATAID, ")
			.append(fieldDyTable.getRtableName()).append(" c where a.id=c.").append(fieldDyTable.getSubrfield())
			.append(" and c.").append(fieldDyTable.getMrfield()).append("=?");
		}else{
			sql.append(" ,").append(fieldDyTable.getRtableName()).append(" c where a.id=c.").append(fieldDyTable.getSubrfield())
			.append(" and c.").append(fieldDyTable.getMrfield()).append("=?");
		}
		
		
		FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.FormStaticSQL.subData")+parentdataid);
		FormStaticFun.println(sql.toString());

		List para = new ArrayList(1);
		para.add(parentdataid);
		
		if(FormStaticFun.validateIdentifier(dbIdentifier)){
			return Access.getMultiMap(sql.toString(), para, dbIdentifier);
		}else{
			return null;
		}
	}
	/**
	 * 根据模块ID获取模块值相关的附件信息
	 * @param moduleId	模块ID
	 * @return			模块值相关附件信息
	 */
	public List getFileObject(String moduleId, String dbIdentifier) {
		if (moduleId == null)
			return null;

		// Both object_id and the argument are lower-cased, making the match case-insensitive; only
		// rows that have a file_content_id are returned.
		String mysql = "select * from TA_Horizon_info t where lower(object_id)=? and file_content_id is not null";

		List param = new ArrayList(1);
		param.add(moduleId.toLowerCase());
		
		if(FormStaticFun.validateIdentifier(dbIdentifier)){
			return Access.getMultiMap(mysql, param, dbIdentifier);
		}else{
			return Access.getMultiMap(mysql, param, dbIdentifier);
		}

		
	}
	/**
	 * 根据字典ID获取所有字典的数据
	 * @param dictId	字典id
	 * @param dbIdentifier 流程的数据源
	 * @return 所有的字典数据，List
	 */
	public List getDictValuesById(LinkedHashMap replaceMap, String dictId, String dbIdentifier, String thirdDbIdentifier) {
		FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.FormStaticSQL.getDict")+dictId);
		// Dictionary metadata comes from DictUtil. An unknown id, or a dictionary whose active
		// value is not 1, returns null.
		Dict dict=DictUtil.getDictById(dictId);
		if(dict==null){
			FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.FormStaticSQL.cannotGetDict"));
			return null;
		}
		
		String sql = "";
		if(dict.getActive()!=1){
			return null;
		}
		if(!dict.isVariableDic()){
			FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.FormStaticSQL.static"));
			// A static dictionary returns its active child rows, whose parent_id is dictId, as
			// lists of id, dict_name, dict_value, order_no and dict_pinyin.
			sql = "select id,dict_name,dict_value,order_no,dict_pinyin from TS_HORIZON_Dictionary where parent_id=? and active=1 order by order_no";
			
			List para = new ArrayList(1);
			para.add(dictId);
			return Access.getMultiList( sql,  para,  dbIdentifier);
		}else{
			FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.FormStaticSQL.dynamic"));
			// A dynamic dictionary stores its own SQL in dict_sql on its row.
			sql = "select dict_sql from TS_HORIZON_Dictionary where id=? and active=1";
			List para = new ArrayList(1);
			para.add(dictId);
			List dictSqlList=Access.getSingleList(sql,para,dbIdentifier);
			
			if(dictSqlList==null||dictSqlList.size()==0){
				return null;
			}
			
			String dictSql=(String)dictSqlList.get(0);
			FormStaticFun.println(dictSql);
			// An empty value or the literal text "null" means no SQL is defined, so null is
			// returned.
			if(dictSql==null||dictSql.length()==0||dictSql.equals("null")){
				return null;
			}
			FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.FormStaticSQL.dynamicDictBefore"));
			FormStaticFun.println(dictSql);
			// Placeholders are filled from replaceMap by FormStaticFun.replaceValue. The resulting
			// SQL runs with no bound parameters on thirdDbIdentifier, not on the workflow source.
			dictSql=FormStaticFun.replaceValue(dictSql,replaceMap);
			FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.FormStaticSQL.dynamicDictAfter"));
			FormStaticFun.println(dictSql);
			return Access.getMultiList( dictSql,  null,  thirdDbIdentifier);
		}
		
	}
	
	/**
	 * 根据字典ID获取所有字典的数据（并且进行保密等级的的权限过滤）
	 * @param dictId
	 * @param dbIdentifier
	 * @param userId
	 * @return 所有的字典数据，List
	 */
	public List getDictValuesByIdSecretLevel(String dictId, String dbIdentifier,String userId) {
		return getDictValuesByIdSecretLevel(null ,dictId , dbIdentifier,userId);
	}
	
	/**
	 * 根据字典ID获取所有字典的数据（并且进行保密等级的的权限过滤）
	 * @param replaceMap
	 * @param dictId
	 * @param dbIdentifier
	 * @param userId
	 * @return 所有的字典数据，List
	 */
	public List getDictValuesByIdSecretLevel(LinkedHashMap replaceMap, String dictId, String dbIdentifier,String userId) {
		// The user's level is read from TP_USER_SECRETLEVEL; if no row is found the level defaults
		// to "0".
		String secretLevelSql = "select SECRETLEVEL from TP_USER_SECRETLEVEL where USERID = ?";
		List secretLevelPara = new ArrayList(1);
		secretLevelPara.add(userId);
		List secretLevelList = Access.getSingleList( secretLevelSql,  secretLevelPara,  dbIdentifier);
		String USER_SECRETLEVEL = null;
		if(secretLevelList!=null&&secretLevelList.size()!=0){
			USER_SECRETLEVEL = (String)secretLevelList.get(0);
		}
		
		FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.FormStaticSQL.getDict")+dictId);
		Dict dict=DictUtil.getDictById(dictId);
		if(dict==null){
			FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.FormStaticSQL.cannotGetDict"));
			return null;
		}
		
		String sql = "";
		if(dict.getActive()!=1){
			return null;
		}
		
		FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.FormStaticSQL.static"));
		List para = null;
		if(USER_SECRETLEVEL == null){
			USER_SECRETLEVEL = "0";
		}
		// This query always reads static child rows, whether or not the dictionary is variable,
		// and keeps only items whose dict_value is at most the user's level. The comparison
		// follows the column type of dict_value.
		sql = "select id,dict_name,dict_value,order_no,dict_pinyin from TS_HORIZON_Dictionary where parent_id=? and active=1 and dict_value<=? order by order_no";
		para = new ArrayList(2);
		para.add(dictId);
		para.add(USER_SECRETLEVEL);
		
		return Access.getMultiList( sql,  para,  dbIdentifier);
	}

	/**
	 * 返回表单元素的字典数据
	 * @param replaceMap
	 * @param formField
	 * @param identifier
	 * @param defaultType
	 * @param thirdDbIdentifier
	 * @return
	 */
	public List getDictList(LinkedHashMap replaceMap, FormField formField,String  identifier, int defaultType,String  thirdDbIdentifier){

		// Dictionary data is tried first; the fallbacks below apply only when it is null or empty.
		List result=getDictValuesById(replaceMap,formField.getDictid(),identifier,thirdDbIdentifier);

		if(result==null||result.size()==0){
			// A defaultType above 2 uses the field's own sqlvalue after replaceMap substitution,
			// run on thirdDbIdentifier; dictlist is not consulted in that case.
			if(defaultType>2){
				String dictSql=formField.getSqlvalue();
				if(dictSql==null||dictSql.length()==0||dictSql.equals("null")){
					return null;
				}
				dictSql=FormStaticFun.replaceValue(dictSql,replaceMap);
				return Access.getMultiList( dictSql,  null,  thirdDbIdentifier);
			}
			// With no inline list, whatever the dictionary lookup returned, null or empty, is
			// passed back.
			String _tmpValue=formField.getDictlist();
			if(_tmpValue==null||_tmpValue.length()==0){
				return result;
			}
			result = new ArrayList();
			// The inline list is split on CRLF, LFCR, CR or LF, and each line on "|". Each row
			// becomes [last, first, last], matching the id, name and value positions of the static
			// query. "Male|M" gives [M, Male, M], and a bare "Yes" gives [Yes, Yes, Yes].
			String[] _dictItem=_tmpValue.split("\\r\\n|\\n\\r|\\r|\\n");
			for (int i = 0, n = _dictItem.length; i < n; i++) {
				String _dict[]=_dictItem[i].split("\\|");
				List dictLst=new ArrayList(3);
				dictLst.add(_dict[_dict.length-1]);
				dictLst.add(_dict[0]);
				dictLst.add(_dict[_dict.length-1]);
				result.add(dictLst);
			}

		}
		return result;
	}
	
	/**
	 * 返回表单元素的字典数据(带有保密等级的权限)
	 */
	public List getDictListSecretLevel(LinkedHashMap replaceMap, FormField formField,String  identifier,String userId){
		List result=null;
		/** 要选择保密等级的id **/
		String SPECIAL_DICTID = "HZ2881c33bcb7be8013bcb8f5a3c00fe";
		// Items always come from the fixed dictionary id in SPECIAL_DICTID, not from the field's
		// dictid. The fallback matches getDictList's inline-list branch, without the sqlvalue
		// branch.
		result=getDictValuesByIdSecretLevel(replaceMap,SPECIAL_DICTID,identifier,userId);
		
		if(result==null||result.size()==0){
			String _tmpValue=formField.getDictlist();
			if(_tmpValue==null||_tmpValue.length()==0){
				return result;
			}
			result = new ArrayList();
			String[] _dictItem=_tmpValue.split("\\r\\n|\\n\\r|\\r|\\n");
			for (int i = 0, n = _dictItem.length; i < n; i++) {
				String _dict[]=_dictItem[i].split("\\|");
				List dictLst=new ArrayList(3);
				dictLst.add(_dict[_dict.length-1]);
				dictLst.add(_dict[0]);
				dictLst.add(_dict[_dict.length-1]);
				result.add(dictLst);
			}

		}
		
		return result;
	}

	/**
	 * 获取表单的按钮信息
	 * @param formid 表单ID，多个以逗号分隔
	 * @param dbIdentifier 流程的数据源
	 * @return Button
	 */
	public List getFormButton(String formid, String dbIdentifier) {

		StringBuffer mysql=new StringBuffer();
		List param = new ArrayList();
		// The comma-separated ids are checked one by one, and empty pieces are skipped. "f1,,f2"
		// yields "formid in (?,?)", while "f1" yields "formid = ?".
		String[] formids=formid.split(",");
		for (int i = 0,n=formids.length; i < n; i++) {
			if(formids[i].length()>0){
				param.add(formids[i]);
				mysql.append(",?");
			}
		}
		// At least one non-empty id is required; otherwise deleteCharAt(0) on the empty buffer
		// throws StringIndexOutOfBoundsException.
		mysql.deleteCharAt(0);
		if(param.size()==1){
			mysql.insert(0," = ");
		}else{
			mysql.insert(0," in (").append(")");
		}
		mysql.insert(0,"select * from TF_HORIZON_Form_Button t where formid ");
		mysql.append(" order by button_order");
	
		return Access.getMultiObject(mysql.toString(), param,Button.class, dbIdentifier);
	}


	
	/**
	 * 得到签章在指定模块里的位置
	 * @param flowformid	表单ID
	 * @param identifier
	 * @return List
	 */
	public List getFlowFormDivs(String flowformid,String identifier){
		// Signature position rows come back as maps, ordered by FIELDNO.
		String mysql="SELECT * FROM TF_HORIZON_Form_Graphics_DIV WHERE flowformid=?  ORDER BY FIELDNO" ;
		List para = new ArrayList(1);
		para.add(flowformid);

		return Access.getMultiMap(mysql, para ,identifier);
	}
	/**
	 * 返回图形表单对象
	 * @param formid	 表单的ID
	 * @param path		 路径
	 * @param dbIdentifier
	 * @return GraphicForm
	 */
	public GraphicForm getGraphicForm(String formid, String path, String dbIdentifier) {
		if (formid == null || formid.length() == 0)
			return null;
		GraphicForm gf=getGraphicForm(formid, dbIdentifier);
		if(gf==null){
			return null;
		}
		// An empty path returns the form without any disk check or image extraction.
		if(path.length()==0){
			return gf;
		}
		// An empty server path means the background image exists only in the database. It is
		// written to disk and the returned relative path is stored on the form, or "" on failure.
		if (gf.getServerpath().length()==0){//说明文件在数据库内
			gf.setServerpath(getBackPicPath(path, formid, null, dbIdentifier));;
		}else{
			// Backslashes in the web root become forward slashes before the stored path is
			// appended. If the file is missing, it is re-extracted under the last segment of the
			// stored path, and the form's server path is left unchanged.
			File f= new File(path.replaceAll("\\\\", "/") + gf.getServerpath());
			if(!f.exists()){
				getBackPicPath(path, formid , gf.getServerpath().substring(gf.getServerpath().lastIndexOf("/")+1), dbIdentifier);
			}
		}
		return gf;
	}
	public GraphicForm getGraphicForm(String formid, String dbIdentifier) {

		if (formid == null || formid.length() == 0)
			return null;

		// Uses the same join as getDefaultForm, but against the graphics table; the table name and
		// data source columns come with it.
		String mysql = "select t.*,t1.tablename,t1.DBIDENTIFIER,t1.ISTHIRDDB from TF_HORIZON_Form_Graphics t,TF_Horizon_table t1 where t.tableid=t1.id and t.id=?";

		List para = new ArrayList(1);
		para.add(formid);

		GraphicForm gf = (GraphicForm) Access.getSingleObject(mysql, para,
				GraphicForm.class, dbIdentifier);
		if (gf == null) {
			// 说明填写的表单ID有问题

			return null;
		}

		return gf;
	}
	/**
	 * 把这个表单的底图取出来保存到磁盘，新生成的文件以当前时间命名，并把SERVERPATH更新掉
	 * @param path			当前WEB应用的ROOT所在路径
	 * @param formid		表单的ID
	 * @param fileName		文件的名称
	 * @param dbIdentifier	文件所在的数据库（数据源）
	 */
	private String getBackPicPath(String path, String formid , String fileName ,String dbIdentifier){
		
		// New files are named with the current time in milliseconds; a non-empty fileName other
		// than the literal "null" is reused instead.
		String name = String.valueOf(System.currentTimeMillis());
		if(fileName!=null&&!"".equals(fileName)&&!"null".equals(fileName)){
			name = fileName;
			//文件已经存在了。所以不需要生成新的文件名
		}
		//设置了相对和绝对路径，如 /horizon/formview/form/FlowGraphicForm/1234500000
		String filepath_relatively = "/horizon/formview/form/FlowGraphicForm/"+name;	//目的保存的路径,相对路径
		// The absolute target is the normalised web root plus the fixed relative folder and the
		// file name.
		String filepath_absolutely = path.replaceAll("\\\\", "/") + filepath_relatively;

		Connection conn = null;
		PreparedStatement stmt = null;
        ResultSet rs = null;
        InputStream is=null;

        ByteArrayInputStream bstream = null;
        ByteArrayOutputStream bostream = new ByteArrayOutputStream();
		try{
			String mysql = "select backpic from TF_HORIZON_Form_Graphics t where id=?";
			conn = ConnectionFactory.getConnection(dbIdentifier);
			stmt = conn.prepareStatement(mysql);
			stmt.setString(1,formid);
			rs = stmt.executeQuery();
            while(rs.next()) {
            	is = rs.getBinaryStream("backpic");
				// A null stream means the row has no image, so "" is returned; the finally block
				// still closes the result set, statement and connection.
				if(is==null){
					return "";
				}
            	// The blob is read in 1,024,000-byte chunks until read returns -1, and every chunk
            	// is collected in bostream.
            	byte[] b1 =new byte[1024000];
        		int reader;
        		while ((reader = is.read(b1)) >= 0)//这里将IS中的数据全部写到了bostream中
        		{
        			bostream.write(b1, 0, reader);
        		}
        		byte[] b2 = bostream.toByteArray();
        		// The bytes are copied into an in-memory stream so they can still be written after
        		// the finally block closes the connection.
        		bstream = new ByteArrayInputStream(b2);
            }
		}catch(InvalidIdentifierException e){
			e.printStackTrace();
		}catch (SQLException e){
			e.printStackTrace();
		}catch (Exception e){
			e.printStackTrace();
		}finally{
		    if (rs != null){
		        try{
		            rs.close();
		        }catch (SQLException e) {
		            e.printStackTrace(); 
		        }
		    }
		    if (stmt != null){
		        try{
		            stmt.close();
		        }catch (SQLException e){
		            e.printStackTrace(); 
		        }
		    }
		    if(conn != null){
		        try{
		            conn.close();
		        }catch (SQLException e){
		            e.printStackTrace(); 
		        }
		    }
		}
		// The file is written only after the database resources are closed. If no row was found,
		// bstream is still null, the write throws, and the catch returns "".
		try {
			saveHEXStreamToDisk(bstream, filepath_absolutely);
			// SERVERPATH is updated only for a newly generated name; a reused name means the
			// stored path already points at it.
			if(fileName==null||"".equals(fileName)||"null".equals(fileName)){
				//新生成的文件，更新表单的底图路径
				String sql = "UPDATE TF_HORIZON_Form_Graphics SET SERVERPATH=? WHERE ID=?";
				ArrayList para = new ArrayList(2);
				para.add(filepath_relatively);
				para.add(formid);
				Access.executeUpdate(sql,para,dbIdentifier);
			}
		}catch (Exception ex) {
				ex.printStackTrace();
				return "";
		}
		return filepath_relatively;
	}
	/**
	 * 传入HEX的特例，并且存在磁盘上
	 * @param hexis	
	 * @param filepath
	 * @throws IOException
	 */
	public void saveHEXStreamToDisk(InputStream hexis,String filepath)
			throws IOException {

		InputStream inputStream = new BufferedInputStream(hexis);
		File newfile = new File(filepath);
		// The file is opened in append mode, so the new bytes are added after any existing content
		// of a file with that name.
		OutputStream fo = new BufferedOutputStream(new FileOutputStream(newfile,
				true));

		// The stream is read 4096 bytes at a time. Each chunk is trimmed to the count actually
		// read and passed through Tools.hexbyte2byte before it is written.
		byte[] buffer = new byte[1024 * 4];
		int readed = -1;
		while ( (readed = inputStream.read(buffer)) >= 0) {
		
			byte[] buffer_res =  Tools.hexbyte2byte(java.util.Arrays.copyOf(buffer, readed));
			fo.write(buffer_res, 0, buffer_res.length);
		}
		fo.close();
		inputStream.close();
	}
	/**
	 *
	 * @param dataid	记录ID
	 * @param key		记录ID标识
	 * @return			doc格式的文档的基本信息
	 */
	public List getWordAttachInfo(String dataid, String key,String identifier){
		// Only attachments with extension 'doc' that match both the record id and the field name
		// are returned, as rows of id and file_size.
		String sql = "select id,file_size from TA_HORIZON_INFO where object_id =? and field_name=? and extention='doc'";
		List list =null;
		List para=new ArrayList(2);
		para.add(dataid);
		para.add(key);
		
		// The query runs only when the identifier validates; otherwise the method returns null.
		if(FormStaticFun.validateIdentifier(identifier)){
			list = Access.getMultiList( sql,  para,  identifier);
		}
		return list;
	}
	/**
	 * 
	 * @param dataid	记录ID
	 * @param key		标识的标签
	 * @param identifier
	 * @return			附件的id
	 */
	public String getWordAttachID(String dataid, String key,String identifier){
		List list = getWordAttachInfo(dataid, key, identifier);
		String docid = null;
		if(list != null && list.size() > 0){
			List document = (List)list.get(0);
			// Takes the id from the first row; it stays null when no attachment matches.
			docid  = (String)document.get(0);
		}
		return docid;
	}
	/**
	 * 自己定制
	 * @param formid
	 * @param dbIdentifier
	 * @return
	 */
	public String getFormHTMLCodeSelf(String formid, String dbIdentifier) {
		return getFormHTMLCodeSelf( formid,"HTML", dbIdentifier);

	}

	   /**
	    * 自己定制
	    * 根据表单类型和数据类型取文本
	    * @param formid	表单id
	    * @param flag	数据类型，HTML 表示不按数据类型过滤
	    * @param dbIdentifier 	流程的数据源
	    * @return
	    */
	public String getFormHTMLCodeSelf(String formid,String flag, String dbIdentifier) {

		StringBuffer mysql=new StringBuffer();
		flag=flag.toUpperCase();
		// Here the HTML flag means no data_type filter at all, unlike getFormHTMLCode, which
		// limits rows to a null, empty or HTML type. Every matching row is concatenated.
		mysql.append("select t.* from TF_HORIZON_FORM_HTML t where formid='").append(escapeSql(formid)).append("' ");
		if(!flag.equals("HTML")){
			mysql.append("and ( data_type='").append(escapeSql(flag)).append("')");
		}
	
		return getFormHTMLCodeSelfSQL(mysql.toString(), dbIdentifier);

	}

	public String getFormHTMLCodeSelfById(String unid, String dbIdentifier) {

		StringBuffer mysql=new StringBuffer();
		// The row id is escaped and quoted the same way as the form id above.
		mysql.append("select t.* from TF_HORIZON_FORM_HTML t where id='").append(escapeSql(unid)).append("' ");
	
		return getFormHTMLCodeSelfSQL(mysql.toString(), dbIdentifier);
	}
	
	/**
	 * Runs the given SQL text through a plain Statement and appends every row's htmlcode, decoded
	 * by convertBlob. Exceptions are printed and the text gathered so far, possibly "", is
	 * returned; the finally block closes the result set, statement and connection in that order.
	 */
	private String getFormHTMLCodeSelfSQL(String sql,String dbIdentifier){
		StringBuffer sb=new StringBuffer();
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		try {
			conn = ConnectionFactory
					.getConnection(dbIdentifier);
			stmt = conn.createStatement();

			FormStaticFun.println(LangUtil
					.getOutPutLanguageInfo("com.evtetec.workflow.form.FormStaticSQL.dbTypeMysql"));
			rs = stmt.executeQuery(sql);
			while (rs.next()) {
				Blob blob = rs.getBlob("htmlcode");
				String text = convertBlob(blob);
				sb.append(text);
			}

		} catch (InvalidIdentifierException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			if (stmt != null) {
				try {
					stmt.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		return sb.toString();
	}
	
	/**
	 * Reads the blob as UTF-8 lines and appends "\n" after each, so "a\r\nb" becomes "a\nb\n". A
	 * null blob returns "", and read errors are swallowed, returning the partial text.
	 */
	public String convertBlob(Blob blob) 
	{
		StringBuffer temp = new StringBuffer();
		String line = "";
		BufferedReader reader = null;
		String encoding = "utf-8";
		try {
			if (blob != null) {
				reader = new BufferedReader(new InputStreamReader(blob.getBinaryStream(), encoding), 1024);
				while ((line = reader.readLine()) != null) {
			     temp.append(line).append("\n");
				}
			}
		} catch (UnsupportedEncodingException e1) {		
		} catch (IOException e2) {	
		} catch (SQLException e3) {
		} finally {
			line = null;
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e4) {
			}
		}
		return temp.toString();
	}

	/**
	 * 根据表名获取表所在的数据源
	 * @param tablename
	 * @param dbIdentifier
	 * @return 源ID
	 */
	public static String getTableDbSourceByTablename(String tablename,String dbIdentifier){
		String sql = "select * from tf_horizon_table where tablename=?";
		List para = new ArrayList(1);
		// The name is upper-cased before matching, so the stored tablename must be upper-case to
		// be found; "" is returned when no row matches.
		para.add(tablename.toUpperCase());
		TableVO vo = (TableVO) Access.getSingleObject(sql, para,
				TableVO.class, dbIdentifier);
		if(vo!=null){
			return vo.getDbidentifier();
		}
		return "";
	}
	
	/**
	 * Tries the regular form table first and falls back to the graphics form with the same id;
	 * both results are returned as FormBase.
	 */
	public FormBase getForBaseByFormId(String formid,String dbIdentifier) {
		FormBase form = FormStaticSQL.getInstance().getDefaultForm(formid,dbIdentifier);
		if (form == null)
			form = FormStaticSQL.getInstance().getGraphicForm(formid, dbIdentifier);
		if (form == null)
			return null;
		return form;
	}
	/**
	 * 只读、编辑、隐藏、必填字段的权限控制
	 * id 为 alleditable / allreadonly 时表示全部可编辑 / 全部只读，
	 * 否则按 id 查询字段权限定义
	 * 
	 * @return 各类权限对应的字段
	 */
	public LinkedHashMap getFormFieldsAuthMapById(String id,String formId,String dbIdentifier) {
		LinkedHashMap controlMap=new LinkedHashMap();
		// The two keywords are matched case-insensitively. The field list for the chosen mode
		// comes from getAllEditorAllReadFormFields, with null replaced by "".
		if(StringUtil.hasValue(id)&&(id.equalsIgnoreCase("alleditable")||id.equalsIgnoreCase("allreadonly"))){
			String flag="edit";
			if(id.equalsIgnoreCase("allreadonly")){
				flag="view";
			}
			String fields = getAllEditorAllReadFormFields(formId,flag, dbIdentifier);
			if(!StringUtil.hasValue(fields)){
				fields="";
			}
			if(flag.equals("edit")){
				controlMap.put("edit",fields);
				controlMap.put("read","");
			}else{
				controlMap.put("read",fields);
				controlMap.put("edit","");
			}
			// The remaining six keys are set to "", so callers always find all eight keys in this
			// branch.
			controlMap.put("hidden","");
			controlMap.put("check","");
			controlMap.put("subedit","");
			controlMap.put("subcheck","");
			controlMap.put("subread","");
			controlMap.put("subhidden","");
			return controlMap;
		}
		String sqlStatic ="select * from TF_HORIZON_WORKFORM_FIELDAUTH  where id=? ";
		List lstStaticParam = new ArrayList(1);
		lstStaticParam.add(id);
		FormFieldsAuthDefineVO vo = (FormFieldsAuthDefineVO) Access
					.getSingleObject(sqlStatic, lstStaticParam,
						FormFieldsAuthDefineVO.class,dbIdentifier);
		// With no stored definition, all eight keys map to "".
		if(vo==null){
			controlMap.put("edit","");
			controlMap.put("read","");
			controlMap.put("hidden","");
			controlMap.put("check","");
			controlMap.put("subedit","");
			controlMap.put("subcheck","");
			controlMap.put("subread","");
			controlMap.put("subhidden","");
			return controlMap;
		}
		// A stored definition fills only edit, read, hidden and check; the four sub keys are
		// absent, so get returns null for them.
		controlMap.put("edit",vo.getEditfield());
		controlMap.put("read",vo.getReadfield());
		controlMap.put("hidden",vo.getHiddenfield());
		controlMap.put("check",vo.getCheckfield());
		
		
		return controlMap;
	}
	private String getAllEditorAllReadFormFields(String formId,String flag, String dbIdentifier) {
		// Asks FormFieldsAuthUtil with an empty id and the mode flag. It returns the edit list for
		// "edit" and the read list otherwise, or null when no definition exists.
		FormFieldsAuthDefineVO voSelect=FormFieldsAuthUtil.getInstance().getFormFieldsAuthInfoByIdFlag("", formId, dbIdentifier,flag);	
		if(voSelect!=null){
			String fields = "";
			String queryFlag = "";
			if(flag.equals("edit")){
				queryFlag = voSelect.getEditfield();
			}else{
				queryFlag = voSelect.getReadfield();
			}
			fields = queryFlag;
			return fields;
		}
		return null;
	}
}
