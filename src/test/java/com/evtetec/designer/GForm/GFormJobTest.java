/*
 * Saves a designed table over AMF, signs in, and then drives GFormUtil through a create, save,
 * read and resave cycle on a graphic form built on that table. The field with input type 50 is
 * returned in the extend list, not the ordinary field list. Each field placed in a DIV gets one
 * edit-mode map row. The second save checks that the DIVs, map rows and extend fields are replaced
 * by the new lists, while the stored background picture is still returned. The helpers build field
 * and DIV beans and count rows.
 */
package com.evtetec.designer.GForm;

import static com.evtetec.db.Rows.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.evtetec.db.Access;
import com.evtetec.designer.AmfServer;
import com.evtetec.designer.GForm.vo.GFieldDivVO;
import com.evtetec.designer.GForm.vo.GFieldExtendVO;
import com.evtetec.designer.GForm.vo.GFormVO;
import com.evtetec.designer.designer.vo.table.TableFieldVO;
import com.evtetec.designer.designer.vo.table.TableVO;

import flex.messaging.io.amf.client.AMFConnection;

/** A graphic form built on a designed table, over AMF on GFormUtil in a signed-in session. */
class GFormJobTest {

	/**
	 * The order set here is what the query at 313 sorts by, so fieldIds index 0, 1 and 2 line up
	 * with TITLE, AMT and EXT.
	 */
	static TableFieldVO field(String name, int inputtype, int order) {
		TableFieldVO f = new TableFieldVO();
		f.setFieldname(name);
		f.setFieldName(name + "标题");
		f.setInputtype(inputtype);
		f.setFieldOrder(order);
		return f;
	}

	/**
	 * Each DIV is 200 by 24 at left 20, and its name comes from its top, so tops 40 and 80 give
	 * the distinct names div40 and div80.
	 */
	static GFieldDivVO div(String formid, String fieldid, int top) {
		GFieldDivVO d = new GFieldDivVO();
		d.setFlowformid(formid);
		d.setFieldid(fieldid);
		d.setDivname("div" + top);
		d.setDivtop(top);
		d.setDivleft(20);
		d.setWidth(200);
		d.setHeight(24);
		return d;
	}

	static List names(List fields) {
		List out = new ArrayList();
		for (Object f : fields)
			out.add(((TableFieldVO) f).getFieldname());
		return out;
	}

	/**
	 * Number of rows a query returns for the given form id.
	 */
	static int count(String sql, String formid) {
		return Access.getRsCount(sql, list(formid));
	}

	@Test
	void buildAGraphicFormOnATable() {
		// The random ten-character suffix keeps this run's display type, table name and user apart
		// from other runs. The table name is the upper-cased login, for example T_GF_GFAB12CD34EF.
		String login = "gf" + Access.getUUID().substring(0, 10);
		sql("insert into TF_HORIZON_DISPLAY_TYPE(id,name,orderno) values(?,?,?)", "GF" + login, "文本框", 1);
		TableVO table = new TableVO();
		table.setTablename("T_GF_" + login.toUpperCase());
		table.setAppid(Access.getUUID());
		table.setFields(list(field("TITLE", 1, 1), field("AMT", 1, 2), field("EXT", 50, 3)));
		// The table is saved outside the signed-in session, and the call returns the new table id
		// used below.
		String tableId = (String) AmfServer.call("HZDesigner.saveTableObj", table, "");
		List fieldIds = column("", "select id from TF_HORIZON_TABLE_FIELD where tableid=? order by field_order", tableId);

		AMFConnection c = AmfServer.signIn(login, "表单设计者");
		try {
			// creatFormObj returns an unsaved form with a default size of 794 by 1123 and its id
			// already assigned, so DIVs and extend fields can refer to it before the first save.
			GFormVO form = (GFormVO) AmfServer.call(c, "GFormUtil.creatFormObj", list(tableId));
			assertTrue(form.isNewform());
			assertEquals(794, form.getWidth());
			assertEquals(1123, form.getHeight());
			assertEquals(table.getTablename(), form.getTablename());
			assertEquals(list("TITLE", "AMT"), names(form.getTablefields()));
			assertEquals(list("EXT"), names(form.getTablefieldsExtend()));
			assertFalse(form.getInputlist().isEmpty());

			String formid = form.getId();
			form.setFlowformname("图形表单");
			// Only TITLE and AMT get DIVs. EXT is described by the extend bean instead, which is
			// why two map rows are expected at 342.
			form.setDivfields(list(div(formid, (String) fieldIds.get(0), 40), div(formid, (String) fieldIds.get(1), 80)));
			GFieldExtendVO ext = new GFieldExtendVO();
			ext.setFormid(formid);
			ext.setFieldid((String) fieldIds.get(2));
			ext.setFieldname("EXT");
			ext.setInputtype(3);
			ext.setDictname("性别");
			ext.setSerialname("合同号");
			form.setExtendfields(list(ext));
			// Arbitrary bytes, including 0xff and 0, check that the picture round-trips byte for
			// byte. chgbackpic is set to 1 alongside it.
			byte[] pic = { 1, 2, (byte) 0xff, 0 };
			form.setBackpic(pic);
			form.setChgbackpic(1);
			// saveFormObj answers "2" both here and on the resave at 361.
			assertEquals("2", AmfServer.call(c, "GFormUtil.saveFormObj", list(form)));
			assertEquals(1, count("select id from TF_HORIZON_FORM_GRAPHICS where id=? and issubform=0", formid));
			assertEquals(2, count("select id from TFR_HORIZON_FIELD_FORM where formid=? and map_mode='0010000000'", formid));

			GFormVO got = (GFormVO) AmfServer.call(c, "GFormUtil.getFormObj", list(formid));
			assertFalse(got.isNewform());
			assertEquals("图形表单", got.getFlowformname());
			assertArrayEquals(pic, got.getBackpic());
			assertEquals(2, got.getDivfields().size());
			assertEquals(1, got.getExtendfields().size()); // written and read in the same table
			GFieldExtendVO gotExt = (GFieldExtendVO) got.getExtendfields().get(0);
			assertEquals("性别", gotExt.getDictname());
			assertEquals("合同号", gotExt.getSerialname());
			assertEquals(3, gotExt.getInputtype());
			assertFalse(got.getInputlist().isEmpty());

			// the same form again: updated, its DIVs, map rows and extend fields rewritten, the picture kept
			got.setFlowformname("图形表单二");
			// Keeps only the AMT DIV at top 80 and drops the TITLE DIV and all extend fields.
			GFieldDivVO kept = (GFieldDivVO) got.getDivfields().get(1);
			got.setDivfields(list(kept));
			got.setExtendfields(new ArrayList());
			assertEquals("2", AmfServer.call(c, "GFormUtil.saveFormObj", list(got)));
			GFormVO again = (GFormVO) AmfServer.call(c, "GFormUtil.getFormObj", list(formid));
			assertEquals("图形表单二", again.getFlowformname());
			// The same id shows that the kept DIV is written back under its own id rather than a
			// fresh one.
			assertEquals(kept.getId(), ((GFieldDivVO) again.getDivfields().get(0)).getId());
			assertEquals(1, again.getDivfields().size());
			assertEquals(0, again.getExtendfields().size());
			assertArrayEquals(pic, again.getBackpic());
			// One graphics row means the resave updated the form instead of adding a second one,
			// and one map row matches the single remaining DIV.
			assertEquals(1, count("select id from TF_HORIZON_FORM_GRAPHICS where id=?", formid));
			assertEquals(1, count("select id from TFR_HORIZON_FIELD_FORM where formid=?", formid));
		} finally {
			// Closing in finally releases the signed-in connection even when an assertion fails.
			c.close();
		}
	}
}
