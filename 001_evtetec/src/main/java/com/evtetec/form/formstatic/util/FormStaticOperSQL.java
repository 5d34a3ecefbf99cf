/*
 * Reads and writes the database rows behind static and graphic forms: form definitions, form
 * scripts, stored HTML, field metadata with per-form overrides, buttons, subforms and dictionary
 * items, and it writes a graphic form's background picture to disk. getModuleValue4Static and
 * getFlowModuleValue4Static take field lists from getTableFieldsByFormId and relations from
 * getTableRelationsById and build one joined select that reads a record from the main table (alias
 * a) and its referenced tables. They fill caller-supplied maps (mapFormRTable) and set each
 * field's alias, which getRelationDataID later reads back through the a-prefixed column labels.
 * Field keys are built the same way in several methods: form id plus the upper-case field name for
 * main-table fields, table id plus the field name otherwise. The only shared state is the lazily
 * created singleton instance.
 */
package com.evtetec.form.formstatic.util;

import com.evtetec.db.Access;
import com.evtetec.db.DBConfigInfoHelper;
import com.evtetec.db.xconnection.ConnectionFactory;
import com.evtetec.db.xconnection.InvalidIdentifierException;
import com.evtetec.dict.DictUtil;
import com.evtetec.form.formstatic.vo.Button;
import com.evtetec.form.formstatic.vo.Form;
import com.evtetec.form.formstatic.vo.FormField;
import com.evtetec.form.formstatic.vo.GraphicForm;
import com.evtetec.form.formstatic.vo.TableRelation;
import com.evtetec.module.Dict;
import com.evtetec.util.Tools;
import com.evtetec.workflow.form.FormStaticFun;
import com.evtetec.workflow.form.FormStaticSQL;
import com.evtetec.workflow.form.LangUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 静态表单操作数据库类
 */
public class FormStaticOperSQL {	
	/**
	 * Holds the one instance returned by getInstance; the class has no other fields, so the
	 * instance carries no data between calls.
	 */
	private static FormStaticOperSQL singleClass = null;
	
	/**
	 * Private, so instances come only from getInstance.
	 */
	private FormStaticOperSQL(){}
	
	public static FormStaticOperSQL getInstance(){
		// The instance is created on the first call and returned unchanged on every later one.
		if(singleClass==null){
			singleClass = new FormStaticOperSQL();
		}
		return singleClass;		
	}	
	
	/**
	 * 根据流程表单主键获取流程表单对象
	 * @param formid
	 * @return
	 */
	public Form getDefaultForm(String formid,String dbIdentifier){
		// A null or empty id returns null without touching the database.
		if(formid == null || formid.length() == 0){
			return null;
		}
		// The inner join means a form is found only when its tableid matches a TF_Horizon_table
		// row; that row's tablename is loaded into the Form.
		String mysql = "select t.*,t1.tablename from TF_Horizon_form t,TF_Horizon_table t1 where t.tableid=t1.id and t.id=?";
		List<String> para = new ArrayList<String>(1);
		para.add(formid);
		return (Form)Access.getSingleObject(mysql, para, Form.class,dbIdentifier);
	}
	
	/**
	 * 根据表单主键获取表单脚本
	 * @param formid
	 * @return
	 */
	public String getFormScript(String formid,String dbIdentifier){
		// An empty string, not null, is returned for a missing id so callers can use the result as
		// script text directly.
		if(formid == null || formid.length() == 0){
			return "";
		}
		// The same id is looked up in both the static form table and the graphic form table; union
		// drops duplicate rows, so equal scripts in both tables count once.
		String mysql = "select jsscript from TF_Horizon_form where id=? " +
				" union select jsscript from TF_Horizon_form_graphics " +
				" where id=?";
		List<String> para = new ArrayList<String>(2);
		para.add(formid);
		para.add(formid);
		List list = (List)Access.getSingleList(mysql, para,dbIdentifier);
		// Only a result holding exactly one value is used; no match, or two different scripts for
		// the id, gives an empty string.
		if(list == null || list.size() != 1){
			return "";
		}
		String result = (String)list.get(0);
		if(result == null){
			return "";
		}
		return result;
	}

	/**
	 * 获得表单HTML代码
	 * @param formid		表单ID
	 * @return String
	 */
	public String getFormHTMLCode(String formid,String identifier){
		// Defaults the output type to HTML.
		return getFormHTMLCode(formid,"HTML",identifier);
	}
	
	/**
	 * 获得表单HTML代码	
	 * @param formid：表单主键
	 * @param flag：表单类型，如：HTML、PDA…… 
	 * @param dbIdentifier
	 * @return
	 */
	private String getFormHTMLCode(String formid,String flag,String dbIdentifier){
		// Upper-cased so that, for example, "html" takes the HTML branch and the stored data_type
		// is compared in upper case.
		flag = flag.toUpperCase();
		String db_type = "";
		// The database type is only logged; an unknown identifier makes the method return an empty
		// string before any query runs.
		try {
			db_type = DBConfigInfoHelper.getDatabaseType(dbIdentifier);
			FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.FormStaticSQL.dbType") + db_type);
		} catch (InvalidIdentifierException e) {
			e.printStackTrace();
			return "";
		}
		byte[] html = null;
		// Access.getBlobContentBytes takes the where clause as text, so formid is quoted with
		// escapeSql. The HTML case also accepts rows whose data_type is null or empty; any other
		// type needs an exact match.
		if(flag.equals("HTML")){
			html = Access.getBlobContentBytes("TF_Horizon_form_html", "htmlcode", "formid='"+escapeSql(formid)+"' and (data_type is null  or data_type='' or data_type='"+flag+"')", dbIdentifier);
		}else{
			html = Access.getBlobContentBytes("TF_Horizon_form_html", "htmlcode", "formid='"+escapeSql(formid)+"' and data_type='"+flag+"'", dbIdentifier);
		}
		// No stored content gives an empty string; bytes are decoded with the platform default
		// charset.
		if(html == null)
			return "";
		else
			return new String(html);
	}
	
	/**
	 * 根据ID 获得表单HTML代码
	 * @return String
	 */
	public String getFormHTMLCodeById(String unid,String identifier){
		// Same lookup as getFormHTMLCode but by the row's own id, with no data_type filter.
		byte[] html = Access.getBlobContentBytes("TF_Horizon_form_html", "htmlcode", "id='"+escapeSql(unid)+"'", identifier);
		if(html == null)
			return "";
		else
			return new String(html);
	}
	
	/**
	 * 转义SQL字符串常量中的单引号
	 * @param value
	 * @return
	 */
	private static String escapeSql(String value){
		// Null passes through unchanged.
		if(value == null){
			return null;
		}
		// Doubles each single quote so the value stays inside a quoted SQL literal, e.g. a'b
		// becomes a''b.
		return value.replace("'", "''");
	}
	
	/**
	 * 根据表单主键获取表单对象的引用表信息
	 * @param formid
	 * @return
	 */
	public List<TableRelation> getTableRelationsById(String formid,String dbIdentifier){
		// Returns every relation row of the form, mapped to TableRelation objects.
		String mysql = "select t.* from TFR_HORIZON_Form_Table t where formid=?";
		List<String> para = new ArrayList<String>(1);
		para.add(formid);
		List<TableRelation> list = (List<TableRelation>)Access.getMultiObject(mysql, para, TableRelation.class,dbIdentifier);
		return list;
	}
	
	/**
	 * 获得表单的所有字段对象，含子表的字段，放入fieldMap
	 * @param tablename
	 * @param flag		0=子表
	 */	
	public void getAllFormFieldObj(String formid,String tablename,
			LinkedHashMap fieldMap,int flag,String dbIdentifier, String mainFormId, boolean isChangKey){
		//取得表单字段
		List formFields = getTableFieldsByFormId(formid,tablename,dbIdentifier);
		// flag 1 marks the top-level form and 0 a subform; results accumulate in the caller's
		// fieldMap.
		int n = formFields.size();
		for(int i=0;i<n;i++){
			FormField formField = (FormField)formFields.get(i);
			// Input type 34 marks a subform holder whose default value is the subform id.
			if(formField.getInputtype().equals("34")){
				//如果为子表
				if(flag != 1){
					continue;
				}
				String subformid = formField.getDefaultvalue();
				// Subform ids must be exactly 32 characters; anything else is ignored.
				if(subformid == null || subformid.length() != 32){
					continue;
				}
				
				// The main table name and fieldMap are passed down unchanged, so subform fields
				// land in the same map.
				getAllFormFieldObj(subformid,tablename,fieldMap,0,dbIdentifier, mainFormId, isChangKey);				
			}
			// After any recursion the holder field itself is also added. String.valueOf turns a
			// null field name into the key text NULL.
			String key = String.valueOf(formField.getFieldname()).toUpperCase();
			if(formField.isMainTable()){
				// With isChangKey, a subform's main-table fields are keyed under mainFormId so
				// they share keys with the top-level form; e.g. field name under main form M
				// becomes M_NAME instead of S_NAME.
				if(isChangKey && flag == 0){
					key = mainFormId + "_" + key;
				}else{
					key = formid + "_" + key;
				}					
			}else{
				// Fields of other tables are keyed by their table id, e.g. T9_NAME.
				key = formField.getTableid()+ "_" + key;
			}
			// A repeated key replaces the earlier field but keeps its first insertion position in
			// the LinkedHashMap.
			fieldMap.put(key, formField);
		}
	}	
	
	/**
	 * 根据表单主键获取FormField对象		
	 * @param formid
	 * @return
	 */
	public List getTableFieldsByFormId(String formid,String tablename,String dbIdentifier){
		StringBuffer mysql = new StringBuffer();
		// Every row carries the caller's table name as the literal column maintable, so subform
		// fields loaded with the main table's name report that name.
		mysql.append("select t1.map_mode,t2.*,t3.tablename,'")
		.append(tablename).append("' as maintable ")
		.append("from TFR_HORIZON_Field_Form t1,TF_HORIZON_Table_Field t2,TF_HORIZON_TABLE t3 ")
		.append("where t1.fieldid=t2.id and t3.id=t2.tableid and t1.formid=? ")
		.append(" order by t2.field_order");
		
		List<String> param = new ArrayList<String>(1);
		param.add(formid);
		
		// Base definitions come from the table fields linked to the form, in field_order order.
		List<FormField> result = (List<FormField>)Access.getMultiObject(mysql.toString(),
				param, FormField.class, dbIdentifier);
		//取表单内设置换项值
		String fieldsql = "select t.fieldid as id,t.field_name," +
				"t.inputtype,t.note,t.dictid,t.allownull,t.field_order," +
				"t.selecttype,t.defaultvalue,t.doccoderule,t.onclick," +
				"t.onchange,t.onblur,t.allownewvalue,t.signflag," +
				"t.encryptflag, t.txtlinenum,t.sieraltype," +
				"t.doccoderule,t.dictlist,t.ISDEFRELATION," +
				"t.RFIELDID,t.RFIELDNAME,t.FIELDDBSOURCE,t.SQLVALUE  " +
				" from TF_HORIZON_Form_Field t where t.formid=?";
		// Form-level overrides; fieldid is aliased as id so each override can be matched to a base
		// field by getId.
		List formfield = (List)Access.getMultiObject("select t.fieldid as id,t.field_name,"
				+ "t.inputtype,t.note,t.dictid,t.allownull,t.field_order,"
				+ "t.selecttype,t.defaultvalue,t.doccoderule,t.onclick,"
				+ "t.onchange,t.onblur,t.allownewvalue,t.signflag,"
				+ "t.encryptflag, t.txtlinenum,t.sieraltype,"
				+ "t.doccoderule,t.dictlist,t.ISDEFRELATION,"
				+ "t.RFIELDID,t.RFIELDNAME,t.FIELDDBSOURCE,t.SQLVALUE  "
				+ " from TF_HORIZON_Form_Field t where t.formid=?",
				param, FormField.class, dbIdentifier);
		
		// Without overrides the base list is returned as loaded.
		if(formfield==null || formfield.size()==0){
			return result;
		}
		int n= formfield.size();
		// For each override, the first base field with the same id is updated in place; an
		// override with no matching base field is ignored. The list is not re-sorted, so an
		// overridden field_order does not change positions.
		for(int i=0;i<n;i++){
			FormField tmpObj = (FormField)formfield.get(i);
			int m= result.size();
			for(int j=0;j<m;j++){
				FormField chgObj = (FormField)result.get(j);
				if(tmpObj.getId().equals(chgObj.getId())){
					replaceFormField(chgObj,tmpObj);
					break;
				}
			}
		}
		return result;
	}
	
	/**
	 * 根据字段ID获取表单字段对象
	 * @param fieldid
	 * @param dbIdentifier
	 * @return
	 */
	public FormField getFormFieldById(String fieldid,String formid,String dbIdentifier){
		// The form-specific row wins; only when the form has none is the table-level definition of
		// the field returned.
		String sql = "select * from TF_HORIZON_Form_Field where formid=? and fieldid=?";
		List<String> para = new ArrayList<String>();
		para.add(formid);
		para.add(fieldid);
		FormField formField = (FormField)Access.getSingleObject(sql, para, FormField.class, dbIdentifier);
		if (formField != null) {
			return formField;
		}

		sql = "select * from TF_Horizon_Table_field where id=?";
		para = new ArrayList<String>();
		para.add(fieldid);
		formField = (FormField)Access.getSingleObject(sql, para, FormField.class, dbIdentifier);
		return formField;
	}
	
	/**
	 * 替换表单引用字段
	 * @param chgObj
	 * @param tmpObj
	 */
	private void replaceFormField(FormField chgObj,FormField tmpObj){
			// Copies each override attribute onto the base object, passing even null values
			// through. Attributes not set here, such as the table id and table name from the base
			// query, keep their base values.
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
			//扩展属性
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
	 * 替换表单引用字段
	 * @param chgObj
	 * @param tmpObj
	 */
	private void replaceExtendField(FormField chgObj,FormField tmpObj){
		// Copies a narrower set of seven attributes than replaceFormField: name, dictionary,
		// default value, code rule, input type, select type and new-value flag.
		chgObj.setFieldName(tmpObj.getFieldName());
		chgObj.setDictid(tmpObj.getDictid());
		chgObj.setDefaultvalue(tmpObj.getDefaultvalue());
		chgObj.setDoccoderule(tmpObj.getDoccoderule());
		chgObj.setInputtype(tmpObj.getInputtype());	
		chgObj.setSelecttype(tmpObj.getSelecttype());
		chgObj.setAllownewvalue(tmpObj.getAllownewvalue());
	}
	
	/**
	 * 获得流程图形表单对象
	 * @param formid
	 * @return
	 */
	public GraphicForm getGraphicForm(String formid,String path,String identifier){
		// Requires a non-null path, since path.length() is called.
		if(formid == null || formid.length() == 0){
			return null;
		}
		GraphicForm gf = getGraphicForm(formid,identifier);
		if(gf == null){
			return null;
		}
		// An empty path returns the form without any disk work.
		if(path.length() == 0){
			return gf;
		}
		// With no stored server path the picture is written under a generated name and the new
		// relative path is set on the returned form.
		if(gf.getServerpath().length() == 0){
			gf.setServerpath(getBackPicPath(path,formid,null,identifier));
		}else{
			// Backslashes become slashes so a root such as C:\app joins the stored /horizon/...
			// path as C:/app/horizon/....
			File f = new File(path.replaceAll("\\\\","/") + gf.getServerpath());	
			if(!f.exists()){				
				//文件不存在时重新从数据库取出文件
				getBackPicPath(path,formid,gf.getServerpath().substring(gf.getServerpath().lastIndexOf("/")+1),identifier);
			}
		}
		return gf;
	}
	
	/**
	 * 获得流程图形表单对象
	 * @param formid
	 * @return
	 */
	public GraphicForm getGraphicForm(String formid,String dbIdentifier){
		if(formid == null || formid.length() == 0){
			return null;
		}
		String mysql = "select t.*,t1.tablename,t1.DBIDENTIFIER,t1.ISTHIRDDB from TF_HORIZON_Form_Graphics t," +
				"TF_Horizon_table t1 where t.tableid=t1.id and t.id=?";
		List<String> para = new ArrayList<String>(1);
		para.add(formid);
		GraphicForm gf = (GraphicForm)Access.getSingleObject(mysql, para, GraphicForm.class,dbIdentifier);
		if(gf == null){
			return null;
		}
		return gf;
	}

	/**
	 * 将图形表单背景图片写入磁盘并返回相对路径
	 * @param formid
	 * @return
	 */
	private String getBackPicPath(String path,String formid,String fileName,String dbIdentifier){
		// The current time in milliseconds is the file name unless a usable name is given; the
		// text "null" counts as no name.
		String name = String.valueOf(System.currentTimeMillis());
		if(fileName!=null && !"".equals(fileName) && !"null".equals(fileName)){
			name = fileName;
		}
		// The relative path is both what is returned and what is saved in SERVERPATH.
		String filepath_relatively="/horizon/formview/form/FlowGraphicForm/"+name;
		String filepath_absolutely=path.replaceAll("\\\\", "/")+filepath_relatively;
		Connection conn = null;
		PreparedStatement stmt = null;
		String mysql = null;
		ResultSet rs = null;
		InputStream is = null;
		ByteArrayInputStream bstream = null;
		ByteArrayOutputStream bostream = new ByteArrayOutputStream();
		try {
			mysql = "select backpic from TF_HORIZON_Form_Graphics t where id=?";
			conn = ConnectionFactory.getConnection(dbIdentifier);
			stmt = conn.prepareStatement(mysql);
			stmt.setString(1,formid);
			rs = stmt.executeQuery();
			// Each matched row's picture bytes are appended to bostream, and bstream is rebuilt
			// from everything read so far.
			while(rs.next()){
				is = rs.getBinaryStream("backpic");
				// A null picture returns an empty string; the finally block still closes the
				// result set, statement and connection.
				if(is == null){
					return "";
				}
				// 定长分段读取BLOB字段并将其写入到ByteArrayOutputStream
				byte[] b1 = new byte[1024000];
				while (true) {
					int reader = is.read(b1);
					if (reader < 0) {
						break;
					}
					bostream.write(b1, 0, reader);
				}
				
				byte[] b2 = bostream.toByteArray();
				bstream = new ByteArrayInputStream(b2);
			}
		} catch (InvalidIdentifierException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// Resources close in reverse order of opening, each in its own try so one failing
			// close does not skip the others.
			if(rs != null){
				try {
					rs.close();
				} catch (SQLException e2) {
					e2.printStackTrace();
				}
			}
			if(stmt != null){
				try {
					stmt.close();
				} catch (SQLException e2) {
					e2.printStackTrace();
				}
			}
			if(conn != null){
				try {
					conn.close();
				} catch (SQLException e2) {
					e2.printStackTrace();
				}
			}
		}			
		try {
			// The picture column holds hexadecimal text, which saveHEXStreamToDisk decodes while
			// writing.
			saveHEXStreamToDisk(bstream,filepath_absolutely);
			// The database is updated only when the file name was generated here; rewriting a
			// missing file under its stored name leaves the row alone.
			if(fileName==null || "".equals(fileName) || "null".equals(fileName)){
				//更新表单实体表中SERVERPATH路径
				String sql = "UPDATE TF_HORIZON_Form_Graphics SET SERVERPATH=? WHERE ID=?";
				ArrayList<String> para = new ArrayList<String>(2);
				para.add(filepath_relatively);
				para.add(formid);
				Access.executeUpdate(sql, para,dbIdentifier);
			}
			return filepath_relatively;
		} catch (Exception ex){
			ex.printStackTrace();
		}
		return "";
	}
	
	/**	
	 * InputStream 写入到硬盘文件(文件中存在十六进制码)
	 * @param hexis InputStream
	 * @param filepath 保存的文件路径
	 */
	public void saveHEXStreamToDisk(InputStream hexis, String filepath) throws IOException{
		// Reads up to 4096 bytes at a time, trims each chunk to the count actually read, converts
		// it with Tools.hexbyte2byte and writes the result.
		int readed = -1;
		byte[] buffer = new byte[4096];
		InputStream inputStream = new BufferedInputStream(hexis);  
		File newfile = new File(filepath);
		//创建输出流
		OutputStream fo = new BufferedOutputStream(new FileOutputStream(newfile, true));
		while((readed = inputStream.read(buffer)) >= 0){
			byte[] buffer_res = Tools.hexbyte2byte(java.util.Arrays.copyOf(buffer, readed));
			fo.write(buffer_res, 0, buffer_res.length);
		}
		fo.close();
		inputStream.close();	
	}
	
	/**
	 * 获得表单按钮列表
	 * @param formid
	 * @return
	 */
	public List getFormButton(String formid,String dbIdentifier){
		StringBuffer mysql = new StringBuffer();
		List param = new ArrayList();
		// Accepts a comma-separated list of ids; empty pieces are skipped and each remaining id
		// gets one placeholder.
		String[] formids = formid.split(",");
		int n = formids.length;
		for(int i=0;i<n;i++){
			if(formids[i].length() > 0){
				param.add(formids[i]);
				mysql.append(",?");
			}
		}		
		// Drops the leading comma, e.g. "A,,B" gives parameters [A, B] and ",?,?" becomes "?,?",
		// then " in (?,?)"; a single id gives " = ?". At least one non-empty id is required, or
		// deleteCharAt fails on the empty buffer.
		mysql.deleteCharAt(0);		
		if(param.size() == 1){
			mysql.insert(0," = ");			
		}else{
			mysql.insert(0," in (").append(")");
		}
		// Inserted last, so the pieces read left to right as a complete select ordered by
		// button_order.
		mysql.insert(0,"select * from TF_HORIZON_Form_Button t where formid ");
		mysql.append(" order by button_order");		
		return Access.getMultiObject(mysql.toString(),	param,Button.class,dbIdentifier);		
	}	

	/**
	 * 获得子表单ID列表
	 * @param formid
	 * @return
	 */
	public List getSubFormList(String formid,String dbIdentifier){
		// Returns null, not an empty list, when the form has no subforms.
		List result = null;
		ArrayList para = new ArrayList(1);
		para.add(formid);
		String sql = "select subformid from TFR_HORIZON_Form_Sub where formid=?";
		List subforms = Access.getMultiList(sql,para,dbIdentifier);
		if(subforms == null || subforms.size() == 0){
			return result;
		}
		result = new ArrayList(subforms.size());
		int n = subforms.size();
		for(int i=0;i<n;i++){
			// Each row is a list of columns; only the first, subformid, is kept.
			List tmpLst = (List)subforms.get(i);
			result.add(tmpLst.get(0));
		}		
		return result;
	}

	/**
	 * 根据dataid，表单fields、组合fields...获得流程表单结果
	 * map中所有值，均为String类型
	 * @param tablename 表名
	 * @param dataid 		数据ID
	 * @param fields		字段列表
	 * @param subforms	子表单ID列表
	 * @param tableRelations	引用列表	
	 * @param identifier DBIDENTIFIER
	 * @param formid 表单ID
	 * @param mapFormRTable 表单/引用表与别名的对应关系
	 * @return
	 */
	public List getModuleValue4Static(String tablename,String dataid,
			List fields,List subforms,List tableRelations,String identifier,String formid,LinkedHashMap mapFormRTable,
			String thirdDbIdentifier){
		//数据ID为空，模块值为空
		if(dataid == null || dataid.length() == 0
				|| tablename == null || tablename.length() == 0){
			return null;
		}
		// mysql collects the column list and rsql the join clauses; they are joined only after all
		// fields are processed.
		StringBuffer mysql = new StringBuffer();
		StringBuffer rsql = new StringBuffer();
		
		// tal maps lower-case table names to SQL aliases: a for the main table and
		// FormStaticFun.getChart(i+1) for the relation at index i.
		LinkedHashMap tal = new LinkedHashMap();
		tal.put(tablename.toLowerCase(),"a");	
		// mapFormRTable is the caller's map and is filled as output: form ids and related table
		// names map to their aliases.
		mapFormRTable.put(formid.toLowerCase(), "a");
		if(tableRelations != null){
			int n = tableRelations.size();
			for(int i=0;i<n;i++){
				TableRelation tr = (TableRelation)tableRelations.get(i);
				String bname = FormStaticFun.getChart(i+1);
				tal.put(tr.getRtablename().toLowerCase(),bname);
				// Each relation is a left join on a.<rfieldname> = alias.id, so the main row is
				// returned even without a related row; relation table T on field DEPT with alias x
				// gives " left join T x on a.DEPT =x.id".
				rsql.append(" left join ")
				.append(tr.getRtablename()).append(" ")
				.append(bname).append(" on a.")
				.append(tr.getRfieldname()).append(" =")
				.append(bname).append(".id");
				mapFormRTable.put(tr.getRtablename().toLowerCase(), bname);
			}
		}
		// Main-form fields run with flag 1 so subform holders inside them expand; listed subforms
		// run with flag 0.
		getFormFieldForValue4Static(fields,tablename,mysql,tal,1,formid,mapFormRTable, identifier);
		if(subforms != null){
			int n = subforms.size();
			for(int i=0;i<n;i++){
				// String.valueOf turns a null entry into the text null, so only empty ids are
				// skipped here.
				String subformid = String.valueOf(subforms.get(i));
				if(subformid == null || subformid.length() == 0){
					continue;
				}
				List subFields = getInstance().getTableFieldsByFormId(subformid,tablename,identifier);
				getFormFieldForValue4Static(subFields,tablename,mysql,tal,0,subformid,mapFormRTable, identifier);
			}			
		}
		// No real columns at all gives null instead of a select with an empty list.
		if(mysql.length() == 0){
			return null;
		}
		// The column list starts with a comma, so prefixing the id column completes it: ",a.NAME
		// as aNAME" becomes "select a.ID as aID,a.NAME as aNAME from T a ... where a.id=?".
		mysql.insert(0,"select a.ID as aID").append(" from ")
		.append(tablename).append(" a");
		mysql.append(rsql);
		mysql.append(" where a.id=?");
		FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.FormStaticSQL.dataSql"));
		FormStaticFun.println(mysql.toString());
		List para = new ArrayList(1);
		para.add(dataid);
		// A valid third-party identifier runs the whole joined query there; otherwise it runs
		// against the form's own database.
		if(FormStaticFun.validateIdentifier(thirdDbIdentifier)){
			return Access.getMultiMap(mysql.toString(),para,thirdDbIdentifier);
		}else
			return Access.getMultiMap(mysql.toString(),para,identifier);
	}
	
	/**
	 * 获得表单字段列表SQL语句
	 * @param fields
	 * @param tablename
	 * @param mysql
	 * @param tal
	 * @param flag	1=主表;0=子表
	 * @param formid	表单ID
	 * @param mapFormRTable	
	 * @param identifier DBIDENTIFIER
	 */ 
	private void getFormFieldForValue4Static(List fields,String tablename,StringBuffer mysql,
			LinkedHashMap tal,int flag,String formid,LinkedHashMap mapFormRTable, String identifier){
		// Appends ",alias.FIELD as aliasFIELD" to mysql for each real field and sets the field's
		// alias on the FormField object itself.
		int n = fields.size();
		for(int i=0;i<n;i++){
			FormField ff = (FormField)fields.get(i);
			if(ff.getInputtype().equals("34")){
				//如果为子表
				if(flag != 1){
					continue;
				}
				String subformid = ff.getDefaultvalue();
				if(subformid == null || subformid.length() != 32){
					continue;
				}
				List subFields = getInstance().getTableFieldsByFormId(subformid,tablename, identifier);
				getFormFieldForValue4Static(subFields,tablename,mysql,tal,0,subformid,mapFormRTable, identifier);
			}else{
				// Only fields flagged as real columns are selected; e.g. alias a and field NAME
				// give ",a.NAME as aNAME".
				if(ff.getIsrealfield().equals("1")){
					// A table missing from tal yields the alias text null.
					String bname = String.valueOf(tal.get(ff.getTablename().toLowerCase()));
					ff.setBName(bname);
					mysql.append(",").append(bname).append(".").append(ff.getFieldname())
						.append(" as ").append(bname).append(ff.getFieldname());
					// Overwrites the form's alias each time, so the form ends up mapped to the
					// alias of its last real field.
					mapFormRTable.put(formid.toLowerCase(), bname);
				}
			}
		}
	}
	
	
	/**
	 * 根据dataid，表单fields、组合fields...获得流程表单结果
	 * map中所有值，均为String类型
	 * @param tablename 表名
	 * @param dataid 		数据ID
	 * @param fields		字段列表
	 * @param subforms	子表单ID列表
	 * @param tableRelations	引用列表	
	 * @param identifier DBIDENTIFIER
	 * @param formid 表单ID
	 * @param mapFormRTable 表单/引用表与别名的对应关系
	 * @param formFieldMap
	 * @return
	 */
	public List getFlowModuleValue4Static(String tablename,String dataid,
			List fields,List subforms,List tableRelations,String identifier,String formid,LinkedHashMap mapFormRTable, LinkedHashMap formFieldMap){
		//数据ID为空，模块值为空
		if(dataid == null || dataid.length() == 0
				|| tablename == null || tablename.length() == 0){
			// Same as getModuleValue4Static, except that field keys follow the flow variant below
			// and no third-party database is used.
			return null;
		}
		StringBuffer mysql = new StringBuffer();
		StringBuffer rsql = new StringBuffer();
		
		LinkedHashMap tal = new LinkedHashMap();
		tal.put(tablename.toLowerCase(),"a");	
		mapFormRTable.put(formid.toLowerCase(), "a");
		if(tableRelations != null){
			int n = tableRelations.size();
			for(int i=0;i<n;i++){
				TableRelation tr = (TableRelation)tableRelations.get(i);
				String bname = FormStaticFun.getChart(i+1);
				tal.put(tr.getRtablename().toLowerCase(),bname);
				rsql.append(" left join ")
				.append(tr.getRtablename()).append(" ")
				.append(bname).append(" on a.")
				.append(tr.getRfieldname()).append(" =")
				.append(bname).append(".id");
				mapFormRTable.put(tr.getRtablename().toLowerCase(), bname);
			}
		}
		getFlowFormFieldForValue4Static(fields,tablename,mysql,tal,1,formid,mapFormRTable,formFieldMap, identifier);
		if(subforms != null){
			int n = subforms.size();
			for(int i=0;i<n;i++){
				String subformid = String.valueOf(subforms.get(i));
				if(subformid == null || subformid.length() == 0){
					continue;
				}
				List subFields = getInstance().getTableFieldsByFormId(subformid,tablename,identifier);
				getFlowFormFieldForValue4Static(subFields,tablename,mysql,tal,0,subformid,mapFormRTable,formFieldMap, identifier);
			}			
		}
		if(mysql.length() == 0){
			return null;
		}
		mysql.insert(0,"select a.ID as aID").append(" from ")
		.append(tablename).append(" a");
		mysql.append(rsql);
		mysql.append(" where a.id=?");
		FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.FormStaticSQL.dataSql"));
		FormStaticFun.println(mysql.toString());
		List para = new ArrayList(1);
		para.add(dataid);
		// An invalid identifier returns null rather than falling back to another database.
		if(FormStaticFun.validateIdentifier(identifier))
			return Access.getMultiMap(mysql.toString(),para,identifier);
		else
			return null;
	}
	
	/**
	 * 获得表单字段列表SQL语句
	 * @param fields
	 * @param tablename
	 * @param mysql
	 * @param tal
	 * @param flag	1=主表;0=子表
	 * @param formid	表单ID
	 * @param mapFormRTable	
	 * @param identifier DBIDENTIFIER
	 */ 
	private void getFlowFormFieldForValue4Static(List fields,String tablename,StringBuffer mysql,
			LinkedHashMap tal,int flag,String formid,LinkedHashMap mapFormRTable, LinkedHashMap formFieldMap, String identifier){
		int n = fields.size();
		for(int i=0;i<n;i++){
			FormField ff = (FormField)fields.get(i);
			// Subform fields default to alias a; real fields are reassigned below from tal.
			if(flag == 0){
				ff.setBName("a");
			}

			//设置fKey
			String fKey = "";
			String key = String.valueOf(ff.getFieldname());
			if(ff.isMainTable()){
				fKey = formid + "_" + key;
			}else{
				fKey = ff.getTableid() + "_" + key;
			}

			if(ff.getInputtype().equals("34")){
				//如果为子表
				if(flag != 1){
					continue;
				}
				String subformid = ff.getDefaultvalue();
				if(subformid == null || subformid.length() != 32){
					continue;
				}
				// Subform fields are loaded through FormStaticSQL rather than this class's
				// getTableFieldsByFormId.
				List subFields = FormStaticSQL.getInstance().getTableFieldsByFormId(subformid,tablename,identifier);
				getFlowFormFieldForValue4Static(subFields,tablename,mysql,tal,0,subformid,mapFormRTable,formFieldMap, identifier);
			}else{
				// Same column and alias rule as getFormFieldForValue4Static.
				if(ff.getIsrealfield().equals("1")){
					String bname = String.valueOf(tal.get(ff.getTablename().toLowerCase()));
					ff.setBName(bname);
					mysql.append(",").append(bname).append(".").append(ff.getFieldname())
						.append(" as ").append(bname).append(ff.getFieldname());
					mapFormRTable.put(formid.toLowerCase(), bname);
				}
			}
		}
	}	
	
	/**
	 * 根据字典主键获得字典列表
	 * @param formField
	 * @param defaultType 1:字典;2:表单设置字典内容；3：SQL获得字典内容
	 * @return
	 */
	public List getDictList(LinkedHashMap replaceMap,FormField formField,
			String identifier,int defaultType,String thirdDbIdentifier){
		// The field's configured dictionary is tried first; the fallbacks run only when it yields
		// nothing.
		List result = getDictValuesById(replaceMap,formField.getDictid(),identifier,thirdDbIdentifier);
		if(result == null || result.size() == 0){
			// defaultType above 2 runs the field's own SQL, after FormStaticFun.replaceValue fills
			// it from replaceMap, against the third-party database; the text "null" counts as no
			// SQL.
			if(defaultType > 2){
				String dictSql = formField.getSqlvalue();
				if(dictSql == null || dictSql.length() == 0 || dictSql.equals("null")){
					return null;
				}
				dictSql = FormStaticFun.replaceValue(dictSql, replaceMap);
				return (List)Access.getMultiList(dictSql, null, thirdDbIdentifier);
			}else{
				String _tmpValue = formField.getDictlist();
				if(_tmpValue != null && _tmpValue.length()!=0){
					result = new ArrayList();
					// Otherwise the field's inline list is parsed: one item per line, split at \r,
					// \n\r or \n.
					String[] _dictItem = _tmpValue.split("\\r|\\n\\r|\\n");
					int n = _dictItem.length;
					for(int i=0;i<n;i++){
						// Each line is name|value and becomes [value, name, value]; "Yes|1" gives
						// ["1","Yes","1"], and a line without a bar repeats its text three times.
						String _dict [] = _dictItem[i].split("\\|");
						List dictLst = new ArrayList(3);
						dictLst.add(_dict[(_dict.length-1)]);
						dictLst.add(_dict[0]);
						dictLst.add(_dict[(_dict.length-1)]);
						result.add(dictLst);
					}
				}
			}
		}
		return result;
	}

	
	/**
	 * 根据字典主键获得字典列表，并进行敏感度的过滤
	 * @param userId
	 * @param replaceMap
	 * @param formField
	 * @param identifier
	 * @return
	 */
	public List getDictListSecretLevel(String userId, LinkedHashMap replaceMap,FormField formField,String identifier){
		// Uses a fixed dictionary id instead of the field's own, then falls back to the field's
		// inline list exactly as getDictList does.
		List result = getDictValuesByIdSecretLevel(userId, replaceMap,"HZ67bd0de678f5c6b925150ada122fcc",identifier);
		String _tmpValue;
		if(result == null || result.size() == 0){
			_tmpValue = formField.getDictlist();
			if(_tmpValue != null && _tmpValue.length()!=0){
				result = new ArrayList();
				String[] _dictItem = _tmpValue.split("\\r|\\n\\r|\\n");
				int n = _dictItem.length;
				for(int i=0;i<n;i++){
					String _dict [] = _dictItem[i].split("\\|");
					List dictLst = new ArrayList(3);
					dictLst.add(_dict[(_dict.length-1)]);
					dictLst.add(_dict[0]);
					dictLst.add(_dict[(_dict.length-1)]);
					result.add(dictLst);
				}
			}
		}
		return result;
	}

	/**
	 * 根据字典主键获得字典列表,并判断字典级别，低级不返回高级字典
	 * @param userId
	 * @param replaceMap
	 * @param dictId
	 * @param identifier
	 * @return
	 */
	public List getDictValuesByIdSecretLevel(String userId, LinkedHashMap replaceMap,String dictId,String identifier){
		// The user's level comes from TP_USER_SECRETLEVEL; no row leaves it null, and it is later
		// set to "0".
		String secretLevelSql = "select SECRETLEVEL from TP_USER_SECRETLEVEL where USERID = ?";
		List secretLevelPara = new ArrayList(1);
		secretLevelPara.add(userId);
		List secretLevelList = Access.getSingleList(secretLevelSql, secretLevelPara,identifier);
		String USER_SECRETLEVEL = null;
		if(secretLevelList ==null || secretLevelList.size() == 0){
		}else{
			USER_SECRETLEVEL =(String)secretLevelList.get(0);
		}
		FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.FormStaticSQL.getDict") + dictId);
		Dict dict = DictUtil.getDictById(dictId);
		// An unknown or inactive dictionary returns null before any item query.
		if(dict == null){
			FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.FormStaticSQL.cannotGetDict"));
			return null;
		}
		String sql = "";
		if(dict.getActive()!=1)
			return null;
		FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.FormStaticSQL.static"));
		List para = null;
		if(USER_SECRETLEVEL == null){
			USER_SECRETLEVEL = "0";
		}
		sql = "select id,dict_name,dict_value,order_no,dict_pinyin from TS_HORIZON_Dictionary " +
						"where parent_id=? and active=1 and dict_value<=? order by order_no";
		para = new ArrayList(2);
		para.add(dictId);
		para.add(USER_SECRETLEVEL);
		return Access.getMultiList(sql, para,identifier);
						
	}
	
	
	
	/**
	 * 根据字典主键获得字典列表
	 * @param dictId
	 * @param replaceMap 替换字段的数据值
	 * @param identifier DBIDENTIFIER
	 * @return
	 */
	public List getDictValuesById(LinkedHashMap replaceMap,String dictId,String identifier,String thirdDbIdentifier){
		FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.FormStaticSQL.getDict") + dictId);
		Dict dict = DictUtil.getDictById(dictId);
		if(dict == null){
			FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.FormStaticSQL.cannotGetDict"));
			return null;
		}
		String sql = "";
		if(dict.getActive()!=1)
			return null;
		// Static dictionaries list their child rows from the form database.
		if(!dict.isVariableDic()){
			FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.FormStaticSQL.static"));
			sql = "select id,dict_name,dict_value,order_no,dict_pinyin from TS_HORIZON_Dictionary "
					+"where parent_id=? and active=1 order by order_no";
			List para = new ArrayList(1);
			para.add(dictId);
			return Access.getMultiList(sql, para,identifier);
		}else{
			FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.FormStaticSQL.dynamic"));
			// Dynamic dictionaries store a SQL text; it is read from the form database but, after
			// placeholders are filled from replaceMap, run on thirdDbIdentifier with no
			// parameters.
			sql = "select dict_sql from TS_HORIZON_Dictionary where id=? and active=1";
			List para = new ArrayList(1);
			para.add(dictId);
			List dictSqlList = Access.getSingleList(sql,para,identifier);
			
			if(dictSqlList == null || dictSqlList.size() == 0){
				return null;
			}else{
				String dictSql = (String)dictSqlList.get(0);				
				FormStaticFun.println(dictSql);
				// A missing, empty or "null" SQL text gives null.
				if(dictSql == null || dictSql.length() == 0 || dictSql.equals("null")){
					return null;
				}
				FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.FormStaticSQL.dynamicDictBefore"));
				FormStaticFun.println(dictSql);
				dictSql = FormStaticFun.replaceValue(dictSql, replaceMap);
				FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.FormStaticSQL.dynamicDictAfter"));
				FormStaticFun.println(dictSql);
				return Access.getMultiList(dictSql, null,thirdDbIdentifier);
			}
		}
	}
	
	/**
	 * 根据表单获取表名
	 * @param formid
	 * @param identifier
	 * @return
	 */
	public String getTableName(String formid,String identifier){
		String mysql = "select tablename from TF_HORIZON_FORM t,TF_HORIZON_Table t1 where t.tableid=t1.id and t.id=?";
		List param = new ArrayList(1);
		param.add(formid);
		List result = Access.getMultiList(mysql, param, identifier);
		// Takes the first column of the first row; no match gives an empty string.
		if(result.size() > 0){
			List list = (List)result.get(0);
			return list.get(0).toString();
		}
		return "";
	}

	/**
	 * 获得子表字段列表
	 * @param tablename
	 * @param parentdataid
	 * @param fields
	 * @param identifier DBIDENTIFIER
	 * @return
	 */
	public List getSubModuleValue(String tablename,String parentdataid,
			List fields,String identifier){
		// Every real field is selected from alias a as a<FIELD>, and each FormField is given alias
		// a.
		StringBuffer sql = new StringBuffer();
		int n = fields.size();
		for(int i=0;i<n;i++){
			FormField ff = (FormField)fields.get(i);
			if(ff.getIsrealfield().equals("1")){
				ff.setBName("a");
				sql.append(",a.").append(ff.getFieldname())
				.append(" as ").append("a").append(ff.getFieldname());
			}
		}
		sql.insert(0,"select a.ID as aID");		

		// The left join keeps rows without a sort entry; rows are ordered by sortorder, then id.
		sql.append(" from ").append(tablename)
		.append(" a left join TF_Horizon_DYNAMICTABLE_SORT b on a.id=b.DATAID where a.parentid=? order by b.sortorder,a.id");
		FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.FormStaticSQL.subData") + parentdataid);
		FormStaticFun.println(sql.toString());
		List para = new ArrayList(1);
		para.add(parentdataid);
		// An invalid identifier returns null instead of running the query.
		if(FormStaticFun.validateIdentifier(identifier)){
			return Access.getMultiMap(sql.toString(), para, identifier);
		}else{
			return null;
		}
	}

	/**
	 * 获得流程图形Div列表
	 * @param flowformid
	 * @return
	 */
	public List getFlowFormDivs(String flowformid,String identifier){
		// Returns the graphic form's div rows as maps, ordered by FIELDNO.
		String mysql = "SELECT * FROM TF_HORIZON_Form_Graphics_DIV WHERE flowformid=? " +
				" ORDER BY FIELDNO";
		List para = new ArrayList(1);
		para.add(flowformid);
		return Access.getMultiMap(mysql, para, identifier);
	}

	/**
	 * 获得静态表单校验
	 * @param fieldsObj 字段列表
	 * @param formid 表单ID
	 * @return
	 */
	public static String getStaticCheckScript(List fieldsObj,String formid){
		// Builds a JavaScript function named <formid>_check that returns true as soon as
		// checkMustField reports a field, and false otherwise.
		StringBuffer script = new StringBuffer();
		script.append("function ").append(formid).append("_check(){");
		if(fieldsObj != null){			
			int n = fieldsObj.size();
			for(int i=0;i<n;i++){
				FormField ff = (FormField)fieldsObj.get(i);
				// Form F1 with field NAME labelled Name adds
				// "if(checkMustField('F1_NAME','Name'))return true;"; the field name is used as
				// given, not upper-cased.
				script.append("if(checkMustField('").append(ff.isMainTable()?formid:ff.getTableid())
				.append("_").append(ff.getFieldname())
				.append("','").append(ff.getFieldName()).append("'))").append("return true;");
			}
		}
		script.append("return false;}");
		return script.toString();
	}    

	/**
	 * 根据表ID获得表引用的数据ID
	 * @param tableid 表ID
	 * @param relations 引用列表
	 * @param moduleValue 模块值
	 * @return
	 */
	public static String getRelationDataID(String tableid,List relations,List moduleValue){
		// Without loaded values there is nothing to read, so an empty string is returned.
		if(moduleValue == null){
			return "";
		}
		String fieldName = "";
		int n = relations.size();		
		// All relations are scanned, so the last one for tableid decides the field.
		for(int i=0;i<n;i++){
			TableRelation tr = (TableRelation)relations.get(i);
			if(tableid.equals(tr.getTableid())){
				fieldName = tr.getRfieldname();
			}
		}
		if(fieldName.length() > 0){
			// Matches the column label built from main alias a, e.g. field DEPT is read as key
			// "adept"; the lookup uses lower case, so the map must hold lower-case labels.
			fieldName = "a" + fieldName;
			HashMap map = (HashMap)moduleValue.get(0);
			String value = String.valueOf(map.get(fieldName.toLowerCase()));
			// String.valueOf turns a missing entry into "null", which is mapped to an empty
			// string.
			if(value == null || value.equals("null")){
				value = "";
			}
			return value;
		}
		return "";
	}	

	/**
	 * 为表单字段设置扩展值
	 * @param formFields 字段列表
	 * @return
	 */	
	public static List setStaticFormFields(List formFields,String formid){
		// Null or empty input is returned as is.
		if(formFields == null || formFields.size() <= 0){
			return formFields;
		}
		List lstResult = new ArrayList();
		int n = formFields.size();
		for(int i=0;i<n;i++){
			FormField formField = (FormField)formFields.get(i);
			// Main-table field NAME of form F1 gets the key F1_NAME; a field of table T9 gets
			// T9_NAME.
			String key = String.valueOf(formField.getFieldname()).toUpperCase();
			if(formField.isMainTable()){
				key = formid + "_" + key;
			}else{
				key = formField.getTableid() + "_" + key;
			}
			formField.setValidkey(key);
			lstResult.add(formField);
		}
		
		// The list passed in is returned; its FormField objects now carry their validkey.
		return formFields;
	}
}
