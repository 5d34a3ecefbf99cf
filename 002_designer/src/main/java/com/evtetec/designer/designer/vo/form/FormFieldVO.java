/*
 * Builds one insert into TF_HORIZON_Form_Field holding a form's copy of a field definition. Most
 * values come from getters inherited from FieldInputVO, while id, formid and fieldid belong to
 * this class. getSQL binds twenty-two parameters and hands them, with the insert map taken from
 * saveMap, to StaticFun.setSQLPara. getSQLImport takes the same path.
 */
package com.evtetec.designer.designer.vo.form;

import com.evtetec.db.Access;
import com.evtetec.designer.designer.StaticFun;
import com.evtetec.designer.designer.vo.ImplSQL;
import com.evtetec.designer.designer.vo.table.FieldInputVO;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class FormFieldVO extends FieldInputVO implements ImplSQL {
	private static final long serialVersionUID = 1L;
	public static final String TABLENAME = "TF_HORIZON_Form_Field";

	/**
	 * There are twenty-two columns and placeholders, and the list in getSQL must add its values in
	 * exactly this order.
	 */
	private static final String INSERT_SQL = "INSERT INTO "
			+ TABLENAME
			+ "(id,formid,fieldid,field_name,inputtype,note,dictid,allownull,field_order,selecttype,defaultvalue,dictname,doccoderule,onclick,onchange,onblur,allownewvalue,signflag,encryptflag,dictlist,sieraltype,txtlinenum) "
			+ "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	private String id;
	private String formid;
	private String fieldid;
	/**
	 * getSQL binds none of tableid, tableName, replaceflag or mapMode. They are only stored here
	 * and read back through their getters.
	 */
	private String tableid;
	private String tableName;
	/**
	 * This field is separate from the inherited getFieldName() value that getSQL writes to
	 * field_name, so setting it does not change what is inserted.
	 */
	private String fieldname;

	private int replaceflag;
	private String mapMode;
	
	

	@Override
	public void getSQL(LinkedHashMap saveMap) {
		ArrayList dlst = new ArrayList();
		// A null id, or any length other than 32, gets a fresh UUID. A 32-character id is inserted
		// again with no delete handed over.
		if (id == null || id.length() != 32) {
			id = Access.getUUID();
		}
		dlst.add(id);
		dlst.add(formid);
		dlst.add(fieldid);
		dlst.add(this.getFieldName());
		// Int values from the superclass are boxed as Integer so they can sit in the untyped
		// parameter list beside the strings.
		dlst.add(new Integer(this.getInputtype()));
		dlst.add(this.getNote());
		dlst.add(this.getDictid());
		dlst.add(new Integer(this.getAllownull()));
		dlst.add(new Integer(this.getFieldOrder()));
		dlst.add(new Integer(this.getSelecttype()));
		dlst.add(this.getDefaultvalue());
		dlst.add(this.getDictname());
		dlst.add(this.getDoccoderule());
		dlst.add(this.getOnclick());
		dlst.add(this.getOnchange());
		dlst.add(this.getOnblur());
		dlst.add(new Integer(this.getAllownewvalue()));

		dlst.add(new Integer(this.getSignflag()));
		dlst.add(new Integer(this.getEncryptflag()));
		dlst.add(this.getDictlist());
		dlst.add(new Integer(this.getSieraltype()));
		dlst.add(new Integer(this.getTxtlinenum()));

		StaticFun.getInstance().setSQLPara(StaticFun.getInstance().getInsertMap(saveMap), INSERT_SQL,
				dlst);
	}

	@Override
	public void getSQLImport(LinkedHashMap saveMap) {
		getSQL(saveMap);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFormid() {
		return formid;
	}

	public void setFormid(String formid) {
		this.formid = formid;
	}

	public String getFieldid() {
		return fieldid;
	}

	public void setFieldid(String fieldid) {
		this.fieldid = fieldid;
	}

	

	public String getTableid() {
		return tableid;
	}

	public void setTableid(String tableid) {
		this.tableid = tableid;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getFieldname() {
		return fieldname;
	}

	public void setFieldname(String fieldname) {
		this.fieldname = fieldname;
	}

	public int getReplaceflag() {
		return replaceflag;
	}

	public void setReplaceflag(int replaceflag) {
		this.replaceflag = replaceflag;
	}

	public String getMapMode() {
		return mapMode;
	}

	public void setMapMode(String mapMode) {
		this.mapMode = mapMode;
	}

	
	

}
