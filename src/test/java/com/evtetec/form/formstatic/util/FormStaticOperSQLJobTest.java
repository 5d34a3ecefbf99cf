/*
 * Builds a complete static form in the database and reads it back through FormStaticOperSQL. The
 * form has a main table T, a related table TR reached through T.RID, and a subform on T. Fields
 * are mapped to forms, buttons and HTML are added, and one related row is linked from one main
 * row. The reads then cover the default table, the HTML, the button order, the field map keys, the
 * values joined through table aliases, the related row's id, a reader mode and the generated check
 * script. The reads depend on one another's results: fields, subforms and relations feed the value
 * query, and its values feed getRelationDataID.
 */
package com.evtetec.form.formstatic.util;

import static com.evtetec.db.Rows.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.evtetec.db.Access;
import com.evtetec.form.formstatic.mode.readerMode;
import com.evtetec.form.formstatic.vo.Button;

/** A form's fields, buttons, relations, HTML code and values, as the static-form pages read them. */
class FormStaticOperSQLJobTest {
	static final String DB = "system";
	/**
	 * T is upper-cased, and the value map's keys (atitle, brname) show the field names lower-cased
	 * there.
	 */
	static final String T = "T_J31_" + Access.getUUID().substring(0, 8).toUpperCase(), TR = T + "_R";

	@Test
	void theStaticPagesReadAFormAndItsValues() {
		sql("create table " + T + "(ID varchar(32) primary key, TITLE varchar(100), RID varchar(32))");
		sql("create table " + TR + "(ID varchar(32) primary key, RNAME varchar(100))");
		String tm = add("TF_HORIZON_TABLE", "TABLENAME,DBIDENTIFIER", T, DB);
		String tr = add("TF_HORIZON_TABLE", "TABLENAME,DBIDENTIFIER", TR, DB);
		String fm = add("TF_HORIZON_FORM", "TABLEID,FORM_NAME,ISSUBFORM", tm, "公文", 0);
		String fs = add("TF_HORIZON_FORM", "TABLEID,FORM_NAME,ISSUBFORM", tm, "单位子表单", 1);
		String cols = "TABLEID,FIELDNAME,FIELD_NAME,ISREALFIELD,INPUTTYPE,DEFAULTVALUE,FIELD_ORDER";
		String title = add("TF_HORIZON_TABLE_FIELD", cols, tm, "TITLE", "标题", 1, 1, null, 1);
		String rname = add("TF_HORIZON_TABLE_FIELD", cols, tr, "RNAME", "单位", 1, 1, null, 2);
		// SUBF is not a real column (ISREALFIELD 0). It has input type 34, and its default value
		// holds the subform id fs.
		String sub = add("TF_HORIZON_TABLE_FIELD", cols, tm, "SUBF", "子表单", 0, 34, fs, 3);
		String rid = add("TF_HORIZON_TABLE_FIELD", cols, tm, "RID", "单位ID", 1, 1, null, 4);
		// The main form maps TITLE, RNAME and SUBF with mode "001", and the subform maps RID with
		// mode "010".
		for (String field : new String[] { title, rname, sub })
			add("TFR_HORIZON_FIELD_FORM", "FORMID,FIELDID,MAP_MODE", fm, field, "001");
		add("TFR_HORIZON_FIELD_FORM", "FORMID,FIELDID,MAP_MODE", fs, rid, "010");
		add("TFR_HORIZON_FORM_TABLE", "FORMID,TABLEID,RTABLENAME,RFIELDNAME", fm, tr, TR, "RID");
		// BUTTON_ORDER decides the order, so close (1) is listed before save (2).
		String save = add("TF_HORIZON_FORM_BUTTON", "FORMID,BUTTON_NAME,BUTTON_ORDER", fm, "保存", 2);
		String close = add("TF_HORIZON_FORM_BUTTON", "FORMID,BUTTON_NAME,BUTTON_ORDER", fm, "关闭", 1);
		// The HTML is stored as UTF-8 bytes, and getFormHTMLCode returns it as the original text.
		add("TF_HORIZON_FORM_HTML", "FORMID,DATA_TYPE,HTMLCODE", fm, "HTML", "<form>公文</form>".getBytes(java.nio.charset.StandardCharsets.UTF_8));
		String unit = add(TR, "RNAME", "办公室");
		String doc = add(T, "TITLE,RID", "通知", unit);

		FormStaticOperSQL oper = FormStaticOperSQL.getInstance();
		assertEquals(T, oper.getDefaultForm(fm, DB).getTablename());
		assertEquals("<form>公文</form>", oper.getFormHTMLCode(fm, DB));
		List buttons = oper.getFormButton(fm, DB);
		assertEquals(Arrays.asList(close, save), Arrays.asList(((Button) buttons.get(0)).getId(), ((Button) buttons.get(1)).getId()));

		LinkedHashMap fieldMap = new LinkedHashMap();
		oper.getAllFormFieldObj(fm, T, fieldMap, 1, DB, fm, false);
		// Each key is a prefix plus the field name. The prefix is the form id for main-form
		// fields, the table id for the related table's field and the subform id for the subform's
		// field, with SUBF itself last.
		assertEquals(Arrays.asList(fm + "_TITLE", tr + "_RNAME", fs + "_RID", fm + "_SUBF"), new ArrayList(fieldMap.keySet()));

		List fields = oper.getTableFieldsByFormId(fm, T, DB);
		List relations = oper.getTableRelationsById(fm, DB);
		LinkedHashMap aliases = new LinkedHashMap();
		// aliases is filled while building the query. The main table is "a" and TR is "b", and row
		// keys are the alias plus the lower-case field name.
		List values = oper.getModuleValue4Static(T, doc, fields, oper.getSubFormList(fm, DB), relations, DB, fm, aliases, DB);
		Map row = (Map) values.get(0);
		assertEquals(Arrays.asList("通知", unit, "办公室"), Arrays.asList(row.get("atitle"), row.get("arid"), row.get("brname")));
		assertEquals("b", aliases.get(TR.toLowerCase()));
		// This picks the related row's id for table tr out of the loaded values, which is the
		// linked unit.
		assertEquals(unit, FormStaticOperSQL.getRelationDataID(tr, relations, values));
		assertEquals(10, readerMode.getInstance().getMode("001", "TITLE", "|title|", "", ""));
		assertEquals("function " + fm + "_check(){if(checkMustField('" + fm + "_TITLE','标题'))return true;return false;}",
				FormStaticOperSQL.getStaticCheckScript(fields.subList(0, 1), fm));
	}
}
