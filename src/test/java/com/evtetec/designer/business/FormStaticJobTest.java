/*
 * Builds one HTML form of four fields per test and drives form statics and field authorisation
 * sets through HZDesigner over AMF. Field keys in the prefilled beans are the form id, an
 * underscore and the field name, joined with "|". Statics are checked for prefill from the field
 * modes, refusal of a duplicate, publish status, and deletion of both row and page. Authorisation
 * sets are checked for duplicate refusal, listing, and the generated allEdit and allRead sets.
 * form() must run first in each test, since it sets table and fid.
 */
package com.evtetec.designer.business;

import static com.evtetec.db.Rows.list;
import static com.evtetec.designer.business.FormJobTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.evtetec.db.Access;
import com.evtetec.designer.AmfServer;
import com.evtetec.designer.designer.vo.form.FormFieldsAuthDefineVO;
import com.evtetec.designer.designer.vo.form.FormStaticVO;
import com.evtetec.designer.designer.vo.table.TableFieldVO;
import com.evtetec.designer.designer.vo.table.TableVO;
import com.evtetec.form.formstatic.util.FormStaticTemplateUtil;

/** Form statics and field authorisation sets: over AMF on HZDesigner, on a form of four fields. */
class FormStaticJobTest {

	/**
	 * JUnit creates a new instance per test method by default, so each test gets its own suffix.
	 */
	String sfx = Access.getUUID().substring(0, 8).toUpperCase();
	TableVO table;
	String fid;

	/** form fields TITLE (edit, required), AMT (edit), MEMO (read), CODE (hidden) */
	String form() {
		table = table(module(sfx), "T_FS_" + sfx, "TITLE", "AMT", "MEMO", "CODE");
		// Only TITLE, order 0, is made not nullable and the design is saved again, so the
		// prefilled checkfield at 828 holds TITLE alone.
		for (Object f : table.getFields())
			((TableFieldVO) f).setAllownull(((TableFieldVO) f).getFieldOrder() == 0 ? 0 : 1);
		AmfServer.call("HZDesigner.saveTableObj", table, "");
		fid = (String) AmfServer.call("HZDesigner.saveFormObj",
				htmlForm(table, "表单" + sfx, fields(table, "0010000000", "0010000000", "0100000000", "1000000000")), "");
		// Returns the key prefix, the form id and an underscore.
		return fid + "_";
	}

	@Test
	void formStaticsPrefillSavePublishAndDelete() {
		String k = form();
		// An empty static id asks for a new static prefilled from fid's fields.
		FormStaticVO vo = (FormStaticVO) AmfServer.call("HZDesigner.getFormStaticObj", "", fid, "");
		assertEquals(k + "TITLE|" + k + "AMT", vo.getEditfield());
		assertEquals(k + "TITLE", vo.getCheckfield());
		assertEquals(k + "MEMO", vo.getReadfield());
		assertEquals(k + "CODE", vo.getHiddenfield());
		vo.setStaticName("片段" + sfx);
		String sid = (String) AmfServer.call("HZDesigner.saveFormStaticObj", vo, "");
		assertEquals(sid, Access.getSingleList("select id from TF_HORIZON_FORM_STATIC where formid=?", list(fid), "").get(0));
		// Saving again without an id returns the repeat marker instead of a second row.
		vo.setId(null);
		assertEquals("saveFormStaticRepeat", AmfServer.call("HZDesigner.saveFormStaticObj", vo, ""));

		assertEquals("未发布", status());
		// Non-flow location: the form folder, with the static id as the file name.
		File page = new File(WEBROOT + FormStaticTemplateUtil.STATIC_PATH + "/" + fid + "/" + sid + ".jsp");
		try {
			// Publishing writes the page and changes the listed status from the unpublished string
			// to the published one. Deleting removes both the page and the row.
			assertEquals(sid, AmfServer.call("HZDesigner.staticFormObj", sid, ""));
			assertTrue(page.isFile());
			assertEquals("发布", status());
			assertEquals(Boolean.TRUE, AmfServer.call("HZDesigner.delFormStatic", sid, ""));
			assertFalse(page.exists());
			assertEquals(0, Access.getRsCount("select id from TF_HORIZON_FORM_STATIC where formid=?", list(fid), ""));
		} finally {
			// Removes the whole form folder even when an assertion fails.
			delete(page.getParentFile());
		}
	}

	String status() {
		List statics = (List) AmfServer.call("HZDesigner.getFormStaticList", fid, "");
		// Exactly one static is expected for the form.
		assertEquals(1, statics.size());
		return ((FormStaticVO) statics.get(0)).getPublishstatus();
	}

	@Test
	void fieldAuthSetsHoldTheFormsFields() {
		String k = form();
		// An empty id asks for a new set prefilled from the form's fields.
		FormFieldsAuthDefineVO vo = (FormFieldsAuthDefineVO) AmfServer.call("HZDesigner.getFormFieldsAuthInfoById", "", fid, "");
		vo.setAuthName("审核" + sfx);
		vo.setAuthflag("2");
		String aid = (String) AmfServer.call("HZDesigner.saveFormFieldDefineInfo", vo, "");
		vo.setId(null);
		assertEquals("saveFormFieldsAuthRepeat", AmfServer.call("HZDesigner.saveFormFieldDefineInfo", vo, ""));
		List sets = (List) AmfServer.call("HZDesigner.getFormFieldAuthDefineList", fid, "");
		assertEquals(aid, ((FormFieldsAuthDefineVO) sets.get(0)).getId());
		FormFieldsAuthDefineVO got = (FormFieldsAuthDefineVO) AmfServer.call("HZDesigner.getFormFieldsAuthInfoById", aid, fid, "");
		assertEquals(k + "MEMO", got.getReadfield());
		// One id and name entry for each of the four fields.
		assertEquals(4, FormFieldsAuthDefineUtil.getInstance().getFormFieldsIdAndNames(fid, aid, "").size());

		String all = k + "TITLE|" + k + "AMT|" + k + "MEMO|" + k + "CODE";
		for (int i = 0; i < 2; i++) { // creates the two sets, then refreshes them
			assertEquals("1", AmfServer.call("HZDesigner.createFormFieldsAuth", fid, ""));
			// The second pass also checks that refreshing leaves a single row per flag, not a
			// duplicate.
			assertEquals(list(list("allEdit", all)), Access.getMultiList(
					"select auth_code,editfield from TF_HORIZON_WORKFORM_FIELDAUTH where formid=? and authflag='1'", list(fid), ""));
			assertEquals(list(list("allRead", all)), Access.getMultiList(
					"select auth_code,readfield from TF_HORIZON_WORKFORM_FIELDAUTH where formid=? and authflag='0'", list(fid), ""));
		}
		// Lists every set, including the two generated ones. substring(1) drops the leading comma
		// before the single delete call.
		String ids = "";
		for (Object s : (List) AmfServer.call("HZDesigner.getFormFieldAuthDefineList", fid, ""))
			ids += "," + ((FormFieldsAuthDefineVO) s).getId();
		assertEquals(Boolean.TRUE, AmfServer.call("HZDesigner.delFormFieldsAuthDefineObj", ids.substring(1), ""));
		assertEquals(0, Access.getRsCount("select id from TF_HORIZON_WORKFORM_FIELDAUTH where formid=?", list(fid), ""));
		// The form itself is deleted last, after its sets.
		AmfServer.call("HZDesigner.delFormObj", fid, "");
	}
}
