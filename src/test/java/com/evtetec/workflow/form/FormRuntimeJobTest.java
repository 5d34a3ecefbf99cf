/*
 * Builds one form design directly in the metadata tables, then reads it back as the runtime does.
 * The design has two physical tables, a sex dictionary and a title-lookup dictionary, table
 * fields, a main form with a subform, a detail form, an HTML template, QueryOpen events and a
 * field authority set. It also saves one document with two sorted detail rows. The runtime reads
 * go through FormStaticSQL: the form, its fields and subforms, the document and detail values, and
 * the dictionaries. The test then fills a placeholder map, runs the open events, substitutes the
 * map into the HTML and computes each field's mode in default, flow and reader mode. Each later
 * step reads the map or rows produced by the earlier ones, so the order matters.
 */
package com.evtetec.workflow.form;

import static com.evtetec.db.Rows.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.evtetec.db.Access;
import com.evtetec.designer.designer.vo.form.FormFieldsAuthDefineVO;
import com.evtetec.workflow.form.mode.defaultMode;
import com.evtetec.workflow.form.mode.flowMode;
import com.evtetec.workflow.form.mode.readerMode;

/** A saved form rendered for a document of its designed table, as the platform's pages call the library. */
class FormRuntimeJobTest {
	/**
	 * One identifier serves both as the metadata database and as the data source of the designed
	 * tables.
	 */
	static final String DB = "system";
	/**
	 * Eight characters of a fresh UUID make the table names unique for each run, so repeated runs
	 * never collide; TS is the detail table.
	 */
	static final String T = "T_J30_" + Access.getUUID().substring(0, 8).toUpperCase(), TS = T + "_S";

	@Test
	void aSavedFormIsRenderedForADocumentInEachMode() {
		sql("create table " + T + "(ID varchar(32) primary key, TITLE varchar(100), SEX varchar(10), NOTE varchar(100))");
		// PARENTID ties each detail row to the main document's ID and is the key passed to
		// getSubModuleValue below.
		sql("create table " + TS + "(ID varchar(32) primary key, PARENTID varchar(32), ITEM varchar(100))");
		String dict = add("TS_HORIZON_DICTIONARY", "PARENT_ID,DICT_NAME,DICT_TYPE,IS_CATEGORY,ACTIVE", "root_node_id", "性别", "static", "true", 1);
		String male = add("TS_HORIZON_DICTIONARY", "PARENT_ID,DICT_NAME,DICT_VALUE,DICT_TYPE,IS_CATEGORY,ACTIVE,ORDER_NO", dict, "男", "1", "static", "false", 1, 1);
		String female = add("TS_HORIZON_DICTIONARY", "PARENT_ID,DICT_NAME,DICT_VALUE,DICT_TYPE,IS_CATEGORY,ACTIVE,ORDER_NO", dict, "女", "2", "static", "false", 1, 2);
		// A variable dictionary whose SQL holds the |title| placeholder, filled from the
		// replacement map when it is read.
		String byTitle = add("TS_HORIZON_DICTIONARY", "PARENT_ID,DICT_NAME,DICT_TYPE,ACTIVE,DICT_SQL", "root_node_id", "同名文档", "variable", 1,
				"select ID, TITLE from " + T + " where TITLE='|title|'");
		String tm = add("TF_HORIZON_TABLE", "TABLENAME,DBIDENTIFIER,ISTHIRDDB", T, DB, 0);
		String ts = add("TF_HORIZON_TABLE", "TABLENAME,DBIDENTIFIER,ISTHIRDDB", TS, DB, 0);
		String cols = "TABLEID,FIELDNAME,FIELD_NAME,ISREALFIELD,INPUTTYPE,DICTID,FIELD_ORDER";
		String title = add("TF_HORIZON_TABLE_FIELD", cols, tm, "TITLE", "标题", 1, 1, null, 1);
		// SEX is the only field tied to a dictionary; it comes second in FIELD_ORDER, which is why
		// it is read as fields.get(1).
		String sex = add("TF_HORIZON_TABLE_FIELD", cols, tm, "SEX", "性别", 1, 5, dict, 2);
		String note = add("TF_HORIZON_TABLE_FIELD", cols, tm, "NOTE", "备注", 1, 1, null, 3);
		String item = add("TF_HORIZON_TABLE_FIELD", cols, ts, "ITEM", "明细", 1, 1, null, 1);
		String fm = add("TF_HORIZON_FORM", "TABLEID,FORM_NAME,ISSUBFORM", tm, "报告单", 0);
		// A subform on the same main table: it maps NOTE, and its values arrive in the document
		// row because it is passed as a subform.
		String fs = add("TF_HORIZON_FORM", "TABLEID,FORM_NAME,ISSUBFORM", tm, "备注子表单", 1);
		String fd = add("TF_HORIZON_FORM", "TABLEID,FORM_NAME,ISSUBFORM", ts, "明细表", 1);
		// The MAP_MODE strings "001", "010" and "100" are the only per-field inputs to the modes
		// expected at the end.
		add("TFR_HORIZON_FIELD_FORM", "FORMID,TABLEID,FIELDID,MAP_MODE", fm, tm, title, "001");
		add("TFR_HORIZON_FIELD_FORM", "FORMID,TABLEID,FIELDID,MAP_MODE", fm, tm, sex, "010");
		add("TFR_HORIZON_FIELD_FORM", "FORMID,TABLEID,FIELDID,MAP_MODE", fs, tm, note, "100");
		add("TFR_HORIZON_FIELD_FORM", "FORMID,TABLEID,FIELDID,MAP_MODE", fd, ts, item, "001");
		add("TF_HORIZON_FORM_FIELD", "FORMID,FIELDID,FIELD_NAME,INPUTTYPE,FIELD_ORDER", fm, title, "文档标题", 1, 1);
		add("TFR_HORIZON_FORM_SUB", "FORMID,SUBFORMID", fm, fs);
		add("TF_HORIZON_FORM_HTML", "FORMID,HTMLCODE", fm, "<td>|title|</td><td>|sex|</td><td>|opened|</td>".getBytes(java.nio.charset.StandardCharsets.UTF_8));
		// The event script stores "opened " plus the length of the document id; getUUID gives 32
		// characters, so the HTML shows "opened 32".
		add("TS_HORIZON_EVENT", "OBJID,EVENTTYPE,EVENTCODE", fm, "QueryOpen", "hashmap.put(\"|opened|\", \"opened \" + dataid.length());");
		add("TS_HORIZON_EVENT", "OBJID,EVENTTYPE,EVENTCODE", fs, "QueryOpen", "hashmap.put(\"|sub|\", formid);");
		// This authority set edits SEX, reads TITLE and hides NOTE, and only flow mode reads it.
		String auth = add("TF_HORIZON_WORKFORM_FIELDAUTH", "FORMID,AUTH_NAME,EDITFIELD,READFIELD,HIDDENFIELD", fm, "拟稿", "|sex|", "|title|", "|note|");
		String doc = add(T, "TITLE,SEX,NOTE", "报告", "2", "内部");
		String second = add(TS, "PARENTID,ITEM", doc, "第二行");
		String first = add(TS, "PARENTID,ITEM", doc, "第一行");
		// The sort table ranks the second-inserted row after the first, so the detail rows come
		// back as 第一行, 第二行 even though they were inserted the other way round.
		sql("insert into TF_HORIZON_DYNAMICTABLE_SORT(DATAID,SORTORDER) values(?,2),(?,1)", second, first);

		FormStaticSQL sql = FormStaticSQL.getInstance();
		Form form = sql.getDefaultForm(fm, DB);
		assertEquals(T, form.getTablename());
		List fields = sql.getTableFieldsByFormId(fm, T, DB);
		assertEquals("文档标题", ((FormField) fields.get(0)).getFieldName());
		FormField sexField = (FormField) fields.get(1);
		List subforms = sql.getSubFormList(fm, DB);
		assertEquals(Arrays.asList(fs), subforms);

		// Row keys are "a" plus the lower-case column name; anote comes from the subform passed
		// in, not from fm's own fields.
		Map row = (Map) sql.getModuleValue(T, doc, fields, subforms, sql.getTableRelationsById(fm, DB), DB, form.getDbidentifier()).get(0);
		assertEquals("报告", row.get("atitle"));
		assertEquals("2", row.get("asex"));
		assertEquals("内部", row.get("anote"));
		List rows = sql.getSubModuleValue(TS, doc, sql.getTableFieldsByFormId(fd, TS, DB), DB, "PARENTID", false);
		assertEquals("第一行", ((Map) rows.get(0)).get("aitem"));
		assertEquals("第二行", ((Map) rows.get(1)).get("aitem"));

		LinkedHashMap replace = new LinkedHashMap();
		replace.put("|title|", row.get("atitle"));
		List sexes = sql.getDictList(replace, sexField, DB, 1, DB);
		// Each dictionary entry is a list that starts with the entry id, name and value, followed
		// by the further columns this assertion expects.
		assertEquals(Arrays.asList(male, "男", "1", "1", null), sexes.get(0));
		assertEquals(female, ((List) sexes.get(1)).get(0));
		assertEquals(Arrays.asList(Arrays.asList(doc, "报告")), sql.getDictValuesById(replace, byTitle, DB, DB));

		// The sex placeholder receives the female entry's name, so the HTML shows 女 and not the
		// stored value "2".
		replace.put("|sex|", ((List) sexes.get(1)).get(1));
		// The first argument is passed as null here; the events add |opened| and |sub| to replace.
		FormStaticFun.FormQueryOpenEvent(null, fm, doc, replace, DB);
		assertEquals(fs, replace.get("|sub|"));
		assertEquals("<td>报告</td><td>女</td><td>opened 32</td>", FormStaticFun.replaceValue(sql.getFormHTMLCode(fm, DB), replace));

		List authSets = FormFieldsAuthUtil.getInstance().getFormFieldAuthDefineList(fm, DB);
		assertEquals("拟稿", ((FormFieldsAuthDefineVO) authSets.get(0)).getAuthName());
		Map set = sql.getFormFieldsAuthMapById(auth, fm, DB);
		// The main form's fields (TITLE, SEX) plus the subform's NOTE give three rows of modes.
		List all = new ArrayList(fields);
		all.addAll(sql.getTableFieldsByFormId(fs, T, DB));
		List modes = new ArrayList();
		for (Object each : all) {
			FormField ff = (FormField) each;
			// getFieldname is the column name passed to the mode calls, distinct from the label
			// that getFieldName returns.
			String name = ff.getFieldname();
			modes.add(Arrays.asList(defaultMode.getInstance().getMode(ff.getMapMode(), name, "", "", ""),
					flowMode.getInstance().getMode(ff.getMapMode(), name, (String) set.get("edit"), (String) set.get("read"), (String) set.get("hidden")),
					readerMode.getInstance().getMode(ff.getMapMode(), name, "", "", "")));
		}
		// Rows follow TITLE, SEX, NOTE; each row holds the default, flow and reader results. Title
		// ("001") gives 1, 10, 10; sex ("010") gives 10, 1, 10; note ("100") gives 100 in all
		// three modes.
		assertEquals(Arrays.asList(Arrays.asList(1, 10, 10), Arrays.asList(10, 1, 10), Arrays.asList(100, 100, 100)), modes);
	}
}
